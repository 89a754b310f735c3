/*
 * Holds one pickable cleaning item: its name, price and field code as strings, plus a selection
 * flag that stays false until setFlag is called.
 */
package com.velneza.easiuweb.cla;

/**
 * A cleaning item the user can pick (UidParser.getCleanData).
 */
public class CleanItem {

	String name;
	boolean flag;// 是否选中
	String price;
	String fieldcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFieldcode() {
		return fieldcode;
	}

	public void setFieldcode(String fieldcode) {
		this.fieldcode = fieldcode;
	}

}
