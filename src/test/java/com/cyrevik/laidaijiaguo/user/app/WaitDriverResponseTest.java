package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.customview.BraveryProgressBar;
import com.cyrevik.app.utils.OrderType;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The wait screen while no driver has taken the order: cancelling it (283), and running out of time,
 * which brings the placing screen back with its "no driver" warning; a poll answered after the screen
 * closed is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitDriverResponseTest extends Screens {

	@Test
	public void cancelWhileWaiting() throws InterruptedException {
		logIn();
		// Held orders keep the screen waiting, since no driver takes them.
		backend.holdOrders(true);
		WaitDriverResponseActivity wait = open(WaitDriverResponseActivity.class, quickOrder());
		awaitToast("正在为您联系司机,请稍候!");

		wait.findViewById(R.id.saveBtn).performClick();
		settle();
		assertEquals("订单取消成功!", toast());
		// Cancelling returns RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
		assertTrue(wait.isFinishing());
	}

	@Test
	public void noDriverInTimeBringsBackTheWarning() {
		logIn();
		backend.holdOrders(true);
		QuickyPlaceOrderActivity quick = open(QuickyPlaceOrderActivity.class, new Intent());
		// Submit only once the start address has been filled in.
		awaitText((TextView) quick.findViewById(R.id.startPlace));
		quick.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(quick, WaitDriverResponseActivity.class);
		// the bar's 180 s, shortened to 1 s
		((BraveryProgressBar) wait.findViewById(R.id.rpb)).setOutTime(1);
		awaitFinish(wait);
		// Running out of time returns RESULT_CANCELED, which makes the placing screen show the
		// warning.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());

		backTo(quick, wait);
		PopupWindow warning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(warning.isShowing());
		TextView text = (TextView) ((ViewGroup) warning.getContentView()).getChildAt(0);
		assertEquals("暂时没有司机接单,请稍后再试", text.getText().toString());
	}

	@Test
	public void pollAnsweredAfterTheCancelIsDropped() throws InterruptedException {
		logIn();
		backend.holdOrders(true);
		BlockingQueue<Runnable> slow = new LinkedBlockingQueue<Runnable>();
		// While overridden, AsyncTasks are queued instead of run. The first is the order, sent at
		// once; the second, the first poll, is kept back.
		ShadowPausedAsyncTask.overrideExecutor(slow::add);
		ActivityController<WaitDriverResponseActivity> controller = Robolectric
				.buildActivity(WaitDriverResponseActivity.class, quickOrder()).setup();
		WaitDriverResponseActivity wait = controller.get();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(held(slow)); // the order
		Runnable poll = held(slow); // its first poll, on a slow network
		// Later tasks, among them the cancel, run on the normal executor.
		ShadowPausedAsyncTask.overrideExecutor(null);

		wait.findViewById(R.id.saveBtn).performClick();
		// The cancel answers on a real thread, so idle the main looper in real time until the
		// screen finishes.
		while (!wait.isFinishing()) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("订单取消成功!", toast());
		// The screen is destroyed before the held poll answers.
		controller.pause().stop().destroy();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(poll); // answers for the cancelled order
		settle();
		// The late answer shows nothing new and does not break the closed screen.
		assertEquals("订单取消成功!", toast());
	}

	/** A quick order at the app's location, as QuickyPlaceOrderActivity starts the wait screen. */
	private static Intent quickOrder() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitDriverResponseActivity.class);
		intent.putExtra("driverId", -1);
		// The app's own location is the start point, as the quick order uses it.
		intent.putExtra("slttd", CyrevikApplication.getLttd());
		intent.putExtra("slgtd", CyrevikApplication.getLgtd());
		intent.putExtra("type", OrderType.quicky);
		return intent;
	}

	/** Runs the main looper until the app sends its next server request, which is held back and returned. */
	private static Runnable held(BlockingQueue<Runnable> slow) throws InterruptedException {
		Runnable request;
		// Idle the main looper between polls so the app can get as far as sending its request.
		while ((request = slow.poll(10, TimeUnit.MILLISECONDS)) == null) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		return request;
	}

	/** The wait screen's first poll (real time, on its executor) reports that no driver has taken the order yet. */
	private static void awaitToast(String text) throws InterruptedException {
		// The poll runs on real time, so wait up to 5 s for the toast.
		long end = System.currentTimeMillis() + 5000;
		while (!ShadowToast.showedToast(text) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			settle();
		}
		assertTrue(ShadowToast.showedToast(text));
	}
}
