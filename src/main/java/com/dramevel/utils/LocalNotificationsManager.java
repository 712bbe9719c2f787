/*
 * Schedules, cancels and shows local notifications for a Unity game. ScheduleNotification packs a
 * title, message, icon, the current activity's class name and a sound flag into a broadcast intent
 * aimed at this receiver, then hands it to AlarmManager. When the alarm fires, onReceive rebuilds
 * a notification from those extras, and tapping it reopens that activity class. Scheduling and
 * cancelling take UnityPlayer.currentActivity as their context, so a Unity activity must be
 * running. The key constants are the contract between the two halves.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationsManager extends BroadcastReceiver {

	public static final String kImage        = "image";
	public static final String kSound        = "sound";
	public static final String kMessage      = "message";
	public static final String kTitle        = "title";
	public static final String kApp          = "appClass";

	public void ScheduleNotification(int notificationId, String title, String message, long delay, boolean useSound) {
		Activity main     = UnityPlayer.currentActivity;
		AlarmManager mgr  = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		Intent intent     = new Intent(main, LocalNotificationsManager.class);
		intent.putExtra(kTitle,title);
		intent.putExtra(kMessage,message);
		intent.putExtra(kImage, main.getApplicationInfo().icon);
		intent.putExtra(kApp, UnityPlayer.currentActivity.getClass().getName());
		intent.putExtra(kSound, useSound);

		// The delay is in milliseconds from now, and notificationId is the request code. With
		// flags 0, an id that already has a pending alarm gets the existing PendingIntent back, so
		// its alarm is replaced but its extras keep their first values.
		mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, PendingIntent.getBroadcast(main, notificationId, intent, 0));

		Log.d("HVS", "Setting up notification " + notificationId);
		Log.d("Unity", "Setting up notification " + notificationId);
	}

	public void CancelNotification(int notificationId) {
		Log.d("HVS", "Cancelling notification " + notificationId);
		Activity main    = UnityPlayer.currentActivity;
		AlarmManager mgr = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// Intent matching ignores extras, so a bare intent with the same component and request
		// code finds the alarm scheduled under that id. This removes only pending alarms, not
		// notifications already on screen.
		mgr.cancel(PendingIntent.getBroadcast(main, notificationId, new Intent(main, LocalNotificationsManager.class), 0));
	}

	public void CancelAll() {
		Log.d("HVS", "Cancelling All");
		NotificationManager mNotificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notifications already shown by the app, but leaves pending alarms scheduled.
		mNotificationManager.cancelAll();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("HVS", "Presenting Notification");
		Log.d("Unity", "Presenting Notification");
		
		// Fetch the intent parameters
		String title    = intent.getStringExtra(kTitle);
		String msg      = intent.getStringExtra(kMessage);
		boolean useSnd  = intent.getBooleanExtra(kSound, false);
		
		// Falls back to the app icon when the extra is missing. Intents built by
		// ScheduleNotification always carry it.
		int image       = intent.getIntExtra(kImage, context.getApplicationInfo().icon);
		
		// Build and trigger the notification from the intent parameters passed in
		NotificationCompat.Builder mBuilder = (new NotificationCompat.Builder(context))
				.setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(image)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image));
		
		// A missing sound extra counts as false, so the notification is silent.
		if (useSnd)
		{
			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}
		
		String appClass = intent.getStringExtra(kApp);
		Class<?> targetClass = null;
		try {
			// Loads the activity class recorded at scheduling time, so that tapping the
			// notification opens the same kind of activity.
			targetClass = Class.forName(appClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		Intent resultIntent = new Intent(context, targetClass);
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one content
		// PendingIntent, and each new one overwrites its target.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new notification replace the one shown, rather than stacking.
		mNotificationManager.notify(0, mBuilder.build());
	}

}
