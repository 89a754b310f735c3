package com.velneza.easiuweb.cla;

/**
 * A coupon from the "coupons" array (UidParser.getCoupons). startdate and enddate are Unix seconds.
 */
public class Coupon {

	String code;
	String isvalidity;// "yes" 可用
	String jine;// 金额
	String startdate;
	String enddate;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsvalidity() {
		return isvalidity;
	}

	public void setIsvalidity(String isvalidity) {
		this.isvalidity = isvalidity;
	}

	public String getJine() {
		return jine;
	}

	public void setJine(String jine) {
		this.jine = jine;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

}
