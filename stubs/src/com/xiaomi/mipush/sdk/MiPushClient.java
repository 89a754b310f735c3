package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi push client (not served by any registry). There is no push server here:
 * it keeps this device's registration and alias, which a delivered message is addressed by.
 * getRegId and getAllAlias (as in the SDK) are there for tests, to read the registration and alias.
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

	public static List<String> getAllAlias(Context context) {
		List<String> all = new ArrayList<String>();
		if (alias != null) {
			all.add(alias);
		}
		return all;
	}
}
