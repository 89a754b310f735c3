/*
 * Shows the stored phone number from the "userinfo" preferences and offers back and logout
 * buttons. Logout deletes the cookies held by CookieDBManager, leaves only islogin=false in the
 * preferences and finishes the screen, the same steps MyAccountActivity takes.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CookieDBManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的账户
 */
public class MyAccountPhoneActivity extends Activity implements View.OnClickListener {

	ImageButton back;// 返回
	TextView title;// 标题

	TextView phone;
	private SharedPreferences preferences;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccountphone);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		phone = (TextView) findViewById(R.id.content);
		preferences = MyAccountPhoneActivity.this.getSharedPreferences("userinfo",Activity.MODE_PRIVATE);
		exitButton = (Button) findViewById(R.id.next);
		// Shows an empty field when no phoneNum is stored.
		phone.setText(preferences.getString("phoneNum", ""));
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			CookieDBManager manager = CookieDBManager
					.getInstance(MyAccountPhoneActivity.this);
			manager.deleteCookid();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("islogin", false);
			// Editor.clear runs before the put on commit regardless of call order, so
			// islogin=false survives as the only entry.
			editor.clear();
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
