/*
 * Builds a dialog with a title, a message and one button. The Builder collects the texts and the
 * button listener, and each create() call makes a new dialog from them. The button calls the given
 * listener, or dismisses the dialog when none was set.
 */
package com.fenrino.android_dting.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrino.android_dting.R;

/**
 * 协议、规则等长文字的对话框：标题、可滚动的正文和一个按钮。用Builder创建。
 */
public class XieyiDialog extends Dialog {

	public XieyiDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public XieyiDialog create() {
			// Every call makes a new dialog with the same texts.
			final XieyiDialog dialog = new XieyiDialog(context, R.style.alertThrem);
			dialog.setContentView(R.layout.dialog_xieyi);
			((TextView) dialog.findViewById(R.id.xieyi_title)).setText(title);
			((TextView) dialog.findViewById(R.id.xieyi_message)).setText(message);
			Button button = (Button) dialog.findViewById(R.id.xieyi_negativeButton);
			// Without button text, the button keeps the text from the layout.
			if (negativeButtonText != null) {
				button.setText(negativeButtonText);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is set, it receives BUTTON_NEGATIVE and the dialog stays
					// open unless the listener dismisses it.
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
