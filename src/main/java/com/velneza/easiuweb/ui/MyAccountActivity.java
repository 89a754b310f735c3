/*
 * Shows the signed-in user's account screen from the "userinfo" preferences and routes its rows to
 * other screens. onCreate wires the back button and loads the preferences before initUi. initUi
 * reads "phoneNum" for the name line and attaches this listener to the account, phone, password
 * and logout views. onClick opens a phone screen chosen by the stored "isbind" flag, opens
 * password change, or logs out by deleting stored cookies and wiping the preferences. ininCallBack
 * builds an empty request to the user info endpoint and only dismisses its dialog on either
 * outcome.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.CookieDBManager;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyAccountActivity extends Activity implements View.OnClickListener {

	ImageButton back;// 返回
	TextView title;// 标题

	private String accoutString;
	private SharedPreferences preferences;
	private Button exitButton;
	private List<NameValuePair> list;
	private CallBackNet myBackNet;
	private String url;
	private CustomProgressDialog dialog = null;
	private RelativeLayout account;
	private RelativeLayout password;
	private RelativeLayout phone;
	TextView accoutname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccount);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		// Must be set before initUi, which reads "phoneNum" from it.
		preferences = MyAccountActivity.this.getSharedPreferences("userinfo",
				MODE_PRIVATE);
		initUi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.phone:
			// When isbind is true the tap opens BindPhoneActivity; when it is false or missing, it
			// opens UnbindActivity.
			if(preferences.getBoolean("isbind", false)){
				startActivity(new Intent(getApplicationContext(), BindPhoneActivity.class));
			}else{
				startActivity(new Intent(getApplicationContext(), UnbindActivity.class));
			}
            break;
		case R.id.password: // 重置密码
			 
			Intent passwordIntent = new Intent(getApplicationContext(),
					ChangePasswordActivity.class);
			startActivity(passwordIntent);
			break;
		case R.id.next:
			// Logout removes the cookies held by CookieDBManager first, then the stored user
			// preferences, and then closes this screen.
			CookieDBManager manager = CookieDBManager
					.getInstance(MyAccountActivity.this);
			manager.deleteCookid();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("islogin", false);
			// SharedPreferences.Editor applies clear before the other edits on commit, whatever
			// the call order, so the file ends up holding only islogin=false.
			editor.clear();
			editor.commit();
			finish();
			break;
		default:
			break;
		}
	}

	public void initUi() {
		accoutname = (TextView) findViewById(R.id.accountname);
		// With no stored phoneNum, the label shows just the prefix.
		accoutString = "用户名："
				+ preferences.getString("phoneNum", "");
		accoutname.setText(accoutString);
		account = (RelativeLayout) findViewById(R.id.account);
		// The account row has no case in onClick, so taps on it fall to default and do nothing.
		account.setOnClickListener(this);
		phone= (RelativeLayout) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		password = (RelativeLayout) findViewById(R.id.password);
		password.setOnClickListener(this);
		exitButton = (Button) findViewById(R.id.next);
		exitButton.setOnClickListener(this);
	}

	// 发送请求
	private void ininCallBack() {

		list = new ArrayList<NameValuePair>();
		dialog = CustomProgressDialog.createDialog(this);
		dialog.show();
		back.setOnClickListener(this);

		url = "http://www.service.example/app/user/guinfo";
		myBackNet = new CallBackNet() {

			@Override
			public void onSuccess(String result) {

				dialog.dismiss();
			}

			@Override
			public void onFailed() {

				dialog.dismiss();
			}
		};

		LoginRightManager manager = new LoginRightManager(list, url, myBackNet,
				this, 12);
		manager.login(this);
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
