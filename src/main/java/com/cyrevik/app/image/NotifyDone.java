/*
 * Callback taking a loaded result as an Object, together with the image type and zoom width it was
 * requested with.
 */
package com.cyrevik.app.image;

public interface NotifyDone{
	public void notifyDone(Object obj,int type, int zoomWidth);
}
