/*
 * Performs one blocking HTTP GET with a new Apache client and undoes gzip encoding when the
 * response declares it. It passes the UTF-8 body to the NoticeJsonHandler, which builds the result
 * pack. Every failure path returns a pack holding a NoticeException instead of throwing.
 */
package jp.quatenex.common.android.notice.api;

import java.io.IOException;

import jp.quatenex.common.android.notice.LineNoticeConsts;
import jp.quatenex.common.android.notice.commons.CustomRetryHandler;
import jp.quatenex.common.android.notice.commons.GzipDecompressingEntity;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * GETs a notice API URL, asking for gzip, and hands the body to the JSON handler.
 */
public class LineNoticeGetter<T> {

	/**
	 * Must be set before getData, which hands the body to it.
	 */
	private NoticeJsonHandler<T> jsonHandler;

	public void setJsonHandler(NoticeJsonHandler<T> jsonHandler) {
		this.jsonHandler = jsonHandler;
	}

	/**
	 * I/O failure gives NETWORK_ERROR, a status other than 200 SERVER_ERROR, an empty body NO_DATA.
	 */
	public NoticeApiResultPack<T> getData(String url) {
		LineNoticeConsts.LOG.debug("LineNoticeGetter getData " + url);
		DefaultHttpClient client = new DefaultHttpClient();
		client.setHttpRequestRetryHandler(new CustomRetryHandler());
		HttpGet get = new HttpGet(url);
		get.addHeader("Accept-Encoding", "gzip");
		String body = null;
		try {
			// Runs on the calling thread, so callers such as LineNotice invoke it off the main
			// thread.
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				return new NoticeApiResultPack<T>(new NoticeException(
						NoticeException.Type.SERVER_ERROR, "http status " + status));
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				Header encoding = entity.getContentEncoding();
				// Only a Content-Encoding of gzip, in any letter case, is decompressed; other
				// bodies are read as they are.
				if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
					entity = new GzipDecompressingEntity(entity);
				}
				body = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			LineNoticeConsts.LOG.error("LineNoticeGetter " + url, e);
			return new NoticeApiResultPack<T>(new NoticeException(
					NoticeException.Type.NETWORK_ERROR, e.toString()));
		} finally {
			// Runs on every path, the early returns included, and releases the client's
			// connections.
			client.getConnectionManager().shutdown();
		}
		// A missing entity leaves body null, which is treated like an empty body.
		if (StringUtils.isEmpty(body)) {
			return new NoticeApiResultPack<T>(new NoticeException(
					NoticeException.Type.NO_DATA, "empty body"));
		}
		return jsonHandler.handle(body);
	}
}
