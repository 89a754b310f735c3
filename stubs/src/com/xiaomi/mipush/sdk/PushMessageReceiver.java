/*
 * Stand-in for the Xiaomi push SDK (not served by any registry): the base receiver that hands
 * a pass-through message to onReceivePassThroughMessage. Here the message comes as the
 * Serializable extra "key_message" of a com.xiaomi.mipush.RECEIVE_MESSAGE broadcast.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String KEY_MESSAGE = "key_message";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null && ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
			Object message = intent.getSerializableExtra(KEY_MESSAGE);
			if (message instanceof MiPushMessage) {
				onReceivePassThroughMessage(context, (MiPushMessage) message);
			}
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}
}
