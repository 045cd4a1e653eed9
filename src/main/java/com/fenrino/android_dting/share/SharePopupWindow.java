/*
 * Calls must come in order: initShareParams builds shareParams from a ShareModel, showShareWindow
 * inflates share_layout and creates the popup, and showAtLocation then displays it. Each platform
 * button passes a ShareSDK platform name to share, which uses the shared params and the listener
 * set beforehand. Every handled tap, including cancel and sms, ends by dismissing the window.
 */
package com.fenrino.android_dting.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.fenrino.android_dting.R;

/**
 * 分享弹窗：每个平台一个按钮，点击后通过ShareSDK分享，结果交给PlatformActionListener。
 * It holds its PopupWindow rather than extending it: callers pass the generic findViewById(..)
 * to showAtLocation, which would match both of PopupWindow's showAtLocation overloads.
 */
public class SharePopupWindow implements OnClickListener {

	protected Context context;
	protected ShareModel model;
	/**
	 * The inflated layout, protected so that a subclass can reach its buttons once showShareWindow
	 * has run.
	 */
	protected View view;
	/**
	 * Null until showShareWindow runs, so calling showAtLocation or dismiss earlier throws
	 * NullPointerException.
	 */
	private PopupWindow popupWindow;
	private PlatformActionListener platformActionListener;
	/**
	 * Built by initShareParams and reused by every platform button; it is null if share runs
	 * before initShareParams.
	 */
	private ShareParams shareParams;

	public SharePopupWindow(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	/**
	 * 初始化分享参数
	 */
	public void initShareParams(ShareModel model) {
		this.model = model;
		shareParams = new ShareParams();
		shareParams.setTitle(model.getTitle());
		shareParams.setText(model.getText());
		shareParams.setImageUrl(model.getImageUrl());
		shareParams.setUrl(model.getUrl());
	}

	/**
	 * 初始化弹窗，之后由调用者showAtLocation
	 */
	public void showShareWindow() {
		view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		view.findViewById(R.id.share_wechat).setOnClickListener(this);
		view.findViewById(R.id.share_moments).setOnClickListener(this);
		view.findViewById(R.id.share_qq).setOnClickListener(this);
		view.findViewById(R.id.share_weibo).setOnClickListener(this);
		view.findViewById(R.id.share_sms).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		// Full width and content height; the true flag makes it focusable so it takes key input.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The background also lets outside taps and the back key close the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// share_cancel and share_sms have no case here, so they reach only the dismiss below.
		switch (v.getId()) {
		case R.id.share_wechat:
			share("Wechat");
			break;
		case R.id.share_moments:
			share("WechatMoments");
			break;
		case R.id.share_qq:
			share("QQ");
			break;
		case R.id.share_weibo:
			share("SinaWeibo");
			break;
		}
		// Runs after the share call starts, so the window closes whichever button was tapped.
		dismiss();
	}

	private void share(String name) {
		// The name must match a ShareSDK platform name, such as Wechat or SinaWeibo.
		Platform platform = ShareSDK.getPlatform(name);
		// Set on the platform just before sharing so this share's results reach the listener; it
		// is null if setPlatformActionListener was never called.
		platform.setPlatformActionListener(platformActionListener);
		platform.share(shareParams);
	}
}
