package com.fenrino.android_dting.util;

/**
 * The server's addresses and the names of its endpoints. The host and port come from the settings
 * dting.host and dting.port (system properties), so the app talks to a server on this machine.
 */
public class Constans {

	public static final String HOST = System.getProperty("dting.host", "127.0.0.1");
	public static final String PORT = System.getProperty("dting.port", "18089");
	// 图片地址
	public static final String IMAGE_URL = "http://" + HOST + ":" + PORT;
	// 接口地址
	public static final String BASE_URL = IMAGE_URL + "/app/";

	// 支付宝: no key is made here
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	public static final String RSA_PUBLIC = "";

	public static final String LOGIN = "login";
	public static final String GETLETTERCODE = "getLetterCode";
	public static final String FINDBACKPASSWORD = "findBackPassword";
	public static final String GETAPPNEWSLIST = "getAppNewsList";
	public static final String GETAPPNEWSINFO = "getAppNewsInfo";
	public static final String getImageView = "getImageView";
	public static final String GETBANNERINFOLIST = "getBannerInfoList";
	public static final String ISBLACK = "isBlack";
	public static final String INVITE = "invite";
	public static final String GETUSERMAPTYPE = "getUserMapType";
	public static final String UPDATEMAPUSERTYPE = "updateMapUserType";
	public static final String QUERYAPPCOLLECTION = "queryAppCollection";
	public static final String APPCOLLECTION = "appCollection";
	public static final String APPHOUSELIST = "appHouseList";
	public static final String ADDAPPTOPUP = "addAppTopup";
	public static final String ADDFRIENDMEMO = "addFriendMemo";
	public static final String ADDHOUSECOMMENT = "addHouseComment";
	public static final String GETHOUSECOMMENTLIST = "getHouseCommentList";
	public static final String ADDMESSAGE = "addMessage";
	public static final String GETMESSAGELIST = "getMessageList";
	public static final String GetMessageId = "getMessageId";
	public static final String ADDPRODUCTCOMMENT = "addProductComment";
	public static final String GETPRODUCTCOMMENTLIST = "getProductCommentList";
	public static final String GETBALANCE = "getBalance";
	public static final String SIGN = "sign";
	public static final String queryQiandaoList = "queryQiandaoList";
	public static final String SUBMITHMIDDLEMANINFO = "submitMiddlemanInfo";
	public static final String SUBMITHOUSEREQUIRED = "submitHouseRequired";
	public static final String SUBMITHOUSESOURCE = "submitHouseSource";
}
