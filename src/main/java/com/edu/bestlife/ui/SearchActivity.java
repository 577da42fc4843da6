/*
 * Searches stores by keyword and lists the results. The first keyword comes from the launching
 * intent's "key" extra and is fetched in onCreate. The button and the Enter key repeat the search
 * with the box's text, fetching page "1" through HttpUtils and rebuilding the adapter. Results
 * live in searchStoreList, which the item click handler indexes to open store details, and a city
 * change flagged in Constant clears them on return.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.adapter.SearchStoreListAdapter;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	
	/**********************控件类变量*****************************/
	private ListView LvSearchStore;
	private EditText EtSearch;
	private Button BtnSearch;
	private TextView TvSearchCity;
	private ListView LvSearchStoreOver;
	private TextView tvTitle;
	
	/*****************页面数据类变量*****************************/
	private List<StoreNearby> searchStoreList;
	private InputMethodManager manager;//输入法隐藏管理器
	/**
	 * key holds the text read at the last click or key event; oldkey holds the last non-empty
	 * keyword searched, also prefilled in the box.
	 */
	String key;
	String oldkey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
		setContentView(R.layout.activity_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,  
				R.layout.title_common);
		
		// May be null if the extra is missing; setData passes it on unchanged.
		oldkey = getIntent().getStringExtra("key");
		/*****************获取网络数据*****************************/
		setData(oldkey);
		/*******************查找、绑定控件获取*********************/
		findViews();
		/*****************绑定数据列表到列表项******************/
		setAdapter();
		/************************设置控件监听事件******************************/
		setListener();
		
		// Keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
        manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
	}

	/**
	 * 监听手指点击屏幕隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法，确保任何情况下控件都可用
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.isCityChangedSearch) {
			Constant.isCityChangedSearch = false;
			TvSearchCity.setText(Constant.CITY_NAME);
			/************************设置获取网络数据*************************/
			if(NetUtil.isNetUseful()) {
				// On a city change only the current results are cleared and an empty adapter shown
				// with the no-data toast; no new search runs here.
				if (searchStoreList != null && !searchStoreList.isEmpty()) {
					searchStoreList.clear();
					setAdapter();
				}
			}
		}
	}
	
	/************************设置获取网络数据*************************/
	private void setData(String keyStr) {
		// With no usable network the list is left as it is; callers have already cleared it, so
		// setAdapter then reports no data.
		if(NetUtil.isNetUseful()) {
			searchStoreList = HttpUtils.getSearchStore("1", keyStr);
		}
	}
	
	private void setAdapter() {
		// Null and empty results both bind an empty adapter and toast that nothing was found.
		if(searchStoreList == null || searchStoreList.size() == 0) {
			LvSearchStore.setAdapter(new SearchStoreListAdapter(this, new ArrayList<>()));
			Toast.makeText(this, "没有搜索到数据", Toast.LENGTH_SHORT).show();
		}else {
			LvSearchStore.setAdapter(new SearchStoreListAdapter(this, searchStoreList));
		}
	}
	/************************查找、绑定控件获取---头部控件********************/
	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_title_common);
		tvTitle.setText("搜	索");
		EtSearch = (EditText) findViewById(R.id.EtSearch);
		EtSearch.setText(oldkey);
		BtnSearch = (Button) findViewById(R.id.BtnSearch);
		TvSearchCity = (TextView) findViewById(R.id.TvSearchCity);
		TvSearchCity.setText(Constant.CITY_NAME);
		LvSearchStore = (ListView) findViewById(R.id.LvSearchStore);
		
	}
	
	/************************设置事件监听******************************/
	private void setListener() {
		/*********************设置搜索按钮监听事件******************************/
		BtnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				key = EtSearch.getText().toString();
				// The box is cleared and the keyboard hidden on every press, even when the keyword
				// is empty.
				EtSearch.setText("");
				InputMethodManager imm = (InputMethodManager) getApplicationContext()
						.getSystemService(SearchActivity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(EtSearch.getWindowToken(), 0); //强制隐藏键盘
				if (key.equals("")) {
					Toast.makeText(SearchActivity.this, "请输入搜索关键字",
							Toast.LENGTH_SHORT).show();
				} else {
					oldkey = key;
					/*****************获取网络搜索记录******************************/
					if(searchStoreList != null && !searchStoreList.isEmpty()) {
						searchStoreList.clear();
					}
					setData(key);
					setAdapter();
				}
			}
		});
		/*****************设置编辑框监听事件******************************/
		EtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// key is read on every key event, but only Enter pressed down acts; returning
				// false lets the event go on to default handling.
				key = EtSearch.getText().toString();
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					EtSearch.setText("");
					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(SearchActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EtSearch.getWindowToken(), 0); //强制隐藏键盘
					if (key.equals("")) {
						Toast.makeText(SearchActivity.this, "请输入搜索关键字",
								Toast.LENGTH_SHORT).show();
					} else {
						oldkey = key;
						/*****************获取网络搜索记录******************************/
						if(searchStoreList != null && !searchStoreList.isEmpty()) {
							searchStoreList.clear();
						}
						setData(key);
						setAdapter();
					}
				}
				return false;
			}
		});
		/*****************设置搜索城市监听事件******************************/
		TvSearchCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EtSearch.setText("");
				Intent intent = new Intent();
				// After CityActivity returns, onResume checks the shared flag
				// Constant.isCityChangedSearch.
				intent.setClass(SearchActivity.this, CityActivity.class);
				startActivity(intent);
			}
		});
		/********************搜索结果列表点击事件********************************/
		LvSearchStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position indexes searchStoreList directly; a null or empty store id opens
				// nothing.
				String storeid = searchStoreList.get(position).getStoreid();
				if (storeid != null && !storeid.equals("")) {
					Intent intent = new Intent();
					intent.putExtra("storeid", storeid);
					intent.setClass(SearchActivity.this, StoreInfoActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
}
