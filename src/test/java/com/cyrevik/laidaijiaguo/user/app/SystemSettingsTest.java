/*
 * Walks from the mine tab to SystemSettings and checks two flows. Unchecking the system-message
 * box is stored on the server: it stays unchecked after a restart and after a fresh login, while
 * the pull-message box keeps its checked state. The update button reports the app as current until
 * the backend announces a newer version, whose download is then handed to the package installer.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * System settings (设置 → 系统设置): the message toggles (command 291) and the check for a new
 * version (command 0) with its download.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest extends Screens {

	@Test
	public void toggleIsSavedOnTheServerAndKeptAfterRestartAndLoggingInAgain() {
		MainActivity main = logIn();
		SystemSettings settings = systemSettings(main);
		CheckBox sysMsg = (CheckBox) settings.findViewById(R.id.sysMsg);
		// The system-message toggle starts checked for the logged-in account.
		assertTrue(sysMsg.isChecked());
		sysMsg.performClick();
		settle();
		assertEquals("设置成功.", toast());
		SystemSettings restarted = systemSettings(restart(main));
		assertFalse(((CheckBox) restarted.findViewById(R.id.sysMsg)).isChecked());

		// Logging in afresh loads the settings again from the server, which shows the toggle was
		// stored there and not only on the phone.
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.input_mobile)).setText(MOBILE);
		((EditText) login.findViewById(R.id.input_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_dologin).performClick();
		settle();
		SystemSettings again = systemSettings(next(login, MainActivity.class));
		assertFalse(((CheckBox) again.findViewById(R.id.sysMsg)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.pullMsg)).isChecked());
	}

	@Test
	public void checkForNewVersionAndDownloadIt() throws IOException {
		final SystemSettings settings = systemSettings(logIn());
		settings.findViewById(R.id.update).performClick();
		settle();
		assertEquals("当前已是最新版", toast());

		// The APK bytes are arbitrary; the test only checks that the downloaded file holds exactly
		// these bytes.
		byte[] apk = "PK 1.1".getBytes("UTF-8");
		backend.setLatestVersion(2, "1.1", "http://api.example/app/download/laidaijiaguo-1.1.apk", apk);
		settings.findViewById(R.id.update).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本(1.1),旧版本将不可用,是否现在下载?",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());

		dialog.findViewById(R.id.ok).performClick();
		// The download runs in the background, so the test waits until an activity start is queued
		// before taking it.
		await("no installer started", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(settings).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, whose content must match what the backend
		// served.
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(install.getData().getPath())));
	}

	/**
	 * Reaches SystemSettings through the mine tab and SettingActivity, the same path a user taps.
	 */
	private static SystemSettings systemSettings(MainActivity main) {
		mine(main).getView().findViewById(R.id.jump_my_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.setting_system).performClick();
		return next(setting, SystemSettings.class);
	}
}
