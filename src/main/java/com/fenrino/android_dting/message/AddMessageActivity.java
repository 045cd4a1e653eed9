/*
 * Lets the user publish a message by filling in title, content and source, picking a category and
 * attaching a cropped picture, then posts the form with HttpUtil.sendHttp. The picture path runs
 * through the camera or the gallery, then the system crop activity, then onActivityResult.
 * onActivityResult decodes the crop into upload_bitmap and stores its Base64 in head. Camera shots
 * and crop results share the single temp file that getTempHeadFile returns. checkInput must return
 * an empty string before sendMessage runs, and a reply whose status is "1" sends the user back to
 * MessageActivity.
 */
package com.fenrino.android_dting.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.BitmapToBase64;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.view.PlayMoreDiaolog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMessageActivity extends Activity implements View.OnClickListener{
	
	

	private ImageButton btn_back;
	private TextView title;
	private TextView edit_type;
	private EditText edit_content;
	private Button bt_button;
	private EditText edit_title ;
	private EditText source;
	/**
	 * Labels shown in the category dialog; the chosen position plus one is what gets sent.
	 */
	private String[]  type = new String[]{"公告","动态","房产","商学院","金融","招聘","装潢"};
	/**
	 * One-based category code sent as "status"; picking 房产 at position 2 stores 3.
	 */
	private int typeIndex = 1;
	private ImageView iv_head;
	private PlayMoreDiaolog mPlayMoreDiaolog;
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
	 */
	private static final int IMAGE_FROM_PHOTOS = 4066;
	private static final int IMAGE_FROM_CAMERA = 161;
	private Bitmap upload_bitmap;
	/** The shown cropped picture as Base64, read when the crop came back. */
	private String head = "";
	/**
	 * Loaded from preferences in onCreate; sendMessage reads userId from it.
	 */
	private UserInfo info;
	
	 public static final String CACHE_DIR = "/aiwang/images/";
	 public static final int PHOTORESOULT = 2803;
	 public static final String IMAGE_UNSPECIFIED = "image/*";
	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_add_message);
			initView();
			info = SharePreferenceUtils.getUserInfo();
		}

		private void initView() {
			title = (TextView) findViewById(R.id.tv_title);
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_back.setVisibility(View.VISIBLE);
			title.setText("发布消息");
			edit_type = (TextView) findViewById(R.id.edit_type);
			edit_content = (EditText) findViewById(R.id.edit_content);
			bt_button = (Button) findViewById(R.id.btn_send);
			edit_title = (EditText)  findViewById(R.id.edit_title);
			edit_content = (EditText) findViewById(R.id.edit_content);
			source = (EditText) findViewById(R.id.source);
			iv_head = (ImageView) findViewById(R.id.iv_head);
			iv_head.setOnClickListener(this);
			btn_back.setOnClickListener(this);
			edit_type.setOnClickListener(this);
			bt_button.setOnClickListener(this);
		}
		/**
		 * Only SUCCESS replies are handled here, since HttpUtil already toasts on network failure.
		 * A server status of "1" means the message was published and leaves the screen; any other
		 * value only shows the server's message.
		 */
		private Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				if(HttpUtil.SUCCESS==msg.what)
				{
					JSONObject object = (JSONObject) msg.obj;
					if("1".equals(object.getString("status"))){
						TLUtil.showToast(AddMessageActivity.this, object.getString("message"));
						ReturnActivity();
					}else {
						TLUtil.showToast(AddMessageActivity.this, object.getString("message"));
					}
					
				}
			}
			
		};

	


		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case IMAGE_FROM_CAMERA:
				if(resultCode == RESULT_OK)
				{
					// The camera wrote the shot into the temp file passed as EXTRA_OUTPUT, so the
					// crop reads it back from there.
					startPhotoZoom(Uri.fromFile(getTempHeadFile()));
				}
				break;
			
			case IMAGE_FROM_PHOTOS:
				if (resultCode == RESULT_OK) {
					// A gallery pick returns a content Uri in data, which is cropped directly.
					startPhotoZoom(data.getData());
				}
				
				break;
			case PHOTORESOULT:
				if(resultCode == RESULT_OK)
				{
					// return-data is false, so the crop result is read from the temp file. A null
					// decode leaves the previous preview but clears upload_bitmap. The shown
					// picture's bytes are kept for the upload, since a later camera shot overwrites
					// the file.
					upload_bitmap = BitmapFactory.decodeFile(getTempHeadFile().getPath());
					if(upload_bitmap!=null)
					{					
						iv_head.setImageBitmap(upload_bitmap);	
						head = BitmapToBase64.imgToBase64(getTempHeadFile().getPath());
					}
				}
				break;
			}
		}
		/**
		 * Asks the system crop activity for a 16:9 selection scaled to 100 by 80 and saved as JPEG
		 * into the temp file; the result comes back under PHOTORESOULT.
		 */
		public void startPhotoZoom(Uri uri) {
			 // 裁剪照片  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
		        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);  
		        intent.putExtra("crop", "true");  
		        intent.putExtra("aspectX", 16);  
		        intent.putExtra("aspectY", 9);  
		        intent.putExtra("outputX", 100);  
		        intent.putExtra("outputY", 80);  
		        intent.putExtra("scale", true);  
		        Uri tmp = Uri.fromFile(getTempHeadFile());  
		        // 裁剪结果写入临时文件  
		        intent.putExtra("output", tmp);  
		        intent.putExtra("return-data", false);  
	            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
	            intent.putExtra("noFaceDetection", true);  
	            // If no activity handles the crop intent, the exception is swallowed and the
	            // current picture stays as it is.
	            try {
					startActivityForResult(intent, PHOTORESOULT);
				} catch (Exception e) {

				}

		}
		
		private void getFromCamera() {
			try {
				Intent intent = new Intent();
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); 
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
				startActivityForResult(intent, IMAGE_FROM_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();

			}

		}
		

		private void showSelectDialog() {

			List<String> mTitles = new ArrayList<String>();
			mTitles.add("从相册选择");
			mTitles.add("拍照");

			// The dialog is rebuilt after every pick, because the item listener nulls this field
			// once it dismisses the dialog.
			if (mPlayMoreDiaolog == null) {
				mPlayMoreDiaolog = new PlayMoreDiaolog(this, mTitles);
			} else {
				mPlayMoreDiaolog.setmTitles(mTitles);
			}

			mPlayMoreDiaolog
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							switch (position) {
							case 0:
								getFromPhotos();
								break;
							case 1:
								// Only the camera path requires mounted external storage; picking
								// from the gallery does not.
								if(Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)){
									getFromCamera();
								}else{
									TLUtil.showToast(AddMessageActivity.this, "手机没有SD卡");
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
			Intent intent = new Intent(Intent.ACTION_PICK,null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, IMAGE_FROM_PHOTOS);
		}
		
		/**
		 * Returns the same file on every call. It lives under CACHE_DIR on external storage when
		 * that is mounted, or in the app cache directory otherwise, and the folder and an empty
		 * file are created if missing.
		 */
		private File getTempHeadFile() {
			File folder = null;
			if(Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)){
				 folder = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
			 }else {
				 folder = getCacheDir();
			 }
			
			if (!folder.exists()) {
				folder.mkdirs();
			} else if (folder.isFile()) {
				folder.deleteOnExit();
				folder.mkdirs();
			}

			File headfile = new File(folder, "headerroesad.jpg");

			if (!headfile.exists()) {
				try {
					headfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return headfile;
		}
		
		private void sendMessage(){
			JSONObject object = new JSONObject();
			Map<String, Object> map= new HashMap<String, Object>();
			try {
				// checkInput requires upload_bitmap, so by the time this runs head holds the
				// picture shown.
				String imageString = head;
				object.put("userId", info.getUserId());
				object.put("content", edit_content.getText().toString());
				object.put("title", edit_title.getText().toString());
				
				object.put("status", typeIndex);
				object.put("source", source.getText().toString());
				// The text fields travel as one URL-encoded JSON string under "json", with the
				// picture's Base64 sent alongside under "head".
				map.put("json", URLEncoder.encode(object.toJSONString(),"utf-8"));
				map.put("head", imageString);
				HttpUtil.sendHttp(this, handler,
						null, map, Constans.ADDMESSAGE);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
						

		}
		
		
		/**
		 * Returns the message of the first rule that fails, or "" when all pass, checking title,
		 * title length, content, source and picture in that order. The length rule counts the
		 * untrimmed text, so "ab" followed by three spaces has length 5 and passes.
		 */
		public String checkInput() {
			String msg = "";
			if ("".equals(edit_title.getText().toString().trim())) 
			{
				msg = "标题不能为空";
			}else if (edit_title.getText().length() < 5) 
			{
				msg = "标题应大于5个字";
			}else if ("".equals(edit_content.getText().toString().trim())) 
			{
				msg = "内容不能为空";
			}
			else if ("".equals(source.getText().toString().trim())) {
				msg = "来源不能为空";
			}else if (upload_bitmap==null) {
				msg = "请先上传图片";
			}
			return msg;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				this.finish();
				break;
			case R.id.edit_type:
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setItems(type, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						edit_type.setText(type[which]);
						typeIndex = which + 1;
					}
				});
				dialog.show();
				break;
			case R.id.iv_head:
				showSelectDialog();
				break;
			case R.id.btn_send:
				// When validation fails, checkInput runs twice, once for the test and once more
				// for the toast text.
				if(!checkInput().equals("")) {
					Toast.makeText(this, checkInput(), Toast.LENGTH_SHORT).show();
				}else {
					sendMessage();
				}
			default:
				break;
			}
			
		}
		
		/**
		 * Starts a new MessageActivity and finishes this one, so this screen leaves the back
		 * stack.
		 */
		private void ReturnActivity() {
			Intent intent = new Intent();
			intent.setClass(this, MessageActivity.class);
			startActivity(intent);
			finish();
		}
		
		
		/**
		 * The back key opens the message list instead of just finishing; returning true marks
		 * every key as consumed, not only back.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 返回键回到消息列表
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ReturnActivity();
			}
			return true;
		}
		
}
