// Stand-in for the Baidu map SDK's MapController: keeps the zoom and centre of its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;
	int zoom;
	GeoPoint center;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
		mapView.refresh();
	}

	public void enableClick(boolean enable) {
	}

	/** No animation here: the centre moves at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
