/*
 * Stand-in for the com.pan.view alphabet-list library's AlphabetView: the letter bar at the side
 * of an AlphabetListView. It draws the letters given to initList one under the other and reports
 * the letter under the finger while it is touched.
 */
package com.pan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class AlphabetView extends View {

	/** 索引栏显示的字母，所有字母栏共用 */
	private static String[] letters = new String[0];

	private OnTouchingLetterChangedListener listener;
	/** 当前按住的字母位置，-1 表示没有 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlphabetView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置索引栏的字母，如 A-Z
	 */
	public static void initList(String[] list) {
		letters = list;
	}

	void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		float slot = (float) getHeight() / letters.length;
		paint.setTextSize(Math.min(slot, getWidth()) * 0.7f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? 0xFF00B7F3 : 0xFF808080);
			float baseline = slot * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(letters[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			int index = (int) (event.getY() / getHeight() * letters.length);
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				listener.onTouchingLetterChanged(letters[index]);
				invalidate();
			}
			break;
		}
		return true;
	}

	/** 按住的字母改变时回调 */
	interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}
}
