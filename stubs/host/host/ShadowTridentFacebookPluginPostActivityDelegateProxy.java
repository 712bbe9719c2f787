package host;

import com.linecorp.trident.interop.facebook.TridentFacebookPluginPostActivityDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentFacebookPluginPostActivityDelegateProxy's native method: records each call.
 */
@Implements(TridentFacebookPluginPostActivityDelegateProxy.class)
public class ShadowTridentFacebookPluginPostActivityDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam) {
		Engine.record("nativeCall", ctx, id, result, resultParam, errno, messageParam);
	}
}
