/*
 * Collects a product listing from a form and submits it to the server. The user fills text fields
 * and picks a district, purchase method, term unit and publicity start and end times. The user
 * also supplies an image from the gallery or the camera; both paths go through a square crop
 * written to one temp file, which is then decoded for the preview and Base64-encoded into
 * base64url. On release, checkInput must return an empty string. The fields are then packed into a
 * Finance object, serialized to JSON and sent with the image, and the handler reports the server's
 * reply, closing the screen on success. A user who is not logged in is sent to the login screen
 * instead.
 */
package com.fenrino.android_dting.wealth;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.Finance;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.BitmapToBase64;
import com.fenrino.android_dting.util.JsonUtil;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.DateTimePickDialogUtil;
import com.fenrino.android_dting.view.InputMethodRelativeLayout;
import com.fenrino.android_dting.view.PlayMoreDiaolog;
import com.fenrino.android_dting.view.ScrollviewEdit;
import com.fenrino.android_dting.view.Select;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseProductActivity extends BaseActivity implements
		View.OnClickListener,InputMethodRelativeLayout.OnSizeChangedListenner {
	private Button btn_release;
	private ImageButton btn_back;
	private EditText edit_name;
	private TextView tv_title,edit_quyus;
	private EditText edit_date;
	private EditText edit_amount;
	private EditText edit_rate;
	private EditText et_company;
	private EditText edit_tel;
	private EditText edit_xiangqing,edit_jy_xieyi,edit_bx_xieyi,edit_pg_baogao;
	private ScrollviewEdit edit_scroll;
	private TextView tv_xiangqing,tv_jy_xieyi,tv_bx_xieyi,tv_pg_baogao;
	private RadioGroup group;
	private RadioButton radio_tel, radio_online, radio_door;
	private EditText edit_leixing;
	private ScrollView scroll;
	private InputMethodRelativeLayout layout ;
	private TextView et_start_time;
	private TextView et_end_time;
	/**
	 * Request code for the crop step; onActivityResult dispatches on this and the two codes below,
	 * so all three must stay distinct.
	 */
	public static final int PHOTORESOULT = 2803; // 结果
	// 图片来源, 相册和相机.
	private static final int IMAGE_FROM_PHOTOS = 4066;
	/**
	 * The leading zero makes this an octal literal, 161 in decimal; it only has to differ from the
	 * other request codes.
	 */
	private static final int IMAGE_FROM_CAMERA = 00241;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String CACHE_DIR = "/fhj/images/";
	private Bitmap upload_bitmap;
	private ImageView iv_product;
	private Select selectType;
	private PlayMoreDiaolog mPlayMoreDiaolog;
	private String ispath;
	/**
	 * Base64 text of the cropped image; it stays empty until a crop result decodes, and checkInput
	 * treats empty as no image chosen.
	 */
	private String base64url = "";
	private UserInfo userInfo;
	/**
	 * Purchase method code sent as buyType: "1" for the check_tel button, "2" for check_online,
	 * "3" for check_door, set by the listener in setListener; releaseProduct parses it with
	 * Integer.parseInt, so it must stay numeric.
	 */
	private String buyMethod="1";
	private String productType;
	private String[] districts = { "徐汇区", "浦东新区", "长宁区", "普陀区", "闸北区", "虹口区",
			"杨浦区", "黄浦区", "卢湾区", "静安区", "宝山区", "闵行区", "嘉定区", "金山区", "松江区", "青浦区" ,"奉贤区", "崇明县","上海周边"};
	private String[] type = { "一手房首付贷", "二手房首付贷", "二手房赎楼贷", "二手房尾款贷", "二手房税费贷",
			"二手房按揭贷", "房地产抵押贷", "房地产装修贷","租房贷","信用贷","工资贷","工程贷","经营贷","购车贷","教育贷"};
	/**
	 * Initial values handed to the date-time pickers that onClick opens for the start and end time
	 * fields.
	 */
	private String beginDate1="2016年7月18日 12:00";
	private String beginDate2="2017年1月1日 12:00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_product);
		initView();
		setListener();

	}

	public void initView() {
		tv_title =(TextView) findViewById(R.id.tv_title);
		edit_quyus=(TextView) findViewById(R.id.edit_quyus);
		layout = (InputMethodRelativeLayout) findViewById(R.id.input_layout);
		layout.setOnSizeChangedListenner(this);
		tv_xiangqing =(TextView) findViewById(R.id.tv_xiangqing);
		tv_jy_xieyi =(TextView) findViewById(R.id.tv_jy_xieyi);
		tv_bx_xieyi =(TextView) findViewById(R.id.tv_bx_xieyi);
		tv_pg_baogao =(TextView) findViewById(R.id.tv_pg_baogao);
		
		tv_xiangqing.setOnClickListener(this);
		tv_jy_xieyi.setOnClickListener(this);
		tv_bx_xieyi.setOnClickListener(this);
		tv_pg_baogao.setOnClickListener(this);
		
		edit_scroll=(ScrollviewEdit) findViewById(R.id.EditScroll);
		scroll=(ScrollView) findViewById(R.id.scroll);
		edit_scroll.setParent_scrollview(scroll);
		edit_xiangqing=(EditText) findViewById(R.id.edit_xiangqing);
		edit_jy_xieyi=(EditText) findViewById(R.id.edit_jy_xieyi);
		edit_bx_xieyi=(EditText) findViewById(R.id.edit_bx_xieyi);
		edit_pg_baogao=(EditText) findViewById(R.id.edit_pg_baogao);
		iv_product=(ImageView) findViewById(R.id.iv_product);
		
		tv_title.setText("发布聚房宝");
		tv_title.setVisibility(View.VISIBLE);
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		btn_release.setOnClickListener(this);

		edit_name = (EditText) findViewById(R.id.edit_name);

		edit_date = (EditText) findViewById(R.id.edit_date);
		edit_amount = (EditText) findViewById(R.id.edit_amount);
		edit_rate = (EditText) findViewById(R.id.edit_rate);
		et_company = (EditText) findViewById(R.id.et_company);
		edit_tel = (EditText) findViewById(R.id.edit_tel);
		radio_tel = (RadioButton) findViewById(R.id.check_tel);
		radio_online = (RadioButton) findViewById(R.id.check_online);
		radio_door = (RadioButton) findViewById(R.id.check_door);
		group = (RadioGroup) findViewById(R.id.group);
		
		// The term-unit selector starts showing "天"; releaseProduct sends dayType 1 only when the
		// shown text is "月", and 0 otherwise.
		selectType=(Select) findViewById(R.id.select_type);
		selectType.setText("天");
		selectType.addItem("0", "天");
		selectType.addItem("1", "月");
		edit_leixing = (EditText) findViewById(R.id.edit_leixing);
		et_start_time = (TextView) findViewById(R.id.et_product_start_date);
		et_end_time = (TextView) findViewById(R.id.et_product_end_date);

		et_start_time.setOnClickListener(this);
		et_end_time.setOnClickListener(this);
	}


	public void setListener() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.check_tel:
					buyMethod="1";
					break;
				case R.id.check_online:
					buyMethod="2";
					break;
				case R.id.check_door:
					buyMethod="3";
					break;
				default:
					break;
				}
			}
		});
		
		// One builder serves every click: each click re-sets the item list and shows a new dialog,
		// and the chosen district text becomes productArea on release.
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		edit_quyus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.setItems(districts, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_quyus.setText(districts[which]);
					}
				});
				dialog.show();
			}
		});
		
		iv_product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectDialog();
			}
		});
	}
	
	private void showSelectDialog(){
		List<String> mTitles=new ArrayList<String>();
		mTitles.add("从相册选择");
		mTitles.add("拍照");
		// The dialog is rebuilt when the field is null, which is the case after any item choice;
		// if it was closed without a choice, the old instance is reused with fresh titles.
		if(mPlayMoreDiaolog==null){
			mPlayMoreDiaolog=new PlayMoreDiaolog(this, mTitles);	
		}else{
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				switch (position) {
				case 0:
					getFromPhotos();
					break;
				case 1:
					// The camera is offered only when external storage is mounted; otherwise a
					// toast explains why nothing opens.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						getFromCamera();
					} else {
						TLUtil.showToast(ReleaseProductActivity.this, "手机没有SD卡");
					}
					break;
				}
				mPlayMoreDiaolog.dismiss();
				mPlayMoreDiaolog = null;
			}
			
		});
		mPlayMoreDiaolog.show();
	}
	
	
	
	private void getFromPhotos() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, IMAGE_FROM_PHOTOS);
	}

	/**
	 * Launches Camera
	 */
	private void getFromCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full image into the temp file instead of returning it in the
			// result, so the IMAGE_FROM_CAMERA branch reads that same file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getTempHeadFile()));
			startActivityForResult(intent, IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			TLUtil.showToast(this, "无法打开相机");
		}
	}

	/**
	 * Returns the one temp image file shared by the camera, crop and decode steps. It is placed
	 * under /fhj/images/ on external storage when mounted, or in the app cache dir otherwise.
	 * Missing directories and the file itself are created first. For an unchanged ispath, each
	 * call yields the same path, which is what ties the three steps together.
	 */
	public File getTempHeadFile() {

		File f;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			f = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		} else {
			f = getCacheDir();
		}

		if (!f.exists()) {
			f.mkdirs();
		} else {
			if (f.isFile()) {
				f.deleteOnExit();
				f.mkdirs();
			}
		}

		File head = new File(f, ispath + "comment.jpg");

		if (!head.exists()) {
			try {
				head.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return head;
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 130 by 130 pixels, saved as JPEG into the temp
	 * file; the result arrives in onActivityResult under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高像素
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);

		intent.putExtra("scale", true);
		Uri imageUri = Uri.fromFile(getTempHeadFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// No bitmap comes back in the result data, so the result branch must decode the image from
		// the EXTRA_OUTPUT file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// If no app handles the crop action, a toast says so. base64url stays as it was, and with
		// no image ever chosen checkInput keeps rejecting the form.
		try {
			startActivityForResult(intent, PHOTORESOULT);
		} catch (Exception e) {
			TLUtil.showToast(this, "无法裁剪图片");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Flow: a gallery pick or a camera shot leads to startPhotoZoom, and a finished crop leads
		// to the decode and encode below; any result other than RESULT_OK leaves the state
		// unchanged.
		switch (requestCode) {
		case IMAGE_FROM_PHOTOS:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData());
			}
			break;

		case IMAGE_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
                // The camera saved into the temp file, so that file's URI is what gets cropped.
                startPhotoZoom(Uri.fromFile(getTempHeadFile()));
            }
			break;

		case PHOTORESOULT:
			if (resultCode == RESULT_OK) {

                // If the crop file cannot be decoded, upload_bitmap is null, and both base64url
                // and the preview keep their previous values.
                upload_bitmap = BitmapFactory.decodeFile(getTempHeadFile()
                        .getPath());
                String imagePath = getTempHeadFile().getPath();
                if (upload_bitmap != null) {
                    // The Base64 text is built from the file on disk, not from the decoded bitmap.
                    base64url = BitmapToBase64.imgToBase64(imagePath);
                    iv_product.setImageBitmap(upload_bitmap);
                }
            }
			break;
		}
	}

	/**
	 * Returns the message for the first failing check in this fixed order, or "" when all pass.
	 * For example, with both name and phone empty, only the name message is returned.
	 */
	public String checkInput() {
		String str = "";
		if ("".equals(edit_name.getText().toString().trim())) {
			str = "理财名称不能为空";
		} else if ("".equals(edit_date.getText().toString().trim())) {
			str = "期限不能为空";
		} else if ("".equals(edit_xiangqing.getText().toString().trim())) {
			str = "详情不能为空";
		} else if ("".equals(edit_jy_xieyi.getText().toString().trim())) {
			str = "购买条款不能为空";
		} else if ("".equals(edit_bx_xieyi.getText().toString().trim())) {
			str = "保障协议不能为空";
		} else if ("".equals(edit_pg_baogao.getText().toString().trim())) {
			str = "风控报告不能为空";
		} else if ("".equals(edit_amount.getText().toString().trim())) {
			str = "融资金额不能为空";
		} else if ("".equals(edit_rate.getText().toString().trim())) {
			str = "年化率不能为空";
		} else if ("".equals(et_company.getText().toString().trim())) {
			str = "公司不能为空";
		} else if ("".equals(edit_tel.getText().toString().trim())) {
			str = "咨询电话不能为空";
		} else if ("".equals(base64url)) {
			str = "图片不能为空";
		}else if("".equals(buyMethod)){
			str = "请选择购买方式";
		}
		else if("".equals(edit_leixing.getText().toString().trim())){
			str = "请选择产品类型";
		}else{
			// Both time fields are checked; an empty end time overwrites the start-time message,
			// which is the same text.
			if("".equals(et_start_time.getText().toString())){
				str = "请输入公示时间";
			}
			if("".equals(et_end_time.getText().toString())){
				str = "请输入公示时间";
			}
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.et_product_start_date:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
			ReleaseProductActivity.this,beginDate1);
			dateTimePicKDialog.dateTimePicKDialog(et_start_time);
			break;
		case R.id.et_product_end_date:
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(
					ReleaseProductActivity.this,beginDate2);
					dateTimePicKDialog2.dateTimePicKDialog(et_end_time);
			
			break;
			
		case R.id.tv_xiangqing:
			textviewReset(tv_xiangqing,edit_xiangqing);
			break;
		case R.id.tv_jy_xieyi:
			textviewReset(tv_jy_xieyi,edit_jy_xieyi);
			break;
		case R.id.tv_bx_xieyi:
			textviewReset(tv_bx_xieyi,edit_bx_xieyi);
			break;
		case R.id.tv_pg_baogao:
			textviewReset(tv_pg_baogao,edit_pg_baogao);
			break;

		case R.id.btn_release:
			releaseProduct();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a date picker starting at today and writes the date as year-MM-dd with zero-padded
	 * month and day. Dates are compared as year*10000 + month*100 + day. For example, picking
	 * month 3, day 7 gives year*10000 + 307, and if that is below today's value the field is
	 * cleared and a toast asks for a new date.
	 */
	public void getDate(final EditText edit_date) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String setMonth;
				int month = monthOfYear + 1;
				int day = dayOfMonth;
				if (month < 10) {
					setMonth = "0" + month;
				} else {
					setMonth = month + "";
				}
				String setDay;
				if (day < 10) {
					setDay = "0" + day;
				} else {
					setDay = day + "";
				}
				Calendar ca = Calendar.getInstance();
				int thisyear = ca.get(Calendar.YEAR);
				int thismonth = ca.get(Calendar.MONTH) + 1;
				int thisday = ca.get(Calendar.DATE);
				// 只能选择今天及以后的日期
				if (thisyear * 10000 + thismonth * 100 + thisday
						> year * 10000 + month * 100 + day) {
					edit_date.setText("");
					TLUtil.showToast(ReleaseProductActivity.this, "请重新选择日期");
				} else {
					edit_date.setText(year + "-" + setMonth + "-" + setDay);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE)).show();
	}

	/**
	 * Validation runs only for a logged-in user; any checkInput message is shown as a toast and
	 * stops the submission.
	 */
	public void releaseProduct() {
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
			String str = checkInput();
			if (!"".equals(str)) {
				TLUtil.showToast(ReleaseProductActivity.this, str);
			} else {
				userInfo = SharePreferenceUtils.getObject("userinfo",
						UserInfo.class);
				// 封装参数
				Finance finance = new Finance();
				
				if(selectType.getText().equals("月")){
					finance.setDayType(1);
				}else{
					finance.setDayType(0);
				}
				
				finance.setUserId(userInfo.getUserId());
				finance.setName(edit_name.getText().toString().trim());
				finance.setExpires(edit_date.getText().toString().trim());
				// Amount and rate must be text that parses as a decimal number; other text is
				// refused with a message (the catch below).
				finance.setSumPrice(Double.parseDouble(edit_amount.getText()
						.toString().trim()));
				// Copies and unit price are fixed at 10 and 100.0, whatever amount is entered.
				finance.setCopies(10);
				finance.setUnitPrice(100.0);
				finance.setRate(Double.parseDouble(edit_rate.getText()
						.toString().trim()));
				finance.setStartTime(et_start_time.getText().toString());
				finance.setEndTime(et_end_time.getText().toString());
				finance.setCompany(et_company.getText().toString());
				finance.setBuyType(Integer.parseInt(buyMethod));
				finance.setAssurance("test");
				finance.setMobile(edit_tel.getText().toString().trim());
				finance.setProductType(edit_leixing.getText().toString().trim());
				finance.setProductArea(edit_quyus.getText().toString().trim());
				finance.setProductDetail(edit_xiangqing.getText().toString().trim());
				finance.setTradeTreaty(edit_jy_xieyi.getText().toString().trim());
				finance.setInsureTreaty(edit_bx_xieyi.getText().toString().trim());
				finance.setAssessmentReport(edit_pg_baogao.getText().toString().trim());
				// 转换成json
				Log.i("json", JsonUtil.objetcToJson(finance));
				Map<String, Object> map = new HashMap<String, Object>();
				// The JSON is URL-encoded as UTF-8 under "json", and the image Base64 goes
				// unencoded under "head".
				map.put("json", URLEncoder.encode(JsonUtil.objetcToJson(finance),"utf-8"));
				map.put("head", base64url);
				// 提交信息
				HttpUtil.sendHttp(this, handler, "发布中", map, "submitProduct");

			}
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			} catch (NumberFormatException e) {
				TLUtil.showToast(ReleaseProductActivity.this, "融资金额和年化率须为数字");
			}

		}else{
			// A user who is not logged in goes to the login screen with "isset" set to true, and
			// no validation takes place.
			Intent intent=new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("isset",true);
			startActivity(intent);
		}
	}

	/**
	 * Handles only HttpUtil.SUCCESS. A status of "1" closes the screen; any other status shows the
	 * server's "message" text; a null payload shows a generic failure toast. Other message codes
	 * are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 成功反馈json
			case HttpUtil.SUCCESS:

				JSONObject json = (JSONObject) msg.obj;
				if (json != null) {

					if (json.getString("status").equals("1")) {
						TLUtil.showToast(ReleaseProductActivity.this, "发布成功");
						ReleaseProductActivity.this.finish();
					} else {
						TLUtil.showToast(ReleaseProductActivity.this,
								json.getString("message"));
					}

				} else {
					TLUtil.showToast(ReleaseProductActivity.this, "发布失败");
				}

				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Works like four tabs: every label is reset to black and every editor hidden, then only the
	 * tapped label turns red and its editor is shown.
	 */
	private void textviewReset(TextView text,EditText editText){
		tv_xiangqing.setTextColor(Color.BLACK);
		tv_jy_xieyi.setTextColor(Color.BLACK);
		tv_bx_xieyi.setTextColor(Color.BLACK);
		tv_pg_baogao.setTextColor(Color.BLACK);
		text.setTextColor(Color.RED);
		edit_xiangqing.setVisibility(View.GONE);
		edit_jy_xieyi.setVisibility(View.GONE);
		edit_bx_xieyi.setVisibility(View.GONE);
		edit_pg_baogao.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
	}

	/**
	 * While the keyboard is shown, a negative top padding of 159 pixels shifts the whole layout
	 * up; the padding is reset to zero when the keyboard hides.
	 */
	@Override
	public void onSizeChange(boolean keyboardShown, int w, int h) {
		if (keyboardShown) {
			layout.setPadding(0, -159, 0, 0);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
	}
	
}
