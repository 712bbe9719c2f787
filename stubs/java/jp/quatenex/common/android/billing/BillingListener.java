package jp.quatenex.common.android.billing;

/**
 * Stand-in for the billing library's purchase listener (types only: nothing here makes a purchase).
 */
public interface BillingListener {
	void onPurchaseResult(BillingResult result);
}
