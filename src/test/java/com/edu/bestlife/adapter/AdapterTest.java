package com.edu.bestlife.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.domain.Categroye;
import com.edu.bestlife.domain.City;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ListView parent = new ListView(context);

	private TextView row(android.widget.BaseAdapter adapter, int position, int id) {
		return (TextView) adapter.getView(position, null, parent).findViewById(id);
	}

	@Test
	public void nearbyPopWinShowsSelectedCategoryRed() {
		List<Categroye> list = new Gson().fromJson("[{\"categoryname\":\"全部\"},{\"categoryname\":\"美食\"},"
				+ "{\"categoryname\":\"生活\"}]", new TypeToken<List<Categroye>>() {
				}.getType());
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
		CityListAdapter adapter = new CityListAdapter(context, list, "2");
		TextView first = row(adapter, 0, R.id.TvCity);
		TextView second = row(adapter, 1, R.id.TvCity);
		assertEquals("石家庄", first.getText().toString());
		assertEquals(Color.BLACK, first.getCurrentTextColor());
		assertEquals("济南", second.getText().toString());
		assertEquals(Color.RED, second.getCurrentTextColor());
	}
}
