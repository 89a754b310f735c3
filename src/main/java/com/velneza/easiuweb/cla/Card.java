/*
 * Plain data holder for a named card: four string fields and a list of CardItem entries, each
 * reachable directly through the public fields or through matching getters and setters.
 */
package com.velneza.easiuweb.cla;

import java.util.List;

public class Card {

	public String name;// 名称
	public String jg;
	public String yh;
	public String maccode;
	/**
	 * May be null until set; no list is created here.
	 */
	public List<CardItem> infolist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJg() {
		return jg;
	}

	public void setJg(String jg) {
		this.jg = jg;
	}

	public String getYh() {
		return yh;
	}

	public void setYh(String yh) {
		this.yh = yh;
	}

	public String getMaccode() {
		return maccode;
	}

	public void setMaccode(String maccode) {
		this.maccode = maccode;
	}

	public List<CardItem> getInfolist() {
		return infolist;
	}

	public void setInfolist(List<CardItem> infolist) {
		this.infolist = infolist;
	}

}
