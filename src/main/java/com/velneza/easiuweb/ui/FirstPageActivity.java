/*
 * Shows a home screen with a banner carousel and two tappable areas, each sized to the screen
 * width. onCreate finds and sizes the views first, then fills the carousel with one local
 * placeholder image. It then calls getMessGet, whose success callback replaces the adapter with
 * the fetched image list and starts auto-scrolling. Taps on the first area go to login or to
 * DeepCleanActivity, depending on the stored "islogin" flag; any other registered tap opens
 * GjcardActivity. Back shows an exit dialog, and onResume shows a pending notification stored in
 * the userinfo preferences once.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CircleFlowIndicator;
import com.velneza.easiuweb.widget.FirstPGScrollview;
import com.velneza.easiuweb.widget.ImageAdapterMys;
import com.velneza.easiuweb.widget.ViewFlow;
import com.velneza.easiuweb.xlistview.ExitDialog;
import com.velneza.easiuweb.xlistview.NotifyDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FirstPageActivity extends Activity implements OnClickListener {
	private ViewFlow viewFlow;
	private List<String> imageList;
	private RegisterTask registerTask;
	private ImageAdapterMys myadAdapter;
	private FirstPGScrollview scrollView;
	private RelativeLayout area1,area2;
	private int width;
	private int height;
	private WindowManager wM;

	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		findAllViews();
		initData();
		getMessGet("");

	}

	/** 初始化viewpager图片 **/
	private void initData() {
		// The placeholder list keeps the carousel populated until the network list arrives, or
		// permanently if the request fails.
		imageList = new ArrayList<String>();
		imageList.add("htscom/t014b13d83cd9937384.jpg");
		myadAdapter = new ImageAdapterMys(getApplicationContext(), imageList);
		viewFlow.setAdapter(myadAdapter, imageList.size());
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3000); // 设置初始位置
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		// The side buffer follows the list size here and again after the fetched list replaces it.
		viewFlow.setmSideBuffer(imageList.size());
	}

	private void findAllViews() {
		this.viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		this.scrollView = (FirstPGScrollview) findViewById(R.id.scroll);
		
		this.area1 = (RelativeLayout)findViewById(R.id.area1);
		this.area2 = (RelativeLayout)findViewById(R.id.area2);
		this.wM=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		this.width=wM.getDefaultDisplay().getWidth();
		this.height=wM.getDefaultDisplay().getHeight();
		initTop(width,height);
		area1.setOnClickListener(this);
		area2.setOnClickListener(this);
	}

	/**
	 * 根据分辨率调整图片大小
	 */
	private void initTop(int width, int newHeigth) {
		// Keeps an 18:50 height-to-width ratio in integer pixels; for example, a width of 1080
		// gives 19440 / 50 = 388.
		int nHeight= width *18/50;
		FrameLayout.LayoutParams params = 
				new FrameLayout.LayoutParams(width,nHeight);
		viewFlow.setLayoutParams(params);
		
		LinearLayout.LayoutParams params2 = 
				new LinearLayout.LayoutParams(width,nHeight);
		area1.setLayoutParams(params2);
		params2.setMargins(0,15, 0, 0);
		area2.setLayoutParams(params2);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area1:
			//判断是否登录
			if(!preferences.getBoolean("islogin", false)){
				Intent intent = new Intent(getApplicationContext(),LoginsActivity.class);
				intent.putExtra("gowhere", true);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getApplicationContext(),DeepCleanActivity.class);
				startActivity(intent);
			}
			
			//测试日历
			Date date=new Date(System.currentTimeMillis());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE,1);
			LogUitl.sysLog("time",new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime())+cal.get(Calendar.YEAR)+"ss"+cal.get(Calendar.DAY_OF_MONTH)+"2jjj"+cal.get(Calendar.MONTH)+"ddd");
			System.out.println(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
			break;

		default:
			// Reached by area2, the only other view this activity registers as a click listener.
			Intent intent = new Intent(getApplicationContext(),GjcardActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		// Back is consumed by returning true, so the activity is not finished here; the exit
		// dialog handles that choice. Other keys go to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new ExitDialog(this, "示例应用", "确定要退出吗？").show();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	@Override
	public void onResume() {
		// An empty or missing "notifi" value shows nothing.
		if(preferences.getString("notifi", "").equals("")||preferences.getString("notifi", "")==null){}
		else {
			new NotifyDialog(this, "通知", preferences.getString("notifi", "")).show();
			// Cleared right after showing, so the same notification appears only once.
			preferences.edit().putString("notifi", "").commit();
		}
		
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void getMessGet(String url) {
		// Uses a request code of 0.
		registerTask = new RegisterTask(new CallBackNet() {
			public void onSuccess(String result) {
				// Replaces both the list and the adapter so the carousel, the indicator buffer and
				// auto-scrolling all follow the fetched images. Auto-scrolling starts only on
				// success.
				imageList = UidParser.GetUrl(result);
				myadAdapter = new ImageAdapterMys(getApplicationContext(), imageList);
				viewFlow.setAdapter(myadAdapter, imageList.size());
				viewFlow.setmSideBuffer(imageList.size());
				viewFlow.startAutoFlowTimer();
			}
			// On failure the carousel keeps the placeholder image from initData.
			public void onFailed() {}
		}, this, 0);
		String myurl = "http://www.repairsite.example/app/banner";
		LogUitl.sysLog("url",myurl);
		
		registerTask.execute(myurl);
	}
}
