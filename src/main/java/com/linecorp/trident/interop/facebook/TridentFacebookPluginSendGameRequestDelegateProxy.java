/*
 * Receives the result of one Facebook game request dialog and reports it to native code with the
 * ctx and request id given at construction. Success passes all recipient ids as one string with
 * errno 0. Cancel and error use errno -1 and -2, as the other proxies do.
 */
package com.linecorp.trident.interop.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

import java.lang.ref.WeakReference;

public class TridentFacebookPluginSendGameRequestDelegateProxy implements FacebookCallback<GameRequestDialog.Result>
{
    private static final String TAG = "TridentFacebookPluginSendGameRequestDelegateProxy";

	private final long ctx;
    private final long id;
    private final WeakReference<Activity> mActivity;

    TridentFacebookPluginSendGameRequestDelegateProxy(final long ctx, long id, Activity activity)
    {
    	this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onSuccess(final GameRequestDialog.Result result)
    {
    	//FB success
        String userIds = "";

        // Joins recipients with ';' and no trailing separator: ["11", "22"] gives "11;22", and no
        // recipients give an empty string.
        for (int i = 0; i < result.getRequestRecipients().size(); ++i)
        {
        	userIds += result.getRequestRecipients().get(i);

            if (result.getRequestRecipients().size() - 1 != i)
            {
            	userIds += ";";
            }
        }

        nativeCall(this.ctx, this.id, true, userIds, 0, "");
    }

    @Override
    public void onCancel()
    {
        nativeCall(this.ctx, this.id, false, "", -1, "SEND GAME REQUEST CANCELED BY USER");
    }

    @Override
    public void onError(final FacebookException e)
    {
        nativeCall(this.ctx, this.id, false, "", -2, e.toString());
    }
    
    private static native void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam);
}
