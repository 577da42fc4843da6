/*
 * Lists store search results as rows with a name and an address and no image. getView inflates
 * each position's row once, keeps it in rowViews and refills its two texts on every call. The
 * convertView given by the list is replaced by the cached one.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.StoreNearby;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStoreListAdapter extends BaseAdapter {
	/** 视图IDS：用于在视图以及条目缓存时使用KEY */
	private Map<Integer, View>rowViews = new HashMap<Integer, View>();
	private Context context;
	private List<StoreNearby> list;

	public SearchStoreListAdapter(Context context, List<StoreNearby> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null, and there is no setter, so results change only by mutating this
		// list or building a new adapter.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The cache is keyed by position and never cleared, so it grows to one view for each
		// position shown.
		convertView = this.rowViews.get(position);
		//判断该View对象的视图项是否被重用并存入holder视图持有者
		if (convertView== null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
			holder.Tv_search_store_name=(TextView) convertView.findViewById(R.id.Tv_search_store_name);
			holder.Tv_search_store_address=(TextView) convertView.findViewById(R.id.Tv_search_store_address);
			convertView.setTag(holder);
			rowViews.put(position, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Tv_search_store_name.setText(list.get(position).getStorename());
		holder.Tv_search_store_address.setText(list.get(position).getStoreaddress());
		return convertView;
	}
	static class ViewHolder {
		TextView Tv_search_store_name;
		TextView Tv_search_store_address;
	}

}
