/*
 * Shows the customer-service screen, whose image button places a phone call at once through
 * ACTION_CALL to a fixed tel: number; that action needs the CALL_PHONE permission. It handles the
 * back-key exit dialog and the one-time "notifi" message the same way IndexActivity does.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.xlistview.ExitDialog;
import com.velneza.easiuweb.xlistview.NotifyDialog;
import com.umeng.analytics.MobclickAgent;

public class KeFuActivity extends Activity {
	private TextView title;
	private ImageButton imageButton;
	
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kefu);//客服界面
		preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		title = (TextView) findViewById(R.id.title);
		title.setText("客服");
		imageButton = (ImageButton) findViewById(R.id.imageButton1);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL dials without the user confirming in the dialer, unlike ACTION_DIAL.
				intent.setData(Uri.parse("tel:" + "4000000000"));
				startActivity(intent);
				
			}
		});
		
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and is consumed by the return true below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 ExitDialog  exitDialog = new ExitDialog(this, "示例应用", "确定要退出吗？");
			 exitDialog.show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}		
	@Override
	public void onResume() {
		// Shares the "notifi" key with IndexActivity, so whichever of them resumes first shows the
		// message and clears it.
		if (preferences.getString("notifi", "").equals("") || preferences.getString("notifi", "") == null) {} else {
			NotifyDialog notifyDialog = new NotifyDialog(this, "通知", preferences.getString("notifi", ""));
			notifyDialog.show();
			
			preferences.edit().putString("notifi", "").commit();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
