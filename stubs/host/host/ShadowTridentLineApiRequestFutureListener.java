package host;

import com.linecorp.trident.interop.lineadapter.TridentLineApiRequestFutureListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentLineApiRequestFutureListener's native method: records
 * each call.
 */
@Implements(TridentLineApiRequestFutureListener.class)
public class ShadowTridentLineApiRequestFutureListener {
	@Implementation
	protected static void nativeGetMyProfileCallback(long ctx, long id, boolean result, String errString) {
		Engine.record("nativeGetMyProfileCallback", ctx, id, result, errString);
	}
}
