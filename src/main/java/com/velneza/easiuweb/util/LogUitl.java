/*
 * Logs non-empty messages at error level while the static flag is true.
 */
package com.velneza.easiuweb.util;

import android.util.Log;

public class LogUitl {
	
	public static boolean flag = true; //设置这个不为true时，就是不开启log功能

	public static void sysLog(String tag, String string) {
		if (!flag) {
			return;
		}
		if(string!=null&&!string.equals("")){
			Log.e(tag, string);
		}
		
	}
}
