/*
 * Receives login completion from the login SDK and reports it to native code through nativeCall,
 * tagged with the ctx and id given at construction. Success sends the access token with code 0, a
 * user cancel sends -1, and every other progress state sends the cause's message with a code from
 * -2 to -5 derived from the login error.
 */
package com.linecorp.trident.interop.lineadapter;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

public class TridentLineAdapterDelegateProxy implements LineLoginFutureListener {
    private static final String TAG = "TridentLineAdapterDelegateProxy";

    /**
     * ctx and id are opaque handles returned unchanged to native code, and an id of zero or less
     * suppresses the callback.
     */
    private final long ctx;
    private final long id;
    private final WeakReference<Activity> mActivity;

    TridentLineAdapterDelegateProxy(final long ctx, final long id, final Activity activity) {
        this.ctx = ctx;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void loginComplete(LineLoginFuture future) {

        // With no valid id or no future, nothing is reported.
        if (id <= 0 || future == null) {
            return;
        }

        switch (future.getProgress()) {
        case SUCCESS:
            nativeCall(ctx, id, true, future.getAccessToken().accessToken, 0, "");
            break;
        case CANCELED:
            nativeCall(ctx, id, false, "", -1, "LOGIN CANCELED BY USER"); // -1 for canceled by user
            break;
        default: {
            // The cause's message is the error text for every failure branch below.
            String errMsg = future.getCause().getMessage();
            String accessToken = "";
            int errCode = 0;
            Throwable throwable = future.getCause();
            // Example: FAILED_WEB_LOGIN gives -4. A cause that is not a LineSdkLoginException
            // gives -5, and an error value not listed here leaves errCode at 0.
            if (throwable instanceof LineSdkLoginException) {
                LineSdkLoginException loginException = (LineSdkLoginException) throwable;
                LineSdkLoginError loginError = loginException.error;
                switch (loginError) {
                case FAILED_START_LOGIN_ACTIVITY:
                    errCode = -2;
                    break;
                case FAILED_A2A_LOGIN:
                    errCode = -3;
                    break;
                case FAILED_WEB_LOGIN:
                    errCode = -4;
                    break;
                case UNKNOWN:
                    errCode = -5;
                    break;
                }
            } else {
                errCode = -5;
            }
            // On failure the access token is always sent as an empty string.
            nativeCall(ctx, id, false, accessToken, errCode, errMsg);
            break;
        }
        }
    }

    private static native void nativeCall(
            final long ctx,
            final long id,
            final boolean result,
            final String accessToken,
            final int errCode,
            final String errString);
}
