/*
 * Receives the result of one Facebook share and reports it to native code with the ctx and request
 * id given at construction. Success passes the post id with errno 0. Cancel passes errno -1, and
 * an error passes errno -2 with the exception's text, the same codes the login proxy uses.
 */
package com.linecorp.trident.interop.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.lang.ref.WeakReference;

public class TridentFacebookPluginPostActivityDelegateProxy implements FacebookCallback<Sharer.Result>
{
    private static final String TAG = "TridentFacebookPluginPostActivityDelegateProxy";

	private final long ctx;
    private final long id;
    private final WeakReference<Activity> mActivity;

    TridentFacebookPluginPostActivityDelegateProxy(final long ctx, long id, Activity activity)
    {
    	this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onSuccess(Sharer.Result result)
    {
        //FB success
        String postId = result.getPostId();

        // The post id is passed exactly as the SDK result returns it, with an empty message.
        nativeCall(this.ctx, this.id, true, postId, 0, "");
    }

    @Override
    public void onCancel()
    {
        nativeCall(this.ctx, this.id, false, "", -1, "POST ACTIVITY CANCELED BY USER");
    }

    @Override
    public void onError(final FacebookException e)
    {
        nativeCall(this.ctx, this.id, false, "", -2, e.toString());
    }
    
    private static native void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam);
}
