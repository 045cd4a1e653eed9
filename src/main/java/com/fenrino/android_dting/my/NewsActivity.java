/*
 * Collects a title, content, source and optional gallery picture, checks that the three text
 * fields are filled, and posts them to addAppNews. A chosen picture is JPEG-compressed and
 * Base64-encoded into imageString, which is sent as the head field. The text fields go as
 * URL-encoded JSON under the json field. With no stored user, nothing is sent and the login screen
 * opens instead. The handler shows the server's message and closes the screen only when status is
 * "1".
 */
package com.fenrino.android_dting.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布头条: a headline (title, content, source, optional picture) for the home tab's news list.
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the gallery pick among other
	 * results.
	 */
	private static final int IMAGE_FROM_PHOTOS = 4066;
	private EditText edit_title, edit_content, source;
	private ImageView iv_head;
	/**
	 * Stays empty until a picture is chosen; each later pick overwrites it.
	 */
	private String imageString = "";

	/**
	 * Created on the main thread in field initialisation, so it handles results there; only
	 * HttpUtil.SUCCESS is acted on, and any other what value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				// On success, obj is cast to a fastjson JSONObject that carries message and
				// status.
				JSONObject object = (JSONObject) msg.obj;
				TLUtil.showToast(NewsActivity.this, object.getString("message"));
				// Any status other than "1" keeps the screen open with the inputs intact for
				// another try.
				if ("1".equals(object.getString("status"))) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		((TextView) findViewById(R.id.tv_title)).setText("发布头条");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		source = (EditText) findViewById(R.id.source);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_head:// 从相册选择图片
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_FROM_PHOTOS);
			break;
		case R.id.btn_send:
			if (checkInput()) {
				sendNews();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null result leaves the previous picture and imageString untouched.
		if (requestCode == IMAGE_FROM_PHOTOS && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				if (bitmap != null) {
					iv_head.setImageBitmap(bitmap);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The picture is re-encoded as JPEG at quality 80, whatever its source format;
					// Base64.DEFAULT wraps the text with line breaks.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					imageString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
				}
			} catch (Exception e) {
				// A failure to open or decode the picked image is only logged, and the earlier
				// picture and string stay as they were.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks title, content and source in that order, each trimmed, toasts the first empty one and
	 * returns false at that point; for example, a blank title hides any missing content.
	 */
	private boolean checkInput() {
		if (edit_title.getText().toString().trim().length() == 0) {
			TLUtil.showToast(this, "请输入标题");
			return false;
		}
		if (edit_content.getText().toString().trim().length() == 0) {
			TLUtil.showToast(this, "请输入内容");
			return false;
		}
		if (source.getText().toString().trim().length() == 0) {
			TLUtil.showToast(this, "请输入来源");
			return false;
		}
		return true;
	}

	private void sendNews() {
		// Login is checked at send time rather than when the screen opens.
		UserInfo info = SharePreferenceUtils.getUserInfo();
		if (info == null) {
			TLUtil.showToast(this, "请先登录");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isset", true);
			startActivity(intent);
			return;
		}
		JSONObject object = new JSONObject();
		Map<String, Object> map = new HashMap<String, Object>();
		object.put("userId", info.getUserId());
		object.put("title", edit_title.getText().toString().trim());
		// Unlike title and source, content is sent untrimmed, so its leading and trailing
		// whitespace and blank lines are kept.
		object.put("content", edit_content.getText().toString());
		object.put("source", source.getText().toString().trim());
		try {
			// Only the JSON text is URL-encoded as UTF-8; the Base64 picture string goes into the
			// form as it is.
			map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			map.put("head", imageString);
			// The reply comes back through handler, which checks for HttpUtil.SUCCESS.
			HttpUtil.sendHttp(this, handler, "发布中...", map, "addAppNews");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
