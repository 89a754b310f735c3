package com.velneza.easiuweb.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives pushed notices. The text is kept in the "userinfo" preference "notifi", which the tab
 * screens show once in a NotifyDialog and then clear.
 */
public class DemoMessageReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		String content = message.getContent();
		LogUitl.sysLog("notifi", content);
		ExitAppliation.NotifyContent = content;
		SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		preferences.edit().putString("notifi", content).commit();

		DemoHandler handler = ExitAppliation.getHandler();
		if (handler != null) {
			Message msg = Message.obtain();
			msg.obj = content;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shows a received notice as a toast on the main thread.
	 */
	public static class DemoHandler extends Handler {

		private Context context;

		public DemoHandler(Context context) {
			super(context.getMainLooper());
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			if (s != null && !s.equals("")) {
				Toast.makeText(context, s, Toast.LENGTH_LONG).show();
			}
		}
	}
}
