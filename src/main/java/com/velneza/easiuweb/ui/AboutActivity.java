/*
 * Shows the app name from resources and the version name read from the package manager. The back
 * button finishes the screen, and onResume/onPause report the page to Umeng analytics.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于：应用名称和版本号。
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private TextView nameTextView;
	private TextView versionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于我们");
		nameTextView = (TextView) findViewById(R.id.name);
		versionTextView = (TextView) findViewById(R.id.version);
		nameTextView.setText(getString(R.string.app_name));
		versionTextView.setText("版本：" + getVersionName());
	}

	/**
	 * Asks the package manager about this app's own package, with flags 0. If the lookup throws
	 * NameNotFoundException, the stack trace is printed and "" is returned, so the label shows
	 * only the "版本：" prefix.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * This call and the MobclickAgent.onPause call in onPause must stay paired so the analytics
	 * sees each visit start and end.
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
