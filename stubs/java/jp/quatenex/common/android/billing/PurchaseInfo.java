package jp.quatenex.common.android.billing;

import java.util.Map;

/**
 * Stand-in for the billing library's purchase info: a plain holder of the purchase's parameters.
 */
public class PurchaseInfo {
	public final Map<String, String> apiParam;

	public PurchaseInfo(Map<String, String> apiParam) {
		this.apiParam = apiParam;
	}
}
