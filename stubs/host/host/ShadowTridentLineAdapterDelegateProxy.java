package host;

import com.linecorp.trident.interop.lineadapter.TridentLineAdapterDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentLineAdapterDelegateProxy's native method: records each
 * call.
 */
@Implements(TridentLineAdapterDelegateProxy.class)
public class ShadowTridentLineAdapterDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, String accessToken, int errCode, String errString) {
		Engine.record("nativeCall", ctx, id, result, accessToken, errCode, errString);
	}
}
