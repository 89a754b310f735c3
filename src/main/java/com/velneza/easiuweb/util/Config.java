/*
 * Holds the app's constants: a base server address, endpoint paths that callers append to it,
 * local storage names and keys, and one HTTP status code. Every member is static, and all are
 * final except downloadDir. Paths ending in "?" or "=" expect the caller to append the query
 * string or value directly. For example, the mobile number goes right after URL_GETCODE.
 */
package com.velneza.easiuweb.util;

public class Config {
	/**
	 * Has no trailing slash, so a path starting with "/" can be appended to it directly.
	 */
	public static final String URL = "http://www.appserver.example";

	public static final String APP_NAME = "VELNEZA_WORKER";

	/**
	 * Resolves to "VelnezaWorker/db", the same folder name that downloadDir starts with.
	 */
	public static final String DB_PATH = "VelnezaWorker" + "/db";

	public static final String DB_NAME = "kehu.db";

	/**
	 * The name of a store for user information, followed by the key strings for its entries.
	 */
	public static final String SHARED_PRE_NAME = "userinfo";

	public static final String ShHARED_NAME = "uid";

	public static final String ShHARED_PHONE = "phoneNum";

	public static final String ShHARED_PASS = "password";

	public static final String IS_LOGIN = "islogin";

	public static final String IS_BIND = "isbind";

	public static final String REG_STRING = "/app/login/register";

	public static final String UPDATE = "/app/user/getvercode?";

	public static final String SHCODE = "/app/user/getinvcode?";

	public static final String SETTING = "/app/user/appsetinfo?";

	public static final String SET = "/app/user/appsetinfo";

	public static final String CARDINFO = "/app/cards/cardsinfo";

	public static final String BIND = "/app/user/bangding";

	public static final String FEEDBACK = "/app/user/feedback";

	public static final String URL_GETCODE = "/app/login/getsmscode?mobile=";

	public static final String URL_CHECK_USERNAME = "/a/validateusername";

	public static final String URL_LOGINRIGHT = "/app/login/user";

	public static final String URL_LOGIN = "/app/login/phone";

	public static final String URL_STATE = "/a/islogin";

	public static final String URL_REGISTER = "/g/register";

	/**
	 * This is the same path as URL_GET_POSITION.
	 */
	public static final String URL_GET_WORKERLOCATION = "/g/weizhi/get";

	/**
	 * Already carries a query parameter, so any further parameters must be joined with "&", not
	 * "?". URL_REPORT_POSITION is the same path without the parameter.
	 */
	public static final String URL_UP_LOCATION = "/g/weizhi/put?plat=android";

	public static final String URL_GONGDAN_LIST = "/g/gongdan/list";

	public static final String URL_GETINFO = "/g/get/profile";

	public static final String URL_MODI_WORK_STATUS = "/g/edit/zhuangtai";

	public static final String URL_MODI_PASSWORD = "/g/edit/pass";

	public static final String URL_GET_POSITION = "/g/weizhi/get";

	public static final String URL_GET_WEIXIU_POT = "/g/wxd/list";

	public static final String URL_MODIINFO = "/g/edit/profile";

	public static final String URL_MODIYINSI = "/g/edit/yinsi";

	public static final String URL_DOVISIT = "/g/wxd/shenhe/check";

	public static final String URL_EXITDOT = "/g/wxd/shenhe/quit";

	public static final String URL_GET_SHENHE_LIST = "/g/wxd/shenhe/list";

	public static final String URL_DEAL_GOGNDAN_STATU = "/g/gongdan/chuli";

	public static final String URL_REPORT_POSITION = "/g/weizhi/put";

	public static final String URL_JIEDAN_DONE = "/g/gongdan/jiedan";

	public static final String URL_GONGDAN_DETAIL = "/g/gongdan/detail";

	public static final String URL_GONGDAN_YIJIE = "/g/gongdan/list/jiedan";

	public static final String URL_CHECK_VERSION = "/app/check";

	public static final String FIELD = "/app/cards/fielddes?";

	public static final String ACCOUN = "/app/user/guinfo";

	public static final String MYCARD = "/app/cards/gusercards?";

	public static final String BUYCARD = "/app/cards/buycard";

	public static final String IMAGE = "/app/banner";

	public static final String PAYCARD = "/app/payment";

	public static final String FINDPASS = "/app/login/gpass";

	public static final String CARDALIVE = "/app/cards/active";

	public static final String CARDYUYUE = "/app/cards/cardyuyue";

	public static final String OEDER = "/app/ptqingxi/dxyuyue";

	public static final String QXLIST = "/app/ptqingxi/dxxmlist";

	public static final String DINGDAN = "/app/orders/getorders?";

	public static final String GETDIA = "app/orders/getdianping";

	/**
	 * Utils.getData compares the response code against this value and returns null for any other
	 * status.
	 */
	public static final int HTTP_OK = 200;

	/**
	 * Not final, so any code can change it at runtime.
	 */
	public static String downloadDir = "VelnezaWorker";

	public static final String GETPASS_PHONE = "getphonephone";

	public static final String CHANGEPASS = "/app/user/rspass";

	public static final String GCOUPON = "/app/user/gcoupons";

	public static final String DIANPING = "/app/orders/dianping";

	public static final String CARDSELECTNEX = "/app/cards/selsxcard";

	public static final String CARDSELECT = "/app/cards/gsxcard";

	public static final String GJIMAGE = "/app/gjkbanner";

	public static final int RETRIEVE_COUNT = 0;

	public static final String BINDPHONE = "bindphone";

	public static final String PHONELIST = "/app/user/contactinfo?";

	public static final String GETCITY = "/app/getcitys";

}
