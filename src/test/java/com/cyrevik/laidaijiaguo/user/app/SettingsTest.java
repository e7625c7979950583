/*
 * Covers two settings entries: the about item opens a screen titled 关于, and clearing the cache
 * removes the head icon the mine tab downloaded while keeping its folder.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Settings: the about screen, and clearing the cache of downloaded images.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

	@Test
	public void aboutOpensTheAboutScreen() {
		SettingActivity settings = open(SettingActivity.class, new Intent());
		settings.findViewById(R.id.setting_about).performClick();
		AboutCyrevikActivity about = next(settings, AboutCyrevikActivity.class);
		assertEquals("关于", ((TextView) about.findViewById(R.id.label_title)).getText().toString());
	}

	@Test
	public void clearingTheCacheDeletesTheCachedImages() throws InterruptedException {
		// Mounted external storage is needed for the app to write its image cache under the
		// external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = logIn();
		main.findViewById(R.id.menu_me).performClick();
		settle();
		File icon = new File(Environment.getExternalStorageDirectory(), "cyrevik.daijia/dl/images/1_2.image");
		// The icon arrives asynchronously, so the test polls the file in 50 ms steps for up to ten
		// seconds rather than relying on settle alone.
		long end = System.currentTimeMillis() + 10000;
		while (!icon.exists() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue("the head icon is cached", icon.exists());

		main.findViewById(R.id.jump_my_setting).performClick();
		SettingActivity settings = next(main, SettingActivity.class);
		settings.findViewById(R.id.setting_system).performClick();
		SystemSettings system = next(settings, SystemSettings.class);
		system.findViewById(R.id.clearCach).performClick();

		assertEquals("清理缓存成功!", toast());
		assertFalse(icon.exists());
		// Clearing deletes the cached files but keeps their directory, so later downloads still
		// have a place to go.
		assertTrue(icon.getParentFile().isDirectory());
	}
}
