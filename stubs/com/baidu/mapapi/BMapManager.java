// Stand-in for the Baidu map SDK's BMapManager: the SDK's engine handle; here it only keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}
}
