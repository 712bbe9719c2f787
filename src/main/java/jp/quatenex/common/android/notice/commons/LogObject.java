/*
 * Logs under one tag, writing debug and verbose messages only while LineNoticeConfig.isDebug() is
 * true and error messages always. Debug and verbose take any object through String.valueOf, so
 * null prints as "null".
 */
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * Logs under one tag; debug and verbose only when LineNoticeConfig.isDebug().
 */
public class LogObject {

	private final String tag;

	public LogObject(String tag) {
		this.tag = tag;
	}

	public void debug(Object message) {
		if (LineNoticeConfig.isDebug()) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public void verbose(Object message) {
		if (LineNoticeConfig.isDebug()) {
			Log.v(tag, String.valueOf(message));
		}
	}

	public void error(String message) {
		Log.e(tag, message);
	}

	public void error(String message, Throwable thrown) {
		Log.e(tag, message, thrown);
	}
}
