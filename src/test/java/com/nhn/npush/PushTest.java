/*
 * Tests the push stack: GCM token registration, deletion and refresh, upstream messages, incoming
 * GCM messages that become notifications, NNI registration, message and event broadcasts,
 * wake-lock release when a service cannot start, device and manifest checks, and reactions to
 * connectivity changes. Most flows end by starting NPushIntentService. next waits for that start,
 * and run handles the intent on the test thread in place of the service's worker. Outcomes are
 * read from ShadowLog messages, shared preferences, started services, scheduled alarms and posted
 * notifications. Log lines use type 17 for GCM and type 16 for NNI.
 */
package com.nhn.npush;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.dramevel.game.NPushIntentService;
import com.google.android.gms.gcm.GcmReceiver;
import com.linecorp.trident.android.TridentActivity;
import com.nhn.nni.NNIIntent;
import com.nhn.npush.gcm.GcmInstanceHelper;
import com.nhn.npush.gcm.GcmInstanceIDService;
import com.nhn.npush.gcm.GcmService;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the log keeps logged from matching messages left by an earlier test.
		ShadowLog.clear();
	}

	/**
	 * Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each time. Any
	 * non-null value other than Boolean.FALSE is accepted, so it serves both for intents and for
	 * boolean conditions.
	 */
	private <T> T await(Supplier<T> s) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	private boolean logged(String text) {
		// Matches on the end of a message, so callers pass the tail they care about.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith(text));
	}

	/** Does the intent service's part: handles the intent as its worker thread would. */
	private void run(Intent intent) {
		// The started intent must target NPushIntentService.
		assertEquals(NPushIntentService.class.getName(), intent.getComponent().getClassName());
		// Calling onHandleIntent directly runs the work synchronously, so results can be checked
		// on the next line.
		Robolectric.buildService(NPushIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	private Intent next() throws InterruptedException {
		// Waits because some flows start the service from a background thread.
		return await(() -> shadowOf(app).getNextStartedService());
	}

	private Notification lastNotification() {
		// Reads the notification posted under id 0.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void gcmToken() throws Exception {
		GcmInstanceHelper.getGcmTokenInBackground(app, "123");
		run(next());
		String token = GcmInstanceHelper.getGcmRegistrationId(app);
		assertEquals("123", GcmInstanceHelper.getGcmSenderId(app));
		// Registration with sender "123" is expected to log the new token as a type-17
		// registration.
		assertTrue(logged("onRegistered() type=17 registrationId=" + token));

		GcmInstanceHelper.deleteGcmTokeInBackground(app);
		run(next());
		// After deletion, the stored registration id is an empty string, not null.
		assertEquals("", GcmInstanceHelper.getGcmRegistrationId(app));
		assertTrue(logged("onUnregistered() type=17 registrationId=" + token));

		// Starting GcmInstanceIDService triggers a refresh that yields a different token and logs
		// it with the sender id.
		Robolectric.buildService(GcmInstanceIDService.class).create().startCommand(0, 1);
		run(next());
		String again = GcmInstanceHelper.getGcmRegistrationId(app);
		assertNotEquals(token, again);
		assertTrue(logged("senderId: 123\ntoken: " + again));
		assertTrue(logged("onRegistered() type=17 registrationId=" + again));

		// An empty sender id is expected to end in an INVALID_PARAMETERS error.
		GcmInstanceHelper.getGcmTokenInBackground(app, "");
		run(next());
		assertTrue(logged("onError() type=17 error=INVALID_PARAMETERS"));
	}

	@Test
	public void upstreamMessage() throws Exception {
		app.getSharedPreferences("com.nhn.android.gcm", Context.MODE_PRIVATE).edit().putString("senderId", "123").commit();
		Bundle data = new Bundle();
		data.putString("k", "v");
		GcmInstanceHelper.upstreamMessage(app, data);
		// The send happens off the main thread, so the test waits for the JSON form of the bundle
		// to be logged.
		await(() -> logged("{\"k\":\"v\"}"));
		String sent = ShadowLog.getLogsForTag("GCM").get(0).msg;
		assertTrue(sent, sent.matches("send to 123@gcm\\.googleapis\\.com id \\d+ Bundle\\[\\{k=v}]"));
	}

	@Test
	public void gcmMessage() throws Exception {
		new GcmReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("from", "123").putExtra("content", "hello").putExtra("trackId", "t1"));
		Intent toGcm = shadowOf(app).getNextStartedService();
		// GcmReceiver's started intent must resolve to GcmService, which in turn starts
		// NPushIntentService.
		assertEquals(GcmService.class.getName(), app.getPackageManager().resolveService(toGcm, 0).serviceInfo.name);
		Robolectric.buildService(GcmService.class, toGcm).create().startCommand(0, 1);
		run(next());
		Notification n = lastNotification();
		assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(TridentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("game://?trtype=push&trid=t1", open.getDataString());
	}

	/**
	 * Extras come in key, value pairs, hence the step of 2. Adding the package name as a category
	 * addresses the broadcast to this app's receiver.
	 */
	private void nni(String action, String... extras) throws InterruptedException {
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		nni(intent);
	}

	private void nni(Intent intent) throws InterruptedException {
		app.sendBroadcast(intent);
		run(next());
	}

	/** Installs an NNI agent app whose service answers ACTION_REGISTER. */
	private void installAgent() {
		ComponentName agent = new ComponentName("com.nhn.nni.agent", "com.nhn.nni.agent.Agent");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Registering the service with an ACTION_REGISTER filter makes lookups for that action
		// resolve to the agent package.
		pm.addServiceIfNotPresent(agent);
		pm.addIntentFilterForService(agent, new IntentFilter(NNIIntent.ACTION_REGISTER));
	}

	@Test
	public void nniBroadcasts() throws Exception {
		installAgent();

		nni(NNIIntent.ACTION_FROM_NNI_REGISTRATION, "targetId", "T1");
		// The registration's targetId is stored under "NNI Target ID".
		assertEquals("T1", NPushMessaging.getData(app, "NNI Target ID"));
		assertTrue(logged("onRegistered() type=16 registrationId=T1"));

		nni(NNIIntent.ACTION_FROM_NNI_MESSAGE, "serviceId", "s1", "eventId", "e1", "content", "hi");
		// A message is answered by starting ACTION_REGISTER on the agent with its serviceId and
		// eventId, and it also posts a notification.
		Intent response = shadowOf(app).getNextStartedService();
		assertEquals(NNIIntent.ACTION_REGISTER, response.getAction());
		assertEquals("com.nhn.nni.agent", response.getPackage());
		assertEquals("s1", response.getStringExtra("serviceId"));
		assertEquals("e1", response.getStringExtra("eventId"));
		assertEquals("hi", lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		NPushMessaging.setData(app, "NNI Service Name", "svc");
		// A "Request Subscribe" from another package is expected to start a keep-alive
		// registration carrying the stored service name and target id.
		nni(NNIIntent.ACTION_FROM_NNI_EVENT, "event", "Request Subscribe", "packageName", "other.app");
		Intent keepAlive = shadowOf(app).getNextStartedService();
		assertEquals(NNIIntent.ACTION_REGISTER, keepAlive.getAction());
		assertEquals("com.nhn.nni.agent", keepAlive.getPackage());
		assertEquals("svc", keepAlive.getStringExtra("serviceName"));
		assertEquals("T1", keepAlive.getStringExtra("targetId"));
		// The same event from this app's own package starts nothing.
		nni(NNIIntent.ACTION_FROM_NNI_EVENT, "event", "Request Subscribe", "packageName", app.getPackageName());
		assertNull(shadowOf(app).getNextStartedService());

		nni(NNIIntent.ACTION_FROM_NNI_EVENT, "event", "SubscribeList", "List", "a,b");
		assertEquals("a,b", NPushMessaging.getData(app, "List"));
		// An event that matches no known case is only logged with its extras.
		nni(NNIIntent.ACTION_FROM_NNI_EVENT, "x", "y");
		assertTrue(logged("onEvent() type=16 extras=Bundle[{x=y}]"));

		// isUnregistered set to true removes the stored target id.
		nni(new Intent(NNIIntent.ACTION_FROM_NNI_REGISTRATION).putExtra("targetId", "T1").putExtra("isUnregistered", true));
		assertNull(NPushMessaging.getData(app, "NNI Target ID"));
	}

	@Test
	public void wakeLockIsReleasedWhenTheServiceCannotStart() throws Exception {
		// Clearing the static wake lock and PowerManager forces a fresh wake lock to be acquired
		// during this test.
		for (String name : new String[] {"sWakeLock", "pm"}) {
			Field f = BaseIntentService.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// With the device not interactive, the receiver is expected to acquire a wake lock before
		// starting the service.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// A context whose startService always throws, so the failure path runs.
		Context refusing = new ContextWrapper(app) {
			@Override
			public ComponentName startService(Intent service) {
				throw new IllegalStateException("Not allowed to start service");
			}
		};
		new NPushBroadcastReceiver().onReceive(refusing, new Intent(NNIIntent.ACTION_FROM_NNI_MESSAGE));
		assertTrue(logged("Acquiring wakelock"));
		// The wake lock must be released after the failed start.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void checkDevice() {
		// Without the com.google.android.gsf package, gcmCheckDevice returns 5; once it is
		// installed, it returns 0.
		assertEquals(5, NPushCheckDevice.gcmCheckDevice(app));
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		pm.installPackage(gsf);
		assertEquals(0, NPushCheckDevice.gcmCheckDevice(app));
		assertEquals(0, NPushCheckDevice.gcmCheckManifest(app));
		assertEquals(0, NPushCheckDevice.nniCheckManifest(app));

		String p = app.getPackageName();
		pm.removeService(new ComponentName(p, NPushIntentService.class.getName()));
		// Removing NPushIntentService gives 3.
		assertEquals(3, NPushCheckDevice.nniCheckManifest(app));
		pm.removeReceiver(new ComponentName(p, NPushBroadcastReceiver.class.getName()));
		// With the receiver also removed, the result is 2, so the receiver check takes precedence
		// over the service check.
		assertEquals(2, NPushCheckDevice.nniCheckManifest(app));
		pm.removeService(new ComponentName(p, GcmService.class.getName()));
		// Removing GcmService gives 4 from the GCM check.
		assertEquals(4, NPushCheckDevice.gcmCheckManifest(app));
		pm.getInternalMutablePackageInfo(p).permissions = null;
		// Null permissions give 1 from both checks, ahead of the missing components.
		assertEquals(1, NPushCheckDevice.gcmCheckManifest(app));
		assertEquals(1, NPushCheckDevice.nniCheckManifest(app));
	}

	private void connectivity(NetworkInfo info) {
		// The change is broadcast with its NetworkInfo extra, and the looper is idled so the
		// receiver runs.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkChanges() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		connectivity(wifi);
		// The first connected-Wi-Fi broadcast logs nothing, and only the second identical one logs
		// "Available to WIFI".
		assertFalse(logged("Available to WIFI"));
		connectivity(wifi);
		assertTrue(logged("Available to WIFI"));

		SharedPreferences prefs = app.getSharedPreferences("com.nhn.nni", Context.MODE_PRIVATE);
		NetworkInfo down = ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		connectivity(down);
		assertTrue(logged("disconnectLookupServer()"));
		// A disconnect closes the lookup connection. With no agent installed, it logs that the
		// package is missing and schedules no alarm.
		assertTrue(logged("Explicit Service packagename not found"));
		assertNull(alarms.getNextScheduledAlarm());

		installAgent();
		// With the agent installed and a stored backoff of 48000, the test expects a retry alarm
		// 3000 ms ahead and a stored backoff of 6000 afterwards.
		prefs.edit().putLong("backoff", 48000).commit();
		connectivity(down);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(SystemClock.elapsedRealtime() + 3000, alarm.getTriggerAtMs());
		Intent retry = shadowOf(alarm.operation).getSavedIntent();
		// The retry alarm's intent is an ACTION_REGISTER sent to the agent package.
		assertEquals(NNIIntent.ACTION_REGISTER, retry.getAction());
		assertEquals("com.nhn.nni.agent", retry.getPackage());
		assertEquals(6000, prefs.getLong("backoff", 0));
	}
}
