/*
 * Shows the result of a booking and, when money is still owed, starts the online payment. onCreate
 * reads the launch extras in getIntentData, which picks the layout and computes money. initNet
 * then builds payurlString from that money and the order number, which is why it must run after
 * getIntentData. Tapping the order button either opens the share screen, when flag is true, or
 * requests payurlString through a RegisterTask. The RegisterTask response reaches the handler as
 * message 4, and the handler opens PayActivity with the returned HTML.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderSucessActivity extends Activity implements View.OnClickListener {
	private int money;
	private String shoudpString;
	private String priString;
	private String orderString = "";
	private String payurlString = "";
	/**
	 * True means the button shares coupons with friends; false means it starts payment.
	 */
	private boolean flag = false;
	private Handler handler;
	// 支付金额
	private TextView shoudpay;
	private Button button;
	private CustomProgressDialog dialog2;
	private RegisterTask registerTask;
	private List<NameValuePair> rightList, rightList2;
	private CallBackNet callBackNetRight, callBackNetRight2;
	private SharedPreferences preferences;
	private TextView messageTextView, price;
	private LinearLayout layoutone, layouttwo;
	private TextView succTextView;
	private ImageView tanhaoImageView;
	ImageButton back;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordersuccess);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("预约成功");
		button = (Button) findViewById(R.id.order);
		button.setOnClickListener(this);
		shoudpay = (TextView) findViewById(R.id.shouldpay);
		price = (TextView) findViewById(R.id.price);
		messageTextView = (TextView) findViewById(R.id.contentmessage);
		layoutone = (LinearLayout) findViewById(R.id.one);
		layouttwo = (LinearLayout) findViewById(R.id.two);
		tanhaoImageView = (ImageView) findViewById(R.id.tanhao);
		succTextView = (TextView) findViewById(R.id.contentsuccess);
		getIntentData();
		initNet();
		ExitAppliation.getInstance().addActivity(this);
		// The handler is assigned last in onCreate, so the network callbacks that read it rely on
		// their response arriving after onCreate has returned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4) {
					String html = (String) msg.obj;
					Intent intent = new Intent(getApplicationContext(),
							PayActivity.class);
					intent.putExtra("html", html);
					startActivity(intent);

				}

			}
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button hands off to ExitAppliation's exit rather than finish(), and this
			// activity registered itself with it in onCreate.
			ExitAppliation.getInstance().exit();
			break;
		case R.id.order:
			if (flag) {
				// 分享
				Intent intent = new Intent(getApplicationContext(),
						ShareOrderActivity.class);
				startActivity(intent);
				ExitAppliation.getInstance().exit();
			} else {
				// The URL already holds the money captured when initNet ran.
				getMessGets(payurlString);
			}
			break;

		default:
			break;
		}

	}

	// 获取数据，判断是通用卡还是普通服务
	public void getIntentData() {
		Intent intent = getIntent();
		if (intent.getStringExtra("from").equals("geneal")) {
			shoudpString = intent.getStringExtra("should");
			priString = intent.getStringExtra("coupon");
			orderString = intent.getStringExtra("order");
			// flag is set inside getPay, depending on whether anything is left to pay.
			getPay();
		} else if (intent.getStringExtra("from").equals("gjcard")) {
			layoutone.setVisibility(View.GONE);
			layouttwo.setVisibility(View.GONE);
			button.setText("给好友送优惠劵");
			// For gjcard, money stays 0 and is never used, because the button shares rather than
			// pays.
			flag = true;
		} else {
			shoudpString = intent.getStringExtra("should");
			priString = intent.getStringExtra("coupon");
			orderString = intent.getStringExtra("order");
			getPayGen();
			button.setText("给好友送优惠劵");
			flag = true;

		}
	}

	// 公卡的支付金额
	private void getPay() {
		// Both extras must be integer strings, or parseInt throws NumberFormatException.
		int one = Integer.parseInt(shoudpString), two = Integer
				.parseInt(priString);
		// For example, should "120" and coupon "20" give 100, so the pay button appears; coupon
		// "150" gives -30, which shows "0元" and switches to sharing.
		money = one - two;
		price.setText(one + "元");
		if (money > 0) {
			title.setText("支付确定 ");
			button.setText("去支付");
			shoudpay.setText(money + "元");
			tanhaoImageView.setVisibility(View.INVISIBLE);
			succTextView.setVisibility(View.GONE);
			flag = false;
		} else {
			flag = true;
			button.setText("给好友送优惠券");
			shoudpay.setText("0元");
		}
	}

	// 普通逻辑，应该付的钱为总钱-优惠券金额
	private void getPayGen() {
		messageTextView.setText("现场还需支付：");
		int one = Integer.parseInt(shoudpString), two = Integer
				.parseInt(priString);
		money = one - two;
		price.setText(one + "元");
		// A negative difference is shown as "0元", but money keeps the negative value.
		if (money >= 0) {
			shoudpay.setText(money + "元");
		} else {
			shoudpay.setText("0元");
		}
	}

	// 提交相关的数据
	public void chenkPhoneTwo(String mark) {
		String urlnext2 = "https://www.repairshop.example/app/payment";
		rightList2 = new ArrayList<NameValuePair>();
		rightList2.add(new BasicNameValuePair("pay", "order"));
		rightList2.add(new BasicNameValuePair("paytype", "alipay_wap"));
		rightList2.add(new BasicNameValuePair("jiesuan", "online"));
		rightList2.add(new BasicNameValuePair("jine", money + ""));
		rightList2.add(new BasicNameValuePair("order", orderString));
		if (Utils.isNetAvaliable(OrderSucessActivity.this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 4;
					handler.sendMessage(msg);

				}

				@Override
				public void onFailed() {
					dialog2.dismiss();

				}
			};
			new LoginRightManager(rightList2,
					urlnext2, callBackNetRight2, OrderSucessActivity.this, 17)
					.login(OrderSucessActivity.this);
		} else {
			Toast.makeText(
					OrderSucessActivity.this,
					OrderSucessActivity.this.getResources().getString(
							R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	private void initNet() {
		// money and orderString are read here once, so later changes to them do not reach this
		// URL.
		payurlString = "https://www.repairshop.example/app/payment?pay=order&paytype=alipay_wap&jiesuan=online&jine="
				+ money + "&order=" + orderString;
		dialog2 = CustomProgressDialog.createDialog(OrderSucessActivity.this);
	}

	public void getMessGets(String url) {
		// The dialog is shown only if it is not already showing, so repeated taps do not stack it.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}

		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing())
					dialog2.dismiss();
				Message msg = Message.obtain();
				msg.obj = result;
				msg.what = 4;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
			}
		}, OrderSucessActivity.this, 17);

		registerTask.execute(url);
		LogUitl.sysLog("payurl", url);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After calling exit, the key is still passed to super, so the default back handling
			// runs as well.
			ExitAppliation.getInstance().exit();
		}

		return super.onKeyDown(keyCode, event);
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
