/*
 * Builds a row of equal-width toggle buttons, one per view given to setValue, and shows the
 * checked button's view in a single PopupWindow below the row. A button click records
 * selectedButton and selectPosition, then calls startAnimation, which opens, swaps or closes the
 * popup. onDismiss unchecks the button and hides every panel that implements ViewBaseAction.
 * mToggleButtons, mViewArray and mPanels share indexes.
 */
package com.fenrino.android_dting.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fenrino.android_dting.R;

import java.util.ArrayList;

/**
 * 筛选栏：一排标签按钮，点一个标签就在栏下方弹出它对应的筛选view，再点一次或按返回收起。
 * setValue给出标签文字和对应的view（下标一一对应）。
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	private ArrayList<View> mPanels = new ArrayList<View>();
	private ToggleButton selectedButton;
	private int selectPosition = -1;
	private PopupWindow popupWindow;
	private int displayWidth;
	private int displayHeight;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		displayWidth = getResources().getDisplayMetrics().widthPixels;
		displayHeight = getResources().getDisplayMetrics().heightPixels;
	}

	/** 标签文字，index超出范围时为null */
	public String getTitle(int index) {
		if (index < mToggleButtons.size() && mToggleButtons.get(index).getText() != null) {
			return mToggleButtons.get(index).getText().toString();
		}
		return null;
	}

	public void setTitle(String valueText, int position) {
		if (position < mToggleButtons.size()) {
			ToggleButton button = mToggleButtons.get(position);
			button.setText(valueText);
			button.setTextOn(valueText);
			button.setTextOff(valueText);
		}
	}

	/** 按标签文字和筛选view重建整个筛选栏 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// The old popup is dismissed and dropped, so the next click builds one for the new views.
		closePopup();
		removeAllViews();
		mToggleButtons.clear();
		mViewArray.clear();
		mPanels.clear();
		selectedButton = null;
		selectPosition = -1;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < viewArray.size(); i++) {
			View panel = viewArray.get(i);
			// A view can have only one parent, so a panel still attached elsewhere is detached
			// first; otherwise addView below would throw.
			if (panel.getParent() != null) {
				((ViewGroup) panel.getParent()).removeView(panel);
			}
			// 弹出区：上面是筛选view，下面的空白处点一下就收起
			RelativeLayout wrap = new RelativeLayout(getContext());
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (displayHeight * 0.5));
			wrap.addView(panel, rl);
			wrap.setBackgroundColor(0x80000000);
			wrap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(wrap);
			mPanels.add(panel);

			ToggleButton button = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			// Missing titles become empty text, so textArray may be shorter than viewArray;
			// viewArray alone sets the number of tabs.
			String text = i < textArray.size() ? textArray.get(i) : "";
			button.setText(text);
			button.setTextOn(text);
			button.setTextOff(text);
			button.setChecked(false);
			final int position = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// ToggleButton flips its checked state before this listener runs, so
					// startAnimation sees the state the tap produced.
					ToggleButton tButton = (ToggleButton) view;
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
					}
					selectedButton = tButton;
					selectPosition = position;
					startAnimation();
				}
			});
			addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			mToggleButtons.add(button);
		}
	}

	private void startAnimation() {
		if (popupWindow == null) {
			// The popup is created on the first tap after construction or setValue. The
			// transparent background drawable together with outside-touchable lets a touch outside
			// the popup dismiss it.
			popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOnDismissListener(this);
		}
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				// 换到另一个标签
				popupWindow.setOnDismissListener(null);
				popupWindow.dismiss();
				popupWindow.setOnDismissListener(this);
				hidePanels();
				showPopup(selectPosition);
			}
		} else if (popupWindow.isShowing()) {
			// Tapping the open tab again unchecks it and lands here; onDismiss then hides the
			// panels.
			popupWindow.dismiss();
		}
	}

	private void showPopup(int position) {
		popupWindow.setContentView(mViewArray.get(position));
		View panel = mPanels.get(position);
		if (panel instanceof ViewBaseAction) {
			((ViewBaseAction) panel).show();
		}
		popupWindow.showAsDropDown(this, 0, 0);
	}

	private void hidePanels() {
		for (View panel : mPanels) {
			if (panel instanceof ViewBaseAction) {
				((ViewBaseAction) panel).hide();
			}
		}
	}

	private void closePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
	}

	/** 收起弹出的筛选view；有弹出的返回true */
	public boolean onPressBack() {
		// Returns false when nothing is open, so the caller can let the back press go on.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		hidePanels();
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
	}
}
