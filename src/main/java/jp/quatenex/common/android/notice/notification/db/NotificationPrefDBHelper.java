/*
 * SQLite store for banner images, keyed by image URL and notice id together.
 */
package jp.quatenex.common.android.notice.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps downloaded banner images, one row per image URL and notice id.
 */
public class NotificationPrefDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "lan_notification.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_BANNER_IMG = "banner_img";

	public NotificationPrefDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_BANNER_IMG
				+ " (url TEXT NOT NULL, noti_id INTEGER NOT NULL, img BLOB, PRIMARY KEY (url, noti_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and every stored image, then recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANNER_IMG);
		onCreate(db);
	}

	/**
	 * Writes the image for url and notiId, replacing an earlier one.
	 */
	public void insertBannerImg(String url, long notiId, byte[] img) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("noti_id", notiId);
		values.put("img", img);
		// Each insert opens the writable database and closes it afterwards, even when the insert
		// throws.
		SQLiteDatabase db = getWritableDatabase();
		try {
			// CONFLICT_REPLACE deletes any row with the same url and noti_id before inserting, so
			// each pair keeps one image.
			db.insertWithOnConflict(TABLE_BANNER_IMG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}
}
