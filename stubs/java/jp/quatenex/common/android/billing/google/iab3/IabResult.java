package jp.quatenex.common.android.billing.google.iab3;

/**
 * Stand-in for the billing library's setup result: a response code, 0 meaning success.
 */
public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public int getResponse() {
		return response;
	}
}
