/*
 * Shows a list of cleaning items fetched from the server. initUi fills items with eight
 * placeholder entries, initNet creates the progress dialog that getMessGet relies on, and the
 * handler is assigned before the request starts. When the response arrives, the parsed list
 * replaces items and message 1 binds a new CleanAdapter, which also receives this activity.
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
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.CleanItem;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.CleanAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCleanActivity extends Activity implements View.OnClickListener {

	private ImageButton back;
	private CallBackNet callBackNetRight;
	private SharedPreferences preferences;
	private RegisterTask registerTask;
	private String url;
	/**
	 * Created in initNet; getMessGet calls isShowing on it, so initNet must run first.
	 */
	private CustomProgressDialog dialog2 = null;
	private String fieldcode = "";
	private CleanAdapter myAdapter;
	private ListView listView;
	private List<CleanItem> items;
	private TextView titleTextView;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectclean);
		initUi();// 初始化UI以及Button
		initNet();
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Binds whatever list items holds at that moment, which after a successful load is
				// the parsed data.
				if (msg.what == 1) {
					myAdapter = new CleanAdapter(getApplicationContext(), items,SelectCleanActivity.this);
					listView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
				// Only refreshes the adapter, so it needs message 1 to have created it first.
				if (msg.what == 3) {
					myAdapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
		// Starts the load after the handler exists, since both callbacks post to it.
		getMessGet("");
	}

	private void initUi() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		items = new ArrayList<CleanItem>();
		initData();
		listView = (ListView) findViewById(R.id.listView1);
		titleTextView = (TextView) findViewById(R.id.title);
		// The title changes only when the from extra is true.
		if (getIntent().getBooleanExtra("from", false)) {
			titleTextView.setText("选择清洗项目");

		}
	}

	private void initData() {
		// Placeholder entries with names and prices built from the index 0 to 7; the first adapter
		// is built only after a load replaces this list.
		for (int i = 0; i < 8; i++) {
			CleanItem cleanItem = new CleanItem();
			cleanItem.setFlag(false);
			cleanItem.setName("洗衣机"+i);
			cleanItem.setPrice(""+i);
			items.add(cleanItem);
		}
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

	public void getMessGet(String url) {
		String neturlString = "http://www.service.example/app/ptqingxi/dxxmlist";
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String results) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Replaces the placeholder list; message 1 then builds the adapter from this new
				// list.
				items = UidParser.getCleanData(results);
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
		preferences = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		url = "http://www.service.example/app/cards/active";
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
