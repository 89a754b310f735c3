package com.example.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velneza.easiuweb.util.Utils;

/**
 * Connectivity-change receiver: tells the user when no network is available. IndexActivity also
 * calls onReceive directly with a null intent to check the current state.
 */
public class NetState extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Utils.isNetAvaliable(context)) {
			Toast.makeText(context, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
		}
	}
}
