/*
 * Turns the ZFBOrder extra into an Alipay order string and pays it in several steps. A tap on pay
 * calls getOrderInfo, then sign with the order's PKCS#8 private key, and runs PayTask.pay on a new
 * thread. The raw result string reaches mHandler on the main thread, where getValue extracts
 * resultStatus. mHandler is the only route from the worker thread back to the UI, so the toast and
 * finish always happen on the thread that owns the views.
 */
package com.fenrino.android_dting.zfb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.util.TLUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付: pays the order of the extra "order" (ZFBOrder) through the Alipay SDK; the result
 * status "9000" is paid, anything else leaves the order unpaid.
 */
public class PayDemoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The message tag for results posted by the worker thread; handleMessage ignores any other
	 * value.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private ZFBOrder order;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				String result = (String) msg.obj;
				// The literal comes first, so a null from getValue (no resultStatus part) lands in
				// the failure branch.
				if ("9000".equals(getValue(result, "resultStatus"))) {
					TLUtil.showToast(PayDemoActivity.this, "支付成功");
					finish();
				} else {
					TLUtil.showToast(PayDemoActivity.this, "支付失败，订单未支付");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// onCreate dereferences the order straight away, so the caller must always pass a ZFBOrder
		// as the "order" extra.
		order = (ZFBOrder) getIntent().getSerializableExtra("order");
		((TextView) findViewById(R.id.tv_title)).setText("支付宝支付");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.product_subject)).setText(order.getMemo());
		((TextView) findViewById(R.id.product_order)).setText("订单号：" + order.getName());
		((TextView) findViewById(R.id.product_price)).setText(order.getPrice() + "元");
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.pay:
			pay();
			break;
		default:
			break;
		}
	}

	private void pay() {
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo, order.getRSA_PRIVATE());
		try {
			// A Base64 signature can contain '+', '/' and '=', which would break the &-joined
			// string, so it is URL-encoded; a null from sign becomes an empty value.
			sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The signature covers exactly orderInfo, so the sign and sign_type fields can only be
		// appended after signing.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// 支付宝的支付调用必须在子线程中
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is posted rather than handled here because this runs off the main
				// thread.
				String result = new PayTask(PayDemoActivity.this).pay(payInfo, true);
				Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/** 创建订单信息 */
	private String getOrderInfo() {
		// Every value is wrapped in double quotes and joined with '&'. out_trade_no is the order
		// name, subject and body are both the memo, total_fee is the yuan price and notify_url is
		// the http field; the remaining fields are fixed.
		return "partner=\"" + order.getPARTNER() + "\"" + "&seller_id=\"" + order.getSELLER() + "\""
				+ "&out_trade_no=\"" + order.getName() + "\"" + "&subject=\"" + order.getMemo() + "\""
				+ "&body=\"" + order.getMemo() + "\"" + "&total_fee=\"" + order.getPrice() + "\""
				+ "&notify_url=\"" + order.getHttp() + "\"" + "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
	}

	/** RSA签名; null when the key cannot be used. */
	private static String sign(String content, String privateKey) {
		try {
			// Any exception (bad Base64, a key that is not PKCS#8 RSA, an unknown algorithm) is
			// caught below and turns into null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line so it stays a single field value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The value of key in a result such as resultStatus={9000};memo={};result={}. */
	private static String getValue(String result, String key) {
		// Example: splitting "resultStatus={9000};memo={};result={}" on ';' yields
		// "resultStatus={9000}", which starts with "resultStatus={" and ends with '}'.
		// substring(12 + 2, length - 1) then gives "9000".
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={") && part.endsWith("}")) {
				return part.substring(key.length() + 2, part.length() - 1);
			}
		}
		// Returned when no part matches the key, which the handler counts as a failed payment.
		return null;
	}
}
