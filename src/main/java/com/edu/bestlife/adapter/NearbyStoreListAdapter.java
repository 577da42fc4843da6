/*
 * Shows nearby stores as rows with a logo, a name, the first discount, an address and a highlight
 * background for recommended stores. Unlike the adapters with a per-position cache, getView
 * recycles the convertView handed in by the list. Every field is therefore set on each call,
 * replacing what the row showed for another store. setList swaps the data without redrawing.
 */
package com.edu.bestlife.adapter;

import android.content.Context;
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

public class NearbyStoreListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreNearby> list;

	public NearbyStoreListAdapter(Context context, List<StoreNearby> list) {
		this.context = context;
		this.list = list;
	}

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
			// A new row caches its five child views in a holder kept in the view's tag.
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nearby_store_list_item, null);
			holder.IvNearbyStoreLogo = (ImageView) convertView
					.findViewById(R.id.IvNearbyStoreLogo);
			holder.TvNearbyStoreName = (TextView) convertView
					.findViewById(R.id.TvNearbyStoreName);
			holder.TvNearbyStoreProof = (TextView) convertView
					.findViewById(R.id.TvNearbyStoreProof);
			holder.TvNearbyStoreAddress = (TextView) convertView
					.findViewById(R.id.TvNearbyStoreAddress);
			holder.NearbyBg=(LinearLayout) convertView.findViewById(R.id.NearbyBg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The logo is loaded in its own try block, so a failed image load does not stop the texts
		// below from being set.
		try {
			FinalBitmap fb=FinalBitmap.create(context);
			//传入网址，图片自动设置进ImageView
			//清除fb缓存当前控件的图片，如果有这个图片就换成新获取的
			fb.clearMemoryCache();
			fb.configLoadingImage(R.drawable.recommend_default_logo2);
			fb.display(holder.IvNearbyStoreLogo, "http://shop.example/permissions"+list.get(position).getStorelogo());
		} catch (Exception e) {
		}
		// Any exception here is swallowed, and the fields after the failing line then keep the
		// values from the row's previous store.
		try {
			holder.TvNearbyStoreName.setText(list.get(position).getStorename());
			// Only the first proof is shown.
			// A recycled row is cleared of the discount and background of the store it showed before.
			if(list.get(position).getProofs()!=null&& !list.get(position).getProofs().isEmpty()){
				holder.TvNearbyStoreProof.setText(
						list.get(position).getProofs().get(0).getGoodsdiscount());
			}else{
				holder.TvNearbyStoreProof.setText("");
			}
			// The label uses a full-width colon with no space.
			holder.TvNearbyStoreAddress.setText("地址："
					+ list.get(position).getStoreaddress());
			// The literal is the receiver, so a null flag counts as not recommended; resource 0
			// removes the background.
			if("1".equals(list.get(position).getIsrecommend()))
				holder.NearbyBg.setBackgroundResource(R.drawable.nearby_bg1);
			else
				holder.NearbyBg.setBackgroundResource(0);
		} catch (Exception e) {
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView IvNearbyStoreLogo;
		TextView TvNearbyStoreName;
		TextView TvNearbyStoreProof;
		TextView TvNearbyStoreAddress;
		LinearLayout NearbyBg;
	}

}
