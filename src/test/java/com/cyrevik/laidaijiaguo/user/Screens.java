package com.cyrevik.laidaijiaguo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.PHPRequestPool;
import com.cyrevik.laidaijiaguo.user.app.AddressInputChooseActivity;
import com.cyrevik.laidaijiaguo.user.app.LoginActivity;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;
import com.cyrevik.laidaijiaguo.user.app.OrderDetailsActivity;
import com.cyrevik.laidaijiaguo.user.app.StartActivity;
import com.cyrevik.laidaijiaguo.user.app.WaitDriverResponseActivity;
import com.cyrevik.laidaijiaguo.user.fragments.Mine;
import com.cyrevik.serverapi.data.DataDriver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screen tests: runs the backend stand-in, opens activities the way the app starts them
 * and lets the main looper and the app's server requests run.
 */
public abstract class Screens {

	/**
	 * Fixed credentials for every test; the backend is started again before each test, so signUp
	 * registers the same number each time.
	 */
	protected static final String MOBILE = "13800000001";
	protected static final String PASSWORD = "123456";
	protected static final String PAY_PASSWORD = "654321";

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
		// The backend only has a code for MOBILE once the code request has been answered, hence
		// the settle() before lastCode().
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
		// The login screen only records that MainActivity was started; next() builds it from that
		// intent.
		return next(login, MainActivity.class);
	}

	/** Places a quick order at the app's location (cmd 299, as QuickyPlaceOrder does); returns its id. */
	protected static String placeOrder() {
		// A one-element array so the anonymous callback can write to it; it is read after
		// settle(), and it stays null if the callback never ran.
		final String[] orderId = new String[1];
		DataDriver.placeOrderQuicky(CyrevikApplication.getLttd(), CyrevikApplication.getLgtd(),
				new BoolCallback() {
					@Override
					public void onFinish(BooleanResult result) {
						orderId[0] = result.getMsg();
					}
				});
		settle();
		return orderId[0];
	}

	/** Sets PAY_PASSWORD as the pay password with an SMS code (commands 9 and 24, as ChangePswActivity does). */
	protected void setPayPassword() {
		DataDriver.requetVerificationCode(MOBILE, 1022, ignore());
		settle();
		DataDriver.setOrUpdatePayPSW(PASSWORD, PAY_PASSWORD, backend.lastCode(MOBILE), ignore());
		settle();
	}

	/** The driver ends the order (status 5), then it is paid from a credited balance (cmd 295): status 6. */
	protected void payOrder(String orderId) {
		// The steps run in this order: pay password, then status 5 and a balance, then the payment
		// that uses that password.
		setPayPassword();
		backend.advanceOrder(orderId, 5);
		backend.credit(MOBILE, 1000);
		DataDriver.payOrderByCyrevik(orderId, 0, PAY_PASSWORD, ignore());
		settle();
	}

	/** Adds a car to the garage of the logged-in user (cmd 280, as AddCarActivity does). */
	protected static void addCar(String carNo, int brandId, long seriesId, long typeId, long colorId) {
		DataDriver.addCar(carNo, brandId, seriesId, typeId, colorId, ignore());
		settle();
	}

	/** Presses on the view for longer than 800 ms of wall-clock time (MyCars times the press so). */
	protected static void longPress(View view) {
		// Both events carry the same downTime, so they form one gesture.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Real sleep, because the press is timed on wall-clock time and the paused looper clock
		// would not move it; 850 ms is 50 ms over 800.
		sleep(850);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
	}

	/**
	 * For requests whose outcome the test checks through the backend or the screens instead.
	 */
	private static BoolCallback ignore() {
		return new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		};
	}

	/**
	 * Quits with the back key twice from the map tab (where a new process opens MainActivity) and
	 * starts the app again from the launcher; returns the MainActivity it opens.
	 */
	protected static MainActivity restart(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.menu)).check(R.id.menu_map);
		settle();
		main.onBackPressed();
		main.onBackPressed();
		Context app = RuntimeEnvironment.getApplication();
		StartActivity start = open(StartActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// 3 s of looper time lets StartActivity's delayed work run before next() looks for the
		// MainActivity it started.
		later(Duration.ofSeconds(3));
		return next(start, MainActivity.class);
	}

	/** Taps the "mine" tab of MainActivity; returns the Mine fragment it shows, or null when the app asks for login instead. */
	protected static Mine mine(MainActivity main) {
		RadioGroup menu = (RadioGroup) main.findViewById(R.id.menu);
		// Checking the button that is already checked fires no change, so the tab is only switched
		// when another one is shown.
		if (menu.getCheckedRadioButtonId() != R.id.menu_me) {
			menu.check(R.id.menu_me);
			settle();
		}
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.viewset);
		return shown instanceof Mine ? (Mine) shown : null;
	}

	/** Opens an activity with this intent, as the system does for startActivity. */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, as a launch does.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees the next start;
		// a missing or different start fails and names what was found.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return open(expected, intent);
	}

	/** Runs the main looper until the app's queued server requests have all been answered. */
	protected static void settle() {
		// A 20 s wall-clock limit, since replies come from other threads; the loop sleeps between
		// rounds instead of only idling the looper.
		long end = System.currentTimeMillis() + 20000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			// Both conditions must hold together: a reply posts its callback to the main looper,
			// and that callback may queue new requests.
			if (pendingRequests() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep(10);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("server requests still pending");
	}

	/** Lets this much of the app's clock pass (animations, delayed handlers, count-downs). */
	protected static void later(Duration time) {
		// idleFor moves the looper clock forward and runs whatever falls due; settle() then waits
		// for the requests those tasks sent.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The return from an activity started for a result, as the system does it: the caller pauses
	 * (it was covered), gets the result the finished one set, and comes to the front again.
	 */
	protected static void backTo(Activity caller, Activity finished) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		// Pause, result, resume in this order, since onActivityResult is delivered after onPause
		// and before onResume.
		instrumentation.callActivityOnPause(caller);
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		instrumentation.callActivityOnResume(caller);
		settle();
	}

	/** Lets real time pass for the app's executor pollers (at most 10 s) until the view shows a text. */
	protected static void awaitText(final TextView view) {
		await("no text shown", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return view.getText().length() > 0;
			}
		});
	}

	/** Lets real time pass (at most 10 s) until the app's image download has put a picture into the view. */
	protected static void awaitImage(final ImageView view) {
		await("no picture shown", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return view.getDrawable() != null;
			}
		});
	}

	/** Lets real time pass for the app's executor pollers and timers (at most 10 s) until the activity finishes. */
	protected static void awaitFinish(final Activity activity) {
		await(activity.getClass().getSimpleName() + " did not finish", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return activity.isFinishing();
			}
		});
	}

	/** Lets real time pass for the app's threads (at most 10 s) until done. */
	protected static void await(String failure, BooleanSupplier done) {
		// 10 s of wall-clock time; each round sleeps 100 ms, then settles so work posted by the
		// app's threads reaches the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			sleep(100);
			settle();
		}
	}

	/** The loaded page calls the bridge's retry(), which shows the loading and loads the same page again. */
	protected static void assertRetryShowsTheLoadingAndLoadsAgain(WebView web) {
		String url = shadowOf(web).getLastLoadedUrl();
		pageCalls(web, "ybpay", "retry");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The page has loaded and calls NAME.METHOD() of the WebView's JavaScript bridge, which the WebView
	 * runs on a thread of its own; fails with what the call throws there (that would end the app).
	 */
	protected static void pageCalls(WebView web, String name, final String method) {
		// onPageFinished comes first, since the page calls the bridge once it has loaded.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		final Object bridge = shadowOf(web).getJavascriptInterface(name);
		final Throwable[] thrown = new Throwable[1];
		// The call runs on a thread named JavaBridge, off the main thread; whatever it throws is
		// kept and rethrown here as an AssertionError.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					bridge.getClass().getMethod(method).invoke(bridge);
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		}, "JavaBridge");
		thread.start();
		try {
			// join() waits for the call to end; settle() afterwards runs whatever it posted to the
			// main looper.
			thread.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (thrown[0] != null) {
			throw new AssertionError(name + "." + method + "() threw", thrown[0]);
		}
		settle();
	}

	/**
	 * Opens the ordering screen, leaves it at once and lets a round of its location poller pass:
	 * the place it shows in this view stays as it was.
	 */
	protected static void assertLeftBeforeThePlaceIsFoundLooksNoMore(Class<? extends Activity> cls, int placeId)
			throws InterruptedException {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent()).setup();
		settle();
		TextView place = (TextView) screen.get().findViewById(placeId);
		String shown = place.getText().toString();
		screen.get().onBackPressed();
		// The rest of the lifecycle is run through destroy, so the screen gets its pause, stop and
		// destroy calls before the wait.
		screen.pause().stop().destroy();
		Thread.sleep(4000); // past the 3 s round of the screen's location poller
		settle();
		if (!shown.equals(place.getText().toString())) {
			throw new AssertionError("the place changed after the screen was left: " + place.getText());
		}
	}

	/**
	 * Picks a place for the ordering screen: taps its start/end tag, searches the place in the address
	 * chooser, takes the first hit and comes back with it.
	 */
	protected static void choosePlace(Activity caller, int tagId, String keyword) {
		caller.findViewById(tagId).performClick();
		AddressInputChooseActivity chooser = next(caller, AddressInputChooseActivity.class);
		((EditText) chooser.findViewById(R.id.searchInput)).setText(keyword);
		settle();
		((ListView) chooser.findViewById(R.id.addrlist)).performItemClick(null, 0, 0);
		// The tap above took position 0 with no row view, which is the first search hit.
		chooser.findViewById(R.id.yesBtn).performClick();
		// The chooser's result only reaches the caller through backTo().
		backTo(caller, chooser);
	}

	/** Waits until the wait screen sees the driver accept; returns the order id it opens OrderDetailsActivity with. */
	protected static String acceptedOrder(WaitDriverResponseActivity wait) {
		awaitFinish(wait);
		// Read only after the wait screen has finished, so the start it made is already recorded.
		Intent details = shadowOf(wait).getNextStartedActivity();
		if (details == null || !OrderDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
			throw new AssertionError("expected OrderDetailsActivity to be started, got " + details);
		}
		return details.getStringExtra("orderId");
	}

	private static int pendingRequests() {
		try {
			// The pool is private; it is read by reflection to learn when no request is left
			// waiting.
			Field pool = PHPRequestPool.class.getDeclaredField("requestPool");
			pool.setAccessible(true);
			List<?> requests = (List<?>) pool.get(PHPRequestPool.getInstance());
			// The size is read under the list's own lock, the same object that other threads may
			// hold while they change it.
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
			// Keeps the interrupt flag set instead of dropping it; the sleep itself ends early.
			Thread.currentThread().interrupt();
		}
	}
}
