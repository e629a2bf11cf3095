package com.lorraren.foodquery.search;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.lorraren.foodquery.App;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.db.SQLiteAssetHelper;

/**
 * Serves search suggestions by running the SEARCH_VIEW sql_query_suggestion from configuration,
 * with the typed text in place of SEARCHBOX_QUERY.
 */
public class SearchSuggestionsProvider extends ContentProvider{

	public static final String BASE_DATA_NAME = "search_suggest_query";

	/** Opened on the first query and kept, so every suggestion cursor reads the same database. */
	SQLiteAssetHelper db;

	public SearchSuggestionsProvider() {
	}
	
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Log.w("jtc", getClass().getSimpleName() + " ContentProvider URI:"+uri.toString());
		
		String query = new ApplicationXmlParser().getConfigEntry("SEARCH_VIEW").get("sql_query_suggestion");
		// The last path segment is the typed text. It is lowercased before substitution.
		String searchPattern = uri.getLastPathSegment().toLowerCase();
		// escape single quotes so the input stays inside its SQL string literal
		query = query.replace("SEARCHBOX_QUERY", searchPattern.replace("'", "''")).replaceAll("  "," ");
		Log.w("jtc", getClass().getSimpleName() + " Query suggestion from config:"+query);

		// get icons from ids for each suggestion
		if (query.contains(" as suggest_icon_1")){
			String[] split = query.split(" ");
			String iconName = "";
			// Scans tokens from the end for "<expr> as suggest_icon_1". Splitting on single spaces
			// means "as" must be surrounded by exactly one space.
			for (int i=split.length-1; i >= 2; i--) {
				if (split[i].contains("suggest_icon_1") && split[i - 1].equals("as") && split[i - 2].contains("'")) {
					// A quoted literal such as 'x.png' is replaced by the drawable id of the name
					// before the first dot. The literal must contain a dot. getIdentifier yields 0
					// when no such drawable exists.
					iconName = split[i - 2].replace("'", "");
					int resID = App.getContext().getResources().getIdentifier(iconName.substring(0, iconName.indexOf(".")),
							"drawable", App.getContext().getPackageName());
					query = query.replace("'" + iconName + "'", String.valueOf(resID));
					query = query.replace(iconName, String.valueOf(resID));

				}
				else if (split[i].contains("suggest_icon_1") &&  split[i - 1].equals("as") && !split[i - 2].contains("'")){
					// An unquoted expression is a column. Where it is aliased as the icon, it is prefixed
					// with an android.resource drawable URI so each row's value becomes an icon URI.
					iconName = split[i - 2].trim();
					String imgSchemeRes =	"'android.resource://" +
							App.getContext().getApplicationContext().getPackageName() + "/drawable/'" + "||" + iconName;
					query = query.replace(iconName + " as suggest_icon_1", imgSchemeRes + " as suggest_icon_1");
				}
			}

			Log.w("jtc", getClass().getSimpleName() + " iconName:"+iconName);
		}

		Log.w("jtc", getClass().getSimpleName() + " Query suggestion from config:"+query);


		if (db == null) db = new SQLiteAssetHelper(App.getContext(), "kondordb", null, 1, true);
		SQLiteDatabase mainDB = db.getReadableDatabase();
		// The cursor is returned open to the caller.
		Cursor cursor = mainDB.rawQuery(query, null);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
		return 0;
	}
}
