/*
 * Checks the message centre using messages the backend makes: each cancelledOrder() places an
 * order and cancels it, and the list then holds one system message per cancellation, newest first.
 * rows() forces the ListView to create its rows so getChildAt works, and the tests call it again
 * after each change. Delete mode is entered with ll_top_right, rows are ticked through their
 * checkbox views, and btn_del_in_select_all deletes them. In delete mode back leaves the mode;
 * outside it back closes the screen.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Message centre: system messages (made by the user's cancelled orders), their details, deleting
 * one by long press or several in delete mode, and the private-message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest extends Screens {

	@Test
	public void systemMessageShowsDetailsAndLongPressDeletesIt() {
		logIn();
		String first = cancelledOrder();
		String second = cancelledOrder();
		MsgCenterActivity centre = open(MsgCenterActivity.class, new Intent());
		ListView list = rows(centre);
		// Two cancellations give two rows, with the second, newer one at row 0.
		assertEquals(2, list.getChildCount());
		assertEquals("您已撤销订单" + second, text(list.getChildAt(0), R.id.content));

		list.performItemClick(list.getChildAt(0), 0, 0);
		MsgDetailsActivity details = next(centre, MsgDetailsActivity.class);
		// The details screen's text is found through its window's decor view.
		assertEquals("您已撤销订单" + second, text(details.getWindow().getDecorView(), R.id.content));

		// The long press asks in a dialog with its own layout, so its message and ok button are
		// looked up by id in the dialog's window.
		list.getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该条记录吗?", text(dialog.getWindow().getDecorView(), R.id.message));
		dialog.getWindow().findViewById(R.id.ok).performClick();
		settle();
		assertEquals("删除成功", toast());

		// Opening a new centre reloads the list, which shows the deletion reached the server and
		// was not only dropped from the old list.
		list = rows(open(MsgCenterActivity.class, new Intent()));
		assertEquals(1, list.getChildCount());
		assertEquals("您已撤销订单" + first, text(list.getChildAt(0), R.id.content));
	}

	@Test
	public void deleteModeDeletesTheTickedMessages() {
		logIn();
		// Of three messages the kept one is the oldest, so it sits at row 2 while rows 0 and 1 are
		// ticked and deleted.
		String kept = cancelledOrder();
		cancelledOrder();
		cancelledOrder();
		MsgCenterActivity centre = open(MsgCenterActivity.class, new Intent());

		centre.findViewById(R.id.ll_top_right).performClick();
		ListView list = rows(centre);
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		list.getChildAt(1).findViewById(R.id.checkbox).performClick();
		// This deletes only the ticked rows; its toast text differs from the single delete's.
		centre.findViewById(R.id.btn_del_in_select_all).performClick();
		settle();

		assertEquals("删除成功 !", toast());
		list = rows(centre);
		assertEquals(1, list.getChildCount());
		assertEquals("您已撤销订单" + kept, text(list.getChildAt(0), R.id.content));
	}

	@Test
	public void deleteModeStartsAgainWithNothingTicked() {
		logIn();
		cancelledOrder();
		cancelledOrder();
		cancelledOrder();
		MsgCenterActivity centre = open(MsgCenterActivity.class, new Intent());
		centre.findViewById(R.id.ll_top_right).performClick();
		rows(centre).getChildAt(0).findViewById(R.id.checkbox).performClick();
		// Back in delete mode only leaves the mode, so the screen stays open.
		pressBack(centre);
		assertFalse(centre.isFinishing());
		centre.findViewById(R.id.ll_top_right).performClick();
		// Entering delete mode again shows row 0 unticked, so leaving the mode clears the ticks.
		assertEquals(R.drawable.checkbox_normal, drawn(rows(centre).getChildAt(0).findViewById(R.id.checkbox)));

		rows(centre).getChildAt(0).findViewById(R.id.checkbox).performClick();
		centre.findViewById(R.id.btn_del_in_select_all).performClick();
		settle();
		// One of three was deleted, so two rows remain for the select-all check.
		centre.findViewById(R.id.ll_top_right).performClick();
		ListView list = rows(centre);
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		// With one of two rows ticked, select-all stays unticked; ticking the second turns it on,
		// so it follows every row being ticked.
		assertEquals(R.drawable.checkbox_normal, drawn(centre.findViewById(R.id.checkbox_in_select_all)));
		list.getChildAt(1).findViewById(R.id.checkbox).performClick();
		assertEquals(R.drawable.checkbox_pressed, drawn(centre.findViewById(R.id.checkbox_in_select_all)));
	}

	@Test
	public void privateMessageTabListsTheDriversMessages() {
		logIn();
		backend.sendPrivateMessage(MOBILE, 1, "感谢您的乘坐", "深圳湾公园", "南山科技园", 59);
		MsgCenterActivity centre = open(MsgCenterActivity.class, new Intent());

		centre.findViewById(R.id.xhtablin2).performClick();
		settle();

		ListView list = rows(centre);
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("张伟", text(row, R.id.receiver));
		assertEquals("感谢您的乘坐", text(row, R.id.content));
		assertEquals("深圳湾公园", text(row, R.id.address));
		assertEquals("南山科技园", text(row, R.id.addressend));
		// The amount 59 is shown as a decimal, "￥ 59.0".
		assertEquals("￥ 59.0", text(row, R.id.amount));
		pressBack(centre);
		// Outside delete mode a single back finishes the screen.
		assertTrue(centre.isFinishing());
	}

	/** A quick order the user cancels (cmd 283, as OrderDetailsActivity sends it); the server tells the user. */
	private static String cancelledOrder() {
		String orderId = placeOrder();
		// The reply is ignored; settle() waits for it so the cancellation message exists before
		// the centre opens.
		DataDriver.cancleOrder(orderId, new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		});
		settle();
		return orderId;
	}

	private static ListView rows(MsgCenterActivity centre) {
		ListView list = (ListView) centre.findViewById(R.id.listview);
		// populateItems makes the ListView create its child rows, which would not exist otherwise
		// because the test runs no layout pass.
		shadowOf(list).populateItems();
		return list;
	}

	/** The back key pressed and let go, as the system sends it. */
	private static void pressBack(MsgCenterActivity centre) {
		// Both down and up are sent because the activity treats back as pressed on key up.
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private static int drawn(View view) {
		// getCreatedFromResId gives the drawable resource the background came from, which tells
		// checkbox_normal from checkbox_pressed.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
