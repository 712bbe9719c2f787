/*
 * Turns each push message into a system notification and logs registration, unregistration, error
 * and event callbacks under the NNI tag. onMessage builds an intent for TridentActivity that
 * carries the push URI as its data. It wraps that intent in a PendingIntent through a
 * TaskStackBuilder and posts a notification titled with the app's label and showing the message
 * text.
 */
package com.dramevel.game;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.linecorp.trident.android.TridentActivity;
import com.linecorp.trident.interop.growthy.TridentGrowthyPushHelper;
import com.nhn.nni.Logger;
import com.nhn.npush.BaseIntentService;

/**
 * The app's push service: each message becomes a notification whose tap opens the game with the
 * push URI; registration results are logged.
 */
public class NPushIntentService extends BaseIntentService {

	public NPushIntentService() {
		super();
	}

	@Override
	protected void onRegistered(Context context, String registrationId, int type) {
		Logger.i("NPushIntentService.onRegistered() type=" + type + " registrationId=" + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId, int type) {
		Logger.i("NPushIntentService.onUnregistered() type=" + type + " registrationId=" + registrationId);
	}

	@Override
	protected void onError(Context context, String errorId, int type) {
		Logger.e("NPushIntentService.onError() type=" + type + " error=" + errorId);
	}

	@Override
	protected void onEvent(Context context, Intent intent, int type) {
		Logger.i("NPushIntentService.onEvent() type=" + type + " extras=" + intent.getExtras());
	}

	@Override
	protected void onMessage(Context context, Intent intent, String message, int type) {
		Intent resultIntent = new Intent(context, TridentActivity.class);
		// The URI becomes the intent's data, which TridentActivity.onCreate reads through
		// getIntent().getData() and saves as the launch URI.
		resultIntent.setData(Uri.parse(TridentGrowthyPushHelper.getPushUri(intent, null)));

		// The builder holds only this one activity intent, and getPendingIntent turns it into what
		// the notification fires when tapped.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, 0);

		NotificationCompat.Builder mBuilder = (new NotificationCompat.Builder(context))
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message)
				.setSmallIcon(R.drawable.app_icon)
				.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every message is posted with id 0, so a new push replaces a notification still showing
		// from the previous one.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
