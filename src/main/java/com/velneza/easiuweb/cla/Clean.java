/*
 * Plain holder for a name, a field code, a count, two more strings and a boolean flag; only flag
 * is public, so code outside this package reaches the other fields only through the accessors.
 */
package com.velneza.easiuweb.cla;

public class Clean {

	String name;
	String fieldcode;// 创建这个卡的标号
	String tc;// 套餐数量
	String jg;
	String yh;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean flag;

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

}
