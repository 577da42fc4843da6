/*
 * Shows recommended stores as rows with a logo, the first discount, a name and an address. getView
 * recycles the convertView passed in by the list and sets every text field on each call, so a
 * reused row shows no text of its previous store. The logo load and its log line share one try
 * block whose failures are ignored. The texts are set outside that block, so an exception there
 * propagates out of getView.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.StoreNearby;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 推荐商家 Adapter
 *
 */
public class RecommendStoreListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreNearby> list;

	public RecommendStoreListAdapter(Context context, List<StoreNearby> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so callers must trigger the redraw
	 * themselves.
	 */
	public void setList(List<StoreNearby> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		//判断该View对象的视图项是否被重用并存入holder视图持有者
		if (convertView== null) {
			// A new row finds its child views once and keeps them in a holder stored in the tag.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_store_list_item, null);
			holder.Img_RecommendStoreLogo = (ImageView) convertView
					.findViewById(R.id.Img_RecommendStoreLogo);
			holder.Tv_RcommendStoreDiscount = (TextView) convertView
					.findViewById(R.id.Tv_RcommendStoreDiscount);
			holder.Tv_RcommendStoreName = (TextView) convertView
					.findViewById(R.id.Tv_RcommendStoreName);
			holder.Tv_RcommendStoreAddress = (TextView) convertView
					.findViewById(R.id.Tv_RcommendStoreAddress);
			holder.RecommendBg=(LinearLayout) convertView.findViewById(R.id.RecommendBg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 图片加载类用Final
		 */
		try {
			FinalBitmap fb=FinalBitmap.create(context);
			//传入网址，图片自动设置进ImageView
			//清除fb缓存当前控件的图片，如果有这个图片就换成新获取的
			fb.clearMemoryCache();
			fb.configLoadingImage(R.drawable.recommend_default_logo2);
			fb.display(holder.Img_RecommendStoreLogo, "http://shop.example/permissions"+list.get(position).getStorelogo());
			// Logs the logo path at error level after the display has been requested; because this
			// line is inside the try block, a failure here is also ignored.
			Log.e("list.get(position).getStorelogo()", list.get(position).getStorelogo());
		} catch (Exception e) {
		}
		// Only the first proof's discount is shown. A store with no proofs clears the discount of a
		// recycled row.
		if(list.get(position).getProofs()!=null&& !list.get(position).getProofs().isEmpty()){
			holder.Tv_RcommendStoreDiscount.setText(
					list.get(position).getProofs().get(0).getGoodsdiscount());
		}else{
			holder.Tv_RcommendStoreDiscount.setText("");
		}
		// The name and address are set on every call, so a recycled row always shows the current
		// store's values.
		holder.Tv_RcommendStoreName.setText(list.get(position).getStorename());
		holder.Tv_RcommendStoreAddress
				.setText("地址: " + list.get(position).getStoreaddress());
		return convertView;
	}

	static class ViewHolder {
		ImageView Img_RecommendStoreLogo;
		TextView Tv_RcommendStoreDiscount;
		TextView Tv_RcommendStoreName;
		TextView Tv_RcommendStoreAddress;
		LinearLayout RecommendBg;
	}

}
