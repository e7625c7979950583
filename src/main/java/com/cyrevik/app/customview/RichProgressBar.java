/*
 * Draws a circular timer dial: a coloured arc and a numbered ball move clockwise from twelve
 * o'clock as seconds rise toward timeMaxLength, with three centred lines of text inside. start()
 * runs a Timer that adds 0.1 to seconds every 100 ms and asks for a redraw from the timer thread.
 * Reaching the limit fires the onFinish callback and cancels the timer, while stop() cancels early
 * and reports whole seconds to the manual callback. Sizes are given in dp in the field
 * initialisers, scaled by density in the constructor and refitted in onMeasure; type picks which
 * of the two text sets onDraw shows.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyrevik.app.utils.OrderType;
import com.cyrevik.app.utils.Time;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 带丰富格式信息的进度条
 * 
 */
public final class RichProgressBar extends View {

    private float scale = 1f;
    private RichProgressBarEvent.onFinish finish1 = null;
    private RichProgressBarEvent.onManualFinish finish2 = null;
    /**
     * Index into the three innerText arrays, 0 or 1, set by setShowType.
     */
    private int type = 0;
    private int sideLength = 235; // 画布边长
    private int processBallRadius = 20; // 进度条小球半径
    private int edgeWidth = 3; // 边框宽度
    /**
     * These derived sizes are computed here from unscaled values and computed again in the
     * constructor and onMeasure, so a change to a base size must keep all three places in step.
     */
    private int canvasCenter = sideLength / 2; // 画布中心坐标
    private int outCircleRadius = canvasCenter - processBallRadius; // 外圆半径
    private int innerCircleRadius = outCircleRadius - edgeWidth; // 内圆半径
    private int processBallTextSize = processBallRadius / 2; // 进度条小球字体大小
    private int innerTextSize = 30;
    private int innerNumberSize = 32;
    private int processBallColor = 0xFF00B7F3; // 进度球颜色
    private int processBallTextColor = 0xFFFFFFFF;
    private int innerTextColor = 0xFF666666;
    private int innerTextColor2 = 0xFF00B7F3;
    private int circleDefaultColor = 0xFFFFFFFF; // 外圆默认颜色
    private int circleBackgroundColor = 0xFFFFFFFF; // 内圆背景
    private int circleProcessColor = 0xFF00B7F3; // 进度条颜色

    private float timeMaxLength = 60.0f; // 时间最大长度
    /**
     * Starts at 1, not 0, so before start() the ball already reads 1 and the arc covers 6 degrees
     * when the limit is 60.
     */
    private float seconds = 1f; // 当前进度

    private final int intervalTime = 100; // 时间间隔(0.1秒)

    /**
     * Degrees-to-radians factor used to place the ball.
     */
    private final double MPI = Math.PI / 180;

    private final Paint paint = new Paint();
    private final float processStart = 0; // 初始角度
    final double arcLength1 = 2 * Math.PI - Math.PI / 4;
    final double arcLength2 = Math.PI / 4;
    /**
     * Each array holds one entry per display type; onDraw reads innerText1, 2 and 3 at [type] as
     * the top, middle and bottom line.
     */
    private String[] innerText1 = { "下单时间", "下单时间" };
    private String[] innerText2 = { "1990-12-18", "1900-01-01" };
    private String[] innerText3 = { "15:55", "13:33" };

    public RichProgressBar(Context context) {
        this(context, null);
    }

    public RichProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Timer timer = null;

    public RichProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both display types start with values the Time helpers build from the current time;
        // setCenterText can later replace the middle line of type 1.
        String day = Time.out2(System.currentTimeMillis());
        String time = Time.out3(System.currentTimeMillis());
        innerText2[0] = day;
        innerText2[1] = day;
        innerText3[0] = time;
        innerText3[1] = time;
        // Example at density 2: side 470, ball radius 40, edge 6, centre 235, outer radius 195,
        // inner radius 189, ball text 20, inner text 60, number 64.
        scale = getResources().getDisplayMetrics().density;
        sideLength *= scale;
        processBallRadius *= scale;
        edgeWidth *= scale;
        canvasCenter = sideLength / 2;
        outCircleRadius = canvasCenter - processBallRadius;
        innerCircleRadius = outCircleRadius - edgeWidth;
        processBallTextSize = processBallRadius / 2;
        innerTextSize *= scale;
        innerNumberSize *= scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidth = sideLength;
        int mHeight = sideLength;

        int specMode = MeasureSpec.getMode(widthMeasureSpec);// 得到宽+ mode
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            mWidth = specSize;
        } else {
            // Without an exact size the wanted width is the dial side plus horizontal padding;
            // AT_MOST caps it at the parent's limit, and UNSPECIFIED keeps the plain side length
            // set above.
            int desireByImg = getPaddingLeft() + getPaddingRight() + sideLength;
            if (specMode == MeasureSpec.AT_MOST)// wrap_content
            {
                mWidth = Math.min(desireByImg, specSize);
            }
        }

        specMode = MeasureSpec.getMode(heightMeasureSpec);// 得到高+ mode
        specSize = MeasureSpec.getSize(heightMeasureSpec);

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

        // The dial fits the smaller measured side, and the radii follow from it; because
        // sideLength is overwritten, later measure passes start from this smaller value.
        sideLength = Math.min(mWidth, mHeight);
        canvasCenter = sideLength / 2;
        outCircleRadius = canvasCenter - processBallRadius;
        innerCircleRadius = outCircleRadius - edgeWidth;
        processBallTextSize = processBallRadius / 2;
        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);

        // 角度转弧度
        final float angle = (seconds / timeMaxLength) * 360;// 该点的角度
        // Example: 15 of 60 seconds gives 90 degrees, about 1.571 radians, so the arc covers the
        // top-right quarter and the ball sits at three o'clock.
        final double arcLength = angle * MPI;// 该点角度的弧度值

        // 画边框外圆
        paint.setColor(circleDefaultColor);
        // The ring is built in layers: the full outer disc, then a wedge in the progress colour,
        // then the inner disc over both, so only a rim edgeWidth wide shows.
        canvas.drawCircle(canvasCenter, canvasCenter, outCircleRadius, paint);

        // 画进度扫描圆弧
        paint.setColor(circleProcessColor);

        // 圆弧的外沿边框
        final int temp = sideLength - processBallRadius;
        // Inset by the ball radius on every side, so the wedge matches the outer circle's radius
        // and the ball centred on that circle stays inside the view.
        final RectF oval = new RectF(processBallRadius, processBallRadius,
                temp, temp);

        // 开始绘制
        canvas.drawArc(oval, -90 + processStart, angle, true, paint);

        // 画中圆背景
        paint.setColor(circleBackgroundColor);
        canvas.drawCircle(canvasCenter, canvasCenter, innerCircleRadius, paint);

        // 画内部文字
        paint.setColor(innerTextColor);
        paint.setTextSize(innerTextSize);
        // Each line is centred by starting half its measured width left of centre; the top
        // baseline sits above centre by the text size plus half the number size, and the bottom
        // one sits a text size below.
        float textHalfWidth = paint.measureText(innerText1[type]) / 2;
        float start = canvasCenter - textHalfWidth;
        canvas.drawText(innerText1[type], start, canvasCenter - innerTextSize
                - innerNumberSize / 2, paint);

        // 画第二行
        paint.setColor(innerTextColor2);
        paint.setTextSize(innerNumberSize);
        textHalfWidth = paint.measureText(innerText2[type]) / 2;
        start = canvasCenter - textHalfWidth;
        canvas.drawText(innerText2[type], start,
                canvasCenter - innerNumberSize / 6, paint);

        // 画内部文字
        paint.setColor(innerTextColor2);
        paint.setTextSize(innerTextSize);
        textHalfWidth = paint.measureText(innerText3[type]) / 2;
        start = canvasCenter - textHalfWidth;
        canvas.drawText(innerText3[type], start, canvasCenter + innerTextSize,
                paint);

        // 画小球
        paint.setColor(processBallColor);
        // Using sin for x and minus cos for y puts angle 0 at twelve o'clock and turns clockwise,
        // matching the wedge that drawArc starts at -90 degrees.
        final int offsetx = canvasCenter
                + (int) (Math.sin(arcLength) * outCircleRadius); // x轴相对画布中心点的偏移量
        final int offsety = canvasCenter
                - (int) (Math.cos(arcLength) * outCircleRadius); // y轴相对画布中心点的偏移量

        canvas.drawCircle(offsetx, offsety, processBallRadius, paint);

        // 画小球里的数字
        paint.setColor(processBallTextColor);
        paint.setTextSize(processBallTextSize);

        // The ball shows only the whole part of seconds, so 14.9 still reads 14.
        final String ballText = new StringBuilder(String.valueOf((int) seconds))
                .toString();
        textHalfWidth = paint.measureText(ballText) / 2;

        // Adding half the text size to the centre's y lowers the baseline so the digits sit
        // roughly centred in the ball.
        canvas.drawText(ballText, offsetx - textHalfWidth, processBallTextSize
                / 2 + offsety, paint);
    }

    /**
     * Each call makes a new Timer; the task runs off the UI thread, which is why it redraws with
     * postInvalidate and why onFinish is invoked on that thread.
     */
    public void start() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            float time = 0.1f;

            @Override
            public void run() {
                // At 0.1 per 100 ms tick, seconds roughly follows elapsed time; repeated float
                // addition can drift slightly, so the end test uses >= rather than equality.
                seconds += time;
                postInvalidate();
                if (seconds >= timeMaxLength) {
                    if (finish1 != null) {
                        finish1.whenFinish();
                    }
                    timer.cancel();
                    timer = null;
                }
            }
        };

        timer.schedule(task, 0, intervalTime);
    }

    /**
     * Also runs when no timer is active: the manual callback still gets seconds truncated, so 23.7
     * reports 23.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (finish2 != null) {
            finish2.onFinish((int) seconds);
        }
    }

    /**
     * Changes only the middle line of display type 1 and requests no redraw, so the text appears
     * on the next draw.
     */
    public void setCenterText(String text) {
        innerText2[1] = text;
    }

    public void setonFinish(RichProgressBarEvent.onFinish finish) {
        this.finish1 = finish;
    }

    public void setonManualFinish(
            RichProgressBarEvent.onManualFinish finish) {
        this.finish2 = finish;
    }

    /**
     * The new limit changes both the arc proportion and the finish test from the next draw or
     * tick.
     */
    public void setOutTime(int outTime) {
        this.timeMaxLength = outTime;
    }

    /**
     * 设置显示类型
     * @param t 如果是发往司机的单就显示第二组内容
     */
    public void setShowType(OrderType t) {
        // Only toDriver selects the second text set and every other value selects set 0; a null
        // argument throws NullPointerException at the switch.
        switch (t) {
        case toDriver:
            this.type = 1;
            break;
        default:
            this.type = 0;
            break;
        }
    }
}
