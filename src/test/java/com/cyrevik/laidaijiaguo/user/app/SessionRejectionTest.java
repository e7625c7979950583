package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server rejects the session (retCode 1): the app restarts from its launcher activity and
 * counts as logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRejectionTest extends Screens {

	@Test
	public void rejectedSessionRestartsTheAppLoggedOut() {
		// A phone reports its IMEI; the host's has none, and with an empty id every request
		// would reload the login from the preferences.
		CyrevikApplication.setDeviceID("860000000000001");
		MainActivity main = logIn();
		backend.stop();
		backend = Backend.start(); // a restarted server knows none of the old sessions
		// Opening MyData sends a request with the session the new server does not know.
		mine(main).getView().findViewById(R.id.headview).performClick();
		MyData data = next(main, MyData.class);

		assertEquals("登录已失效,请重新登录", toast());
		// The rejection restarts the app at its launcher activity.
		next(data, StartActivity.class);
		MainActivity again = open(MainActivity.class, new Intent());
		// No mine tab in a fresh MainActivity means the app counts as logged out.
		assertNull(mine(again));
		next(again, LoginActivity.class);
	}
}
