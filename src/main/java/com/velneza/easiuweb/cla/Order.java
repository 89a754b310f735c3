/*
 * Bean with three string fields and a boolean flag, all package-private and exposed through
 * getters and setters; the flag is declared after its accessors but behaves like the other fields.
 */
package com.velneza.easiuweb.cla;

public class Order {
	String progect;
	String goTime;
	String nowTime;

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	boolean flag;

	public String getProgect() {
		return progect;
	}

	public void setProgect(String progect) {
		this.progect = progect;
	}

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}
}
