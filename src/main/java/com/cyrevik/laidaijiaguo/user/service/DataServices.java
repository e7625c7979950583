/*
 * Service that cannot be bound. While it runs, a receiver registered in onCreate listens for the
 * close action built from the package name and stops the service when it arrives. onDestroy
 * unregisters that receiver.
 */
package com.cyrevik.laidaijiaguo.user.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 后台数据服务，收到"包名.closedataservice"广播(会话失效)时停止。
 */
public class DataServices extends Service {

	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(closeReceiver, new IntentFilter(getPackageName()
				+ ".closedataservice"));
	}

	@Override
	public void onDestroy() {
		// Pairs with the single registration in onCreate.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
