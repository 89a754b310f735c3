/*
 * A card-activation screen takes a card number and password, and its next button acts only when
 * both fields contain non-blank text. Submitting posts both values, marked as a card, to the
 * activation endpoint. The response is parsed for the card's type, and the screen then opens
 * CarAlivenextActivity with the number, password and type. The JSON callback and the Handler share
 * the cardType field, which must be set before message 1 is sent.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAliveActivity extends Activity implements View.OnClickListener {
	TextView title;
	ImageButton back;
	private EditText cardEditText,passwordEditText;
	private Button nextButton;
	private TextWatcher myWatcher;
	private Handler handler;
	private String url,cardType;
	private List<NameValuePair> rightList;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight; 
	/**
	 * The dialog is created in initNet, which ininUi calls before any request can be made.
	 */
	private CustomProgressDialog dialog2=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	//去掉标题
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.alivefirst);
	// The field starts empty and is filled from the server response before the next screen opens.
	cardType = "";
	ininUi();
	handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// "num" carries the number field exactly as typed, while "password" carries the
			// trimmed text. Both are read again from the fields at the moment the screen opens.
			if (msg.what == 1) {
				Intent nextIntent=new Intent(getApplicationContext(), CarAlivenextActivity.class);
				nextIntent.putExtra("num", cardEditText.getText().toString());
				nextIntent.putExtra("password", passwordEditText.getText().toString().trim());
				nextIntent.putExtra("type", cardType);
				startActivity(nextIntent);
			}
			super.handleMessage(msg);
		}
		
	};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			//返回
			CarAliveActivity.this.finish();
			break;
		case R.id.next:
			//提交点击事件
			chenkPhone("");
		default:
			break;
		}
	}
	/*
	 * 初始化数据
	 * */
	public void ininUi(){
		// initNet runs first, so the url, the preferences and the dialog exist before any click is
		// handled.
		initNet();
		ExitAppliation.getInstance().addActivity(this);
		myWatcher=new MyTextSwatcher();
		cardEditText=(EditText) findViewById(R.id.cardnum);
		passwordEditText=(EditText) findViewById(R.id.password);
		back=(ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		nextButton=(Button) findViewById(R.id.next);		
		nextButton.setOnClickListener(this);
		cardEditText.addTextChangedListener(myWatcher);
		passwordEditText.addTextChangedListener(myWatcher);
		// The button starts inactive; only the watcher makes it clickable, once both fields hold
		// text.
		nextButton.setClickable(false);
	}
	/*
	 * 判断textview 是否空
	 * */
	public boolean hasText(EditText param) {
		// The check uses trimmed text, so whitespace-only input such as "   " counts as empty and
		// keeps the button disabled.
		boolean flag = true;
		if (param.getText().toString().trim().equals("")
				|| param.getText().toString().trim() == null) {
			flag = false;
		}
		return flag;
	}
	public class MyTextSwatcher implements TextWatcher {		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// This runs after every edit of either field, so clearing one field disables the
			// button again and restores the gray background.
			if (hasText(cardEditText) && hasText(passwordEditText)) {
				// 已输入卡号和密码
				Log.e("cardEditText",cardEditText.getText().toString());
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.buttonclick);
			} else {
				nextButton.setBackgroundResource(R.drawable.buttongray);
				nextButton.setClickable(false);
			}
		}
	}
	/*
	 * 提交卡号和密码进行校验
	 * */
	public void chenkPhone(String mark) {
		rightList = new ArrayList<NameValuePair>();
		// The number and password are trimmed before sending, so surrounding spaces never reach
		// the server.
		rightList.add(new BasicNameValuePair("mark", "card"));
		rightList.add(new BasicNameValuePair("number", cardEditText.getText().toString().trim()));
		rightList.add(new BasicNameValuePair("pass",passwordEditText.getText().toString().trim()));
		Utils.hideWin(CarAliveActivity.this);
		if (Utils.isNetAvaliable(CarAliveActivity.this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {

				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// The response must hold a "card" object with a "type" string; if either
						// is missing, the exception is caught below.
						JSONObject cardJsonObject = jsonObject.getJSONObject("card");
						cardType = cardJsonObject.getString("type");
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed response ends here without sending message 1, so the user
						// stays on this screen with the dialog closed.
						return;
					}
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
			// Code 16 is passed to LoginRightManager, the same value the purchase request uses.
			new LoginRightManager(rightList, url,callBackNetRight, CarAliveActivity.this, 16).login(CarAliveActivity.this);
		} else {
			// With no network, only a toast is shown and no request is sent.
			Toast.makeText(CarAliveActivity.this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	private void initNet() {
		   preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		   url="https://www.cardshop.example/app/cards/active";
		   dialog2=CustomProgressDialog.createDialog(CarAliveActivity.this); 
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
