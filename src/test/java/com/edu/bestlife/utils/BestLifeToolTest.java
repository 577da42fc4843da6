/*
 * Checks static helpers under Robolectric: the byte order and width of BestLifeTool.intToBytes,
 * that creatPath makes only the parent folders of a file path, that both hasSdcard helpers give
 * true when storage is mounted and false when it is read-only, and Constant's mobile-number check
 * and QR bitmap.
 */
package com.edu.bestlife.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;

import com.edu.bestlife.ui.Tools;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestLifeToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void intToBytesLowByteFirstTopByteDropped() {
		// 300 is 0x012C, so the low byte 0x2C comes first, then 0x01. For 0x12345678 the bytes are
		// 78 56 34, then 0 where the top byte 0x12 would go, so the highest byte is expected to be
		// dropped.
		assertArrayEquals(new byte[] { 0x2C, 0x01, 0, 0 }, BestLifeTool.intToBytes(300));
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0 }, BestLifeTool.intToBytes(0x12345678));
	}

	@Test
	public void creatPathMakesParentFoldersNotFile() {
		File root = tmp.getRoot();
		// The path ends in a file name, so only bestLife/sub under the temporary root is expected,
		// and a.png itself must not exist.
		String path = root.getAbsolutePath() + "/bestLife/sub/a.png";
		BestLifeTool.creatPath(path);
		assertTrue(new File(root, "bestLife/sub").isDirectory());
		assertFalse(new File(path).exists());
	}

	@Test
	public void sdcardOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Tools.hasSdcard());
		assertTrue(BestLifeTool.hasSdcard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(Tools.hasSdcard());
		assertFalse(BestLifeTool.hasSdcard());
	}

	@Test
	public void mobileNumberAndQrCode() throws Exception {
		// Valid means 11 digits starting with 1; the three refusals are 10 digits, a leading 2 and
		// a letter.
		assertTrue(Constant.isMobileNum("13800000002"));
		assertFalse(Constant.isMobileNum("1380000000"));
		assertFalse(Constant.isMobileNum("23800000002"));
		assertFalse(Constant.isMobileNum("1380000000a"));
		// Only the bitmap's shape is checked here (square and not empty), not what it encodes.
		Bitmap qr = Constant.Create2DCode("UI;1001;zhangsan");
		assertEquals(qr.getWidth(), qr.getHeight());
		assertTrue(qr.getWidth() > 0);
	}
}
