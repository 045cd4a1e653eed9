/*
 * Shows the user's VIP level and lets them pay for a level by Alipay, WeChat Pay or account
 * balance. Each onResume calls queryRank, and handler turns the returned vipLevel into a label in
 * tv_money. Clicks fill the shared fields radiomoney, typecount and intent. Submit sends them to
 * addAppVipFee. moneyhandler keeps the returned result and, by typecount, either opens a payment
 * activity and finishes or calls sendBalance. handlerBalance then refreshes the level.
 */
package com.fenrino.android_dting.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
import com.fenrino.android_dting.view.XieyiDialog;
import com.fenrino.android_dting.wxpay.PayActivity;
import com.fenrino.android_dting.zfb.PayDemoActivity;
import com.fenrino.android_dting.zfb.ZFBOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyRankActivity extends BaseActivity implements View.OnClickListener {

	private boolean isClick;//是否点击过了按钮
	private boolean onClick;//是否点击过checkbox
	private TextView text_hint;
	private EditText tv_othermoney;
	private RadioButton rb_money01,rb_money02,rb_money03,rb_paiy,rb_weixin,rb_yue;
	private RelativeLayout rl_money01,rl_money02,rl_money03,rl_paid,rl_weixin,rl_yue;
	private Button btn_submit;
	private ImageButton btn_back;
	private TextView tv_title,tv_money,tv_vip_deadline;
	private int vipLevel=0;
	private Intent intent;
	private Context context;
	private ZFBOrder order = new ZFBOrder();
	private UserInfo user;
	private int money=80;
	private int count = 0;
	/**
	 * Payment method code sent as payType and used to choose the branch in moneyhandler: 0 is
	 * WeChat, 1 is Alipay (the default, matching the default intent target), 2 is balance.
	 */
	private int typecount = 1;
	/**
	 * Amount in whole units sent to the server; 80 matches the first preset, and a typed amount
	 * replaces it at submit.
	 */
	protected int radiomoney = 80;
	/**
	 * Value returned by addAppVipFee; it becomes the Alipay order name, the WeChat "result" extra
	 * or the balance vipFeeId.
	 */
	private String result;
	private boolean recharge=true;
	/**
	 * Handles getUserVipInfo replies: on status 1, levels 0 to 3 get a label and any other level
	 * leaves the label as it was; a non-1 status shows the server message, and any msg.what other
	 * than 1000000 shows a network toast.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1000000){
				JSONObject object=(JSONObject) msg.obj;
				if(object.getIntValue("status")==1){
					// Kept in a field because the submit branch reads it to decide whether a
					// purchase is allowed.
					vipLevel=object.getIntValue("vipLevel");
					switch (vipLevel) {
					case 0:
						tv_money.setText("普通级");
						break;
					case 1:
						tv_money.setText("体验级");
						break;
					case 2:
						tv_money.setText("高  级");
						break;
					case 3:
						tv_money.setText("超  级");
						break;

					default:
						break;
					}
				}else{
					TLUtil.showToast(getApplicationContext(),object.getString("message"));
				}
			}else{
				TLUtil.showToast(MyRankActivity.this, "请检查网络");
			}
		};
	};
	
	/**
	 * Handles addAppVipFee replies; the branch chosen depends on typecount as it stood when the
	 * reply arrives, not when submit was pressed.
	 */
	private Handler moneyhandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1000000){
				JSONObject object=(JSONObject) msg.obj;
				if(object.getIntValue("status")==1){
					result = object.getString("result");
					if(typecount == 1){ //支付宝
						sendPage();
					}else if(typecount == 0){//微信
						sendWeixin();
					}else if(typecount == 2){//余額
						sendBalance();
					}
				}else{
					TLUtil.showToast(getApplicationContext(),object.getString("message"));
				}
			}else{
				TLUtil.showToast(MyRankActivity.this, "请检查网络");
			}
		};
	};
	
	/**
	 * After a successful balance payment it shows the server message and calls queryRank again, so
	 * the level label reflects the purchase.
	 */
	private Handler handlerBalance=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1000000){
				JSONObject object=(JSONObject) msg.obj;
				if(object.getIntValue("status")==1){
					result = object.getString("result");
					TLUtil.showToast(getApplicationContext(),object.getString("message"));
					queryRank();
				}else{
					TLUtil.showToast(getApplicationContext(),object.getString("message"));
				}
			}else{
				TLUtil.showToast(MyRankActivity.this, "请检查网络");
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_my_rank_activity);
		// Must be set before init, which uses context to set the intent's target class.
		context=this;
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the foreground, so the label updates after
		// coming back from another screen.
		queryRank();
	}
	
	private void init(){
		// Defaults to the Alipay screen to match typecount 1; payment rows change the class, but
		// the balance rows leave it because balance pays without opening an activity.
		intent=new Intent();
		intent.setClass(context, PayDemoActivity.class);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		rl_money01=(RelativeLayout) findViewById(R.id.rl_money01);
		rl_money01.setOnClickListener(this);
		rl_money02=(RelativeLayout) findViewById(R.id.rl_money02);
		rl_money02.setOnClickListener(this);
		rl_money03=(RelativeLayout) findViewById(R.id.rl_money03);
		rl_money03.setOnClickListener(this);
		rb_money01=(RadioButton) findViewById(R.id.rb_money01);
		rb_money01.setOnClickListener(this);
		rb_money02=(RadioButton) findViewById(R.id.rb_money02);
		rb_money02.setOnClickListener(this);
		rb_money03=(RadioButton) findViewById(R.id.rb_money03);
		rb_money03.setOnClickListener(this);
		rb_paiy=(RadioButton) findViewById(R.id.rb_paiy);
		rb_paiy.setOnClickListener(this);
		rl_paid=(RelativeLayout) findViewById(R.id.rl_paid);
		rl_paid.setOnClickListener(this);
		rl_weixin=(RelativeLayout) findViewById(R.id.rl_weixin);
		rl_weixin.setOnClickListener(this);
		rb_weixin=(RadioButton) findViewById(R.id.rb_weixin);
		rb_weixin.setOnClickListener(this);
		//余額
		rl_yue=(RelativeLayout) findViewById(R.id.rl_yue);
		rl_yue.setOnClickListener(this);
		rb_yue=(RadioButton) findViewById(R.id.rb_yue);
		rb_yue.setOnClickListener(this);
		
		tv_othermoney=(EditText) findViewById(R.id.tv_othermoney);
		tv_money=(TextView) findViewById(R.id.tv_money);
		btn_back=(ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title=(TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("我的等级");
		
		// Read once here; queryRank, sendMoney and sendBalance all call user.getUserId() on it.
		user = SharePreferenceUtils.getUserInfo();
		
		text_hint=(TextView) findViewById(R.id.text_hint);
		text_hint.setOnClickListener(this);
		tv_vip_deadline=(TextView) findViewById(R.id.vip_deadline);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Each preset has a row and a radio button that set the same state; the three radios are
		// unchecked by hand so only one shows. The typed amount is cleared so getOtherMoney does
		// not override the preset.
		case R.id.rl_money01:  //80 
			count = 0;
			radiomoney = 80;
			rb_money01.setChecked(true);
			rb_money02.setChecked(false);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money01:  //80 
			count = 0;
			radiomoney = 80;
			rb_money01.setChecked(true);
			rb_money02.setChecked(false);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rl_money02: //200 
			count = 1;
			radiomoney = 200;
			rb_money01.setChecked(false);
			rb_money02.setChecked(true);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money02: //200 
			count = 1;
			radiomoney = 200;
			rb_money01.setChecked(false);
			rb_money02.setChecked(true);
			rb_money03.setChecked(false);
			tv_othermoney.setText("");
			break;
		case R.id.rl_money03: //400
			count = 2;
			radiomoney = 400;
			rb_money01.setChecked(false);
			rb_money02.setChecked(false);
			rb_money03.setChecked(true);
			tv_othermoney.setText("");
			break;
		case R.id.rb_money03: //400
			count = 2;
			radiomoney = 400;
			rb_money01.setChecked(false);
			rb_money02.setChecked(false);
			rb_money03.setChecked(true);
			tv_othermoney.setText("");
			break;
		// Payment rows set typecount and point the shared intent at the matching payment activity.
		case R.id.rl_paid:  //支付宝
			isClick = false;
			typecount = 1;
			rb_paiy.setChecked(true);
			rb_weixin.setChecked(false);
			rb_yue.setChecked(false);
			intent.setClass(context, PayDemoActivity.class);
			break;
		case R.id.rb_paiy: //支付宝
			isClick = false;
			typecount = 1;
			rb_paiy.setChecked(true);
			rb_weixin.setChecked(false);
			rb_yue.setChecked(false);
			intent.setClass(context, PayDemoActivity.class);
			break;
		case R.id.rl_weixin: //微信
			isClick = false;
			typecount = 0;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(true);
			rb_yue.setChecked(false);
			intent.setClass(context, PayActivity.class);
			break;
		case R.id.rb_weixin: //微信
			isClick = false;
			typecount = 0;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(true);
			rb_yue.setChecked(false);
			intent.setClass(context, PayActivity.class);
			break;
		case R.id.btn_submit:{ 
			//已经成为会员只能在月底充值
			if (vipLevel != 0) {
				if (isYuedi()) {  	
					sendMoney();
				} else {
					 TLUtil.showToast(context, "您已经是会员了");
				}
			} else {
				sendMoney();
			}
			
			break;
		}
		case R.id.text_hint:
			showDialogProtocol2(
					this.getResources().getString(R.string.rank_introduce),
					"等级说明");
			break;
		//余額
		case R.id.rl_yue:
			isClick = false;
			typecount = 2;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(false);
			rb_yue.setChecked(true);
			break;
		case R.id.rb_yue:
			isClick = false;
			typecount = 2;
			rb_paiy.setChecked(false);
			rb_weixin.setChecked(false);
			rb_yue.setChecked(true);
			break;
		}
		
	}

	/**
	 * 发起充值请求
	 */
	private void sendMoney() {
		try {
			// Must run before the request is built so a typed amount replaces the preset. For
			// example, preset 200 with "150" typed sends 150.
			getOtherMoney();
			JSONObject object = new JSONObject();
			object.put("userId", user.getUserId());
			object.put("money", radiomoney);
			object.put("payType", typecount);
			Map<String, Object> json = new HashMap<String, Object>();
			// The JSON is URL-encoded as UTF-8 and sent as one "json" parameter; UTF-8 is a
			// charset every Java runtime must support.
			json.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, moneyhandler, null, json,
					"addAppVipFee");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询等级
	 */
	public void queryRank() {
		try {
			JSONObject object=new JSONObject();
			object.put("userId", user.getUserId());
			Map<String, Object> json=new HashMap<String, Object>();
			json.put("json", URLEncoder.encode(object.toJSONString(),"utf-8"));
			HttpUtil.sendHttp(this, handler, null, json, "getUserVipInfo");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the Alipay order from Constans, with the notify address at BASE_URL +
	 * "vipAlipaynotify", the server result as the name and radiomoney as the price string. It then
	 * finishes, so Back does not return here.
	 */
	protected void sendPage() {
		order.setPARTNER(Constans.PARTNER);
		order.setSELLER(Constans.SELLER);
		order.setRSA_PRIVATE(Constans.RSA_PRIVATE);
		order.setRSA_PUBLIC(Constans.RSA_PUBLIC);
		order.setHttp(Constans.BASE_URL + "vipAlipaynotify");
		order.setName(result);
		order.setMemo("充值");
		order.setPrice(radiomoney+"");
		intent.putExtra("order", order);
		startActivity(intent);
		finish();
	}
	
	protected void sendWeixin() {
		intent.putExtra("result", result);
		intent.putExtra("recharge", recharge);
		intent.putExtra("type", "2");
		// Sent multiplied by 100 as a string, so 80 becomes "8000".
		intent.putExtra("money", "" + radiomoney *100);

		startActivity(intent);
		finish();
	}

	// 余额支付
	protected void sendBalance() {
		try {
			JSONObject object = new JSONObject();
			object.put("userId", user.getUserId());
			object.put("vipFeeId", result);
			Map<String, Object> json = new HashMap<String, Object>();
			json.put("json", URLEncoder.encode(object.toJSONString(), "utf-8"));
			HttpUtil.sendHttp(this, handlerBalance, null, json,"vipPayByBalance");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	private void getOtherMoney(){
		// An empty field keeps the preset amount. Text that Integer.parseInt cannot read raises
		// NumberFormatException, which propagates out of onClick.
		if (!tv_othermoney.getText().toString().isEmpty()) {
			radiomoney=Integer.parseInt(tv_othermoney.getText().toString());
			
		}
	}
	
	/**
	 * The second argument becomes the dialog title; the single 确定 button only dismisses it.
	 */
	private void showDialogProtocol2(String message, String buttonName) {
		XieyiDialog dialog = new XieyiDialog.Builder(this)
				.setTitle(buttonName).setMessage(message)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();

	}
	
	/**
	 * Returns true when the current day of the month in the default time zone is 25 or later
	 * (Date.getDate gives 1 to 31). For example, the 30th gives true and the 24th gives false.
	 */
	@SuppressWarnings("deprecation")
	public Boolean isYuedi() {

		long time = System.currentTimeMillis();

		Date date = new Date(time);

		return (date.getDate() >= 25) ? (true) : (false);
	}
}
