/*
 * Books a service against a card. On start it loads the user's default contact from the
 * contactinfo URL. The user then picks a cleaning time through a date-time dialog and may pick
 * another contact from PhoneListActivity. Submitting posts the booking to the cardyuyue URL and,
 * on success, opens OrderSucessActivity with from set to "gjcard". The network callbacks never
 * touch views directly; they post codes to the handler: 1 means the contact list was loaded, 2
 * means loading failed, 3 means the booking was accepted, and 4 means payment HTML arrived.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.Address;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.time.DateTimeSelectorDialogBuilder;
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

public class OrdergjActivity extends Activity implements View.OnClickListener,
		DateTimeSelectorDialogBuilder.OnSaveListener {
	private String cnumber, selxmString;
	/** 时间选择器 */
	private DateTimeSelectorDialogBuilder dialogBuilder;
	// 返回键
	ImageButton back;
	// 标题
	private TextView title;
	private TextView payMoney, timeTextView, people, phone, address;
	// 选择时间的图标性质的按钮
	private RelativeLayout cleanTimeLayout, clickLayout;

	// 去支付的按钮
	private Button goPay;
	private List<Address> listaddress;
	// 地址信息
	private LinearLayout addressLayout;
	private TextView showText;
	// 数据
	private String cardNum, lixiren, shouji, dizhi;
	private EditText qtffEditText;
	private String payString, selxm;
	private Handler handler;

	private CustomProgressDialog dialog2;
	private RegisterTask registerTask;
	private List<NameValuePair> rightList, rightList2;
	private CallBackNet callBackNetRight, callBackNetRight2;
	private SharedPreferences preferences;
	private String urlnext, urlnext2, url, Maccode;
	// 抬头
	private String titleString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ordergj);
		initUi();
		getIntentMess();
		// initNet must run before getMessGets, because getMessGets needs dialog2 and url, which
		// initNet sets.
		initNet();
		getMessGets(url);
		ExitAppliation.getInstance().addActivity(this);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					checkAddress();

				}

				if (msg.what == 1) {
					// Only the first contact in the list is used; an empty list shows the "no
					// contact" hint instead.
					if (listaddress.size() > 0) {
						initAddress(listaddress.get(0).getName(), listaddress
								.get(0).getAddress(),
								listaddress.get(0).getMobil());

					} else {
						checkAddress();
					}

				}
				if (msg.what == 3) {
					Intent intent = new Intent(getApplicationContext(),
							OrderSucessActivity.class);
					// "gjcard" makes OrderSucessActivity hide its amount layouts and offer coupon
					// sharing.
					intent.putExtra("from", "gjcard");
					startActivity(intent);
				}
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
			finish();
			break;
		case R.id.cleanthree:
			// The selector is built on the first tap and then reused; its save listener is
			// attached only once, here.
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder
						.getInstance(OrdergjActivity.this);
				dialogBuilder.setOnSaveListener(OrdergjActivity.this);
			}
			dialogBuilder.show();
			break;

		case R.id.gopay:
			chenkPhone("");
			break;
		// 进联系选择界面
		case R.id.clicklayout:
			Intent intent = new Intent();
			intent.setClass(this, PhoneListActivity.class);
			intent.putExtra("test", "");
			// The contact screen must reply with result code 1 for onActivityResult to accept the
			// choice.
			this.startActivityForResult(intent, 1);

			break;

		default:
			break;
		}
	}

	private void getIntentMess() {
		Intent intent = getIntent();
		cnumber = intent.getStringExtra("cnumber");
		selxmString = intent.getStringExtra("selxmString");

	}

	private void initUi() {
		lixiren = "";
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		payMoney = (TextView) findViewById(R.id.money);
		addressLayout = (LinearLayout) findViewById(R.id.dizhi);
		showText = (TextView) findViewById(R.id.showaddress);
		people = (TextView) findViewById(R.id.people);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		clickLayout = (RelativeLayout) findViewById(R.id.clicklayout);
		clickLayout.setOnClickListener(this);
		goPay = (Button) findViewById(R.id.gopay);
		goPay.setOnClickListener(this);

		timeTextView = (TextView) findViewById(R.id.cleantimeresult);
		cleanTimeLayout = (RelativeLayout) findViewById(R.id.cleanthree);
		cleanTimeLayout.setOnClickListener(this);
		qtffEditText = (EditText) findViewById(R.id.qtff);
	}

	// 无联系人时显示提示
	private void checkAddress() {
		addressLayout.setVisibility(View.INVISIBLE);
		showText.setVisibility(View.VISIBLE);

	}

	// 从网络获取当前的数据列表
	public void getMessGets(String url) {
		if (!dialog2.isShowing())
			dialog2.show();
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing())
					dialog2.dismiss();
				// The parsed list is stored in the field before message 1 is sent, because the
				// handler reads listaddress.
				listaddress = UidParser.getPhoneList(result);
				// 成功
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing())
					dialog2.dismiss();
				LogUitl.sysLog("获取失败", "");
				// 失败
				handler.sendEmptyMessage(2);
			}
		}, OrdergjActivity.this, 3);

		registerTask.execute(url);
	}

	private void initNet() {
		urlnext = "https://www.repairshop.example/app/cards/cardyuyue";
		urlnext2 = "https://www.repairshop.example/app/payment";
		url = "http://www.repairshop.example/app/user/contactinfo?op=get&moren=1";
		dialog2 = CustomProgressDialog.createDialog(OrdergjActivity.this);

	}

	// 初始化地址
	private void initAddress(String peo, String add, String pho) {
		lixiren = peo;
		shouji = pho;
		dizhi = add;

		people.setText("联系人：" + peo);
		address.setText("地址：" + add);
		phone.setText("手机：" + pho);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUitl.sysLog("huidaole", "22222222");
		LogUitl.sysLog("huidaole", "这个是20");
		// Only result code 1 is accepted. Any other code, including a cancelled pick, keeps the
		// current contact. requestCode is not checked.
		if (resultCode == 1) {
			Bundle b = data.getExtras(); // data为B中回传的Intent
			initAddress(b.getString("people"), b.getString("address"),
					b.getString("phone"));

			// Shows the address block again, undoing the hint that checkAddress may have shown.
			addressLayout.setVisibility(View.VISIBLE);
			showText.setVisibility(View.INVISIBLE);
		}
	}

	// 提交相关的数据
	public void chenkPhone(String mark) {
		// Validation runs in order: the time is checked first, then the contact. Only one toast is
		// shown per tap.
		if (timeTextView.getText().toString().equals("")) {
			ToastUtil.showToast("请选择清洗时间", OrdergjActivity.this);

		} else if (lixiren == null || lixiren.equals("")) {
			ToastUtil.showToast("请选择联系方式", OrdergjActivity.this);
		} else {
			rightList = new ArrayList<NameValuePair>();
			rightList.add(new BasicNameValuePair("mark", "submit"));
			rightList.add(new BasicNameValuePair("cnumber", cnumber));
			rightList.add(new BasicNameValuePair("selxm", selxmString));
			rightList.add(new BasicNameValuePair("name", lixiren));
			rightList.add(new BasicNameValuePair("mobile", shouji));
			rightList.add(new BasicNameValuePair("dizhi", dizhi));
			// The selected time text is converted by Utils.getDate and sent as a string through
			// concatenation with "".
			rightList.add(new BasicNameValuePair("date", Utils
					.getDate(timeTextView.getText().toString().trim())
					+ ""));
			rightList.add(new BasicNameValuePair("qita", qtffEditText.getText()
					.toString().trim()));
			if (Utils.isNetAvaliable(OrdergjActivity.this)) {
				dialog2.show();
				callBackNetRight = new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						dialog2.dismiss();
						handler.sendEmptyMessage(3);
					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
					}
				};
				LogUitl.sysLog("url", urlnext);
				// Code 16 goes to LoginRightManager along with the fields. A failure only closes
				// the dialog, and the user gets no message.
				new LoginRightManager(rightList,
						urlnext, callBackNetRight, OrdergjActivity.this, 16)
						.login(OrdergjActivity.this);
			} else {
				Toast.makeText(
						OrdergjActivity.this,
						OrdergjActivity.this.getResources().getString(
								R.string.no_net), Toast.LENGTH_SHORT).show();
			}

		}
	}

	// 提交相关的数据
	public void chenkPhoneTwo(String mark) {
		rightList2 = new ArrayList<NameValuePair>();
		rightList2.add(new BasicNameValuePair("pay", "card"));
		rightList2.add(new BasicNameValuePair("paytype", "alipay_wap"));
		rightList2.add(new BasicNameValuePair("jiesuan", "online"));
		rightList2.add(new BasicNameValuePair("jine", payString));
		rightList2.add(new BasicNameValuePair("cardnum", cardNum));
		if (Utils.isNetAvaliable(OrdergjActivity.this)) {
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
			new LoginRightManager(rightList2, urlnext2,
					callBackNetRight2, OrdergjActivity.this, 17)
					.login(OrdergjActivity.this);
		} else {
			Toast.makeText(
					OrdergjActivity.this,
					OrdergjActivity.this.getResources().getString(
							R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// Filling this text is what lets chenkPhone pass its time check.
		timeTextView.setText(selectedDate);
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
