/*
 * Draws a bitmap scaled to fill the view and clipped to a circle or a rounded rectangle. Shape,
 * corner radius and an optional source bitmap come from XML attributes; onDraw builds a new shader
 * from the current bitmap on every pass.
 */
package com.cyrevik.app.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.cyrevik.app.R;

/**
 * 圆形或圆角图片(头像)。属性：type circle/round，borderRadius圆角半径，src图片。
 */
public class CircleImage extends ImageView {

	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	private Bitmap src;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImage);
		int defRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		borderRadius = a.getDimensionPixelSize(
				R.styleable.CircleImage_borderRadius, defRadius);
		type = a.getInt(R.styleable.CircleImage_type, TYPE_CIRCLE);
		// A resource id of 0 means the src attribute is absent, so src stays null and onDraw falls
		// back to ImageView's own drawing.
		int srcId = a.getResourceId(R.styleable.CircleImage_src, 0);
		if (srcId != 0) {
			src = BitmapFactory.decodeResource(getResources(), srcId);
		}
		a.recycle();
	}

	/**
	 * 设置显示的图片，调用者随后刷新界面
	 */
	public void setImage(Bitmap bitmap) {
		src = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (src == null || width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		// 按中心裁剪把图片缩放到控件大小
		float scale = Math.max((float) width / src.getWidth(), (float) height
				/ src.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - src.getWidth() * scale) / 2,
				(height - src.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// Any type value other than TYPE_ROUND, including unknown ones, draws a circle whose
		// radius is half the shorter side.
		if (type == TYPE_ROUND) {
			canvas.drawRoundRect(new RectF(0, 0, width, height), borderRadius,
					borderRadius, paint);
		} else {
			canvas.drawCircle(width / 2f, height / 2f,
					Math.min(width, height) / 2f, paint);
		}
	}
}
