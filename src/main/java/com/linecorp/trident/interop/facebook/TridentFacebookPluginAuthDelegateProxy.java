/*
 * Receives the result of one Facebook login and reports it to native code with the ctx and request
 * id given at construction. Each outcome makes one nativeCall. Success passes the current access
 * token with errno 0, cancel passes errno -1, and an error passes errno -2 with the exception's
 * text.
 */
package com.linecorp.trident.interop.facebook;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;

public class TridentFacebookPluginAuthDelegateProxy implements FacebookCallback<LoginResult>
{
    private static final String TAG = "TridentFacebookPluginAuthDelegateProxy";

	private final long ctx;
    private final long id;
    private final WeakReference<Activity> mActivity;

    TridentFacebookPluginAuthDelegateProxy(final long ctx, long id, Activity activity)
    {
    	this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onSuccess(LoginResult loginResult)
    {
        // The token is read from the SDK's current access token, not from loginResult.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        nativeCall(this.ctx, this.id, true, accessToken.getToken(), 0, "");
    }

    @Override
    public void onCancel()
    {
        nativeCall(this.ctx, this.id, false, "", -1, "AUTHORIZE CANCELED BY USER");
    }

    @Override
    public void onError(FacebookException e)
    {
        nativeCall(this.ctx, this.id, false, "", -2, e.toString());
    }
    
    private static native void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam);
}
