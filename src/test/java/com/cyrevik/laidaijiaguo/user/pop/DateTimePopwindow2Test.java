package com.cyrevik.laidaijiaguo.user.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.OrderWillActivity;
import com.cyrevik.laidaijiaguo.user.app.timepicker.WheelView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The booking screen's time picker hands back the day, hour and minute chosen on its wheels.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimePopwindow2Test extends Screens {

	@Test
	public void okHandsBackTheChosenTimeAndCancelKeepsTheOldOne() {
		OrderWillActivity will = open(OrderWillActivity.class, new Intent());
		TextView time = (TextView) will.findViewById(R.id.orderDayTimeContext);

		PopupWindow pop = showPicker(will);
		View v = pop.getContentView();
		((WheelView) v.findViewById(R.id.day)).setCurrentItem(1);
		((WheelView) v.findViewById(R.id.hours)).setCurrentItem(9);
		((WheelView) v.findViewById(R.id.mins)).setCurrentItem(30);
		v.findViewById(R.id.okBtn).performClick();

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 9);
		tomorrow.set(Calendar.MINUTE, 30);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		String chosen = Time.detail(tomorrow.getTimeInMillis());
		assertEquals(chosen, time.getText().toString());
		assertFalse(pop.isShowing());

		pop = showPicker(will);
		((WheelView) pop.getContentView().findViewById(R.id.hours)).setCurrentItem(20);
		pop.getContentView().findViewById(R.id.cancelBtn).performClick();
		assertEquals(chosen, time.getText().toString());
	}

	private static PopupWindow showPicker(OrderWillActivity will) {
		will.findViewById(R.id.orderDayTime).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
