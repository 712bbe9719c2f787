package jp.quatenex.common.android.billing;

/**
 * Stand-in for the billing library's reservation result: a plain holder.
 */
public class ReservationResult {
	public int status;
	public String nhnOrderId;
	public String confirmUrl;
}
