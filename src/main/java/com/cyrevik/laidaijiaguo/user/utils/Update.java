/*
 * Downloads an installer package from the given URL on a thread that the constructor starts. The
 * file is written as update.apk in the app's external files directory, or in the cache directory
 * when that is unavailable. On the UI thread the system is then asked to open it as a package
 * archive. Any exception during the download shows a toast instead.
 */
package com.cyrevik.laidaijiaguo.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：创建即在后台下载新版本安装包，完成后交给系统安装。
 */
public class Update {

	private Activity activity;
	private String downLoadUrl;

	public Update(Activity activity, String downLoadUrl) {
		this.activity = activity;
		this.downLoadUrl = downLoadUrl;
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		try {
			// getExternalFilesDir returns null when shared storage is unavailable, hence the
			// fallback.
			File dir = activity.getExternalFilesDir(null);
			if (dir == null) {
				dir = activity.getCacheDir();
			}
			final File apk = new File(dir, "update.apk");
			HttpURLConnection conn = (HttpURLConnection) new URL(downLoadUrl)
					.openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len;
			// Streams in 8 KB chunks, so the whole package is never held in memory.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			conn.disconnect();
			// install starts an activity, so it is posted to the UI thread through the activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					install(apk);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "下载新版本失败,请稍后重试.",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
