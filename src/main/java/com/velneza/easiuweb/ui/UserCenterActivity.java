/*
 * User-center screen. It labels six menu rows, sizes a header to the screen width and routes taps
 * to other screens; the card and header entries send users who are not logged in to
 * LoginsActivity. onResume shows the stored "phoneNum" and, when it differs from the number last
 * fetched for, requests user info from a fixed endpoint. The parsed LoginMessage is kept for the
 * header tap, and its phone is saved as bindphone with a matching isbind flag. Back opens an exit
 * confirmation, and onPause shows and clears any pending "notifi" message.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.LoginMessage;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.xlistview.ExitDialog;
import com.velneza.easiuweb.xlistview.NotifyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserCenterActivity extends Activity implements View.OnClickListener {
	private RelativeLayout phone;
	private RelativeLayout r1, r2, r3, r4, r5, r6;
	private String accountString = "";
	private TextView accountTextView;
	private WindowManager wM;
	private int width, height;
    private CustomProgressDialog dialog = null;
	private SharedPreferences preferences;
	/**
	 * Stays null until an info request succeeds; until then, a header tap by a logged-in user does
	 * nothing.
	 */
	private LoginMessage loginMessage;
	/**
	 * Number last used to trigger an info request. It starts empty, so an empty stored number
	 * sends nothing on first resume. A stored "138..." differs and triggers a request. After a
	 * failure it is set to null, which never equals a stored string, so the next resume retries.
	 */
	private String loginName = "";
	private String url;
	private CallBackNet myBackNet;
	private List<NameValuePair> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fourth);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		initInfo();
		
	}

	/**
	 * Must run after setContentView, because every lookup here searches the inflated layout.
	 */
	private void initInfo() {
		phone = (RelativeLayout) findViewById(R.id.phone_layout);
		r1 = (RelativeLayout) findViewById(R.id.item1);
		r2 = (RelativeLayout) findViewById(R.id.item2);
		r3 = (RelativeLayout) findViewById(R.id.item3);
		r4 = (RelativeLayout) findViewById(R.id.item4);
		r5 = (RelativeLayout) findViewById(R.id.item5);
		r6 = (RelativeLayout) findViewById(R.id.item6);
		((TextView) r1.findViewById(R.id.content)).setText("我的订单");
		((TextView) r2.findViewById(R.id.content)).setText("我的电器管家卡");
		((TextView) r3.findViewById(R.id.content)).setText("我的优惠券");
		((TextView) r4.findViewById(R.id.content)).setText("设置");
		((TextView) r5.findViewById(R.id.content)).setText("赢清洗优惠券");
		((TextView) r6.findViewById(R.id.content)).setText("关于蓝鲸家电");
		accountTextView = (TextView) findViewById(R.id.accountname);
		phone.setOnClickListener(this);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
		r3.setOnClickListener(this);
		r4.setOnClickListener(this);
		r5.setOnClickListener(this);
		r6.setOnClickListener(this);
		 wM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		  width = wM.getDefaultDisplay().getWidth();
		  height = wM.getDefaultDisplay().getHeight();
		  initTop(width, height);
	}
	// Header area is sized to 2/5 of the screen width
	private void initTop(int width, int newHeigth) {
		// Integer math, multiplying before dividing: for a width of 1080 the header gets 1080*2/5
		// = 432 pixels.
		int nHeight = width * 2 / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, nHeight);
		phone.setLayoutParams(params);

		
	}

	public void startAct(Class<Activity> to) {
		Intent intent = new Intent(getApplicationContext(), to);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item6:
			Intent intent6 = new Intent(getApplicationContext(),
					AboutActivity.class);
			startActivity(intent6);
			break;
		case R.id.item1:
			// A static call on IndexActivity; no activity is started from here.
			IndexActivity.setDingdan();
			break;
		case R.id.item2:
			// The card screen opens only when "islogin" is true; otherwise the login screen opens.
			if (preferences.getBoolean("islogin", false)) {
				Intent intent2 = new Intent(getApplicationContext(),
						MyCardActivity.class);
				startActivity(intent2);
			} else {
				Intent intent2 = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.item4:
			Intent intent = new Intent(getApplicationContext(),
					SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.item5:
			Intent intent5 = new Intent(getApplicationContext(),
					ShareOrderActivity.class);
			startActivity(intent5);
			break;
		case R.id.phone_layout:
			if (preferences.getBoolean("islogin", false)) {
				if (loginMessage != null) {
					// "no" opens MyAccountActivity; any other value opens MyAccountPhoneActivity.
					if (loginMessage.getIsPhone().equals("no")) {
						startActivity(new Intent(this,
								MyAccountActivity.class));
					} else {
						startActivity(new Intent(this,
								MyAccountPhoneActivity.class));
					}
				}
			} else {
				startActivity(new Intent(this, LoginsActivity.class));
			}
			break;
		case R.id.item3:
			Intent intent3 = new Intent(getApplicationContext(),
					CouponsActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		LogUitl.sysLog("resume", "222222222222222");
		super.onResume();

		 MobclickAgent.onResume(this);
		// Falls back to the not-logged-in label when no number is stored.
		accountString = preferences.getString("phoneNum", "未登录");
		accountTextView.setText(accountString);
		if(!preferences.getString("phoneNum", "").equals(loginName)){
			loginName = preferences.getString("phoneNum", "");
			ininCallBack();
		}
	}

	
	private void ininCallBack() {
		if (preferences.getBoolean("islogin", false)) {
			// Empty parameter list: this screen adds no fields to the request.
			list = new ArrayList<NameValuePair>();
			// A fresh progress dialog is created for each request and dismissed by either
			// callback.
			dialog = CustomProgressDialog.createDialog(UserCenterActivity.this);
		 	dialog.show();
		 	url = "http://www.repairhub.example/app/user/guinfo";
			myBackNet = new CallBackNet() {

				@Override
				public void onSuccess(String result) {

					LogUitl.sysLog("信息", result);
					loginMessage = UidParser.getMess(result);
					SharedPreferences.Editor editor = preferences.edit();
					// An empty phone marks the account unbound and any other value marks it bound;
					// the phone is stored in both cases.
					if (loginMessage.getPhone().equals("")) {
						editor.putBoolean("isbind", false);
					} else {
						editor.putBoolean("isbind", true);
					}
					editor.putString("bindphone", loginMessage.getPhone());
					editor.commit();
					dialog.dismiss();
				}

				@Override
				public void onFailed() {
					dialog.dismiss();
					// Asked again at the next onResume.
					loginName = null;
				}
			};
			LogUitl.sysLog("urlsssssssssss", url);
			LoginRightManager right = new LoginRightManager(list, url,
					myBackNet, UserCenterActivity.this, 14);
			right.login(UserCenterActivity.this);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed here; leaving the app is up to the confirmation dialog.
			new ExitDialog(this, "蓝鲸家电", "确定要退出吗？").show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	



	@Override
	public void onPause() {
		// A pending notification is shown once, then cleared with commit so it does not show again
		// on the next pause.
		if (!preferences.getString("notifi",  "").equals("")&&preferences.getString("notifi",  "")!=null) {
			new NotifyDialog(this, "通知",  preferences.getString("notifi",  "")).show();
			preferences.edit().putString("notifi", "").commit();
		}
		LogUitl.sysLog("pouse", "222222222222222");
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
