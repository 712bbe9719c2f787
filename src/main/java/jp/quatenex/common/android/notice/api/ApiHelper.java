/*
 * Builds notice API URLs by reading the base URL from the application's meta-data on every call,
 * then appending a fixed path and query.
 */
package jp.quatenex.common.android.notice.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * Builds the notice API URLs from the base URL in the manifest meta-data "lan.serverUrl".
 */
public class ApiHelper {

	private static final String META_SERVER_URL = "lan.serverUrl";

	private static Uri.Builder getBaseUrl(String path) {
		Context context = LineNoticeConfig.getContext();
		String baseUrl;
		try {
			baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(META_SERVER_URL);
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException for the app's own package is turned into an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		// appendEncodedPath adds the path without escaping, while appendQueryParameter escapes its
		// value, so types "update,system" become "types=update%2Csystem".
		return Uri.parse(baseUrl).buildUpon().appendEncodedPath(path);
	}

	public static String getNotificationListUrl(String types) {
		return getBaseUrl("notification/list").appendQueryParameter("types", types).build().toString();
	}

	public static String getNewCountUrl(String types) {
		return getBaseUrl("notification/newcount").appendQueryParameter("types", types).build().toString();
	}

	public static String getAppInfoUrl() {
		return getBaseUrl("appinfo").build().toString();
	}

	/**
	 * Both values are escaped, and no other parameters are added.
	 */
	public static String getSendLogUrl(String subCategory, String id) {
		return getBaseUrl("log/send").appendQueryParameter("subCategory", subCategory)
				.appendQueryParameter("id", id).build().toString();
	}
}
