/*
 * Handles instance-ID token refresh by requesting a new token for the sender id last stored by
 * GcmInstanceHelper.
 */
package com.nhn.npush.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.nhn.nni.Logger;

public class GcmInstanceIDService extends InstanceIDListenerService {
    @Override public void onTokenRefresh() {
        Logger.d("GCM TokenRefresh");
        GcmInstanceHelper.getGcmTokenInBackground(this, GcmInstanceHelper.getGcmData(this, GcmInstanceHelper.PREF_SENDERID_GCM));
    }
}
