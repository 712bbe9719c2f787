/*
 * Wraps the Facebook SDK for login, token refresh, link sharing and game requests, and sends each
 * result to a delegate proxy that reports to native code. initialize must succeed first. It
 * creates the CallbackManager that authorize, postActivity and sendGameRequest register their
 * proxies with, and that handleActivityResult passes activity results into. postActivity and
 * sendGameRequest turn the holder classes into SDK content objects and return whether a dialog was
 * shown. The outcome arrives later through the proxy.
 */
package com.linecorp.trident.interop.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class TridentFacebookSDKWrapper
{
    private static final String TAG = "TridentFacebookSDKWrapper";

	private boolean canPresentShareDialog;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private GameRequestDialog gameRequestDialog;

    public boolean authorize(TridentFacebookPluginAuthDelegateProxy delegateProxy, Activity currentActivity)
    {
        // Logging out first makes each authorize start a fresh login, and the proxy is registered
        // before the login starts.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(callbackManager, delegateProxy);
        // Asks for the publish_actions permission; true only means the login was started.
        LoginManager.getInstance().logInWithPublishPermissions(currentActivity, Arrays.asList("publish_actions"));

        return true;
    }

    public boolean initialize(Activity currentActivity)
    {
    	// Returns false without touching the SDK when there is no Activity or application context.
    	if (null == currentActivity || null == currentActivity.getApplicationContext()) {
    		return false;
		}

        FacebookSdk.sdkInitialize(currentActivity.getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        return true;
    }

    public boolean refresh(Activity currentActivity)
    {
        // With no logged-in user there is nothing to refresh. Otherwise the refresh runs
        // asynchronously, and true only means it was started.
        if (null == AccessToken.getCurrentAccessToken())
        {
            return false;
        }
        else
        {
            AccessToken.refreshCurrentAccessTokenAsync();

            return true;
        }
    }

    public String getCurrentAccessToken()
    {
    	// Empty when no one is logged in.
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	return null == accessToken ? "" : accessToken.getToken();
    }

    public boolean postActivity(TridentFacebookPostLinkContent content, TridentFacebookPluginPostActivityDelegateProxy delegateProxy, Activity currentActivity)
    {
        shareDialog = new ShareDialog(currentActivity);
        shareDialog.registerCallback(callbackManager, delegateProxy);

        ShareLinkContent shareContent = null;

        // Four builders cover which of the content URL and image URL are set. A null or empty URL
        // is left off rather than parsed, while title and description are always set.
        if (null == content.m_contentUrl || true == content.m_contentUrl.isEmpty())
		{
			if (null == content.m_imageUrl || true == content.m_imageUrl.isEmpty())
			{
				shareContent =  new ShareLinkContent.Builder()
				.setContentTitle(content.m_contentTitle)
				.setContentDescription(content.m_contentDescription)
				.build();
			}
			else
			{
				shareContent =  new ShareLinkContent.Builder()
				.setContentTitle(content.m_contentTitle)
				.setContentDescription(content.m_contentDescription)
				.setImageUrl(Uri.parse(content.m_imageUrl))
				.build();
			}
		}
		else
		{
			if (null == content.m_imageUrl || true == content.m_imageUrl.isEmpty())
			{
				shareContent =  new ShareLinkContent.Builder()
				.setContentTitle(content.m_contentTitle)
				.setContentDescription(content.m_contentDescription)
				.setContentUrl(Uri.parse(content.m_contentUrl))
				.build();
			}
			else
			{
				shareContent =  new ShareLinkContent.Builder()
				.setContentTitle(content.m_contentTitle)
				.setContentDescription(content.m_contentDescription)
				.setContentUrl(Uri.parse(content.m_contentUrl))
				.setImageUrl(Uri.parse(content.m_imageUrl))
				.build();
			}
		}

	    // Only web mode is checked and used; if it cannot show this content, false is returned.
	    canPresentShareDialog = shareDialog.canShow(shareContent, ShareDialog.Mode.WEB);

		if (true == canPresentShareDialog)
		{
			try
			{
				shareDialog.show(shareContent, ShareDialog.Mode.WEB);
			}
			catch (FacebookException e)
			{
				e.printStackTrace();

				return false;
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();

				return false;
			}

			return true;
		}

        return false;
    }

	public boolean sendGameRequest(TridentFacebookGameRequestContent content, TridentFacebookPluginSendGameRequestDelegateProxy delegateProxy, Activity currentActivity)
	{
		gameRequestDialog = new GameRequestDialog(currentActivity);
		gameRequestDialog.registerCallback(callbackManager, delegateProxy);

		GameRequestContent.ActionType actionType = null;
		{
			// NONE and any unlisted value send no action type. NONE and TURN also clear m_objectId
			// on the caller's object, so an object id is sent only with SEND or ASKFOR.
			// m_actionType and m_filters must not be null, since a switch on a null enum throws.
			switch (content.m_actionType)
			{
				case NONE:
				{
					actionType = null;
					content.m_objectId = null;
				}
				break;

				case SEND:
				{
					actionType = GameRequestContent.ActionType.SEND;
				}
				break;

				case ASKFOR:
				{
					actionType = GameRequestContent.ActionType.ASKFOR;
				}
				break;

				case TURN:
				{
					actionType = GameRequestContent.ActionType.TURN;
					content.m_objectId = null;
				}
				break;

				default:
				{
				  actionType = null;
				  content.m_objectId = null;
				}
				break;
			}
		}

		GameRequestContent.Filters filters = null;
		{
			// APP_NONE leaves the filter unset, so no filter is sent.
			switch (content.m_filters)
			{
				case APP_NONE:
				{
					filters = null;
				}
				break;

				case APP_USERS:
				{
					filters = GameRequestContent.Filters.APP_USERS;
				}
				break;

				case APP_NON_USERS:
				{
					filters = GameRequestContent.Filters.APP_NON_USERS;
				}
				break;
			}
		}

		String userIds = null;
		// Users are joined with commas, so ["1", "2"] gives "1,2". An empty list leaves userIds
		// null and sets no recipients. m_users must not be null.
		if (content.m_users.size() > 0)
		{
			userIds = new String();

			for (int i = 0; i < content.m_users.size(); ++i)
			{
				userIds += content.m_users.get(i);

				if (content.m_users.size() - 1 != i)
				{
					userIds += ",";
				}
			}
		}

		// An empty suggestion list is replaced with null on the caller's object, so no suggestions
		// are sent; m_suggestions must not be null.
		if (content.m_suggestions.isEmpty())
		{
			content.m_suggestions = null;
		}

		GameRequestContent requestContent =  new GameRequestContent.Builder()
		.setTitle(content.m_title)
		.setMessage(content.m_message)
		.setData(content.m_data)
		.setObjectId(content.m_objectId)
		.setFilters(filters)
		.setActionType(actionType)
		.setTo(userIds)
		.setSuggestions(content.m_suggestions)
		.build();

		try
		{
			// Returns false if showing fails with IllegalArgumentException or
			// NullPointerException.
			GameRequestDialog.show(currentActivity, requestContent);
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();

			return false;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Passes each activity result it is given to the SDK so the registered proxies get their
		// callbacks; initialize must have run first.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
