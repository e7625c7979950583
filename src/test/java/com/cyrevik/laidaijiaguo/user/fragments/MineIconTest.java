package com.cyrevik.laidaijiaguo.user.fragments;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;
import android.widget.RadioGroup;

import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's icon on the mine tab, downloaded into the phone's image folder (alone in its class:
 * the app keeps that folder from its first download).
 */
@RunWith(RobolectricTestRunner.class)
public class MineIconTest extends Screens {

	@Test
	public void iconCutOffMidwayIsFetchedWholeNextTime() throws Exception {
		byte[] avatar = Files.readAllBytes(Paths.get("stubs/backend/data/avatar.png"));
		File shown = new File(Environment.getExternalStorageDirectory(), "cyrevik.daijia/dl/images/1_2.image");
		MainActivity main = logIn();
		backend.cutImages(true);
		mine(main);
		downloadsDone();
		backend.cutImages(false);
		((RadioGroup) main.findViewById(R.id.menu)).check(R.id.menu_map);
		mine(main);
		downloadsDone();
		assertArrayEquals(avatar, Files.readAllBytes(shown.toPath()));
	}

	private static void downloadsDone() throws InterruptedException {
		while (AsyncTaskFactory.taskCount > 0) {
			Thread.sleep(50);
			settle();
		}
	}
}
