/*
 * Starts the app the way the launcher does and checks what follows StartActivity's splash and
 * version check. It then switches MainActivity's tabs and checks which fragment sits in the
 * viewset container. The backend holds its version reply, stops, or announces a newer version, and
 * each test checks whether MainActivity or the update dialog comes next.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.fragments.MapForDriver;
import com.cyrevik.laidaijiaguo.user.fragments.PlaceOrders;
import com.cyrevik.laidaijiaguo.user.fragments.Shadow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start from the launcher (with its version check) and MainActivity's four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	@Test
	public void launcherSplashOpensMainOnTheMapTab() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		StartActivity start = open(StartActivity.class, launch);
		// Advances past the three-second splash so StartActivity can move on to MainActivity.
		later(Duration.ofSeconds(3));

		MainActivity main = next(start, MainActivity.class);
		assertEquals(R.id.menu_map, ((RadioGroup) main.findViewById(R.id.menu)).getCheckedRadioButtonId());
		assertTrue(shown(main) instanceof MapForDriver);
	}

	@Test
	public void noUpdateReplyAfterTheSplashOpensMain() {
		next(launchWithLateVersionReply(), MainActivity.class);
	}

	@Test
	public void unreachableBackendStillOpensMainAndChecksAgainNextStart() {
		backend.stop();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		StartActivity start = open(StartActivity.class, launch);
		later(Duration.ofSeconds(3));

		assertEquals("网络链接失败,请检查你的网络", toast());
		next(start, MainActivity.class);
		// A lastchecked of 0 in the account preferences shows the failed check was not recorded,
		// so the next start checks again.
		assertEquals(0, app.getSharedPreferences("account", Context.MODE_PRIVATE).getLong("lastchecked", 0));
	}

	@Test
	public void newerVersionShowsTheUpdateDialogInsteadOfMain() {
		backend.setLatestVersion(2, "1.1", "http://api.example/app/download/laidaijiaguo-1.1.apk", new byte[] { 1 });
		StartActivity start = launchWithLateVersionReply();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本(1.1),旧版本将不可用,是否现在下载?",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// The update dialog takes the place of the move to MainActivity, so no activity may have
		// been started.
		assertNull(shadowOf(start).getNextStartedActivity());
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
		// Logged out, the mine tab starts LoginActivity instead of showing a fragment.
		next(main, LoginActivity.class);
	}

	/** Launches from the launcher with the version check's reply held until the splash has ended. */
	private StartActivity launchWithLateVersionReply() {
		// Holding the reply lets the splash time run out first, so this covers a version reply
		// that arrives after the splash.
		backend.holdVersionReply(true);
		Context app = RuntimeEnvironment.getApplication();
		StartActivity start = Robolectric.buildActivity(StartActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// Runs the main looper through the three seconds of splash; nothing may start yet because
		// the version reply is still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(start).peekNextStartedActivity());
		backend.holdVersionReply(false);
		settle();
		return start;
	}

	/**
	 * Reads the fragment currently in MainActivity's viewset container, where each tab puts its
	 * screen.
	 */
	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.viewset);
	}
}
