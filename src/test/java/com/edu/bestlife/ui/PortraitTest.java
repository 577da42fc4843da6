/*
 * Tests the avatar flow on the login screen. Tapping the portrait opens a dialog with album and
 * camera buttons, and the chosen picture goes through a crop intent. The cropped bitmap is saved
 * under the user's id, shown and uploaded, and a later login downloads it again. Each test
 * registers a new user, so the file name and server avatar belong to that test alone.
 */
package com.edu.bestlife.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.R;
import com.edu.bestlife.utils.Constant;
import com.edu.bestlife.utils.HttpUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class PortraitTest extends AppTestBase {

	private String name;
	private String id;
	private IdentityUnLoginActivity a;

	@Before
	public void freshUser() {
		// Storage is marked as mounted before anything else, because the screen writes its image
		// files there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		name = "q" + System.nanoTime();
		assertEquals("0", HttpUtils.userRegister(name, "abcdef"));
		// The new user's id comes from Constant.user after registration and names the avatar
		// files.
		id = Constant.user.UserId;
		a = start(IdentityUnLoginActivity.class);
	}

	/**
	 * Opens the chooser dialog, clicks the given button and returns the intent that button
	 * started.
	 */
	private Intent pick(int button) {
		a.findViewById(R.id.Img_identity_moidfication_portrait2).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return nextStarted(a);
	}

	private Drawable portrait(Activity activity) {
		return ((ImageView) activity.findViewById(R.id.Img_identity_moidfication_portrait2)).getDrawable();
	}

	@Test
	public void albumPictureIsCroppedSavedUploadedAndDownloaded() {
		Intent album = pick(R.id.Btn_photo_album);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The album result's data uri is passed on unchanged as the crop intent's data.
		shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());

		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the "data" extra. The screen writes it to <id>.png
		// and shows that same bitmap instance.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		File saved = new File("/mnt/sdcard/bestLife/" + id + ".png");
		assertTrue(saved.length() > 0);
		assertSame(photo, ((BitmapDrawable) portrait(a)).getBitmap());
		// The upload is asynchronous, so the test waits until a login succeeds and the shared
		// user's PhotoPath is non-empty.
		waitUntil(() -> ModificationPasswordActivityTest.loginCode(name, "abcdef") == 0
				&& Constant.user.PhotoPath != null && !Constant.user.PhotoPath.isEmpty());

		// 再次登录: 下载服务器上的头像, 重写本地文件并显示
		assertTrue(saved.delete());
		IdentityUnLoginActivity b = start(IdentityUnLoginActivity.class);
		IdentityUnLoginActivityTest.login(b, name, "abcdef");
		waitForToast("登录成功！");
		// setIma 把下载的头像缩放为 50x50 (默认头像 icon_head 为 48x48)
		waitUntil(() -> portrait(b) instanceof BitmapDrawable
				&& ((BitmapDrawable) portrait(b)).getBitmap().getWidth() == 50);
		// The file name is built from the screen's IMAGE_FILE_NAME prefix and the user id.
		assertTrue(new File(IdentityUnLoginActivity.IMAGE_FILE_NAME + id + ".png").length() > 0);
	}

	@Test
	public void cameraWritesToUserFile() {
		Intent camera = pick(R.id.Btn_photograph);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the user's own file as its output. That file already exists
		// before the camera returns, and the crop then reads the same uri.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(out);
		assertEquals("/sdcard/bestLife/" + id + ".png", out.getPath());
		assertTrue(new File(out.getPath()).exists());
		// The camera result carries no data intent, because the picture is at the EXTRA_OUTPUT
		// uri.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(out, crop.getData());
	}
}
