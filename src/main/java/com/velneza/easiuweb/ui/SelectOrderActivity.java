/*
 * Fetches a list of cards from the server and shows it in a ListView. onCreate builds the views,
 * creates the progress dialog in initNet, reads the "position" extra and installs a Handler before
 * calling getMessCard. getMessCard shows the dialog and runs a RegisterTask on the fixed card URL.
 * On success the callback parses the reply into myCards and posts message 1, and the Handler
 * builds an OrderAdapter from those cards and the stored position.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyCard;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.OrderAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectOrderActivity extends Activity implements View.OnClickListener {
	private RegisterTask registerTask;
	private List<MyCard> myCards;
	private SharedPreferences preferences;
	private ListView listView;
	private OrderAdapter myAdapter;
	private ImageButton back;
	private CustomProgressDialog dialog2 = null;
	private String url;
	@SuppressWarnings("unused")
	private String fieldcode = "";
	private CallBackNet callBackNetRight;
	private Handler handler;
	/**
	 * Read from the "position" intent extra, 0 when absent, and handed unchanged to every
	 * OrderAdapter this screen builds.
	 */
	private int positon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectclean);
		initUi();
		initNet();
		positon = getIntent().getIntExtra("position", 0);
		// A Handler built with no arguments runs on the thread that creates it, here the main
		// thread, so adapter and ListView work always happens there whatever thread the network
		// callback uses.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					myAdapter = new OrderAdapter(getApplicationContext(), myCards,
							SelectOrderActivity.this, positon);
					listView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
				// Message 3 only redraws the current rows, so it relies on message 1 having
				// created myAdapter first.
				if (msg.what == 3) {
					myAdapter.notifyDataSetChanged();
				}

				super.handleMessage(msg);
			}
		};
		getMessCard(url);
	}

	private void initUi() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			finish();
			break;
		default:
			break;
		}
	}

	public void getMessCard(String url) {
		String neturlString = "http://www.repairhub.example/app/cards/gusercards?cnumber=";
		// The isShowing check keeps a second call made while a request is pending from calling
		// show on a dialog that is already up.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// myCards is replaced with the new parsed list before message 1 is posted, so the
				// adapter is always built from the latest response.
				myCards = UidParser.getMyCard(result);
				LogUitl.sysLog("mycard", "1111" + myCards.size());
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
				handler.sendEmptyMessage(2);
			}
		}, this, 3);
		LogUitl.sysLog("url", neturlString);
		registerTask.execute(neturlString);
	}

	/**
	 * Must run before getMessCard, because it creates dialog2, which getMessCard uses on its first
	 * line.
	 */
	private void initNet() {
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		url = "http://www.repairhub.example/app/cards/active";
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
