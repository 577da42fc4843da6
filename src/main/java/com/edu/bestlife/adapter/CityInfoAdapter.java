/*
 * Feeds an expandable list where each group is a province name from provienceList and its children
 * are the cities stored under that name in cityList. Every group and child view is a new TextView
 * made by getGenericView, and children are indented by a tab and drawn smaller than groups.
 * setData swaps in a new city map and redraws, while the province list stays the one given at
 * construction.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.edu.bestlife.domain.City;

import java.util.HashMap;
import java.util.List;

public class CityInfoAdapter extends BaseExpandableListAdapter {
	private HashMap<String,List<City>>cityList;
	List<String> provienceList;
	private Context context;
	/*
	 * 传入数据
	 */
	public CityInfoAdapter(HashMap<String,List<City>>city,List<String> provienceList,Context context){
		this.cityList=city;
		this.provienceList=provienceList;
		this.context=context;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String provinceName=provienceList.get(groupPosition);
		List<City>cityItem= cityList.get(provinceName);
		// Returns the city's name string, not the City object.
		return cityItem.get(childPosition).getCityname();
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in each group, so they are not unique across groups;
		// hasStableIds reports false to match.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String proviName=provienceList.get(groupPosition);
		//根据组获取分类
		List<City>list=cityList.get(proviName);
		//根据子获取值
		String cityName=list.get(childPosition).getCityname();
		return getGenericView("\t"+cityName,16,android.R.color.black);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		String proviName=provienceList.get(groupPosition);
		// Each province in provienceList needs a key in the map; a missing key makes get return
		// null and size throw NullPointerException.
		return cityList.get(proviName).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return provienceList.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return provienceList.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String provienName=provienceList.get(groupPosition);
		return getGenericView(provienName,18,android.R.color.black);
	}
	public void setData(HashMap<String, List<City>> cityData){
		this.cityList=cityData;
		this.notifyDataSetChanged();
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public TextView getGenericView(String addr,int size,int color){
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Padding values are raw pixels: 65 on the left and 18 above and below, so the on-screen
		// spacing changes with screen density.
		textView.setPadding(65, 18, 0, 18);
		// The size is in scaled pixels, 18 for groups and 16 for children.
		textView.setTextSize(size);
		textView.setTextColor(context.getResources().getColor(color));
		textView.setText(addr);
		textView.setFocusable(false);
		return textView;
	}
}
