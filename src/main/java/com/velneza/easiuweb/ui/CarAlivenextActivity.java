/*
 * Collects a card holder's name, phone, address and district, then posts them with the card number
 * and password from the Intent to the activation endpoint, and moves to the next activation screen
 * on success. The district comes from a fixed popup list or from a network location request.
 * Either way it lands in the shared city field that chenkPhone reads, and the location path also
 * fills the address box. The success callback does not open the next screen itself; it posts
 * message 1 to the handler built in onCreate. ininUi must run before getIntentData, because
 * getIntentData writes to cartypeTextView.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.velneza.easiuweb.R;
import com.velneza.easiuweb.myadapter.PopuwindowAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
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

/**
 * @Description:激活
 */
public class CarAlivenextActivity extends Activity implements View.OnClickListener,AMapLocationListener {
	ImageButton back;
    private Button nextButton;
	TextView title;
	private RelativeLayout location;
	private TextView popuText;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private View view;
	private EditText name,phone,address;
	private List<String> groups;
	private List<NameValuePair> rightList;
	private String url;
	private CustomProgressDialog dialog2 = null;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;
	/**
	 * city holds a district name. It stays empty until the list or the location callback sets it,
	 * and chenkPhone later turns it into an id.
	 */
	private String namestring,dizhi,city;
	private LocationManagerProxy mLocationManagerProxy;
	private RegisterTask registerTask;
	private Handler handler;
	/**
	 * num and password come from the previous screen and are sent unchanged as "number" and
	 * "pass".
	 */
	private String num,password,mobile,cartypeString;
	private TextView cartypeTextView;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alivenext);
        // initNet must also run before any click, because it creates dialog2, which onClick,
        // chenkPhone and the location callback all show or dismiss.
        ininUi();
		initNet();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
        getIntentData();
		//激活成功后跳转下一步
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
			
				if (msg.what==1) {
					Intent nextIntent = new Intent(getApplicationContext(), CarAlivethreeActivity.class);
                    nextIntent.putExtra("type",cartypeString);
					startActivity(nextIntent);

				}
				super.handleMessage(msg);
			}
 };
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
            break;
		case R.id.getaddress:
			// The dialog stays up until onLocationChanged(AMapLocation) runs, and both its
			// branches dismiss it.
			dialog2.show();
			init();
			break;
		case R.id.quyu:
			showWindow(popuText);
			break;

		case R.id.add:
			
			chenkPhone("");

			break;
		}
	}
	
	public void ininUi(){
        // Starting with an empty string lets chenkPhone tell whether a district was picked or
        // located, rather than falling back to the label text.
        city = "";
		ExitAppliation.getInstance().addActivity(this);
		nextButton = (Button) findViewById(R.id.add);
		nextButton.setOnClickListener(this);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phonenum);
		address = (EditText) findViewById(R.id.address);
		location = (RelativeLayout) findViewById(R.id.getaddress);
		location.setOnClickListener(this);
		popuText = (TextView) findViewById(R.id.quyu);
		popuText.setOnClickListener(this);
        cartypeTextView = (TextView) findViewById(R.id.cardtype);
	}


	/**
	 * Nothing is sent unless all three fields are filled. The request always carries mark "info"
	 * plus seven pairs in total, with the district name converted to an id by Utils.getId().
	 */
	public void chenkPhone(String mark) {

		if (Utils.isNull(name)
				||Utils.isNull(address)
				||Utils.isNull(phone)) {
			ToastUtil.showToast("请填写完整用户信息", getApplicationContext());

		}else{
            // When neither the popup nor the location set city, whatever text the district label
            // currently shows is used for the lookup instead.
            if(city.equals("")){
                city= popuText.getText().toString();
            }

			rightList = new ArrayList<NameValuePair>();
			rightList.add(new BasicNameValuePair("mark", "info"));
			rightList.add(new BasicNameValuePair("name", name.getText().toString().trim()));
			rightList.add(new BasicNameValuePair("mobile",  phone.getText().toString().trim()));
            rightList.add(new BasicNameValuePair("number", num));
			rightList.add(new BasicNameValuePair("pass", password));
            rightList.add(new BasicNameValuePair("city", Utils.getId().get(city)));
			rightList.add(new BasicNameValuePair("dizhi",address.getText().toString().trim()));
			Utils.hideWin(this);
			if (Utils.isNetAvaliable(this)) {
				dialog2.show();
				// On success the dialog closes and message 1 is posted, so navigation runs on the
				// handler's thread. On failure only the dialog closes and the user stays here to
				// retry.
				callBackNetRight = new CallBackNet() {
					@Override
					public void onSuccess(String content) {
						dialog2.dismiss();
						handler.sendEmptyMessage(1);

					}

					@Override
					public void onFailed() {
						dialog2.dismiss();

					}
				};

				 new LoginRightManager(rightList,
				 url, callBackNetRight, this,16).login(this);


			} else {
				Toast.makeText(this, this.getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	
	private void initNet() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);  
		url = "https://www.service-host.example/app/cards/active";
		dialog2 = CustomProgressDialog.createDialog(this);
		
	}


	/**
	 * These overloads come with the listener interface. Only the AMapLocation overload below does
	 * any work.
	 */
	@Override
	public void onLocationChanged(Location location) {


}


	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	//定位代码
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.e("goin","");
		// Error code 0 means a fix was obtained. Dismissing the dialog in both branches keeps it
		// from staying on screen after a failed lookup.
		if(amapLocation!=null&&amapLocation.getAMapException().getErrorCode()==0){
			//定位成功回调信息，设置相关消息
		       if(dialog2.isShowing()){
                   dialog2.dismiss();
               }
			LogUitl.sysLog("地址",amapLocation.getAddress());
               dizhi = amapLocation.getAddress();
               // The district is stored in city as well as shown, so the following submit sends
               // the located district without opening the list.
               city = amapLocation.getDistrict();
               address.setText(amapLocation.getAddress());
               popuText.setText(amapLocation.getDistrict());
		}else{
                   if(dialog2.isShowing()){
                       dialog2.dismiss();
                   }
			//显示错误码
			Log.e("AmapErr","Location ERR:" + (amapLocation == null ? "null" : String.valueOf(amapLocation.getAMapException().getErrorCode())));

		}
	}

	/**
	 * Each tap destroys the earlier proxy before getting a fresh instance, so only one request
	 * listens at a time, and onDestroy releases the last one.
	 */
	private void init() {
		//lbs代表网络定位
		//60000为两次定位ui之间间隔
		//15为定位间隔 米
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		mLocationManagerProxy.setGpsEnable(false);
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);

	}

	/**
	 * 显示popuwondow
	 */
	private void showWindow(View parent) {
		// The popup and its list of 16 district names are built on first use and reused on later
		// taps.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得布局
			view = layoutInflater.inflate(R.layout.popuwindowlist, null); // 设置根布局的XML
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();// 设置要显示的数据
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
			PopuwindowAdapter groupAdapter = new PopuwindowAdapter(CarAlivenextActivity.this,groups); // 构建一个Adapter对象
			lv_group.setAdapter(groupAdapter); // 为ListView绑定Adapter
			// The popup is first made 400x250, then resized to the label's width plus 20 and a
			// height of 400; a label 300 px wide gives a 320x400 popup.
			popupWindow = new PopupWindow(view, 400,250);
			popupWindow.setWidth(parent.getWidth()+20);
			popupWindow.setHeight(400);
		}

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 计算xoff
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2- popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
		Log.i("coder", "xPos:" + xPos);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The popup's top goes 10 px below the label's bottom edge in screen coordinates; a label
		// at y=500 that is 60 px tall puts it at y=570.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,location[0], location[1] + parent.getHeight() + 10);
		popupWindow.showAsDropDown(parent);
		// Picking a row stores the name in city, so the next submit sends it, then copies it to
		// the label and closes the popup.
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				city = groups.get(position);
				popuText.setText(groups.get(position));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Shows the dialog only if it is not already visible, then runs a RegisterTask against the
	 * city-list address. Success just closes the dialog, while failure also logs and posts message
	 * 2 to the handler.
	 */
	public void getMessGet(String url) {
		String	neturlString = "http://www.service-host.example/app/getcitys";


		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String content) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
                }

			}

			@Override
			public void onFailed() {
				//请求失败
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
                LogUitl.sysLog("获取失败","");
				handler.sendEmptyMessage(2);
			}
		}, this,3);
		LogUitl.sysLog("url",neturlString);
		registerTask.execute(neturlString);
	}



    /**
     * The "type" extra is shown in the header text here and is later passed to the next activation
     * screen by the handler.
     */
    private void getIntentData() {
		num = getIntent().getStringExtra("num");
		password = getIntent().getStringExtra("password");
        cartypeString= getIntent().getStringExtra("type");
        cartypeTextView.setText("您将激活：电器管家卡-"+cartypeString);

	}

	
    /**
     * onResume and onPause report this screen's visible time to the analytics agent.
     */
    public void onResume() {
	
    	super.onResume();
    	MobclickAgent.onResume(this);//友盟统计            	
	
				
				}

    public void onPause() {
	
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the proxy stops location updates once the screen is gone, so callbacks no
		// longer touch its views.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.destroy();
		}
	}

}
