/*
 * Shows search results for text typed in the search box, and passes chosen suggestions or results
 * on to other screens. handleIntent rereads the SEARCH_VIEW configuration on each intent and shows
 * or hides the ad. It then either runs a search for ACTION_SEARCH or forwards a tapped suggestion
 * for ACTION_VIEW and finishes. doMySearch builds a SimpleCursorAdapter from the configured
 * columns and layout views and starts loader 0 with the final SQL; the three loader callbacks move
 * the resulting cursor into that adapter. mViewId and mViewConfig are set by handleIntent and read
 * later by doMySearch and onListItemClick.
 */
package com.lorraren.foodquery.search;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.commonsware.cwac.loaderex.SQLiteCursorLoader;
import com.lorraren.foodquery.App;
import com.lorraren.foodquery.LauncherActivity;
import com.lorraren.foodquery.R;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.lorraren.foodquery.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchableActivity extends ListActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * The helper the loader reads from; doMySearch creates a new one for every search.
	 */
	private SQLiteAssetHelper db = null;
	private SimpleCursorAdapter mSCAdapter = null;
	private SQLiteCursorLoader loader = null;
	ConfigurationView mViewConfig;

	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String PREFS_SEARCH_VIEWID = "viewId";
	/**
	 * The target view id for forwarded actions. It starts as the configured SEARCH_VIEW id and is
	 * overwritten by the part before '=' of a composite value.
	 */
	String mViewId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_layout);
		handleIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with the intent handled below when
		// the activity is reused.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		
		String queryAction = intent.getAction();
		Log.e("jtc", "["+ getClass().getSimpleName() + "] handleIntent Received intent:"+queryAction);
		
		// Because the configuration is reread on every intent, each new intent resets mViewId to
		// the configured id before it is parsed.
		mViewConfig = new ApplicationXmlParser().getConfigEntry("SEARCH_VIEW");
		mViewId = mViewConfig.get("id");
				
		// show or hide ad if proposed in configuration
		Log.e("jtc", "["+ getClass().getSimpleName() + "] Pub:"+mViewConfig.get("pub"));
		// Only the exact value "no" hides the ad; any other value builds a request and loads one.
		if (mViewConfig.get("pub").equals("no")){
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
		else{
			AdView mAdView = (AdView) findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		}
		
		if (Intent.ACTION_SEARCH.equals(queryAction)) {
	        String query = intent.getStringExtra(SearchManager.QUERY);
			doMySearch(query);
		} 
		else if (Intent.ACTION_VIEW.equals(queryAction)) {
			Uri detailUri = intent.getData();
			String actionData = detailUri.getLastPathSegment();

			// composite suggestion in the form "viewId=data"
			if (actionData.contains("=")){
				mViewId = actionData.split("=")[0];
				// The two-part limit keeps any later '=' in the data: "recipes=id=7" gives mViewId
				// "recipes" and data "id=7".
				actionData = actionData.split("=", 2)[1];
				Log.i("jtc", "["+ getClass().getSimpleName() + "] Composite Suggestion. Parsed searchViewId:"+ mViewId +
						", parsedData:"+actionData);
			}
			else{
				Log.i("jtc", "["+ getClass().getSimpleName() + "] suggestion selected:"+actionData+", mViewId:"+mViewId);
			}
			String action = "ANY";
			// start activity that is proposed in suggestion's configuration
			LauncherActivity.onNewActionProxy(mViewId, action, actionData);
			// The activity finishes right after forwarding, so a tapped suggestion never shows
			// this list.
			finish();
		}
	}

	private void saveSearchView(String viewId) {
		Log.i("jtc", "["+ getClass().getSimpleName() + "] Saving search view:"+ viewId);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_SEARCH_VIEWID, viewId);
		// commit() writes the id under PREFS_SEARCH_VIEWID synchronously before returning.
		editor.commit();
	}
	
	private void doMySearch(String searchBoxQuery) {
		
		Log.i("jtc", "["+ getClass().getSimpleName() + "] Received search query:"+ searchBoxQuery);
		String queryConfig = mViewConfig.get("sql_query");
		Log.i("jtc", "["+ getClass().getSimpleName() + "] Query from configuration.xml:"+ queryConfig);

		
		// get datasource_columns into array
		String colStr = mViewConfig.get("datasource_columns");
		// This removes all whitespace, not only spaces, so "name, price" becomes "name,price"
		// before the split.
		String stripped = colStr.replaceAll("\\s", "");	// remove spaces
		String[] splitted = stripped.split(",");
		List<String> dbColumns = new ArrayList<>();
		dbColumns.addAll(Arrays.asList(splitted));
		// The extra HELPERCOLUMN is paired by position with SEARCH_LAYOUT_EMPTY below, so each row
		// carries the hidden value that onListItemClick reads back.
		dbColumns.add("HELPERCOLUMN");
		
		// get layout ids from configuration into array
		colStr = mViewConfig.get("datasource_layout_map");
		stripped = colStr.replaceAll("\\s", "");	// remove spaces
		splitted = stripped.split(",");
		List<String> layoutElements = new ArrayList<>();
		layoutElements.addAll(Arrays.asList(splitted));
		layoutElements.add("SEARCH_LAYOUT_EMPTY");
		
		// check if arrays of ids and columns are same length
		if (dbColumns.size() != layoutElements.size())
			Log.e("jtc", "["+ getClass().getSimpleName() + "] Number of columns and layout elements in configuration must equal");

		// Names resolve to view ids in the same order, so column i binds to layoutMap[i]; [name,
		// price, HELPERCOLUMN] pairs with [tv_name, tv_price, SEARCH_LAYOUT_EMPTY]. A size
		// mismatch is only logged above, and the adapter is still built.
		int[] layoutMap = Utils.getResIdsFromNames(layoutElements.toArray(new String[layoutElements.size()]));
		Log.e("jtc", "["+ getClass().getSimpleName() + "] layoutMap:"+layoutElements + "  dbColumns:"+dbColumns);
		
		// get specified in configuration layout and inflate into actual layout
		String xmlLayout = mViewConfig.get("layout");
		int layoutResId = App.getContext().getResources().getIdentifier(xmlLayout, "layout", App.getContext().getPackageName());
		// The adapter starts without a cursor; the loader supplies one in onLoadFinished.
		mSCAdapter = new SimpleCursorAdapter(this, layoutResId, null, dbColumns.toArray(new String[dbColumns.size()]), layoutMap,
				SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		db = new SQLiteAssetHelper(this, "kondordb", null, 1, true);
		
		// replace query with search box input if such placeholder exists; single quotes are escaped
		if (queryConfig.contains("SEARCHBOX_QUERY"))
			queryConfig = queryConfig.replace("SEARCHBOX_QUERY", searchBoxQuery.replace("'", "''"));

		Log.i("jtc", "["+ getClass().getSimpleName() + "]  Final Query:"+ queryConfig);
		Bundle args = new Bundle();
		// The SQL reaches onCreateLoader in this bundle under the "sqlquery" key.
		args.putString("sqlquery", queryConfig);
		mSCAdapter.setViewBinder(new CustomViewBinder());
		setListAdapter(mSCAdapter);
		// restartLoader discards any earlier loader with id 0, so each new search replaces the
		// previous results instead of rerunning the old query.
		getLoaderManager().restartLoader(0, args, this);
		db.close();
	}

	@Override
	public void onBackPressed() {
		Log.e("jtc", "["+ getClass().getSimpleName() + "] onBackPressed");
		finish();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// retrieve data of clicked view
		int resIdLayoutElement = Utils.getResIdsFromNames(new String[]{"SEARCH_LAYOUT_EMPTY"})[0];
		// The value comes from the hidden SEARCH_LAYOUT_EMPTY view that doMySearch binds to
		// HELPERCOLUMN.
		String actionData = ((TextView) v.findViewById(resIdLayoutElement)).getText().toString();

		Log.d("jtc", "[" + getClass().getSimpleName() + "] layoutElement:SEARCH_LAYOUT_EMPTY, actionData:" + actionData);

		// composite search result in the form "viewId=data"
		if (actionData.contains("=")){
			// Only composite values act on a click; a value without '=' is logged and nothing else
			// happens.
			mViewId = actionData.split("=")[0];
			actionData = actionData.split("=", 2)[1];
			Log.i("jtc", "["+ getClass().getSimpleName() + "] Composite Search. Parsed searchViewId:"+ mViewId +
					", parsedData:"+actionData);
			String action = "ANY";

			// launch data view when clicked assuming this is the desired action for search view
			LauncherActivity.onNewActionProxy(mViewId, action, actionData);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		String sqlquery = (String) args.get("sqlquery");
		Log.d("jtc", "["+ getClass().getSimpleName() + "] onCreateLoader called with Sql query:"+ sqlquery);
		// The search text is already spliced into the SQL, so the loader runs the raw query
		// against db with no selection arguments.
		this.loader = new SQLiteCursorLoader(this, db, sqlquery, null);
		return this.loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		Log.w("jtc", "["+ getClass().getSimpleName() + "] onLoadFinished called!");
		this.loader = (SQLiteCursorLoader) loader;
		// changeCursor swaps in the new cursor and closes the previous one.
		mSCAdapter.changeCursor(c);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.w("jtc", "["+ getClass().getSimpleName() + "] onLoaderReset called!");
		// Clearing the cursor here stops the adapter from reading one the loader is about to
		// close.
		mSCAdapter.changeCursor(null);
	}

	/**
	 * Sets an image view from a drawable name stored in its column. Returning false for every
	 * other view lets SimpleCursorAdapter apply its default text binding.
	 */
	private class CustomViewBinder implements SimpleCursorAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
			// views other than images are left to the default binding
			boolean binded = false;
			
			if (view instanceof ImageView){
				// imageName is stored in cursor, and view requires a resource id
				String imageName= cursor.getString(columnIndex);
				((ImageView)view).setImageResource(App.getDrawableResouceByName(imageName));
				binded = true;
			}
			return binded;
		}
	}
}
