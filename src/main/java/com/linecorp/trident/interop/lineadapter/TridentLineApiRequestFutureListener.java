package com.linecorp.trident.interop.lineadapter;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;

/**
 * Reports completion of a GetMyProfile request to native code by context and request id.
 */
public class TridentLineApiRequestFutureListener implements ApiRequestFutureListener {
    private final long id;
    private final long context;

    public TridentLineApiRequestFutureListener(final long context, final long id) {
        this.id = id;
        this.context = context;
    }

    @Override
    public void requestComplete(ApiRequestFuture future) {
        switch (future.getStatus()) {
            case SUCCESS:
                // On success, no error string is sent: null is passed.
                nativeGetMyProfileCallback(context, id, true, null);
                break;
            default: {
                // Every non-success status is sent as a failure with the cause's message, which
                // is null when there is no cause or the cause has no message.
                String errString = null == future.getCause() ? null : future.getCause().getMessage();
                nativeGetMyProfileCallback(context, id, false, errString);
            }
        }
    }

    /**
     * Handles callback of GetMyProfile request to the native proxy.
     *
     * @param ctx        the context at native side.
     * @param id         the request id
     * @param result     whether the request succeeded
     * @param errString  error string when result is false
     */

    private static native void nativeGetMyProfileCallback(
            long ctx,
            long id,
            boolean result,
            String errString);
}
