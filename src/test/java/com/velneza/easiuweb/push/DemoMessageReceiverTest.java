/*
 * Robolectric test of the push path: a broadcast in the push service's receive form should toast
 * the message and store it under notifi in userinfo. The first KeFuActivity brought up then shows
 * it in a dialog, and a pause and resume must not show it again.
 */
package com.velneza.easiuweb.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.ui.KeFuActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoMessageReceiverTest {

	@Test
	public void aPushedNoticeIsShownOnceByTheNextTabResumed() {
		Context app = RuntimeEnvironment.getApplication();
		MiPushMessage message = new MiPushMessage();
		message.setContent("本周末清洗预约享九折");
		// what the push service hands the app
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
				.putExtra(PushMessageReceiver.KEY_MESSAGE, message));
		// Runs the posted work so the toast and stored text exist before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本周末清洗预约享九折", ShadowToast.getTextOfLatestToast());
		assertEquals("本周末清洗预约享九折",
				app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("notifi", ""));

		ActivityController<KeFuActivity> tab = Robolectric.buildActivity(KeFuActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("本周末清洗预约享九折",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		tab.pause().resume();
		// The count covers every dialog shown so far, so still 1 means the notice was not shown
		// again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
