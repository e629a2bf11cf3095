/*
 * Stand-in for Google Maps' Marker (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

/**
 * Immutable here, unlike Google Maps' settable markers.
 */
public final class Marker {

	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
