package host;

import com.linecorp.trident.interop.litmus.TridentLitmusDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentLitmusDelegateProxy's native method: records each call.
 */
@Implements(TridentLitmusDelegateProxy.class)
public class ShadowTridentLitmusDelegateProxy {
	@Implementation
	protected static void nativeCall(long context, long id, boolean result, byte[] data) {
		Engine.record("nativeCall", context, id, result, data);
	}
}
