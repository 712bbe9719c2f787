package jp.quatenex.common.android.notice.appinfo.dto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.quatenex.common.android.notice.handler.NoticeJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-info call's answer, {"result":{...}}; each key of the object is kept with its value as
 * text, nested values as JSON text.
 */
@SuppressWarnings("serial")
public class AppInfoData extends NoticeJsonParser<AppInfoData> {

	public Map<String, String> infoMap;

	@Override
	public JSONObject parseToJson(AppInfoData model) throws JSONException {
		// Writes the map under "result", the shape parseToModel reads.
		return new JSONObject().put("result", new JSONObject(model.infoMap));
	}

	@Override
	public AppInfoData parseToModel(String json) throws JSONException {
		// A missing or non-object "result" throws JSONException, which the handler turns into
		// UNKNOWN_ERROR.
		JSONObject o = new JSONObject(json).getJSONObject("result");
		Iterator<String> iterator = o.keys();
		// A new map on each parse, so keys from an earlier parse don't remain.
		infoMap = new HashMap<String, String>(8);
		while (iterator.hasNext()) {
			String key = iterator.next();
			infoMap.put(key, o.optString(key));
		}
		return this;
	}
}
