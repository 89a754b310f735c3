/*
 * One selectable entry inside a card, kept entirely as strings; ListViewAdapter parses tc and
 * selecttc with Integer.parseInt, so both must hold integer text.
 */
package com.velneza.easiuweb.cla;

public class CardItem {
	public String name;// 卡名称
	public String fieldcode;// 创建这个卡的标号
	public String tc;// 套餐数量
	/**
	 * Starts at "0"; ListViewAdapter writes "0" when a row half collapses and "1" when it expands.
	 */
	public String selecttc = "0";// 选择的套餐数
	public String ztc;// 总套餐

	public String getSelecttc() {
		return selecttc;
	}

	public void setSelecttc(String selecttc) {
		this.selecttc = selecttc;
	}

	public String getZtc() {
		return ztc;
	}

	public void setZtc(String ztc) {
		this.ztc = ztc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFieldcode() {
		return fieldcode;
	}

	public void setFieldcode(String fieldcode) {
		this.fieldcode = fieldcode;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

}
