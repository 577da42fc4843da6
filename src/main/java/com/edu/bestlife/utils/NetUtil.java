/*
 * Reports network connectivity and whether GPS is on, using system services. isNetUseful gets its
 * context from MainActivity.mContext, while isGpsEnable uses the context the caller passes.
 */
package com.edu.bestlife.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.edu.bestlife.ui.MainActivity;

/**
 * 网络与GPS状态
 */
public class NetUtil {

	/**
	 * 网络是否可用, 通过MainActivity.mContext获取系统服务
	 */
	public static boolean isNetUseful() {
		ConnectivityManager manager = (ConnectivityManager) MainActivity.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable; a network that exists but is
		// not connected also gives false.
		return info != null && info.isConnected();
	}

	/**
	 * GPS是否打开
	 */
	public static boolean isGpsEnable(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Checks only the GPS provider; network-based location is not considered.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
