package com.cyrevik.laidaijiaguo.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.PHPRequestPool;
import com.cyrevik.laidaijiaguo.user.app.LoginActivity;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;
import com.cyrevik.serverapi.data.DataDriver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: runs the backend stand-in, opens activities the way the app starts them
 * and lets the main looper and the app's server requests run.
 */
public abstract class Screens {

	protected static final String MOBILE = "13800000001";
	protected static final String PASSWORD = "123456";

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start();
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Registers MOBILE/PASSWORD on the backend (commands 9 and 22, as the sign-up screens send them). */
	protected void signUp() {
		DataDriver.requetVerificationCode(MOBILE, 1020, ignore());
		settle();
		DataDriver.finishReg(MOBILE, PASSWORD, backend.lastCode(MOBILE), "", ignore());
		settle();
	}

	/** Signs up, then logs in through LoginActivity; returns the MainActivity it opens. */
	protected MainActivity logIn() {
		signUp();
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.input_mobile)).setText(MOBILE);
		((EditText) login.findViewById(R.id.input_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_dologin).performClick();
		settle();
		return next(login, MainActivity.class);
	}

	private static BoolCallback ignore() {
		return new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		};
	}

	/** Opens an activity with this intent, as the system does for startActivity. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return open(expected, intent);
	}

	/** Runs the main looper until the app's queued server requests have all been answered. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep(10);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("server requests still pending");
	}

	/** Lets this much of the app's clock pass (animations, delayed handlers, count-downs). */
	protected static void later(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static int pendingRequests() {
		try {
			Field pool = PHPRequestPool.class.getDeclaredField("requestPool");
			pool.setAccessible(true);
			List<?> requests = (List<?>) pool.get(PHPRequestPool.getInstance());
			synchronized (requests) {
				return requests.size();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
