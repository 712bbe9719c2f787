package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager. A login starts Facebook's login screen for a
 * result; its "access_token" extra becomes AccessToken's current token.
 */
public class LoginManager {
	private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	private static final int REQUEST_CODE = 0xface;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback,
				new CallbackManagerImpl.ResultBuilder<LoginResult>() {
			@Override
			public LoginResult build(Intent data) {
				AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token")));
				return new LoginResult();
			}
		});
	}

	/**
	 * No check that each permission is a publish one, unlike the Facebook SDK, which throws a
	 * FacebookException for read permissions.
	 */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
