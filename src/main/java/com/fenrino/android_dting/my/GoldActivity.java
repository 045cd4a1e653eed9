/*
 * Shows the signed-in user's coin balance and lets them share a download link through a ShareSDK
 * popup, requesting 10 coins for each completed share. On create it checks the Easemob login
 * state: signed-in users get a balance query whose reply fills tv_coin, while others are sent to
 * LoginActivity and this screen closes. Each participation entry first fetches the user's
 * invitation code; that reply's handler stores it in invite and only then builds the share window,
 * choosing the text by isIncludeInVitationCode. A successful coin update calls getUserCoin again,
 * so the displayed balance refreshes.
 */
package com.fenrino.android_dting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.fragement.HeadFragment;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.share.ShareModel;
import com.fenrino.android_dting.share.SharePopupWindowIncludeShortMessage;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GoldActivity extends BaseActivity  implements PlatformActionListener,View.OnClickListener ,Handler.Callback{

	private ImageButton btn_back;
	private TextView tv_title,tv_participatein_1,tv_participatein_2;
	Context context;
	/**
	 * The same object as context; the share code and the later handlers use this reference.
	 */
	private GoldActivity mActivity;
	private TextView tv_coin;
	private String tag="GoldActivity";
	//分享相关
		private String imageurl= Constans.IMAGE_URL+"/upload/logo/icon9.png";
		private String title="【鼎廷】房产社交新平台 鼎廷销售新模式";
		private SharePopupWindowIncludeShortMessage share;
		/**
		 * Set by the clicked entry before the invitation request and read in shareSdk when the
		 * reply arrives, so the most recent click decides the share text.
		 */
		private Boolean isIncludeInVitationCode=false;
		private String invite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.gold_layout);
		mActivity=this;
		findViewById();
		getUserCoin();
		
	}
	/**
	 * 分享sdk
	 */
	private void shareSdk() {
		// The SDK is initialised and a new popup is built on every share, each time the invitation
		// reply succeeds.
		ShareSDK.initSDK(mActivity);
		share=new SharePopupWindowIncludeShortMessage(mActivity);
		//设置分享监听
		share.setPlatformActionListener(this);
		//初始化分享参数
		
		ShareModel model=new ShareModel();
		
		model.setImageUrl(imageurl);
		
		// When true, the text carries the invitation code fetched by getUserMapType; otherwise it
		// carries the same download url with a plain invitation to try it.
		if(isIncludeInVitationCode){
			model.setText("鼎廷下载地址："+HeadFragment.url+"\n"+"邀请码是："+invite); 
		}else{
			model.setText("鼎廷下载地址："+HeadFragment.url+"\n"+"来下载试用吧！"); 
		}
   
		model.setTitle(title);
		model.setUrl(HeadFragment.url);
		share.initShareParams(model);
		share.showShareWindow();
		// Anchors the popup at the bottom centre of the gold_layout_line0 view.
		share.showAtLocation(findViewById(R.id.gold_layout_line0),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	/**
	 * This no-argument overload sits beside Activity's findViewById(int), which it calls for each
	 * view; it must run before getUserCoin, because that reply writes into tv_coin.
	 */
	public void findViewById(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的鼎廷金币");
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_coin=(TextView) findViewById(R.id.tv_coin);
		btn_back.setOnClickListener(this);
		tv_participatein_1=(TextView) findViewById(R.id.tv_participatein_1);
		tv_participatein_1.setOnClickListener(this);
		tv_participatein_2=(TextView) findViewById(R.id.tv_participatein_2);
		tv_participatein_2.setOnClickListener(this);
	}
	private void getUserCoin() {
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			// The saved user is read from preferences under the key "userinfo" and supplies the
			// userId for the query.
			UserInfo userinfo = (UserInfo) SharePreferenceUtils
					.getSharePerfence("userinfo",UserInfo.class);
			try {
				JSONObject object = new JSONObject();
				Map<String, Object> params = new HashMap<String, Object>();
				object.put("userId", userinfo.getUserId());
				params.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				// The service name is passed as a literal, while the other requests use Constans.
				HttpUtil.sendHttp(this,handler, "查询中...", params,"getUserCoin");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// Passes the "isset" flag to the login screen; finish then removes this screen, so
			// Back does not return to it while the user is logged out.
			intent.putExtra("isset", true);
			startActivity(intent);
			finish();
		}
	}  
	 /**
	  * Reads the balance from the reply's userInfo.coin; a what other than SUCCESS is ignored
	  * silently, leaving the previous text on screen.
	  */
	 private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					JSONObject userObject =json.getJSONObject("userInfo");
					tv_coin.setText( userObject.getString("coin"));
				} else {
					TLUtil.showToast(GoldActivity.this, json.getString("message"));
				}
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_participatein_1://参与鼎廷
			isIncludeInVitationCode=true;
			getUserMapType();
			break; 
		case R.id.tv_participatein_2://邀请好友
			isIncludeInVitationCode=false;
			getUserMapType();

			break;
		default:
			break;
		}
	}
	//分享监听事件
	@Override
	public void onCancel(Platform platform, int action) {
		TLUtil.showToast(this,"分享取消");
		Log.i(tag, "分享取消");
		// The three share callbacks post to this activity through UIHandler: cancel with what 0,
		// error with what 2, and success with arg1 1, the action and the platform.
		Message msg = new Message();
		msg.what =0;
		UIHandler.sendMessage(msg, this);
	}
	//回调监听事件
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		TLUtil.showToast(this,"分享成功");
		// Each completed share requests a fixed reward of 10 coins before the UIHandler message is
		// posted.
		addCoin(10);
		Message msg = new Message();
		msg.arg1 = 1;msg.arg2 =action;msg.obj = plat;
		//手动设置分享成功
		UIHandler.sendMessage(msg, this);

	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.i(tag, "分享失败");
		TLUtil.showToast(this,"分享失败");
		Message msg = new Message();
		msg.what = 2;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Returns false without acting, so the messages posted by the share callbacks have no
		// further effect here.
		return false;
	}
	public void getUserMapType(){
		try {
			// The user is read before the login check, and is used only on the logged-in branch.
			UserInfo userInfo=SharePreferenceUtils.getUserInfo();
			JSONObject object=new JSONObject();
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				object.put("userId",userInfo.getUserId());
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(mActivity,hanlerGetUserMapType, "查询中", params,Constans.INVITE);
			} else {
							TLUtil.showToast(mActivity, "请先登录");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**获取邀请码，成功后打开分享
	 * 
	 */
	private Handler hanlerGetUserMapType = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					// The invitation is stored before shareSdk runs, because that method reads
					// invite to build the text.
					invite=json.getString("invitation");
					shareSdk();
				} else {
					TLUtil.showToast(mActivity, json.getString("message"));
				}
			} else {
				TLUtil.showToast(mActivity, "请检查网络");
			}
		};
	};
	
	/**
	 * 增加金币
	 */
	public void addCoin(int var){
		try {
			UserInfo userInfo=SharePreferenceUtils.getUserInfo();
			JSONObject object=new JSONObject();
			if (DemoHXSDKHelper.getInstance().isLogined()) {
				
				object.put("userId",userInfo.getUserId());
				// The amount is sent as a string, so 10 becomes "10" in the JSON.
				object.put("var", var+"");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("json",
						URLEncoder.encode(object.toJSONString(), "utf-8"));
				HttpUtil.sendHttp(mActivity,handlerGetCoin, "查询中", params,"updateCoin");
			} else {
				TLUtil.showToast(mActivity, "请先登录");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	/**增加金币结果，成功后刷新金币数
	 * 
	 */
	private Handler handlerGetCoin = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpUtil.SUCCESS == msg.what) {
				JSONObject json = (JSONObject) msg.obj;
				if ("1".equals(json.getString("status"))) {
					// On success getUserCoin runs again, which re-checks login and queries the new
					// balance for tv_coin.
					getUserCoin();
				} else {
					TLUtil.showToast(mActivity, json.getString("message"));
				}
			} else {
				TLUtil.showToast(mActivity, "请检查网络");
			}
		};
	};
}
