/*
 * Shows a list of recommended stores for the chosen city, fetched from the network, with a search
 * box, a city picker and item taps that open store details. setThread shows a progress dialog and
 * runs setData on a worker thread, then posts a success or failure code to mHandler. On the UI
 * thread, mHandler dismisses the dialog, binds the list through setAdapter and attaches the
 * listeners. listSize carries the outcome between the threads, with -1 meaning failure. onResume
 * restarts loading from page one when the shared city-changed flag in Constant is set.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.adapter.RecommendStoreListAdapter;
import com.edu.bestlife.customview.XListView;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends Activity implements
		XListView.IXListViewListener {

	/**
	 * Message codes sent from the loader thread to mHandler; its switch acts only on these two
	 * values.
	 */
	protected static final int GETDATA_FAILED = 0;
	protected static final int GETDATA_SUCCESS = 1;

	/****************************控件类变量********************************/
	private EditText EtRecommendSearch;
	private Button BtnRecommendSearch;
	private TextView TvRecommendSearchCity;
	private XListView LvRecommendStore;

	/****************************数据类变量********************************/
	private List<StoreNearby> storeRecommendList = new ArrayList<>();
	private RecommendStoreListAdapter myAdapter;
	/**
	 * Size of the list after the last fetch, or -1 when the fetch or the size read failed; the
	 * worker in setThread compares it with -1 to choose which message to send.
	 */
	private int listSize = -1;
	private InputMethodManager manager;//输入法隐藏管理器
	/**
	 * Page number sent as a string with the store request; reset to 1 on a city change.
	 */
	private int page = 1;
	/**
	 * Position passed to smoothScrollToPosition after each bind; reset to -1 on a city change.
	 */
	private int Selection = -1;
	private boolean isLoading = false;
	
	/**
	 * Progress dialog of the current load; a new one is made on each setThread call, and mHandler
	 * or onDestroy dismisses it.
	 */
	ProgressDialog pD;

	/**
	 * Built on the UI thread, so handleMessage runs there and may touch views and show toasts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GETDATA_FAILED:
				pD.dismiss();
				// Listeners are attached only when a load ends, on either outcome, and are
				// attached again after each later load.
				setListener();
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
				isLoading = false;
				break;

			case GETDATA_SUCCESS:
				pD.dismiss();
				setAdapter();
				setListener();
				Toast.makeText(getApplicationContext(), "数据加载完毕", Toast.LENGTH_SHORT).show();
				isLoading = false;
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		/************************查找、绑定组件***************************/
		findViews();
		/************************设置获取网络数据*************************/
		if(NetUtil.isNetUseful()) {
			// With no usable network no load starts, so mHandler is never reached and no listener
			// is attached.
			setThread();
		}
		
		// onTouchEvent uses this manager to hide the keyboard.
		manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so each city change triggers one reload.
		if (Constant.isCityChangedRecommend) {
			Constant.isCityChangedRecommend = false;
			TvRecommendSearchCity.setText(Constant.CITY_NAME);
			/************************设置获取网络数据*************************/
			if(NetUtil.isNetUseful()) {
				// The shown list is emptied first, so setData takes its replace branch and fetches
				// a fresh first page instead of appending.
				if (storeRecommendList != null && !storeRecommendList.isEmpty()) {
					storeRecommendList.clear();
					myAdapter.setList(storeRecommendList);
					myAdapter.notifyDataSetChanged();
				}
				page = 1;
				Selection = -1;
				setThread();
			}
		}
	}

	/**
	 * 启动线程
	 */
	private void setThread() {
		// The dialog can be cancelled but not by touching outside it, and its content is swapped
		// for a custom layout.
		pD=ProgressDialog.show(this, null, "", true, true);
		pD.setCanceledOnTouchOutside(false);
		pD.setContentView(R.layout.pb_dialog);
		pD.show();
		new Thread() {
			public void run() {
				setData();
				try {
					// The worker waits 1500 ms after the fetch before reporting, so the dialog
					// stays up at least that long.
					sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Example: an empty server list gives listSize 0 and still counts as success; only
				// -1 is a failure.
				if (listSize > -1) {
					mHandler.sendEmptyMessage(GETDATA_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GETDATA_FAILED);
				}
			};
		}.start();
	}

	/**
	 * 监听手指点击屏幕隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent gets only touches no child view handled; on such a press-down the
		// keyboard is hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法，确保任何情况下控件都可用
			}
		}
		return super.onTouchEvent(event);
	}

	/****************************设置页面数据********************************/
	private void setData() {
		// A non-empty list means a later page, so the new page is appended and a null page adds
		// nothing; an empty or null list is replaced by the request result.
		if (storeRecommendList != null && !storeRecommendList.isEmpty()) {
			List<StoreNearby> nextPage = HttpUtils.getStoreRecommend(page + "");
			if(nextPage != null) {
				storeRecommendList.addAll(nextPage);
			}
		} else {
			Log.e("elseelseelseelse", "elseelseelseelse");
			try {
				// If the request throws, the list becomes null, so the size read below fails and
				// listSize ends as -1.
				storeRecommendList = HttpUtils.getStoreRecommend(page + "");
			} catch (Exception e1) {
				Log.e("storeRecommendList异常", "storeRecommendList异常");
				storeRecommendList = null; // 按加载失败处理
			}
		}
		try {
			// A null list throws here, and the catch turns that into listSize = -1, the failure
			// signal.
			listSize = storeRecommendList.size();
			Log.e("listSize", listSize + "");
		} catch (Exception e) {
			listSize = -1;
			Log.e("listSize异常", "listSize异常" + listSize);
		}
	}

	/****************************查找、绑定组件********************************/
	private void findViews() {
		/*
		 * 初始化头部标题控件
		 */
		EtRecommendSearch = (EditText) findViewById(R.id.EtRecommendSearch);
		BtnRecommendSearch = (Button) findViewById(R.id.BtnRecommendSearch);
		TvRecommendSearchCity = (TextView) findViewById(R.id.TvRecommendSearchCity);
		TvRecommendSearchCity.setText(Constant.CITY_NAME);

		LvRecommendStore = (XListView) findViewById(R.id.LvRecommendStore);
		LvRecommendStore.setPullLoadEnable(false);
	}

	private void setAdapter() {
		// The adapter is made once, on the first successful load; later loads hand it the current
		// list, which setData may have replaced with a new object.
		if (myAdapter == null) {
			myAdapter = new RecommendStoreListAdapter(this,
					storeRecommendList);
			LvRecommendStore.setAdapter(myAdapter);
		} else {
			myAdapter.setList(storeRecommendList);
			myAdapter.notifyDataSetChanged();
		}
		LvRecommendStore.smoothScrollToPosition(Selection);
	}

	/****************************设置事件监听********************************/
	private void setListener() {
		/*********************设置搜索按钮监听事件******************************/
		BtnRecommendSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String key = EtRecommendSearch.getText().toString();
				// Empty text only shows a hint; otherwise the box is cleared and the keyword goes
				// to SearchActivity under the extra "key".
				if (key.equals("")) {
					Toast.makeText(RecommendActivity.this, "请输入搜索关键字",
							Toast.LENGTH_SHORT).show();
				} else {
					EtRecommendSearch.setText("");
					Intent intent = new Intent();
					intent.setClass(RecommendActivity.this,
							SearchActivity.class);
					intent.putExtra("key", key);
					startActivity(intent);
				}
			}
		});
		/*****************设置搜索编辑框监听事件******************************/
		EtRecommendSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String key = EtRecommendSearch.getText().toString();
				// Enter pressed down runs the same search as the button; returning false lets the
				// key event go on to default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
										
					if (key.equals("")) {
						Toast.makeText(RecommendActivity.this, "请输入搜索关键字",
								Toast.LENGTH_SHORT).show();
					} else {
						EtRecommendSearch.setText("");
						Intent intent = new Intent();
						intent.setClass(RecommendActivity.this,
								SearchActivity.class);
						intent.putExtra("key", key);
						startActivity(intent);
					}
				}
				return false;
			}
		});
		/*****************城市选择文本框监听事件******************************/
		TvRecommendSearchCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EtRecommendSearch.setText("");
				Intent intent = new Intent();
				// When the user returns from CityActivity, onResume reloads if the city flag was
				// set.
				intent.setClass(RecommendActivity.this, CityActivity.class);
				startActivity(intent);
			}
		});
		/*****************商家列表项点击事件实现******************************/
		LvRecommendStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(RecommendActivity.this, StoreInfoActivity.class);
				// position indexes storeRecommendList directly, and the store id goes to
				// StoreInfoActivity under "storeid".
				intent.putExtra("storeid", storeRecommendList.get(position).getStoreid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onLoadMoreForXListView() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A progress dialog still showing goes with the window.
		if (pD != null)
			pD.dismiss();
	}

}
