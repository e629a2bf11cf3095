/*
 * Replacement for CommonsWare's LoaderEx SQLiteCursorLoader, which no registry here serves: a small
 * working loader with only what the app calls. When it starts loading it runs its raw query on the
 * helper's database and delivers the cursor.
 */
package com.commonsware.cwac.loaderex;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteCursorLoader extends Loader<Cursor> {

	private final SQLiteOpenHelper db;
	private final String rawQuery;
	private final String[] args;
	private Cursor cursor = null;

	public SQLiteCursorLoader(Context context, SQLiteOpenHelper db, String rawQuery, String[] args) {
		super(context);
		this.db = db;
		this.rawQuery = rawQuery;
		this.args = args;
	}

	@Override
	protected void onStartLoading() {
		if (cursor == null) {
			cursor = db.getReadableDatabase().rawQuery(rawQuery, args);
			// fills the cursor's window while the database is open
			cursor.getCount();
		}
		deliverResult(cursor);
	}
}
