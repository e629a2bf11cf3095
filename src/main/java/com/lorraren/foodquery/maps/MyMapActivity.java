package com.lorraren.foodquery.maps;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Bundle;
import android.util.Log;

import com.lorraren.foodquery.App;
import com.lorraren.foodquery.config.ActionInfo;
import com.lorraren.foodquery.config.ApplicationXmlParser;
import com.lorraren.foodquery.config.ConfigurationView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of the places in MapPointsItemizedOverlay.DB_CONTENTS_TABLE. The markers are loaded once the
 * map is ready and again after each drag, which the TouchableWrapper around the map reports.
 */
public class MyMapActivity extends Activity implements TouchableWrapper.UpdateMapAfterUserInterection, OnMapReadyCallback {

	MapView mMapView;
	GoogleMap mMap = null;
	MapPointsItemizedOverlay mOverlay;
	ConfigurationView mViewConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		ActionInfo actionInfo = (ActionInfo)this.getIntent().getSerializableExtra("_InterActivityData_");
		mViewConfig = new ApplicationXmlParser().getConfigEntry(actionInfo.get("_nextview_"));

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

		mOverlay = new MapPointsItemizedOverlay(MapPointsItemizedOverlay.DB_CONTENTS_TABLE, mViewConfig.get("datasource_columns"));

		TouchableWrapper touchableWrapper = new TouchableWrapper(this);
		mMapView = new MapView(this);
		mMapView.onCreate(savedInstanceState);
		touchableWrapper.addView(mMapView);
		setContentView(touchableWrapper);
		mMapView.getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		loadPoints();
	}

	@Override
	public void onUpdateMapAfterUserInterection() {
		loadPoints();
	}

	/**
	 * Replaces the markers by one per row of the points in the visible region, at the row's average
	 * position and titled by its first configured column. Without a cursor the markers stay.
	 */
	void loadPoints() {
		Cursor cursor = mOverlay.getItemsInRegion(mMap);
		if (cursor == null)
		{
			return;
		}
		mMap.clear();
		do
		{
			LatLng position = new LatLng(cursor.getDouble(cursor.getColumnIndex("avg(lat)")), cursor.getDouble(cursor.getColumnIndex("avg(lon)")));
			// the row is _id, lat, lon and then the configured columns
			mMap.addMarker(new MarkerOptions().position(position).title(cursor.getString(3)));
		} while (cursor.moveToNext());
		Log.d("jtc", "[" + getClass().getSimpleName() + "] Markers:" + cursor.getCount());
		cursor.close();
		((SQLiteCursor) cursor).getDatabase().close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
