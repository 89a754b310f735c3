/*
 * Holds one card as strings (name, type, number, phone, card name, carddizhi and cardjg) plus the
 * list of items on the card. Each value is read and replaced through a getter and setter pair.
 */
package com.velneza.easiuweb.cla;

import java.util.List;

/**
 * A card the user owns (UidParser.getMyCard).
 */
public class MyCard {

	String name;
	String cardtype;
	String cardnumber;
	String cardphone;
	String cardname;
	String carddizhi;
	String cardjg;
	/**
	 * Null until setItems is called. setItems keeps the caller's list object itself, so later
	 * changes to that list show through here.
	 */
	List<CardItem> items;// 卡内项目

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getCardphone() {
		return cardphone;
	}

	public void setCardphone(String cardphone) {
		this.cardphone = cardphone;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getCarddizhi() {
		return carddizhi;
	}

	public void setCarddizhi(String carddizhi) {
		this.carddizhi = carddizhi;
	}

	public String getCardjg() {
		return cardjg;
	}

	public void setCardjg(String cardjg) {
		this.cardjg = cardjg;
	}

	public List<CardItem> getItems() {
		return items;
	}

	public void setItems(List<CardItem> items) {
		this.items = items;
	}

}
