/*
 * Form screen that adds a contact entry with name, mobile number, address and district, or edits
 * one. onCreate wires the views and then reads the intent extras, which decide edit mode and
 * through it the request address and progress dialog that initNet sets up. The district comes from
 * a popup list or, with the address, from a network location fix. On submit the fields are
 * checked, URL-encoded onto the query string and sent by RegisterTask, and success closes the
 * screen through the handler.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.easiuweb.R;
import com.velneza.easiuweb.myadapter.PopuwindowAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AddPhoneActivity extends Activity implements View.OnClickListener,
		AMapLocationListener {
	ImageView back;
	private Button addButton;
	private List<String> groups;
	private EditText name, phone, address, addEditText;
	private PopupWindow popupWindow;
	private TextView popuText;
	private ListView lv_group;
	private String url;
	/**
	 * True only when the launching intent carries a phone extra; it picks the edit address and
	 * adds the cid parameter.
	 */
	private boolean isEdit = false;
	TextView title;
	private Handler handler;
	private SharedPreferences preferences;
	private RegisterTask registerTask;
	private View view, top_title;
	private RelativeLayout location;
	private CustomProgressDialog dialog2;
	/**
	 * Replaced in getIntentData by the cid extra, which is null when the intent has none.
	 */
	private String cidString = "";
	private LocationManagerProxy mLocationManagerProxy;
	private TextView tvtitle;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addphone);
		initUi();
		getIntentData();
		// The handler is created on the main thread, so its messages are handled there; message 1
		// closes the screen after a save succeeds.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					AddPhoneActivity.this.finish();
					break;
				}
			}
		};
	}

	public void initUi() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加联系方式");
		popuText = (TextView) findViewById(R.id.quyu);
		popuText.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phonenum);
		address = (EditText) findViewById(R.id.address);
		addButton = (Button) findViewById(R.id.add);
		addButton.setOnClickListener(this);
		location = (RelativeLayout) findViewById(R.id.getaddress);
		location.setOnClickListener(this);
		// Finds the same view as address, so a located address lands in the field that is
		// submitted.
		addEditText = (EditText) findViewById(R.id.address);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.getaddress:
			// dialog2 already exists because onCreate runs getIntentData, which calls initNet; the
			// location callback is what dismisses it.
			dialog2.show();
			init();
			break;
		case R.id.quyu:
			showWindow(popuText);
			break;
		case R.id.add:
			// getMessGet appends to its own parameter, so the url field keeps the base address and
			// repeated taps do not stack query parameters.
			getMessGet(url);
			break;
		default:
			break;
		}
	}

	private void showWindow(View parent) {
		// The popup and its district list are built once and reused on later taps.
		if (popupWindow == null) {
			// 通过布局管理器加载布局
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popuwindowlist, null);

			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();

			groups.add("海淀区");
			groups.add("东城区");
			groups.add("朝阳区");
			groups.add("房山区");
			groups.add("西城区");
			groups.add("大兴区");
			groups.add("丰台区");
			groups.add("石景山区");
			groups.add("门头沟区");
			groups.add("顺义区");
			groups.add("延庆县");
			groups.add("怀柔区");
			groups.add("通州区");
			groups.add("密云县");
			groups.add("平谷区");
			groups.add("昌平区");
			// 实例化适配器并绑定数据源
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(this, groups);
			// listView绑定适配器
			lv_group.setAdapter(groupAdapter);

			popupWindow = new PopupWindow(view, 400, 250);
			// Width follows the anchor, so a 300-pixel field gives a 320-pixel popup; the height
			// is fixed at 400.
			popupWindow.setWidth(parent.getWidth() + 20);
			popupWindow.setHeight(400);

		}
		// 设置其他属性
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder",
				"windowManager.getDefaultDisplay().getWidth()/2:"
						+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:"
				+ popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// Places the popup 10 pixels under the anchor's bottom edge: an anchor at y 500 that is 60
		// tall gives y 570.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
				location[1] + parent.getHeight() + 10);
		popupWindow.showAsDropDown(parent);

		// Reattached on each show; a tap copies the chosen district into the field and closes the
		// popup.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 在这里可以进行Item的点击事件的处理
				popuText.setText(groups.get(position));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void getMessGet(String url) {
		Utils.hideWin(this);
		// An empty field stops here with a toast and nothing is sent.
		if (Utils.isNull(name) || Utils.isNull(phone) || Utils.isNull(address)) {
			ToastUtil
					.showToast("请把信息填写完整", getApplicationContext());
		} else {
			// Names over 20 characters are refused, so 21 fails and 20 passes.
			if (name.getText().length() > 20) {
				ToastUtil
						.showToast("用户名过长", getApplicationContext());

			} else if (!Utils.isMobileNO(phone.getText().toString())) {
				ToastUtil
						.showToast("手机号码不合法", getApplicationContext());

			} else {
				// Edit mode puts cid before the other fields; an address of "Room 5" is sent as
				// dizhi=Room+5.
				if (isEdit) {
					url = url + "&" + "cid=" + encodeParam(cidString) + "&" + "name="
							+ encodeParam(name.getText().toString().trim()) + "&"
							+ "mobile=" + encodeParam(phone.getText().toString().trim())
							+ "&" + "dizhi="
							+ encodeParam(address.getText().toString().trim());
				} else {
					url = url + "&" + "name="
							+ encodeParam(name.getText().toString().trim()) + "&"
							+ "mobile=" + encodeParam(phone.getText().toString().trim())
							+ "&" + "dizhi="
							+ encodeParam(address.getText().toString().trim());
				}
				// The dialog may already be up from a location request, so it is shown only when
				// hidden.
				if (!dialog2.isShowing()) {
					dialog2.show();
				}
				// Both callbacks dismiss the dialog first; success then finishes the screen
				// through message 1.
				registerTask = new RegisterTask(new CallBackNet() {

					public void onSuccess(String result) {
						if (dialog2.isShowing()) {
							dialog2.dismiss();
						}
						handler.sendEmptyMessage(1);
					}

					public void onFailed() {
						if (dialog2.isShowing()) {
							dialog2.dismiss();
						}
						LogUitl.sysLog("获取失败", "");
						handler.sendEmptyMessage(2);
					}

				}, AddPhoneActivity.this, 3);
				LogUitl.sysLog("url", url);
				registerTask.execute(url);

			}
		}
	}

	/**
	 * Encodes in form style as UTF-8, so spaces become + and non-ASCII characters become
	 * percent-escaped bytes; null is returned as null. Java always supports UTF-8, so the catch
	 * only satisfies the checked exception.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Must run after isEdit is settled, because the op value depends on it.
	 */
	private void initNet() {
		preferences = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		if (isEdit) {
			url = "http://www.service.example/app/user/contactinfo" + "?op="
					+ "edit";
		} else {
			url = "http://www.service.example/app/user/contactinfo" + "?op="
					+ "add";
		}
		dialog2 = CustomProgressDialog.createDialog(this);

	}

	public void onLocationChanged(Location location) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.e("goin", "");
		// Error code 0 marks a good fix: the address and district fields are filled, then updates
		// are removed and the proxy released, so no later fix arrives.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			if (dialog2.isShowing()) {
				dialog2.dismiss();

			}
			// 获取位置信息
			LogUitl.sysLog("地址", amapLocation.getAddress());
			addEditText.setText(amapLocation.getAddress());
			popuText.setText(amapLocation.getDistrict());
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		} else {
			// After a null or failed fix only the dialog closes; the request stays active, so a
			// later fix can still fill the fields.
			if (dialog2.isShowing()) {
				dialog2.dismiss();
			}
			Log.e("AmapErr",
					"Location ERR:" + (amapLocation == null ? "null"
							: amapLocation.getAMapException().getErrorCode()));
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// A name extra alone only relabels the button; the phone extra is what turns on edit mode.
		String name = intent.getStringExtra("name");
		String phone = intent.getStringExtra("phone");
		String address = intent.getStringExtra("address");
		cidString = intent.getStringExtra("cid");
		if (name != null) {
			addButton.setText("完成");
			this.name.setText(name);
		}
		if (phone != null) {
			addButton.setText("完成");
			isEdit = true;
			title.setText("编辑联系方式");
			this.phone.setText(phone);
		}
		if (address != null) {
			this.address.setText(address);
		}
		// Called last so it sees the final value of isEdit.
		initNet();
	}

	private void init() {

		// Any earlier proxy is destroyed first, so repeated taps keep one active request.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = LocationManagerProxy.getInstance(AddPhoneActivity.this);

		/*
		 * setGpsEnable(false)表示纯网络定位；
		 * requestLocationData的参数依次是定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
		 */
		mLocationManagerProxy.setGpsEnable(false);
		// Asks for network fixes every 60,000 ms or after 15 m of movement, delivered to
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
		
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases location updates if the screen closes before a fix arrives.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
	}
}
