/*
 * Holds one order as received: ids, status codes and titles, times, payment and booking markers,
 * contact details, prices, the coupon amount and the item lines. Almost all of these are strings,
 * and anything numeric has to be parsed by whoever reads it.
 */
package com.velneza.easiuweb.cla;

import java.util.List;

/**
 * An order from the "orders" array of the order list reply (UidParser.getOrder).
 * date and orderdate hold Unix seconds as strings.
 */
public class MyOrder {

	String orderid;
	String stsid;// 订单状态编号
	String sts;
	String title;
	String date;
	String orderdate;
	String dianping;// "no" 或点评内容
	/**
	 * Markers such as dianping, payfangshi, paysts and yuyue are plain strings, not enums; a value
	 * other than those noted in the field comments is stored unchanged.
	 */
	String payfangshi;// "yufu" 预付
	String paysts;// "wfk" 未付款
	String paystsitle;
	String changest;
	String name;
	String mobile;
	String dizhi;
	String yuyue;// "gjk" 管家卡预约
	String jiage;
	String jine;// 优惠券总金额
	String code;
	String vename;
	String venumber;
	/**
	 * Null until setXmlist is called; the given list object is kept, not copied.
	 */
	List<xmitem> xmlist;// 订单项目

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getStsid() {
		return stsid;
	}

	public void setStsid(String stsid) {
		this.stsid = stsid;
	}

	public void setSts(String sts) {
		this.sts = sts;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrderdate() {
		return orderdate;
	}

	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}

	public String getDianping() {
		return dianping;
	}

	public void setDianping(String dianping) {
		this.dianping = dianping;
	}

	public String getPayfangshi() {
		return payfangshi;
	}

	public void setPayfangshi(String payfangshi) {
		this.payfangshi = payfangshi;
	}

	public String getPaysts() {
		return paysts;
	}

	public void setPaysts(String paysts) {
		this.paysts = paysts;
	}

	/**
	 * This setter's name starts with a lower-case p, unlike the others, so a search for
	 * setPaystsitle will not find it.
	 */
	public void setpaystsitle(String paystsitle) {
		this.paystsitle = paystsitle;
	}

	public String getChangest() {
		return changest;
	}

	public void setChangest(String changest) {
		this.changest = changest;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDizhi() {
		return dizhi;
	}

	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}

	public String getYuyue() {
		return yuyue;
	}

	public void setYuyue(String yuyue) {
		this.yuyue = yuyue;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getJine() {
		return jine;
	}

	public void setJine(String jine) {
		this.jine = jine;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVename() {
		return vename;
	}

	public void setVename(String vename) {
		this.vename = vename;
	}

	public String getVenumber() {
		return venumber;
	}

	public void setVenumber(String venumber) {
		this.venumber = venumber;
	}

	public List<xmitem> getXmlist() {
		return xmlist;
	}

	public void setXmlist(List<xmitem> xmlist) {
		this.xmlist = xmlist;
	}

}
