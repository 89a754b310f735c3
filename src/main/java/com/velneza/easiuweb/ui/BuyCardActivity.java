/*
 * A card-purchase screen shows the card title and price, loads the user's default contact, lets
 * the user pick another contact, and then runs payment in two network steps. Every network
 * callback reports back through one Handler using message codes 1 to 4. Pressing pay submits the
 * contact to the purchase endpoint, which returns a card number (code 3). That number and the
 * price then go into a payment GET request (code 4), whose HTML response is handed to PayActivity.
 * The shared fields lixiren, shouji, dizhi, payString and cardNum carry the data from one step to
 * the next.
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
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuyCardActivity extends Activity implements View.OnClickListener {
	ImageButton back;
	/**
	 * lixiren holds the chosen contact's name; initUi sets it to an empty string, and while it
	 * stays empty the pay button only shows a toast.
	 */
	private String titleString,payString,lixiren;
	private TextView title,phone,people,address,payMoney,showText;
	private Button goPay;
	private Handler handler;
	private RelativeLayout clickLayout;
	private LinearLayout addressLayout;
	private String url,urlnext,urlnext2;
	private RegisterTask registerTask,registerTask2;
	private CustomProgressDialog dialog2;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight,callBackNetRight2;
     private List<NameValuePair> rightList,rightList2;
     private String Maccode,selxm;
     private List<Address> listaddress;
     /**
      * These are filled by initAddress and by the purchase response, and are sent in later
      * requests, so they must be set before payment starts.
      */
     private String shouji,dizhi,cardNum;
     private String payurlString;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buycare);
		// initUi must run before getIntentMess, because getIntentMess writes into the title and
		// money views. initNet must run before getMessGets, because it sets url and creates
		// dialog2.
		initUi();
		getIntentMess();
		initNet();
		getMessGets(url);
		// Codes: 1 means the contact list loaded, 2 means loading failed, 3 means a card number
		// arrived, and 4 means the payment HTML arrived in msg.obj.
		handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 2){
				checkAddress();
			}
			if (msg.what == 1) {
				// Only the first returned contact is shown; an empty list falls back to the same
				// placeholder view as a failed load.
				if (listaddress.size() > 0) {
					initAddress(listaddress.get(0).getName(), listaddress.get(0).getAddress(), listaddress.get(0).getMobil());
				}else{
					checkAddress();
				}
			}
			if(msg.what==3){	
				// The empty argument is not used; getMessGetpay builds its URL from payString and
				// cardNum.
				getMessGetpay("");
			}
			if(msg.what==4){
				String html=(String) msg.obj;
				Intent intent =new Intent(getApplicationContext(), PayActivity.class);
				intent.putExtra("html", html);
				startActivity(intent);
			}
		}
		};
	}

	/*
	 * 控件点击事件类
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back:
			BuyCardActivity.this.finish();
			break;
		//选择通讯录
		case R.id.clicklayout:
			Intent intent=new Intent();
			intent.setClass(BuyCardActivity.this, PhoneListActivity.class);
			intent.putExtra("test","");
			// Request code 1 is passed, but onActivityResult checks only the result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.gopay:
			LogUitl.sysLog("gopay", "aaaaaaaaaaaa");
			// This guards against paying with no contact, e.g. when the default-contact load
			// failed and none was picked.
			if(lixiren.equals("")){
				ToastUtil.showToast("请选择联系方式", BuyCardActivity.this);
				return;
			}
			chenkPhone("");
			break;
		default:
			break;
		}
	}

	private void getIntentMess() {
		Intent intent =getIntent();
		// For example, a title extra of "Gold" becomes "Gold购买", and a cardprice of "99" is shown
		// as "99元".
		titleString=intent.getStringExtra("title")+"购买";
		payString=intent.getStringExtra("cardprice");
		Maccode=intent.getStringExtra("Maccode");
		selxm=intent.getStringExtra("selxm");
		payMoney.setText(payString+"元");
		title.setText(titleString);
	}

	private void initUi() {
		lixiren = "";
		back=(ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);		
		payMoney=(TextView) findViewById(R.id.money);		
		addressLayout=(LinearLayout) findViewById(R.id.dizhi);
		showText=(TextView) findViewById(R.id.showaddress);		
		people=(TextView) findViewById(R.id.people);		
		phone=(TextView) findViewById(R.id.phone);		
		address=(TextView) findViewById(R.id.address);		
		clickLayout=(RelativeLayout) findViewById(R.id.clicklayout);
		clickLayout.setOnClickListener(this);
		goPay = (Button) findViewById(R.id.gopay);
		goPay.setOnClickListener(this);
	}
	private void checkAddress() {
		addressLayout.setVisibility(View.INVISIBLE);
		showText.setVisibility(View.VISIBLE);
		
	}
	/*
	 * 获取网络数据
	 * */
	public void getMessGets(String url) {
		// The dialog is shown only if it is not already visible, so overlapping requests do not
		// stack dialogs.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
					// The parsed list is stored in the field, which the handler reads for message
					// 1.
					listaddress=UidParser.getPhoneList(result);
					handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
				// On failure, message 2 hides the address block and shows the placeholder text.
				handler.sendEmptyMessage(2);
			}
		}, BuyCardActivity.this , 3);
		registerTask.execute(url);
	}
	private void initNet() {
		   urlnext="https://www.cardshop.example/app/cards/buycard";
		   urlnext2="https://www.cardshop.example/app/payment";
		   url="http://www.cardshop.example/app/user/contactinfo?op=get&moren=1";
		   // Every request in this screen shares this single progress dialog.
		   dialog2=CustomProgressDialog.createDialog(BuyCardActivity.this); 
	}
	/*
	 * 初始化联系人信息
	 * */
	private void initAddress(String peo,String add,String pho) {
		// These fields feed the purchase request in chenkPhone, in addition to the labels below.
		lixiren=peo;
		shouji=pho;
		dizhi=add;
		people.setText("联系人："+peo);
		address.setText("地址："+add);
		phone.setText("手机："+pho);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
		LogUitl.sysLog("huidaole", "22222222");
		LogUitl.sysLog("huidaole", "这个是20");
		// Only result code 1 counts as a picked contact; the picker must supply people, address
		// and phone extras. The address block is then made visible again in case an earlier
		// failure had hidden it.
		if (resultCode == 1) {
			Bundle bundle = data.getExtras();
			initAddress(bundle.getString("people"), 
					bundle.getString("address"), 
					bundle.getString("phone"));
			addressLayout.setVisibility(View.VISIBLE);
			showText.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * This posts the app code, selection, contact name, mobile and address through
	 * LoginRightManager with code 16. On success it keeps the parsed card number and sends message
	 * 3. With no network it shows a toast and sends nothing.
	 */
	public void chenkPhone(String mark) {
		rightList = new ArrayList<NameValuePair>();	
		rightList.add(new BasicNameValuePair("maccode", Maccode));
		rightList.add(new BasicNameValuePair("selxm", selxm));
		rightList.add(new BasicNameValuePair("name",lixiren));
		rightList.add(new BasicNameValuePair("mobile",shouji));
		rightList.add(new BasicNameValuePair("dizhi", dizhi));
		if (Utils.isNetAvaliable(BuyCardActivity.this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();	
					 cardNum=UidParser.getCardNum(result);
					handler.sendEmptyMessage(3);
				}

				@Override
				public void onFailed() {
					// A failed purchase only closes the dialog, and the user can press pay again.
					dialog2.dismiss();
				}
			};
			new LoginRightManager(rightList, urlnext, callBackNetRight, BuyCardActivity.this, 16).login(BuyCardActivity.this);
		} else {
			Toast.makeText(BuyCardActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * This sends the same payment fields as getMessGetpay, but as a posted form through
	 * LoginRightManager with code 17, and also delivers the result as message 4.
	 */
	public void chenkPhoneTwo(String mark) {
		rightList2 = new ArrayList<NameValuePair>();	
		rightList2.add(new BasicNameValuePair("pay", "card"));
		rightList2.add(new BasicNameValuePair("paytype", "alipay_wap"));
		rightList2.add(new BasicNameValuePair("jiesuan", "online"));
		rightList2.add(new BasicNameValuePair("jine",payString));
		rightList2.add(new BasicNameValuePair("cardnum",cardNum));
		if (Utils.isNetAvaliable(BuyCardActivity.this)) {
			dialog2.show();
			callBackNetRight2 = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();	
					Message message=Message.obtain();
					message.obj=result;
					message.what=4;
					handler.sendMessage(message);
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
			new LoginRightManager(rightList2, urlnext2, callBackNetRight2, BuyCardActivity.this, 17).login(BuyCardActivity.this);
		} else {
			Toast.makeText(BuyCardActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	public void onResume() {
		super.onResume();
		// These calls pair analytics session tracking with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void getMessGetpay(String url) {
		// The price and card number are joined straight into the query; for example, price 99 and
		// card number 123 end the URL with jine=99&cardnum=123.
		payurlString="https://www.cardshop.example/app/payment?pay=card&paytype=alipay_wap&jiesuan=online&jine="+payString+"&cardnum="+cardNum;
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask2 = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				Message message=Message.obtain();
				message.obj=result;
				message.what=4;
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// On failure the dialog closes and the failure is logged; no message is sent, so
				// the screen stays as it is.
				LogUitl.sysLog("获取失败", "");
			}
		}, BuyCardActivity.this, 17);
		LogUitl.sysLog("payurl", payurlString);
		registerTask2.execute(payurlString);
	}
}
