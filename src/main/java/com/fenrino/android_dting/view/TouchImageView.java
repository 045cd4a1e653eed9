/*
 * Lets the user pinch to zoom and drag an image with one finger by editing the image matrix. The
 * first touch switches the view to the MATRIX scale type from its current look. The scale detector
 * scales around the pinch focus, and move events translate the image. The scale field tracks the
 * total zoom, which is clamped to the range MIN_SCALE–MAX_SCALE.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可以双指缩放、单指拖动的ImageView（查看大图）。缩放在1到4倍之间。
 */
public class TouchImageView extends ImageView {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * The total zoom is tracked here because the matrix itself is never queried for its scale.
	 */
	private float scale = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is recomputed after clamping so the matrix gets only the allowed
				// change. For example, at scale 3.5 a pinch factor of 1.5 would reach 5.25. It is
				// clamped to 4, so the factor becomes about 1.143.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
				factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			// 第一次触摸时，从当前显示的样子开始用矩阵控制
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning needs one finger, no pinch in progress and a zoom above MIN_SCALE, so an
			// image at 1× cannot be moved.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > MIN_SCALE) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When one of two fingers lifts, the last point comes from the finger that stays.
			// Otherwise the next move would jump by the distance between them.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		default:
			break;
		}
		// All events are consumed so the detector and the pan see the whole gesture.
		return true;
	}
}
