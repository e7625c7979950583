/*
 * Runs a MyTaskWrap through AsyncTask: onTaskStart on the background thread, then onTaskFinish on
 * the UI thread once it returns.
 */
package com.cyrevik.app.data;

import android.os.AsyncTask;

public final class MyAsyncTask extends AsyncTask <Void ,Void , Void>{
	
	private MyTaskWrap thread;
	
	public MyAsyncTask(MyTaskWrap w) {
		super();
		this.thread = w;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		if (thread != null) {
			thread.onTaskStart();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute (Void val){
		if (thread != null){
			thread.onTaskFinish();
		}
	}
	
}
