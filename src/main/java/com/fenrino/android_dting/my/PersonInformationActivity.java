/*
 * Reads the stored UserInfo once in onCreate and fills in the name, mobile and head image; the
 * image URL is Constans.IMAGE_URL followed by the head path. Tapping the head opens
 * ShowImgActivity with that same URL under "url". The code row opens MyTwoDimenCodeActivity, and
 * the back button finishes the screen.
 */
package com.fenrino.android_dting.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.wealth.ShowImgActivity;

/**
 * 个人资料: the stored user's name, mobile and head image; opens my QR code and the head image.
 */
public class PersonInformationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept from onCreate so the click handler builds the head URL from the same user shown on
	 * screen.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_information);
		((TextView) findViewById(R.id.tv_title)).setText("个人资料");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		findViewById(R.id.rl_code).setOnClickListener(this);

		// Assumes a user is stored; the following lines use userInfo directly without a null
		// check.
		userInfo = SharePreferenceUtils.getUserInfo();
		((TextView) findViewById(R.id.tv_name)).setText(userInfo.getUsername());
		((TextView) findViewById(R.id.tv_mobile)).setText(userInfo.getMobile());
		ImageLoaderDisplay.displayImage(this, Constans.IMAGE_URL + userInfo.getHead(), iv_head);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_head:// 查看头像
			Intent intent = new Intent(this, ShowImgActivity.class);
			// The URL built here matches the one used for the thumbnail in onCreate.
			intent.putExtra("url", Constans.IMAGE_URL + userInfo.getHead());
			startActivity(intent);
			break;
		case R.id.rl_code:// 我的二维码
			toPage(MyTwoDimenCodeActivity.class);
			break;
		default:
			break;
		}
	}
}
