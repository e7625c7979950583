/*
 * An EditText that always shows a right-hand clear icon and empties its text when a touch is
 * released over that icon.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyrevik.app.R;

/**
 * 右侧带删除图标的输入框，点击图标清空内容。
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable[] drawables = getCompoundDrawables();
		// Index 2 is the right drawable; one set in XML is kept, otherwise R.drawable.del is used,
		// and setCompoundDrawables needs its bounds set first.
		clearDrawable = drawables[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.del);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setCompoundDrawables(drawables[0], drawables[1], clearDrawable,
				drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 抬起的位置落在删除图标上
			float x = event.getX();
			// The span between the total and the plain right padding is the strip taken by the
			// right drawable and its padding.
			if (x > getWidth() - getTotalPaddingRight()
					&& x < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}
}
