package com.nhn.npush.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.nhn.npush.BaseIntentService;

/**
 * Hands each GCM message to the app's intent service. The message's values go along both as
 * extras and as the EXTRA_BUNDLE bundle.
 */
public class GcmService extends GcmListenerService {
    /**
     * The sender, from, is dropped; only data is passed on.
     */
    @Override public void onMessageReceived(String from, Bundle data) {
        Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_MESSAGE);
        // The package is set so the intent goes to this app only.
        intent.setPackage(getPackageName());
        intent.putExtras(data);
        // The same values go both flat and under EXTRA_BUNDLE, so a reader may take either.
        intent.putExtra(GcmConstants.EXTRA_BUNDLE, data);
        BaseIntentService.runIntentInService(this, intent, BaseIntentService.getIntentServiceClassName(this));
    }
}
