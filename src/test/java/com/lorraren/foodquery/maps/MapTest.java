/*
 * Checks the markets map against the bundled database: how many clusters each zoom gives, which
 * markers a drag loads, and when the overlay skips its region query. openMap idles the main looper
 * so the map's asynchronous setup and first marker load have run before a test reads mMap. Drags
 * go through the TouchableWrapper around the map view, as a finger's events would.
 */
package com.lorraren.foodquery.maps;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorraren.foodquery.MainActivityGrid;
import com.lorraren.foodquery.Screens;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	static final LatLng SAN_MIGUEL = new LatLng(40.41540, -3.70898);

	MyMapActivity openMap() {
		MainActivityGrid grid = (MainActivityGrid) Screens.start();
		Screens.tapIcon(grid, "map");
		MyMapActivity map = (MyMapActivity) Screens.next();
		shadowOf(map.getMainLooper()).idle();
		return map;
	}

	/** A touch held 300 ms on the map, then released: a drag. */
	void drag(MyMapActivity map) {
		// MyMapActivity adds the map view as the wrapper's only child, so its parent is the
		// wrapper that reports drags.
		TouchableWrapper wrapper = (TouchableWrapper) map.mMapView.getParent();
		long down = SystemClock.uptimeMillis();
		wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Advancing the looper clock 300 ms between down and up makes the touch a drag;
		// tapDoesNotReloadMarkers releases after 100 ms and expects no reload.
		shadowOf(map.getMainLooper()).idleFor(Duration.ofMillis(300));
		wrapper.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
	}

	List<String> titles(GoogleMap map) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMarkers()) {
			titles.add(marker.getTitle());
		}
		// Marker order is not part of the expectation, so titles are sorted before they are
		// compared.
		titles.sort(null);
		return titles;
	}

	int rows(Cursor cursor) {
		// getItemsInRegion returns null when it runs no query, which counts here as no rows.
		return cursor == null ? 0 : cursor.getCount();
	}

	@Test
	public void mapOpensWithOneClusterPerCity() {
		MyMapActivity map = openMap();

		assertEquals("Food markets", map.getTitle().toString());
		// the world view groups the places to a tenth of a degree: Madrid, Barcelona and London
		List<Marker> markers = map.mMap.getMarkers();
		assertEquals(3, markers.size());
		// loadPoints places each marker at its row's avg(lat), so Madrid's marker sits at the mean
		// of its four markets; 1e-9 allows for rounding.
		double madridLatitude = (40.41540 + 40.41083 + 40.41225 + 40.42125) / 4;
		boolean madrid = false;
		for (Marker marker : markers) {
			madrid |= Math.abs(marker.getPosition().latitude - madridLatitude) < 1e-9;
		}
		assertEquals(true, madrid);
	}

	@Test
	public void dragOverCityShowsItsPlacesAndDragOverEmptyRegionShowsNone() {
		MyMapActivity map = openMap();
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 16));
		// At zoom 16 each market is its own marker, so the four Madrid titles appear once the drag
		// reloads.
		drag(map);

		assertEquals(List.of("Mercado de Antón Martín", "Mercado de San Antón", "Mercado de San Miguel", "Mercado de la Cebada"),
				titles(map.mMap));

		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.0, -5.0), 16));
		drag(map);
		// No market lies near (40.0, -5.0); markers kept from before may remain, but none may lie
		// in view.
		for (Marker marker : map.mMap.getMarkers()) {
			assertFalse(map.mMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition()));
		}
	}

	@Test
	public void markersStayWhenTheDatabaseCannotOpen() {
		MyMapActivity map = openMap();
		File database = map.getDatabasePath("kondordb");
		// A directory where the database file was makes opening fail; loadPoints then gets no
		// cursor and keeps the world view's three markers.
		assertTrue(database.delete() && database.mkdir());
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 16));
		drag(map);

		assertEquals(3, map.mMap.getMarkers().size());
	}

	@Test
	public void tapDoesNotReloadMarkers() {
		MyMapActivity map = openMap();
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 16));
		TouchableWrapper wrapper = (TouchableWrapper) map.mMapView.getParent();
		long down = SystemClock.uptimeMillis();
		wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Released 100 ms after it went down, this touch is a tap, so the three markers stay.
		wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));

		assertEquals(3, map.mMap.getMarkers().size());
	}

	@Test
	public void clustersGrowSmallerAsZoomGrows() {
		MyMapActivity map = openMap();
		MapPointsItemizedOverlay overlay = map.mOverlay;

		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 10));
		// At zoom 10 the four Madrid markets fall into one cluster; at 14 each is its own row.
		assertEquals(1, rows(overlay.getItemsInRegion(map.mMap)));
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 14));
		assertEquals(4, rows(overlay.getItemsInRegion(map.mMap)));
	}

	@Test
	public void smallPanAtHighZoomSparesTheQuery() {
		MyMapActivity map = openMap();
		MapPointsItemizedOverlay overlay = map.mOverlay;

		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SAN_MIGUEL, 16));
		assertNotNull(overlay.getItemsInRegion(map.mMap));
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.4164, -3.7080), 16));
		// This small pan at the same zoom stays inside the bounds cached by the previous query, so
		// no cursor comes back.
		assertNull(overlay.getItemsInRegion(map.mMap));
		// out of the cached bounds, the places there are queried again
		map.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.38170, 2.17167), 16));
		assertEquals(3, rows(overlay.getItemsInRegion(map.mMap)));
	}
}
