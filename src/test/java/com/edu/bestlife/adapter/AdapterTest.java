/*
 * Checks list adapters directly, with no activity. Each test builds domain lists from inline JSON
 * with Gson and asks the adapter for rows through getView, with one shared ListView as parent. It
 * then asserts on the rendered row's text, text color, background or image. The selection tests
 * fix which row is drawn red. The recycling test hands an old row back as convertView to show that
 * nothing from the previous item survives.
 */
package com.edu.bestlife.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.Categroye;
import com.edu.bestlife.domain.City;
import com.edu.bestlife.domain.ProofMine;
import com.edu.bestlife.domain.StoreNearby;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ListView parent = new ListView(context);

	/**
	 * Passes null as convertView, so every call inflates a fresh row that reflects only the
	 * adapter's current state.
	 */
	private TextView row(android.widget.BaseAdapter adapter, int position, int id) {
		return (TextView) adapter.getView(position, null, parent).findViewById(id);
	}

	@Test
	public void nearbyPopWinShowsSelectedCategoryRed() {
		List<Categroye> list = new Gson().fromJson("[{\"categoryname\":\"全部\"},{\"categoryname\":\"美食\"},"
				+ "{\"categoryname\":\"生活\"}]", new TypeToken<List<Categroye>>() {
				}.getType());
		// The third argument selects index 1, so row 1 (美食) is red and row 0 is black. After
		// changeSelected(2), the next getView must draw row 2 red and row 1 black again.
		NearbyPopWinAdapter adapter = new NearbyPopWinAdapter(context, list, 1);
		assertEquals(3, adapter.getCount());
		assertEquals("美食", row(adapter, 1, R.id.TvPopWinItem).getText().toString());
		assertEquals(Color.BLACK, row(adapter, 0, R.id.TvPopWinItem).getCurrentTextColor());
		assertEquals(Color.RED, row(adapter, 1, R.id.TvPopWinItem).getCurrentTextColor());
		adapter.changeSelected(2);
		assertEquals(Color.BLACK, row(adapter, 1, R.id.TvPopWinItem).getCurrentTextColor());
		assertEquals(Color.RED, row(adapter, 2, R.id.TvPopWinItem).getCurrentTextColor());
	}

	@Test
	public void cityListShowsSelectedCityRed() {
		List<City> list = new Gson().fromJson("[{\"cityid\":\"1\",\"cityname\":\"石家庄\"},"
				+ "{\"cityid\":\"2\",\"cityname\":\"济南\"}]", new TypeToken<List<City>>() {
				}.getType());
		// Selection here is by city id, not by index: "2" matches the second city, so only 济南 is
		// red.
		CityListAdapter adapter = new CityListAdapter(context, list, "2");
		TextView first = row(adapter, 0, R.id.TvCity);
		TextView second = row(adapter, 1, R.id.TvCity);
		assertEquals("石家庄", first.getText().toString());
		assertEquals(Color.BLACK, first.getCurrentTextColor());
		assertEquals("济南", second.getText().toString());
		assertEquals(Color.RED, second.getCurrentTextColor());
	}

	/**
	 * Gson leaves any field missing from the JSON at its default, which the recycling test relies
	 * on for the second store.
	 */
	private static List<StoreNearby> stores(String json) {
		return new Gson().fromJson(json, new TypeToken<List<StoreNearby>>() {
		}.getType());
	}

	/** 复用的行不留上一家店的优惠, 推荐底色和凭证图片 */
	@Test
	public void recycledRowsShowOnlyTheirOwnItem() {
		// The first store is recommended and has one proof with a discount; the second has
		// neither. Any discount text or background seen on a reused row can therefore only come
		// from the first store.
		List<StoreNearby> list = stores("[{\"storename\":\"老街烤鱼\",\"isrecommend\":\"1\","
				+ "\"proofs\":[{\"goodsdiscount\":\"8折\"}]},{\"storename\":\"洁净洗衣店\",\"isrecommend\":\"0\"}]");
		NearbyStoreListAdapter nearby = new NearbyStoreListAdapter(context, list);
		View row = nearby.getView(0, null, parent);
		assertEquals("8折", ((TextView) row.findViewById(R.id.TvNearbyStoreProof)).getText().toString());
		assertNotNull(row.findViewById(R.id.NearbyBg).getBackground());
		// Giving the same row back as convertView for item 1 is the recycling case: the discount
		// must be emptied and the background removed.
		nearby.getView(1, row, parent);
		assertEquals("", ((TextView) row.findViewById(R.id.TvNearbyStoreProof)).getText().toString());
		assertNull(row.findViewById(R.id.NearbyBg).getBackground());

		RecommendStoreListAdapter recommend = new RecommendStoreListAdapter(context, list);
		row = recommend.getView(0, null, parent);
		// Same recycling check for the recommend adapter's discount field.
		recommend.getView(1, row, parent);
		assertEquals("", ((TextView) row.findViewById(R.id.Tv_RcommendStoreDiscount)).getText().toString());

		List<ProofMine> proofs = new Gson().fromJson("[{\"proofname\":\"8折券\",\"proofimgurl\":\"/a.png\"}]",
				new TypeToken<List<ProofMine>>() {
				}.getType());
		CertificateCouponAdapter coupons = new CertificateCouponAdapter(context, proofs);
		ImageView image = (ImageView) coupons.getView(0, null, parent).findViewById(R.id.Img_Certificate_ProofImgURL);
		// Marks the first row's image as loaded, so the row built after setList can be checked for
		// carrying that image over.
		image.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)); // 第一张凭证的图片已加载
		coupons.setList(new Gson().fromJson("[{\"proofname\":\"5折券\",\"proofimgurl\":\"/b.png\"}]",
				new TypeToken<List<ProofMine>>() {
				}.getType()));
		View changed = coupons.getView(0, null, parent);
		assertEquals("5折券", ((TextView) changed.findViewById(R.id.Tv_Certificate_ProofName)).getText().toString());
		// getCreatedFromResId identifies the drawable by resource id. This shows that the new
		// proof's row starts from the default logo.
		assertEquals(R.drawable.recommend_default_logo, Shadows.shadowOf(
				((ImageView) changed.findViewById(R.id.Img_Certificate_ProofImgURL)).getDrawable()).getCreatedFromResId());
	}
}
