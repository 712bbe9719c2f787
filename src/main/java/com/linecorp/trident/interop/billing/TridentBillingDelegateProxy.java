/*
 * Connects a billing library's callbacks to native code for one native context ctx.
 * getBillingListener stores the request id and returns one shared listener, which reports each
 * purchase result through nativeCall with that id. The setup listener records whether billing
 * setup succeeded, and isIabSetupDone reads that flag back. The shop API handler builds a
 * reservation result locally from the purchase parameters.
 */
package com.linecorp.trident.interop.billing;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.quatenex.common.android.billing.BillingListener;
import jp.quatenex.common.android.billing.BillingResult;
import jp.quatenex.common.android.billing.BillingShopApiHandler;
import jp.quatenex.common.android.billing.PurchaseInfo;
import jp.quatenex.common.android.billing.ReservationResult;
import jp.quatenex.common.android.billing.google.iab3.IabHelper;
import jp.quatenex.common.android.billing.google.iab3.IabResult;

public class TridentBillingDelegateProxy {
    private static final String TAG = "TridentBillingDelegateProxy";
    private final long ctx;
    private final WeakReference<Activity> mActivity;
    /**
     * Request id the listener reports with; replaced on every getBillingListener call.
     */
    private long id;
    private boolean isIabAvailable = false;

    TridentBillingDelegateProxy(long ctx, Activity activity) {
        this.ctx = ctx;
        this.mActivity = new WeakReference<Activity>(activity);
    }

    private IabHelper.OnIabSetupFinishedListener iabSetupListener =
            new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            if (result.isSuccess()) {
                setIabSetupResult(true, result.getResponse());
            } else {
                setIabSetupResult(false, result.getResponse());
            }
        }
    };

    private BillingListener billingListener = new BillingListener() {

        @Override
        public void onPurchaseResult(BillingResult result) {
            // Results are reported only for a positive request id. An id of 0, the value before
            // getBillingListener is first called, drops them.
            if (id > 0 && result != null && mActivity != null) {
                if (result.result) {
                    // Success passes status 0 and an empty message, and failure passes the error's
                    // status and message. returnParam is passed in both cases.
                    nativeCall(ctx, id, true, result.returnParam, 0, "");
                } else {
                    int status = result.error.status;
                    String message = result.error.statusMessage;
                    nativeCall(ctx, id, false, result.returnParam, status, message);
                }
            }
        }
    };

    public BillingListener getBillingListener(long reqId) {
        // Each call replaces the id used by the one shared listener, so only the latest request id
        // is delivered.
        id = reqId;
        return billingListener;
    }

    public IabHelper.OnIabSetupFinishedListener getIabSetupListener() {
        return iabSetupListener;
    }

    private BillingShopApiHandler billingShopApiHandler = new BillingShopApiHandler() {

        @Override
        public ReservationResult reservePurchase(PurchaseInfo purchaseInfo) {
            String orderId = purchaseInfo.apiParam.get("reservationOrderId");
            String url = purchaseInfo.apiParam.get("confirmUrl");
            ReservationResult result = new ReservationResult();
            // Status is always 0. The order id and confirm URL are copied from the apiParam
            // entries reservationOrderId and confirmUrl.
            result.status = 0;
            result.nhnOrderId = orderId;
            result.confirmUrl = url;
            return result;
        }
    };

    public BillingShopApiHandler getShopApiHandler() {
        return billingShopApiHandler;
    }

    private static native void nativeCall(long ctx, long id, boolean result,
                                            String resultParam, int errno, String messageParam);

    public boolean isIabSetupDone() {
        return isIabAvailable;
    }

    public void setIabSetupResult(boolean b, int response) {
        // Only the success flag is kept; the response code is not stored.
        isIabAvailable = b;
    }
}
