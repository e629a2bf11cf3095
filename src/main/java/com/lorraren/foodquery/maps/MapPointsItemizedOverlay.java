package com.lorraren.foodquery.maps;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.lorraren.foodquery.App;
import com.lorraren.foodquery.db.SQLiteAssetHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Loads map points for the visible region and clusters them by rounding coordinates in SQL.
 * Coarser rounding at lower zoom gives fewer, larger clusters.
 */
public class MapPointsItemizedOverlay {

	String mMapTableInDb;
	String mMapDbColumns;
	/**
	 * At or above this zoom, the database is queried only when the view leaves the cached bounds.
	 * Below it, every call queries.
	 */
	static final double ZOOM_FIX = 16;
	
	public static final String DB_CONTENTS_TABLE = "tb_contents";

	public MapPointsItemizedOverlay(){}
	
	public MapPointsItemizedOverlay(String mapTableInDb, String mapDbColumns){
		this.mMapTableInDb = mapTableInDb;
		this.mMapDbColumns = mapDbColumns;
		
		// remove trailing comma from columns to return from db
		if (mMapDbColumns.endsWith(",")){
			// The columns are spliced in before ", avg(lat)". A trailing comma would give ",," and
			// a SQL syntax error. Example: "name,addr," becomes "name,addr".
			mMapDbColumns = mMapDbColumns.substring(0, mMapDbColumns.length() - 1);
		}
	}
	
	Handler mHandler = new Handler();
	Runnable runner = new Runnable(){
		@Override
		public void run() {
			
		}
	};
	
	/**
	 * Starts as a zero-size box at (0,0). The first high-zoom call finds the view outside it and
	 * queries, unless a corner lies exactly at (0,0).
	 */
	LatLngBounds mBounds = new LatLngBounds(new LatLng(0,0), new LatLng(0,0));
	double mCurrentZoom = -1;


	/** Returns a cursor with the points of the visible map region, or null.*/
	public Cursor getItemsInRegion(GoogleMap  googleMap) {

		Cursor returnCursor = null;
		
		if (googleMap ==null){
			Log.e("jtc", "[" + getClass().getSimpleName() + ":getItemsInRegion] GoogleMap object is null");
			return returnCursor;
		}
		
		// get coords of visible region
		VisibleRegion vr = googleMap.getProjection().getVisibleRegion();
		LatLngBounds visibleBounds = vr.latLngBounds;
		
		double leftLon = vr.latLngBounds.southwest.longitude;
		double bottomLat = vr.latLngBounds.southwest.latitude;
		double topLat = vr.latLngBounds.northeast.latitude;
		double rightLon = vr.latLngBounds.northeast.longitude;


		Log.e("jtc", "[" + getClass().getSimpleName() + ":getItemsInRegion] VisibleRegion " + visibleBounds);

		boolean zoomChanged = false, updatePoints = false;
		double zoom = googleMap.getCameraPosition().zoom;

		int SQUARE_BASE=1,SQUARE_HEIGHT=1;	// this is the size of the marker cluster, it is dynamically increased with zoom
		// Refresh if either visible corner falls outside the cached bounds.
		updatePoints |= !mBounds.contains(vr.latLngBounds.northeast);
		updatePoints |= !mBounds.contains(vr.latLngBounds.southwest);
		
		// if zoomed in and moved to new region always get new points
		if (zoom >= ZOOM_FIX & updatePoints){
			
			Log.e("jtc", "[" + getClass().getSimpleName() + ":getItemsInRegion] Getting all points from db" +
					"\nzoomChanged:"+zoomChanged+", updatePoints:"+updatePoints);
			
			// Pads every side by 0.01 degrees so small pans stay inside the cached bounds without
			// a query. Example: topLat 40.50 becomes 40.51.
			float addSize = 0.01F;
			topLat+=addSize; rightLon+=addSize; bottomLat-=addSize; leftLon-=addSize;
			mBounds = new LatLngBounds(new LatLng(bottomLat, leftLon), new LatLng(topLat, rightLon));
			
			Log.e("jtc", "[" + getClass().getSimpleName() + ":getItemsInRegion] new bounds:"+mBounds.toString());
			
			// Rounding to 8 decimals groups only nearly identical coordinates, so points come back
			// essentially unclustered.
			SQUARE_BASE=8;SQUARE_HEIGHT=8;
			
			// get all points within selected bounds. Even if they are not currently visible
			returnCursor = getPointsInRegion(rightLon, leftLon, topLat, bottomLat, SQUARE_HEIGHT, SQUARE_BASE);
		}
		else if (zoom < ZOOM_FIX){
			// The camera zoom is a float, so these exact checks match only whole zoom levels.
			// Fractional zooms and zooms below 8 keep the default 1,1. With 0, longitude is
			// rounded to whole degrees.
			if (zoom == 14){SQUARE_BASE=3;SQUARE_HEIGHT=2;} // found by experimentation 
			else if (zoom == 15){SQUARE_BASE=3;SQUARE_HEIGHT=3;} // found by experimentation
			else if (zoom == 13 | zoom == 12){SQUARE_BASE=3;SQUARE_HEIGHT=2;} // found by experimentation
			else if (zoom == 11){SQUARE_BASE=2;SQUARE_HEIGHT=1;} // found by experimentation
			else if (zoom == 10){SQUARE_BASE=1;SQUARE_HEIGHT=1;} // found by experimentation
			else if (zoom == 8){SQUARE_BASE=0;SQUARE_HEIGHT=1;} // found by experimentation
			else if (zoom == 9){SQUARE_BASE=1;SQUARE_HEIGHT=1;} // found by experimentation
			
			// get all points within selected bounds. Even if they are not currently visible
			returnCursor = getPointsInRegion(rightLon, leftLon, topLat, bottomLat, SQUARE_HEIGHT, SQUARE_BASE);
		}
		if (returnCursor != null)
			Log.d("jtc", "[" + getClass().getSimpleName() + "::getItemsInRegion] Items picked from db="+returnCursor.getCount());
		
		return returnCursor;
	}
	
	/** Does actual retrieval of points from db table.	*/
	private Cursor getPointsInRegion(double rightLon, double leftLon,
										double topLat, double bottomLat,
										int SQUARE_HEIGHT, int SQUARE_BASE) {

		String right = Double.toString(rightLon);
		String left = Double.toString(leftLon);
		String up = Double.toString(topLat);
		String down = Double.toString(bottomLat);
		
		// this is just avg to show average lon for proximity purposes
		String QUERY = null;

		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
	        SQLiteAssetHelper dbHelper = new SQLiteAssetHelper(App.getContext(), "kondordb", null, 1, true);
			db = dbHelper.getReadableDatabase();
			// Each group is one grid cell of ROUND(lat,h), ROUND(lon,b), and avg(lat), avg(lon)
			// give its centre. Example: with h=2, latitudes 40.123 and 40.118 both fall in 40.12.
			// lon is cast so it compares as a number even if stored as text.
			QUERY =  "SELECT _id,lat,lon,"+mMapDbColumns+", avg(lat), avg(lon) " + " FROM "  +  mMapTableInDb +
					" WHERE lat>" + down + " AND lat<" + up +
					" AND CAST(lon AS REAL)>" + left + " AND CAST(lon AS REAL)<" + right +
					" GROUP BY ROUND(lat," + SQUARE_HEIGHT + "), ROUND(lon," + SQUARE_BASE + ") ";
			Log.e("jtc", "[" + getClass().getSimpleName() + "::getItemsInRegion] QUERY=" + QUERY);
			cursor = db.rawQuery(QUERY, null);
			// A cursor is returned only when it has at least one row, already positioned on the
			// first, and its database stays open for it: the caller closes both. An empty result
			// is closed and yields null.
			if (cursor!=null && cursor.moveToFirst()) return cursor;
			else Log.e("jtc", "[" + getClass().getSimpleName() + "::getItemsInRegion] cursor is empty !");
			cursor.close();
		}catch(Exception e){ e.printStackTrace(); return cursor; }
		finally{
			if (db != null && (cursor == null || cursor.isClosed())) db.close();
		}
		return null;
	}
	
}
