/*
 * A circular image view: the XCRoundImageViewByXfermode drawing with its shape fixed to
 * TYPE_CIRCLE when it is constructed.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像。
 */
public class RoundImageView extends XCRoundImageViewByXfermode {

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(TYPE_CIRCLE);
	}
}
