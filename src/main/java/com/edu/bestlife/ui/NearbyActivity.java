/*
 * Shows nearby stores for the current city in five categories, each with its own row list and page
 * number, and lets the user search or pick another city. A fetch runs on a background thread
 * through setThread and setData, which leave one page in cacheList. The main-thread handler then
 * appends that page to the list chosen by subClass and rebuilds the adapter. isLoading is set from
 * the start of a fetch until the handler runs, and while it is set, or the network is down, the
 * category buttons and load-more do nothing. A city change seen in onResume resets every list and
 * counter and reloads the current category.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.edu.bestlife.adapter.NearbyStoreListAdapter;
import com.edu.bestlife.customview.XListView;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表的是附近间==对应activity_nearby.xml布局文件
 */


public class NearbyActivity extends Activity implements XListView.IXListViewListener{
	
	private EditText EtNearbySearch;
	private Button BtnNearbySearch;
	private TextView TvNearbySearchCity;
	private Button BtnDelicious;
	private Button BtnEntertainment;
	private Button BtnShopping;
	private Button BtnLifestytle;
	private XListView LvNearbyStore;
	/**
	 * One list per category, indexed by subClass: 0 all stores, 1 Delicious, 2 Lifestytle, 3
	 * Shopping, 4 Entertainment. The same mapping is repeated in setStoreListAdapter, setSelection
	 * and the item click handler, so all of them must change together.
	 */
	private List<StoreNearby> storeNearbyList=new ArrayList<StoreNearby>();
	private List<StoreNearby> storeNearbyListDelicious =new ArrayList<StoreNearby>();
	private List<StoreNearby> storeNearbyListEntertainment =new ArrayList<StoreNearby>();
	private List<StoreNearby> storeNearbyListShopping =new ArrayList<StoreNearby>();
	private List<StoreNearby> storeNearbyListLifestytle =new ArrayList<StoreNearby>();
	
	/**
	 * Category being shown. Starts at 0, and no button sets it back to 0, so only onCreate and
	 * onResume fetch category 0.
	 */
	private int subClass=0;
	/**
	 * Next page to request per category, indexed like the lists and starting at 1. Load-more
	 * raises it before fetching, and a failed fetch lowers it again.
	 */
	private int[] pages={1,1,1,1,1};
	/**
	 * Row to scroll to after the adapter is rebuilt. setSelection sets it to the category's row
	 * count before a load, so after appending a page the view lands on the first new row. For
	 * example, 10 rows held gives 10, which is the 11th row after the append. -1 marks no position
	 * yet.
	 */
	private int Selection=-1;
	
	private NearbyStoreListAdapter listAdapter;
	/**
	 * Holds the last fetched page between the worker thread and the handler. It is null after a
	 * failed request and is emptied once its rows are appended.
	 */
	private List<StoreNearby> cacheList;
	private ProgressDialog pD;
	
	private InputMethodManager manager; 
	
	protected static final int GETDATA_SUCCESS=1;
	protected static final int GETDATA_FAILED=0;

	private boolean isLoading=false;
	
	/**
	 * Per-category page totals, compared in onLoadMoreForXListView with the number of pages
	 * already held. Being static, the values are shared across instances.
	 */
	public static int[] pageCount=new int[5];
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Appends the new page and reattaches the click listener, because setStoreListAdapter
			// installs a fresh adapter each time.
			case GETDATA_SUCCESS:
				setStoreListAdapter(subClass);
				setOnListClickListener();
				isLoading=false;
				LvNearbyStore.setEnabled(true);
				pD.dismiss();
				break;
			case GETDATA_FAILED:
				// The page that failed is asked for again by the next load-more.
				if(pages[subClass]>1){
					pages[subClass]--;
				}
				Toast.makeText(getApplicationContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
				isLoading=false;
				LvNearbyStore.setEnabled(true);
				pD.dismiss();
				break;
			default:
				break;
			}
		}
		
	};
	
	
	/**
	 * findViews must run before setListener and before the network check, because both use the
	 * views and the dialog it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		
		findViews();
		setListener();
		
		if(NetUtil.isNetUseful()){
			setThread();
		}else{
			pD.dismiss();
		}
		
		manager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// After a city change, every category list is emptied, every page counter goes back to 1
		// and the page totals are cleared, so rows and totals from the old city are not mixed in.
		// The flag is cleared only when the network is up, so an offline resume tries again next
		// time.
		if(Constant.isCityChangedNearBy){
			TvNearbySearchCity.setText(Constant.CITY_NAME);
			if(NetUtil.isNetUseful()){
				
				if(storeNearbyList!=null&&!storeNearbyList.isEmpty()){
					storeNearbyList.clear();
					listAdapter.setList(storeNearbyList);
					listAdapter.notifyDataSetChanged();
				}
				
				if(storeNearbyListDelicious!=null&&!storeNearbyListDelicious.isEmpty()){
					storeNearbyListDelicious.clear();
					listAdapter.setList(storeNearbyListDelicious);
					listAdapter.notifyDataSetChanged();
				}
				
				if(storeNearbyListEntertainment!=null&&!storeNearbyListEntertainment.isEmpty()){
					storeNearbyListEntertainment.clear();
					listAdapter.setList(storeNearbyListEntertainment);
					listAdapter.notifyDataSetChanged();
				}
				
				if(storeNearbyListShopping!=null&&!storeNearbyListShopping.isEmpty()){
					storeNearbyListShopping.clear();
					listAdapter.setList(storeNearbyListShopping);
					listAdapter.notifyDataSetChanged();
				}
				
				if(storeNearbyListLifestytle!=null&&!storeNearbyListLifestytle.isEmpty()){
					storeNearbyListLifestytle.clear();
					listAdapter.setList(storeNearbyListLifestytle);
					listAdapter.notifyDataSetChanged();
				}
				
				Constant.isCityChangedNearBy=false;
				pages=new int[]{1,1,1,1,1};
				pageCount=new int[5];
				Selection=-1;
				// subClass is left as it was, so the category on screen is the one reloaded for
				// the new city.
				setThread();
			}
		}
	}

	
	
	/**
	 * Fetches off the UI thread, waits one second, then posts GETDATA_SUCCESS, or GETDATA_FAILED
	 * when the request failed and left cacheList null. isLoading stays set until then, so a
	 * category switch or load-more does not start a second fetch.
	 */
	private void setThread() {
		isLoading=true;
		pD.show();
		Thread getStoreDataThread=new Thread(){
			public void run() {
				setData();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				mHandler.sendEmptyMessage(cacheList==null?GETDATA_FAILED:GETDATA_SUCCESS);
			}
		};
		getStoreDataThread.start();
	}

	/**
	 * Only touches that no child view consumed reach here, and a press-down on such an area hides
	 * the soft keyboard of the focused view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
        	if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
        }
		return super.onTouchEvent(event);
	}

	/**
	 * Clears the previous page first, so a failed request cannot leave old rows that would be
	 * appended again. A failed request leaves cacheList null. Category 0 uses a different request
	 * from the sub-categories.
	 */
	private void setData() {
		
		if(!isCacheListEmpty()){
			cacheList.clear();
		}
		
		if(subClass==0){
			try {
				// The page number comes from pages, which load-more has already raised, so each
				// call fetches the page after the last one appended.
				cacheList=HttpUtils.getStoreNearby(pages[subClass], subClass);
			} catch (Exception e) {
				cacheList=null;
			}
		}else{
			try {
				cacheList=HttpUtils.getChildStoreList(pages[subClass], subClass);
			} catch (Exception e) {
				cacheList=null;
			}
		}
	}
	
	/**
	 * Appends any rows waiting in cacheList to the category list and wraps that list in a new
	 * adapter. The adapter is rebuilt even when no rows came back. An index outside 0–4 keeps the
	 * previous adapter.
	 */
	private void setStoreListAdapter(int subClass) {
		switch (subClass) {
		case 0:
			
			if(!isCacheListEmpty()){
				storeNearbyList.addAll(cacheList);
				cacheList.clear();
			}
			listAdapter=new NearbyStoreListAdapter(this, storeNearbyList);
			
			break;
			
		case 1:
			
			if(!isCacheListEmpty()){
				storeNearbyListDelicious.addAll(cacheList);
				cacheList.clear();
			}
			listAdapter=new NearbyStoreListAdapter(this, storeNearbyListDelicious);
			
			break;
			
		case 2:
			
			if(!isCacheListEmpty()){
				storeNearbyListLifestytle.addAll(cacheList);
				cacheList.clear();
			}
			listAdapter=new NearbyStoreListAdapter(this, storeNearbyListLifestytle);
			
			break;
			
		case 3:
			
			if(!isCacheListEmpty()){
				storeNearbyListShopping.addAll(cacheList);
				cacheList.clear();
			}
			listAdapter=new NearbyStoreListAdapter(this, storeNearbyListShopping);
			
			break;
			
		case 4:
			
			if(!isCacheListEmpty()){
				storeNearbyListEntertainment.addAll(cacheList);
				cacheList.clear();
			}
			listAdapter=new NearbyStoreListAdapter(this, storeNearbyListEntertainment);
			
			break;
		default:
			break;
		}
		listAdapter.notifyDataSetChanged();
		LvNearbyStore.setAdapter(listAdapter);
		// Uses the Selection captured before the fetch, so the view opens at the first appended
		// row rather than the top.
		LvNearbyStore.setSelection(Selection);
		LvNearbyStore.setXListViewListener(this);
	}
	
	/**
	 * True when the last request failed (null) or returned no rows.
	 */
	private boolean isCacheListEmpty(){
		return cacheList==null||cacheList.isEmpty();
	}
	/**
	 * Views must exist before setListener and setThread are called, since both use these fields
	 * and the dialog created here.
	 */
	private void findViews() {
		EtNearbySearch=(EditText) findViewById(R.id.EtNearbySearch);
		BtnNearbySearch=(Button) findViewById(R.id.BtnNearbySearch);
		TvNearbySearchCity=(TextView) findViewById(R.id.TvNearbySearchCity);
		TvNearbySearchCity.setText(Constant.CITY_NAME);
		BtnDelicious=(Button) findViewById(R.id.BtnDelicious);
		BtnEntertainment=(Button) findViewById(R.id.BtnEntertainment);
		BtnShopping=(Button) findViewById(R.id.BtnShopping);
		BtnLifestytle=(Button) findViewById(R.id.BtnLifestytle);
		LvNearbyStore=(XListView) findViewById(R.id.LvNearbyStore);
		// Turns on the pull-up footer that calls onLoadMoreForXListView.
		LvNearbyStore.setPullLoadEnable(true);
		// The dialog is shown once here with its layout swapped for pb_dialog. setThread reuses it
		// through show() and dismiss(); onCreate hides it when no fetch starts.
		pD=ProgressDialog.show(this, null, "", true, true);
		pD.setCanceledOnTouchOutside(false);
		pD.setContentView(R.layout.pb_dialog);
	}
	
	/**
	 * Arguments follow the button order Delicious, Entertainment, Shopping, Lifestytle, which is
	 * not the subClass order.
	 */
	private void setSelected(boolean isSelected1,boolean isSelected2,
			boolean isSelected3,boolean isSelected4){
		BtnDelicious.setSelected(isSelected1);
		BtnEntertainment.setSelected(isSelected2);
		BtnShopping.setSelected(isSelected3);
		BtnLifestytle.setSelected(isSelected4);
	}
	
	private void setListener() {
		BtnNearbySearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens SearchActivity with the typed text as "key". An empty text only shows a
				// toast, and the field is cleared only when a search starts.
				String key=EtNearbySearch.getText().toString();
				if(key.equals("")){
					Toast.makeText(NearbyActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				}else{
					EtNearbySearch.setText("");
					Intent intent=new Intent();
					intent.setClass(NearbyActivity.this, SearchActivity.class);
					intent.putExtra("key", key);
					startActivity(intent);
				}
				
			}

			
		});
		
		// Searches on Enter's key-down. Returning false lets the field still handle the key.
		EtNearbySearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String key=EtNearbySearch.getText().toString();
				if (event.getAction()==KeyEvent.ACTION_DOWN&&keyCode==KeyEvent.KEYCODE_ENTER) {
					
					if(key.equals("")){
						Toast.makeText(NearbyActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
					}else{
						EtNearbySearch.setText("");
						Intent intent=new Intent();
						intent.setClass(NearbyActivity.this, SearchActivity.class);
						intent.putExtra("key", key);
						startActivity(intent);
					}
					
				}
				return false;
			}
		});
		
		// Clears any typed search text and opens CityActivity. onResume checks
		// Constant.isCityChangedNearBy for a new city when this activity comes back.
		TvNearbySearchCity.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EtNearbySearch.setText("");
						Intent intent=new Intent();
						intent.setClass(NearbyActivity.this, CityActivity.class);
						startActivity(intent);
						
					}
				});
		
		// All four category buttons work alike. A category with no rows (Selection 0) fetches its
		// first page. One with rows shows them again without a request, positioned at an index
		// equal to its row count.
		BtnDelicious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setSelected(true, false, false, false);
				
				if(NetUtil.isNetUseful()&&!isLoading){
					subClass=1;
					Selection=-1;
					try{
						setSelection(subClass);
					}catch (Exception e) {
					}
					
					// Selection stays -1 only if setSelection threw, and then neither branch's
					// fetch condition holds, so the cached rows are shown.
					if(Selection==0){
						isLoading=true;
						setThread();
					}else{
						setStoreListAdapter(subClass);
						setOnListClickListener();
					}
					
				}
			}
		});
		
		BtnLifestytle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setSelected(false, false, false, true);
				
				if(NetUtil.isNetUseful()&&!isLoading){
					subClass=2;
					Selection=-1;
					try{
						setSelection(subClass);
					}catch (Exception e) {
					}
					
					if(Selection==0){
						isLoading=true;
						setThread();
					}else{
						setStoreListAdapter(subClass);
						setOnListClickListener();
					}
					
					
				}
			}
		});
		
		BtnShopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelected(false, false, true, false);
				
				if(NetUtil.isNetUseful()&&!isLoading){
					subClass=3;
					Selection=-1;
					try{
						setSelection(subClass);
					}catch (Exception e) {
					}
					
					if(Selection==0){
						isLoading=true;
						setThread();
					}else{
						setStoreListAdapter(subClass);
						setOnListClickListener();
					}
					
				}
				
			}
		});
		
		BtnEntertainment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelected(false, true, false, false);
				
				if(NetUtil.isNetUseful()&&!isLoading){
					subClass=4;
					Selection=-1;
					try{
						setSelection(subClass);
					}catch (Exception e) {
					}
					
					if(Selection==0){
						isLoading=true;
						setThread();
					}else{
						setStoreListAdapter(subClass);
						setOnListClickListener();
					}
					
					
				}
				
			}
		});
		
		
	}

	/**
	 * Looks up the tapped row by position in the list for the current subClass and passes its
	 * store id to StoreInfoActivity. An index outside 0–4 passes an empty id.
	 */
	private void setOnListClickListener() {
		LvNearbyStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String storeid="";
				switch (subClass) {
				case 0:
					storeid=storeNearbyList.get(position).getStoreid();
					break;
				case 1:
					storeid=storeNearbyListDelicious.get(position).getStoreid();
					break;
				case 2:
					storeid=storeNearbyListLifestytle.get(position).getStoreid();
					break;
				case 3:
					storeid=storeNearbyListShopping.get(position).getStoreid();
					break;
				case 4:
					storeid=storeNearbyListEntertainment.get(position).getStoreid();
					break;
				default:
					break;
				}
				
				Intent intent=new Intent();
				intent.setClass(NearbyActivity.this, StoreInfoActivity.class);
				intent.putExtra("storeid", storeid);
				
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Stores the current category's row count in Selection. The value serves both as the scroll
	 * target after appending and as the row count in the page check.
	 */
	private void setSelection(int subClass) {
		switch (subClass) {
		case 0:
			Selection=storeNearbyList.size();
			break;
		case 1:
			Selection=storeNearbyListDelicious.size();
			break;
		case 2:
			Selection=storeNearbyListLifestytle.size();
			break;
		case 3:
			Selection=storeNearbyListShopping.size();
			break;
		case 4:
			Selection=storeNearbyListEntertainment.size();
			break;
		default:
			break;
		}
		
	}
	
	

	
	/**
	 * Pages hold 10 rows here. With 23 rows, ceil(2.3) gives 3, so a pageCount of 3 shows "no more
	 * data" and any other value fetches the next page. With no rows and pageCount still 0, the two
	 * match, so no fetch starts.
	 */
	@Override
	public void onLoadMoreForXListView() {
		if(NetUtil.isNetUseful()&&!isLoading){
			setSelection(subClass);

			if(Math.ceil(Selection/10.0)==pageCount[subClass]){
				Toast.makeText(this.getApplication(), "没有更多数据！", Toast.LENGTH_SHORT).show();
			}else{
				// The list stays disabled until the handler re-enables it on either result, which
				// blocks taps on rows while they are being replaced.
				LvNearbyStore.setEnabled(false);
				isLoading=true;
				pages[subClass]++;
				setThread();
			}

		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pageCount is static and shared by every instance, so it is zeroed here to keep the next
		// activity from reading stale page totals. A dialog still showing goes with the window.
		pageCount=new int[5];
		pD.dismiss();
	}
}
