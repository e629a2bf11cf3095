/*
 * Stand-in for Google Maps' GoogleMap (see MapView): it keeps the camera that is set on it and the
 * markers that are added, and draws nothing.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final View view;
	private final List<Marker> markers = new ArrayList<Marker>();
	/** A new map shows the whole world. */
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);

	GoogleMap(View view) {
		this.view = view;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.camera;
	}

	/** The region that the camera shows on the map view, at its current size. */
	public Projection getProjection() {
		float density = view.getResources().getDisplayMetrics().density;
		return new Projection(camera, view.getWidth() / density, view.getHeight() / density);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** The stand-in's own: the markers on the map, where the real map shows them on screen. */
	public List<Marker> getMarkers() {
		return markers;
	}
}
