/*
 * Logs in, opens settings from the mine tab and logs out. The login screen must follow, the main
 * screen beneath must be finishing, and a fresh MainActivity must have no mine tab and ask for
 * login again.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Log out from the settings menu (设置 → 退出登录).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Screens {

	@Test
	public void logoutShowsLoginAndTheMineTabAsksForLoginAgain() {
		MainActivity main = logIn();
		mine(main).getView().findViewById(R.id.jump_my_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.mydata_label_exit).performClick();
		settle();

		next(setting, LoginActivity.class);
		// Returning to main after the logout is what lets the test see that main is finishing too.
		backTo(main, setting);
		assertTrue(main.isFinishing());

		MainActivity again = open(MainActivity.class, new Intent());
		assertNull(mine(again));
		next(again, LoginActivity.class);
	}
}
