/*
 * Lists the user's appliance cards fetched from the cards endpoint. onCreate binds the header and
 * the empty-state layout, and initNet builds the progress dialog. initUiList then prepares the
 * list view and an empty card list. getMessGet starts a RegisterTask whose callback parses the
 * response with UidParser and posts message 1, or posts message 2 on failure. The Handler created
 * at the end of onCreate then shows the card adapter, or shows the empty-state layout for an empty
 * result or a failure.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyCard;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.MyCardListView;
import com.velneza.easiuweb.myadapter.MycardAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends Activity implements View.OnClickListener {

	ImageButton back;
	TextView title;
	private List<MyCard> myCards;
	private String url;
	private SharedPreferences preferences;
	private Handler handler;
	private CallBackNet callBackNetRight;
	private List<String> list;
	private MycardAdapter mycardAdapter;
	private CustomProgressDialog dialog2 = null;
	private RegisterTask registerTask;
	private String fieldcode = "";
	private GridView gridView;
	private ListView listView;
	private MyCardListView myAdapter;
	private RelativeLayout addressLayout;
	private RelativeLayout carLayout;
	private RelativeLayout showViewLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycardlist);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的电器管家卡");
		showViewLayout = (RelativeLayout) findViewById(R.id.showlogin);
		// initNet must run before getMessGet, which reads dialog2 straight away.
		initNet();
		initUiList();
		getMessGet("");

		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// An empty parse result is treated like a failure: the empty-state layout is
					// shown instead of an adapter.
					if (myCards.size() == 0) {
						showViewLayout.setVisibility(View.VISIBLE);
						// The empty-state layout only becomes clickable when it is shown.
						showViewLayout.setOnClickListener(MyCardActivity.this);
					} else {
						showViewLayout.setVisibility(View.GONE);
						myAdapter = new MyCardListView(
								getApplicationContext(), myCards);
						listView.setAdapter(myAdapter);
					}
				}
				// A failure shows the empty-state layout but leaves any adapter set by an earlier
				// success in place.
				if (msg.what == 2) {
					showViewLayout.setVisibility(View.VISIBLE);
					showViewLayout.setOnClickListener(MyCardActivity.this);
				}
				super.handleMessage(msg);
			};
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.buycard:
			Intent intent = new Intent(getApplicationContext(),
					SelectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void initUiList() {
		listView = (ListView) findViewById(R.id.listView1);
		myCards = new ArrayList<MyCard>();
	}

	public void getMessGet(String url) {
		String neturlString = "http://www.service.example/app/cards/gusercards?cnumber=";
		// The dialog is shown only if it is not already visible, and each callback dismisses it
		// only if it is still showing, so repeated calls do not stack dialogs.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// myCards is replaced by the parsed list, so the handler reads the latest result
				// when it handles message 1.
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

	private void initNet() {
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		url = "http://www.service.example/app/cards/gusercards?cnumber=";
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
