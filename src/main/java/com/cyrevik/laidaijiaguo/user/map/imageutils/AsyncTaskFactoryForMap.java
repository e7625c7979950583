/*
 * Hands out one shared factory that starts a background task per image id, looks the id up in a
 * two-level memory cache, and otherwise loads the image through ImageUtilForMap from disk or
 * network. getInstance must run before any task executes, because it creates the shared cache
 * object and the image folder the tasks rely on. Each task's view is registered in needDown when
 * it is queued and removed in onPostExecute. Results arrive through notifyDownDone, which
 * publishes progress so that the bitmap is set on the UI thread in onProgressUpdate.
 */
package com.cyrevik.laidaijiaguo.user.map.imageutils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyrevik.app.customview.CircleImage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步任务通用模块类，负责新建一个下载任务，并维护下载成功与失败的进度。
 * 
 * */
public final class AsyncTaskFactoryForMap {

	/** 通过类来获取一个统一对象 */
	private static AsyncTaskFactoryForMap atfactory = new AsyncTaskFactoryForMap();
	/** 统计当前运行任务量 */
	public static int taskCount = 0;
	/** 维护下载列表，下载完成后自动删除 */
	private static Map<String, View> needDown = new HashMap<String, View>();
	/** 缓存内存与文件调度 */
	private static CachUtil CachUtil = null;
	/** 图片缓存放置文件夹 */
	private static File cachDir ;

	/** 异步任务完成后通知上一层Ui的回调接口， */
	public interface NotifyDone {

		/** 可以根据返回对象的类，获取对象不一致造成的错误 */
		public void notifyDone(Object result);
	}

	private AsyncTaskFactoryForMap() {
	}

	/** 通过该方法获取一个AsyncTaskFactoryForMap对象 */
	public static AsyncTaskFactoryForMap getInstance() {
		// The cache is created lazily as an inner instance of the singleton, so a task started
		// before getInstance has run would find it null.
		if (CachUtil == null) {
			CachUtil = atfactory.new CachUtil();
		}
		
		if(cachDir == null){
			
			// This is the same folder that ImageUtilForMap reads from and writes to.
			String path = Environment.getExternalStorageDirectory()+"/cyrevik.daijia/dl/images/" ;
			
			cachDir = new File(path) ;
			if(!cachDir.exists()){
				cachDir.mkdirs() ;
			}
		}

		return atfactory;
	}

	/**
	 * 新增一个图片下载任务，暂时以string作为下载列表的key。
	 * */
	public void addNewImageDownLoadTask(int type, int imageId,
			ImageView imageview, int zoomWidth) {
		// Ids of zero or below are ignored, so nothing is registered and no task starts.
		if (imageId > 0) {
			
			// The key is the decimal string of the id, e.g. 15 becomes "15". A later request for
			// the same id replaces the stored view, but both tasks still run.
			needDown.put(imageId+"", imageview) ;
			new ImageTask(type, imageId+"", imageview, zoomWidth).execute();
		}
	}
	
	/**
	 * 新增一个图片下载任务，暂时以string作为下载列表的key。
	 * */
	public void addNewImageDownLoadTask(int type, int imageId,
			CircleImage imageview, int zoomWidth) {
		if (imageId > 0) {
			
			needDown.put(imageId+"", imageview) ;
			new ImageTask(type, imageId+"", imageview, zoomWidth).execute();
		}
	}

	/** 内存缓存的管理类，主要包括两级的缓存管理 命中缓存，以及将图片加入命中缓存时的调度 */
	protected class CachUtil {

		/** 一级缓存，常用缓存，缓存量受控于moveToFcach中设定值，并用LRU移动 */
		private Map<String, Bitmap> fcach = new LinkedHashMap<String, Bitmap>(
				10, 0.75f, true);

		/** 二级缓存，优先从fcach中获取图片，可能命中二级缓存。 lru暂时不设定 */
		private ConcurrentHashMap<String, Bitmap> scach = new ConcurrentHashMap<String, Bitmap>();

		/**
		 * 缓存的命中。先在一级缓存中查找，再到二级缓存中查找。
		 * 命中时回调task的notifyDownDone。
		 * 如果是只存在二级缓存中，将会迁移到一级缓存中。
		 * */
		protected boolean searchCach(String imageId, ImageTask task) {

			
			boolean tag = false;
			Bitmap bd = null;

			// The keys are scanned rather than looked up directly. The get that follows on the
			// access-ordered map marks the entry as most recently used.
			Set<String> set = fcach.keySet();
			Iterator<String> ichtor = set.iterator();

			/** 遍历一级缓存查找 */
			while (ichtor.hasNext()) {

				String str = ichtor.next();

				if (imageId.equals(str)) {
					bd = fcach.get(str);
					if (bd != null) {
						tag = true;
					}
					break;
				}
			}
			/** 如果没有命中，到二级缓存中继续查找 */
			if (!tag) {

				// Drops a key that may be mapped to null so it does not linger in the first level.
				fcach.remove(imageId);
				Set<String> set1 = scach.keySet();
				ichtor = set1.iterator();

				while (ichtor.hasNext()) {

					String str = ichtor.next();

					if (imageId.equals(str)) {
						bd = scach.get(str);
						if (bd != null) {
							tag = true;
						}
						break;
					}
				}
				/** 此时会将二级缓存的内容迁移到fcach中 */
				if (tag) {
					
					// The caller is notified first. moveToFcach then re-reads the bitmap from
					// scach, which still holds it, so the image ends up in both levels.
					task.notifyDownDone(bd, false);
					moveToFcach(imageId, scach.get(imageId));
					return true;
				} else {
					// Clears a possible null mapping. The caller then loads the image from disk or
					// network.
					scach.remove(imageId);
					return false;
				}
			} else {
				task.notifyDownDone(bd, false);
			}
			return tag;
		}

		/** 将一部分的图片放到FCach中进行缓存，超出最大缓存时，放到二级缓存中列队，并优先移除 */
		protected void moveToFcach(String Imageid, Bitmap dra) {

			// Putting a key into the access-ordered map moves it to the newest end.
			fcach.put(Imageid, dra);

			// Above 20 entries, the first key in iteration order is the one untouched longest. For
			// example, the 21st distinct put demotes it to scach instead of dropping it.
			if (fcach.size() > 20) {
				String eldest = (String) fcach.keySet().toArray()[0];
				Bitmap temp = fcach.remove(eldest);
				scach.put(eldest, temp);

			}

			/** 二级缓存过多时请求gc */
			if (scach.size() > 40) {
				// scach has no size limit here; above 40 entries only a garbage-collection request
				// is made.
				System.gc();
			}
		}
	}

	/** 异步封装类，完成异步任务的最主要实现内容 */
	public class ImageTask extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Only one of iv and iv1 is set, depending on the constructor. The id-only constructor
		 * leaves both null, so its result is just logged.
		 */
		private ImageView iv;
		private CircleImage iv1;

		private String imageId;

		private int type;

		private int zoomWidth;

		private Bitmap result;

		public ImageTask(int type, String imageId, ImageView imageview,
				int zoomWidth) {
			iv = imageview;
			this.imageId = imageId;
			this.zoomWidth = zoomWidth;
			this.type = type;
		}
		
		public ImageTask(int type, String imageId, CircleImage imageview,
				int zoomWidth) {
			iv1 = imageview;
			this.imageId = imageId;
			this.zoomWidth = zoomWidth;
			this.type = type;
		}
		
		public ImageTask(int type,String imageId ,int zoomWidth) {
			this.imageId = imageId;
			this.zoomWidth = zoomWidth;
			this.type = type;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			// A zero width skips the cache lookup and loads through ImageUtilForMap every time.
			// The bitmap is then passed on with isZoom false, so it is not cached.
			if (zoomWidth == 0) {
				new ImageUtilForMap(this).getImage(type, imageId, zoomWidth);
				return true;
			}

			/** 检查当前任务是否在缓存中已经存在，如果没有，则从硬盘或网络获取 */
			boolean notCached = !CachUtil.searchCach(imageId, this);

			if (notCached) {
				new ImageUtilForMap(this).getImage(type, imageId, zoomWidth);
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and is decremented again in
			// onPostExecute.
			taskCount++;
		}

		@Override
		protected void onPostExecute(Boolean istrue) {
			taskCount--;
			needDown.remove(imageId) ;
		}

		/**
		 * Called from the background thread. The bitmap is kept in a field and handed over through
		 * publishProgress, so the view is only touched on the main thread.
		 */
		public void notifyDownDone(Bitmap result, boolean isZoom) {
			this.result = result;

			if (isZoom) {
				CachUtil.moveToFcach(imageId, result);
			}

			Log.e("aframe", " publishProgress to frount.");
			publishProgress(1);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			Log.e("aframe", "image finished,onProgressUpdate finish") ;

			// 1 is the only progress value that notifyDownDone publishes.
			if (values[0] == 1) {
				if (iv != null) {
					Log.e("aframe", "iamgeview finish");
					iv.setImageBitmap(result);
				}else if(iv1 != null){
					Log.e("aframe", "CircleImage finish");
					iv1.setImage(result) ;
					iv1.postInvalidate(); 
				}
				else {
					Log.e("aframe", "the set isn't shown ,set image fail!");

				}

			}
			super.onProgressUpdate(values);
		}
	}

}
