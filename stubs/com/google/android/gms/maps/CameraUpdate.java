/*
 * Stand-in for Google Maps' CameraUpdate (see MapView).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

	final CameraPosition camera;

	CameraUpdate(CameraPosition camera) {
		this.camera = camera;
	}
}
