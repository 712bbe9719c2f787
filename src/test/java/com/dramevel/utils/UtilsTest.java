/*
 * Robolectric tests for the dramevel utility classes: which activity the launcher opens, local
 * notifications from scheduling through posting, the Net intent helpers and their clean-up, and
 * storage paths and device values. Each test builds real activities through Robolectric and then
 * reads back, through shadows, what they started, scheduled or posted. Nothing is mocked, so the
 * assertions check the intents, alarms and notifications themselves. The manifest meta-data key
 * "dramevel.launchActivity" is expected to name TridentActivity by default.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.dramevel.game.GameActivity;
import com.linecorp.trident.android.TridentActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * The Robolectric application. Its package manager, alarm and notification services are what
	 * the assertions inspect.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds LaunchActivity through create, start and resume, checks that it finishes itself, and
	 * returns the class name of the activity it started. Each call builds a fresh LaunchActivity,
	 * so it reads the meta-data as it stands at that moment.
	 */
	private String launched() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertTrue(launch.isFinishing());
		return shadowOf(launch).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchOpensTheMetaDataActivityElseUnity() {
		// With the default meta-data, the launcher is expected to open TridentActivity.
		assertEquals(TridentActivity.class.getName(), launched());
		// This is the mutable package info held by the shadow package manager, so changing its
		// metaData changes what the next launch reads.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putString("dramevel.launchActivity", "no.such.Activity");
		// A class name that cannot be loaded falls back to UnityPlayerNativeActivity rather than
		// failing the launch.
		assertEquals(UnityPlayerNativeActivity.class.getName(), launched());
		meta.remove("dramevel.launchActivity");
		// A missing key falls back to UnityPlayerNativeActivity in the same way.
		assertEquals(UnityPlayerNativeActivity.class.getName(), launched());
		// Once the key is removed, GetMetdata returns null instead of throwing.
		assertNull(Android.GetMetdata(app, "dramevel.launchActivity"));
	}

	@Test
	public void localNotificationIsScheduledCancelledAndPosted() throws Exception {
		// A TridentActivity must exist before scheduling, because the tap intent checked below is
		// expected to name it.
		Robolectric.buildActivity(TridentActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		LocalNotificationsManager manager = new LocalNotificationsManager();

		// Captured before scheduling so the trigger time can be bounded on both sides. A 60000 ms
		// delay must land between before + 60000 and now + 60000, which absorbs any clock movement
		// during the call.
		long before = System.currentTimeMillis();
		manager.ScheduleNotification(7, "Title", "Text", 60000, true);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
		// Cancelling by the same id 7 is expected to remove the alarm from the alarm manager.
		manager.CancelNotification(7);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		// The alarm was peeked before the cancel, so its PendingIntent is still in hand. Sending
		// it simulates the alarm firing, and idling the main looper delivers the broadcast that
		// posts the notification.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("Title", shadowOf(shown).getContentTitle());
		assertEquals("Text", shadowOf(shown).getContentText());
		// The true flag passed when scheduling is expected to attach a sound.
		assertNotNull(shown.sound);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(TridentActivity.class.getName(), tap.getComponent().getClassName());

		// CancelAll is expected to remove notifications that are already posted, not only pending
		// alarms.
		manager.CancelAll();
		assertEquals(0, shadowOf(notifications).size());

		// Once a GameActivity has been built, the tap intent is expected to name it instead of
		// TridentActivity.
		Robolectric.buildActivity(GameActivity.class).setup();
		// A zero delay with the flag false still schedules an alarm, which is sent by hand below.
		manager.ScheduleNotification(8, "Title", "Text", 0, false);
		alarms.peekNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		tap = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
	}

	/**
	 * Records each request code passed to finishActivity instead of finishing anything, so the
	 * test can check what CleanUp asked to finish.
	 */
	public static class Parent extends Activity {
		final List<Integer> finished = new ArrayList<Integer>();

		@Override
		public void finishActivity(int requestCode) {
			finished.add(requestCode);
		}
	}

	@Test
	public void netStartsItsIntentsAndCleansUp() {
		Parent activity = Robolectric.buildActivity(Parent.class).setup().get();
		// OpenEmail is expected to start a chooser that wraps the email intent under EXTRA_INTENT.
		Net.OpenEmail("a@b.c", "s", "b", activity);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a@b.c", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("b", email.getStringExtra(Intent.EXTRA_TEXT));

		Net.OpenEmailURL("a@b.c", "s", "b", activity);
		assertEquals("mailto:a@b.c?subject=s&body=b", shadowOf(app).getNextStartedActivity().getDataString());
		Net.OpenURL("http://localhost/page", activity);
		assertEquals("http://localhost/page", shadowOf(app).getNextStartedActivity().getDataString());
		Net.OpenStore("market://details?id=x", activity);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=x", store.getDataString());
		// Of the store helpers, only OpenStore's intent is checked for FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Net.OpenSamsungStore("samsungapps://ProductDetail/x", activity);
		assertEquals("samsungapps://ProductDetail/x", shadowOf(app).getNextStartedActivity().getDataString());
		// OpenNookStore uses its first argument as the intent action and sends the product id as
		// the "product_details_ean" extra.
		Net.OpenNookStore("com.bn.sdk.shop.details", "123", activity);
		Intent nook = shadowOf(app).getNextStartedActivity();
		assertEquals("com.bn.sdk.shop.details", nook.getAction());
		assertEquals("123", nook.getStringExtra("product_details_ean"));
		// OpenFuhuStore sends a broadcast rather than starting an activity, so the newest
		// broadcast carries the id.
		Net.OpenFuhuStore("id1", activity);
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("id1", broadcasts.get(broadcasts.size() - 1).getStringExtra("id"));

		Parent last = Robolectric.buildActivity(Parent.class).setup().get();
		// CleanUp must also finish the activity held in the static lastActivity, so a second
		// recording activity is placed there.
		Net.lastActivity = last;
		// CleanUp is expected to call finishActivity with Net.requestCode on both activities and
		// then clear lastActivity.
		Net.CleanUp(activity);
		assertEquals(Net.requestCode, (int) last.finished.get(0));
		assertEquals(Net.requestCode, (int) activity.finished.get(0));
		assertNull(Net.lastActivity);
	}

	@Test
	public void storagePathsAndDeviceValues() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(app.getFilesDir().getAbsolutePath(), Storage.GetInternalStoragePath(activity));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// When external storage is mounted, the path is the storage root plus
		// "/Android/data/<package>/files/", ending in a slash.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.dramevel.game/files/",
				Storage.GetExternalStoragePath(activity));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// When external storage is removed, the path is an empty string, not null.
		assertEquals("", Storage.GetExternalStoragePath(activity));

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		// The raw id is prefixed with the literal "android_id": "abc123" becomes
		// "android_idabc123".
		assertEquals("android_idabc123", Android.GetAndroidId(activity));
		assertEquals(TridentActivity.class.getName(), Android.GetMetdata(activity, "dramevel.launchActivity"));
	}
}
