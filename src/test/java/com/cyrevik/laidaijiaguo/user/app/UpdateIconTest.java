package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RadioGroup;

import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile icon from MyData: UpdateIconActivity uploads the picture chosen from the phone,
 * makes it the icon (command 275), and MyData and the mine tab load it into their icon views.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateIconTest extends Screens {

	@Test
	public void pictureFromThePhoneBecomesTheIconMyDataShows() throws IOException, InterruptedException {
		// The picture the gallery pick will point to is served from this content uri.
		byte[] picture = Files.readAllBytes(Paths.get("stubs/backend/data/car-red.png"));
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(picture));
		MainActivity main = logIn();
		mine(main).getView().findViewById(R.id.headview).performClick();
		MyData data = next(main, MyData.class);
		data.findViewById(R.id.mydata_label_1).performClick();
		UpdateIconActivity icon = next(data, UpdateIconActivity.class);

		icon.findViewById(R.id.select_from_phone).performClick();
		Intent gallery = shadowOf(icon).getNextStartedActivity();
		// The gallery is answered with RESULT_OK and the registered uri.
		shadowOf(icon).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		awaitFinish(icon);
		// The result carries the command number of the change, 275.
		assertEquals(275, shadowOf(icon).getResultIntent().getIntExtra("flag", 0));
		backTo(data, icon);

		// the picture MyData fetched for its icon view, from the image id the server now has
		String id = shadowOf(icon).getResultIntent().getStringExtra("newValue");
		// Downloaded images are stored as "<id>_2.image", the same name the cached head icon has
		// in the settings test.
		File shown = new File(Environment.getExternalStorageDirectory(), "cyrevik.daijia/dl/images/" + id + "_2.image");
		awaitPicture(shown, picture);

		// the mine tab fetches the new icon too, now and after a restart
		mineFetches(main, shown, picture);
		mineFetches(restart(main), shown, picture);
	}

	/** Opens the mine tab afresh with no copy of the icon on the phone; waits until it has fetched the picture. */
	private static void mineFetches(MainActivity main, File shown, byte[] picture) throws IOException, InterruptedException {
		awaitPicture(shown, picture);
		// Deleting the copy makes the next wait prove a new fetch.
		shown.delete();
		((RadioGroup) main.findViewById(R.id.menu)).check(R.id.menu_map);
		mine(main);
		awaitPicture(shown, picture);
	}

	/** Waits until the app's image downloads are done and the file holds the picture. */
	private static void awaitPicture(File shown, byte[] picture) throws IOException, InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Waiting for the full length and for no running image task keeps the file from being read
		// mid-write. After 10 s the assert reports.
		while ((shown.length() < picture.length || AsyncTaskFactory.taskCount > 0) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			settle();
		}
		assertArrayEquals(picture, Files.readAllBytes(shown.toPath()));
	}
}
