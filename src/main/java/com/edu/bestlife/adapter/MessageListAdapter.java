/*
 * Binds a list of push messages to list rows, each showing the message title and an envelope icon
 * chosen by read state. getView reuses recycled rows through a ViewHolder kept as the view tag, so
 * the child lookups run only when a row is first inflated. The adapter keeps the caller's list
 * itself, not a copy, so later changes to that list show up in the rows.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.PushMsg;

import java.util.List;

/**
 * 消息列表 Adapter, 未读("N")和已读的图标不同
 */
public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<PushMsg> list;

	public MessageListAdapter(Context context, List<PushMsg> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		//判断该View对象的视图项是否被重用并存入holder视图持有者
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			holder.Tv_MessageContent = (TextView) convertView.findViewById(R.id.Tv_MessageContent);
			holder.Img_message = (ImageView) convertView.findViewById(R.id.Img_message);
			// The tag is set in the same branch that fills the holder, so every recycled view
			// carries a filled holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Tv_MessageContent.setText(list.get(position).getTitle());
		// 未读显示未打开的信封
		if ("N".equals(list.get(position).getIsCheaked())) {
			holder.Img_message.setImageResource(R.drawable.message_unopen);
		} else {
			holder.Img_message.setImageResource(R.drawable.message_open);
		}
		return convertView;
	}

	/**
	 * Caches the two child views of one row so rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView Tv_MessageContent;
		ImageView Img_message;
	}

}
