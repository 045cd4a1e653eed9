package com.fenrino.android_dting.zfb;

import java.io.Serializable;

/**
 * 支付宝订单: the merchant settings, the notify address, the server's order id (name), the
 * subject (memo) and the price in yuan, handed to PayDemoActivity as the extra "order".
 */
public class ZFBOrder implements Serializable {

	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String RSA_PUBLIC;
	private String http;
	private String name;
	private String memo;
	private String price;

	public String getPARTNER() {
		return PARTNER;
	}

	public void setPARTNER(String PARTNER) {
		this.PARTNER = PARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public void setSELLER(String SELLER) {
		this.SELLER = SELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String RSA_PRIVATE) {
		this.RSA_PRIVATE = RSA_PRIVATE;
	}

	public void setRSA_PUBLIC(String RSA_PUBLIC) {
		this.RSA_PUBLIC = RSA_PUBLIC;
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
