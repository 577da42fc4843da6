/*
 * A MapView subclass that adds both standard constructors, so it can be built from code or from a
 * layout.
 */
package com.edu.bestlife.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

/**
 * 路线地图, 持有当前的弹出泡泡图层
 */
public class MyRouteMapView extends MapView {

	/**
	 * Static, so one popup overlay reference is shared by all instances and outlives any single
	 * map view.
	 */
	static PopupOverlay pop = null;

	public MyRouteMapView(Context context) {
		super(context);
	}

	public MyRouteMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
