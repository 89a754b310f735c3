/*
 * Hosts four tabs in a TabHost, each running its own child activity under a custom icon-and-label
 * indicator. setIndicator stores each indicator's ImageView and TextView in two parallel lists
 * whose positions match the numeric tab tags "0" to "3". onTabChanged reads those lists to swap in
 * highlighted or plain icons and text colours. The static mTabHost lets other classes switch tabs
 * through setDingdan. On resume, a pending "notifi" preference message is shown once and then
 * cleared, and the back key asks before exiting.
 */
package com.velneza.easiuweb.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.xlistview.ExitDialog;
import com.velneza.easiuweb.xlistview.NotifyDialog;
import com.example.network.NetState;
import com.example.network.NetWorkUtil;
import com.example.network.TipsToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class IndexActivity extends TabActivity implements
		OnClickListener,OnTabChangeListener {
	/**
	 * Static so setDingdan can switch tabs without an instance; it holds the host of the most
	 * recently created IndexActivity.
	 */
	public static TabHost mTabHost;
	private TabWidget mTabWidget;
	/**
	 * Indicator ImageViews, where index i belongs to the tab tagged String.valueOf(i).
	 */
	private ArrayList<View> list = new ArrayList<View>();
	/**
	 * Indicator TextViews, indexed the same way as list.
	 */
	private ArrayList<View> text = new ArrayList<View>();
	private String dianQiName = null;
	private boolean flag = false;
	private SharedPreferences dianQi = null;
	private static TipsToast tipsToast;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mains);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// The listener is registered before initView, so it can already fire while the first tab
		// is being added.
		mTabHost.setOnTabChangedListener(this);
		initView();
		mTabHost.setCurrentTab(0);
		// The "userinfo" file is read in onResume, which runs after onCreate, so it is loaded
		// here.
		preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
	
	/**
	 * Switches to the second tab, added in initView with DingdansActivity; it only works after an
	 * IndexActivity has run onCreate.
	 */
	public static void setDingdan(){
		mTabHost.setCurrentTab(1);
	}

	/**
	 * Returns false when "value" is absent (the "flag" default comes back). Otherwise it caches
	 * the value in dianQiName and sets flag only when "isqingxi" is true; it never clears flag
	 * itself.
	 */
	private boolean isFromDetail() {
		boolean isFromFlag = true;
		if (!dianQi.getString("value", "flag").equals("flag")) {
			dianQiName = dianQi.getString("value", "");
			if (dianQi.getBoolean("isqingxi", false)) {
				flag = true;
			}
		} else {
			isFromFlag = false;
		}
		return isFromFlag;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		}

	}

	public String returnDetail() {
		return dianQiName;
	}

	public void setDetail() {
		dianQiName = null;
	}

	public boolean returnFlag() {
		return flag;
	}

	public void setFlag() {
		flag = false;
	}

	@Override
	public void onTabChanged(String arg0) {
		// Tags are the decimal strings built in setIndicator, so for example tag "2" selects the
		// third tab.
		int tabID = Integer.valueOf(arg0);
        for (int i = 0; i < mTabWidget.getChildCount(); i++){
            if (i == tabID){
            	
                // TabHost fires this callback inside the first addTab, before setIndicator has
                // added to the lists, so this empty check keeps the loop from indexing empty
                // lists.
                if(list.size()==0){
					
				}else{
					if (i== 0) {
						 
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.home_c);
					} else if (i == 1) {
						
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.order_c);
					} else if (i == 2) {
						
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.phone_c);
					} else if (i == 3) {
						
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.personal_center_c);
					}
					((TextView)text.get(i)).setTextColor(getResources().getColor(R.color.title_bg));
                }
            }else{
                // Clears the background only on unselected indicators; the selected one keeps its
                // own.
                mTabWidget.getChildAt(i).setBackgroundDrawable(null);
                if(list.size()==0){
					
				}else{
					if (i==0&&i!=tabID) {
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.home);
					} else if (i == 1&&i!=tabID) {
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.order);
					} else if (i == 2&&i!=tabID) {
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.phone);
					} else if (i == 3&&i!=tabID) {
						((ImageView)list.get(i)).setBackgroundResource(R.drawable.personal_center);
					}
					((TextView)text.get(i)).setTextColor(getResources().getColor(R.color.menu_color));
				}
            }
        }
		
	}

	private void initView() {
		// Tab 0 starts selected, so it gets the highlighted drawable here rather than waiting for
		// onTabChanged.
		setIndicator(R.drawable.home_c, 0,
				new Intent(this, FirstPageActivity.class), "首页");
		setIndicator(R.drawable.order, 1,
				new Intent(this, DingdansActivity.class), "订单");
		setIndicator(R.drawable.phone, 2,
				new Intent(this, KeFuActivity.class), "客服");
		setIndicator(R.drawable.personal_center, 3,
				new Intent(this, UserCenterActivity.class), "个人中心");
	}

	/**
	 * tabID becomes the tab tag and must equal the number of tabs already added. That keeps the
	 * list and text indices in step with the tags that onTabChanged parses.
	 */
	public void setIndicator(int icon, int tabID, Intent intent, String title) {
		View view = LayoutInflater.from(mTabHost.getContext()).inflate(
				R.layout.homepage_bottom_menu, null);
		ImageView iv = (ImageView) view.findViewById(R.id.main_activity_tab_image);
		TextView tView = (TextView) view.findViewById(R.id.name);
		iv.setBackgroundResource(icon);
		tView.setText(title);
		String tabTag = String.valueOf(tabID);
		TabSpec tabSpec = mTabHost.newTabSpec(tabTag).setIndicator(view)
				.setContent(intent);
		mTabHost.addTab(tabSpec);
		list.add(iv);
		text.add(tView);
	}
	
	/**
	 * Reuses one static toast across calls. Before Ice Cream Sandwich the old one is cancelled
	 * before showing again, and the icon and text are updated after show() on the same instance.
	 */
	public void showTips(int iconResId, String tips) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(getApplication().getBaseContext(),
					tips, TipsToast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
	
	public void initNet(){
		NetState netState = new NetState();  
		IntentFilter filter = new IntentFilter();  
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
		this.registerReceiver(netState, filter);  
		
		// Calls the receiver directly with a null intent so the current connection state is
		// handled at once, without waiting for the first broadcast.
		netState.onReceive(this, null);
		
		int type = NetWorkUtil.getAPNType(this);
		if(type != -1)
		{
			if(type == 2) 
			{
				
			}
			else if(type == 3)
			{
				 
			}else if(type == 1)
			{
				 
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes Back, so the activity does not finish; only the exit dialog can
		// end it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {


			 ExitDialog  exitDialog = new ExitDialog(this, "示例应用", "确定要退出吗？");
			 exitDialog.show();

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onResume() {
		// An empty string, which is also the default, means no message is pending.
		if (preferences.getString("notifi", "").equals("") || preferences.getString("notifi", "") == null) {} else {
			NotifyDialog notifyDialog = new NotifyDialog(this, "通知", preferences.getString("notifi", ""));
			notifyDialog.show();
			
			// Clearing the key after showing it stops the same message from appearing again on the
			// next resume, including in KeFuActivity, which reads the same key.
			preferences.edit().putString("notifi", "").commit();
		}
		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so analytics sessions open and close with the
		// activity's visibility.
		MobclickAgent.onPause(this);
	}
}
