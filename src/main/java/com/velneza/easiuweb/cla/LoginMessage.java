/*
 * Holds the logged-in account's details as received, all as strings: whether it is a phone-bound
 * account, the display name, the uid and the bound phone number.
 */
package com.velneza.easiuweb.cla;

/**
 * Account info from the "account" object (UidParser.getMess).
 */
public class LoginMessage {

	String isPhone;// "no" 账号用户
	String name;
	String uid;
	String phone;// 绑定的手机号

	public String getIsPhone() {
		return isPhone;
	}

	public void setIsPhone(String isPhone) {
		this.isPhone = isPhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
