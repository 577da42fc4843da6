/*
 * Shows category names in a popup list and draws the row at position selectedId in red and the
 * others in black. Rows are cached per position in rowViews, and changeSelected moves the
 * highlight and redraws through notifyDataSetChanged.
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
import com.edu.bestlife.domain.Categroye;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyPopWinAdapter extends BaseAdapter {
	/**
	 * Holds a row position, not a category id; the constructor overwrites this default of 0.
	 */
	private Integer selectedId=0;
	/** 视图IDS：用于在视图以及条目缓存时使用KEY */
	private Map<Integer, View>rowViews = new HashMap<Integer, View>();
	private Context context;
	private List<Categroye>categroyeList;

	public NearbyPopWinAdapter(Context context, List<Categroye> categroyeList,Integer selectedId) {
		this.context = context;
		this.categroyeList = categroyeList;
		//是否选中标识
		this.selectedId=selectedId;
	}

	@Override
	public int getCount() {
		return categroyeList.size();
	}

	@Override
	public Object getItem(int position) {
		return categroyeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The cached row for this position is used instead of the passed convertView.
		convertView = this.rowViews.get(position);
		//判断该View对象的视图项是否被重用并存入holder视图持有者
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_popupwindow_list_item, null);
			holder.TvGroupItem = (TextView) convertView.findViewById(R.id.TvPopWinItem);
			convertView.setTag(holder);
			rowViews.put(position, convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//判断选中对象
		if(position==selectedId){
			holder.TvGroupItem.setTextColor(Color.RED);
		}else{
			holder.TvGroupItem.setTextColor(Color.BLACK);
		}
		holder.TvGroupItem.setText(categroyeList.get(position).getCategoryname());
		return convertView;
	}
	
	static class ViewHolder{
		
		TextView TvGroupItem;
		
	}

	//选中项修改
	 public void changeSelected(int positon){
		 // The Integer is unboxed for the int comparison, so a null selectedId throws. For
		 // example, with row 2 selected, changeSelected(2) does nothing, while changeSelected(3)
		 // stores 3 and redraws, turning row 2 black and row 3 red.
		 if(positon!=selectedId){
			 selectedId = positon;
	     	 notifyDataSetChanged();
	     }
	 }
	
}
