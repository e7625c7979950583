/*
 * Popup with three wheels whose current indices together give a time. The day index counts days
 * from midnight today, and the hour and minute indices are used directly as hour and minute.
 * refreshData fills the day wheel and preselects one hour from now. Every wheel change and every
 * showing writes the chosen time into timeView through Time.detail. The OK button passes the same
 * millisecond value to the ChooseSuccess callback.
 */
package com.cyrevik.laidaijiaguo.user.pop;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.base.BasePopupWindow;
import com.cyrevik.app.config.AppConfig;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.app.timepicker.NumericWheelAdapter;
import com.cyrevik.laidaijiaguo.user.app.timepicker.OnWheelChangedListener;
import com.cyrevik.laidaijiaguo.user.app.timepicker.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 预约时间选择弹窗: 日 / 时 / 分三个滚轮, 日期从今天起共AppConfig.WILLORDERTIME (3天).
 * 确定 → ChooseSuccess.call(所选时间的毫秒数), 取消 → ChooseSuccess.cance().
 */
public class DateTimePopwindow2 extends BasePopupWindow implements View.OnClickListener, OnWheelChangedListener {

	/**
	 * One day in milliseconds. It converts WILLORDERTIME into a day count and a time difference
	 * into a day index.
	 */
	private static final long DAY = 1000L * 60 * 60 * 24;

	private ChooseSuccess chooseSuccess;

	private TextView timeView;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minWheel;

	public DateTimePopwindow2(BaseActivity activity, ChooseSuccess chooseSuccess) {
		super(activity);
		this.chooseSuccess = chooseSuccess;
	}

	@Override
	protected void initSetting() {
		View v = mActivity.getLayoutInflater().inflate(R.layout.popwindow_datetimepicker, null);
		timeView = (TextView) v.findViewById(R.id.timeView);
		dayWheel = (WheelView) v.findViewById(R.id.day);
		hourWheel = (WheelView) v.findViewById(R.id.hours);
		minWheel = (WheelView) v.findViewById(R.id.mins);

		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			// Zero-padded labels 00 to 23, so index i stands for hour i as getChosenTime assumes.
			hours[i] = i < 10 ? "0" + i : "" + i;
		}
		hourWheel.setAdapter(new NumericWheelAdapter(hours));
		// Cyclic, so scrolling past 23 continues at 00; the minute wheel wraps the same way.
		hourWheel.setCyclic(true);
		minWheel.setAdapter(new NumericWheelAdapter(0, 60));
		minWheel.setCyclic(true);

		dayWheel.addChangingListener(this);
		hourWheel.addChangingListener(this);
		minWheel.addChangingListener(this);
		v.findViewById(R.id.okBtn).setOnClickListener(this);
		v.findViewById(R.id.cancelBtn).setOnClickListener(this);

		createPopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focus lets the back key reach keyListener, which closes the window.
		setFocusable(true);
		setConsumeKeyEvent(true);
	}

	/**
	 * 日期从今天起, 默认选中一小时之后 (与OrderWillActivity的默认时间一致).
	 */
	@Override
	protected void refreshData() {
		Calendar today = startOfToday();
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
		// The day count is the number of whole days in WILLORDERTIME. Each label advances the
		// calendar one day, so a count of 3 gives today, tomorrow and the day after.
		String[] days = new String[(int) (AppConfig.WILLORDERTIME / DAY)];
		for (int i = 0; i < days.length; i++) {
			days[i] = format.format(today.getTime());
			today.add(Calendar.DAY_OF_YEAR, 1);
		}
		dayWheel.setAdapter(new NumericWheelAdapter(days));

		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 1);
		// Example: at 23:30 one hour later is 00:30 tomorrow, and its distance from midnight today
		// divided by DAY gives index 1.
		dayWheel.setCurrentItem((int) ((later.getTimeInMillis() - startOfToday().getTimeInMillis()) / DAY));
		hourWheel.setCurrentItem(later.get(Calendar.HOUR_OF_DAY));
		minWheel.setCurrentItem(later.get(Calendar.MINUTE));
	}

	private Calendar startOfToday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 三个滚轮当前项对应的时间 (毫秒)
	 */
	private long getChosenTime() {
		// Starts at midnight today, adds the day index, then sets hour and minute; seconds and
		// milliseconds stay 0.
		Calendar c = startOfToday();
		c.add(Calendar.DAY_OF_YEAR, dayWheel.getCurrentItem());
		c.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		c.set(Calendar.MINUTE, minWheel.getCurrentItem());
		return c.getTimeInMillis();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Any wheel change rewrites the label, so it always matches what OK would return.
		timeView.setText(Time.detail(getChosenTime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			CloseWindow();
			// The value passed is computed the same way as the text shown in timeView.
			chooseSuccess.call(getChosenTime());
			break;
		case R.id.cancelBtn:
			CloseWindow();
			chooseSuccess.cance();
			break;
		}
	}

	@Override
	protected boolean popupWindowWillShow() {
		return true;
	}

	@Override
	protected void popupWindowDidShow() {
		// setCurrentItem notifies listeners only when an index actually changes, so the label is
		// also set here to match the wheels when the popup appears.
		timeView.setText(Time.detail(getChosenTime()));
	}

	/**
	 * Nothing to release: the wheels keep their choice for the next showing.
	 */
	@Override
	protected void popupWindowWillDissmiss() {
	}

	public interface ChooseSuccess {
		/**
		 * @param timeMillis 所选时间 (毫秒)
		 */
		void call(long timeMillis);

		void cance();
	}
}
