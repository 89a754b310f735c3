package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push client (not served by any registry). There is no push server here:
 * it keeps this device's registration and alias, which a delivered message is addressed by.
 * getRegId (as in the SDK) is there for tests, to read whether the app is registered.
 */
public class MiPushClient {

	static String regId;
	static String alias;

	public static void registerPush(Context context, String appId, String appKey) {
		regId = context.getPackageName() + "/" + appId;
	}

	public static void unregisterPush(Context context) {
		regId = null;
	}

	public static String getRegId(Context context) {
		return regId;
	}

	public static void setAlias(Context context, String alias, String category) {
		MiPushClient.alias = alias;
	}
}
