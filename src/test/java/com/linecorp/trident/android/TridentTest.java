/*
 * Robolectric tests for the bridge between Android activities and the native engine. The engine is
 * observed through host.Engine, which records each native call with its name and arguments. Before
 * each test, freshEngine resets TridentNative's static activity, the Engine's started flag and its
 * call list. These are static and would otherwise carry over from one test to the next. The tests
 * cover the terms screen's three answers, lifecycle forwarding that only begins once the engine
 * has started, and an advertising-id lookup that only answers off the main thread.
 */
package com.linecorp.trident.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import host.AdvertisingIdService;
import host.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TridentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshEngine() throws Exception {
		// m_activity is a private static field, so reflection is needed, and set is given a null
		// target.
		Field activity = TridentNative.class.getDeclaredField("m_activity");
		activity.setAccessible(true);
		activity.set(null, null);
		Engine.setStarted(false);
		Engine.calls.clear();
	}

	/**
	 * Returns only the names of the recorded calls, in the order they were made.
	 */
	private List<String> engineCalls() {
		List<String> names = new ArrayList<String>();
		for (Engine.Call call : Engine.calls) {
			names.add(call.name);
		}
		return names;
	}

	@Test
	public void termsAnswersReachTheEngine() {
		Activity game = Robolectric.buildActivity(TridentActivity.class).setup().get();
		// The engine is marked started here so that activity results reach it.
		Engine.setStarted(true);
		// Each answer runs one full round: start the terms screen through
		// TridentNative.startIntent with request code 5, build it from the recorded intent, answer
		// it, and feed its result back to the game activity.
		for (String answer : new String[] {"allow", "cancel", "back"}) {
			TridentNative.startIntent(new Intent(game, LineGameTermsActivity.class)
					.putExtra("termsUrl", "http://localhost/terms").putExtra("langCode", "ja"), 5);
			ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
			LineGameTermsActivity terms = Robolectric.buildActivity(LineGameTermsActivity.class, started.intent).setup().get();
			View root = terms.getWindow().getDecorView();
			WebView web = (WebView) root.findViewWithTag("auth.line.game.terms.webview");
			assertEquals("http://localhost/terms?lang=ja", shadowOf(web).getLastLoadedUrl());
			if (answer.equals("back")) {
				// Both key-down and key-up are dispatched, so back is delivered as a complete key
				// press.
				terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				root.findViewWithTag("auth.line.game.terms.button." + answer).performClick();
			}
			assertTrue(terms.isFinishing());
			// The result goes into TridentActivity, which is expected to forward it to the engine
			// as nativeOnActivityResult.
			shadowOf(game).receiveResult(started.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
			Engine.Call call = Engine.calls.remove(0);
			assertEquals("nativeOnActivityResult", call.name);
			// All three answers, back included, come back as RESULT_OK with request code 5. Only
			// the termAgreement extra tells them apart.
			assertEquals(Arrays.asList(5, Activity.RESULT_OK), Arrays.asList(call.args[0], call.args[1]));
			// The default is the opposite of the expected value, so a missing extra fails the
			// check. Only "allow" must carry true.
			assertEquals(answer.equals("allow"), ((Intent) call.args[2]).getBooleanExtra("termAgreement", !answer.equals("allow")));
		}
	}

	@Test
	public void lifecycleReachesTheEngineOnlyOnceStarted() throws Exception {
		// runOnUiThread is private and static and takes a long. It is invoked with 42 before the
		// engine has started.
		Method runOnUiThread = TridentNative.class.getDeclaredMethod("runOnUiThread", long.class);
		runOnUiThread.setAccessible(true);
		runOnUiThread.invoke(null, 42L);
		ActivityController<TridentActivity> game = Robolectric.buildActivity(TridentActivity.class).setup();
		game.pause().resume();
		TridentNative.onActivityResult(1, Activity.RESULT_OK, null);
		// While the engine is not started, pauses, resumes, results and the queued UI-thread call
		// all reach nothing.
		assertEquals(Arrays.asList(), engineCalls());

		// After the start, the queued UI-thread call with 42 is expected to reach the engine
		// between the first pause and the first resume.
		Engine.setStarted(true);
		game.pause().resume();
		game.pause().resume();
		TridentNative.onActivityResult(1, Activity.RESULT_OK, null);
		// Only TRIM_MEMORY_UI_HIDDEN yields nativeOnActivityEnterBackground.
		// TRIM_MEMORY_RUNNING_LOW yields no call.
		app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		assertEquals(Arrays.asList("nativeOnActivityPaused", "nativeOnAndroidUiThread", "nativeOnActivityResume",
				"nativeOnActivityPaused", "nativeOnActivityResume", "nativeOnActivityResult",
				"nativeOnActivityEnterBackground"), engineCalls());
		assertEquals(42L, Engine.calls.get(1).args[0]);
	}

	/**
	 * Runs the callable on a new thread and idles the main looper every 10 ms until that thread
	 * ends, so anything the worker posts to the main looper still runs while it waits. task.get
	 * returns the value or rethrows the worker's exception.
	 */
	private static <T> T offMainThread(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<T>(callable);
		Thread thread = new Thread(task);
		thread.start();
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return task.get();
	}

	@Test
	public void advertisingIdComesFromTheServiceOffTheMainThread() throws Exception {
		// Joins the identifier and its enabled flag, so no answer shows as "" and false, giving
		// "/false".
		Callable<String> id = () -> TridentAdvertisingIdHelper.getASIdentifier(app) + "/" + TridentAdvertisingIdHelper.getASIdentifierEnabled(app);
		assertEquals("/false", offMainThread(id));
		AdvertisingIdService service = AdvertisingIdService.bind(app, true);
		// Even with the service bound, a call on the main thread still gets "/false".
		assertEquals("/false", id.call());
		// Off the main thread, the bound service's id comes back and the flag is true.
		assertEquals(service.id + "/true", offMainThread(id));
	}
}
