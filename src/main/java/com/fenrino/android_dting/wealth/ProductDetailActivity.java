/*
 * Collects a house listing for sale or rent, either new or an edit of a Housesource passed in the
 * intent, and posts it through HttpUtil, with each reply handled by one of the Handler fields.
 * onCreate reads the intent extras, binds the views, and fills the form when editing. A picture
 * goes from the camera or gallery to the system crop screen, and the crop is decoded into
 * upload_bitmap. The file from getTempHeadFile is the one shared path used by the camera output,
 * the crop output, the decode and the upload. Submitting validates the form with checkInput,
 * builds a Housesource from the text fields and sends it as URL-encoded JSON.
 */
package com.fenrino.android_dting.wealth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.applib.controller.HXSDKHelper;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Housesource;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.BitmapToBase64;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.ImageLoaderDisplay;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.PlayMoreDiaolog;
import com.fenrino.android_dting.view.ScrollerNumberPicker;
import com.fenrino.android_dting.view.XieyiDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交货源、提交货物需求、发布的产品
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to move from
	 * camera or gallery to crop, and from crop to decode.
	 */
	private static final int IMAGE_FROM_CAMERA = 161;
	private static final int IMAGE_FROM_PHOTOS = 4066;
	public static final int PHOTORESOULT = 2803;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";// 查看类型
	/**
	 * Resolved under the external storage root by getTempHeadFile; the app cache dir is used when
	 * storage is not mounted.
	 */
	public static final String CACHE_DIR = "/aiwang/images/";// 缓存到sd卡的目录
	private PlayMoreDiaolog mPlayMoreDiaolog;

	private String type;
	private UserInfo userInfo;
	private EditText edit_remark;
	private EditText edit_mobile;
	private EditText edit_dizhi;
	private TextView tv_shi;
	private TextView edit_area;
	private EditText edit_liveAddress;
	private EditText edit_mianji;
	private EditText edit_shoujia;
	private Button btn_owner;
	private Button btn_renter;
	private Button btn_broker;
	private ImageView iv_head;
	private CheckBox checkBox_image;
	private Bitmap upload_bitmap;// 拍照获取的图片
	private Button btn_common;// 联系人
	private TextView xieyi_tv;
	private ImageButton btn_back;
	private CheckBox checkjinbi;
	private CheckBox checkxianjin;
	private EditText edit_xiangxidizhi;
	private LayoutInflater inflater;
	private PopupWindow popWindow;
	private TextView tv_yes;
	private int choose = 1;
	private ScrollerNumberPicker shi;
	private ScrollerNumberPicker ting;
	private ScrollerNumberPicker wei;

	private Housesource house;
	private TextView ed_leixing;
	/**
	 * Choices for the edit_leixing dialog; the chosen text is sent as houseSourceNewType.
	 */
	private String[] types = new String[] { "住宅", "别墅", "办公", "商住", "工厂", "其他" };
	/**
	 * Choices for the edit_area dialog; the picked name is stored as the text that
	 * submitHouseSource sends as area.
	 */
	private String[] districts = new String[] { "徐汇区", "浦东新区", "长宁区", "普陀区", "闸北区", "虹口区", "杨浦区", "黄浦区", "卢湾区", "静安区", "宝山区", "闵行区", "嘉定区", "金山区", "松江区", "青浦区", "奉贤区", "崇明县", "上海周边" };
	/**
	 * Taken from the intent (default 0) and sent as is for new listings; an edit replaces it
	 * according to isShow.
	 */
	private int houseSourceType;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_layout);
		// 发布的产品类型
		type = getIntent().getStringExtra("type");
		houseSourceType = getIntent().getIntExtra("houseSourceType", 0);
		findViewById();
		init();
		setViewListener();

		// Decides whether the coin checkbox and the terms link are visible; see show.
		show(getIntent().getBooleanExtra("isShow", false));
		if (getIntent().getBooleanExtra("isBianji", false)) {
			// Only in edit mode is house set; submitHouseSource later reads its id, so edits rely
			// on this extra.
			house = (Housesource) getIntent().getSerializableExtra("houseSouse");
			setText();

		}

	}

	private void init() {

		xieyi_tv.setText("《房源宝服务条款》");

	}

	/**
	 * When the options are hidden, checkjinbi is checked here, so the user can still pass the
	 * checkjinbi rule in checkInput.
	 */
	private void show(Boolean isShow) {
		if (isShow) {
			checkjinbi.setVisibility(View.VISIBLE);
			xieyi_tv.setVisibility(View.VISIBLE);
		} else {
			checkjinbi.setChecked(true);
		}

	}

	private void setText() {
		edit_dizhi.setText(house.getName());
		edit_xiangxidizhi.setText(house.getDetailAddress());
		// Rebuilds the picker's text shape, digit+室+digit+厅+digit+卫, so submitHouseSource can read
		// the counts back at fixed positions 0, 2 and 4.
		tv_shi.setText(house.getShi() + "室" + house.getTing() + "厅" + house.getWei() + "卫");
		edit_area.setText(house.getArea());
		edit_liveAddress.setText(house.getFloor());
		// A nonzero second value is shown as a range. For example, size 80.0 and secSize 120.0
		// show "80.0-120.0", which the dash split on submit parses back into both fields.
		if (house.getSecSize() != 0) {
			edit_mianji.setText(house.getSize() + "-" + house.getSecSize());
		} else {
			edit_mianji.setText(house.getSize() + "");
		}
		if (house.getSecPrice() != 0) {
			edit_shoujia.setText(house.getPrice() + "-" + house.getSecPrice());
		} else {
			edit_shoujia.setText(house.getPrice() + "");
		}
		ed_leixing.setText(house.getHouseSourceNewType());

		edit_mobile.setText(house.getMobile());
		edit_remark.setText(house.getRemark());

		// An existing image is loaded from the server for display only. Unless a new photo is
		// picked here, none is uploaded and the server keeps this one.
		if (!TextUtils.isEmpty(house.getImage())) {
			checkBox_image.setChecked(true);
			iv_head.setVisibility(View.VISIBLE);
			ImageLoaderDisplay.displayImage(this, Constans.IMAGE_URL + house.getImage(), iv_head);
		}
	}

	/**
	 * Overload with no arguments that binds every view field and registers this activity as click
	 * listener. The switch on type sets the title and price hint: 1 is sale with a total price, 2
	 * is rent; any other value keeps the layout defaults.
	 */
	public void findViewById() {
		xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
		edit_xiangxidizhi = (EditText) findViewById(R.id.edit_xiangxidizhi);
		checkjinbi = (CheckBox) findViewById(R.id.checkjinbi);

		checkxianjin = (CheckBox) findViewById(R.id.checkxianjin);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		ed_leixing = (TextView) findViewById(R.id.edit_leixing);
		iv_head.setOnClickListener(this);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_dizhi = (EditText) findViewById(R.id.edit_dizhi);
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		edit_mianji = (EditText) findViewById(R.id.edit_mianji);
		edit_shoujia = (EditText) findViewById(R.id.edit_shoujia);
		btn_owner = (Button) findViewById(R.id.btn_owner);
		btn_renter = (Button) findViewById(R.id.btn_renter);
		btn_broker = (Button) findViewById(R.id.btn_broker);
		btn_common = (Button) findViewById(R.id.btn_common);
		edit_area = (TextView) findViewById(R.id.edit_area);
		edit_area.setOnClickListener(this);
		edit_liveAddress = (EditText) findViewById(R.id.edit_liveAddress);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		checkBox_image = (CheckBox) findViewById(R.id.check_image);
		tv_title=(TextView)findViewById(R.id.tv_title);
		switch (Integer.valueOf(type)) {
		case 1:
			tv_title.setText("我要出售");
			edit_shoujia.setHint("出售总价(万元)");
			break;
		case 2:
			tv_title.setText("我要出租");
			edit_shoujia.setHint("出租租金(元)");
			break;
		}

		btn_back.setVisibility(View.VISIBLE);

		btn_owner.setOnClickListener(this);
		btn_renter.setOnClickListener(this);
		btn_broker.setOnClickListener(this);
		btn_common.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_shi.setOnClickListener(this);
		ed_leixing.setOnClickListener(this);

	}

	/**
	 * Ticking the image checkbox only shows or hides the preview; checkInput still requires it to
	 * be ticked.
	 */
	public void setViewListener() {
		checkBox_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					iv_head.setVisibility(View.VISIBLE);
				} else {
					iv_head.setVisibility(View.GONE);
				}

			}
		});

		xieyi_tv.setOnClickListener(this);
		edit_xiangxidizhi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Each time the detail field gains focus, the server is asked for an address
					// that matches the community name; see getAddressDetail.
					getAddressDetail();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			showSelectDialog();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.edit_area:
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
			dialog1.setItems(districts, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					edit_area.setText(districts[which]);
				}
			});
			dialog1.show();
			break;
		case R.id.tv_shi:
			showTypeWindow(tv_shi);
			break;
		case R.id.xieyi_tv:

			// Types 1 and 2 open the same terms text and title.
			switch (Integer.valueOf(type)) {
			case 1:
				showDialogProtocol(getResources().getString(R.string.fangyuanbao_item), "房源宝服务条款");
				break;
			case 2:
				showDialogProtocol(getResources().getString(R.string.fangyuanbao_item), "房源宝服务条款");
				break;
			}
			break;
		case R.id.btn_owner:
			String str = checkInput();
			// checkInput returns an empty string only when every rule passes; any other string is
			// the message to show, and nothing is sent.
			if (!str.isEmpty()) {
				TLUtil.showToast(this, str);
			} else {
				submitHouseSource();
			}
			break;
		case R.id.btn_renter:
			// The renter and broker buttons skip checkInput and send only the user id.
			submitHouseRequire();
			break;
		case R.id.btn_broker:
			submitHMiddlemanInfo();
			break;
		case R.id.edit_leixing:
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
			dialog2.setItems(types, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ed_leixing.setText(types[which]);
				}
			});
			dialog2.show();
			
			break;

		}
	}

	/**
	 * Plain AlertDialog with one dismiss button; showDialogProtocol below does the same with
	 * XieyiDialog.
	 */
	private void showDialogProtocol2(String message, String title) {

		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)// 设置内容
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();// 创建

		dialog.show();
	}

	private void showDialogProtocol(String message, String title) {

		XieyiDialog dialog = new XieyiDialog.Builder(this).setTitle(title).setMessage(message)// 设置内容
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();// 创建

		dialog.show();
	}

	@SuppressLint("NewApi")
	public String checkInput() {
		String str = "";
		str = "请填写完整后提交";
		if (edit_dizhi.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (edit_area.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (edit_xiangxidizhi.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (edit_liveAddress.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (edit_mianji.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (edit_shoujia.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (!checkBox_image.isChecked()) {
			return str;
		}

		if (!checkjinbi.isChecked()) {
			return str;
		}
		if (edit_xiangxidizhi.getText().toString().trim().isEmpty()) {
			return str;
		}
		if (tv_shi.getText().toString().trim().isEmpty()) {
			return str;
		}

		if (edit_mobile.getText().toString().trim().isEmpty()) {
			return str;
		}

		return "";
	}

	// 提交货源信息
	public void submitHouseSource() {
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
				userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
				JSONObject object = new JSONObject();
				Housesource sourse = new Housesource();
				String imageString = "";
				// Only a picture picked on this screen is sent: head.jpg is shared with the other
				// forms and may hold an earlier one. With none, the server keeps the record's image.
				if (upload_bitmap != null) {
					imageString = BitmapToBase64.imgToBase64(getTempHeadFile().getPath());
				}

				sourse.setRemark(edit_remark.getText().toString().trim());
				sourse.setMobile(edit_mobile.getText().toString().trim());
				sourse.setUserId(userInfo.getUserId());
				sourse.setName(edit_dizhi.getText().toString().trim());
				// Reads single-digit counts by position. For example, "3室2厅1卫" gives
				// substring(0,1)=3, (2,3)=2 and (4,5)=1, which works because the picker offers
				// only 1 to 9.
				sourse.setShi(Integer.parseInt(tv_shi.getText().toString().trim().substring(0, 1)));
				sourse.setTing(Integer.parseInt(tv_shi.getText().toString().trim().substring(2, 3)));
				sourse.setHouseSourceNewType(ed_leixing.getText().toString());
				sourse.setWei(Integer.parseInt(tv_shi.getText().toString().trim().substring(4, 5)));
				// A value with a dash is a range. For example, "80-120" gives size 80 and secSize
				// 120. Without a dash only size is set, and setText shows the range form only when
				// secSize is not 0. Other text is refused with a message (the catch below).
				if (edit_mianji.getText().toString().trim().contains("-")) {
					String[] mianji = edit_mianji.getText().toString().trim().split("-");
					sourse.setSize(Double.parseDouble(mianji[0]));
					sourse.setSecSize(Double.parseDouble(mianji[1]));
				} else {
					sourse.setSize(Double.parseDouble(edit_mianji.getText().toString().trim()));
				}
				// Same range rule as the area field: "300-350" sets price 300 and secPrice 350.
				if (edit_shoujia.getText().toString().trim().contains("-")) {
					String[] shoujia = edit_shoujia.getText().toString().trim().split("-");
					sourse.setPrice(Double.parseDouble(shoujia[0]));
					sourse.setSecPrice(Double.parseDouble(shoujia[1]));
				} else {
					sourse.setPrice(Double.parseDouble(edit_shoujia.getText().toString().trim()));
				}

				sourse.setArea(edit_area.getText().toString().trim());
				sourse.setFloor(edit_liveAddress.getText().toString().trim());
				// type was already parsed as an integer in findViewById, so the parse cannot fail
				// here.
				sourse.setType(Integer.parseInt(type));
				sourse.setHouseSourceType(houseSourceType);
				sourse.setDetailAddress(edit_xiangxidizhi.getText().toString().trim());

				object.put("userId", userInfo.getUserId());
				Map<String, Object> map = new HashMap<String, Object>();
				// Editing sets status and houseSourceType from isShow (true gives 1 and 0, false
				// gives 2 and 1), replacing the value from the intent. The existing id is sent so
				// the server updates that record.
				if (getIntent().getBooleanExtra("isBianji", false)) {
					if (getIntent().getBooleanExtra("isShow", false)) {
						sourse.setStatus(1);
						sourse.setHouseSourceType(0);
					} else {
						sourse.setStatus(2);
						sourse.setHouseSourceType(1);
					}
					sourse.setId(house.getId());
					// The JSON is URL-encoded as UTF-8 before sending; "head" carries the Base64
					// picture or an empty string.
					map.put("json", URLEncoder.encode(JsonUtil.objetcToJson(sourse), "utf-8"));
					map.put("head", imageString);
					HttpUtil.sendHttp(this, handlerHouseSource, "发布中...", map, "editHouseSource");

				} else {

					map.put("json", URLEncoder.encode(JsonUtil.objetcToJson(sourse), "utf-8"));
					map.put("head", imageString);

					HttpUtil.sendHttp(this, handlerHouseSource, "发布中...", map, Constans.SUBMITHOUSESOURCE);

				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				TLUtil.showToast(this, "请填写完整后提交");
			}

		} else {
			TLUtil.showToast(this, "请先登录");
		}

	}

	/**
	 * Sends only the user id to the required-houses endpoint; handlerHouseRequire reports the
	 * result and leaves the screen open.
	 */
	public void submitHouseRequire() {
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
				userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
				JSONObject object = new JSONObject();
				object.put("userId", userInfo.getUserId());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(this, handlerHouseRequire, "发布中...", map, Constans.SUBMITHOUSEREQUIRED);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

		} else {
			TLUtil.showToast(this, "请先登录");
		}
	}

	/**
	 * Same shape as submitHouseRequire, with a different endpoint and handler.
	 */
	public void submitHMiddlemanInfo() {
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
				userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence("userinfo", UserInfo.class);
				JSONObject object = new JSONObject();
				object.put("userId", userInfo.getUserId());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(this, handlerHMiddlemanInfo, "发布中...", map, Constans.SUBMITHMIDDLEMANINFO);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			TLUtil.showToast(this, "请先登录");
		}
	}

	/**
	 * 展示弹出框
	 */
	private void showSelectDialog() {

		// List order must match the switch below: position 0 is the gallery and position 1 is the
		// camera.
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("从相册选择");
		mTitles.add("拍照");

		// An existing dialog is reused with fresh titles. Each item click dismisses it and clears
		// the field, so the next tap builds a new one.
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(this, mTitles);
		} else {
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					getFromPhotos();
					break;
				case 1:
					// The camera is offered only when external storage is mounted; otherwise a
					// toast is shown and nothing starts.
					String status = Environment.getExternalStorageState();
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						getFromCamera();
					} else {
						TLUtil.showToast(ProductDetailActivity.this, "手机没有SD卡");
					}
					break;
				}
				mPlayMoreDiaolog.dismiss();
				mPlayMoreDiaolog = null;
			}
		});
		mPlayMoreDiaolog.show();
	}

	/**
	 * 拍照
	 */
	private void getFromCamera() {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera writes the full photo into the shared head file, and IMAGE_FROM_CAMERA
			// then crops that same file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
			startActivityForResult(intent, IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			TLUtil.showToast(this, "无法打开相机");
		}
	}

	/**
	 * 从图库获取照片
	 */
	private void getFromPhotos() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, IMAGE_FROM_PHOTOS);
	}

	/**
	 * 调到系统裁剪页面
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a 1:1 JPEG of 130 by 130. return-data is false, so the
		// result is written over the head file and read from there rather than from the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);

		intent.putExtra("scale", true);
		Uri imageUri = Uri.fromFile(getTempHeadFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		try {
			startActivityForResult(intent, PHOTORESOULT);
		} catch (Exception e) {
			TLUtil.showToast(this, "无法裁剪图片");
		}
	}

	/**
	 * 获取存储到手机卡的file
	 */
	private File getTempHeadFile() {
		// Returns the same head.jpg path on every call, creating the folder and an empty file when
		// absent. Each later picture overwrites the previous one.
		File dir = null;
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		} else {
			dir = getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		} else {
			if (dir.isFile()) {
				dir.deleteOnExit();
				dir.mkdirs();
			}
		}
		File head = new File(dir, "head.jpg");
		if (!head.exists()) {
			try {
				// A creation failure is only logged; the path is still returned.
				head.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return head;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so a cancelled pick or crop leaves
		// upload_bitmap and the preview as they were.
		switch (requestCode) {
		case IMAGE_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(getTempHeadFile()));
			}
			break;
		case PHOTORESOULT:
			if (resultCode == RESULT_OK) {
				// decodeFile gives null for an empty or undecodable file; then upload_bitmap stays
				// null, the preview is not changed, and submitHouseSource sends no picture.
				upload_bitmap = BitmapFactory.decodeFile(getTempHeadFile().getPath());
				if (upload_bitmap != null) {
					iv_head.setImageBitmap(upload_bitmap);
				}
			}
			break;
		case IMAGE_FROM_PHOTOS:
			if (resultCode == RESULT_OK) {
				// Gallery results are cropped from the picked content Uri, while camera results
				// are cropped from the head file.
				startPhotoZoom(data.getData());
			}
			break;
		}
	}

	/**
	 * The popup and its pickers are built only on first use and then reused, so the last selection
	 * is still there when it opens again.
	 */
	public void showTypeWindow(View parent) {
		if (popWindow == null) {
			inflater = LayoutInflater.from(this);
			// 引入窗口配置文件
			View view = inflater.inflate(R.layout.select_house_view, null);
			// 创建PopupWindow对象
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

			initView(view);
			initValue();
			setListener();
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initView(View view) {
		shi = (ScrollerNumberPicker) view.findViewById(R.id.shi);
		ting = (ScrollerNumberPicker) view.findViewById(R.id.ting);
		wei = (ScrollerNumberPicker) view.findViewById(R.id.wei);
		tv_yes = (TextView) view.findViewById(R.id.tv_yes);
	}

	/**
	 * Each picker gets nine labels, 1 to 9 plus its unit; single digits keep the positions that
	 * submitHouseSource reads.
	 */
	public void initValue() {
		List<String> shiString = new ArrayList<String>();
		List<String> tingString = new ArrayList<String>();
		List<String> weiString = new ArrayList<String>();
		for (int i = 1; i < 10; i++) {
			shiString.add(i + "室");
		}
		for (int i = 1; i < 10; i++) {
			tingString.add(i + "厅");
		}
		for (int i = 1; i < 10; i++) {
			weiString.add(i + "卫");
		}
		shi.setData(shiString);
		ting.setData(tingString);
		wei.setData(weiString);

	}

	public void setListener() {

		tv_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.popWindow.dismiss();
				// Joins the three labels, for example "3室"+"2厅"+"1卫" into "3室2厅1卫".
				tv_shi.setText(shi.getSelectedText() + ting.getSelectedText() + wei.getSelectedText());
			}
		});
	}

	/**
	 * Looks up an address by the trimmed community name and does nothing when the name is empty;
	 * the reply goes to handlerGetAddressDetail.
	 */
	private void getAddressDetail() {
		if (!edit_dizhi.getText().toString().trim().equals("")) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject o = new JSONObject();
			o.put("name", edit_dizhi.getText().toString().trim());

			try {
				map.put("json", URLEncoder.encode(JsonUtil.objetcToJson(o), "utf-8"));
				HttpUtil.sendHttp(this, handlerGetAddressDetail, "发布中...", map, "getDetailByName");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * On status "1", fills the detail field with the first "detail" entry only if the user has not
	 * typed one. Any exception, such as an empty list, is logged and ignored.
	 */
	private Handler handlerGetAddressDetail = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (HttpUtil.SUCCESS == msg.what) {
					JSONObject json = (JSONObject) msg.obj;
					if ("1".equals(json.getString("status"))) {
						List<String> list = JsonUtil.getlist("detail", json.toJSONString());
						if (edit_xiangxidizhi.getText().toString().trim().equals("")) {
							edit_xiangxidizhi.setText(list.get(0));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	/**
	 * Success shows the server message and closes the screen; a server error shows its message and
	 * keeps the form for another try. Other message codes are shown as a network error.
	 */
	private Handler handlerHouseSource = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(ProductDetailActivity.this, json.getString("message"));
					finish();
				} else {
					TLUtil.showToast(ProductDetailActivity.this, json.getString("message"));
				}
			} else {
				TLUtil.showToast(ProductDetailActivity.this, "检查网络");
			}
		}

	};

	/**
	 * Shows a fixed success text and, unlike handlerHouseSource, does not finish the activity.
	 */
	private Handler handlerHouseRequire = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(ProductDetailActivity.this, "发布成功");
				} else {
					TLUtil.showToast(ProductDetailActivity.this, json.getString("message"));
				}
			} else {
				TLUtil.showToast(ProductDetailActivity.this, "检查网络");
			}
		}

	};

	/**
	 * Same handling as handlerHouseRequire, for replies from the middleman endpoint.
	 */
	private Handler handlerHMiddlemanInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(ProductDetailActivity.this, "发布成功");
				} else {
					TLUtil.showToast(ProductDetailActivity.this, json.getString("message"));
				}
			} else {
				TLUtil.showToast(ProductDetailActivity.this, "检查网络");
			}

		}

	};

}
