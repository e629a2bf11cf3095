package com.lorraren.foodquery.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * The library's helper, which copies assets/databases/name into place the first time the database
 * is opened.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

	/**
	 * With copyNow the database is opened here, so it is copied into place at once.
	 */
	public SQLiteAssetHelper(Context context, String name, CursorFactory factory, int version, boolean copyNow) {
		super(context, name, factory, version);
		if (copyNow) {
			getReadableDatabase();
		}
	}
}
