/*
 * Draws text items from a WheelAdapter with the current item centred over a highlight band, and
 * moves them by touch. Drags go through the GestureDetector straight into doScroll, which
 * accumulates a pixel offset and moves currentItem by one for each whole itemHeight. Flings drive
 * a Scroller, and the animation runnable turns its positions into doScroll deltas frame by frame.
 * When motion stops, justify animates the leftover offset to the nearest whole item, and
 * finishScrolling notifies the scroll listeners. Changing listeners hear every change of
 * currentItem, whether it comes from setCurrentItem or from scrolling.
 */
package com.cyrevik.laidaijiaguo.user.app.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cyrevik.laidaijiaguo.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 显示当前项及其上下各两项, 手指拖动或快速滑动后停在整项上.
 */
public class WheelView extends View {

	/** 可见项数 (当前项居中) */
	private static final int VISIBLE_ITEMS = 5;
	/** 回正动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * When true, indices wrap modulo the item count in drawing, scrolling and setCurrentItem.
	 */
	private boolean cyclic = false;

	/**
	 * Pixels the items are moved down from their rest place while dragging; positive shows the
	 * items before the current one.
	 */
	private int scrollingOffset = 0;
	/**
	 * True from the first drag or fling until finishScrolling, so the started and finished
	 * listener calls fire once each per gesture.
	 */
	private boolean isScrollingPerformed = false;
	/**
	 * Tells the animation runnable whether the Scroller is running a snap, after which scrolling
	 * ends, or a fling, after which a snap starts.
	 */
	private boolean isJustifying = false;

	private Scroller scroller;
	/**
	 * The Scroller Y seen in the previous frame; the difference to the new Y is that frame's
	 * delta.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;

	private Paint itemPaint;
	private Paint valuePaint;
	/**
	 * Row height, twice the 20sp text size. It is both the step between item changes and the unit
	 * of the measured height.
	 */
	private int itemHeight;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		itemHeight = (int) (textSize * 2);

		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter always starts at item 0 with no offset, and changing listeners are not
		// notified.
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 循环滚动: 最后一项之后接第一项
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项; 越界时循环滚轮取模, 否则忽略. 当前项改变时通知changing监听.
	 */
	public void setCurrentItem(int index) {
		// Ends any fling or snap in progress and drops the partial offset, so the chosen item is
		// drawn exactly centred.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Java's % keeps the sign of the dividend, hence the added count. With count 24, index
			// -1 gives (-1 + 24) % 24 = 23 and index 25 gives 1.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, after currentItem is updated, and receive the old
		// and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without an exact width, asks for the widest item text in the bold paint plus one
		// itemHeight of side room and the padding. An AT_MOST limit caps that request.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			float max = 0;
			for (int i = 0; i < getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null) {
					max = Math.max(max, valuePaint.measureText(text));
				}
			}
			int wanted = (int) max + itemHeight + getPaddingLeft() + getPaddingRight();
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Five rows plus padding; for example, itemHeight 80 with no padding asks for 400 px.
			int wanted = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float x = getWidth() / 2f;
		// Draws one extra item on each side so an item sliding in is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		// With five visible items half is 3, so rows currentItem-3 through currentItem+3 are
		// drawn.
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = (i == 0) ? valuePaint : itemPaint;
			// Row i sits i item heights from the centre, shifted by the drag offset. Subtracting
			// half of descent plus ascent centres the glyphs on that line.
			float baseline = centerY + i * itemHeight + scrollingOffset
					- (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, x, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		// A release that the detector did not treat as a fling snaps the wheel, provided no
		// Scroller motion runs. After a fling, the animation runnable starts the snap instead.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or snap stops it and removes the pending frame. The offset
			// stays where it is, so the new drag continues from there.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				removeCallbacks(animation);
			}
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one, so negating it gives the downward
			// pixels that doScroll expects.
			doScroll((int) -distanceY);
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// Scroller position grows with the item index, so a downward fling lowers it.
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			// Non-cyclic limits keep the fling between item 0 and the last item, while cyclic uses
			// a wide range on both sides. Halving the velocity shortens the fling.
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : (getItemsCount() - 1) * itemHeight;
			int minY = cyclic ? -maxY : 0;
			isJustifying = false;
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			postOnAnimation(animation);
			return true;
		}
	};

	/**
	 * 移动delta像素 (正数向下, 显示前面的项), 每移过一整项就换当前项.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int count = getItemsCount();
		// Example: itemHeight 80, currentItem 5, offset 170 give steps 2 and pos 3, leaving offset
		// 10. Division truncates toward zero, so negative offsets step forward the same way.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (!cyclic) {
			// Stops at the ends; the remaining offset is taken back by justify.
			if (pos < 0) {
				// At the first item the offset keeps whatever lies beyond it, and justify later
				// animates that part back.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			}
		}
		scrollingOffset -= steps * itemHeight;
		changeCurrentItem(pos);
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/**
	 * 滚动停下后回到最近的整项
	 */
	private void justify() {
		int offset = scrollingOffset;
		if (offset == 0) {
			finishScrolling();
			return;
		}
		// Past half an item, moves on to the neighbour that is mostly shown, when there is one.
		if (Math.abs(offset) > itemHeight / 2) {
			if (offset > 0 && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
			} else if (offset < 0 && (cyclic || currentItem < getItemsCount() - 1)) {
				offset += itemHeight;
			}
		}
		// The snap Scroller starts at 0, so the frame deltas must be measured from 0 too.
		lastScrollY = 0;
		isJustifying = true;
		scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
		postOnAnimation(animation);
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * 每帧取scroller的位置并移动, 快速滑动结束后回正, 回正结束后通知停止.
	 */
	private Runnable animation = new Runnable() {
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Once the Scroller stops, a snap ends by clearing any rounding left in the offset and
			// notifying listeners. A fling ends by starting a snap.
			if (running && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (isJustifying) {
				scrollingOffset = 0;
				finishScrolling();
			} else {
				justify();
			}
		}
	};
}
