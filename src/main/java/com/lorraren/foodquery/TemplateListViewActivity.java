package com.lorraren.foodquery;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.lorraren.foodquery.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

/**
 * List of all rows of the configured query, each bound through the row layout named in the
 * configuration. The rows are indexed on the first datasource column for fast scroll, and a tap
 * hands that column's value to the view's "ANY" action.
 */
public class TemplateListViewActivity extends ListActivity {

	private SQLiteAssetHelper dbHelper = null;

	ActionInfo mActionInfo;
	String mViewId="";
	ConfigurationView mViewConfig;
	String[] mProjection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		mActionInfo = (ActionInfo)this.getIntent().getSerializableExtra("_InterActivityData_");
		mViewId= mActionInfo.get("_nextview_");

		ApplicationXmlParser xml=new ApplicationXmlParser();
		mViewConfig= xml.getConfigEntry(mViewId);

		//Set the view title using the global context.
		int titleId = App.getContext().getResources().getIdentifier(mViewConfig.get("title"),  "string",App.getContext().getPackageName());
		if (titleId!=0)
		{
			setTitle(titleId);
		}
		else
		{
			//No matching string resource, leave the title empty
			setTitle("");
		}

		// Ads load unless the view's "pub" attribute is exactly "no".
		AdView adView = (AdView) this.findViewById(R.id.adView);
		if (mViewConfig.get("pub").equals("no"))
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			adView.loadAd(new AdRequest.Builder().build());
		}

		//Resolve the row layout resource named in the configuration.
		int rowLayoutId = App.getContext().getResources().getIdentifier(mViewConfig.get("layout"),  "layout",App.getContext().getPackageName());
		String sqlQuery = mViewConfig.get("sql_query");
		mProjection = mViewConfig.get("datasource_columns").replaceAll("\\s","").split(",");
		int[] layElementsId = Utils.getResIdsFromNames(mViewConfig.get("datasource_layout_map").replaceAll("\\s","").split(","));

		Log.d("jtc","[" + this.getClass().getSimpleName() + "] Starting view:" + mViewId + "\nSqlQuery:[" + sqlQuery + "]\nprojection:" + Arrays.toString(mProjection));

		dbHelper= new SQLiteAssetHelper(this, "kondordb", null, 1,true);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sqlQuery, null);

		// changeCursor builds the adapter's fast scroll index on the first datasource column
		FastScrollAdapter adapter = new FastScrollAdapter(this, rowLayoutId, null, mProjection, layElementsId, 0, mProjection[0]);
		adapter.changeCursor(cursor);
		setListAdapter(adapter);
		getListView().setFastScrollEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = (Cursor) l.getItemAtPosition(position);
		String data = cursor.getString(cursor.getColumnIndex(mProjection[0]));
		Log.d("jtc","[" + this.getClass().getSimpleName() + "] Item clicked position:" + position + ", data:" + data);
		LauncherActivity.onNewActionProxy(mViewId, "ANY", data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_grid_menu, menu);
		return true;
	}
}
