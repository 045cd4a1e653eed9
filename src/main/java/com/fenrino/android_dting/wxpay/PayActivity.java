/*
 * Reads the order id, the kind index and the amount in fen from the launching intent and shows
 * them. The pay button hands the IWXAPI created in onCreate a PayReq that carries only that id as
 * prepayId. The screen closes on back, or once sendReq returns true; otherwise it toasts and stays
 * open.
 */
package com.fenrino.android_dting.wxpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrino.android_dting.BaseActivity;
import com.fenrino.android_dting.R;
import com.fenrino.android_dting.util.TLUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: pays the server's order "result" of kind "type" (0 充值, 1 订单, 2 会员, 3 置顶) for
 * "money" fen through WeChat.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Indexed by the "type" extra parsed as an int, so only "0" to "3" select a label.
	 */
	private String[] types = { "充值", "订单", "会员", "置顶" };
	private String result;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		api = WXAPIFactory.createWXAPI(this);
		result = getIntent().getStringExtra("result");
		String type = getIntent().getStringExtra("type");
		String money = getIntent().getStringExtra("money");
		((TextView) findViewById(R.id.tv_title)).setText("微信支付");
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.product_subject)).setText(types[Integer.parseInt(type)]);
		((TextView) findViewById(R.id.product_order)).setText("订单号：" + result);
		((TextView) findViewById(R.id.product_price)).setText(String.format("%.2f元", Long.parseLong(money) / 100.0));
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.pay:
			PayReq req = new PayReq();
			req.prepayId = result;
			// Only sendReq's return value is checked; the payment outcome is never observed on
			// this screen.
			if (api.sendReq(req)) {
				finish();
			} else {
				TLUtil.showToast(this, "微信支付失败，订单未支付");
			}
			break;
		default:
			break;
		}
	}
}
