/*
 * Plots a route as red line segments around the first position received, under a title band
 * showing the total distance travelled. addLatLng stores each position relative to the start,
 * widens the scale when a point leaves the visible box, adds the map library's distance from the
 * previous point and asks for a redraw; onDraw turns the stored offsets into pixels with the
 * current ratio.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyrevik.app.utils.TextParse;

import java.util.ArrayList;
import java.util.List;

public class RoadPanel extends View {

	// 经纬度与像素换算的基数
	private final float baseRatio = 0.0034f;
	private float dpi = 32.0f;
	int specsize = 0;
	int specwidth = 480;
	int specheight = 1080;

	/**
	 * Doubled each time a point leaves the visible box; a larger value means more degrees per
	 * pixel, so each doubling halves the drawn size.
	 */
	private Float ratio = 0.01f;

	private double minLgtd = 0d;
	private double maxLgtd = 0d;
	private double minLttd = 0d;
	private double maxLttd = 0d;

	private LatLng startPoint;

	private LatLng lastPoint;

	Paint paint = new Paint();

	private List<LinePoint> points = new ArrayList<LinePoint>();

	private float distance = 0.0f;

	int titileHeight = 0;

	public RoadPanel(Context context) {
		super(context);
	}

	public RoadPanel init(int dpi) {
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		specwidth = MeasureSpec.getSize(widthMeasureSpec);
		specheight = MeasureSpec.getSize(heightMeasureSpec);
		specsize = specwidth < specheight ? specwidth : specheight;
		setMeasuredDimension(specwidth, specheight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 画背景和title
		drawTitle(canvas);
		paint.setColor(Color.RED);
		// Degrees per pixel; point offsets divided by it give pixel offsets from the start point,
		// which is drawn at the centre of the view like the box around it.
		float temp = baseRatio * ratio / dpi;

		// Draws nothing with fewer than two points; each consecutive pair forms one segment.
		for (int i = 0; i < points.size() - 1; i++) {
			// 纵向偏移24px
			LinePoint s = points.get(i);
			LinePoint e = points.get(i + 1);
			float sx = (float) (s.x / temp + specwidth / 2);
			float sy = (float) (s.y / temp + specheight / 2 + 24);
			float ex = (float) (e.x / temp + specwidth / 2);
			float ey = (float) (e.y / temp + specheight / 2 + 24);
			canvas.drawLine(sx, sy, ex, ey, paint);
		}

	}

	public void addLatLng(LatLng ll) {
		Log.e("test", "loc:" + ll.latitude + "-" + ll.longitude);
		if (points.size() == 0) {
			startPoint = ll;
		}
		// The bounds start at zero, so the first point falls outside unless it is exactly 0,0,
		// which centres the box on it. Only one doubling happens per point, so a far point can
		// still lie outside.
		if (ll.longitude > maxLgtd || ll.longitude < minLgtd
				|| ll.latitude > maxLttd || ll.latitude < minLttd) {
			synchronized (ratio) {
				ratio *= 2;
			}
			calcConfine();
		}
		points.add(new LinePoint(startPoint, ll));
		// The first point has no predecessor, so distance builds up from the second point on.
		if (points.size() > 1) {
			double length = DistanceUtil.getDistance(lastPoint, ll);
			Log.e("lanlong", "size:" + points.size() + "  length:" + length);
			distance += length;
		}
		lastPoint = ll;
		postInvalidate();
	}

	/**
	 * Example: side 480 px, dpi 32, ratio 0.02 gives 7.5 * 0.02 * 0.0034 = 0.00051 degrees each
	 * way, which onDraw maps to 240 px, half the side.
	 */
	private void calcConfine() {
		// Half-width of the visible box in degrees: half the view side in pixels times degrees per
		// pixel.
		float tempRatio = ((float) specsize / 2 / dpi) * ratio * baseRatio;

		minLgtd = startPoint.longitude - tempRatio;
		maxLgtd = startPoint.longitude + tempRatio;
		minLttd = startPoint.latitude - tempRatio;
		maxLttd = startPoint.latitude + tempRatio;
	}

	private void drawTitle(Canvas canvas) {
		// Fixed on the first draw: 10 percent of the measured height with a floor of 50 px, for
		// example 108 px for 1080.
		if (titileHeight == 0) {
			titileHeight = (int) (specheight * 0.1);
			titileHeight = titileHeight >= 50 ? titileHeight : 50;
		}
		int textsetHeight = titileHeight - 2;
		paint.setColor(0xFFEEEEEE);
		canvas.drawRect(0, 0, specwidth, textsetHeight, paint);
		paint.setColor(Color.GREEN);// 标题行
		// A 2 px green strip forms the lower edge of the grey title band.
		canvas.drawRect(0, textsetHeight, specwidth, titileHeight, paint);

		paint.setColor(Color.BLACK);// 标题文字

		paint.setTextSize((int) (titileHeight * 0.6));

		String text = "行驶距离:  " + TextParse.metreParse(distance) + "Km";

		paint.measureText(text);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// 文字基线在y轴上的坐标
		canvas.drawText(text, 20, (int) Math.ceil(fm.descent - fm.ascent) + 2,
				paint);
	}
	
	public float getDistance(){
		return distance;
	}

}
