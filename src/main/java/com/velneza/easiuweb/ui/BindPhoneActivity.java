/*
 * Binds a mobile number to the account or removes the one already bound. The bound number is read
 * once from the userinfo preferences when the screen opens and shown as a label. Both actions send
 * uid and mobile to the same address through LoginRightManager. On success they update the isbind
 * and bindphone preferences and close the screen with the close animation; on failure they show a
 * toast and the screen stays open.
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
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindPhoneActivity extends Activity implements View.OnClickListener {
	private TextView title;
	ImageButton back;
	private CustomProgressDialog dialog2 = null;
	private Button removeButton, bindButton;
	private TextView removeTextView;
	private EditText bindEditText;
	private CallBackNet callBackNetRight;
	List<NameValuePair> rightList;
	private String url, uidString;
	private SharedPreferences preferences;
	/**
	 * Read once in onCreate; an empty string means no number is stored, which blocks removal.
	 */
	private String bindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bindphone);
		back = (ImageButton) findViewById(R.id.back);
		removeButton = (Button) findViewById(R.id.remove);
		bindButton = (Button) findViewById(R.id.bind);
		removeTextView = (TextView) findViewById(R.id.removetext);

		removeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		back.setOnClickListener(this);
		dialog2 = CustomProgressDialog.createDialog(this);
		bindEditText = (EditText) findViewById(R.id.bindedit);
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		bindPhone = preferences.getString("bindphone", "");
		removeTextView.setText("绑定手机：" + bindPhone);
		url = "http://www.service.example/app/user/bangding";
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.remove:
			bindPhoeRemove(false, removeButton);
			break;
		case R.id.bind:
			bindPhoe(true, bindButton);
			break;

		default:
			break;
		}
	}

	/**
	 * The request list is built before validation, then the button is disabled; every branch below
	 * enables it again, so a second tap cannot start another request while one is pending.
	 */
	public void bindPhoe(boolean flag, final Button bindButton) {
		uidString = preferences.getString("uid", "");
		LogUitl.sysLog("sssssssssssssss", uidString);
		rightList = new ArrayList<NameValuePair>();
		rightList.add(new BasicNameValuePair("uid", uidString));
		rightList.add(new BasicNameValuePair("mobile", bindEditText.getText()
				.toString().trim()));
		bindButton.setClickable(false);
		Utils.hideWin(BindPhoneActivity.this);
		// Checks for an empty field and then for a network; each failure enables the button again,
		// shows a toast and sends nothing.
		if (!Utils.isEditextEmpty(bindEditText)) {
			if (Utils.isNetAvaliable(BindPhoneActivity.this)) {
				dialog2.show();
				callBackNetRight = new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						// Stores the same trimmed text that was sent as the new bound number.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isbind", true);
						editor.putString("bindphone", bindEditText.getText()
								.toString().trim());
						editor.commit();
						dialog2.dismiss();
						bindButton.setClickable(true);
						Toast.makeText(BindPhoneActivity.this, "绑定成功",
								Toast.LENGTH_SHORT).show();

						BindPhoneActivity.this.finish();
						BindPhoneActivity.this.overridePendingTransition(0,
								R.anim.activity_close);
					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
						bindButton.setClickable(true);
						Toast.makeText(BindPhoneActivity.this, "绑定失败",
								Toast.LENGTH_SHORT).show();
					}
				};
				new LoginRightManager(rightList, url, callBackNetRight,
						BindPhoneActivity.this, 14).login(this);
			} else {
				bindButton.setClickable(true);
				Toast.makeText(BindPhoneActivity.this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			bindButton.setClickable(true);
			Toast.makeText(BindPhoneActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends the stored number, not the edit field; the parameter named bindButton receives
	 * removeButton and hides the field of that name.
	 */
	public void bindPhoeRemove(boolean flag, final Button bindButton) {
		uidString = preferences.getString("uid", "");
		LogUitl.sysLog("sssssssssssssss", uidString);
		rightList = new ArrayList<NameValuePair>();
		rightList.add(new BasicNameValuePair("uid", uidString));
		rightList.add(new BasicNameValuePair("mobile", bindPhone));
		bindButton.setClickable(false);
		Utils.hideWin(BindPhoneActivity.this);
		// An empty stored number means nothing is bound, and the same empty-number toast is shown.
		if (!bindPhone.equals("")) {
			if (Utils.isNetAvaliable(BindPhoneActivity.this)) {
				dialog2.show();
				callBackNetRight = new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						SharedPreferences.Editor editor = preferences.edit();
						// Clears both preference keys, so the next visit shows no bound number.
						editor.putBoolean("isbind", false);
						editor.putString("bindphone", "");
						editor.commit();
						dialog2.dismiss();
						bindButton.setClickable(true);
						Toast.makeText(BindPhoneActivity.this, "解除绑定成功",
								Toast.LENGTH_SHORT).show();
						BindPhoneActivity.this.finish();
						BindPhoneActivity.this.overridePendingTransition(0,
								R.anim.activity_close);
					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
						bindButton.setClickable(true);
						Toast.makeText(BindPhoneActivity.this, "解除绑定失败",
								Toast.LENGTH_SHORT).show();
					}
				};
				new LoginRightManager(rightList, url, callBackNetRight,
						BindPhoneActivity.this, 14).login(this);
			} else {
				bindButton.setClickable(true);
				Toast.makeText(BindPhoneActivity.this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			bindButton.setClickable(true);
			Toast.makeText(BindPhoneActivity.this, "手机号不能为空",
					Toast.LENGTH_SHORT).show();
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
