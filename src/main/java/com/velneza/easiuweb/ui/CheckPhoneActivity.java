/*
 * Checks a verification code the user types in. The code is posted with mark "pcode" and the phone
 * value saved earlier under "getphonephone" in the "userinfo" preferences to the login endpoint. A
 * match opens SetPhoneActivity, and a mismatch shows an error and closes this screen. onCreate
 * must call initNet before any click, because chenkPhone relies on the url and the dialog it
 * creates.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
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
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckPhoneActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private Button checkButton;
	private CustomProgressDialog dialog2 = null;
	private List<NameValuePair> rightList;
	private EditText code;
	private String url;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkphone);
		// Opened here because chenkPhone reads the phone saved by an earlier step; if nothing was
		// saved, an empty string is sent as "gpath".
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		checkButton = (Button) findViewById(R.id.next);
		checkButton.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		code = (EditText) findViewById(R.id.code);
		initNet();
		ExitAppliation.getInstance().addActivity(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// An empty code is rejected locally, so the server is only contacted with a non-empty
			// value.
			if (Utils.isNull(code)) {
				ToastUtil.showToast("验证码不能为空",
						getApplicationContext());
			} else {
				chenkPhone("phone");
			}

			break;
		}

	}

	public void chenkPhone(String mark) {
		rightList = new ArrayList<NameValuePair>();
		// The code is sent exactly as typed, without trimming, so surrounding spaces become part
		// of the value checked.
		rightList.add(new BasicNameValuePair("mark", "pcode"));
		rightList.add(new BasicNameValuePair("gpath", preferences.getString(
				"getphonephone", "")));
		rightList.add(new BasicNameValuePair("code",
				code.getText().toString()));
		Utils.hideWin(this);
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {
				@Override
				public void onSuccess(String content) {
					//返回成功
					dialog2.dismiss();
					Intent intent = new Intent(getApplicationContext(), SetPhoneActivity.class);
					startActivity(intent);
					overridePendingTransition(0, R.anim.activity_close);

				}
				
				// On a wrong code this screen closes after the toast, so the user has to go back
				// and request a new code rather than retype this one.
				@Override
				public void onFailed() {
					//返回失败
					dialog2.dismiss();
					ToastUtil.showToast("验证码输入错误，请重新获得",getApplicationContext());
					finish();

				}
			};

			new LoginRightManager(rightList, url, callBackNetRight, this,4)
					.login(this);

		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The address and dialog set here are shared by every later call to chenkPhone.
	 */
	private void initNet() {
		url = "https://www.service-host.example/app/login/gpass";
		dialog2 = CustomProgressDialog.createDialog(this);

	}

	/**
	 * onResume and onPause report this screen's visible time to the analytics agent.
	 */
	public void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计

	}

	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计
	}
}
