/*
 * Stand-in for Google Maps' LatLngBounds (see com.google.android.gms.maps.MapView).
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** Bounds whose west edge lies east of their east edge cross the 180th meridian. */
	public boolean contains(LatLng point) {
		boolean longitudeIn = southwest.longitude <= northeast.longitude
				? southwest.longitude <= point.longitude && point.longitude <= northeast.longitude
				: southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
		return longitudeIn && southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}
}
