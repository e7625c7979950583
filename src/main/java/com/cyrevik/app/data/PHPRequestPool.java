/*
 * Singleton queue of PHP requests, each run on its own MyAsyncTask, starting tasks only for
 * entries among the first five. AddRequest encrypts the data and skips queueing when an equal
 * connection is already present; when a task finishes, its entry is removed, its callback gets the
 * result, and startTask runs again to pick up waiting entries.
 */
package com.cyrevik.app.data;

import android.util.Log;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.utils.ThreeDesUtil;

import java.util.ArrayList;

public class PHPRequestPool {
	private static PHPRequestPool phpRequestPool = null;

	private ArrayList<RequestListModel> requestPool = null;
	private static final int requestPoolMaxSize = 5;

	private PHPRequestPool() {
		if (requestPool == null) {
			this.requestPool = new ArrayList<RequestListModel>();
		}
	}

	public static PHPRequestPool getInstance() {
		if (phpRequestPool == null) {
			phpRequestPool = new PHPRequestPool();
		}
		return phpRequestPool;
	}

	public PHPConnect AddRequest(PHPCallbackInterface callbak, int method,
			String data) {
		// The method number becomes the CMD header text and the data is encrypted first, so
		// duplicates are compared on the encrypted text.
		PHPConnect connect = new PHPConnect(String.valueOf(method), ThreeDesUtil.encrypt(data),
				CyrevikApplication.getDeviceID());
		synchronized (requestPool) {
			boolean repeat = false;
			for (int i = 0; i < requestPool.size(); i++) {
				RequestListModel r = requestPool.get(i);
				if (r.theConnect.equals(connect)) {
					repeat = true;
				}
			}
			// A duplicate is not queued, so its callback gets no result; the returned connect
			// still equals the queued one.
			if (!repeat) {
				RequestListModel element = new RequestListModel(callbak,
						connect);
				requestPool.add(element);
			}
		}
		startTask();

		return connect;

	}

	/**
	 * 结束请求
	 */
	public void RemoveRequest(PHPConnect con) {
		try {
			synchronized (requestPool) {
				for (int i = 0; i < requestPool.size(); i++) {
					RequestListModel m = requestPool.get(i);
					if (m.theConnect.equals(con)) {
						requestPool.remove(m);
						// The callback runs while the pool lock is held, on the UI thread when
						// reached from onTaskFinish.
						m.callback.onFinish(m.theConnect.result);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动任务
	 */
	private void startTask() {
		for (int i = 0; i < requestPoolMaxSize
				&& i < this.requestPool.size(); i++) {
			final RequestListModel model = requestPool.get(i);
			// isRequesting keeps an entry from being started twice, since startTask rescans from
			// index 0 every time.
			if (!model.isRequesting) {
				model.isRequesting = true;
				model.task = new MyAsyncTask(new MyTaskWrap() {
					@Override
					public void onTaskStart() {
						model.theConnect.postRequest();
					}

					@Override
					public void onTaskFinish() {
						try {
							RemoveRequest(model.theConnect);
							startTask();
						} catch (Exception e) {
							Log.e("error", "", e);
						}
					}
				});

				model.task.execute();
			}
		}
	}

	public void resetPool() {
		// Walks backwards so removing by index does not skip entries.
		for (int i = this.requestPool.size() - 1; i >= 0; i--) {
			RequestListModel m = this.requestPool.get(i);
			if (m != null) {
				if (!m.isRequesting) {
					requestPool.remove(i);
				} else {
					m.theConnect.abort();
					if (m.task != null) {
						// cancel(false) does not interrupt doInBackground, but a cancelled
						// AsyncTask skips onPostExecute, so these callbacks are not called.
						m.task.cancel(false);
					}
					requestPool.remove(i);
				}
			}
		}
	}

	public static class RequestListModel {
		public PHPCallbackInterface callback = null;
		public PHPConnect theConnect = null;
		public boolean isRequesting = false;
		public MyAsyncTask task = null;

		public RequestListModel(PHPCallbackInterface callbak, PHPConnect con) {
			callback = callbak;
			theConnect = con;
			isRequesting = false;
		}
	}
}
