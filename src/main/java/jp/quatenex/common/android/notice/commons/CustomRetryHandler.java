/*
 * Decides for the HTTP client whether a failed request is sent again, reading its settings from
 * LineNoticeConfig on every call.
 */
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import java.io.IOException;

import jp.quatenex.common.android.notice.LineNoticeConfig;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class CustomRetryHandler implements HttpRequestRetryHandler {

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		if(LineNoticeConfig.isDebug()){
			Log.e("retry", "arg0:"+exception);
			Log.e("retry", "arg1:"+executionCount);
			Log.e("retry", "arg2:"+context);
			Log.e("retry", "isUseRetryPolicy:"+LineNoticeConfig.isUseRetryPolicy());
			Log.e("retry", "getRetryCount:"+LineNoticeConfig.getRetryCount());
		}
		// Retry is opt-in: it happens only when the policy is on, executionCount is below the
		// configured count, and the exception's exact class is whitelisted but not blacklisted. A
		// subclass of a listed class does not match. With a count of 3, calls with executionCount
		// 1 and 2 may retry and 3 stops.
		boolean retry = false;
		if(!LineNoticeConfig.isUseRetryPolicy()){
			//whether to retry
			retry = false;
		}else if(executionCount >= LineNoticeConfig.getRetryCount()){
			//retry count
			retry = false;
		}else if(LineNoticeConfig.getExceptionBlacklist().contains(exception.getClass())){
			//black list
			retry = false;
		}else if(LineNoticeConfig.getExceptionWhitelist().contains(exception.getClass())){
			//white list
			retry = true;
		}
		
		return retry;
	}

}
