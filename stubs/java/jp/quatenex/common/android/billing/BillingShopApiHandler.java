package jp.quatenex.common.android.billing;

/**
 * Stand-in for the billing library's shop API handler: the app reserves a purchase through it.
 */
public interface BillingShopApiHandler {
	ReservationResult reservePurchase(PurchaseInfo purchaseInfo);
}
