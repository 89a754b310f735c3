/*
 * Feedback form. onCreate wires the views and a Handler in initView, then sets the URL and
 * progress dialog in initNet. Submit runs chenkSuggest: it validates the text, hides the input,
 * checks connectivity, and posts the trimmed text as form field "content" through
 * LoginRightManager. On success the callback sends message 1; the Handler then toasts thanks and
 * finishes. On failure only the dialog is dismissed, so the text stays for another attempt.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velneza.easiuweb.util.Config;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈：输入内容后提交到 Config.FEEDBACK。
 */
public class SuggestBackActivity extends Activity implements View.OnClickListener {

	private EditText suggestEditText;
	private Button submit;
	private ImageButton backButton;
	private TextView title;
	private CustomProgressDialog dialog2;
	private String url;
	private CallBackNet callBackNetRight;
	private List<NameValuePair> rightList;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suggestback);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		initView();
		initNet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			chenkSuggest();
			break;
		default:
			break;
		}
	}

	public void initView() {
		suggestEditText = (EditText) findViewById(R.id.message);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// Created in onCreate, so it is bound to the main thread's looper. The toast and finish()
		// therefore run on the UI thread, whichever thread the network callback sends message 1
		// from.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					ToastUtil.showToast("提交成功，感谢您的反馈", getApplicationContext());
					finish();
				}
			}
		};
	}

	/**
	 * 提交反馈
	 */
	public void chenkSuggest() {
		// Whitespace-only input such as "   " trims to "" and is rejected like empty input.
		if (suggestEditText.getText().toString() == null
				|| suggestEditText.getText().toString().trim().equals("")) {
			ToastUtil.showToast("请输入反馈内容", getApplicationContext());
		} else {
			// A new list on each submit means a repeated tap sends only the current text, never an
			// earlier one.
			rightList = new ArrayList<NameValuePair>();
			rightList.add(new BasicNameValuePair("content", suggestEditText
					.getText().toString().trim()));
			LogUitl.sysLog("feedback", url + rightList.toString());
			Utils.hideWin(this);
			// Without a network, only the no_net toast is shown: no dialog appears and no request
			// is made.
			if (!Utils.isNetAvaliable(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			} else {
				dialog2.show();
				callBackNetRight = new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						// The dialog is dismissed before message 1 is sent, so it is gone before
						// the Handler finishes the activity.
						dialog2.dismiss();
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailed() {
						// No message is shown on failure. The entered text stays in the field, so
						// the user can submit again.
						dialog2.dismiss();
					}
				};
				new LoginRightManager(rightList, url, callBackNetRight, this, 3)
						.login(this);
			}
		}
	}

	private void initNet() {
		// Built once here. chenkSuggest reads url and dialog2, so initNet must have run before the
		// first submit.
		url = Config.URL + Config.FEEDBACK;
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
