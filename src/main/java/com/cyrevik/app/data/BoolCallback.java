/*
 * Callback interface that receives a BooleanResult when an operation finishes.
 */
package com.cyrevik.app.data;

public interface BoolCallback {

	public abstract void onFinish(BooleanResult res);

}
