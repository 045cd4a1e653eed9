/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Billing is
 * not rebuilt: every payment answers unpaid, with result status 4000 (订单支付失败).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; answers the result as resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};memo={订单未支付};result={}";
	}
}
