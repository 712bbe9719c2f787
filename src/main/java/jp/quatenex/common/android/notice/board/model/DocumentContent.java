/*
 * Holds one notice-board document as a mutable bean, plus a nested attribute holder that converts
 * to and from a JSONObject. generateLgAtcAttr reads seven fixed keys into public fields and copies
 * any other non-empty string entries into reserveMap. getJSON writes the same seven keys back and
 * then adds the reserveMap entries, so a parse followed by a serialise keeps extra keys whose
 * values are non-empty. The Builder methods return new instances filled with fixed sample values,
 * with no attributes, with the seven attributes, or with three reserve entries as well.
 */
package jp.quatenex.common.android.notice.board.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentContent {
	private String id;
	private long revision;
	private long registered;
	/**
	 * Kept as its own string; nothing in this class derives it from registered, so a setter on one
	 * does not change the other.
	 */
	private String fmtRegistered;
	private long updated;
	private boolean newBadge;
	private String title;
	private String body;
	private LgAtcAttr lgAtcAttr;
	private long open;
	private long close;
	
	public String getBody() {
		return body;
	}
	public long getClose() {
		return close;
	}
	public String getFmtRegistered() {
		return fmtRegistered;
	}
	public String getId() {
		return id;
	}
	public LgAtcAttr getLgAtcAttr() {
		return lgAtcAttr;
	}
	public long getOpen() {
		return open;
	}
	public long getRegistered() {
		return registered;
	}
	public long getRevision() {
		return revision;
	}
	public String getTitle() {
		return title;
	}
	public long getUpdated() {
		return updated;
	}
	public boolean isNewBadge() {
		return newBadge;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setClose(long close) {
		this.close = close;
	}
	public void setFmtRegistered(String fmtRegistered) {
		this.fmtRegistered = fmtRegistered;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLgAtcAttr(LgAtcAttr lgAtcAttr) {
		this.lgAtcAttr = lgAtcAttr;
	}
	public void setNewBadge(boolean newBadge) {
		this.newBadge = newBadge;
	}
	public void setOpen(long open) {
		this.open = open;
	}
	public void setRegistered(long registered) {
		this.registered = registered;
	}
	public void setRevision(long revision) {
		this.revision = revision;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdated(long updated) {
		this.updated = updated;
	}
	
	/**
	 * open and close are left out, and the attribute holder is appended after the closing bracket
	 * through its own toString, printing null when none is set.
	 */
	public  String toString(){
		return "DocumentContent ["
						+ "id=" + this.id
						+ ", revision=" + this.revision
						+ ", registered=" + this.registered
						+ ", fmtRegistered=" + this.fmtRegistered
						+ ", updated=" + this.updated
						+ ", newBadge=" + this.newBadge
						+ ", title=" + this.title
						+ ", body=" + this.body
						+"]"
						+"lgAtcAttr:"+lgAtcAttr;
	}
	
	/**
	 * Document attributes: seven named string fields plus reserveMap for any other keys;
	 * reserveMap stays null until generateLgAtcAttr meets an extra key or a caller assigns it.
	 */
	public final static class LgAtcAttr{
		//LINE@特有項目noticeCategoryの値
		public String noticeCategory;
		//LINE@特有項目listDisplayTypeの値
		public String listDisplayType;
		//LINE@特有項目bannerImageUrl1の値
		public String bannerImageUrl1;
		//LINE@特有項目bannerImageUrl2の値
		public String bannerImageUrl2;
		//LINE@特有項目subTextの値
		public String subText;
		//LINE@特有項目linkTypeの値
		public String linkType;
		//LINE@特有項目landingUrlの値
		public String landingUrl;
		//基本項目以外のattrのキーと値を格納する map
		public HashMap<String, String> reserveMap;

		//LINE@内部用フィールド　（基本項目とその他のフィールドの区別のため）
		private HashMap<String, Object> basicFileds = new HashMap<String, Object>(7);
		
		
		
		/**
		 * Registers the seven fixed key names so generateLgAtcAttr can tell them from extra keys;
		 * only the keys are looked at. A new named field must be added here too, or its key would
		 * also be copied into reserveMap.
		 */
		public LgAtcAttr(){
			//基本フィールド登録
			basicFileds.put("noticeCategory", this);
			basicFileds.put("listDisplayType", this);
			basicFileds.put("bannerImageUrl1", this);
			basicFileds.put("bannerImageUrl2", this);
			basicFileds.put("subText", this);
			basicFileds.put("linkType", this);
			basicFileds.put("landingUrl", this);		
		}
		
		/**
		 * Returns null for a null object; otherwise optString turns a missing key into an empty
		 * string, so each named field comes back non-null.
		 */
		public static final LgAtcAttr generateLgAtcAttr(JSONObject jObj){
			if(jObj == null){
				return null;
			}
			LgAtcAttr lgAttr = new LgAtcAttr();
			//基本項目設定
			lgAttr.noticeCategory = jObj.optString("noticeCategory");
			lgAttr.listDisplayType = jObj.optString("listDisplayType");
			lgAttr.bannerImageUrl1 = jObj.optString("bannerImageUrl1");
			lgAttr.bannerImageUrl2 = jObj.optString("bannerImageUrl2");
			lgAttr.subText = jObj.optString("subText");
			lgAttr.linkType = jObj.optString("linkType");
			lgAttr.landingUrl = jObj.optString("landingUrl");
			
			
			//その他項目がある場合は reserveMapにセットしてrerturnする
			Iterator<String> ite = jObj.keys();
			while(ite.hasNext()){
				String key = ite.next();
				if(StringUtils.isNotEmpty(key) && !lgAttr.basicFileds.containsKey(key)){
					if(lgAttr.reserveMap == null){
						lgAttr.reserveMap = new HashMap<String, String>(3);
					}
					String value = jObj.optString(key);
					if(StringUtils.isNotEmpty(value)){
						lgAttr.reserveMap.put(key, value);
					}
				}
			}
			return lgAttr;
		}
		
		/**
		 * lgAttr must not be null, as its fields are read without a check. The seven named keys
		 * are written first, so a reserve entry with the same key overwrites one; a named field
		 * that is null is not written, because put with a null value removes the key.
		 */
		public static final JSONObject getJSON(LgAtcAttr lgAttr){
			JSONObject jObj = new JSONObject(); 
			try{
				//基本項目設定
				jObj.put("noticeCategory", lgAttr.noticeCategory);
				jObj.put("listDisplayType", lgAttr.listDisplayType);
				jObj.put("bannerImageUrl1", lgAttr.bannerImageUrl1);
				jObj.put("bannerImageUrl2", lgAttr.bannerImageUrl2);
				jObj.put("subText", lgAttr.subText);
				jObj.put("linkType", lgAttr.linkType);
				jObj.put("landingUrl", lgAttr.landingUrl);
				
				if(lgAttr.reserveMap != null){
					Set<String> set = lgAttr.reserveMap.keySet();
					for(String key : set){
						String value = lgAttr.reserveMap.get(key);
						if(StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)){
							jObj.put(key, value);
						}
					}
					
				}
			}catch(JSONException e){
				// On a JSONException the error is only logged and the object built so far is still
				// returned.
				Log.e("error", "getJSON:" + e);
			}
			// The full JSON is logged only in debug mode.
			if(LineNoticeConfig.isDebug()){
				Log.d("lan", "LgAtcAttr getJSON:"+jObj.toString());
			}
			return jObj;
		}
		
		/**
		 * Entries are joined without separators; reserve keys are sorted first so two maps with
		 * the same entries print in the same order.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			builder.append("noticeCategory :").append(noticeCategory);
			builder.append("listDisplayType :").append(listDisplayType);
			builder.append("bannerImageUrl1 :").append(bannerImageUrl1);
			builder.append("bannerImageUrl2 :").append(bannerImageUrl2);
			builder.append("subText :").append(subText);
			builder.append("linkType :").append(linkType);
			builder.append("landingUrl :").append(landingUrl);
			// A null map and an empty map both print as "reserveMap :{}", so the output does not
			// tell them apart.
			builder.append("reserveMap :").append("{");
			if(reserveMap!=null){
				Iterator<String> ite = this.reserveMap.keySet().iterator();
				ArrayList<String> list = new ArrayList<String>();
				while(ite.hasNext()){
					list.add(ite.next());
				}
				//比較のために、その場だけkeyをSortしてappend
				Collections.sort(list, new Comparator<String>() {
					@Override
					public int compare(String s1, String s2) {
						// Orders keys by ascending hashCode rather than alphabetically.
						return s1.hashCode()>s2.hashCode()?1:-1;
					}
				});
				for(String key : list){
					String value = this.reserveMap.get(key);
					builder.append(key).append(":").append(value);
				}
			}
			builder.append("}");
			builder.append("}");
			return builder.toString();
		}
	}
	
	/**
	 * Each call returns a fresh instance with the same sample values; the variants differ only in
	 * how much of the attribute holder is filled.
	 */
	public final static class Builder{
		public static DocumentContent build(){
			DocumentContent content = new DocumentContent();
			content.id = "123456";
			content.revision = 100L;
			content.registered = 200L;
			content.fmtRegistered = "300";
			content.updated = 400L;
			content.newBadge = true;
			content.title = "document title";
			content.body = "document body";
			content.open = 500L;
			content.close = 600L;
			return content;
		}

		/**
		 * reserveMap is left null here, so getJSON on these attributes writes just the seven named
		 * keys.
		 */
		public static DocumentContent buildAttri(){
			DocumentContent content = new DocumentContent();
			content.id = "123456";
			content.revision = 100L;
			content.registered = 200L;
			content.fmtRegistered = "300";
			content.updated = 400L;
			content.newBadge = true;
			content.title = "document title";
			content.body = "document body";
			content.open = 500L;
			content.close = 600L;
			
			content.lgAtcAttr = new DocumentContent.LgAtcAttr();
			content.lgAtcAttr.noticeCategory = "600";
			content.lgAtcAttr.listDisplayType = "700";
			content.lgAtcAttr.bannerImageUrl1 = "800";
			content.lgAtcAttr.bannerImageUrl2 = "900";
			content.lgAtcAttr.subText = "600";
			content.lgAtcAttr.linkType = "700";
			content.lgAtcAttr.landingUrl = "800";
			
			return content;
		}
		
		/**
		 * With three reserve entries, getJSON on these attributes yields ten keys: the seven named
		 * ones plus reserve1 to reserve3.
		 */
		public static DocumentContent buildAttriReserve(){
			DocumentContent content = new DocumentContent();
			content.id = "123456";
			content.revision = 100L;
			content.registered = 200L;
			content.fmtRegistered = "300";
			content.updated = 400L;
			content.newBadge = true;
			content.title = "document title";
			content.body = "document body";
			content.open = 500L;
			content.close = 600L;
			
			content.lgAtcAttr = new DocumentContent.LgAtcAttr();
			content.lgAtcAttr.noticeCategory = "600";
			content.lgAtcAttr.listDisplayType = "700";
			content.lgAtcAttr.bannerImageUrl1 = "800";
			content.lgAtcAttr.bannerImageUrl2 = "900";
			content.lgAtcAttr.subText = "600";
			content.lgAtcAttr.linkType = "700";
			content.lgAtcAttr.landingUrl = "800";
			content.lgAtcAttr.reserveMap = new HashMap<String, String>();
			content.lgAtcAttr.reserveMap.put("reserve1", "r100");
			content.lgAtcAttr.reserveMap.put("reserve2", "r200");
			content.lgAtcAttr.reserveMap.put("reserve3", "r300");
			
			return content;
		}
	}
	
}
