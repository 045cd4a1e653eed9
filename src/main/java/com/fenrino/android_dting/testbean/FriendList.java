package com.fenrino.android_dting.testbean;

/** A nearby user or chat friend, as "userList" of getAllFriendList gives it; mobile is the chat id. */
public class FriendList {

	private String userId;
	private String mobile;
	private String username;
	private String head;
	private String meno;
	private int zan;
	private int cai;
	private String juli;
	private int isowner;
	private int isrenter;
	private int sex;
	private String posx;
	private String posy;
	// 本地标记: 每人只能赞、踩一次
	private boolean bl_zan = true;
	private boolean bl_cai = true;

	public String getUserId() {
		return userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getMeno() {
		return meno;
	}

	public void setMeno(String meno) {
		this.meno = meno;
	}

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public int getCai() {
		return cai;
	}

	public void setCai(int cai) {
		this.cai = cai;
	}

	public String getJuli() {
		return juli;
	}

	public int getIsowner() {
		return isowner;
	}

	public int getIsrenter() {
		return isrenter;
	}

	public int getSex() {
		return sex;
	}

	public String getPosx() {
		return posx;
	}

	public String getPosy() {
		return posy;
	}

	public boolean getBl_zan() {
		return bl_zan;
	}

	public void setBl_zan(boolean bl_zan) {
		this.bl_zan = bl_zan;
	}

	public boolean getBl_cai() {
		return bl_cai;
	}

	public void setBl_cai(boolean bl_cai) {
		this.bl_cai = bl_cai;
	}
}
