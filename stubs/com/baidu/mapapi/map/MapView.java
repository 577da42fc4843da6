// Stand-in for the Baidu map SDK's MapView: a plain View (no map tiles are drawn) that a layout can hold,
// with its controller and the list of overlays.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends View {

	private static final String KEY_ZOOM = "mapview_zoom";
	private static final String KEY_LAT = "mapview_lat";
	private static final String KEY_LON = "mapview_lon";

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_ZOOM, controller.zoom);
		if (controller.center != null) {
			outState.putInt(KEY_LAT, controller.center.getLatitudeE6());
			outState.putInt(KEY_LON, controller.center.getLongitudeE6());
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		controller.zoom = savedInstanceState.getInt(KEY_ZOOM, controller.zoom);
		if (savedInstanceState.containsKey(KEY_LAT)) {
			controller.center = new GeoPoint(savedInstanceState.getInt(KEY_LAT),
					savedInstanceState.getInt(KEY_LON));
		}
		refresh();
	}
}
