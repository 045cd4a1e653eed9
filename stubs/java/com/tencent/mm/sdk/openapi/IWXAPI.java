/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves:
 * the app's handle on WeChat. Billing is not rebuilt; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** Hands the request to WeChat; false when it could not be sent. */
	boolean sendReq(PayReq req);
}
