/*
 * Sends a log request to the URL that ApiHelper builds from subCategory and id. The reply is read
 * through a LineNoticeGetter whose parser hands back the response body as a raw String, and the
 * final callback result is logged at debug level. Before the request, preApiExecute asks
 * LineNoticeConfig for a context and turns any exception there into an error result.
 */
package jp.quatenex.common.android.notice.log;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.api.LineNoticeGetter;
import jp.quatenex.common.android.notice.bo.NoticeAsyncTask;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NoticeJsonParser;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLogTask extends NoticeAsyncTask<String> {

	private static LogObject log = new LogObject("LAN-SendLogTask");

	private String subCategory;
	private String id;

	public SendLogTask(String subCategory, String id,
			LineNoticeCallback<String> callback) {
		super(callback);
		this.subCategory = subCategory;
		this.id = id;
	}

	@Override
	protected NoticeApiResultPack<String> getApiResult() {
		LineNoticeGetter<String> getter = new LineNoticeGetter<String>();
		// The parser passes the response text through unchanged, so callers receive the body as it
		// arrived. parseToJson only wraps a String in a JSONObject and throws JSONException when
		// the text is not a JSON object.
		getter.setJsonHandler(new NoticeJsonHandler<String>(
				new NoticeJsonParser<String>() {

					@Override
					public JSONObject parseToJson(String model)
							throws JSONException {
						return new JSONObject(model);
					}

					@Override
					public String parseToModel(String json) throws JSONException {
						return json;
					}
				}));
		return getter.getData(ApiHelper.getSendLogUrl(subCategory, id));
	}

	@Override
	protected void postExecute(NoticeCallbackResult<String> result) {
		log.debug(result);
	}

	@Override
	protected NoticeCallbackResult<String> preApiExecute() {
		// Stays null when getContext() returns normally. Any exception it throws is caught and
		// replaced by an ILLEGAL_PARAMETER NoticeException result.
		NoticeCallbackResult<String> res = null;
		try {
			LineNoticeConfig.getContext();
		} catch (Exception e) {
			log.error("AppInfoTask context is null");
			NoticeException noticeException = new NoticeException(
					NoticeException.Type.ILLEGAL_PARAMETER, "context is null");
			res = new NoticeCallbackResult<String>(noticeException);
		}
		return res;
	}
}
