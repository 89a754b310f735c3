/*
 * Final activation screen. It registers itself with ExitAppliation, then shows the activated card
 * type taken from extra "type". Back and the finish button both call ExitAppliation.exit().
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.util.ExitAppliation;
import com.umeng.analytics.MobclickAgent;

/**
 * 激活第三步：告诉用户哪张卡已激活；“完成”关闭整个激活流程（CarAliveActivity、CarAlivenextActivity 和本页）。
 */
public class CarAlivethreeActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	TextView title;
	private Button finishButton;
	private TextView cartypeTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alivethree);
		// Registering here lets exit() in onClick close this page together with the other
		// activities added to ExitAppliation.
		ExitAppliation.getInstance().addActivity(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("激活成功");
		finishButton = (Button) findViewById(R.id.next);
		finishButton.setOnClickListener(this);
		cartypeTextView = (TextView) findViewById(R.id.cardtype);
		// If the starting intent has no "type" extra, getStringExtra returns null and the text
		// ends in "null".
		cartypeTextView.setText("您已成功激活：电器管家卡-" + getIntent().getStringExtra("type"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		// Back falls through to the next case. It therefore leaves the whole flow instead of
		// returning to the previous activation step.
		case R.id.next:
			ExitAppliation.getInstance().exit();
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
