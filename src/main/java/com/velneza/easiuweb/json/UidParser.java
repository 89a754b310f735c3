/*
 * Turns JSON response strings from the server into plain strings, lists and model objects, and
 * turns server error codes into toast messages. Every method is static and keeps no state, so the
 * methods can be called in any order. Each parser builds a fresh org.json JSONObject from its
 * argument. On JSONException a parser prints the stack trace and returns what it had built so far
 * instead of throwing: null or "" for the scalar getters, a partly filled object, or a list
 * holding only the entries completed before the failure. showMessage is the one method with side
 * effects. It reads errcode through getCode, may rewrite the userinfo shared preferences, and
 * picks its messages from a table chosen by the caller's flag.
 */
package com.velneza.easiuweb.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.velneza.easiuweb.cla.Address;
import com.velneza.easiuweb.cla.Card;
import com.velneza.easiuweb.cla.CardItem;
import com.velneza.easiuweb.cla.Clean;
import com.velneza.easiuweb.cla.CleanItem;
import com.velneza.easiuweb.cla.Coupon;
import com.velneza.easiuweb.cla.LoginMessage;
import com.velneza.easiuweb.cla.MyCard;
import com.velneza.easiuweb.cla.MyOrder;
import com.velneza.easiuweb.cla.SetMess;
import com.velneza.easiuweb.cla.xmitem;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static helpers live here; there are no fields, so nothing is shared between calls.
 */
public class UidParser {
	/**
	 * Reads the top-level uid key; returns null if the text is not a JSON object or has no uid.
	 */
	public static String getUid(String rejson) {
		String uid = null;
		try {
			JSONObject jsonObject = new JSONObject(rejson);
			uid = jsonObject.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * Same pattern as getUid for the top-level status key, with null on any parse failure.
	 */
	public static String getStatus(String rejson) {
		String status = null;
		try {
			JSONObject jsonObject = new JSONObject(rejson);
			status = jsonObject.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * The server's error code sits under errcode, not code; showMessage gets its code only through
	 * this method.
	 */
	public static String getCode(String rejson) {
		String code = null;
		try {
			JSONObject jsonObject = new JSONObject(rejson);
			code = jsonObject.getString("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Reports a failed request to the user. A null result gives a short timeout toast through
	 * ToastUtil. The literal string "error" gives a longer timeout toast that asks the user to
	 * check the network. Any other text is parsed for errcode and matched against the table for
	 * flag, so one code can mean different things: 502 is "user exists" under flag 1 but "old
	 * password wrong" under flag 2. A flag with no case shows nothing.
	 */
	public static void showMessage(String result, final Context con, int flag) {
		// userinfo is opened in private mode; only the 501 branch below writes to it.
		SharedPreferences userinfo = con.getSharedPreferences("userinfo",
				con.MODE_PRIVATE);
		SharedPreferences.Editor dEditor = userinfo.edit();
		if (result != null) {

			if (!result.equals("error")) {

				String code = UidParser.getCode(result);

				// Logs every parsed code under the toast tag before any branch runs.
				LogUitl.sysLog("toast", code);

				// 501 is checked before the flag switch, so it is handled the same way for every
				// caller. It marks the user logged out, replaces the stored phone number with the
				// not-logged-in text, and shows the expired-session toast. commit() writes
				// synchronously, so a later read of userinfo already sees the logout.
				if (code.equals("501")) {
					dEditor.putBoolean("islogin", false);
					dEditor.putString("phoneNum", "未登录");
					dEditor.commit();

					Toast.makeText(con, "用户未登录或已过期", Toast.LENGTH_LONG).show();
				} else {

					// In cases built from plain if statements, a code that no branch lists falls
					// through to break and the user sees no toast.
					switch (flag) {
					case 9:
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						break;
					case 1:
						if (code.equals("502")) {

							Toast.makeText(con, "用户已存在", Toast.LENGTH_LONG)
									.show();
						}
						break;
					case 2:
						if (code.equals("502")) {

							Toast.makeText(con, "原密码错误", Toast.LENGTH_LONG)
									.show();
						} else if (code.equals("501")) {
							Toast.makeText(con, "账户未登录或者已超时",
									Toast.LENGTH_LONG).show();
						}
						break;

					case 3:
						if (code.equals("501")) {
							Toast.makeText(con, "账户未登录或者已超时",
									Toast.LENGTH_LONG).show();

						}
						if (code.equals("601")) {

							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						break;
					// Flag 4 has the widest table: 500, 502 to 504, 601 to 604, 801 and 900 each
					// get their own message.
					case 4:
						if (code.equals("500")) {
							Toast.makeText(con, "用户名包含特殊字符",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "用户账户不存在", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("503")) {
							Toast.makeText(con, "用户账户与邮箱未绑定",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("504")) {
							Toast.makeText(con, "用户账户未绑定任何邮箱",
									Toast.LENGTH_LONG).show();

						}
						if (code.equals("601")) {
							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("602")) {

							Toast.makeText(con, "邮箱地址格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("603")) {

							Toast.makeText(con, "手机号码未绑定任何账户",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("604")) {

							Toast.makeText(con, "验证码输入错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("801")) {

							Toast.makeText(con, "两次输入的密码不相符",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						break;
					case 8: // 获取我的优惠券列表
						if (code.equals("501")) {
							Toast.makeText(con, "账户未登录或者已超时",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("601")) {

							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "此用户没有可用的优惠券",
									Toast.LENGTH_LONG).show();
						}
						break;
					case 7: // 获取我的管家卡列表
						if (code.equals("501")) {
							Toast.makeText(con, "账户未登录或者已超时",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("601")) {

							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "账户没有激活任何管家卡",
									Toast.LENGTH_LONG).show();
						}
						break;
					case 10:
						if (code.equals("502")) {
							Toast.makeText(con, "用户账户不存在", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("500")) {
							Toast.makeText(con, "用户名包含特殊字符",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("601")) {

							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "账户没有激活任何管家卡",
									Toast.LENGTH_LONG).show();
						}
						break;
					// Login is one of the few cases with a catch-all: any code other than 900,
					// 500, 502 or 503 still gets the generic login-failed toast, so errcode 601
					// shows that text.
					case 11:// 登录
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						} else if (code.equals("500")) {
							Toast.makeText(con, "用户被禁用/被屏蔽",
									Toast.LENGTH_LONG).show();
						} else if (code.equals("502")) {
							Toast.makeText(con, "密码错误", Toast.LENGTH_LONG)
									.show();
						} else if (code.equals("503")) {
							Toast.makeText(con, "用户名含特殊字符",
									Toast.LENGTH_LONG).show();
						} else {

							Toast.makeText(con, "登录失败", Toast.LENGTH_LONG)
									.show();
						}
						break;
					// Flags 12, 14 and 15 report only 900, the internal-error message; every other
					// code stays silent for them.
					case 12:
						if (code.equals("900")) {

							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						break;
					case 13://绑定手机号
						if (code.equals("900")) {
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG)
									.show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "手机号已绑定其它账号",
									Toast.LENGTH_LONG).show();
						}
						break;
					// Flag 0 ignores the code and always shows the generic failed-to-fetch-data
					// toast.
					case 0:
						Toast.makeText(con, "获取数据失败", Toast.LENGTH_LONG).show();
						break;
					case 14:
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					case 15:
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					// Flag 16 gives separate messages for an unknown card number (502), a wrong
					// card password (503) and a card that is already active (504).
					case 16://绑定管家卡
						if (code.equals("501")) {
							Toast.makeText(con, "账户未登录或已超时",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("502")) {
							Toast.makeText(con, "管家卡号码不存在",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("503")) {
							Toast.makeText(con, "管家卡密码错误",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("504")) {
							Toast.makeText(con, "管家卡已经被激活",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("601")) {
							Toast.makeText(con, "数据格式错误",
									Toast.LENGTH_LONG).show();
						}
						if (code.equals("900")) {
							Toast.makeText(con, "内部错误",
									Toast.LENGTH_LONG).show();
						}
						break;
					case 17:
						if(code.equals("502")){
						Toast.makeText(con, "支付的订单不存在", Toast.LENGTH_LONG).show();
						}
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或者已超时", Toast.LENGTH_LONG).show();
						}
						if(code.equals("601")){
							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG).show();
						}
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					case 18:
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或已超时", Toast.LENGTH_LONG).show();
						}
						break;
					case 19:
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或已超时", Toast.LENGTH_LONG).show();
						}
						if(code.equals("502")){
							Toast.makeText(con, "支付的订单不存在", Toast.LENGTH_LONG).show();
						}
						if(code.equals("601")){
							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG).show();
						}
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					case 20:
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或已超时", Toast.LENGTH_LONG).show();
						}
						if(code.equals("502")){
							Toast.makeText(con, "系统中不存在所选项目", Toast.LENGTH_LONG).show();
						}
						if(code.equals("503")){
							Toast.makeText(con, "项目选择台次超过管家卡能够使用次数", Toast.LENGTH_LONG).show();
						}
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					case 21://查询订单
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或已超时", Toast.LENGTH_LONG).show();
						}
						if(code.equals("502")){
							Toast.makeText(con, "此账户没有订单", Toast.LENGTH_LONG).show();
						}
						if(code.equals("601")){
							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG).show();
						}
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
						}
						break;
					// Registration returns right after the first matching toast, so the generic
					// registration-failed toast at the end shows only for codes not listed, such
					// as 601.
					case 22://注册	
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
							return;
						}
						
						if(code.equals("502")){
							Toast.makeText(con, "用户名已经存在", Toast.LENGTH_LONG).show();
							return;
						}
							
							if(code.equals("500")){
								Toast.makeText(con, "用户名包含特殊字符", Toast.LENGTH_LONG).show();
								return;
							}
							
							if(code.equals("602")){
								Toast.makeText(con, "邮箱地址格式错误", Toast.LENGTH_LONG).show();
								return;
							}
								
								if(code.equals("603")){
									Toast.makeText(con, "输入的邀请码不存在", Toast.LENGTH_LONG).show();
									return;
								}
								
								if(code.equals("604")){
									Toast.makeText(con, "邮箱已经被注册", Toast.LENGTH_LONG).show();
									return;
								}
									
									Toast.makeText(con, "注册失败", Toast.LENGTH_LONG).show();
						
						
						
						break;
					// Each match returns at once; a code not listed here reaches break with no
					// toast and no generic fallback.
					case 23://修改密码
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
							return;
						}
						if(code.equals("502")){
							Toast.makeText(con, "原密码错误", Toast.LENGTH_LONG).show();
							return;
						}
						if(code.equals("501")){
							Toast.makeText(con, "用户未登录或已超时", Toast.LENGTH_LONG).show();
							return;
						}
						break;
					case 24:
						if(code.equals("501")){
							Toast.makeText(con, "账户未登录或已超时", Toast.LENGTH_LONG).show();
							return;
						}
						if(code.equals("502")){
							Toast.makeText(con, "系统中不存在所选项目", Toast.LENGTH_LONG).show();
							return;
						}
						if(code.equals("601")){
							Toast.makeText(con, "数据格式错误", Toast.LENGTH_LONG).show();
							return;
						}
						if(code.equals("900")){
							Toast.makeText(con, "内部错误", Toast.LENGTH_LONG).show();
							return;
						}
						break;
					default:
						break;
				  }
				}
			} else {

				// Reached only when the caller passes the literal string "error" instead of a
				// response body.
				Toast.makeText(con, "连接超时，请检查网络状况", Toast.LENGTH_LONG).show();
			}
		} else {
			// A null result is reported with shorter text and through ToastUtil rather than Toast
			// directly.
			ToastUtil.showToast("连接超时", con);
		}
	}

	/**
	 * Copies four string fields from the nested account object, in the order is_phone, name, uid,
	 * phone. A missing key stops the copy, so that field and all later ones keep whatever
	 * LoginMessage starts with. The message object is returned in every case, never null.
	 */
	public static LoginMessage getMess(String jsonMess) {
		LoginMessage message = new LoginMessage();
		try {
			JSONObject jsonObject = new JSONObject(jsonMess);
			JSONObject jsonObject2 = jsonObject.getJSONObject("account");
			message.setIsPhone(jsonObject2.getString("is_phone"));
			message.setName(jsonObject2.getString("name"));
			message.setUid(jsonObject2.getString("uid"));
			message.setPhone(jsonObject2.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;
	}

	/**
	 * tuisong is read from the top level, while tishi and zhendong come from the nested setinfo
	 * object. setinfo is looked up first, so if it is missing none of the three setters run.
	 */
	public static SetMess getSetMess(String json) {
		SetMess mess = new SetMess();
		JSONObject jsonitem;
		try {
			jsonitem = new JSONObject(json);
			JSONObject bean=jsonitem.getJSONObject("setinfo");
			mess.setTuisong(jsonitem.getBoolean("tuisong"));
			
			mess.setTishi(bean.getBoolean("tishi"));
			mess.setZhendong(bean.getBoolean("zhendong"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mess;
	}

	/**
	 * Builds one Card per element of the cards array, with that card's infolist entries as
	 * CardItem objects. A missing key in any card or item ends the whole parse. The card being
	 * built at that moment is lost, because it is added to the list only after its infolist loop
	 * finishes.
	 */
	public static List<Card> getInfoList(String req) {

		List<Card> cardList = new ArrayList<Card>();

		try {
			JSONObject jsonObject = new JSONObject(req);
			JSONArray array = jsonObject.getJSONArray("cards");
			for (int i = 0; i < array.length(); i++) {
				Card info = new Card();
				JSONObject object = array.getJSONObject(i);
				info.setJg(object.getString("jg"));
				info.setMaccode(object.getString("maccode"));
				info.setName(object.getString("name"));
				info.setYh(object.getString("yh"));
				JSONArray listArray = object.getJSONArray("infolist");
				List<CardItem> itemList = new ArrayList<CardItem>();
				for (int j = 0; j < listArray.length(); j++) {
					CardItem item = new CardItem();
					JSONObject listObject = listArray.getJSONObject(j);
					item.setFieldcode(listObject.getString("fieldcode"));
					item.setName(listObject.getString("name"));
					item.setTc(listObject.getString("tc"));
					itemList.add(item);
				}
				info.setInfolist(itemList);
				cardList.add(info);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("json", e.getMessage());
			e.printStackTrace();
		}

		// Logs the final count; after an exception this shows how many cards were completed.
		LogUitl.sysLog("json", cardList.size() + "");

		return cardList;
	}

	/**
	 * Maps each contactinfo entry to an Address: the server key dizhi feeds setAddress and mobile
	 * feeds setMobil. Every value, including moren, stays a string.
	 */
	public static List<Address> getPhoneList(String req) {

		List<Address> contactList = new ArrayList<Address>();

		try {
			JSONObject object = new JSONObject(req);
			JSONArray array = object.getJSONArray("contactinfo");
			for (int i = 0; i < array.length(); i++) {
				JSONObject bean = array.getJSONObject(i);
				Address mess = new Address();
				mess.setCid(bean.getString("cid"));
				mess.setAddress(bean.getString("dizhi"));
				mess.setName(bean.getString("name"));
				mess.setMobil(bean.getString("mobile"));
				mess.setMoren(bean.getString("moren"));
				contactList.add(mess);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactList;

	}

	/**
	 * Builds one Clean per xminfo entry. The server's tc is used only to set the flag; the stored
	 * tc is not taken from the server.
	 */
	public static List<Clean> getClean(String data) {
		List<Clean> cleanList = new ArrayList<Clean>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			JSONArray array = jsonObject.getJSONArray("xminfo");

			for (int i = 0; i < array.length(); i++) {
				Clean clean = new Clean();
				JSONObject object = array.getJSONObject(i);
				clean.setFieldcode(object.getString("fieldcode"));
				clean.setJg(object.getString("jg"));
				clean.setName(object.getString("name"));
				// The count always starts at "0", whatever the server sent.
				clean.setTc("0");
				clean.setYh(object.getString("yh"));
				// Only the exact text "0" clears the flag: tc "2" gives flag true and tc "0" gives
				// flag false, with the stored tc "0" in both cases.
				if (object.getString("tc").equals("0")) {
					clean.setFlag(false);
				} else {
					clean.setFlag(true);
				}
				cleanList.add(clean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUitl.sysLog("jsonclean", cleanList.size() + "");
		return cleanList;
	}

	/**
	 * Returns "" rather than null when parsing fails or cardnum is absent, unlike getUid and
	 * getStatus.
	 */
	public static String getCardNum(String json) {
		String cardnum = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			cardnum = jsonObject.getString("cardnum");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cardnum;
	}

	/**
	 * Reads type from the nested card object; returns "" if either the card object or its type key
	 * is missing.
	 */
	public static String getCardType(String json) {
		String cardname = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			JSONObject jsonObject2 = jsonObject.getJSONObject("card");
			cardname = jsonObject2.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return cardname;
	}

	/**
	 * Unlike the other list parsers, this one returns an empty list for null or "" input without
	 * trying to parse. Each xminfo entry becomes an unselected CleanItem whose price comes from
	 * jg.
	 */
	public static List<CleanItem> getCleanData(String json) {
		List<CleanItem> cleanDataList = new ArrayList<CleanItem>();
		JSONObject jsonObject;
		if (json == null || json.equals("")) {
			return cleanDataList;
		} else {
			try {
				jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.getJSONArray("xminfo");
				for (int i = 0; i < array.length(); i++) {
					JSONObject bean = array.getJSONObject(i);
					CleanItem item = new CleanItem();
					item.setName(bean.getString("name"));
					item.setFlag(false);
					item.setPrice(bean.getString("jg"));
					item.setFieldcode(bean.getString("fieldcode"));
					cleanDataList.add(item);
					// Logs the running size once per added item, so the last line logged shows how
					// far the loop got.
					LogUitl.sysLog("cleanlist", cleanDataList.size() + "");
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return cleanDataList;
	}

	/**
	 * Expects the card array wrapped twice: an object under cards whose own cards key holds the
	 * array. For each card, every key of its xmlist object becomes a CardItem's field code, filled
	 * with that entry's name, tc and ztc. For example, {"a1":{"name":"n","tc":"1","ztc":"5"}}
	 * yields one item with fieldcode a1.
	 */
	public static List<MyCard> getMyCard(String json) {
		List<MyCard> myCardList = new ArrayList<MyCard>();
		JSONObject jsonObject;
		try {
			LogUitl.sysLog("mycard", "1111");
			jsonObject = new JSONObject(json);
			JSONObject jsoni = jsonObject.getJSONObject("cards");
			JSONArray array = jsoni.getJSONArray("cards");
			for (int i = 0; i < array.length(); i++) {
				LogUitl.sysLog("mycard", "222");
				List<CardItem> itemList = new ArrayList<CardItem>();
				MyCard myCard = new MyCard();
				JSONObject object = array.getJSONObject(i);
				myCard.setName(object.getString("name"));
				myCard.setCardtype(object.getString("cardtype"));
				myCard.setCardnumber(object.getString("cardnumber"));
				myCard.setCardphone(object.getString("cardphone"));
				myCard.setCardname(object.getString("cardname"));
				myCard.setCarddizhi(object.getString("carddizhi"));
				myCard.setCardjg(object.getString("cardjg"));

				String ff = object.getString("cardtype");
				LogUitl.sysLog("xlist", "1" + ff + "2");
				// xmlist is first read as text so its raw form can be compared with "[]"; calling
				// getJSONObject on an array would throw and end the whole parse.
				String b = object.getString("xmlist");
				// an empty xmlist comes as an array, otherwise it is an object keyed by field code
				if (!b.equals("[]")) {
					JSONObject xmlist = object.getJSONObject("xmlist");
					Iterator it = xmlist.keys();
					LogUitl.sysLog("mycard", "3333");
					while (it.hasNext()) {
						LogUitl.sysLog("mycard", "itera");
						CardItem item = new CardItem();
						String key = (String) it.next();
						JSONObject boy = xmlist.getJSONObject(key);
						item.setFieldcode(key);
						item.setName(boy.getString("name"));
						item.setTc(boy.getString("tc"));
						item.setZtc(boy.getString("ztc"));
						itemList.add(item);
					}
				}
				myCard.setItems(itemList);
				myCardList.add(myCard);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUitl.sysLog("exception", e.getMessage().toString());
		}
		return myCardList;
	}

	/**
	 * Coupon fields, including the amount jine and both dates, are kept as the server's strings
	 * with no conversion.
	 */
	public static List<Coupon> getCoupons(String json) {
		List<Coupon> couponList=new ArrayList<Coupon>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			JSONArray array=jsonObject.getJSONArray("coupons");
			for(int i=0;i<array.length();i++){
				Coupon coupon=new Coupon();
				JSONObject object=array.getJSONObject(i);
				coupon.setCode(object.getString("code"));
				coupon.setIsvalidity(object.getString("isvalidity"));
				coupon.setJine(object.getString("jine"));
				coupon.setStartdate(object.getString("startdate"));
				coupon.setEnddate(object.getString("enddate"));
				couponList.add(coupon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return couponList;
	}

	/**
	 * Builds a MyOrder for each entry in orders, with its xmlist items and a coupon total. The
	 * server's date key goes to setOrderdate and orderdate goes to setDate, and the text "null" in
	 * either becomes "0". paysts feeds both setPaysts and setpaystsitle.
	 */
	public static List<MyOrder> getOrder(String rejson) {
		List<MyOrder> orderList=new ArrayList<MyOrder>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rejson);
			JSONArray array=jsonObject.getJSONArray("orders");
			for(int i=0;i<array.length();i++){
				List<xmitem> xlist=new ArrayList<xmitem>();
				MyOrder order=new MyOrder();
				JSONObject object=array.getJSONObject(i);
				order.setTitle(object.getString("title"));
			
				if(object.getString("date").equals(null)||object.getString("date").equals("null")){
					order.setOrderdate("0");
				}else{
					order.setOrderdate(object.getString("date"));
				}
				order.setSts(object.getString("sts"));
			
				if(object.getString("orderdate").equals(null)||object.getString("orderdate").equals("null")){
					order.setDate("0");
				}else{
					order.setDate(object.getString("orderdate"));
				}
				
				order.setDianping(object.getString("dianping"));
				order.setOrderid(object.getString("orderid"));
				order.setPayfangshi(object.getString("payfangshi"));
				order.setVename(object.getString("vename"));
				order.setPaysts(object.getString("paysts"));
				order.setChangest(object.getString("changest"));
				order.setStsid(object.getString("stsid"));
				order.setName(object.getString("name"));
				order.setMobile(object.getString("mobile"));
				order.setDizhi(object.getString("dizhi"));
				order.setYuyue(object.getString("yuyue"));
				order.setJiage(object.getString("jiage"));
				order.setpaystsitle(object.getString("paysts"));
				order.setVenumber(object.getString("venumber"));
				
				// Here xmlist must be an array of objects with name and tc; anything else throws
				// and ends parsing for this order and all later ones.
				JSONArray array2=object.getJSONArray("xmlist");
				
				for(int m=0;m<array2.length();m++){
					xmitem item=new xmitem();
					JSONObject object2=array2.getJSONObject(m);
					item.setName(object2.getString("name"));
					item.setTc(object2.getString("tc"));
					xlist.add(item);
				
				}
				JSONObject object2=object.getJSONObject("coupon");
				// The coupon code is read as text first so an empty value can be told apart before
				// it is read as nested arrays.
				String tyt=object2.getString("code");
				int count=0;
				// sum the amounts of all coupons applied to the order
				if(!tyt.equals("[ ]")){
						JSONArray array3=object2.getJSONArray("code");
					for(int jj=0;jj<array3.length();jj++){
							JSONArray array4=array3.getJSONArray(jj);
							// Each inner array's second element goes through Utils.getMoneyDingdan
							// and is parsed as an int. For example, results "5" and "3" give jine
							// "8". An inner array with fewer than two elements throws
							// JSONException and ends the parse.
							count+=Integer.parseInt(Utils.getMoneyDingdan(array4.getString(1)));
					 }
					 order.setJine(count+"");
				}else{
					order.setJine("0");
				}
				
						// The order is added only after every step above succeeded; code is always
						// set to "".
						order.setCode("");
						order.setXmlist(xlist);
						orderList.add(order);
				}
			
			
			
		} catch (JSONException e) {
			LogUitl.sysLog("mycard",e.getMessage());
			e.printStackTrace();
		}
		
		return orderList;
	}

	/**
	 * Joins the list entries as "date:body", with each date reformatted by Utils.getYYSJ. For
	 * example, two entries give "d1:b1\nd2:b2". An empty list or a failure before the first entry
	 * gives "", and a later failure keeps the text built so far.
	 */
	public static String getDianping(String json) {
		StringBuffer dianping=new StringBuffer();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			
		    JSONArray array=jsonObject.getJSONArray("list");
		    for(int i=0;i<array.length();i++){
		    	JSONObject item=array.getJSONObject(i);
		    	String date=Utils.getYYSJ(item.getString("date"));
		    	// The last entry gets no newline after it, so the text never ends in a blank line.
		    	if(i==array.length()-1){
		    		dianping.append(date+":"+item.getString("body"));
		    	}else{
		    		dianping.append(date+":"+item.getString("body")+"\n");
		    	}
		    }
		    
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dianping.toString();
	}

	/**
	 * Returns the top-level url key, or "" if the text cannot be parsed or has no url.
	 */
	public static String getUpdateUrl(String json) {
		String url="";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			url=jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Collects each banner entry's url in array order. An entry without url ends the loop, and the
	 * urls gathered before it are still returned.
	 */
	public static List<String> GetUrl(String rejson) {
		List<String> list=new ArrayList<String>();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(rejson);
			JSONArray array=jsonObject.getJSONArray("banner");
			for(int i=0;i<array.length();i++){
				JSONObject o=array.getJSONObject(i);
				String imgUrl=o.getString("url");
				list.add(imgUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
