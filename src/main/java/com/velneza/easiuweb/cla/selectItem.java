package com.velneza.easiuweb.cla;

/**
 * Row of myadapter.SelectCarAdapter: a selected flag and a count.
 */
public class selectItem {

	boolean flag;
	String num;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
