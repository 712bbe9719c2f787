/*
 * Robolectric tests for the notice client. Before each test a new loopback NoticeServer starts
 * with the shipped data, and the app's lan.serverUrl meta-data is pointed at it. Each test then
 * drives one piece: the log-send task, the image-download task, the retry handler, gzip inflation
 * or the JSON models. It checks what reached the server, the database or the parsed objects.
 * AsyncTasks run inline, but their callbacks still wait on the main looper, so a test must idle
 * that looper before it reads results.
 */
package jp.quatenex.common.android.notice;

import android.database.Cursor;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import host.NoticeServer;
import jp.quatenex.common.android.notice.board.model.DocumentContent;
import jp.quatenex.common.android.notice.board.model.DocumentContent.LgAtcAttr;
import jp.quatenex.common.android.notice.commons.CustomRetryHandler;
import jp.quatenex.common.android.notice.commons.GzipDecompressingEntity;
import jp.quatenex.common.android.notice.log.SendLogTask;
import jp.quatenex.common.android.notice.marketing.MarketingEventData;
import jp.quatenex.common.android.notice.marketing.MarketingEventListData;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.notification.ImageDownloadTask;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeClientTest {
	private NoticeServer server;

	@Before
	public void setUp() throws Exception {
		// AsyncTasks run inline; their results still go through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 lets the system choose a free port, and bind rewrites the app's lan.serverUrl
		// meta-data to that port.
		server = new NoticeServer(0, NoticeServer.defaultData()).bind(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// stop(0) closes the listener without waiting, so no test's server outlives it.
		server.stop();
	}

	@Test
	public void sendLogReachesTheServersLogCall() throws Exception {
		List<NoticeCallbackResult<String>> results = new ArrayList<NoticeCallbackResult<String>>();
		// The id holds a space and an '&' to show that they survive query encoding; the server
		// splits the query on '&', so a raw "id=104 a&b" would reach it as id "104 a".
		new SendLogTask("banner", "104 a&b", (dispatch, result) -> results.add(result)).executeParallel();
		// The HTTP work has already run inline, but the callback only fires once the main looper
		// idles; before this the results list is empty.
		shadowOf(Looper.getMainLooper()).idle();
		// The server records subCategory and id, URL-decoded and joined by a comma.
		assertEquals(Arrays.asList("banner,104 a&b"), server.logs);
		// The callback data is the whole response body, with the server's echo still inside its
		// result wrapper.
		assertEquals("{\"result\":{\"subCategory\":\"banner\",\"id\":\"104 a&b\"}}", results.get(0).getData());
	}

	@Test
	public void imageDownloadStoresOnlyAnImageThatCame() throws Exception {
		// The server serves /img/NAME from the folder that holds the data file.
		String img = "http://127.0.0.1:" + server.port() + "/img/";
		new ImageDownloadTask(img + "banner.png", 104).executeParallel();
		// Only notice 104 should leave a row: 105 has an empty URL, and 106 names a file that is
		// not beside the data, which the server answers with 404.
		new ImageDownloadTask("", 105).executeParallel();
		new ImageDownloadTask(img + "none.png", 106).executeParallel();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor cursor = new NotificationPrefDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT url, noti_id, img FROM banner_img", null);
		// A count of exactly 1 shows that the empty URL and the 404 stored nothing.
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(img + "banner.png", cursor.getString(0));
		assertEquals(104, cursor.getLong(1));
		File png = new File(NoticeServer.defaultData().getParentFile(), "banner.png");
		// The blob equals the file byte for byte, so the image is stored as fetched, with any gzip
		// from the server undone.
		assertArrayEquals(Files.readAllBytes(png.toPath()), cursor.getBlob(2));
	}

	@Test
	public void retryHandlerChecksPolicyCountBlacklistWhitelist() throws Exception {
		CustomRetryHandler handler = new CustomRetryHandler();
		// The arguments are the exception, the execution count and a context; a timeout on try 2
		// is retried, but on try 3 it is not.
		assertTrue(handler.retryRequest(new SocketTimeoutException(), 2, null));
		assertFalse(handler.retryRequest(new SocketTimeoutException(), 3, null));
		// UnknownHostException and a plain IOException are refused even at count 1.
		assertFalse(handler.retryRequest(new UnknownHostException(), 1, null));
		assertFalse(handler.retryRequest(new IOException(), 1, null));
		// useRetryPolicy is a private static field, so it is reached by reflection, and set(null,
		// ...) works because the field is static.
		Field policy = LineNoticeConfig.class.getDeclaredField("useRetryPolicy");
		policy.setAccessible(true);
		policy.set(null, false);
		// The finally block restores the flag, since it is static and a failed assertion would
		// otherwise leave retries off for later tests in the same JVM.
		try {
			assertFalse(handler.retryRequest(new SocketTimeoutException(), 1, null));
		} finally {
			policy.set(null, true);
		}
	}

	@Test
	public void gzipAnswerIsReadInflated() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// The JSON is gzipped here, as the server does when the request accepts gzip.
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write("{\"result\":{}}".getBytes());
		}
		GzipDecompressingEntity entity = new GzipDecompressingEntity(new ByteArrayEntity(zipped.toByteArray()));
		// -1 means the length is unknown, because the inflated size cannot be read from the
		// compressed bytes.
		assertEquals(-1, entity.getContentLength());
		assertEquals("{\"result\":{}}", EntityUtils.toString(entity));
	}

	@Test
	public void modelsReadAndWriteTheirJson() throws Exception {
		// reserve1 goes into reserveMap and noticeCategory into its field, the empty "blank" key
		// is dropped, and the absent subText reads as "".
		LgAtcAttr attr = LgAtcAttr.generateLgAtcAttr(
				new JSONObject("{\"noticeCategory\":\"event\",\"reserve1\":\"r1\",\"blank\":\"\"}"));
		assertEquals(Arrays.asList("event", ""), Arrays.asList(attr.noticeCategory, attr.subText));
		assertEquals(Collections.singletonMap("reserve1", "r1"), attr.reserveMap);
		JSONObject json = LgAtcAttr.getJSON(attr);
		// getJSON writes reserve1 back at the top level and leaves "blank" out.
		assertEquals(Arrays.asList("event", "r1", false), Arrays.asList(json.get("noticeCategory"), json.get("reserve1"), json.has("blank")));
		attr = DocumentContent.Builder.buildAttriReserve().getLgAtcAttr();
		// The attribute from buildAttriReserve must survive a JSON round trip, compared by
		// toString.
		assertEquals(attr.toString(), LgAtcAttr.generateLgAtcAttr(LgAtcAttr.getJSON(attr)).toString());

		MarketingEventListData list = new MarketingEventListData().parseToModel("{\"result\":{\"lastRv\":7,\"count\":1,"
				+ "\"notifications\":[{\"id\":104,\"dpi\":{\"hdpi\":\"b.png\"},\"targets\":[{\"type\":\"os\",\"value\":\"android\","
				+ "\"condition\":\"eq\"}],\"extra\":{\"a\":1}}]}}");
		assertEquals(Arrays.asList(7L, 1), Arrays.asList(list.lastRv, list.count));
		MarketingEventData event = list.notifications.get(0);
		assertEquals(Arrays.asList(104L, "b.png", 1), Arrays.asList(event.id, event.dpi.get("hdpi"), event.getTargets().size()));
		// reserveMap keeps each field as text, so the number 104 becomes "104" and the extra
		// object becomes its JSON string.
		assertEquals(Arrays.asList("104", "{\"a\":1}"), Arrays.asList(event.reserveMap.get("id"), event.reserveMap.get("extra")));
		// An object with no result must throw JSONException; reaching fail() would mean the parse
		// accepted it.
		try {
			new MarketingEventListData().parseToModel("{}");
			fail();
		} catch (JSONException expected) {
		}
	}
}
