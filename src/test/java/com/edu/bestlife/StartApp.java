/*
 * Prints a text snapshot of the app's first screen. It starts BackendServer with 18080, then lets
 * Robolectric create and fully set up MainActivity. It then reads the title, the unread badge,
 * each tab's label and the current tab tag into one string, which it prints to standard output.
 */
package com.edu.bestlife;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.edu.bestlife.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the backend stand-in, launches MainActivity under Robolectric as the launcher
 * does and prints its first screen. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		BackendServer.start(18080);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StringBuilder screen = new StringBuilder("== 如意生活 ==\n");
		screen.append("title: ").append(((TextView) main.findViewById(R.id.Tv_title_recommend)).getText()).append('\n');
		// A hidden badge is printed as 0 rather than whatever text it still holds.
		TextView unread = (TextView) main.findViewById(R.id.tv_title_mail_num);
		screen.append("unread messages: ")
				.append(unread.getVisibility() == View.VISIBLE ? unread.getText() : "0").append('\n');
		screen.append("tabs:");
		for (String tag : new String[] { "推荐", "周边", "扫码", "凭证", "身份" }) {
			// Each label lives in its tab spec's indicator view, which is found by tag through the
			// TabHost shadow.
			View indicator = shadowOf(shadowOf(main.tab_host).getSpecByTag(tag)).getIndicatorAsView();
			screen.append(' ').append(((TextView) indicator.findViewById(R.id.Tv_tabhost_item_label)).getText());
		}
		screen.append("\ncurrent tab: ").append(main.tab_host.getCurrentTabTag());
		System.out.println(screen);
	}
}
