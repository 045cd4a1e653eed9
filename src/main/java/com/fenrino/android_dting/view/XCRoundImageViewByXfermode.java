/*
 * Draws the ImageView's normal content into an offscreen layer, then paints a circle or a rounded
 * rectangle with DST_IN. Only the pixels inside the shape stay visible. The shape follows the type
 * field, and any value other than TYPE_ROUND gives a circle.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角图片：先画出图片，再用Xfermode（DST_IN）按形状裁剪。
 * setType(TYPE_CIRCLE)为圆形，setType(TYPE_ROUND)为圆角。
 */
public class XCRoundImageViewByXfermode extends ImageView {

	public static final int TYPE_CIRCLE = 1;
	public static final int TYPE_ROUND = 2;

	private int type = TYPE_CIRCLE;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private final RectF rect = new RectF();

	public XCRoundImageViewByXfermode(Context context) {
		this(context, null);
	}

	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no size or no drawable, there is nothing to clip, so the view draws normally.
		if (w == 0 || h == 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		// The separate layer limits DST_IN to the image's own pixels, so the mask does not erase
		// whatever was drawn beneath the view.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		paint.setXfermode(xfermode);
		if (type == TYPE_ROUND) {
			// The corner radius is fixed at 10dp, whatever the view's size.
			float radius = 10 * getResources().getDisplayMetrics().density;
			rect.set(0, 0, w, h);
			canvas.drawRoundRect(rect, radius, radius, paint);
		} else {
			// The circle's diameter is the shorter side, centered, so a 200×100 view shows a 100px
			// circle in the middle.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		}
		// Clearing the xfermode keeps this shared paint plain for later use.
		paint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
