/*
 * Loads images into ImageViews or CircleImages through background tasks, with a two-level memory
 * cache in front of ImageUtil's disk and network loading. getInstance creates the shared CachUtil
 * and the external-storage image directory on first use. The add methods record the id and view in
 * needDown and start an ImageTask. The task either skips the memory cache (zoom width 0) or checks
 * it first. Whichever path finds the bitmap calls notifyDownDone off the UI thread, which caches
 * zoomed results and publishes progress so that onProgressUpdate sets the image on the UI thread.
 */
package com.cyrevik.app.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyrevik.app.customview.CircleImage;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 图片下载工厂
 */
public final class AsyncTaskFactory {
	// 单例
	private static AsyncTaskFactory atfactory = new AsyncTaskFactory();
	private static File cachDir;

	/* 正在下载的图片id和View对照 */
	private static Map<String, View> needDown = new HashMap<String, View>();
	public static int taskCount = 0;;
	private static CachUtil CachUtil = null;

	private AsyncTaskFactory() {
	}

	public static AsyncTaskFactory getInstance() {
		if (CachUtil == null)
			CachUtil = atfactory.new CachUtil();

		if (cachDir == null) {
			String path = Environment.getExternalStorageDirectory()
					+ "/cyrevik.daijia/dl/images/";
			cachDir = new File(path);
			if (!cachDir.exists())
				cachDir.mkdirs();
		}
		return atfactory;
	}

	/**
	 * 添加一个图片下载任务
	 * 
	 * @param requestType
	 *            : 请求类型
	 * @param Imageid
	 *            : 图片id
	 * @param widthSize
	 *            : 为imageview的宽度,为其他类型传0
	 */
	public void addNewImageDownLoadTask(int requestType, int Imageid,
			ImageView imageview, int widthSize) {
		// Ids of 0 or below start no task; the id becomes the string key used by needDown, by the
		// caches and in the file name.
		if (Imageid > 0) {
			needDown.put(Imageid + "", imageview);
			ImageTask imagetask = new ImageTask(requestType, Imageid + "",
					imageview, widthSize);
			imagetask.execute();
		}
	}

	/**
	 * 添加一个图片下载任务
	 * 
	 * @param requestType
	 *            : 请求类型
	 * @param Imageid
	 *            : 图片id
	 * @param widthSize
	 *            : 为imageview的宽度,为其他类型传0
	 */
	public void addNewImageDownLoadTask(int requestType, int Imageid,
			CircleImage imageview, int widthSize) {
		if (Imageid > 0) {
			needDown.put(Imageid + "", imageview);
			ImageTask imagetask = new ImageTask(requestType, Imageid + "",
					imageview, widthSize);
			imagetask.execute();
		}
	}

	/**
	 * Each instance serves one view, set by whichever constructor is used; result carries the
	 * bitmap from notifyDownDone to onProgressUpdate.
	 */
	protected class ImageTask extends AsyncTask<String, Integer, Boolean> {

		private ImageView iv;
		private CircleImage iv1;
		private String imageId;
		private int zoomWidth;
		private int type;
		private Bitmap result;

		protected ImageTask(int type, String imageId, ImageView imageview,
				int zoomWidth) {
			this.iv = imageview;
			this.imageId = imageId;
			this.zoomWidth = zoomWidth;
			this.type = type;
		}

		protected ImageTask(int type, String imageId, CircleImage imageview,
				int zoomWidth) {
			this.iv1 = imageview;
			this.imageId = imageId;
			this.zoomWidth = zoomWidth;
			this.type = type;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// A zoom width of 0 bypasses the memory cache, and notifyDownDone then gets isZoom
			// false, so such images are never stored in memory.
			if (this.zoomWidth == 0) {
				new ImageUtil().getImage(type, imageId, this, zoomWidth);
			} else {
				// 查询缓存
				boolean nedDownLoad = !CachUtil.searchCach(imageId, this);
				if (nedDownLoad)
					new ImageUtil().getImage(type, imageId, this, zoomWidth);
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			// Counts tasks between start and finish; onPostExecute decrements it and drops the
			// needDown entry.
			taskCount++;
		}

		@Override
		protected void onPostExecute(Boolean istrue) {
			taskCount--;
			needDown.remove(imageId);
		}

		/**
		 * Called off the UI thread, either by a cache hit in searchCach or by ImageUtil after
		 * decoding.
		 */
		public void notifyDownDone(Bitmap result, boolean isZoom) {
			this.result = result;
			if (isZoom)
				CachUtil.moveToFcach(imageId, result);
			Log.e("aframe", " publishProgress to frount."); 
			this.publishProgress(1);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.e("aframe", "image finished,onProgressUpdate finish"); 
			// Progress value 1 means result is ready; with no view set, the bitmap is only logged
			// as undelivered.
			if (values[0] == 1) { 
				if (iv != null) {
					Log.e("aframe", "iamgeview finish"); 
					iv.setImageBitmap(result);
				} else if (iv1 != null) {
					Log.e("aframe", "CircleImage finish"); 
					iv1.setImage(result);
					iv1.postInvalidate();
				}else{
					Log.e("aframe", "the set isn't shown ,set image fail!"); 
				}
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 图片两级缓存：fcach按访问顺序保存最近使用的图片，超出容量后最久未使用的移入scach
	 */
	protected class CachUtil {
		/**
		 * The third constructor argument makes fcach access-ordered, so each get moves an entry to
		 * the end and the first key is the least recently used.
		 */
		private Map<String, Bitmap> fcach = new LinkedHashMap<String, Bitmap>(
				10, (float) 0.75, true);
		// 图片缓存
		private ConcurrentHashMap<String, Bitmap> scach = new ConcurrentHashMap<String, Bitmap>();

		/**
		 * 查询缓存中是否有该id对应的图片,有则通知任务
		 * @param key
		 *            缓存id
		 * @return 是否命中缓存
		 */
		protected boolean searchCach(String key, ImageTask iv) {
			boolean tag = false;
			Bitmap src = null;
			// Scans a snapshot of the keys; on a miss the key is removed, which drops any entry
			// holding null.
			Object fcachKeys[] = fcach.keySet().toArray();
			for (Object string : fcachKeys) {
				if (key.equals(string)) {
					src = fcach.get(key);
					if (src != null) {
						tag = true;
						break;
					}
				}
			}
			if (!tag) { // fcach 没有
				fcach.remove(key);
				Object scachKeys[] = scach.keySet().toArray();
				for (Object string : scachKeys) {
					if (key.equals(string)) {
						src = scach.get(key);
						if (src != null) {
							tag = true;
						}
						break;
					}
				}
				if (tag) {// scach有
					iv.notifyDownDone(src, false);
					// A scach hit is promoted into fcach but also stays in scach.
					moveToFcach(key, scach.get(key));
				} else {// scach无
					scach.remove(key);
				}
			} else {// fcach有
				iv.notifyDownDone(src, false);
			}
			return tag;
		}

		/** 将图片放入fcach,超出容量时把最久未使用的图片移入scach */
		protected void moveToFcach(String ImageId, Bitmap bt) {
			fcach.put(ImageId, bt);
			// Example: the 21st distinct image pushes the least recently used entry of fcach into
			// scach, which has no limit; once scach passes 40 entries, a garbage collection is
			// requested.
			if (fcach.size() > 20) {
				String eldestKey = fcach.keySet().iterator().next();
				Bitmap temp = fcach.remove(eldestKey);
				if (temp != null) {
					scach.put(eldestKey, temp);
				}
			}
			if (scach.size() > 40) {
				System.gc();
			}
		}

	}

	public interface NotifyDone {
		public void notifyDone(Object obj);
	}
}
