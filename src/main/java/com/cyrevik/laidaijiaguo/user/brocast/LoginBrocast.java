/*
 * Sends the user to LoginActivity when a broadcast with LOGINACTION arrives, and ignores any other
 * action.
 */
package com.cyrevik.laidaijiaguo.user.brocast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrevik.laidaijiaguo.user.app.LoginActivity;

public class LoginBrocast extends BroadcastReceiver {
	public static final String LOGINACTION = "com.cyrevik.daijia.user.brocast.loginbrocast";

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (LOGINACTION.equals(intent.getAction())) {
			Intent loginIntent = new Intent(ctx,LoginActivity.class);
			// NEW_TASK lets a non-activity context start it, and CLEAR_TASK empties that task
			// first so login is left alone.
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ctx.startActivity(loginIntent);
		}
	}
}
