package host;

import com.linecorp.trident.interop.facebook.TridentFacebookPluginAuthDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentFacebookPluginAuthDelegateProxy's native method: records each call.
 */
@Implements(TridentFacebookPluginAuthDelegateProxy.class)
public class ShadowTridentFacebookPluginAuthDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam) {
		Engine.record("nativeCall", ctx, id, result, resultParam, errno, messageParam);
	}
}
