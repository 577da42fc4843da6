/*
 * Robolectric tests for the coupon detail screen. open builds the launch intent, present drives
 * the give-away dialog, and each test checks the shown fields, toasts, dialog state and started
 * activities. The first test gives proof 2 from user 1002 to user 1003 and then gives it back, so
 * the shared server data ends as it began. The tests depend on fixed server data for user ids 1001
 * to 1003 and proof ids 1 and 2.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 凭证详情: 凭证信息, 券号, 二维码; 输入或扫描用户编号赠送. */
public class MessageCouponActivityTest extends AppTestBase {

	/**
	 * typeid and coupno are added together, and only when typeid is non-null. A null typeid stands
	 * for an opening without them, and in that case the code field shows empty text.
	 */
	private MessageCouponActivity open(String proofid, String typeid, String coupno) {
		Intent i = new Intent(main, MessageCouponActivity.class).putExtra("proofid", proofid);
		if (typeid != null) {
			i.putExtra("typeid", typeid).putExtra("coupno", coupno);
		}
		return start(MessageCouponActivity.class, i);
	}

	/**
	 * A QR code counts as shown when the image view has any drawable. It stays null when the proof
	 * could not be loaded.
	 */
	private static boolean hasQrCode(MessageCouponActivity a) {
		return ((ImageView) a.findViewById(R.id.IvCouponInfoPic)).getDrawable() != null;
	}

	/** 打开赠送对话框, 输入编号, 点"赠送" */
	private static Dialog present(MessageCouponActivity a, String userid) {
		// getLatestDialog is only meaningful after this click has shown the dialog, so the order
		// of these two lines matters.
		a.findViewById(R.id.BtnCouponInfo).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.EtPresentID)).setText(userid);
		// The dialog is returned even when the give is refused, so callers can check that it stays
		// open.
		d.findViewById(R.id.BtnDialogPresent).performClick();
		return d;
	}

	@Test
	public void showsCouponAndQrCodeAndPresentsIt() {
		login("zhangsan", "1001");
		MessageCouponActivity a = open("1", "1", "10010001");
		assertEquals("老街烤鱼8折券", text(a, R.id.TvCouponInfoStorename));
		assertEquals("美食", text(a, R.id.TvCouponInfoCategory));
		assertEquals("全单8折", text(a, R.id.TvCouponInfoDiscount));
		assertEquals("10010001", text(a, R.id.TvCouponInfoCode));
		assertTrue(hasQrCode(a));

		login("lisi", "1002"); // lisi的凭证2赠送给wangwu
		MessageCouponActivity b = open("2", "1", "10020001");
		present(b, "1003");
		assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
		// This static flag is what the screen sets on a successful give.
		assertTrue(Constant.isCertificateChanged);
		assertTrue(b.isFinishing());
		login("wangwu", "1003"); // 还给lisi, 其他测试仍见lisi的未使用凭证
		// The return give is not asserted. It only restores proof 2 to user 1002.
		present(open("2", "1", "10020001"), "1002");
	}

	@Test
	public void presentChecksIdAndTakesScannedId() {
		login("zhangsan", "1001");
		MessageCouponActivity a = open("1", "1", "10010001");
		Dialog d = present(a, "");
		assertEquals("赠送人ID输入不完整", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		present(a, "9999");
		assertEquals("被赠送人ID为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing() && !Constant.isCertificateChanged);

		a.findViewById(R.id.BtnCouponInfo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ImgBtnPresent).performClick();
		IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// type 11 asks the scanner to hand the scanned user id back as a result instead of opening
		// a screen, as ScanTest checks from the scanner's side.
		assertEquals(11, scan.intent.getIntExtra("type", 0));
		// The reply uses the activity's own GET_USERID_SUCCESS code and a USER_ID extra, and the
		// screen copies that id into the open dialog's field.
		shadowOf(a).receiveResult(scan.intent, MessageCouponActivity.GET_USERID_SUCCESS,
				new Intent().putExtra("USER_ID", "1003"));
		// The dialog's decor view is passed as the root in which text looks up the id field.
		assertEquals("1003", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.EtPresentID));
	}

	@Test
	public void openedWithoutTypeidOrForUnknownCoupon() {
		MessageCouponActivity a = open("1", null, null); // 如消息、网页链接、扫码打开
		assertEquals("老街烤鱼8折券", text(a, R.id.TvCouponInfoStorename));
		assertEquals("", text(a, R.id.TvCouponInfoCode));
		assertTrue(hasQrCode(a));

		// An unknown proof id gives a failure toast and no QR code. The give button then opens no
		// dialog, so getLatestDialog stays null because no dialog was shown earlier in this test.
		MessageCouponActivity b = open("no-such-proof", null, null);
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!hasQrCode(b));
		b.findViewById(R.id.BtnCouponInfo).performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
