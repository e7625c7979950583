/*
 * Draws the same circular countdown as BraveryProgressBar, but it starts at 30 of 60 seconds. Its
 * gradient arc has transparent ends and is rotated to begin at the top. The moving dot is a
 * blurred red ball drawn with the shared paint. start() advances seconds by 0.1 every 100 ms on a
 * Timer thread and fires onFinish when the limit is reached. The task never rewrites innerText1,
 * so the center text stays "00:30". stop() cancels the timer and reports whole seconds to the
 * manual listener.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
 */
public final class BraveryProgressBar2 extends View {
	private RichProgressBarEvent.onFinish finish1 = null;
	private RichProgressBarEvent.onManualFinish finish2 = null;
	private float scale = 1.0f;

	/**
	 * The first and last colors are fully transparent, so the arc fades in at its start and out at
	 * its tip. The 0.01 and 0.99 positions in onDraw keep those fades short.
	 */
	int[] shadercolor = {0x00FFFFFF, 0xFF46E8F7, 0xFF6980F7, 0xFFEC89F5,
			0xFF6980F7, 0xFFEC89F5, 0xFF46E8F7, 0x00FFFFFF};
	private int sideLength = 235;// 直径(包括边缘)
	private int processBallRadius = 3; // 进度球半径
	private int edgeWidth = 6;// 圆环的宽度
	private int canvasCenter = sideLength / 2;// 画布的圆心
	private int outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
	private int innerCircleRadius = outCircleRadius - edgeWidth;// 内部圆的半径
	private int processBallTextSize = processBallRadius / 2;// 进度球文字的大小
	private int innerTextSize = 56;// 内部文字大小(标准的大小)
	private int innerTextSize2 = 28;// 内部文字的大小
	private int processBallColor = Color.RED;// 进度球的颜色
	private int innerTextColor = Color.BLACK;// 文字的颜色
	private int innerTextColor2 = 0xFF333333;// 文字的颜色
	private int circleDefaultColor = Color.WHITE;// 默认颜色
	private int circleBackgroundColor = Color.WHITE;// 背景色颜色颜色
	private int circleProcessColor = 0xFF00B7F3;// 进程滚动的时候的渐变颜色
	private float timeMaxLength = 60;// 倒计时最大的时间为60
	/**
	 * Progress starts at 30 of 60, so the first frame already shows a 180-degree arc, matching the
	 * "00:30" text.
	 */
	private float seconds = 30;// 订单等待的时间
	private final int intervalTime = 100;// 进度条的刷新时间
	private final double MPI = Math.PI / 180;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔
	private final float processStart = 0;
	private String innerText1 = "00:30";// 内部的文字1
	private String innerText2 = "下单时间  15:54";// 内部的文字2
	private Timer timer = null;
	private Context ctx ;
	public BraveryProgressBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx=context;
		String time = Time.out3(System.currentTimeMillis());
		innerText2 = "下单时间  " + time;
		scale = context.getResources().getDisplayMetrics().density;
		// At density 3.0, the diameter of 235 becomes 705, the ball radius 9 and the edge 18.
		sideLength = (int) (sideLength * scale);// 直径(包括边缘)
		processBallRadius = (int) (processBallRadius * scale); // 进度球半径
		edgeWidth = (int) (edgeWidth * scale);// 圆环的宽度
		canvasCenter = sideLength / 2;// 画布的圆心
		outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
		innerCircleRadius = outCircleRadius - edgeWidth;// 内部圆的半径
		processBallTextSize = processBallRadius / 2;// 进度球文字的大小
	}

	public BraveryProgressBar2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BraveryProgressBar2(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
		// The diameter is fitted to the smaller measured side, and the radii derived from it are
		// recomputed to match.
		sideLength = Math.min(mWidth, mHeight);
		canvasCenter = sideLength / 2;// 画布的圆心
		outCircleRadius = canvasCenter - processBallRadius;// 外围大圆的半径为
		innerCircleRadius = outCircleRadius - edgeWidth;// 内部圆的半径
		processBallTextSize = processBallRadius / 2;// 进度球文字的大小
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
		paint.setColor(circleDefaultColor); // 为画笔填充颜色
		canvas.drawCircle(canvasCenter, canvasCenter, outCircleRadius, paint);
		
		/*
		 * 画进度圆环
		 */
		int temp = sideLength - processBallRadius;
		RectF oval = new RectF(processBallRadius, processBallRadius, temp, temp);
		// These eight stops pair with the eight colors. Most of the sweep is spread over the
		// opaque middle colors.
		Shader mShader = new SweepGradient(canvasCenter, canvasCenter,	shadercolor,
				new float[] { 0, 0.01f, 0.2f,0.4f, 0.6f, 0.8f,0.99f, 1});
		// The sweep starts at three o'clock; turned by -90 it starts where the arc does.
		Matrix matrix = new Matrix();
		matrix.setRotate(-90, canvasCenter, canvasCenter);
		mShader.setLocalMatrix(matrix);
		paint.setShader(mShader);
		//画圆弧
		canvas.drawArc(oval, -90, angle, false, paint);
		paint.setShader(null);

		/*
		 * 画内部第一个文字
		 */
		paint.setColor(innerTextColor);
		paint.setTextSize(innerTextSize);
		float textHalfWidth = paint.measureText(innerText1) / 2;
		float start = canvasCenter - textHalfWidth;
		canvas.drawText(innerText1, start, canvasCenter - innerTextSize / 6,
				paint);
		/*
		 * 画内部第二个文字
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
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(processBallColor);
		BlurMaskFilter bmf = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
		// The mask filter is set on the shared paint for the ball only and cleared after it, so the
		// ring and the text of the next frame are not blurred.
		paint.setMaskFilter(bmf);
		// Sine for x and negated cosine for y make angle 0 the top and carry the dot clockwise
		// along the outer radius.
		int offsetx = canvasCenter+ (int) (Math.sin(arcLength) * outCircleRadius);
		int offsety = canvasCenter- (int) (Math.cos(arcLength) * outCircleRadius);
		// A blur radius of 20 is much larger than the ball radius, so the ball shows mostly as a
		// red glow.
		canvas.drawCircle(offsetx, offsety,
				processBallRadius, paint);
		paint.setMaskFilter(null);
	}

	/**
	 * 调用start开始计时
	 */
	public void start() {
		// The task runs on the Timer thread, so the redraw is posted to the UI thread rather than
		// drawn directly.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			float time = intervalTime * 0.001f;

			@Override
			public void run() {
				// Only the elapsed time advances here. The arc and dot move, but the center text
				// is left as it is.
				seconds = seconds + time;
				postInvalidate();
				if (seconds >= timeMaxLength) {
					if (finish1 != null) {
						finish1.whenFinish();
					}
					// Cancelling from inside the task stops any further runs of this timer.
					timer.cancel();
					timer = null;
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
			// Elapsed seconds are truncated, so 45.9 is reported as 45.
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
		// With the default start of 30, any limit of 30 or below makes the first tick reach the
		// limit and fire onFinish.
		this.timeMaxLength = outTime;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The value is rounded to the nearest pixel: 10 dp at density 2.0 gives 20.5, which
		// truncates to 20.
		return (int) (dpValue * scale + 0.5f);
	}

}
