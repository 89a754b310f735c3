/*
 * Tells the user that a reset mail was sent. Back only finishes this page. The login button brings
 * an existing LoginsActivity to the front and closes everything above it.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 邮箱找回密码：告诉用户重置邮件已发送，“返回登录”回到登录页（关闭找回密码页和本页）。
 */
public class CheckMailActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkmail);
		loginButton = (Button) findViewById(R.id.next);
		loginButton.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("邮箱找回密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			Intent intent = new Intent(this, LoginsActivity.class);
			// CLEAR_TOP finishes every activity above an existing LoginsActivity in the task.
			// SINGLE_TOP hands the intent to that instance instead of recreating it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			// Called after finish() to replace the default exit transition: no enter animation
			// (0), and R.anim.activity_close for the page that is closing.
			overridePendingTransition(0, R.anim.activity_close);
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}
}
