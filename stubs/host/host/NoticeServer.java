package host;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Stand-in for the notice server, on 127.0.0.1 only. It serves the notices and app info of a JSON
 * data file ({"notifications":[..],"appInfo":{..}}) and the image files beside it:
 * notification/list and notification/newcount?types=a,b; appinfo; log/send?subCategory=..&id=..
 * (recorded in logs); img/NAME. A part the data lacks answers 404. Bodies are gzipped when the
 * request accepts gzip.
 */
public class NoticeServer {
	public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private final JSONObject data;
	private final File folder;

	/** Port 0 takes any free port. */
	public NoticeServer(int port, File dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		folder = dataFile.getParentFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The data file shipped beside this class. */
	public static File defaultData() throws URISyntaxException {
		return new File(NoticeServer.class.getResource("notices.json").toURI());
	}

	/** Points the app's lan.serverUrl meta-data at this server. */
	public NoticeServer bind(Context context) {
		Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.putString("lan.serverUrl", "http://127.0.0.1:" + port() + "/");
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = null;
		try {
			Object result = null;
			if (path.startsWith("/notification/") && data.has("notifications")) {
				List<String> types = Arrays.asList(String.valueOf(query.get("types")).split(","));
				JSONArray all = data.getJSONArray("notifications");
				JSONArray list = new JSONArray();
				long lastRv = 0;
				for (int i = 0; i < all.length(); i++) {
					JSONObject notice = all.getJSONObject(i);
					if (types.contains(notice.optString("type"))) {
						list.put(notice);
						lastRv = Math.max(lastRv, notice.optLong("revision"));
					}
				}
				if (path.equals("/notification/list")) {
					result = new JSONObject().put("lastRv", lastRv).put("count", list.length())
							.put("timestamp", System.currentTimeMillis()).put("notifications", list);
				} else if (path.equals("/notification/newcount")) {
					result = new JSONObject().put("newCount", list.length());
				}
			} else if (path.equals("/appinfo") && data.has("appInfo")) {
				result = data.getJSONObject("appInfo");
			} else if (path.equals("/log/send")) {
				logs.add(query.get("subCategory") + "," + query.get("id"));
				result = new JSONObject().put("subCategory", query.get("subCategory")).put("id", query.get("id"));
			} else if (path.startsWith("/img/")) {
				File file = new File(folder, new File(path.substring(5)).getName());
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
				}
			}
			if (result != null) {
				body = new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(body);
			}
			body = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
