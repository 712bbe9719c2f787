/*
 * Checks that TridentLitmusDelegateProxy, acting as a handler, reports results to the engine only
 * when the main looper runs. Sending 0 as both ints gives success with the message's bytes;
 * sending 1 gives failure with null.
 */
package com.linecorp.trident.interop.litmus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.linecorp.mobilesec.litmus.LitmusLine;
import com.linecorp.trident.android.TridentActivity;

import host.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TridentLitmusDelegateProxyTest {
	@Test
	public void resultsReachTheEngineOnTheMainLooper() {
		Engine.calls.clear();
		TridentActivity a = Robolectric.buildActivity(TridentActivity.class).create().get();
		for (int flag = 0; flag < 2; flag++) {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putByteArray(LitmusLine.LITMUS_KEY, new byte[] {1, 2, 3});
			msg.setData(data);
			// The same value is passed as the listener id and as the last argument.
			new TridentLitmusDelegateProxy(5, flag, a, flag).sendMessage(msg);
		}
		// Nothing reaches the engine until the queued messages are handled.
		assertEquals(0, Engine.calls.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[nativeCall[5, 0, true, [1, 2, 3]], nativeCall[5, 1, false, null]]", Engine.calls.toString());
	}
}
