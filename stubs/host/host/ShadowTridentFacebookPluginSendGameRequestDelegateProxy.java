/*
 * No native code runs here; each call is only logged.
 */
package host;

import com.linecorp.trident.interop.facebook.TridentFacebookPluginSendGameRequestDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentFacebookPluginSendGameRequestDelegateProxy's native method: records each call.
 */
@Implements(TridentFacebookPluginSendGameRequestDelegateProxy.class)
public class ShadowTridentFacebookPluginSendGameRequestDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam) {
		Engine.record("nativeCall", ctx, id, result, resultParam, errno, messageParam);
	}
}
