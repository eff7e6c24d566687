/*
 * Carries one login identity from an outside account: openid, nickname, icon and type. They are
 * set together through the four-argument constructor or one by one through setters.
 */
package com.smart.core.cmsdata.model.v1_1;

public class OtherLogin {
	/**
	 * Fields are package-private, so classes in this package can read them without the getters.
	 */
	String openid;
	String nickname;
	String icon;
	String type;
	public OtherLogin(){}
	public OtherLogin(String openid,String nickname,String icon,String type){
		this.openid=openid;
		this.nickname=nickname;
		this.icon=icon;
		this.type=type;
	}
	/**
	 * The icon field is read and written through getIocn and setIocn.
	 */
	public String getIocn() {
		return icon;
	}
	public String getNickname() {
		return nickname;
	}
	public String getOpenid() {
		return openid;
	}
	public String getType() {
		return type;
	}
	public void setIocn(String iocn) {
		this.icon = iocn;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
