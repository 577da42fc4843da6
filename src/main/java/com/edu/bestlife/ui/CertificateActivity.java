/*
 * Lists the logged-in user's proofs in three tabs: unused, used and expired. Each tab has its own
 * list, page number and no-more-data flag, all indexed by classify minus one. setThread and
 * setData fetch one page into cacheList on a background thread, and the handler then calls
 * setAdapter on the main thread to append it to the current tab and rebuild the adapter. A tab
 * button fetches only while that tab's list is empty, and load-more fetches the next page.
 * onResume reloads every tab when the global Constant.isCertificateChanged flag is set. A long
 * press offers deletion through a dialog.
 */
package com.edu.bestlife.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.edu.bestlife.R;
import com.edu.bestlife.adapter.CertificateCouponAdapter;
import com.edu.bestlife.customview.XListView;
import com.edu.bestlife.customview.XListView.IXListViewListener;
import com.edu.bestlife.domain.ProofMine;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;
import com.edu.bestlife.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/*优惠券、折扣凭证 */
public class CertificateActivity extends Activity implements IXListViewListener {

	private Button BtnUntapped, BtnTapped, BtnOverdue; // 未使用、已使用、已过期
	
	private Button BtnCertificateDeleteCancle, BtnCertificateDeleteOK;
	private XListView LvCertificateShow;
	private CertificateCouponAdapter listAdapter;
	/**
	 * ProofList, ProofListUsed and ProofListPass hold every page loaded so far for tabs 1, 2 and
	 * 3, and each adapter is built over one of them.
	 */
	private List<ProofMine> ProofList = new ArrayList<ProofMine>(); // 用于加载数据
	private List<ProofMine> ProofListUsed = new ArrayList<ProofMine>(); // 用于加载数据
	private List<ProofMine> ProofListPass = new ArrayList<ProofMine>(); // 用于加载数据
	/**
	 * Holds the page from the latest fetch until setAdapter moves it into the current tab's list
	 * and clears it. setData replaces it with whatever HttpUtils returns.
	 */
	private List<ProofMine> cacheList = new ArrayList<ProofMine>();

	/**
	 * Set by setSelection to the size of the chosen tab's list. A value of 0 makes a tab click
	 * fetch instead of redisplaying the list.
	 */
	private int Selection = 0; // 当前数据量

	/**
	 * 1, 2 or 3 for unused, used or expired. Subtracting 1 gives the index into pages and
	 * isDatasEmpty.
	 */
	private int classify = 1; // 对应类型
	/**
	 * Only the current tab's entry is raised by load-more, so two load-mores on tab 2 give {1, 3,
	 * 1}.
	 */
	private int[] pages = { 1, 1, 1 }; // 三个分类对应的加载页数
	/**
	 * Set while a fetch is running so load-more does not start a second one, and so setAdapter
	 * knows that cacheList holds a fetched page. Cleared when the success message is handled.
	 */
	private boolean isLoading = false;

	protected static final int GETDATA_FAILED = 0x00; // 获取数据 线程 失败
	protected static final int GETDATA_SUCCESS = 0x01; // 获取数据 线程 成功

	/**
	 * An entry becomes 1 when a fetch for that tab comes back empty, after which load-more only
	 * shows a toast. onResume resets all three to 0.
	 */
	private int[] isDatasEmpty = new int[3]; // 判断加载数据是否为空

	private ProgressDialog pD; // 进度条
	private Dialog certificateDeleteDialog; // 删除选择框
	/**
	 * The list position taken from the long press, read later by the delete OK handler to find and
	 * remove the item in the current tab's list.
	 */
	private int deletePosition; // 删除的item位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate);
		findViews();
		setListener();
		// Only tab 1 is fetched here. The other tabs load on their first click. The fetch already
		// shows the current user, so a pending refresh is dropped and onResume does not fetch again.
		Constant.isCertificateChanged = false;
		if (isLogin()) { // 已登录
			if (NetUtil.isNetUseful()) {
				setThread();
			}
		} else { // 未登录
			Toast.makeText(this.getApplication(), "请先登录！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onResume() { // Activity从新获得焦点时的回调方法
		super.onResume();
		// The flag is global, and clearing it first gives one refresh per change. All three lists
		// are emptied and the refresh starts over at tab 1, page 1, so every tab reloads from the
		// server.
		if (Constant.isCertificateChanged) {
			Constant.isCertificateChanged = false; // 关闭 "获得焦点时数据刷新 开关"
			if (NetUtil.isNetUseful()) {
				setSelected(true, false, false);
				classify = 1;
				pages = new int[] { 1, 1, 1 };
				isDatasEmpty = new int[3]; // 重置数据为空标记

				// A list is only non-empty after setAdapter has run, so listAdapter is set
				// whenever these branches use it.
				if (!(ProofList == null || ProofList.isEmpty())) { // 清除
					// ProofList
					ProofList.clear();
					listAdapter.setList(ProofList);
					listAdapter.notifyDataSetChanged();
				}
				if (!(ProofListUsed == null || ProofListUsed.isEmpty())) { // 清除
					// ProofListUsed
					ProofListUsed.clear();
					listAdapter.setList(ProofListUsed);
					listAdapter.notifyDataSetChanged();
				}
				if (!(ProofListPass == null || ProofListPass.isEmpty())) { // 清除
					// ProofListPass
					ProofListPass.clear();
					listAdapter.setList(ProofListPass);
					listAdapter.notifyDataSetChanged();
				}
				setThread(); // 刷新数据
			}
		}

		//判断是否已登录
		if (Constant.user == null || Constant.user.UserId == null || Constant.user.UserId.equals("")){ 
			// When no user is logged in, all three lists are emptied so items loaded earlier stop
			// showing, and no fetch follows.
			if (!(ProofList==null || ProofList.isEmpty())) {
				ProofList.clear();
				listAdapter.setList(ProofList);
				listAdapter.notifyDataSetChanged();
			}
			if (!(ProofListUsed == null || ProofListUsed.isEmpty())) { // 清除
				// ProofListUsed
				ProofListUsed.clear();
				listAdapter.setList(ProofListUsed);
				listAdapter.notifyDataSetChanged();
			}
			if (!(ProofListPass == null || ProofListPass.isEmpty())) { // 清除
				// ProofListPass
				ProofListPass.clear();
				listAdapter.setList(ProofListPass);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Marks a fetch as running, shows a cancellable progress dialog with a custom layout, and
	 * loads the current tab's current page on a new thread.
	 */
	private void setThread() {
		isLoading = true;
		// 显示进度条
		pD = ProgressDialog.show(this, null, "", true, true);
		pD.setCanceledOnTouchOutside(false); // 设置点击邻域，不消失。
		pD.setContentView(R.layout.pb_dialog);
		pD.show();
		// new 新线程，获取数据
		new Thread() {
			@Override
			public void run() {
				// classify and pages are read on the worker thread. Because setData catches its
				// own exceptions, the success message is always sent, one second after the fetch
				// returns.
				setData(pages[classify - 1], classify);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The handler was created on the main thread, so setAdapter runs there and can
				// touch the lists and views.
				mHandler.sendEmptyMessage(GETDATA_SUCCESS);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() { // 获取 couponList后匹配adapter
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETDATA_SUCCESS: {
				// Each fetch re-runs setListListener, which replaces the item and dialog-button
				// listeners. isLoading is cleared only after setAdapter, because setAdapter reads
				// it to tell a fetched empty page from a plain redisplay.
				setAdapter();
				setListListener();
				isLoading = false;
				pD.dismiss();
				break;
			}
			default:
				break;
			}
		};
	};

	//获取数据
	private void setData(int page, int prooftype) {
		// cacheList is emptied first, so if getProofMine throws, setAdapter finds an empty cache.
		if (!isCacheListEmpty())
			cacheList.clear();
		try {
			cacheList = HttpUtils.getProofMine(page, prooftype);
		} catch (Exception e) {
		}
	}

	/**
	 * Appends the fetched page to the current tab's list, then builds a new adapter over that
	 * whole list. The view shows every page loaded so far. Only an empty fetched page marks the tab
	 * as having no more data; a tab switch or a deletion shows the list with no fetch.
	 */
	private void setAdapter() {
		// For example, tab 2 holding 10 items with a fetched page of 10 leaves ProofListUsed with
		// 20 items and a new adapter over all 20.
		switch (classify) {
		case 1:
			if (!isCacheListEmpty()) {
				ProofList.addAll(cacheList);
				cacheList.clear();
			} else if (isLoading)
				isDatasEmpty[0] = 1;
			listAdapter = new CertificateCouponAdapter(this, ProofList);
			if (ProofList == null || ProofList.isEmpty())
				Toast.makeText(this.getApplication(), "未使用凭证列表为空！",
						Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (!isCacheListEmpty()) {
				ProofListUsed.addAll(cacheList);
				cacheList.clear();
			} else if (isLoading)
				isDatasEmpty[1] = 1;
			listAdapter = new CertificateCouponAdapter(this, ProofListUsed);
			if (ProofListUsed == null || ProofListUsed.isEmpty())
				Toast.makeText(this.getApplication(), "已使用凭证列表为空！",
						Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if (!isCacheListEmpty()) {
				ProofListPass.addAll(cacheList);
				cacheList.clear();
			} else if (isLoading)
				isDatasEmpty[2] = 1;
			listAdapter = new CertificateCouponAdapter(this, ProofListPass);
			if (ProofListPass == null || ProofListPass.isEmpty())
				Toast.makeText(this.getApplication(), "过期凭证列表为空！",
						Toast.LENGTH_SHORT).show();
			break;
		}
		// The XListView listener is reattached to each new adapter setup so that load-more keeps
		// reaching onLoadMoreForXListView.
		listAdapter.notifyDataSetChanged();
		LvCertificateShow.setAdapter(listAdapter);
		LvCertificateShow.setXListViewListener(this);
	}

	private void findViews() {
		BtnUntapped = (Button) findViewById(R.id.Btn_certificate_button_untapped);
		BtnTapped = (Button) findViewById(R.id.Btn_certificate_button_tapped);
		BtnOverdue = (Button) findViewById(R.id.Btn_certificate_button_overdue);
		LvCertificateShow = (XListView) findViewById(R.id.Lv_ProofUnused);
		// Load-more is enabled for every tab, and onLoadMoreForXListView decides whether to fetch.
		LvCertificateShow.setPullLoadEnable(true); // 开启加载更多

		// 删除对话框
		certificateDeleteDialog = new Dialog(this, R.style.dialog);
		certificateDeleteDialog.setContentView(R.layout.certificate_delete_dialog);
		BtnCertificateDeleteCancle = (Button) certificateDeleteDialog.findViewById(R.id.BtnCertificateDeleteCancle);
		BtnCertificateDeleteOK = (Button) certificateDeleteDialog.findViewById(R.id.BtnCertificateDeleteOK);
	}

	private void setSelected(boolean untapped, boolean tapped, boolean overdue) {
		BtnUntapped.setSelected(untapped);
		BtnTapped.setSelected(tapped);
		BtnOverdue.setSelected(overdue);
	}

	private void setListener() {

		// Tab 1 starts selected to match the fetch that onCreate starts.
		BtnUntapped.setSelected(true); // 设置初始选择框
		BtnUntapped.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) { // 判断是否已登录
					if (NetUtil.isNetUseful()) {
						classify = 1;
						setSelected(true, false, false);
						try {
							// Selection becomes the size of tab 1's list. An empty tab is fetched,
							// and a loaded one is shown again with no request.
							setSelection(classify); // 获取当前item数量
						} catch (Exception e) {
						}
						if (Selection == 0) { //选择框数据为空
							isLoading = true;
							setThread();
						} else { //选择框数据不为空
							setAdapter();
							setListListener();
						}
					}
				} else {
					Toast.makeText(CertificateActivity.this.getApplication(),
							"请先登录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		BtnTapped.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					if (NetUtil.isNetUseful()) {
						// Same flow as the unused tab, for tab 2.
						classify = 2;
						setSelected(false, true, false);
						try {
							setSelection(classify);
						} catch (Exception e) {
						}
						if (Selection == 0) {
							isLoading = true;
							setThread();
						} else {
							setAdapter();
							setListListener();
						}
					}
				} else {
					Toast.makeText(CertificateActivity.this.getApplication(),
							"请先登录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		BtnOverdue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					if (NetUtil.isNetUseful()) {
						// Same flow as the unused tab, for tab 3.
						classify = 3;
						setSelected(false, false, true);
						try {
							setSelection(classify);
						} catch (Exception e) {
						}
						if (Selection == 0) {
							isLoading = true;
							setThread();
						} else {
							setAdapter();
							setListListener();
						}
					}
				} else {
					Toast.makeText(CertificateActivity.this.getApplication(),
							"请先登录！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setListListener() {
		// listView单击事件，打开凭证详情
		LvCertificateShow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Any exception while reading the item is caught and leaves proofid null, which
				// leads to the empty-detail toast.
				String proofid = null;
				String coupno = null;
				try {
					switch (classify) {
					case 1:
						proofid = ProofList.get(position).getProofid();
						coupno = ProofList.get(position).getCoupno();
						break;
					case 2:
						proofid = ProofListUsed.get(position).getProofid();
						coupno = ProofListUsed.get(position).getCoupno();
						break;
					case 3:
						proofid = ProofListPass.get(position).getProofid();
						coupno = ProofListPass.get(position).getCoupno();
						break;
					}
				} catch (Exception e) {
				}
				if (proofid==null || proofid.equals("")) {
					Toast.makeText(CertificateActivity.this, "凭证详情为空",Toast.LENGTH_SHORT).show();
				} else {
					Log.e("proofid", proofid);
					Log.e("c", coupno);
					Intent intent = new Intent();
					intent.setClass(CertificateActivity.this, MessageCouponActivity.class);
					// The detail screen gets the tab number as a string, such as "2" for used
					// proofs, along with the proof id and coupon number.
					intent.putExtra("typeid", classify + "");
					intent.putExtra("proofid", proofid);
					intent.putExtra("coupno", coupno);
					startActivity(intent);
				}
			}
		});
		// listView长按事件，弹出删除选择框
		LvCertificateShow.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// The position is kept for the dialog's OK button. Returning true consumes the
				// long press.
				deletePosition = position;
				certificateDeleteDialog.show();
				return true;
			}
		});
		BtnCertificateDeleteOK.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// With no network the dialog just closes and nothing is deleted.
				if (NetUtil.isNetUseful()) {
					try {
						String proofid = null;
						switch (classify) {
						case 1:
							proofid = ProofList.get(deletePosition).getProofid();
							break;
						case 2:
							proofid = ProofListUsed.get(deletePosition).getProofid();
							break;
						case 3:
							proofid = ProofListPass.get(deletePosition).getProofid();
							break;
						}
						// An item with no id is not sent to the server, and the dialog stays open.
						if (proofid==null || proofid.equals(""))
							return;
						// The request runs off the UI thread. After the server confirms, the item
						// is also removed locally and the adapter rebuilt, with no reload.
						final String deleteId = proofid;
						new Thread() {
							@Override
							public void run() {
								final boolean deleted = HttpUtils.deleteProofMine(deleteId);
								runOnUiThread(new Runnable() {
									public void run() {
										// On success the item is removed from the current tab's
										// list and setAdapter rebuilds the view. isLoading is
										// false at this point, so an emptied list does not mark
										// the tab as having no more data.
										if (deleted) {
											switch (classify) {
											case 1:
												ProofList.remove(deletePosition);
												break;
											case 2:
												ProofListUsed.remove(deletePosition);
												break;
											case 3:
												ProofListPass.remove(deletePosition);
												break;
											}
											Toast.makeText(CertificateActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
											setAdapter();
										} else {
											Toast.makeText(CertificateActivity.this, "删除失败",Toast.LENGTH_SHORT).show();
										}
										certificateDeleteDialog.dismiss();
									}
								});
							}
						}.start();
					} catch (Exception e) {
					}
				} else {
					certificateDeleteDialog.dismiss();
				}
			}
		});
		BtnCertificateDeleteCancle.setOnClickListener(new OnClickListener() { // 取消，直接关闭
					@Override
					public void onClick(View v) {
						certificateDeleteDialog.dismiss();
					}
				});
	}

	/**
	 * A null list counts as empty, so callers need no separate null check.
	 */
	private boolean isCacheListEmpty() {
		if (cacheList == null || cacheList.isEmpty())
			return true;
		else
			return false;
	}

	/**
	 * Any value other than 1 to 3 leaves Selection unchanged.
	 */
	private void setSelection(int sub_class) {
		switch (sub_class) {
		case 1:
			Selection = ProofList.size();
			break;
		case 2:
			Selection = ProofListUsed.size();
			break;
		case 3:
			Selection = ProofListPass.size();
			break;
		}
	}

	/**
	 * Logged in means Constant.user exists with a non-null, non-empty UserId. onResume repeats the
	 * same test inline.
	 */
	private boolean isLogin() {
		if (Constant.user != null && Constant.user.UserId != null
				&& !Constant.user.UserId.equals(""))
			return true;
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A progress dialog still showing goes with the window.
		if (pD != null)
			pD.dismiss();
	}

	// 重写：xListView加载更多
	@Override
	public void onLoadMoreForXListView() {
		// Nothing happens with no network or while a fetch runs. For example, tab 1 at page 2
		// moves to page 3 and fetches it. Once a fetch for the tab has come back empty, only the
		// no-more-data toast shows.
		if (NetUtil.isNetUseful() && !isLoading) {
			if (isDatasEmpty[classify - 1] == 1) {
				Toast.makeText(this.getApplication(), "没有更多数据！",
						Toast.LENGTH_SHORT).show();
			} else {
				isLoading = true;
				pages[classify - 1] = pages[classify - 1] + 1;
				setThread();
			}
		}
	}
}
