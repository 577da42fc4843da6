/*
 * Holds app-wide static state shared between screens: the server base address, the logged-in user,
 * the current city, change flags, a binding result code and a message count. It also checks phone
 * numbers and draws QR codes. Screens write the flags and the code and others read them. Nothing
 * here resets them, so tests reset them by hand.
 */
package com.edu.bestlife.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.edu.bestlife.domain.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.regex.Pattern;

/**
 * 全局常量与共享状态
 */
public class Constant {

	/**
	 * 服务器地址, 系统属性 bestlife.server 可以改写。
	 */
	public static final String SERVER = System.getProperty("bestlife.server",
			"http://203.0.113.10:9080/phone/");

	/**
	 * Null when nobody is logged in; HttpUtils then sends an empty user id.
	 */
	public static User user;

	/**
	 * The default city until the city picker sets another one; every store request sends it.
	 */
	public static String CITY_NAME = "石家庄";

	public static boolean isCityChangedRecommend = false;
	public static boolean isCityChangedNearBy = false;
	public static boolean isCityChangedSearch = false;
	public static boolean isCertificateChanged = false;

	/**
	 * 1 绑定成功, 0 绑定失败, 其他值无需提示。
	 */
	public static int isBingingSuccess = 2;

	public static int msgMailNum = 0;

	/**
	 * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more. For example
	 * "13812345678" matches and "12812345678" does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判断是否为11位手机号
	 */
	public static boolean isMobileNum(String mobiles) {
		// Null input yields false instead of throwing.
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 生成二维码图片
	 */
	public static Bitmap Create2DCode(String str) throws WriterException {
		// Encodes at 300 by 300 pixels; an encoding failure reaches the caller as WriterException.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so pixel (x, y) sits at index y * width + x; for
				// example (2, 1) in a 300-wide matrix lands at 302.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
