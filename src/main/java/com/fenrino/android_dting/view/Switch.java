/*
 * A two-label toggle: a click anywhere on the layout moves the highlight drawable and white text
 * to the other label, flips isLeft and reports the new side to an optional listener. The starting
 * look comes from switch_layout, and isLeft starts true, which treats the left label as
 * highlighted.
 */
package com.fenrino.android_dting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android_dting.R;

public class Switch extends LinearLayout {

	private TextView tv_left;
	private TextView tv_right;
	private switchOnClickListner switchOnClickListner;
	private boolean isLeft = true;
	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		onclickListner();
	}

	
	public void initView(){
		inflate(getContext(), R.layout.switch_layout, this);
		tv_left  = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}
	
	/**
	 * Sets both labels; the views exist as soon as the constructor has run.
	 */
	public void setValue(String left,String right){
		tv_left.setText(left);
		tv_right.setText(right);
	}
	
	public void onclickListner(){
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving the left state: the right label gets the drawable and white text, and
				// the left label turns clear with blue text.
				if(isLeft){
					tv_left.setBackgroundColor(getResources().getColor(R.color.transparent));
					tv_right.setBackgroundResource(R.drawable.switch_left);
					tv_left.setTextColor(getResources().getColor(R.color.blue));
					tv_right.setTextColor(getResources().getColor(R.color.white));
					isLeft = false;
				}else{
					tv_right.setBackgroundColor(getResources().getColor(R.color.transparent));
					tv_left.setBackgroundResource(R.drawable.switch_left);
					tv_left.setTextColor(getResources().getColor(R.color.white));
					tv_right.setTextColor(getResources().getColor(R.color.blue));
					isLeft = true;
				}
				// Called after the flip, so the argument is the new state, which is false after
				// the first click.
				if(switchOnClickListner != null){
					switchOnClickListner.switchOnclickListner(isLeft);
				}
			}
		});
	}
	
	
	public interface switchOnClickListner {
		void switchOnclickListner(boolean isLeft);
	}

	public switchOnClickListner getSwitchOnClickListner() {
		return switchOnClickListner;
	}

	public void setSwitchOnClickListner(switchOnClickListner switchOnClickListner) {
		this.switchOnClickListner = switchOnClickListner;
	}
	
}
