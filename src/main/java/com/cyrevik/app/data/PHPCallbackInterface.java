/*
 * Receives the PHPResult of a pooled request once it has finished.
 */
package com.cyrevik.app.data;

public interface PHPCallbackInterface {
	public abstract void onFinish (PHPResult res);
}
