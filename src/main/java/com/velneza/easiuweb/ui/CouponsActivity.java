/*
 * Lists the signed-in user's coupons fetched from the server and draws each coupon as a card whose
 * layout depends on whether it is still valid. onCreate binds the views, creates the progress
 * dialog and the handler, then getMessGet starts the request. Its callback parses the reply into
 * list and posts what 1, or posts what 2 on failure. The handler either reveals the placeholder
 * layout, which opens ShareOrderActivity when tapped, or hides it and calls addCheck to append one
 * card per coupon followed by a closing footer.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.Coupon;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouponsActivity extends Activity implements View.OnClickListener {

	private ImageButton back;
	private RegisterTask registerTask;
	private TextView title;
	private LinearLayout parent;
	private List<Coupon> list;
	private RelativeLayout showViewLayout;
	private String money;
	private String endtime;
	private String starttime;
	private Handler handler;
	private CustomProgressDialog dialog2 = null;
	private String url = "";
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.coupons);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的优惠券");
		parent = (LinearLayout) findViewById(R.id.parent);
		showViewLayout = (RelativeLayout) findViewById(R.id.showlogin);
		initNet();
		// Created before getMessGet so the callbacks always have a handler to post to. Its case 1
		// reads list, which only the success callback sets, just before it sends what 1.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// An empty coupon list and a failed request (case 2) lead to the same
					// placeholder, which is made clickable here rather than in onCreate, so it
					// only responds once a reply or failure has arrived.
					if (list.size() == 0) {
						showViewLayout.setVisibility(View.VISIBLE);
						showViewLayout.setOnClickListener(CouponsActivity.this);
					} else {
						showViewLayout.setVisibility(View.GONE);
						addCheck(1);
					}
					break;
				case 2:
					showViewLayout.setVisibility(View.VISIBLE);
					showViewLayout.setOnClickListener(CouponsActivity.this);
					break;
					
				}
			}
		};
		getMessGet(url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.showlogin:
			// The placeholder tap opens the share-order screen; this case is only reachable after
			// the handler has made showlogin clickable.
			Intent intent = new Intent(getApplicationContext(), ShareOrderActivity.class);
			startActivity(intent);
			break;
		}

	}

	public void getMessGet(String url) {

		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {
				// Runs before posting what 1, so the handler always sees the freshly parsed list.
				list = UidParser.getCoupons(result);
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				handler.sendEmptyMessage(2);
			}
		}, this, 18);
		registerTask.execute("http://www.repair-service.example/app/user/gcoupons");

	}

	private void initNet() {
		dialog2 = CustomProgressDialog.createDialog(CouponsActivity.this);
	}

	/**
	 * Cards are appended in list order. A coupon whose isvalidity is exactly "yes" uses the
	 * couponone layout; any other value, including a different letter case, uses coupontwo. Both
	 * show the amount and the start and end dates, each passed through Utils.getYYSJ, joined by a
	 * dash.
	 */
	private void addCheck(int item) {
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).getIsvalidity().equals("yes")) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.couponone, null);
				money = list.get(i).getJine();
				starttime = Utils.getYYSJ(list.get(i).getStartdate());
				endtime = Utils.getYYSJ(list.get(i).getEnddate());
				TextView time = (TextView) view.findViewById(R.id.time);
				time.setText(starttime + "——" + endtime);
				TextView moneying = (TextView) view.findViewById(R.id.money);
				moneying.setText(list.get(i).getJine());
				parent.addView(view);
			} else {
				View view = LayoutInflater.from(this).inflate(
						R.layout.coupontwo, null);
				money = list.get(i).getJine();
				starttime = Utils.getYYSJ(list.get(i).getStartdate());
				endtime = Utils.getYYSJ(list.get(i).getEnddate());
				TextView time = (TextView) view.findViewById(R.id.time);
				time.setText(starttime + "——" + endtime);
				TextView moneying = (TextView) view.findViewById(R.id.money);
				moneying.setText(list.get(i).getJine());
				parent.addView(view);
			}

		}
		// The footer is added once after all cards, so it always sits last in parent. Nothing
		// clears parent here, so each call appends a full new set of views.
		View view = LayoutInflater.from(this).inflate(R.layout.bottomcoup,
				null);
		parent.addView(view);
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
