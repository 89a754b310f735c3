/*
 * Collects a follow-up review for one order and posts it to the orders review endpoint. onCreate
 * wires the back button. initView then binds the text box, the submit button and the result
 * handler, and reads the order id from the launching Intent. After that, initNet sets the endpoint
 * URL and builds the progress dialog. Pressing submit runs chenkSuggest, which checks the text and
 * connectivity and hands the form fields to LoginRightManager. Its success callback posts message
 * 1 to the handler, which shows a toast and calls exit on the shared ExitAppliation instance.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.myadapter.DeepAdapter;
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

public class MoresuggestActivity extends Activity implements View.OnClickListener {

	List<String> dataList;
	DeepAdapter myAdapter;
	TextView title;
	private GridView gridView;
	private EditText suggestEditText;
	ImageView back;// 返回
	private Button submit;
	private SharedPreferences preferences;
	private CustomProgressDialog dialog2;
	private String url;
	private CallBackNet callBackNetRight2;
	private Handler handler;
	private RatingBar ratone;
	private RatingBar rattwo;
	private String orderid;
	private List<NameValuePair> rightList2;
	private ImageButton backButton;
	private List<Boolean> flagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moresugge);
        backButton=(ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);

		initView();
		initNet();
		// Registers with the same shared ExitAppliation instance whose exit the success handler
		// calls.
		ExitAppliation.getInstance().addActivity(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			chenkSuggest("");// 点评信息验证
			break;
		default:
			break;
		}
	}

	public void initView() {
		suggestEditText = (EditText) findViewById(R.id.message);// 信息
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// Success is routed through this Handler, created on the main thread during onCreate, so
		// the toast and exit run on that thread; any message code other than 1 is ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					ToastUtil.showToast("追加点评成功", getApplicationContext());
					ExitAppliation.getInstance().exit();
				}
			}
		};
		// Stays null if the launching Intent carried no "orderid" extra, and is then sent as-is in
		// the request.
		orderid = getIntent().getStringExtra("orderid");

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

	/**
	 * 完善点评信息
	 */
	public void chenkSuggest(String mark) {
		// The check uses the untrimmed text, so input of only spaces passes it and is then sent
		// trimmed to an empty "dianping" value.
		if (suggestEditText.getText().toString() == null
				|| suggestEditText.getText().toString().equals("")) {
			ToastUtil.showToast("请输入点评内容", getApplicationContext());
		} else {
			// The list is rebuilt on every submit and holds the fixed mark "zhuijia", the order id
			// and the trimmed review text.
			rightList2 = new ArrayList<NameValuePair>();
			rightList2.add(new BasicNameValuePair("mark", "zhuijia"));
			rightList2.add(new BasicNameValuePair("orderid", orderid));
			rightList2.add(new BasicNameValuePair("dianping", suggestEditText
					.getText().toString().trim()));
			LogUitl.sysLog("sssssssssss", url + rightList2.toString());
			// When offline, only the no_net toast is shown and neither the dialog nor a request is
			// started.
			if (!Utils.isNetAvaliable(this)) {
				Toast.makeText(this, getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			} else {
				// dialog2 comes from initNet, which onCreate runs before any click can arrive.
				dialog2.show();
				callBackNetRight2 = new CallBackNet() {

					@Override
					public void onSuccess(String result) {
						dialog2.dismiss();
						handler.sendEmptyMessage(1);
					}

					// A failed request only closes the dialog; the text stays in the box for
					// another try.
					@Override
					public void onFailed() {
						dialog2.dismiss();
					}
				};
				LoginRightManager manager = new LoginRightManager(rightList2,
						url, callBackNetRight2, this, 17);
				manager.login(this);
			}
		}
	}

	private void initNet() {
		url = "http://www.service.example/app/orders/dianping";
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		dialog2 = CustomProgressDialog.createDialog(this);
	}

}
