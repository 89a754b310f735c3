/*
 * Offers two payment rows. Each row passes its label to backPay, which hands it back to the caller
 * and closes the screen. Back finishes without calling setResult, so the caller receives
 * RESULT_CANCELED and no data.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择支付方式：在线支付或现场现金支付，以 resultCode 3、extra "pay" 返回给 DeepCleanActivity。
 */
public class PaylistActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private RelativeLayout online;
	private RelativeLayout money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paylist);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("支付方式");
		online = (RelativeLayout) findViewById(R.id.online);
		online.setOnClickListener(this);
		money = (RelativeLayout) findViewById(R.id.money);
		money.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.online:
			backPay("在线支付");
			break;
		case R.id.money:
			backPay("现场现金支付");
			break;
		}
	}

	/**
	 * The caller checks resultCode 3 and reads extra "pay". The label text itself is the value
	 * passed on, so renaming "在线支付" or "现场现金支付" changes what the caller receives.
	 */
	private void backPay(String pay) {
		Intent intent = new Intent();
		intent.putExtra("pay", pay);
		setResult(3, intent);
		finish();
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
