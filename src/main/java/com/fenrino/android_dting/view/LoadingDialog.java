/*
 * Shows a modal loading dialog whose content is the dialog_layout resource, styled by the
 * alertThrem theme passed to the Dialog constructor.
 */
package com.fenrino.android_dting.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.fenrino.android_dting.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.alertThrem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key does not close it and the caller must dismiss it.
        this.setCancelable(false);
        // This must run before setContentView below, because the platform rejects window features
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater myInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setContentView(R.layout.dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
    }
}
