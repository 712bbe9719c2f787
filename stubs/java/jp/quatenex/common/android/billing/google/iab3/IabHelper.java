package jp.quatenex.common.android.billing.google.iab3;

/**
 * Stand-in for the billing library's in-app billing helper: only its setup listener type.
 */
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
}
