/*
 * Holds view references for a message row: title, content, round image and layout.
 */
package com.fenrino.android_dting.my.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android_dting.view.XCRoundImageViewByXfermode;

class ViewHolder {
	TextView title;
	TextView content;
	XCRoundImageViewByXfermode msg_iv;
	LinearLayout message;
}
