/*
 * Makes the sms button visible once the base class has inflated the layout. A tap on it opens the
 * system messaging app with the model's text prefilled, then the base class closes the window.
 */
package com.fenrino.android_dting.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenrino.android_dting.R;

/**
 * 分享弹窗，另有“短信”：用系统短信发送分享的文字
 */
public class SharePopupWindowIncludeShortMessage extends SharePopupWindow {

	public SharePopupWindowIncludeShortMessage(Context context) {
		super(context);
	}

	@Override
	public void showShareWindow() {
		super.showShareWindow();
		// This must follow super.showShareWindow, because view is null until then.
		view.findViewById(R.id.share_sms).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_sms) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			// model is set by initShareParams, which must run before the popup is used.
			intent.putExtra("sms_body", model.getText());
			context.startActivity(intent);
		}
		// The base is still called for sms so that the window is dismissed.
		super.onClick(v);
	}
}
