/*
 * Holds one contact row's name, address and phone strings and a flag that is false until setFlag
 * is called; it has setters only.
 */
package com.velneza.easiuweb.cla;

/**
 * A contact row (PhoneListActivity.initData).
 */
public class People {

	String name;
	String address;
	String phone;
	boolean flag;

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
