package com.velneza.easiuweb.cla;

/**
 * One item line of an order (MyOrder.xmlist).
 */
public class xmitem {

	String name;
	String tc;// 台次

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

}
