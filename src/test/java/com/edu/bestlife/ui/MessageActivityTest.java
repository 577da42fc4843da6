/*
 * Tests the message list, which reads the push messages stored through JsonToFile. Opening a row
 * marks it read: its envelope icon changes and the stored unread count drops. It also starts the
 * coupon screen or the web page screen, depending on the message. A long press asks for
 * confirmation. Deleting the last message leaves the store empty and the list hidden, and this
 * also holds after a restart.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.utils.JsonToFile;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 消息: MainActivity启动时存下的三条消息, 打开并标为已读, 长按确认删除. */
public class MessageActivityTest extends AppTestBase {

	private static ListView list(MessageActivity a) {
		return (ListView) a.findViewById(R.id.LvMessage);
	}

	/** 第i行信封图标的资源id */
	private static int icon(ListView lv, int i) {
		View row = lv.getAdapter().getView(i, null, lv);
		// The icon is identified by the resource id its drawable was created from.
		return shadowOf(((ImageView) row.findViewById(R.id.Img_message)).getDrawable()).getCreatedFromResId();
	}

	/** 长按第i行, 点对话框的按钮 (删除在"确定", 即negative按钮) */
	private static void longPress(ListView lv, int i, int button) {
		// Calls the long-click listener directly, clicks the chosen button on the newest alert
		// dialog, then drains the looper so the delete completes.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, i);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle();
	}

	@Test
	public void listsStoredMessagesAndOpensThemMarkingRead() {
		assertEquals("3", text(main, R.id.tv_title_mail_num));
		MessageActivity a = start(MessageActivity.class);
		ListView lv = list(a);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("老街烤鱼全单8折券限时领取", ((PushMsg) lv.getAdapter().getItem(1)).getTitle());
		assertEquals(R.drawable.message_unopen, icon(lv, 1));

		lv.performItemClick(null, 1, 1); // m2: 凭证消息, url是凭证id
		Intent coupon = nextStarted(a);
		assertEquals(MessageCouponActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1", coupon.getStringExtra("proofid"));
		assertEquals(R.drawable.message_open, icon(lv, 1));
		assertEquals(R.drawable.message_unopen, icon(lv, 0));
		// The stored unread count drops from 3 to 2 after one message is opened.
		assertEquals(2, new JsonToFile().getMsgNum());

		lv.performItemClick(null, 0, 0); // m1: 网页消息
		Intent page = nextStarted(a);
		assertEquals(MessageDetailsActivity.class.getName(), page.getComponent().getClassName());
		// Web messages pass a full url, of which only the path ending is checked.
		assertTrue(page.getStringExtra("url").endsWith("/phone/page/news1.html"));
		assertEquals(1, new JsonToFile().getMsgNum());
	}

	@Test
	public void longPressDeletesOnConfirmAndLastDeleteEmptiesFile() {
		MessageActivity a = start(MessageActivity.class);
		ListView lv = list(a);
		longPress(lv, 1, DialogInterface.BUTTON_POSITIVE); // "取消"
		// Cancel is the positive button, so all 3 rows remain.
		assertEquals(3, lv.getAdapter().getCount());

		longPress(lv, 1, DialogInterface.BUTTON_NEGATIVE); // "确定"
		assertEquals(2, lv.getAdapter().getCount());
		List<PushMsg> stored = new JsonToFile().checkData();
		assertEquals(2, stored.size());
		assertEquals("m1", stored.get(0).getId());
		// Deleting index 1 removes m2 and keeps m1 and m3 in their order.
		assertEquals("m3", stored.get(1).getId());

		longPress(lv, 0, DialogInterface.BUTTON_NEGATIVE);
		longPress(lv, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.GONE, lv.getVisibility());
		// The emptied store reads back as one entry whose title is the string "null". The list is
		// hidden, and a newly started screen also shows 0 rows.
		assertEquals("null", new JsonToFile().checkData().get(0).getTitle()); // 空文件
		MessageActivity b = start(MessageActivity.class);
		assertEquals(0, list(b).getAdapter().getCount());
		assertEquals(View.GONE, list(b).getVisibility());
	}
}
