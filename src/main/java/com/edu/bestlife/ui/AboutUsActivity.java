/*
 * Shows the about-us screen. onCreate requests a custom title feature before setting the content
 * view, then installs the shared title layout. findView then looks up that layout's title text and
 * fills it in.
 */
package com.edu.bestlife.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.edu.bestlife.R;

public class AboutUsActivity extends Activity {

	private TextView tvTitleCommon;
// 官方网站，邮箱，电话
	private TextView tvEmail,tvOfficalWebsite,tvPhone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title has to be requested before setContentView, and setFeatureInt comes
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_about_us);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_common);
		findView();
	}
	private void findView(){
		tvTitleCommon = (TextView)findViewById(R.id.tv_title_common);
		tvTitleCommon.setText("关于我们");
		
		
	}

}
