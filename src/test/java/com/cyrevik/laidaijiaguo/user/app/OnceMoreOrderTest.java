/*
 * Drives the one-tap multi-order screen under Robolectric. Each test logs in, opens the screen and
 * waits for its place text, then fills the numbers by typing or through the stub contacts
 * provider. It submits with a real touch tap and follows the started activities to the results
 * screen. The backend's stored order is then read back to check what reached the server. The
 * keep-waiting test holds the backend's orders and parks the screen's AsyncTask work, so the
 * dialog's OK is pressed before the list returns.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;
import com.pan.view.AlphabetListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * One-tap multi-order (296) for numbers typed or picked from the contacts, then the results screen
 * (206); a bad number is refused and the screen's buttons work again (K37); OK to keep waiting tapped
 * before the results are back still ends the wait; left early, the screen stops looking for its place.
 */
@RunWith(RobolectricTestRunner.class)
public class OnceMoreOrderTest extends Screens {

	@Test
	public void badNumberIsRefusedAndTheCorrectedOneIsOrdered() throws Exception {
		OnceMoreOrderActivity once = openOnceMore();
		EditText phone1 = (EditText) once.findViewById(R.id.phone1);
		// Seven digits is too short for a mobile number, so the submit is refused with a toast and
		// no screen is started.
		phone1.setText("1380000");
		tap(once.findViewById(R.id.submitOrder));
		assertEquals("1380000 不是一个手机号码.", toast());

		// This second tap clicks only if the refusal made the submit button clickable again,
		// because tap dispatches touch events instead of calling performClick.
		phone1.setText("13912345678");
		tap(once.findViewById(R.id.submitOrder));
		MutilOrderResultActivity result = next(once, MutilOrderResultActivity.class);
		// Once an order is accepted, the results screen is expected to have started the order
		// details by itself.
		Intent details = shadowOf(result).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The orderId extra is looked up in the backend's record to check the type and contact
		// that were sent.
		JSONObject order = backend.order(details.getStringExtra("orderId"));
		assertEquals(2, order.getInt("type"));
		assertEquals("13912345678", order.getString("contact"));
	}

	@Test
	public void contactsFillTheNumbersAndTheResultsListTheirDrivers() {
		// The provider is registered under the contacts authority before the screen opens, so the
		// picker's query returns the three stub rows.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		OnceMoreOrderActivity once = openOnceMore();
		tap(once.findViewById(R.id.addnum));
		tap(once.findViewById(R.id.onceaddmore));

		PhoneBookChooseActivity book = next(once, PhoneBookChooseActivity.class);
		ListView names = ((AlphabetListView) book.findViewById(R.id.tsc_aListView)).mListView;
		// Positions index the picker's sorted list, whose order the trailing comment gives, so
		// position 0 is the one contact left unpicked.
		names.performItemClick(null, 1, 0); // 李雷 (A, L, W)
		names.performItemClick(null, 2, 0); // 王芳
		book.findViewById(R.id.yesBtn3).performClick();
		backTo(once, book);
		// The second contact's stored number has spaces, and phone2 is expected without them, so
		// the numbers are normalised on the way in.
		assertEquals("13700002222", ((EditText) once.findViewById(R.id.phone1)).getText().toString());
		assertEquals("13900001111", ((EditText) once.findViewById(R.id.phone2)).getText().toString());

		tap(once.findViewById(R.id.submitOrder));
		MutilOrderResultActivity result = next(once, MutilOrderResultActivity.class);
		ListView rows = (ListView) result.findViewById(R.id.mutilOrderList);
		ListAdapter adapter = rows.getAdapter();
		// There is one row per filled number, in field order.
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++) {
			View row = adapter.getView(i, null, rows);
			assertEquals(i == 0 ? "13700002222" : "13900001111", text(row, R.id.phoneNum));
			assertEquals("司机已接单", text(row, R.id.orderStatus));
		}
	}

	@Test
	public void keepWaitingTappedBeforeTheListIsBackStillEndsTheWait() {
		// Held orders are not accepted by the backend, so the results screen is still waiting when
		// its 60 s run out.
		backend.holdOrders(true);
		OnceMoreOrderActivity once = openOnceMore();
		tap(once.findViewById(R.id.submitOrder));
		MutilOrderResultActivity result = next(once, MutilOrderResultActivity.class);
		// Only the first order is moved on, by the id the data layer kept in its static list from
		// the multi-order reply.
		backend.advanceOrder(DataDriver.mutilOrderDetails.get(0).getOrderId(), 1);

		// the 60 s wait ends: the list is asked for again over a slow network, the dialog asks
		// whether to keep waiting, and OK is tapped before the list is back
		List<Runnable> slow = new ArrayList<Runnable>();
		// While the executor is overridden, each AsyncTask the screen starts is queued in slow
		// instead of run, so the refresh fired when the 60 s pass cannot finish before OK is
		// pressed.
		ShadowPausedAsyncTask.overrideExecutor(slow::add);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		// The override is cleared before the parked tasks are released, so later tasks run
		// normally. The parked tasks then run on the real pool after OK has already been pressed.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable request : slow) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
		}
		settle();
		Intent details = shadowOf(result).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
	}

	@Test
	public void leftBeforeThePlaceIsFoundLooksNoMore() throws Exception {
		assertLeftBeforeThePlaceIsFoundLooksNoMore(OnceMoreOrderActivity.class, R.id.nowPlace);
	}

	private OnceMoreOrderActivity openOnceMore() {
		logIn();
		OnceMoreOrderActivity once = open(OnceMoreOrderActivity.class, new Intent());
		// This waits until the located place fills the text, so each test starts with the location
		// step done.
		awaitText((TextView) once.findViewById(R.id.nowPlace));
		return once;
	}

	/** The phone's contacts: three people with their numbers. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Projection, selection, arguments and sort order are all ignored, so every query
			// returns the same three rows with just these two columns.
			MatrixCursor contacts = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			// The spaced number lets the test check that the picker strips spaces.
			contacts.addRow(new Object[] { "王芳", "139 0000 1111" });
			contacts.addRow(new Object[] { "李雷", "13700002222" });
			contacts.addRow(new Object[] { "Anna", "13600003333" });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A finger's tap: down and up on the view, which clicks only while the view is clickable. */
	private static void tap(View view) {
		// Both events share one timestamp and land at 1,1 inside the view. A button left disabled
		// after a refusal therefore makes the next tap do nothing, which performClick would hide.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// Settling lets whatever work the click started run before the caller asserts.
		settle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
