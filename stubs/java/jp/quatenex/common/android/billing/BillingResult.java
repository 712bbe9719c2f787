package jp.quatenex.common.android.billing;

/**
 * Stand-in for the billing library's purchase result: a plain holder (nothing here makes one).
 */
public class BillingResult {
	public static class ErrorInfo {
		public final int status;
		public final String statusMessage;

		public ErrorInfo(int status, String statusMessage) {
			this.status = status;
			this.statusMessage = statusMessage;
		}
	}

	public final boolean result;
	public final String returnParam;
	public final ErrorInfo error;

	public BillingResult(boolean result, String returnParam, ErrorInfo error) {
		this.result = result;
		this.returnParam = returnParam;
		this.error = error;
	}
}
