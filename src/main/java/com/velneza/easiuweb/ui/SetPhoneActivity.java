/*
 * Lets the user set a new password and then finishes the login. onClick checks that both password
 * fields are filled and match after trimming, then calls chenkPhone with id 1, which posts the
 * password form to the gpass URL through a LoginRightManager. When that succeeds, the callback
 * calls chenkPhone again with id 2, an empty parameter list and the guinfo URL. That second
 * success stores the login flag and the parsed account fields in the "userinfo" preferences, then
 * closes the activities registered with ExitAppliation.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.LoginMessage;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetPhoneActivity extends Activity implements
		View.OnClickListener {
	private EditText code, password, passwordtwo;
	ImageButton back;
	TextView title;
	private String url;
	private CustomProgressDialog dialog2 = null;
	private Button checkButton;
	private List<NameValuePair> rightList;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;
	private String urlaccount;
	private LoginMessage loginMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setphone);
		checkButton = (Button) findViewById(R.id.next);
		checkButton.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		password = (EditText) findViewById(R.id.newpass);
		passwordtwo = (EditText) findViewById(R.id.newpasstwo);
		initNet();
		// Registering this screen lets the ExitAppliation.exit() call in the account-info callback
		// close it together with the other registered screens.
		ExitAppliation.getInstance().addActivity(this);
		urlaccount = "http://www.repairhub.example/app/user/guinfo";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// Both checks must pass before any request is made; each failure shows a toast and
			// leaves the form as it is.
			if (Utils.isNull(password) || Utils.isNull(passwordtwo)) {
				ToastUtil.showToast("密码不能为空", getApplicationContext());
				break;
			}
			if (!password.getText().toString().trim()
					.equals(passwordtwo.getText().toString().trim())) {
				ToastUtil.showToast("两次输入的密码不一致", getApplicationContext());
				break;
			}
			chenkPhone("phone", 1);
			break;
		default:
			break;
		}
	}

	/**
	 * id picks the request: 1 sends the password form to url, and any other value sends an empty
	 * list to urlaccount. The callback chains the two steps, because a successful id 1 call comes
	 * back into this method with id 2.
	 */
	public void chenkPhone(String mark, final int id) {
		rightList = new ArrayList<NameValuePair>();
		if (id == 1) {
			rightList.add(new BasicNameValuePair("mark", "pword"));
			// Read from the "getphonephone" preference; an empty string is sent when that key is
			// absent.
			rightList.add(new BasicNameValuePair("gpath", preferences
					.getString("getphonephone", "")));
			rightList.add(new BasicNameValuePair("password", password.getText()
					.toString().trim()));
			rightList.add(new BasicNameValuePair("repassword", password
					.getText().toString().trim()));
		}
		Utils.hideWin(SetPhoneActivity.this);
		// With no network, neither the dialog nor a request is started, so only the toast appears
		// and nothing needs dismissing.
		if (Utils.isNetAvaliable(SetPhoneActivity.this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();
					if (id == 1) {
						// Password set; now fetch the account info
						chenkPhone("phone", 2);
					} else {
						// This is committed on its own before the reply is parsed, so islogin is
						// already true when the account fields are read below.
						preferences.edit().putBoolean("islogin", true).commit();
						LogUitl.sysLog("信息", result);
						loginMessage = UidParser.getMess(result);
						SharedPreferences.Editor editor = preferences.edit();
						// An empty phone from the server means no bound phone, so isbind becomes
						// false; any other value gives true. bindphone stores the raw value in
						// both cases.
						if (loginMessage.getPhone().equals("")) {
							editor.putBoolean("isbind", false);
						} else {
							editor.putBoolean("isbind", true);
						}
						editor.putString("bindphone", loginMessage.getPhone());
						editor.putString("phoneNum", loginMessage.getName());
						editor.putString("uid", loginMessage.getUid());
						editor.commit();
						// exit() closes the registered activities, this one included; the
						// transition override then gives the close animation.
						ExitAppliation.getInstance().exit();
						overridePendingTransition(0, R.anim.activity_close);
					}
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
			// The target follows id: 1 goes to url (gpass) with the form, and anything else goes
			// to urlaccount (guinfo).
			LoginRightManager loginManager = new LoginRightManager(rightList,
					id == 1 ? url : urlaccount, callBackNetRight, SetPhoneActivity.this, 4);
			loginManager.login(SetPhoneActivity.this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initNet() {
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		url = "https://www.repairhub.example/app/login/gpass";
		dialog2 = CustomProgressDialog.createDialog(this);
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
