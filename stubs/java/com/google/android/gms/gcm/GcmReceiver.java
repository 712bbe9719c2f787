package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play services' GcmReceiver: hands a received message to this package's service for
 * the same action.
 */
public class GcmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			Intent service = new Intent(intent.getAction());
			service.setPackage(context.getPackageName());
			service.putExtras(intent);
			context.startService(service);
		}
	}
}
