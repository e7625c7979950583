/*
 * Builds the share QR code on a new thread. LgZxing encodes UrlConfig.SHAREURL at the given size,
 * and the logo is drawn centred onto that bitmap. The result, or an error message, is posted to
 * the main thread.
 */
package com.cyrevik.laidaijiaguo.user.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.cyrevik.app.data.daijia.UrlConfig;
import com.cyrevik.laidaijiaguo.user.qr.LgZxing;

/**
 * 分享App
 */
public class AppShareUtil {

	/**
	 * 在后台线程生成App下载地址的二维码，中间画上logo，结果在主线程回调。
	 * 
	 * @param logo
	 *            中间的图标
	 * @param size
	 *            二维码边长(像素)
	 * @param listener
	 */
	public static void createShareQRImage(final Bitmap logo, final int size,
			final LgZxing.onGenerationListener listener) {
		// A handler on the main looper, so the listener runs on the UI thread whichever thread
		// made the call.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final Bitmap qr = LgZxing.createQRCode(UrlConfig.SHAREURL,
							size);
					Canvas canvas = new Canvas(qr);
					// Centring example: size 400 and a 100 px logo put the logo's top-left corner
					// at (150, 150).
					canvas.drawBitmap(logo, (size - logo.getWidth()) / 2f,
							(size - logo.getHeight()) / 2f, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onGenerationSuccess(qr);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onGenerationError("二维码生成失败");
						}
					});
				}
			}
		}.start();
	}
}
