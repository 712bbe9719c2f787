/*
 * A handler bound to the activity's main looper that forwards each message it receives to native
 * code, tagged with context and id. The constructor's flag decides what is sent. With 0, the byte
 * array stored under LitmusLine.LITMUS_KEY is sent with result true. With 1, result false is sent
 * with null data. Any other flag sends nothing.
 */
package com.linecorp.trident.interop.litmus;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.linecorp.mobilesec.litmus.LitmusLine;

import java.lang.ref.WeakReference;

public class TridentLitmusDelegateProxy extends Handler {
    private static final String TAG = "TridentLitmusDelegateProxy";

    private static final int LITMUS_FLAG_NORMAL = 0;
    private static final int LITMUS_FLAG_DETECT = 1;

    private final long context;
    private final long id;
    private final WeakReference<Activity> mActivity;
    private final int flag;

    public TridentLitmusDelegateProxy(final long context, final long id, final Activity activity, final int flag) {
        // Binding to the main looper makes handleMessage run on the main thread, and activity must
        // be non-null here.
        super(activity.getMainLooper());
        this.context = context;
        this.id = id;
        this.mActivity = new WeakReference<Activity>(activity);
        this.flag = flag;
    }

    @Override
    public void handleMessage(Message msg) {
        if (flag == LITMUS_FLAG_NORMAL) {
            final byte[] data = msg.getData().getByteArray(LitmusLine.LITMUS_KEY);
            nativeCall(context, id, true, data);
        } else if (flag == LITMUS_FLAG_DETECT) {
            nativeCall(context, id, false, null);
        }
        // The base Handler.handleMessage does nothing, so this call has no further effect.
        super.handleMessage(msg);
    }

    private static native void nativeCall(
            final long context,
            final long id,
            final boolean result,
            final byte[] data);
}
