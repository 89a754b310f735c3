package com.velneza.easiuweb.cla;

/**
 * Three public boolean settings, each with a getter and setter; as Java fields they all start
 * false until set.
 */
public class SetMess {
	public boolean tuisong;

	public boolean isTuisong() {
		return tuisong;
	}

	public void setTuisong(boolean tuisong) {
		this.tuisong = tuisong;
	}

	public boolean isTishi() {
		return tishi;
	}

	public void setTishi(boolean tishi) {
		this.tishi = tishi;
	}

	public boolean isZhendong() {
		return zhendong;
	}

	public void setZhendong(boolean zhendong) {
		this.zhendong = zhendong;
	}

	public boolean tishi;
	public boolean zhendong;
}
