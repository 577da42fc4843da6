// Stand-in for afinal's FinalBitmap: a small image loader. display() shows the loading image at once,
// fetches the URL on a background thread and shows the picture on the main thread when it decodes;
// on any failure the loading image stays. There is no cache.
package net.tsz.afinal;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class FinalBitmap {

	private static final int TIMEOUT_MS = 5000;

	private int loadingImage;

	private FinalBitmap(Context context) {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void clearMemoryCache() {
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(final ImageView view, final String url) {
		if (loadingImage != 0) {
			view.setImageResource(loadingImage);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				view.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
