package host;

import com.linecorp.trident.interop.billing.TridentBillingDelegateProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentBillingDelegateProxy's native method: records each call.
 */
@Implements(TridentBillingDelegateProxy.class)
public class ShadowTridentBillingDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, String resultParam, int errno, String messageParam) {
		Engine.record("nativeCall", ctx, id, result, resultParam, errno, messageParam);
	}
}
