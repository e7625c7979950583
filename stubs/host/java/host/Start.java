package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;

import java.time.Duration;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android system that hosts the app: beside the backend stand-in, it launches the manifest's
 * launcher activity, as a launcher would, lets the main looper run, opens each activity the app starts in turn,
 * and prints what is on the screen at the end. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = launch(intent);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("activity: " + activity.getClass().getName());
		RadioGroup menu = (RadioGroup) activity.findViewById(R.id.menu);
		if (menu != null && menu.getCheckedRadioButtonId() != View.NO_ID) {
			System.out.println("tab: " + ((RadioButton) activity.findViewById(menu.getCheckedRadioButtonId())).getText());
		}
		TextView title = (TextView) activity.findViewById(R.id.label_title);
		if (title != null) {
			System.out.println("title: " + title.getText());
		}
		backend.stop();
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Unlike Android, whose main looper keeps running, this stub runs it for only three
		// seconds of simulated time per activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}
}
