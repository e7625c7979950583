package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.fragments.MapForDriver;
import com.cyrevik.laidaijiaguo.user.fragments.PlaceOrders;
import com.cyrevik.laidaijiaguo.user.fragments.Shadow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start from the launcher and MainActivity's four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	@Test
	public void launcherSplashOpensMainOnTheMapTab() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		StartActivity start = open(StartActivity.class, launch);
		later(Duration.ofSeconds(3));

		MainActivity main = next(start, MainActivity.class);
		assertEquals(R.id.menu_map, ((RadioGroup) main.findViewById(R.id.menu)).getCheckedRadioButtonId());
		assertTrue(shown(main) instanceof MapForDriver);
	}

	@Test
	public void tabsOpenTheirFragmentsAndMineAsksForLogin() {
		MainActivity main = open(MainActivity.class, new Intent());
		RadioGroup menu = (RadioGroup) main.findViewById(R.id.menu);

		menu.check(R.id.menu_order);
		settle();
		assertTrue(shown(main) instanceof PlaceOrders);
		menu.check(R.id.menu_im);
		settle();
		assertTrue(shown(main) instanceof Shadow);
		menu.check(R.id.menu_me);
		settle();
		next(main, LoginActivity.class);
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.viewset);
	}
}
