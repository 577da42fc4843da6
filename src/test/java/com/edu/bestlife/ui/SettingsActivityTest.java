/*
 * Tests the settings screen, whose entries open the about and feedback screens. It also tests that
 * the feedback form needs all three fields and finishes after a send.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTestBase {

	private static void send(FeedbackActivity f, String name, String phone, String text) {
		((EditText) f.findViewById(R.id.Et_feedback_name)).setText(name);
		((EditText) f.findViewById(R.id.Et_feedback_phone)).setText(phone);
		((EditText) f.findViewById(R.id.Et_feedback_input)).setText(text);
		f.findViewById(R.id.Btn_feedback_commit).performClick();
	}

	@Test
	public void opensAboutAndFeedback() {
		SettingsActivity s = start(SettingsActivity.class);
		assertEquals("设置", text(s, R.id.tv_title_common));
		s.findViewById(R.id.Tv_setting_about).performClick();
		assertEquals(AboutUsActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		// AboutUsActivity is started on its own only to check its title.
		assertEquals("关于我们", text(start(AboutUsActivity.class), R.id.tv_title_common));
		s.findViewById(R.id.Tv_setting_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), nextStarted(s).getComponent().getClassName());
	}

	@Test
	public void feedbackSendsAndFinishes() {
		FeedbackActivity f = start(FeedbackActivity.class);
		send(f, "张三", "13900000000", "很好用");
		// The screen finishes at once, because this is asserted right after the click.
		assertTrue(f.isFinishing());
	}

	@Test
	public void feedbackNeedsEveryField() {
		FeedbackActivity f = start(FeedbackActivity.class);
		// Each row leaves one field empty and expects the toast for that field, and the form stays
		// open throughout.
		String[][] cases = {
				{ "", "13900000000", "意见", "姓名不能为空！" },
				{ "张三", "", "意见", "电话不能为空！" },
				{ "张三", "13900000000", "", "意见不能为空！" } };
		for (String[] c : cases) {
			send(f, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(f.isFinishing());
	}
}
