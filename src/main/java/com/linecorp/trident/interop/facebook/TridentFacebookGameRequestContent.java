/*
 * Plain holder for a game request's settings, with its own action type and filter enums that
 * TridentFacebookSDKWrapper turns into the Facebook SDK's GameRequestContent.
 */
package com.linecorp.trident.interop.facebook;

import java.util.ArrayList;
import java.util.Vector;

public class TridentFacebookGameRequestContent {
	public enum ActionType {
		NONE,
		SEND,
		ASKFOR,
		TURN
	};
    
	public enum Filters {
		APP_NONE,
		APP_USERS,
		APP_NON_USERS
	};
	
	public ActionType m_actionType;
	public Filters m_filters;
	
	public String m_data;
	public String m_message;
	public String m_objectId;
	public String m_title;
	public Vector<String> m_users;
	public ArrayList<String> m_suggestions;
}
