/*
 * Abstract two-way converter between a model and a JSONObject; NoticeJsonHandler calls
 * parseToModel on each response body.
 */
package jp.quatenex.common.android.notice.handler;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a model to and from JSON.
 */
public abstract class NoticeJsonParser<T> implements Serializable {

	public abstract JSONObject parseToJson(T model) throws JSONException;

	public abstract T parseToModel(String json) throws JSONException;
}
