// Stand-in for the Baidu map SDK's PopupOverlay: the popup bubble of a map. This stand-in never shows one,
// so hiding it has nothing to do.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void hidePop() {
	}
}
