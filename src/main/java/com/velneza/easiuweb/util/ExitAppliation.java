/*
 * The process-wide Application object. On startup it initializes the image loader and registers
 * with Mi Push, but only in the app's main process. It also routes the push SDK's logs to Logcat
 * and creates one shared push message handler. It keeps a list of activities so that exit() can
 * finish them all at once. The static instance and handler are set in onCreate, so getInstance and
 * getHandler return the live objects only after startup.
 */
package com.velneza.easiuweb.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velneza.easiuweb.push.DemoMessageReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

public class ExitAppliation extends Application {
	public static final String TAG = "com.velneza.easiuweb";
	// 这里填的是APPID和APPKEY
	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	public static String NotifyContent=null;
	public static Context mContext;
	public static String title = null;
	public static boolean isLogin = false;
	/**
	 * Duplicates are allowed. Each added Activity stays referenced until exit() or clear() runs.
	 */
	public List<Activity> activityList = new ArrayList<Activity>();
	public static ExitAppliation instance;
	private static DemoMessageReceiver.DemoHandler handler = null;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		// NotifyContent is still null here unless it was assigned earlier, and sysLog skips null
		// text.
		LogUitl.sysLog("通知的内容",NotifyContent);
		ImageLoader.getInstance().init(config);
		 // 注册push服务
		if (shouldInit()) {
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}
		LoggerInterface newLogger = new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}
			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		};
		Logger.setLogger(this, newLogger);
		// The handler is static, so this guard keeps a single instance within a process.
		if (handler == null) {
			handler = new DemoMessageReceiver.DemoHandler(getApplicationContext());
		}
	}
	public static void setContent() {
	}




	public static void setNotifi(String mess){

	}

	/**
	 * Finds the running-process entry with this pid and compares its name to the package name,
	 * which is the default name of the main process.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	public static DemoMessageReceiver.DemoHandler getHandler() {
		return handler;
	}

	/**
	 * 获取ExitAppliation实例
	 */
	public static ExitAppliation getInstance() {
		if (instance == null) {
			instance = new ExitAppliation();
		}
		return instance;
	}

	/**
	 * 将每个activity添加到这个activityList
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
	}
	
	/**
	 * 关闭所有的Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after finishing drops the references, so the finished activities can be garbage
		// collected.
		activityList.clear();
	}

	/**
	 * 清除所有存储在ActivityList中的Activity引用
	 */
	public void clear() {
        activityList.clear();
    	}

	/**
	 * 获取applicitionContext
	 */
	public Context getCurrentApp() {
		return this.getApplicationContext();
	}
}
