package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for the Xiaomi push SDK's logger hook (not served by any registry): the stand-in
 * client logs through the logger it is given.
 */
public class Logger {

	static LoggerInterface logger;

	public static void setLogger(Context context, LoggerInterface loggerInterface) {
		logger = loggerInterface;
	}
}
