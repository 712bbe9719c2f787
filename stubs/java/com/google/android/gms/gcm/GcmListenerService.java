package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Play services' GcmListenerService: a start hands the intent's "from" and extras to
 * onMessageReceived.
 */
public class GcmListenerService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread, unlike Play services.
		onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
