// Stand-in for the Baidu map SDK's Overlay: the base of everything kept in MapView.getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
