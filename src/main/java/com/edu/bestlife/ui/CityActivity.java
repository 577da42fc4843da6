/*
 * Shows provinces and their cities read from a raw resource, and records the picked city in shared
 * state. onCreate runs findViews, setData and setListener in that order, because the later steps
 * use the list view found first. setData parses the resource text and fills BestLifeTool.cityData
 * and provinceList, then hands both to the adapter. Picking a city sets Constant.CITY_NAME, raises
 * the three city-changed flags and closes the screen.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.edu.bestlife.R;
import com.edu.bestlife.adapter.CityInfoAdapter;
import com.edu.bestlife.domain.City;
import com.edu.bestlife.utils.BestLifeTool;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择城市: 省份和城市来自 res/raw/city
 */
public class CityActivity extends Activity {

	private TextView tvTitleCommon;
	private ExpandableListView cityList;
	/**
	 * Province names in the order the keys were read; passed to the adapter along with the shared
	 * map.
	 */
	private List<String> provinceList = new ArrayList<String>();
	private CityInfoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// applied right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_city);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_common);
		findViews();
		setData();
		setListener();
	}

	private void findViews() {
		tvTitleCommon = (TextView) findViewById(R.id.tv_title_common);
		tvTitleCommon.setText("选择城市");
		cityList = (ExpandableListView) findViewById(R.id.cityList);
	}

	/**
	 * 读取城市文件, 除"code"以外的键就是省份名, 按文件中的顺序
	 */
	private void setData() {
		String text = readCityText();
		// The map is shared and created only when absent, so entries from an earlier visit stay
		// and a province with the same name gets a fresh list.
		if (BestLifeTool.cityData == null) {
			BestLifeTool.cityData = new HashMap<String, List<City>>();
		}
		try {
			// If the text is not valid JSON, such as the "" returned after a read failure, the
			// exception is caught and the adapter gets an empty province list.
			JSONObject jobg = new JSONObject(text);
			Iterator<String> keys = jobg.keys();
			while (keys.hasNext()) {
				String province = keys.next();
				if ("code".equals(province)) {
					continue;
				}
				// Each call passes the whole text again together with the province key; a null
				// result skips that province, so it appears in neither the list nor the map.
				List<City> cities = JsonParser.ParserCity(province, text);
				if (cities != null) {
					provinceList.add(province);
					BestLifeTool.cityData.put(province, cities);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new CityInfoAdapter(BestLifeTool.cityData, provinceList, this);
		cityList.setAdapter(adapter);
	}

	/**
	 * Reads the whole resource into memory in 1 KB chunks and decodes it as UTF-8; a read error
	 * yields "".
	 */
	private String readCityText() {
		InputStream in = getResources().openRawResource(R.raw.city);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after all bytes are collected keeps a multi-byte character intact when
			// it is split across a chunk edge.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Closing in finally runs on both the success and the failure path, and a close error
			// is ignored.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private void setListener() {
		cityList.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 选中城市后三个列表都要按新城市重新加载
				Constant.CITY_NAME = (String) adapter.getChild(groupPosition, childPosition);
				Constant.isCityChangedRecommend = true;
				Constant.isCityChangedNearBy = true;
				Constant.isCityChangedSearch = true;
				finish();
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
}
