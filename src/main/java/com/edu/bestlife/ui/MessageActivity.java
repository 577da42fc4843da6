/*
 * Shows the stored push messages from JsonToFile in a list, opens the matching detail or coupon
 * screen on a tap, and deletes a message on a long press. The in-memory listMessages is the
 * adapter's data. Each change to it is written back through reAddListData, or through deleAllData
 * once the list becomes empty. onCreate must call setData before setAdapter, because the adapter
 * is built on that list.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.adapter.MessageListAdapter;
import com.edu.bestlife.domain.Proof;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.utils.JsonToFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面的类
 */
public class MessageActivity extends Activity {

	/**
	 * Replaced by the list that checkData returns in setData, so this empty list is used only
	 * until then.
	 */
	private List<PushMsg> listMessages = new ArrayList<PushMsg>();
	MessageListAdapter listAdapter;
	private ListView LvMessage;
	private Proof proof;
	JsonToFile jsonToFile = new JsonToFile();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);
		setData();
		findViews();
		setAdapter();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on each return to this screen, so the read flag set on a tap (setIsCheaked)
		// shows once the opened screen is left.
		listAdapter.notifyDataSetChanged();
	}

	private void setData() {
		listMessages = jsonToFile.checkData();
		try {
			// If the first entry's title is the string "null", the list is emptied. On an empty
			// list, get(0) throws, and the catch leaves the list as it is.
			if (listMessages.get(0).getTitle().equals("null")) {
				listMessages.clear();
			}
				
			
		} catch (Exception e) {
		}

	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		listAdapter = new MessageListAdapter(this, listMessages);
		LvMessage.setAdapter(listAdapter);
		// With no messages, the ListView is hidden.
		if (listMessages.size() == 0) {
			LvMessage.setVisibility(View.GONE);
		}
	}

	private void findViews() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_common);
		tv_title.setText("消\t息");
		LvMessage = (ListView) findViewById(R.id.LvMessage);
	}

	private void setListener() {
		LvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type "2" opens MessageDetailsActivity with the message's url. Every other type
				// treats the url field as a coupon id.
				if (listMessages.get(position).getType().equals("2")) {
					Intent infoIntent = new Intent();
					infoIntent.setClass(MessageActivity.this, MessageDetailsActivity.class);
					infoIntent.putExtra("url", listMessages.get(position).getUrl());
					startActivity(infoIntent);
				} else {
					String proofId = listMessages.get(position).getUrl();
					// Both branches open MessageCouponActivity: ids of 1 to 7 characters, such as
					// "1234567", with type 2; an empty id, or one of 8 or more characters such as
					// "12345678", with type 11.
					if (proofId.length() > 0 && proofId.length() < 8) {
						Intent intent = new Intent();
						intent.setClass(MessageActivity.this, MessageCouponActivity.class);
						intent.putExtra("proofid", proofId);
						intent.putExtra("type", 2);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(MessageActivity.this, MessageCouponActivity.class);
						intent.putExtra("proofid", proofId);
						intent.putExtra("type", 11);
						startActivity(intent);
					}
				}

				// For either branch, the item is marked read and the whole list is rewritten to
				// storage after the new screen has been started.
				listMessages.get(position).setIsCheaked("Y");
				if (listMessages != null && !listMessages.isEmpty()) {
					jsonToFile.reAddListData(listMessages);
				}
			}

		});
		// 长按删除消息
		LvMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MessageActivity.this);
				dialog.setTitle("删除");
				dialog.setMessage("确定删除此消息？");
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				// The positive button, labelled 取消, does nothing, and the negative button,
				// labelled 确定, performs the delete.
				dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position was captured when the long press happened, and removing that
						// entry shifts the later items down. If the list is now empty, the
						// ListView is hidden and storage is cleared instead of rewritten.
						listMessages.remove(position);
						if (listMessages.size() == 0) {
							LvMessage.setVisibility(View.GONE);
							jsonToFile.deleAllData();
						} else {
							listAdapter.notifyDataSetChanged();
							if (listMessages != null && !listMessages.isEmpty()) {
								jsonToFile.reAddListData(listMessages);
							}
						}
					}
				});

				dialog.show();
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
