/*
 * Creates one map engine manager when the process starts and keeps it in a public field that other
 * code can reach through the Application.
 */
package com.edu.bestlife.ui;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 应用入口, 持有地图引擎管理类
 */
public class DemoApplication extends Application {

	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created after super.onCreate so the Application context is ready.
		mBMapManager = new BMapManager(this);
	}
}
