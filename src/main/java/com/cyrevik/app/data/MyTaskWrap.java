/*
 * Pair of hooks that MyAsyncTask calls, one in background, one afterwards.
 */
package com.cyrevik.app.data;

public abstract class MyTaskWrap {
	public abstract void onTaskStart();
	public abstract void onTaskFinish();
}
