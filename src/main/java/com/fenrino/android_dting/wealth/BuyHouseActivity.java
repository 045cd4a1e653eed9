/*
 * A form screen that lets a user publish or edit a request to rent or buy a home, sending it to
 * the server as a Housesource record. onCreate reads the intent extras, binds the views and, in
 * edit mode, pre-fills the form from the passed record. The district list, the room-layout popup
 * and the picture flow (gallery or camera, then crop into a shared head.jpg) fill the fields. The
 * submit button runs checkInput, then submitHouseSource, which serializes the record, URL-encodes
 * it and posts it through HttpUtil. The reply comes back on handlerHouseSource, which closes the
 * screen on success.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @function 我要购买
 * 
 */
public class BuyHouseActivity extends BaseActivity implements View.OnClickListener {
	private UserInfo userInfo;
	private LayoutInflater inflater;
	private ImageButton btn_back;

	/**
	 * Numeric code held as text from the "type" extra; it is parsed with Integer.valueOf to choose
	 * the title and with Integer.parseInt when it is sent as the record type.
	 */
	private String type;// 类型
	/**
	 * Relative to external storage; getTempHeadFile uses it only when that storage is mounted.
	 */
	public static final String CACHE_DIR = "/aiwang/images/";// 设置文件缓存目录
	/**
	 * These request codes tell onActivityResult which step of the picture flow returned, so they
	 * must stay distinct.
	 */
	private static final int IMAGE_FROM_CAMERA = 0X000A1;// 摄像头
	private static final int IMAGE_FROM_PHOTOS = 0X00FE2;// 相册
	public static final int PHOTORESOULT = 0x00AF3;// 结果
	private ImageView iv_head;
	/**
	 * Set only when a crop finishes and head.jpg decodes; submitHouseSource reads it only as a
	 * non-null flag and sends the file's contents.
	 */
	private Bitmap upload_bitmap;// 要上传的图片
	private PlayMoreDiaolog mPlayMoreDiaolog;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private Button btn_owner, btn_renter, btn_broker, btn_common;
	private CheckBox checkBox_image, checkjinrong;
	private TextView tv_title;

	private EditText edit_mobile, edit_remark, edit_dizhi, edit_mianji,
			edit_shoujia,edit_floor,edit_xiangxidizhi;// 面积，售价，手机号码，楼层
	private TextView edit_area,tv_shi;// 区域，户型
	/**
	 * Shown as a pick list for edit_area; the chosen entry's text itself is stored and sent as the
	 * area.
	 */
	private String[] districts = { "徐汇区", "浦东新区", "长宁区", "普陀区", "闸北区", "虹口区",
			"杨浦区", "黄浦区", "卢湾区", "静安区", "宝山区", "闵行区", "嘉定区", "金山区",
			"松江区", "青浦区", "奉贤区", "崇明县", "上海周边" };
	private PopupWindow popWindow;
	/**
	 * These pickers exist only after showTypeWindow first inflates the popup.
	 */
	private ScrollerNumberPicker shi; // 室
	private ScrollerNumberPicker ting; // 厅
	private ScrollerNumberPicker wei; // 卫
	private TextView tv_yes;
	/**
	 * Assigned only when the "isBianji" extra is true; setText and the edit branch of
	 * submitHouseSource run under that same condition, so they never see it null.
	 */
	private Housesource house;
    private LinearLayout checkshenfen;
    /**
     * Read from the "houseSourceType" extra, defaulting to 0; an edit replaces it before sending.
     */
    private int houseSourceType;// 通过房源的输入类型

	/**
	 * Order matters: type must be read before findViewById, which switches on it, and the views
	 * must be bound before showAnySting and setText touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyhouse);
		type = getIntent().getStringExtra("type");
		houseSourceType = getIntent().getIntExtra("houseSourceType", 0);
		findViewById();
		setViewListener();
		showAnySting(getIntent().getBooleanExtra("isShow", false));
		if (getIntent().getBooleanExtra("isBianji", false)) {
			house = (Housesource) getIntent().getSerializableExtra("houseSouse");
			setText();
		}
	}
	

	/**
	 * Fills the form from the record being edited, writing values in the formats that
	 * submitHouseSource parses back.
	 */
	private void setText() {
		xieyi_tv.setText("《客源宝服务条款》");
		edit_dizhi.setText(house.getName());
		edit_xiangxidizhi.setText(house.getDetailAddress());
		tv_shi.setText(house.getShi()+"室"+house.getTing()+"厅"+house.getWei()+"卫");
		edit_area.setText(house.getArea());
		edit_floor.setText(house.getFloor());
		// A nonzero second value is shown as a range, e.g. size 80.0 and secSize 120.0 become
		// "80.0-120.0", which submit splits on "-" into the same two numbers.
		if(house.getSecSize()!=0.0){
			edit_mianji.setText(house.getSize()+"-"+house.getSecSize());			
		}else{
			edit_mianji.setText(house.getSize()+"");
		}
		if(house.getSecPrice()!=0.0){
			edit_shoujia.setText(house.getPrice()+"-"+house.getSecPrice());			
		}else{
			edit_shoujia.setText(house.getPrice()+"");
		}
		edit_mobile.setText(house.getMobile());
		edit_remark.setText(house.getRemark());
		// A stored image ticks the checkbox (which shows iv_head through its listener) and loads
		// the server copy; upload_bitmap stays null.
		if(!TextUtils.isEmpty(house.getImage())){
			checkBox_image.setChecked(true);
			iv_head.setVisibility(View.VISIBLE);
			ImageLoaderDisplay.displayImage(this, Constans.IMAGE_URL+house.getImage(), iv_head);
		}
	}


	/**
	 * When isShow is false, checkjinrong is ticked here so the check in checkInput passes without
	 * the user; it is only made visible when isShow is true.
	 */
	private void showAnySting(Boolean isShow) {
		if (isShow) {
			checkjinrong.setVisibility(View.VISIBLE);
			xieyi_tv.setVisibility(View.VISIBLE);
		} else {
			checkjinrong.setChecked(true);
		}
	}

	public TextView xieyi_tv;

	public void findViewById() {
		xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
		xieyi_tv.setOnClickListener(this);
		edit_xiangxidizhi=(EditText) findViewById(R.id.edit_xiangxidizhi);
		checkshenfen = (LinearLayout) findViewById(R.id.checkshenfen);
		checkjinrong = (CheckBox) findViewById(R.id.checkjinrong);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		edit_dizhi = (EditText) findViewById(R.id.edit_dizhi);
		edit_area = (TextView) findViewById(R.id.edit_area);
		edit_area.setOnClickListener(this);
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		edit_mianji = (EditText) findViewById(R.id.edit_mianji);
		edit_shoujia = (EditText) findViewById(R.id.edit_shoujia);
		edit_floor = (EditText) findViewById(R.id.edit_floor);
		btn_owner = (Button) findViewById(R.id.btn_owner);
		btn_renter = (Button) findViewById(R.id.btn_renter);
		btn_broker = (Button) findViewById(R.id.btn_broker);
		btn_common = (Button) findViewById(R.id.btn_common);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		checkBox_image = (CheckBox) findViewById(R.id.check_image);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// Type 3 is a rent request with prices in yuan, and type 4 is a purchase request with
		// prices in ten-thousand yuan; any other value keeps the layout's title and hint.
		switch (Integer.valueOf(type)) {
		case 3:// 求租
			tv_title.setText("我要求租");
			edit_shoujia.setHint("需求价段(元)");
			break;
		case 4:// 求购
			tv_title.setText("我要求购");
			edit_shoujia.setHint("需求价段(万元)");
			break;
		default:
			break;
		}
		btn_back.setVisibility(View.VISIBLE);
		btn_owner.setOnClickListener(this);
		btn_renter.setOnClickListener(this);
		btn_broker.setOnClickListener(this);
		btn_common.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_shi.setOnClickListener(this);
	}

	/**
	 * The checkbox only toggles the picture preview; whether a picture is uploaded depends on
	 * upload_bitmap, not on this box.
	 */
	public void setViewListener() {
		checkBox_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					iv_head.setVisibility(View.VISIBLE);
				} else {
					iv_head.setVisibility(View.GONE);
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
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setItems(districts, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes districts in the order the district list shows it.
					edit_area.setText(districts[which]);
				}
			});
			dialog.show();
			break;
		case R.id.tv_shi:
			showTypeWindow(tv_shi);
			break;
		case R.id.xieyi_tv:
			showDialogProtocol(getResources().getString(R.string.keyuanbao_item), "客源宝服务条款");
			break;
		// Only btn_owner submits; the other three role buttons are registered here but reach the
		// default case.
		case R.id.btn_owner:
			String str = checkInput();
			if(str.isEmpty()){
				submitHouseSource();				
			}else{
				TLUtil.showToast(this, str);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns "" when everything is filled in, else the prompt text; the first empty field or
	 * unticked box stops the check.
	 */
	@SuppressLint("NewApi")
	public String checkInput(){
		String str="请填写完整后提交";
		if(edit_dizhi.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_area.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_floor.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_xiangxidizhi.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_mianji.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_shoujia.getText().toString().trim().isEmpty()){
			return str;
		}
		if(tv_shi.getText().toString().trim().isEmpty()){
			return str;
		}
		if(edit_mobile.getText().toString().trim().isEmpty()){
			return str;
		}
		// Both boxes must be ticked to submit, the picture box as well as checkjinrong.
		if(!checkBox_image.isChecked()){
			return str;
		}
		if(!checkjinrong.isChecked()){
			return str;
		}
		return "";
	}
	/**
	 * 提交房源
	 */
	public void submitHouseSource() {
		// Needs a logged-in chat session, and the user record previously saved under "userinfo" in
		// preferences.
		if (HXSDKHelper.getInstance().isLogined()) {
			try {
				userInfo = (UserInfo) SharePreferenceUtils.getSharePerfence(
						"userinfo", UserInfo.class);
				JSONObject params = new JSONObject();
				Housesource sourse = new Housesource();
				String image = "";
				// Only a picture picked on this screen is sent: head.jpg is shared with the other
				// forms and may hold an earlier one. With none, the server keeps the record's image.
				if (upload_bitmap != null) {
					image = BitmapToBase64.imgToBase64(getTempHeadFile()
							.getPath());
				}
				sourse.setUserId(userInfo.getUserId());
				sourse.setArea(edit_area.getText().toString().trim());
				sourse.setName(edit_dizhi.getText().toString().trim());
				// Relies on one-digit counts: "3室2厅1卫" has digits at indexes 0, 2 and 4, giving 3,
				// 2 and 1. The popup offers only 1 to 9, so its text always fits.
				sourse.setShi(Integer.parseInt(tv_shi.getText().toString().trim().substring(0,1)));
				sourse.setTing(Integer.parseInt(tv_shi.getText().toString().trim().substring(2,3)));
				sourse.setWei(Integer.parseInt(tv_shi.getText().toString().trim().substring(4,5)));
				sourse.setMobile(edit_mobile.getText().toString().trim());
				sourse.setRemark(edit_remark.getText().toString().trim());
				// Accepts either one number or two joined by "-": "80-120" sets size 80.0 and
				// secSize 120.0, while "95" sets only size. Other text is refused with a message
				// (the catch below).
				if(edit_mianji.getText().toString().trim().contains("-")){
					String[] str = edit_mianji.getText().toString().trim().split("-");
					sourse.setSize(Double.parseDouble(str[0]));
					sourse.setSecSize(Double.parseDouble(str[1]));
				}else{
					sourse.setSize(Double.parseDouble(edit_mianji.getText().toString().trim()));
				}
				if(edit_shoujia.getText().toString().trim().contains("-")){
					String price[] = edit_shoujia.getText().toString().trim().split("-");
					sourse.setPrice(Double.parseDouble(price[0]));
					sourse.setSecPrice(Double.parseDouble(price[1]));
				}else{
					sourse.setPrice(Double.parseDouble(edit_shoujia.getText().toString().trim()));
					
				}
				// Sends the same code that chose the title, e.g. "4" for a purchase request.
				sourse.setType(Integer.parseInt(type));
				sourse.setFloor(edit_floor.getText().toString().trim());
				sourse.setHouseSourceType(houseSourceType);
				sourse.setDetailAddress(edit_xiangxidizhi.getText().toString().trim());
				params.put("userId", userInfo.getUserId());
				Map<String, Object> map = new HashMap<String, Object>();
				// The record goes as URL-encoded UTF-8 JSON under "json", and the Base64 picture,
				// or "", under "head".
				map.put("json",
						URLEncoder.encode(JsonUtil.objetcToJson(sourse), "utf-8"));
				map.put("head", image);
				// Each branch serializes the record again after its changes, replacing the entries
				// put above. An edit also sets the id and a type and status that depend on
				// "isShow", then posts to "editHouseSource".
				if(getIntent().getBooleanExtra("isBianji", false)){
					if(getIntent().getBooleanExtra("isShow", false)){
						sourse.setHouseSourceType(0);
						sourse.setStatus(1);
					}else{						
						sourse.setHouseSourceType(1);
						sourse.setStatus(2);
					}
					sourse.setId(house.getId());
					map.put("json",URLEncoder.encode(JsonUtil.objetcToJson(sourse), "utf-8"));
					map.put("head", image);
					HttpUtil.sendHttp(this, handlerHouseSource ,"发布中...", map,"editHouseSource");
				}else{
					map.put("json",
							URLEncoder.encode(JsonUtil.objetcToJson(sourse), "utf-8"));
					map.put("head", image);
					HttpUtil.sendHttp(this, handlerHouseSource ,"发布中...", map,Constans.SUBMITHOUSESOURCE);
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
	 * 选择头像对话框
	 */
	private void showSelectDialog() {
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("从相册选择");
		mTitles.add("拍照");
		// The dialog is rebuilt after every pick because the listener below clears it; an existing
		// one is reused only when it was closed without a pick.
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(this, mTitles);
		} else {
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long id) {
						switch (position) {
						case 0:// 从相册选择
							getFromPhotos();
							break;
						case 1:// 拍照
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								getFromCamera();
							} else {
								TLUtil.showToast(BuyHouseActivity.this,
										"手机没有SD卡");
							}
							break;
						default:
							break;
						}
						// Clearing the field makes the next showSelectDialog build a fresh dialog.
						mPlayMoreDiaolog.dismiss();
						mPlayMoreDiaolog = null;
					}
				});
		mPlayMoreDiaolog.show();
	}

	// 从相机上获取照片
	private void getFromCamera() {
		// The camera writes its full-size photo straight into head.jpg; onActivityResult then
		// crops that same file.
		try {
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getTempHeadFile()));
			startActivityForResult(cameraintent, IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			TLUtil.showToast(this, "无法打开相机");
		}
	}

	// 从图库中获取照片
	private void getFromPhotos() {
		// The gallery returns a content URI in the result intent's data, which is handed to the
		// crop step.
		Intent photointent = new Intent(
				Intent.ACTION_PICK,null);
		photointent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(photointent, IMAGE_FROM_PHOTOS);
	}

	// 截图图片
	public void startPhotoZoom(Uri uri) {
		// Crops to a 1:1 square scaled to 130×130 and writes a JPEG back over head.jpg, so camera,
		// crop and upload all share one path.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130); // 输出图片大小
		intent.putExtra("outputY", 130);
		intent.putExtra("scale", true);

		Uri imageUri = Uri.fromFile(getTempHeadFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// With no data returned in the intent, the result is read only from the file.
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
	 * 获取临时头像文件
	 * 
	 * @return head.jpg 文件
	 */
	private File getTempHeadFile() {
		// Uses the external cache folder when storage is mounted, otherwise the app's internal
		// cache directory.
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			dir = new File(Environment.getExternalStorageDirectory(),
					CACHE_DIR);
		else
			dir = getCacheDir();

		if (!dir.exists()) {
			dir.mkdirs();
		} else if (dir.isFile()) {
			dir.deleteOnExit();
			dir.mkdirs();
		}
		// The name is fixed, so each new picture overwrites the last; the empty file is created up
		// front so it exists before a camera or crop writes to it.
		File head = new File(dir, "head.jpg");
		if (!head.exists()) {
			try {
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
		// Camera and gallery results both lead to startPhotoZoom, and only the crop result sets
		// the bitmap; a cancelled step leaves the earlier picture in place.
		switch (requestCode) {
		case IMAGE_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(getTempHeadFile()));
			}
			break;
		case PHOTORESOULT:
			if (resultCode == RESULT_OK) {
				// A failed decode leaves upload_bitmap null, so no picture is sent and the preview
				// is unchanged.
				upload_bitmap = BitmapFactory.decodeFile(getTempHeadFile()
						.getPath()); // 获取图片，这个图片就是返回的哦！
				if (upload_bitmap != null) {
					iv_head.setImageBitmap(upload_bitmap);
				}
			}
			break;
		case IMAGE_FROM_PHOTOS:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData());
			}
			break;
		}
	}
	public void showTypeWindow(View parent) {
		// The popup and its pickers are inflated and filled only on the first call; later calls
		// show the same view again.
		if (popWindow == null) {
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.select_house_view, null);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initView(view);
			initValue();
			setListener();
		}
		popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popWindow.setFocusable(true);
		// An empty background drawable, together with outside-touchable, lets a tap outside the
		// popup dismiss it.
		popWindow.setOutsideTouchable(true);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void initView(View view) {
		shi = (ScrollerNumberPicker) view.findViewById(R.id.shi);
		ting = (ScrollerNumberPicker) view.findViewById(R.id.ting);
		wei = (ScrollerNumberPicker) view.findViewById(R.id.wei);
		tv_yes = (TextView) view.findViewById(R.id.tv_yes);
	}
	public void initValue() {
		List<String> shiString=new ArrayList<String>();
		List<String> tingString=new ArrayList<String>();
		List<String> weiString=new ArrayList<String>();
		// Each picker offers 1 to 9, which keeps every count to one digit as the parsing in
		// submitHouseSource needs.
		for(int i=1;i<10;i++){
			shiString.add(i+"室");
		}
		for(int i=1;i<10;i++){
			tingString.add(i+"厅");
		}
		for(int i=1;i<10;i++){
			weiString.add(i+"卫");
		}
		shi.setData(shiString);
		ting.setData(tingString);
		wei.setData(weiString);
	}
	public void setListener() {
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
				// Joins the three labels, e.g. "3室"+"2厅"+"1卫" gives "3室2厅1卫".
				tv_shi.setText(shi.getSelectedText()+ting.getSelectedText()+wei.getSelectedText());
			}
		});
	}
	private void showDialogProtocol2(String message,String title) {
		Dialog dialog = new AlertDialog.Builder(this)
				.setIcon(null)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	private void showDialogProtocol(String message,String title) {
		// Shows the terms text from resources in a custom dialog whose single button just closes
		// it.
		XieyiDialog dialog = new XieyiDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)

				.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Created on the main thread, so replies from HttpUtil are handled on the UI thread, where
	 * toasts and finish are allowed.
	 */
	private Handler handlerHouseSource= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				// The server marks success with status "1"; any other status shows the server's
				// own message and keeps the form open for another try.
				if ("1".equals(json.getString("status"))) {
					TLUtil.showToast(BuyHouseActivity.this, "发布成功");
					finish();
				} else {
					TLUtil.showToast(BuyHouseActivity.this,
							json.getString("message"));
				}
			} else {
				TLUtil.showToast(BuyHouseActivity.this, "检查网络");
			}
		}
	};
}
