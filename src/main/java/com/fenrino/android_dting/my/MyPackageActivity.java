/*
 * Recharge screen that shows the user's balance on open, then lets them pick an amount and one of
 * two payment routes and submit. The balance comes from getMoney, whose reply goes to handler.
 * Submitting runs sendMoney, whose reply goes to moneyhandler, which calls sendPage or sendWeixin.
 * Shared state ties these steps together: radiomoney holds the amount, typecount the route, and
 * intent a target class that the route clicks switch. Both final steps start intent and close this
 * screen.
 */
package com.fenrino.android_dting.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.http.HttpUtil;
import com.fenrino.android_dting.testbean.UserInfo;
import com.fenrino.android_dting.util.Constans;
import com.fenrino.android_dting.util.SharePreferenceUtils;
import com.fenrino.android_dting.util.TLUtil;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.fenrino.android_dting.zfb.ZFBOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包（充值）
 *
 */
public class MyPackageActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private TextView tv_money;
	private TextView tv_title;
	private RadioButton rb_money01;
	private RadioButton rb_money02;
	private RadioButton rb_money03;
	private RadioButton rb_paiy;
	private RadioButton rb_weixin;
	private Button btn_submit;
	private ImageButton btn_back;
	
	private UserInfo user;
	/**
	 * Filled only in sendPage and passed to the payment screen as the "order" extra.
	 */
	private ZFBOrder order = new ZFBOrder();
	private int money=50;
	private String result;
	/**
	 * Records which preset row was chosen: 0, 1 or 2 for the 50, 100 and 200 options.
	 */
	private int count=0;
	private EditText tv_othermoney;
	/**
	 * 1 for the rl_paid route and 0 for the rl_weixin route; it is sent as payType and also picks
	 * sendPage or sendWeixin after the server replies.
	 */
	private int typecount=1;
	private  RelativeLayout rl_money01;
	private  RelativeLayout rl_money02;
	private  RelativeLayout rl_money03;
	private  RelativeLayout rl_paid;
	private RelativeLayout rl_weixin;
	/**
	 * The amount to charge; the default 50 matches the first preset, and getOtherMoney may replace
	 * it with a typed value.
	 */
	protected int radiomoney=50;
	private boolean onClick;
	/**
	 * Built in init aimed at PayDemoActivity, which matches the default typecount of 1; the route
	 * clicks retarget it and sendPage or sendWeixin add extras before starting it.
	 */
	private Intent intent;
	private boolean recharge=true;
	
	private boolean isClick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag is applied before the layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_package_activity);
		context = this;
		init();
		// Must follow init, because getMoney reads user.getUserId() and user is only loaded at the
		// end of init.
		getMoney();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		intent = new Intent();
		intent.setClass(context, PayDemoActivity.class);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	
		rl_money01 = (RelativeLayout) findViewById(R.id.rl_money01);
		rl_money01.setOnClickListener(this);
		rl_money02 = (RelativeLayout) findViewById(R.id.rl_money02);
		rl_money02.setOnClickListener(this);
		rl_money03 = (RelativeLayout) findViewById(R.id.rl_money03);
		rl_money03.setOnClickListener(this);
		rb_money01 = (RadioButton) findViewById(R.id.rb_money01);
		rb_money01.setOnClickListener(this);
		rb_money02 = (RadioButton) findViewById(R.id.rb_money02);
		rb_money02.setOnClickListener(this);
		rb_money03 = (RadioButton) findViewById(R.id.rb_money03);
		rb_money03.setOnClickListener(this);
		rb_paiy = (RadioButton) findViewById(R.id.rb_paiy);
		rb_paiy.setOnClickListener(this);
		rl_paid = (RelativeLayout) findViewById(R.id.rl_paid);
		rl_paid.setOnClickListener(this);
		
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_weixin.setOnClickListener(this);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		rb_weixin.setOnClickListener(this);
		
		tv_othermoney=(EditText) findViewById(R.id.tv_othermoney);
		tv_money = (TextView) findViewById(R.id.tv_money);
		btn_back =(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("充值");
		// Supplies the userId for both the balance request and the top-up request.
		user=SharePreferenceUtils.getUserInfo();
	}
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Each preset row and its radio button do the same work; clearing the custom-amount field
		// keeps getOtherMoney from overriding the preset on submit.
		case R.id.rl_money01:
			count = 0;
			radiomoney = 50;
			rb_money01.setChecked(true);
			rb_money02.setChecked(false);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money01:
			count = 0;
			radiomoney = 50;
			rb_money01.setChecked(true);
			rb_money02.setChecked(false);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rl_money02:
			count = 1;
			radiomoney = 100;
			rb_money01.setChecked(false);
			rb_money02.setChecked(true);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money02:
			count = 1;
			radiomoney = 100;
			rb_money01.setChecked(false);
			rb_money02.setChecked(true);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rl_money03:
			count = 2;
			radiomoney = 200;
			rb_money01.setChecked(false);
			rb_money02.setChecked(false);
			rb_money03.setChecked(true);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money03:
			count = 2;
			radiomoney = 200;
			rb_money01.setChecked(false);
			rb_money02.setChecked(false);
			rb_money03.setChecked(true);
			tv_othermoney.setText("");
			break;
		// Each route click sets typecount and the intent's target together, so the route recorded
		// with the server matches the screen that is launched.
		case R.id.rl_paid:
			isClick=false;
			typecount=1;
			rb_paiy.setChecked(true);
			rb_weixin.setChecked(false);
			intent.setClass(context, PayDemoActivity.class);
			break;
		case R.id.rb_paiy:
			isClick=false;
			typecount=1;
			rb_paiy.setChecked(true);
			rb_weixin.setChecked(false);
			intent.setClass(context, PayDemoActivity.class);
			break;
		case R.id.rl_weixin:
			isClick=false;
			typecount=0;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(true);
			intent.setClass(context, PayActivity.class);
			break;
		case R.id.rb_weixin:
			isClick=false;
			typecount=0;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(true);
			intent.setClass(context, PayActivity.class);
			break;
		case R.id.btn_submit:
			sendMoney();
			break;
		default:
			break;
		}
	}

	private void sendMoney() {
		try {
			// Runs first so that a typed amount replaces the preset before the JSON is built; for
			// example, picking 100 and typing 80 sends money 80.
			getOtherMoney();
			JSONObject obj=new JSONObject();
			obj.put("userId",user.getUserId());
			obj.put("money", radiomoney);
			obj.put("payType", typecount);
			Map<String, Object> params=new HashMap<String, Object>();
			params.put("json",URLEncoder.encode(obj.toJSONString(),"utf-8"));
			// The reply is handled by moneyhandler; only there is the payment screen started.
			HttpUtil.sendHttp(MyPackageActivity.this,moneyhandler ,null,params, Constans.ADDAPPTOPUP);
		} catch (UnsupportedEncodingException e){
			
			e.printStackTrace();
		}
	}

	public void getMoney(){
		try {
			
			
			JSONObject obj=new JSONObject();
			obj.put("userId",user.getUserId());
			Map<String, Object> params=new HashMap<String, Object>();
			
			params.put("json",URLEncoder.encode(obj.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(MyPackageActivity.this,handler ,null,params, Constans.GETBALANCE);
		}catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Any what other than 1000000 is shown as a network error; on success the balance is
			// printed through string concatenation, so 12.5 displays as "12.5".
			if(msg.what==1000000){
				JSONObject obj =(JSONObject) msg.obj;
				if(obj.getIntValue("status")==1){
					tv_money.setText(obj.getDouble("result")+"");
				}else{
					TLUtil.showToast(getApplicationContext(), obj.getString("message"));
				}
			}else{
				TLUtil.showToast(MyPackageActivity.this, "请检查网络");
			}
			
		}
	};
	
	private Handler moneyhandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what==1000000){
				JSONObject obj =(JSONObject) msg.obj;
				if(obj.getIntValue("status")==1){
					// The server's result string becomes the order name in sendPage and the
					// "result" extra in sendWeixin.
					result = obj.getString("result");
					// A typecount of 1 takes the order path; 0 takes the other screen.
					if(typecount!=0){
						sendPage();
					}else {
						
						sendWeixin();
					}
				}else{
					TLUtil.showToast(getApplicationContext(), obj.getString("message"));
				}
			}else{
				TLUtil.showToast(MyPackageActivity.this, "请检查网络");
			}
			
		}
	};
	protected void sendPage() {
		
		order.setPARTNER(Constans.PARTNER);
		order.setSELLER(Constans.SELLER);
		order.setRSA_PRIVATE(Constans.RSA_PRIVATE);
		order.setRSA_PUBLIC(Constans.RSA_PUBLIC);
		order.setHttp("http://203.0.113.10/dting/wap/alipaynotify");
		order.setName(result);
		order.setMemo("充值");
		// The amount goes in unchanged as text, so 50 becomes "50".
		order.setPrice(radiomoney+"");
		intent.putExtra("order", order);
		startActivity(intent);
		// Finishing after the start means Back from the payment screen does not return to this
		// form.
		finish();
	}
	
	protected void sendWeixin() {
		intent.putExtra("result", result);
		intent.putExtra("recharge", recharge);
		intent.putExtra("type", "0");
		// This route receives the amount times 100 as text, so 50 becomes "5000".
		intent.putExtra("money", radiomoney*100+"");
		startActivity(intent);
		finish();
	}

	/**
	 * 获取其他金额
	 */
	@SuppressLint("NewApi") 
	private void getOtherMoney() {
		// Empty text keeps the preset; otherwise parseInt is used, so text such as "12.5" throws
		// NumberFormatException, which the UnsupportedEncodingException catch in sendMoney does
		// not handle.
		if (!tv_othermoney.getText().toString().isEmpty()) {
			radiomoney =Integer.parseInt(tv_othermoney.getText().toString());
		}
	}


}
