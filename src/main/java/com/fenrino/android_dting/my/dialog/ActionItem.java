/*
 * Pairs a menu title with a drawable that is resolved once, from the given resource id, at
 * construction.
 */
package com.fenrino.android_dting.my.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * TitlePopup菜单中的一项：图标和文字。
 */
public class ActionItem {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
