/*
 * Callback interface with a no-argument notification that an operation has finished.
 */
package com.cyrevik.app.data;

public interface DataCallback {
	public abstract void onFinish();
}
