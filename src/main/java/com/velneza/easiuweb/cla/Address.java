/*
 * Plain holder for one contact entry: an id, a name, an address, a mobile number and a default
 * marker. Each value is kept as the string received and is read or replaced through its getter and
 * setter pair.
 */
package com.velneza.easiuweb.cla;

/**
 * A contact from the "contactinfo" array (UidParser.getPhoneList).
 */
public class Address {

	String cid;
	String name;
	String address;// 地址
	String mobil;// 手机号
	String moren;// "yes" 默认联系方式

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobil() {
		return mobil;
	}

	public void setMobil(String mobil) {
		this.mobil = mobil;
	}

	public String getMoren() {
		return moren;
	}

	public void setMoren(String moren) {
		this.moren = moren;
	}

}
