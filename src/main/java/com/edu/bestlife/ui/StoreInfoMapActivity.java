/*
 * Plots a route on a map from the device's last GPS fix to a store whose latitude and longitude
 * arrive as intent extras, by car, transit or on foot. onCreate prepares the map, the popup layer
 * and an asynchronous search listener, reads both points into myCenter and endRoute, and starts a
 * driving search. The three buttons reuse those two stored points to search again in another mode.
 * SearchButtonProcess checks both points and issues the search. Each successful callback replaces
 * every overlay with the first returned route and records searchType, route or transit, and
 * nodeIndex.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.NetUtil;

public class StoreInfoMapActivity extends Activity {

	private Button btnByCar, btnByBus, btnByWalk;
	/**
	 * Starts at -2 before any search; a driving or walking result sets it to -1 and a transit
	 * result sets it to 0.
	 */
	int nodeIndex = -2;
	MKRoute route = null;
	TransitOverlay transit = null;
	/**
	 * Set by the result callbacks as 0 for driving, 1 for transit and 2 for walking, unlike the
	 * 1/2/3 codes that SearchButtonProcess takes.
	 */
	int searchType = -1;
	private PopupOverlay pop = null;
	MyRouteMapView mMapView = null;
	MKSearch mSearch = null;
	private GeoPoint myCenter;
	private GeoPoint endRoute;
	private LocationManager locationManager;
	private String myPstName;
	private Drawable marker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Its mBMapManager is passed to mSearch.init below.
		DemoApplication app = (DemoApplication) this.getApplication();

		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_store_info_map);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_route);

		// The buttons must be found before the listeners are attached and before setSelected marks
		// driving as the default mode.
		findViews();
		setListener();
		// 默认显示驾车路线
		setSelected(true, false, false);

		// createPaopao and the search callbacks use mMapView, so it has to be assigned before
		// either of them runs.
		mMapView = (MyRouteMapView) findViewById(R.id.route_mapView);

		mMapView.setBuiltInZoomControls(false);
		mMapView.getController().setZoom(13);
		mMapView.getController().setCenter(setMapCenter());
		mMapView.getController().enableClick(true);
		mMapView.refresh();
		createPaopao();
		// 初始化搜索模块，注册搜索事件监听
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			public void onGetAddrResult(MKAddrInfo res, int error) {

			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
				// 错误号可参考MKEvent中的定义，4 表示起点或终点有歧义
				if (error == 4) {
					// 驾乘路线搜索地址有歧义，需要设置MKPlanNode的city和keyword
					// 设置起点或终点，完全匹配，否则无法定位到相应的路重规划
					Toast.makeText(StoreInfoMapActivity.this,
							"抱歉，起点或终点有歧义!", Toast.LENGTH_SHORT).show();
					return;
				}
				// 正常返回
				if (error == 0 && res != null) {
					searchType = 0;
					RouteOverlay routeOverlay = new RouteOverlay(
							StoreInfoMapActivity.this, mMapView);
					// Only the first route of the first plan is drawn, even if more are returned.
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					// Clearing all overlays also removes the position marker that addOverLay
					// placed.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					// 将路线以动画的形式显示出来
					mMapView.getController()
							.animateTo(res.getStart().pt);
					// Kept together with nodeIndex = -1 so later code can tell that a single-route
					// result is on screen.
					route = res.getPlan(0).getRoute(0);

					mMapView.getController().setZoom(13);
					nodeIndex = -1;
				} else {
					Toast.makeText(StoreInfoMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}

			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				if (error == 4) {
					Toast.makeText(StoreInfoMapActivity.this,
							"抱歉，起点或终点有歧义", Toast.LENGTH_SHORT).show();
					return;
				}
				if (error == 0 && res != null) {
					searchType = 1;
					TransitOverlay routeOverlay = new TransitOverlay(
							StoreInfoMapActivity.this, mMapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(res.getPlan(0));
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(routeOverlay);
					mMapView.refresh();
					// 将路线以动画的形式显示出来
					mMapView.getController()
							.animateTo(res.getStart().pt);
					mMapView.getController().setZoom(13);
					// Transit results keep the whole overlay in transit, not a single route, and
					// start nodeIndex at 0.
					transit = routeOverlay;
					nodeIndex = 0;
				} else {
					Toast.makeText(StoreInfoMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
				}
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
				// 错误号可参考MKEvent中的定义，4 表示起点或终点有歧义
				if (error == 4) {
					// 步行路线搜索地址有歧义，需要设置MKPlanNode的city和keyword
					// 设置起点或终点，完全匹配，否则无法定位到相应的路重规划
					return;
				}
				// 正常返回
				if (error != 0 || res == null) {
					Toast.makeText(StoreInfoMapActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				searchType = 2;
				RouteOverlay routeOverlay = new RouteOverlay(
						StoreInfoMapActivity.this, mMapView);
				// 此处仅展示一个方案作为示例
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.refresh();
				// 将路线以动画的形式显示出来
				mMapView.getController()
						.animateTo(res.getStart().pt);
				mMapView.getController().setZoom(13);
				route = res.getPlan(0).getRoute(0);
				nodeIndex = -1;
			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {
			}
		});
		

		// With GPS off, no position or destination is read and no search runs; myCenter and
		// endRoute stay null until a later run of this method.
		if (!NetUtil.isGpsEnable(getApplication())) {
			Toast.makeText(getApplication(), "请打开GPS！", Toast.LENGTH_SHORT).show();
		} else {
			// 获取我当前位置
			try {
				// If there is no last known fix, getMyPosition throws and the exception is ignored
				// here, so myCenter stays null and the search below reports "定位失败".
				getMyPosition();
			} catch (Exception e) {
			}
			try {
				Intent intent = getIntent();
				// The extras are decimal degrees and are scaled to microdegrees; for example
				// "38.5" gives 38500000. A missing or unparsable extra leaves endRoute null.
				endRoute = new GeoPoint((int) (Double.parseDouble(intent
						.getStringExtra("latitude")) * 1E6),
						(int) (Double.parseDouble(intent
								.getStringExtra("lontitude")) * 1E6));
				Log.e("传过来的经纬度", intent.getStringExtra("latitude"));
			} catch (Exception e) {
			}

			// The first search always uses driving, matching the button selected above.
			SearchButtonProcess(myCenter, endRoute, 1);
		}

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	private void findViews() {
		btnByCar = (Button) findViewById(R.id.btn_by_car);
		btnByBus = (Button) findViewById(R.id.btn_by_bus);
		btnByWalk = (Button) findViewById(R.id.btn_by_walk);
	}

	private void setListener() {
		btnByCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(true, false, false);
				if (!NetUtil.isGpsEnable(getApplication())) {
					Toast.makeText(getApplication(), "请打开GPS！", Toast.LENGTH_SHORT)
							.show();
				} else {
					SearchButtonProcess(myCenter, endRoute, 1);
				}
			}
		});

		btnByBus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(false, true, false);
				if (!NetUtil.isGpsEnable(getApplication())) {
					Toast.makeText(getApplication(), "请打开GPS！", Toast.LENGTH_SHORT)
							.show();
				} else {
					SearchButtonProcess(myCenter, endRoute, 2);
				}
			}
		});

		btnByWalk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(false, false, true);
				if (!NetUtil.isGpsEnable(getApplication())) {
					Toast.makeText(getApplication(), "请打开GPS！", Toast.LENGTH_SHORT)
							.show();
				} else {
					SearchButtonProcess(myCenter, endRoute, 3);
				}
			}
		});
	}

	private void setSelected(boolean car, boolean bus, boolean walk) {
		btnByCar.setSelected(car);
		btnByBus.setSelected(bus);
		btnByWalk.setSelected(walk);
	}

	/**
	 * 设置地图中心位置
	 * 
	 * @return
	 */
	private GeoPoint setMapCenter() {
		// A fixed starting center in microdegrees, shown before any route is drawn.
		return new GeoPoint(38042280, 114514400);
	}

	/**
	 * 为地图上增加覆盖物
	 * 
	 * @param geoPoint
	 *            Geo坐标点
	 */
	private void addOverLay(GeoPoint geoPoint) {

		// 加载资源可以放在资源加载器中
		marker = this.getResources()
				.getDrawable(R.drawable.map_marker);
		// Bounds are set to the drawable's natural size so the marker has an area to draw in.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		OverlayItem item1 = new OverlayItem(geoPoint, "覆盖物1", "");
		item1.setMarker(marker);
		InfoMapOverlay itemOverlay = new InfoMapOverlay(marker, mMapView);
		itemOverlay.addItem(item1);

		// 清除地图上所有覆盖物
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();

	}

	/**
	 * Every callback is empty; the listener only keeps GPS updates registered, and onDestroy
	 * removes it.
	 */
	private final LocationListener locationListener = new LocationListener() {
		// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * 获取我当前位置
	 */
	private void getMyPosition() {
		Toast.makeText(getApplication(), "开始搜索...", Toast.LENGTH_SHORT).show();

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		// 注册GPS位置更新监听
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1000, 0, locationListener);

		// 获取最近一次的已知位置
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		double lat = location.getLatitude();
		double lng = location.getLongitude();

		// Converts degrees to the integer microdegrees that GeoPoint uses; 38.0423 becomes
		// 38042300.
		myCenter = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		Log.e("定位", "定位");
		addOverLay(myCenter);
	}

	/**
	 * 按出行方式搜索路线
	 * 
	 * @param st
	 *            起点
	 * @param to
	 *            终点
	 * @param searchType
	 *            1 驾车，2 公交，3 步行
	 */
	void SearchButtonProcess(GeoPoint st, GeoPoint to, int searchType) {
		// A latitude of 0 means "no point": a null argument throws inside the try and leaves 0 in
		// place.
		int startLat = 0, endLat = 0;
		try {
			startLat = st.getLatitudeE6();
		} catch (Exception e) {

		}
		try {
			endLat = to.getLatitudeE6();
		} catch (Exception e) {

		}
		// The store is checked first, so when both points are missing only "当前商家位置为空！" is shown.
		if (endLat == 0)
			Toast.makeText(getApplication(), "当前商家位置为空！", Toast.LENGTH_SHORT)
					.show();
		else if (startLat == 0)
			Toast.makeText(getApplication(), "定位失败！", Toast.LENGTH_SHORT).show();
		else {
			// Hides any open popup and drops the previous route state, so stale data is not used
			// while the new result is pending.
			if (pop != null) {
				pop.hidePop();
			}
			route = null;
			transit = null;
			MKPlanNode stNode = new MKPlanNode();
			stNode.pt = st;

			MKPlanNode enNode = new MKPlanNode();
			enNode.pt = to;
			if (searchType == 1) {

				// Driving and walking pass empty city names and rely only on the coordinates;
				// transit needs Constant.CITY_NAME. Any other searchType sends no request.
				mSearch.drivingSearch("", stNode, "", enNode);
			} else if (searchType == 2) {
				mSearch.transitSearch(Constant.CITY_NAME, stNode, enNode);
			} else if (searchType == 3) {
				mSearch.walkingSearch("", stNode, "", enNode);

			}
		}
	}

	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao() {
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		// The popup's click handler only logs. The overlay is also put in the static
		// MyRouteMapView.pop so the map view can reach it.
		pop = new PopupOverlay(mMapView, popListener);
		MyRouteMapView.pop = pop;
	}

	@Override
	protected void onPause() {
		// The map view is paused and resumed with the activity so it follows the activity's
		// lifecycle.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		// locationManager is null when GPS was off at startup, so the resulting exception is
		// caught and ignored.
		try {
			// Remove the listener you previously added
			locationManager.removeUpdates(locationListener);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Map view state is saved and restored after the activity's own state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

}
