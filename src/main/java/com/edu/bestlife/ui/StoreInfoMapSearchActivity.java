/*
 * Gives a form with start and end text fields, a swap button and a travel-mode radio group. The
 * start field is filled in from the "myposition" intent extra. Choosing a mode only shows a toast.
 * The search button checks that both fields are non-empty and then closes the activity; it does
 * not start any search or return any result.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.edu.bestlife.R;

public class StoreInfoMapSearchActivity extends Activity {

	private ImageButton imgChange;
	private EditText etStartPoi;
	private EditText etEndPoi;
	private RadioGroup radioGroup;// 选择出行方式
	private ImageButton imgBtnSearch;

	GeoPoint ptCenter;
	MKSearch mSearch = null;

	DemoApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (DemoApplication) this.getApplication();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.store_info_map_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_route);
		findView();
		setListener();
	}

	private void findView() {

		imgChange = (ImageButton) findViewById(R.id.ImgBtnMapExchange);
		etStartPoi = (EditText) findViewById(R.id.AutoTvStart);
		Intent intent = getIntent();
		etStartPoi.setText(intent.getStringExtra("myposition"));
		etEndPoi = (EditText) findViewById(R.id.AutoTvEnd);
		radioGroup = (RadioGroup) findViewById(R.id.rg_road_choice);
		imgBtnSearch = (ImageButton) findViewById(R.id.imgBtn_search_map);

	}

	private void setListener() {
		imgChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The start text is copied out first, because the next line overwrites the start
				// field.
				String s = etStartPoi.getText().toString();
				etStartPoi.setText(etEndPoi.getText().toString());
				etEndPoi.setText(s);
			}
		});

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the two known ids show a toast; any other checked id does nothing.
						switch (checkedId) {
						case R.id.RadioButton1:
							Toast.makeText(
									StoreInfoMapSearchActivity.this
											.getApplication(), "你选择的是：公交",
									Toast.LENGTH_SHORT).show();
							break;
						case R.id.RadioButton2:
							Toast.makeText(
									StoreInfoMapSearchActivity.this
											.getApplication(), "你选择的是：自驾",
									Toast.LENGTH_SHORT).show();
							break;
						}

					}
				});

		imgBtnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 起点或终点不能为空
				 */
				if (!etStartPoi.getText().toString().equals("")
						&& !etEndPoi.getText().toString().equals("")) {
					finish();
				} else {
					Toast.makeText(
							StoreInfoMapSearchActivity.this.getApplication(),
							"起点或终点不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
