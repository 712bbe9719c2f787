/*
 * Parses a list response whose "result" object carries lastRv, count, timestamp and a
 * "notifications" array, and builds a fresh MarketingEventData for each entry.
 */
package jp.quatenex.common.android.notice.marketing;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.handler.NoticeJsonParser;
import jp.quatenex.common.android.notice.util.ModeToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class MarketingEventListData extends NoticeJsonParser<MarketingEventListData> {

	public long lastRv;
	public int count;
	public long timestamp;
	public ArrayList<MarketingEventData> notifications;

	@Override
	public JSONObject parseToJson(MarketingEventListData model)
			throws JSONException {
		// TODO toJSON 미구현
		return null;
	}

	@Override
	public MarketingEventListData parseToModel(String json) throws JSONException {

		JSONObject o = new JSONObject(json);
		// A missing or non-object "result" throws JSONException.
		JSONObject result = o.getJSONObject("result");

		lastRv = result.optLong("lastRv");
		// count is copied from the response and is not checked against the number of notifications
		// actually parsed.
		count = result.optInt("count");
		timestamp = result.optLong("timestamp");

		JSONArray array = result.optJSONArray("notifications");

		// notifications stays unassigned when the array is absent. Empty entries are skipped, and
		// an entry that is not a JSON object makes parseToModel throw JSONException, which fails
		// the whole list.
		if(array != null) {
			notifications = new ArrayList<MarketingEventData>(4);
			for(int i = 0; i < array.length(); i++) {
				String eventJson = array.optString(i);
				if(StringUtils.isNotEmpty(eventJson)) {
					notifications.add(new MarketingEventData().parseToModel(eventJson));
				}
			}
		}

		return this;
	}

	@Override
	public String toString() {
		return ModeToString.Mode2String(this);
	}
}
