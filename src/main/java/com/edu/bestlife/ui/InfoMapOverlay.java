/*
 * Baidu map ItemizedOverlay that only passes the default marker and map view to its superclass.
 */
package com.edu.bestlife.ui;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;

class InfoMapOverlay extends ItemizedOverlay {

	public InfoMapOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker, mapView);
	}
}
