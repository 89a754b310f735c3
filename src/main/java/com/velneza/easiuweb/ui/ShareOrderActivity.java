/*
 * On creation, requests the user's invitation code using the uid stored in the "userinfo"
 * preferences, then shows it. Each channel button passes a package name (null for SMS) to share.
 * The network callback and share communicate only through invcode. While invcode is still "",
 * share shows a toast and starts another request instead of sharing. A progress dialog covers
 * every request and is dismissed in both callbacks.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.Config;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享赢优惠券：取得用户的邀请码，点击一个渠道后把带邀请码的文字交给系统分享（ACTION_SEND text/plain）。
 */
public class ShareOrderActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private TextView codeTextView;
	private TextView weixin, qq, weibo, sms;
	private RegisterTask registerTask;
	private SharedPreferences preferences;
	/**
	 * Created once in onCreate and reused for every request, including the retries that share
	 * starts.
	 */
	private CustomProgressDialog dialog2 = null;
	/**
	 * Stays "" until a response with "invcode" arrives; share uses that empty value to mean the
	 * code has not been fetched yet.
	 */
	private String invcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("赢清洗优惠券");
		codeTextView = (TextView) findViewById(R.id.code);
		weixin = (TextView) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		qq = (TextView) findViewById(R.id.qq);
		qq.setOnClickListener(this);
		weibo = (TextView) findViewById(R.id.weibo);
		weibo.setOnClickListener(this);
		sms = (TextView) findViewById(R.id.smsshare);
		sms.setOnClickListener(this);
		// Source of "uid". If no uid is stored, getString returns "" and the query ends with
		// "uid=" and nothing after it.
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		dialog2 = CustomProgressDialog.createDialog(this);
		getMessCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.weixin:
			share("com.tencent.mm");
			break;
		case R.id.qq:
			share("com.tencent.mobileqq");
			break;
		case R.id.weibo:
			share("com.sina.weibo");
			break;
		case R.id.smsshare:
			share(null);
			break;
		}
	}

	/**
	 * 获取邀请码
	 */
	public void getMessCode() {
		// The uid is appended as-is, without URL encoding.
		String neturlString = Config.URL + Config.SHCODE + "uid="
				+ preferences.getString("uid", "");
		// When share retries while a request is still running, this check keeps the dialog from
		// being shown a second time.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				try {
					// If the body is not JSON or has no "invcode", the exception is printed and
					// invcode keeps its previous value. The line below then shows that old value
					// again.
					invcode = new JSONObject(result).getString("invcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				codeTextView.setText(invcode);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// invcode is left unchanged, so a later tap on a channel starts a new request.
				LogUitl.sysLog("获取失败", "");
			}
		}, this, 3);
		LogUitl.sysLog("url", neturlString);
		registerTask.execute(neturlString);
	}

	/**
	 * 把带邀请码的文字交给分享渠道；pkg 为 null 或该应用未安装时由用户在系统列表里选。
	 */
	private void share(String pkg) {
		// The retry only fetches the code. The user must tap the channel again after it arrives,
		// because nothing here resumes the share.
		if (invcode.equals("")) {
			ToastUtil.showToast("邀请码获取失败，请稍后再试", getApplicationContext());
			getMessCode();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name)
				+ "预约家电清洗，注册时填写我的邀请码 " + invcode + " 即可获得清洗优惠券。");
		if (pkg != null) {
			// setPackage limits the intent to that one app. resolveActivity returns null if that
			// app is not installed or does not accept text/plain; the package is then cleared and
			// the chooser below is used instead.
			intent.setPackage(pkg);
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
				return;
			}
			intent.setPackage(null);
		}
		// createChooser shows the system picker each time, even when the user has chosen a default
		// app for text/plain.
		startActivity(Intent.createChooser(intent, "分享到"));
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
