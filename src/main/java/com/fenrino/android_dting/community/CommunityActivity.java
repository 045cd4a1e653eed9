/*
 * Fills in and submits a new-house form, either blank or pre-filled from a house in
 * CommunityListActivity.list when the "isBianji" extra is true. ids and keys are parallel arrays:
 * the EditText at ids[i] holds the value loaded and sent under keys[i]. The house type comes from
 * a dialog, and the picture comes from the gallery as a Base64 JPEG in imageString. submit packs
 * everything into one request, and handler receives the reply.
 */
package com.fenrino.android_dting.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.community.bean.NewHouse;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布楼盘: releases a new house, or edits one of mine ("isBianji") - the row "type" of
 * CommunityListActivity.list.
 */
public class CommunityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that ties the gallery result in onActivityResult back to the picture pick.
	 */
	private static final int IMAGE_FROM_PHOTOS = 4066;
	/** The form's fields, under the NewHouse names they are sent and shown with. */
	private int[] ids = { R.id.et_housesName, R.id.et_lowestPrice, R.id.et_averagePrice, R.id.et_secAverageprice,
			R.id.et_size, R.id.et_secSize, R.id.et_area, R.id.et_beginTime, R.id.et_address, R.id.et_developCompany,
			R.id.et_mobile, R.id.et_solicit, R.id.et_discount, R.id.et_divide, R.id.et_houseDetails,
			R.id.et_houseUrl, R.id.et_peripheralMatching, R.id.et_commission, R.id.et_answer };
	private String[] keys = { "housesName", "lowestPrice", "averagePrice", "secAverageprice", "size", "secSize",
			"area", "beginTime", "address", "developCompany", "mobile", "solicit", "discount", "divide",
			"houseDetails", "houseUrl", "peripheralMatching", "commission", "answer" };
	/**
	 * Keys sent as numbers; every other field is sent as its trimmed text. E.g. averagePrice
	 * "8500" goes out as 8500.0, while lowestPrice stays the string "8500".
	 */
	private List<String> numbers = Arrays.asList("averagePrice", "secAverageprice", "size", "secSize");
	private String[] realTypes = { "住宅", "别墅", "商铺", "办公", "商住", "工厂", "其他" };

	private boolean isBianji;
	private NewHouse house;
	private TextView tv_realType;
	private ImageView iv_head;
	/**
	 * Stays empty until a picture is picked, so a submit without one sends an empty "head".
	 */
	private String imageString = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject object = (JSONObject) msg.obj;
				TLUtil.showToast(CommunityActivity.this, object.getString("message"));
				// The server's message is shown for every reply that arrives, but the screen
				// closes only on status "1"; a reply other than SUCCESS shows nothing.
				if ("1".equals(object.getString("status"))) {
					if (isBianji) {
						// 回到我的楼盘
						Intent intent = new Intent(CommunityActivity.this, CommunityListActivity.class);
						intent.putExtra("tpyes", true);
						startActivity(intent);
					}
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		isBianji = getIntent().getBooleanExtra("isBianji", false);
		((TextView) findViewById(R.id.tv_title)).setText(isBianji ? "编辑楼盘" : "发布楼盘");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		tv_realType = (TextView) findViewById(R.id.tv_realType);
		tv_realType.setOnClickListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		if (isBianji) {
			// The "type" extra is the index of the row being edited, so the static list must still
			// hold the rows that screen showed.
			house = CommunityListActivity.list.get(getIntent().getIntExtra("type", 0));
			// Converting the bean to JSON lets the form be filled by key, with the same keys array
			// that submit sends under; absent values show as empty.
			JSONObject old = (JSONObject) JSON.toJSON(house);
			for (int i = 0; i < ids.length; i++) {
				String value = old.getString(keys[i]);
				((EditText) findViewById(ids[i])).setText(value == null ? "" : value);
			}
			tv_realType.setText(house.getRealType());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_realType:// 楼盘类型
			new AlertDialog.Builder(this).setTitle("楼盘类型").setItems(realTypes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_realType.setText(realTypes[which]);
				}
			}).show();
			break;
		case R.id.iv_head:// 楼盘图片
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					IMAGE_FROM_PHOTOS);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_FROM_PHOTOS && resultCode == RESULT_OK && data != null) {
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				// If opening the stream throws or the data cannot be decoded, the earlier picture
				// and imageString stay as they were.
				if (bitmap != null) {
					iv_head.setImageBitmap(bitmap);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					// The picture is saved as JPEG at quality 80, then Base64-encoded with DEFAULT
					// flags, which break lines every 76 characters.
					imageString = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void submit() {
		JSONObject object = new JSONObject();
		for (int i = 0; i < ids.length; i++) {
			String value = ((EditText) findViewById(ids[i])).getText().toString().trim();
			if (numbers.contains(keys[i])) {
				// Empty number fields become 0; any other text is parsed as a double.
				object.put(keys[i], value.length() == 0 ? 0 : Double.parseDouble(value));
			} else {
				object.put(keys[i], value);
			}
		}
		// The checks run after every field is read, so only the name and the type can block a
		// submit; the name is read back trimmed from the object.
		if (object.getString("housesName").length() == 0) {
			TLUtil.showToast(this, "请输入楼盘名称");
			return;
		}
		if (tv_realType.getText().length() == 0) {
			TLUtil.showToast(this, "请选择楼盘类型");
			return;
		}
		object.put("realType", tv_realType.getText().toString());
		object.put("userId", SharePreferenceUtils.getUserInfo().getUserId());
		// Only an edit sends housesId, taken from the house the form was filled from; a new
		// release sends the same fields without it.
		if (isBianji) {
			object.put("housesId", house.getHousesId());
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The form goes as URL-encoded JSON under "json", and the picture goes separately
			// under "head".
			map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			map.put("head", imageString);
			HttpUtil.sendHttp(this, handler, "提交中...", map, "addAppHouse");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
