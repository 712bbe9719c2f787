/*
 * Tests the two adapters that report login and profile outcomes to the engine under ids 1 and 2
 * and ids 3 and 4. Login success passes the access token with code 0. A cancel gives -1. Each
 * LineSdkLoginError value maps to its own code from -2 down to -5, with its name as the message,
 * and any other exception gives -5 with its own message. Profile requests report success with
 * null, or failure with the exception's message or null.
 */
package com.linecorp.trident.interop.lineadapter;

import static org.junit.Assert.assertEquals;

import com.linecorp.trident.android.TridentActivity;

import host.Engine;

import java.io.IOException;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFuture.Progress;
import jp.line.android.sdk.model.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TridentLineAdapterTest {
	@Test
	public void loginAndProfileOutcomesReachTheEngine() {
		Engine.calls.clear();
		TridentActivity a = Robolectric.buildActivity(TridentActivity.class).create().get();
		TridentLineAdapterDelegateProxy login = new TridentLineAdapterDelegateProxy(1, 2, a);
		login.loginComplete(new LineLoginFuture(Progress.SUCCESS, new AccessToken("L1"), null));
		login.loginComplete(new LineLoginFuture(Progress.CANCELED, null, null));
		for (LineSdkLoginError error : LineSdkLoginError.values()) {
			login.loginComplete(new LineLoginFuture(Progress.FAILED, null, new LineSdkLoginException(error, error.name())));
		}
		// An exception that is not a LineSdkLoginException falls into the same -5 code as UNKNOWN.
		login.loginComplete(new LineLoginFuture(Progress.FAILED, null, new IOException("io")));
		// A proxy with listener id 0 forwards nothing, which is why the L2 login does not appear
		// below.
		new TridentLineAdapterDelegateProxy(1, 0, a).loginComplete(new LineLoginFuture(Progress.SUCCESS, new AccessToken("L2"), null));

		TridentLineApiRequestFutureListener profile = new TridentLineApiRequestFutureListener(3, 4);
		profile.requestComplete(new ApiRequestFuture(ApiRequestFuture.Status.SUCCESS, null));
		profile.requestComplete(new ApiRequestFuture(ApiRequestFuture.Status.FAILED, new IOException("down")));
		// A failure with no exception reports null as the message.
		profile.requestComplete(new ApiRequestFuture(ApiRequestFuture.Status.FAILED, null));
		assertEquals("[nativeCall[1, 2, true, L1, 0, ], nativeCall[1, 2, false, , -1, LOGIN CANCELED BY USER], "
				+ "nativeCall[1, 2, false, , -2, FAILED_START_LOGIN_ACTIVITY], nativeCall[1, 2, false, , -3, FAILED_A2A_LOGIN], "
				+ "nativeCall[1, 2, false, , -4, FAILED_WEB_LOGIN], nativeCall[1, 2, false, , -5, UNKNOWN], "
				+ "nativeCall[1, 2, false, , -5, io], nativeGetMyProfileCallback[3, 4, true, null], "
				+ "nativeGetMyProfileCallback[3, 4, false, down], nativeGetMyProfileCallback[3, 4, false, null]]", Engine.calls.toString());
	}
}
