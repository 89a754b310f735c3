/*
 * Maps the active connection to one of the int codes: NONE when nothing is active, WIFI for wifi,
 * and for mobile data CMNET or CMWAP chosen by the APN name in the network's extra info. Any other
 * connection type, such as ethernet, also gives NONE.
 */
package com.example.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	public static final int NONE = -1;
	public static final int WIFI = 1;
	public static final int CMWAP = 2;
	public static final int CMNET = 3;

	/**
	 * Type of the current network: -1 none, 1 wifi, 2 mobile wap, 3 mobile net (APN "cmnet").
	 */
	public static int getAPNType(Context context) {
		int netType = NONE;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Calling equalsIgnoreCase on the literal means a null extra info does not throw; it
			// falls through to CMWAP.
			if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}
}
