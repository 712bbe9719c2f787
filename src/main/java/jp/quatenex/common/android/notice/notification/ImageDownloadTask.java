/*
 * Fetches an image with an HTTP GET in doInBackground, and in onPostExecute stores the bytes
 * through NotificationPrefDBHelper, keyed by URL and notification id. doInBackground yields null
 * for an empty URL, a status other than 200, a response without a body, or any exception.
 * onPostExecute stores nothing in those cases.
 */
package jp.quatenex.common.android.notice.notification;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.CustomAsyncTask;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloadTask extends CustomAsyncTask<Void, Void, byte[]> {

	private static LogObject log = new LogObject("LAN-NotificationTask");

	String imageUrl;
	long notiId;

	public ImageDownloadTask(String imageUrl, long notiId) {
		this.imageUrl = imageUrl;
		this.notiId = notiId;
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		log.debug("ImageDownloadTask start " + imageUrl);
		byte[] result = null;
		if (StringUtils.isEmpty(imageUrl)) {
			return result;
		}

		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(imageUrl.trim());
		try {
			HttpResponse response = client.execute(get);

			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				// This return still passes through the outer finally, so the connection manager is
				// shut down on this path too.
				return null;
			}
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				InputStream in = null;
				try {
					in = entity.getContent();
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// The 1 MiB buffer only limits the size of each read; the output stream grows
					// to the full body size.
					byte[] buffer = new byte[1024 * 1024];
					int read = 0;
					while ((read = in.read(buffer)) != -1) {
						output.write(buffer, 0, read);
					}
					in.close();
					result = output.toByteArray();
					log.debug("ImageDownload Success " + imageUrl);
				} finally {
					if (in != null)
						in.close();
					// release the resources
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			log.error("ImageDownloadTask ", e);
			result = null;
		} finally {
			// Runs on every path once the client exists, and releases its connections.
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		if (result != null) {
			NotificationPrefDBHelper helper = new NotificationPrefDBHelper(
					LineNoticeConfig.getContext());
			// The row is keyed by imageUrl as given, while the request used the trimmed URL.
			helper.insertBannerImg(imageUrl, notiId, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
