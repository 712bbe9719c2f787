/*
 * Tests TridentLanDelegateProxy.getNotice against a local NoticeServer bound to the activity, and
 * what the proxy passes to the engine. The engine call is expected to carry the proxy and request
 * ids, success, the notice count, the notice list, the app info, an error code and a message.
 * Failures are produced by stopping the server, serving data without app info, and clearing the
 * notice context.
 */
package com.linecorp.trident.interop.lan;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Engine;
import host.NoticeServer;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.marketing.MarketingEventData;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.NotificationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TridentLanDelegateProxyTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Activity activity;
	private NoticeServer server;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline; their results still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Port 0 lets the server take any free port, and it serves its default data.
		server = new NoticeServer(0, NoticeServer.defaultData()).bind(activity);
	}

	@After
	public void tearDown() {
		// Stops the server after each test, including one replaced inside a test.
		server.stop();
	}

	/** The engine's one call for a request, null if none. */
	private Object[] ask(long id, NoticeOption option) {
		// Clears earlier calls so at most the one call for this request is counted.
		Engine.calls.clear();
		TridentLanDelegateProxy proxy = new TridentLanDelegateProxy(7, id, activity);
		if (option == null) {
			proxy.getNotice(true);
		} else {
			proxy.getNotice(false, option);
		}
		// Results come back through the main looper, so idling it delivers the engine call.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.calls.size() <= 1);
		return Engine.calls.isEmpty() ? null : Engine.calls.get(0).args;
	}

	/**
	 * Returns the type of each notice in the list, in order.
	 */
	private static List<String> types(Object notices) {
		List<String> types = new ArrayList<String>();
		for (MarketingEventData notice : ((NotificationList) notices).notifications) {
			types.add(notice.type);
		}
		return types;
	}

	@Test
	public void getNoticeGivesTheEngineTheServersNotices() {
		Object[] call = ask(9, null);
		// The proxy id 7 and request id 9 lead the call, followed by success and the count of four
		// notices.
		assertEquals(Arrays.asList(7L, 9L, true, 4), Arrays.asList(call).subList(0, 4));
		assertEquals(Arrays.asList("update", "system", "system", "banner2"), types(call[4]));
		assertEquals("1.1.0", ((AppInfoData) call[5]).infoMap.get("latestVersion"));
		// Success ends with error code 0 and an empty message.
		assertEquals(Arrays.asList(0, ""), Arrays.asList(call).subList(6, 8));

		NoticeOption option = new NoticeOption();
		// Limiting the showing type to system keeps only the two system notices.
		option.addShowingType(NotificationType.system);
		call = ask(9, option);
		assertEquals(Arrays.asList(true, 2), Arrays.asList(call).subList(2, 4));
		assertEquals(Arrays.asList("system", "system"), types(call[4]));

		// Request id 0 produces no engine call at all.
		assertNull(ask(0, null));
	}

	@Test
	public void failuresReachTheEngineAsErrorCodes() throws Exception {
		// With no server reachable, the call reports failure, zero notices and error -2.
		server.stop();
		Object[] call = ask(9, null);
		assertEquals(Arrays.asList(false, 0, -2), Arrays.asList(call[2], call[3], call[6]));

		File noAppInfo = tmp.newFile("notices.json");
		// A notice file with an empty list and no app info is expected to give error -3.
		Files.write(noAppInfo.toPath(), "{\"notifications\":[]}".getBytes());
		server = new NoticeServer(0, noAppInfo).bind(activity);
		call = ask(9, null);
		assertEquals(Arrays.asList(false, -3), Arrays.asList(call[2], call[6]));

		// A null context gives error -1 with the message "context is null". The context is static
		// and stays null after this.
		LineNoticeConfig.setContext(null);
		call = ask(9, null);
		assertEquals(Arrays.asList(false, -1, "context is null"), Arrays.asList(call[2], call[6], call[7]));
	}
}
