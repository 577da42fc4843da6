/*
 * Shows a list of ProofMine entries as rows with an image, a name and a time. getView inflates a
 * row for a position once, stores it in rowViews, and on each later call for that position refills
 * the same view from list. setList only swaps the backing list, and the rows are not redrawn until
 * notifyDataSetChanged is called.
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
import com.edu.bestlife.domain.ProofMine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class CertificateCouponAdapter extends BaseAdapter {
		/** 视图IDS：用于在视图以及条目缓存时使用KEY */
		private Map<Integer, View>rowViews = new HashMap<Integer, View>();
		private Context context;
		/** 数据 */
		private List<ProofMine>list;
		
		public CertificateCouponAdapter(Context context,
				List<ProofMine> list) {
			this.context = context;
			this.list = list;
		}

		public List<ProofMine> getList() {
			return list;
		}

		public void setList(List<ProofMine> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// list must be non-null; an empty list gives zero rows, so no row view is requested.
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
			// The convertView supplied by the list is discarded. Rows are looked up by position
			// instead, so each position keeps its own view for the adapter's lifetime.
			convertView = this.rowViews.get(position);
			//判断该View对象的视图项是否被重用并存入holder视图持有者
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.certificate_coupon_list_item, null);
				holder.ProofImagURl = (ImageView) convertView.findViewById(R.id.Img_Certificate_ProofImgURL);
				holder.Tv_ProofName = (TextView) convertView.findViewById(R.id.Tv_Certificate_ProofName);
				holder.Tv_ProofTime = (TextView) convertView.findViewById(R.id.Tv_Certificate_ProofTime);
				convertView.setTag(holder);
				rowViews.put(position, convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image is requested on every call, like the texts, so a cached view shows the
			// current item's image. Failures while loading are ignored and the row still shows its
			// texts.
			try {
				FinalBitmap fb=FinalBitmap.create(context);
				//传入网址，图片自动设置进ImageView
				//清除fb缓存当前控件的图片，如果有这个图片就换成新获取的
				fb.clearMemoryCache();
				fb.configLoadingImage(R.drawable.recommend_default_logo);
				// The path is appended to the fixed URL prefix with no separator added, so a path
				// "/p/1.png" makes the URL end in "permissions/p/1.png".
				fb.display(holder.ProofImagURl, "http://shop.example/permissions"+list.get(position).getProofimgurl());
			} catch (Exception e) {
			}
			holder.Tv_ProofName.setText(list.get(position).getProofname());
			holder.Tv_ProofTime.setText(list.get(position).getProoftime());
			return convertView;
		}
		
		
		/**
		 * Kept in the row's tag so the three child views are found once per inflated row.
		 */
		static class ViewHolder{
			ImageView ProofImagURl;
			TextView Tv_ProofName;
			TextView Tv_ProofTime;
		}
			
}
