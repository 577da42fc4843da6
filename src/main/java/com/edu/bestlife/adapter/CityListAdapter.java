/*
 * Lists cities as text rows, showing the city whose id equals selectedCityId in red and the rest
 * in black. Rows are inflated once per position and kept in rowViews, so the passed convertView is
 * not used.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
	/** 视图IDS：用于在视图以及条目缓存时使用KEY */
	private Map<Integer, View>rowViews = new HashMap<Integer, View>();
	private Context context;
	/** 数据 */
	private List<City>list;
	/**
	 * Fixed at construction and has no setter, so highlighting a different city takes a new
	 * adapter.
	 */
	private String selectedCityId;

	public CityListAdapter(Context context,
			List<City> list,String selectedCityId) {
		this.context = context;
		this.list = list;
		this.selectedCityId=selectedCityId;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		convertView = this.rowViews.get(position);
		//判断该View对象的视图项是否被重用并存入holder视图持有者
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, null);
			holder.TvCity = (TextView) convertView.findViewById(R.id.TvCity);
			convertView.setTag(holder);
			rowViews.put(position, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置被选中城市颜色
		if(list.get(position).getCityid().equals(selectedCityId)){
			holder.TvCity.setTextColor(Color.RED);
		}else{
			holder.TvCity.setTextColor(Color.BLACK);
		}
		holder.TvCity.setText(list.get(position).getCityname());
		return convertView;
	}
	
	static class ViewHolder{
		TextView TvCity;
	}
}
