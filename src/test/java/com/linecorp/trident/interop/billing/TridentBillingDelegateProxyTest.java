/*
 * Checks TridentBillingDelegateProxy under proxy id 7 on three paths. The setup listener sets
 * isIabSetupDone from each setup result. Billing listeners forward purchase results to the engine.
 * The shop API handler builds a reservation from a purchase's API parameters.
 */
package com.linecorp.trident.interop.billing;

import static org.junit.Assert.*;

import com.linecorp.trident.android.TridentActivity;

import host.Engine;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.google.iab3.IabResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TridentBillingDelegateProxyTest {
	@Test
	public void setupPurchaseAndReservation() {
		Engine.calls.clear();
		TridentBillingDelegateProxy billing = new TridentBillingDelegateProxy(7,
				Robolectric.buildActivity(TridentActivity.class).create().get());
		// Result code 0 counts as success. A later non-zero result such as 3 flips the flag back
		// to false, so the flag follows the latest result.
		billing.getIabSetupListener().onIabSetupFinished(new IabResult(0));
		assertTrue(billing.isIabSetupDone());
		billing.getIabSetupListener().onIabSetupFinished(new IabResult(3));
		assertFalse(billing.isIabSetupDone());

		BillingResult failed = new BillingResult(false, "p", new BillingResult.ErrorInfo(6, "declined"));
		// A listener with id 0 forwards nothing to the engine.
		billing.getBillingListener(0).onPurchaseResult(new BillingResult(true, "p", null));
		assertEquals(0, Engine.calls.size());
		billing.getBillingListener(9).onPurchaseResult(new BillingResult(true, "p", null));
		billing.getBillingListener(9).onPurchaseResult(failed);
		// Each call carries the proxy id, the listener id, success, the product, an error code and
		// a message. Success gives code 0 and an empty message; the failure carries the
		// ErrorInfo's 6 and "declined".
		assertEquals("[nativeCall[7, 9, true, p, 0, ], nativeCall[7, 9, false, p, 6, declined]]", Engine.calls.toString());

		Map<String, String> apiParam = new HashMap<String, String>();
		apiParam.put("reservationOrderId", "o1");
		apiParam.put("confirmUrl", "http://127.0.0.1/c");
		// The reservation copies reservationOrderId into nhnOrderId, copies confirmUrl, and
		// reports status 0.
		ReservationResult reservation = billing.getShopApiHandler().reservePurchase(new PurchaseInfo(apiParam));
		assertEquals(0, reservation.status);
		assertEquals("o1", reservation.nhnOrderId);
		assertEquals("http://127.0.0.1/c", reservation.confirmUrl);
	}
}
