/*
 * Fills one marketing event from a JSON object: parseToModel writes each field of this instance
 * and returns it. It uses the org.json opt readers, so missing numbers become 0, booleans false
 * and strings empty. A "targets" array becomes NotificationTarget objects through getTargets and
 * toNotificationTargetFromJson, a "dpi" object is copied into a string map, and every top-level
 * key is also kept as text in reserveMap.
 */
package jp.quatenex.common.android.notice.marketing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.quatenex.common.android.notice.handler.NoticeJsonParser;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;
import jp.quatenex.common.android.notice.util.ModeToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class MarketingEventData extends NoticeJsonParser<MarketingEventData> {

	private static final String NOTIFICATION_JSON_KEY_TARGETS = "targets";

	public long id;
	private List<NotificationTarget> targets;

	public String title;

	public String type;
	public String format;
	public long revision;
	public boolean immediately;
	public boolean startupOnly;
	public long open;
	public long close;
	public long exposureTime;
	public String bgType;
	public boolean repeat;
	public String status;

	public String keywords;

	public Map<String, String> reserveMap;

	public Map<String, String> dpi;

	/**
	 * Uses getString, so a target that lacks type, value or condition throws JSONException and
	 * aborts the whole event parse.
	 */
	private static NotificationTarget toNotificationTargetFromJson(String json)
			throws JSONException {
		JSONObject o = new JSONObject(json);
		NotificationTarget target = new NotificationTarget();
		target.setType(o.getString(NOTIFICATION_TARGET_JSON_KEY_TYPE));

		target.setValue(o.getString(NOTIFICATION_TARGET_JSON_KEY_VALUE));

		target.setCondition(o.getString(NOTIFICATION_TARGET_JSON_KEY_CONDITION));
		return target;
	}

	private static final String NOTIFICATION_TARGET_JSON_KEY_TYPE = "type";
	private static final String NOTIFICATION_TARGET_JSON_KEY_VALUE = "value";
	private static final String NOTIFICATION_TARGET_JSON_KEY_CONDITION = "condition";

	private static List<NotificationTarget> getTargets(JSONArray array)
			throws JSONException {
		List<NotificationTarget> targetList = new ArrayList<NotificationTarget>();
		for (int i = 0; i < array.length(); i++) {
			// The cast throws ClassCastException, not JSONException, when an element is not an
			// object. Each object is serialized again and reparsed by
			// toNotificationTargetFromJson.
			JSONObject jsonObject = (JSONObject) array.get(i);
			NotificationTarget target = toNotificationTargetFromJson(jsonObject
					.toString());
			targetList.add(target);
		}
		return targetList;
	}

	public List<NotificationTarget> getTargets() {
		return targets;
	}

	@Override
	public JSONObject parseToJson(MarketingEventData model)
			throws JSONException {
		// TODO toJSON 미구현
		return null;
	}

	@Override
	public MarketingEventData parseToModel(String json) throws JSONException {
		JSONObject o = new JSONObject(json);

		id = o.optLong("id");
		revision = o.optLong("revision");
		title = o.optString("title");
		open = o.optLong("open");
		close = o.optLong("close");
		type = o.optString("type");
		format = o.optString("format");
		immediately = o.optBoolean("immediately");
		startupOnly = o.optBoolean("startupOnly");
		repeat = o.optBoolean("repeat");
		status = o.optString("status");

		JSONObject dpiJson = o.optJSONObject("dpi");
		// dpi, like targets below, is only assigned when its key is present. Without the key it
		// keeps its earlier value, which is null on a new instance.
		if (dpiJson != null) {
			Iterator<String> iterator = dpiJson.keys();
			dpi = new HashMap<String, String>(3);
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = dpiJson.optString(key);

				dpi.put(key, value);
			}
		}

		bgType = o.optString("bgType");
		exposureTime = o.optLong("exposureTime");
		keywords = o.optString("keywords");

		JSONArray array = o.optJSONArray(NOTIFICATION_JSON_KEY_TARGETS);
		if (array != null) {
			targets = getTargets(array);
		}

		// reserveMap is rebuilt on every call and takes all keys, including those already read
		// above. Nested values are stored as their JSON text: {"id":5,"dpi":{"hdpi":"a"}} yields
		// id mapped to "5" and dpi mapped to "{\"hdpi\":\"a\"}".
		Iterator<String> iterator = o.keys();
		reserveMap = new HashMap<String, String>(8);
		while (iterator.hasNext()) {
			String key = iterator.next();

			String value = o.optString(key);

			reserveMap.put(key, value);
		}

		return this;
	}

	@Override
	public String toString() {
		return ModeToString.Mode2String(this);
	}
}
