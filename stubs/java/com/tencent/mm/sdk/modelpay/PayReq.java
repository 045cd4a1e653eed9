/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which no registry serves: a
 * payment request for one prepaid order.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String prepayId;
}
