/*
 * Loads a bitmap for an image id and type, using a file in the shared image folder when present
 * and otherwise downloading it over HTTP into that file first. getImage runs on the task's
 * background thread; it starts a DownThread and joins it, so the download and the file write
 * finish before the file is decoded. notifyDone serves two roles: with an InputStream it writes
 * the stream to the cache file, and with a Bitmap it hands the image to the owning ImageTask.
 * Decoding downsamples by an integer factor taken from the requested width.
 */
package com.cyrevik.laidaijiaguo.user.map.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.image.NotifyDone;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUtilForMap implements NotifyDone {

	private static File cache = new File(Environment
			.getExternalStorageDirectory()+"/cyrevik.daijia/dl/images/");

	static {
		if (!cache.exists()) {
			cache.mkdirs();
		}
	}

	private AsyncTaskFactoryForMap.ImageTask imageTask;
	private String imageid;

	public ImageUtilForMap(AsyncTaskFactoryForMap.ImageTask imageTask) {
		this.imageTask = imageTask;
	}

	public Bitmap getImage(int type, String imageId, int zoomWidth) {

		// Kept in a field because notifyDone, called back from DownThread, builds the file name
		// from it.
		imageid = imageId;
		// For example, id "15" with type 2 gives "15_2.image".
		File file = new File(cache, imageid + "_" + type + ".image");
		Log.e("aframe", "file path:" + file.getAbsolutePath());
		/** 先从硬盘上获取内容，如果没有就从网络获取 */
		if (!file.exists()) {

			Log.e("aframe", "file exists:false");
			try {

				Thread thread = new DownThread(type, imageId, zoomWidth, this);

				thread.start();
				// Blocks until the download thread ends. If the download fails, no file exists,
				// decoding yields null, and notifyDone does nothing because null matches neither
				// branch.
				thread.join();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Log.e("aframe", "file exists:true");
		/** 从硬盘读取图片并回调 */
		Bitmap bm = readBitmapAutoSize(file.getAbsolutePath(), zoomWidth, 0);
		// A decoded bitmap is forwarded to the task with isZoom false, so it is not added to the
		// memory cache.
		notifyDone(bm, type, zoomWidth);
		return bm;
	}

	@Override
	public void notifyDone(Object result, int type, int zoomWidth) {
		// This branch runs on DownThread, inside its run method.
		if (result instanceof InputStream) {
			InputStream in = (InputStream) result;
			File file = new File(cache, imageid + "_" + type + ".image");
			try {
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;

				while ((len = in.read(buffer)) != -1) {

					out.write(buffer, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				Log.e("aframe", " save image file success");
				// 保存后由getImage在下载线程结束后从硬盘读取一次bitmap再回调
				return;

			} catch (Exception e) {
				Log.e("aframe", "Exception in save image file",e) ;
				// 未存完的文件删除，下次重新下载
				file.delete();
				e.printStackTrace();
			}
		} else if (result instanceof Bitmap) {
			Log.e("aframe", " read success ,to set");
			Bitmap bm = (Bitmap) result;
			imageTask.notifyDownDone(bm, false);
		}
	}

	class DownThread extends Thread {

		public NotifyDone notify;
		public int type;
		public String imageId;
		public int zoomWidth;

		public DownThread(int type, String imageId, int zoomWidth,
				NotifyDone notify) {
			super();
			this.type = type;
			this.imageId = imageId;
			this.notify = notify;
			this.zoomWidth = zoomWidth;
		}

		@Override
		public void run() {
			InputStream is = null;
			// The query carries the user id and session taken from the application object.
			String url = "http://images.example/app/image?uid="
					+ CyrevikApplication.getUserId() + "&type=" + type
					+ "&imageId=" + imageId + "&session="
					+ CyrevikApplication.getUserSession();

			HttpGet httpRequest = new HttpGet(url);
			Log.e("aframe", "file urls:  ---\n" + "type=" + type + "&imageId=" + imageId);

			try {
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				// Only a 200 response body is saved. Any other status writes nothing, so getImage
				// finds no file.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					is = httpResponse.getEntity().getContent();
					// The stream is consumed here before run returns, so the join in getImage also
					// waits for the file write.
					notify.notifyDone(is, type, zoomWidth);

				} else {
					Log.e("aframe", "HttpClientSession-doPost-error");

				}
			} catch (ConnectTimeoutException e) {
				Log.e("aframe", "ConnectTimeoutException",e);
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("aframe", "Exception",e);
				e.printStackTrace();
			}
		}

	}

	private static Bitmap readBitmapAutoSize(String filePath, int outWidth,
			int outHeight) {
		// outWidth和outHeight是目标图片的最大宽度和高度，用作限制
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		try {
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);

			BitmapFactory.Options options = setBitmapOption(filePath, outWidth,
					outHeight);
			// Uses the options from setBitmapOption. Any exception, including a missing file,
			// makes this method return null.
			return BitmapFactory.decodeStream(bs, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static BitmapFactory.Options setBitmapOption(String file,
			int width, int height) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(file, opt);

		int outWidth = opt.outWidth;
		int outHeight = opt.outHeight;
		opt.inDither = false;
		// RGB_565 uses two bytes per pixel and has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		if (outWidth != 0 && outHeight != 0) {
			int sampleSize = 1;
			if (width != 0 || height != 0) {
				if (height == 0) {
					// For example, an 800-pixel-wide image with width 200 gives 4. A width larger
					// than the image gives 0, which BitmapFactory treats as 1. readBitmapAutoSize
					// always passes height 0, so this branch decides the factor.
					sampleSize = outWidth / width;
				}
			}
			opt.inSampleSize = sampleSize;
		}
		opt.inScaled = true;
		// Reset so that the real decode returns pixels.
		opt.inJustDecodeBounds = false;
		return opt;
	}
}
