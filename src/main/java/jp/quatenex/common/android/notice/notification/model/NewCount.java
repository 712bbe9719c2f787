/*
 * Model for the new-count answer: parseToModel fills this instance and returns it, and parseToJson
 * writes the same shape back.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.handler.NoticeJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new-count call's answer, {"result":{"newCount":N}}.
 */
@SuppressWarnings("serial")
public class NewCount extends NoticeJsonParser<NewCount> {

	private int newCount;

	public int getNewCount() {
		return newCount;
	}

	@Override
	public JSONObject parseToJson(NewCount model) throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("newCount", model.newCount));
	}

	@Override
	public NewCount parseToModel(String json) throws JSONException {
		// A missing result or newCount throws JSONException, which NoticeJsonHandler turns into
		// UNKNOWN_ERROR.
		newCount = new JSONObject(json).getJSONObject("result").getInt("newCount");
		return this;
	}
}
