/*
 * Draws a circular countdown view: a white ring, a gradient arc swept clockwise from the top by
 * seconds/timeMaxLength, two centered text lines, and a blurred white dot at the arc's tip.
 * start() schedules a java.util.Timer task every 100 ms. The task adds 0.1 to seconds, rewrites
 * the countdown text every tenth tick and posts a redraw, then fires the onFinish listener and
 * cancels once seconds reach timeMaxLength. stop() cancels and reports whole elapsed seconds to
 * the manual listener. The timer thread writes seconds and innerText1 while the UI thread reads
 * them in onDraw.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cyrevik.app.utils.Time;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的圆形进度条
 * 
 */
public final class BraveryProgressBar extends View {
	private RichProgressBarEvent.onFinish finish1 = null;
	private RichProgressBarEvent.onManualFinish finish2 = null;
	private float scale = 1.0f;

	/**
	 * These eight colors pair one-to-one with the eight positions given to SweepGradient in
	 * onDraw, so both arrays must stay the same length.
	 */
	int[] shadercolor = {0xFF6980F7, 0xFF46E8F7, 0xFF6980F7, 0xFFEC89F5,
			0xFF6980F7, 0xFFEC89F5, 0xFF46E8F7, 0xFF6980F7};
	private int sideLength = 235;// 直径(包括边缘)
	private int processBallRadius = 3; // 进度球半径
	private int edgeWidth = 6;// 圆环的宽度
	/**
	 * These are computed from the unscaled defaults. The constructor recomputes them after scaling
	 * by screen density.
	 */
	private int canvasCenter = sideLength / 2;// 画布的圆心
	private int outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
	private int innerTextSize = 56;// 内部文字大小(标准的大小)
	private int innerTextSize2 = 28;// 内部文字的大小
	private int innerTextColor = Color.BLACK;
	private int innerTextColor2 = 0xFF333333;
	private int circleDefaultColor = Color.WHITE;// 默认颜色
	private float timeMaxLength = 60;// 倒计时最大的时间为60
	private float seconds = 0;// 订单等待的时间
	private final int intervalTime = 100;// 进度条的刷新时间
	private final double MPI = Math.PI / 180;
	private final Paint paint = new Paint();
	private final float processStart = 0;
	private String innerText1 = "00:00";// 内部的文字1
	private String innerText2 = "下单时间  15:54";// 内部的文字2
	private Timer timer = null;

	public BraveryProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A software layer is used so the BlurMaskFilter on the dot is rendered, because
		// hardware-accelerated canvases do not apply mask filters on many API levels.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The second text line is stamped once, at construction, with the current time formatted
		// by Time.out3. It does not change afterwards.
		String time = Time.out3(System.currentTimeMillis());
		innerText2 = "下单时间 " + time;
		scale = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp and converted here. At density 2.0, 235 becomes 470, the ball radius 6,
		// the edge 12, the center 235 and the outer radius 229.
		sideLength = (int) (sideLength * scale);// 直径(包括边缘)
		processBallRadius = (int) (processBallRadius * scale); // 进度球半径
		edgeWidth = (int) (edgeWidth * scale);// 圆环的宽度
		canvasCenter = sideLength / 2;// 画布的圆心
		outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
	}

	public BraveryProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BraveryProgressBar(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The scaled diameter is the starting size, and it is kept unchanged when the parent's
		// mode is UNSPECIFIED.
		int mWidth = sideLength;
		int mHeight = sideLength;

		/*
		 * 设置宽度
		 */
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);
		/*
		 * 如果是warp_content的时候，specMode是AT_MOST模式，而参数传进来的Size一般是手机屏幕的宽度
		 * 所以，如果是warp_content，把view的宽高固定死，如果不是wrap_content，取得前面父视图传进来的宽度
		 */
		if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
		{
			mWidth = specSize;
		} else {
			int desireByImg = getPaddingLeft() + getPaddingRight()
					+ sideLength;

			if (specMode == MeasureSpec.AT_MOST)// wrap_content
			{
				// For wrap_content the size is padding plus diameter, capped by the parent's
				// limit. With no padding, a diameter of 470 and a limit of 400, the width is 400.
				mWidth = Math.min(desireByImg, specSize);
			}
		}

		/*
		 * 设置高度
		 */
		specMode = MeasureSpec.getMode(heightMeasureSpec);
		specSize = MeasureSpec.getSize(heightMeasureSpec);

		/*
		 * 如果是warp_content的时候，specMode是AT_MOST模式，而参数传进来的Size一般是手机屏幕的宽度
		 * 所以，如果是warp_content，把view的宽高固定死，如果不是wrap_content，取得前面传进来的高度
		 */
		if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
		{
			mHeight = specSize;
		} else {
			int desire = getPaddingTop() + getPaddingBottom() + sideLength;
			if (specMode == MeasureSpec.AT_MOST)// wrap_content
			{
				mHeight = Math.min(desire, specSize);
			}
		}
		// The circle is sized to the smaller measured side so it fits both ways. The next measure
		// pass starts from this value.
		sideLength = Math.min(mWidth, mHeight);
		canvasCenter = sideLength / 2;// 画布的圆心
		outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
		setMeasuredDimension(mWidth, mHeight);
	}
	   

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		canvas.drawColor(Color.TRANSPARENT);
		/*
		 * 1.先画出默认的圆环 2.画出路程的圆环 3.画出内部的数字 4.画出移动的点
		 */
		float angle = (seconds / timeMaxLength) * 360;// 进度
		double arcLength = angle * MPI;// 弧度
		paint.setStyle(Paint.Style.STROKE);
		/*
		 * 画默认的圆环
		 */
		paint.setStrokeWidth(edgeWidth);
		paint.setColor(circleDefaultColor);
		canvas.drawCircle(canvasCenter, canvasCenter, outCircleRadius, paint);
		/*
		 * 画进度圆环
		 */
		int temp = sideLength - processBallRadius;
		// The oval is inset by the ball radius on every side so the arc lies on the same circle
		// the dot travels.
		RectF oval = new RectF(processBallRadius, processBallRadius, temp, temp);
		Shader mShader = new SweepGradient(canvasCenter, canvasCenter,
				shadercolor, new float[] { 0, 0.125f, 0.25f, 0.375f, 0.5f, 0.675f,
						0.75f, 1 });
		paint.setShader(mShader);
		// 画圆弧
		canvas.drawArc(oval, -90, angle, false, paint);
		// The shader is cleared so the text below is painted in plain colors.
		paint.setShader(null);
		/*
		 * 设置内部文字1
		 */
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerTextColor);
		paint.setTextSize(innerTextSize);
		float textHalfWidth = paint.measureText(innerText1) / 2;
		float start = canvasCenter - textHalfWidth;
		// The baseline sits slightly above center: with size 56, the offset is 56/6 = 9 by integer
		// division.
		canvas.drawText(innerText1, start, canvasCenter - innerTextSize / 6,
				paint);
		/*
		 * 设置内部文字2
		 */
		paint.setColor(innerTextColor2);
		paint.setTextSize(innerTextSize2);
		textHalfWidth = paint.measureText(innerText2) / 2;
		start = canvasCenter - textHalfWidth;
		canvas.drawText(innerText2, start, canvasCenter + innerTextSize / 2,
				paint);

		/*
		 * 画检查的点
		 */
		Paint paintBlur = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBlur.setStyle(Paint.Style.FILL);// 设置填充
		paintBlur.setColor(Color.WHITE);// 设置画笔颜色
		/* 设置模糊效果 */
		BlurMaskFilter bmf = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
		paintBlur.setMaskFilter(bmf);
		// Sine drives x and cosine is subtracted from y, so angle 0 is the top and the dot moves
		// clockwise. At 90 degrees it lands at (center + radius, center), which is three o'clock.
		int offsetx = canvasCenter
				+ (int) (Math.sin(arcLength) * outCircleRadius);
		int offsety = canvasCenter
				- (int) (Math.cos(arcLength) * outCircleRadius);
		// The dot is drawn at twice the ball radius and blurred by 10 px, so it appears as a soft
		// glow.
		canvas.drawCircle(offsetx, offsety, processBallRadius * 2, paintBlur);
	}

	/**
	 * 调用start开始计时
	 */
	public void start() {
		// The task runs on the Timer's own background thread, which is why it calls postInvalidate
		// rather than invalidate.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			// Each tick adds 0.1 s, matching the 100 ms period.
			float time = intervalTime * 0.001f;
			int times = 0;

			@Override
			public void run() {
				seconds = seconds + time;
				times++;
				// Every tenth tick, roughly once a second, the remaining whole seconds are written
				// as text. At 12 s elapsed of 60, 48 remain and the text is "00:48"; 5 remaining
				// becomes "00:05". Before the tenth tick the text keeps its initial value.
				if (times % 10 == 0) { // 10次数刷新一次
					int last = (int) (timeMaxLength - seconds);
					innerText1 = last < 10 ? "00:0" + last : "00:" + last;
				}
				postInvalidate();
				// The finish listener is called on the timer thread, not the UI thread.
				if (seconds >= timeMaxLength) {
					if (finish1 != null) {
						finish1.whenFinish();
					}
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
			}
		};
		timer.schedule(task, 0, intervalTime);
	}

	/**
	 * 调用stop手动停止
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (finish2 != null) {
			// Elapsed time is truncated, so 12.7 s is reported as 12. The listener is called even
			// when no timer was running.
			finish2.onFinish((int) seconds);
		}
	}

	/**
	 * 当倒计时完毕的时候会调用onFinish
	 * 
	 * @param finish
	 */
	public void setonFinish(RichProgressBarEvent.onFinish finish) {
		this.finish1 = finish;
	}

	/**
	 * 在stop的时候会马上调用onFinish
	 * 
	 * @param finish
	 */
	public void setonManualFinish(RichProgressBarEvent.onManualFinish finish) {
		this.finish2 = finish;
	}

	public void setOutTime(int outTime) {
		// This changes both the sweep fraction and the countdown text on the next tick and draw.
		this.timeMaxLength = outTime;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

}
