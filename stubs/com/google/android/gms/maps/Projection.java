/*
 * Stand-in for Google Maps' Projection (see MapView): the visible region of a Web Mercator map of
 * 256 dp tiles, centred on the camera's target, on a view of the given size in dp.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final VisibleRegion visibleRegion;

	Projection(CameraPosition camera, double width, double height) {
		double worldSize = 256 * Math.pow(2, camera.zoom);
		double x = (camera.target.longitude + 180) / 360 * worldSize;
		double sin = Math.sin(Math.toRadians(camera.target.latitude));
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		visibleRegion = new VisibleRegion(new LatLngBounds(
				toLatLng(x - width / 2, y + height / 2, worldSize),
				toLatLng(x + width / 2, y - height / 2, worldSize)));
	}

	private static LatLng toLatLng(double x, double y, double worldSize) {
		double longitude = Math.max(-180, Math.min(180, x / worldSize * 360 - 180));
		double n = Math.PI * (1 - 2 * Math.max(0, Math.min(worldSize, y)) / worldSize);
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), longitude);
	}

	public VisibleRegion getVisibleRegion() {
		return visibleRegion;
	}
}
