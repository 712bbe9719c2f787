package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Play services' InstanceIDListenerService: a start calls onTokenRefresh.
 */
public class InstanceIDListenerService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any start triggers onTokenRefresh here, unlike Play services.
		onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
