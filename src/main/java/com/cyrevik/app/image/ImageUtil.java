/*
 * Keeps downloaded images as files named <id>_<type>.image in an external-storage directory and
 * decodes them scaled to a target width. getImage uses the file if present; otherwise it asks
 * HttpClientSession, whose stream comes back through notifyDone. There it is saved, decoded and
 * passed on as a Bitmap to the ImageTask's notifyDownDone. The instance holds the task and id of
 * one request, so each getImage needs its own ImageUtil. The static helpers also snapshot a view
 * into a bitmap and make a greyscale copy.
 */
package com.cyrevik.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtil implements NotifyDone {
	private static File cache = null;
	static {
		// Runs once per class load and creates the directory if it is missing; it is the same path
		// AsyncTaskFactory uses.
		if (cache == null) {
			cache = new File(Environment.getExternalStorageDirectory()
					+ "/cyrevik.daijia/dl/images/");
			if (!cache.exists())
				cache.mkdirs();
		}
	}
	private AsyncTaskFactory.ImageTask imageTask;
	private String imageid;


	public void getImage(int type, String imageid, AsyncTaskFactory.ImageTask imageTask,int zoomWidth) {
		this.imageTask = imageTask;
		this.imageid = imageid;
		File file = new File(cache, this.imageid + "_" + type + ".image");
		Log.e("aframe", "file path:" + file.getAbsolutePath());
		if (file.exists()) {
			Log.e("aframe", "file exists:" + true);
			Bitmap bm = readBitmapAutoSize(file.getAbsolutePath(), zoomWidth, 0);
			notifyDone(bm,type, zoomWidth);
		} else {
			Log.e("aframe", "file exists:" + false);
			HttpClientSession.getInstance().downLoadImage(type, imageid,zoomWidth, this);

		}
	}

	@Override
	public void notifyDone(Object obj ,int type,int zoomWidth) {
		if(obj instanceof InputStream){
			InputStream in = (InputStream) obj;
			File file = new File(cache, this.imageid + "_" + type +".image");
			try {
				FileOutputStream out = new FileOutputStream(file);
				int len = -1;
				byte[] buffer = new byte[1024];
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				Log.e("aframe", " save image file success");
				Bitmap bm = readBitmapAutoSize(file.getAbsolutePath(),zoomWidth, 0);
				Log.e("aframe", " read success");
				ImageUtil.this.notifyDone(bm,type, zoomWidth);
			} catch (Exception e) {
				Log.e("aframe","Exception in save image file",e);
				e.printStackTrace();
				// a partly written file would be read as the cached image next time
				file.delete();
			}
		}else if(obj instanceof Bitmap){
			Log.e("aframe", " read success ,to set");
			Bitmap bm = (Bitmap) obj;
			// A nonzero zoom width tells the task to put the bitmap in its memory cache.
			imageTask.notifyDownDone(bm, zoomWidth != 0);
		}
	}
	
	
	/**
	 * @Description: 从文件读取bitmap，并按指定宽度进行缩放采样
	 * @param filePath
	 */
	private static Bitmap readBitmapAutoSize(String filePath, int outWidth,
			int outHeight) {
		FileInputStream fs = null;
		BufferedInputStream bs = null;
		Bitmap resBitmap = null;
		try {
			// The file is opened here and again by path in setBitmapOption; any failure returns
			// null.
			fs = new FileInputStream(filePath);
			bs = new BufferedInputStream(fs);
			BitmapFactory.Options options = setBitmapOption(filePath, outWidth,
					outHeight);
			resBitmap = BitmapFactory.decodeStream(bs, null, options);
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resBitmap;
	}

	/**
	 * @Description: 根据目标宽高计算图片的解码参数
	 * @param file
	 *            图片文件路径
	 * @param outWidth
	 *            目标宽度
	 * @param outHeight
	 *            目标高度
	 * @return 带缩放系数的解码参数
	 */
	private static BitmapFactory.Options setBitmapOption(String file,
			int outWidth, int outHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first decode reads only the dimensions, without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);
		int bmpWidth = opt.outWidth;
		int bmpHeight = opt.outHeight;

		opt.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		
		int widthSampleSize = 1;
		// If the bounds could not be read, the default sample size is kept.
		if (bmpWidth != 0 && bmpHeight != 0) {
			if (outWidth == 0 && outHeight == 0) {
				widthSampleSize = 1;
			} else if (outHeight == 0) {
				// Integer division: an 800 px wide image gives 4 with outWidth 200, 2 with 300,
				// and 0 with 1000, which BitmapFactory treats as 1.
				widthSampleSize = bmpWidth / outWidth;
			}
			opt.inSampleSize = widthSampleSize;
		}
		opt.inScaled = true;
		opt.inJustDecodeBounds = false;
		return opt;
	}

	/**
	 * 将一个view转化成为bitmap
	 * @param v
	 * @return
	 */
	public static Bitmap getViewBitmap(View v){
		// Temporarily enables a transparent drawing cache, copies it and restores the view's cache
		// settings.
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// An existing cache drawn with another background color must be rebuilt to get the
		// transparent one.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}

		// The copy outlives destroyDrawingCache below, which releases the cache bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
	
	
	/**
	 * 返回位图对象的灰图
	 * @param bitmap 原始图片
	 * @return 灰图对象
	 */
	public static final Bitmap grey(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
 
        // The result is a new ARGB_8888 bitmap of the same size; the source bitmap is only drawn
        // from.
        Bitmap faceIconGreyBitmap = Bitmap .createBitmap(width, height, Bitmap.Config.ARGB_8888);
 
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each color to its grey value.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;
	}
	 
	 
}
