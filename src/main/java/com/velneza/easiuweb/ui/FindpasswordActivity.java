/*
 * Runs the password recovery screen, a two-page pager whose pages each hold a form that posts a
 * recovery request. onCreate calls initNet first, so the request URL and progress dialog exist
 * before any button can submit. It then calls initView2, which builds the pages, binds the form
 * widgets, and wires the tab titles and page listener. A valid submit goes through chenkPhone,
 * which builds the form parameters, shows the dialog and hands them to LoginRightManager. On
 * success it opens CheckPhoneActivity or CheckMailActivity, depending on which branch built the
 * request.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.StringUtils;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindpasswordActivity extends Activity implements OnClickListener {

	/** 返回 **/
	ImageButton goback;
	TextView title;

	/**
	 * Rebuilt on every submit by chenkPhone, so values from an earlier request never carry over.
	 */
	private List<NameValuePair> rightList;// 请求参数
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;
	/**
	 * Set only by initNet, which onCreate runs before any view exists.
	 */
	private String url;// 找回密码的url

	/** 邮箱 **/
	private EditText mailEditText;
	private EditText accountEditText;// 用户名
	/** 电话 **/
	private EditText phoneEditText;
	private Button checkButton, checkButtonMail;

	private ArrayList<View> views;
	private ImageView imageView, tab_line;// 动画图片
	private ImageView back;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW, bmpW2;// 动画图片宽度
	private int offset2 = 0;// 动画图片偏移量
	private int currIndex2 = 0;// 当前页卡编号

	private TextView suoYou, yiJie; // 交换界面
	private ViewPager pager; // ViewPager对象
	private View view1,view2,view3, view4, view5; // 各个界面
	private ImageView leftLine, rightLine;// 左右标签下划线

	CustomViewPager viewPager;
	private ArrayList<View> views2 = new ArrayList<View>();
	/**
	 * Created in initNet, so it is never null by the time a click reaches chenkPhone.
	 */
	private CustomProgressDialog dialog2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpassword);
		ExitAppliation.getInstance().addActivity(this);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		
		initNet();
		// Separate inflated copy of the layout, not attached to the window; InitCursor looks up
		// its tab underline here.
		view2 = getLayoutInflater().inflate(R.layout.findpassword, null);
		initView2();
	}

	private void InitCursor() {
		
		tab_line = (ImageView)view2.findViewById(R.id.cursor);
	    DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int screenW = dm.widthPixels;// 获取分辨率宽度
	    // On a 1080-pixel-wide screen the underline is 540 pixels wide, one tab's width.
	    bmpW2 = screenW/2;// 取1/2屏幕宽度
	    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(bmpW2,Utils.dip2px(this, 3));
	    tab_line.setLayoutParams(params);
	    // Subtracting the width from itself always gives 0, so the underline starts at the left
	    // edge.
	    offset2 = (bmpW2 - bmpW2) / 2;// 计算偏移量
	    Matrix matrix = new Matrix();
	    matrix.postTranslate(offset2, 0);
	    tab_line.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 这个方法，初始化整个View
	 * */
	private void initView2() {
		// Pager, underlines and tab titles come from the content view set in onCreate, so
		// setContentView must run first.
		pager = (ViewPager)findViewById(R.id.vPager);
		LayoutInflater inflater =  getLayoutInflater();
		leftLine = (ImageView)findViewById(R.id.lineleft);
		rightLine = (ImageView)findViewById(R.id.lineright);
		view4 = inflater.inflate(R.layout.mailfind, null);
		view5 = inflater.inflate(R.layout.phonefind, null);
		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);

		// The first page's view supplies the phoneEditText and next button, and the second page's
		// view supplies the email, username and nextMail widgets.
		initView(view4);
		initViewMail(view5);
		// Must run before the YkOnPageChangeListener below is created, because that listener reads
		// offset2 and bmpW2 when it is built.
		InitCursor();
		InitTextView2();

		// The list order fixes the page indexes: view4 is page 0 and view5 is page 1, matching the
		// text1 and text2 click indexes.
		pager.setAdapter(new MyViewPagerAdapter(views2));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new YkOnPageChangeListener());

	}
	/**
	 * 这个方法，初始化顶部的控件
	 * */
	private void InitTextView2() {
		initBack();
		yiJie = (TextView)findViewById(R.id.text1);
		suoYou = (TextView)findViewById(R.id.text2);

		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));
	}
	/**
	 * 这个方法，页卡改变不同的事件
	 * */
	public class YkOnPageChangeListener implements OnPageChangeListener{

		/**
		 * Read once when the listener is built. With offset2 at 0 this equals bmpW2, for example
		 * 540 on a 1080-pixel screen.
		 */
		int one = offset2 *2 +bmpW2;// 页卡1 -> 页卡2 偏移量
		int two = one*2;// 页卡1 -> 页卡3 偏移量
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		public void onPageSelected(int arg0) {
			// Slides from the old page's position to the new one. Going from page 0 to page 1 on
			// that screen moves the underline from 0 to 540.
			Animation animation = new TranslateAnimation(one*currIndex2,one*arg0,0, 0);
			// Must be updated after the animation takes its start point from the old index, or
			// every slide would begin at the destination.
			currIndex2 = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(100); 
			
			// Page 1 swaps the two title colours and shows the right underline; any other index
			// restores the page 0 look.
			if(arg0==1){
				suoYou.setTextColor(getResources().getColor(R.color.deepcleantab));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				rightLine.setVisibility(View.VISIBLE);
				leftLine.setVisibility(View.INVISIBLE);
			}else{
				suoYou.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantab));
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.INVISIBLE);
			}
			tab_line.startAnimation(animation);
		}
		public void onPageScrollStateChanged(int arg0) {}
	}
	/**
	 * 定义头标点击监听器
	 * */
	private class YkOnClickListener implements OnClickListener{
		/**
		 * Fixed per listener: 0 for text1 and 1 for text2, matching the pager's page indexes.
		 */
		private int index =0;
		public YkOnClickListener(int position) {
			index = position;
		}
		public void onClick(View v) {
			// Switches page; the colours set below use the same mapping as the page listener's.
			pager.setCurrentItem(index);
			if(index==1){
				suoYou.setTextColor(getResources().getColor(R.color.deepcleantab));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantabpress));
			}else{
				suoYou.setTextColor(getResources().getColor(R.color.deepcleantabpress));
				yiJie.setTextColor(getResources().getColor(R.color.deepcleantab));
			}
		}
	};
	public class MyOnPageChangeListener implements OnPageChangeListener {

		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex,one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(100);
			imageView.startAnimation(animation);
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 初始化标题
	 */
	public void initBack() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("找回密码");
	}
	/**
	 * 初始化电话
	 */

	public void initView(View view) {
		phoneEditText = (EditText)view.findViewById(R.id.phone);
		checkButton = (Button)view.findViewById(R.id.next);
		checkButton.setOnClickListener(this);
	}
	/**
	 * 初始化邮箱
	 */
	public void initViewMail(View view) {
		checkButtonMail = (Button)view.findViewById(R.id.nextMail);
		checkButtonMail.setOnClickListener(this);
		mailEditText = (EditText)view.findViewById(R.id.mail);
		accountEditText = (EditText)view.findViewById(R.id.username);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.next:
			// An empty phone field only shows a toast; nothing is sent.
			if (Utils.isNull(phoneEditText)) {
				ToastUtil.showToast("电话号码不能为空",FindpasswordActivity.this);
			} else {
				chenkPhone("phone",1);
			}
			break;
		case R.id.nextMail:
			// Checks the email format first; the username is only checked once the address is
			// valid.
			if (StringUtils.isValidEmail(mailEditText.getText())) {
				if (Utils.isNull(accountEditText)) {
					Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else {
					chenkPhone("mail",2);
				}
			}else {
				// An invalid address gets a different message when the field is completely empty.
				if(mailEditText.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "邮箱为空", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交找回密码请求
	 * @param marks
	 * @param id 1 电话，其它 邮箱
	 */
	public void chenkPhone(String marks,final int id) {

		if (id==1) {
			rightList = new ArrayList<NameValuePair>();
			rightList.add(new BasicNameValuePair("mark", "phone"));
			rightList.add(new BasicNameValuePair("gpath", phoneEditText.getText().toString()));
	
		}else {
			rightList = new ArrayList<NameValuePair>();
			rightList.add(new BasicNameValuePair("mark", "email"));
			rightList.add(new BasicNameValuePair("gpath", mailEditText.getText().toString()));
			rightList.add(new BasicNameValuePair("username", accountEditText.getText().toString()));
		}

		Utils.hideWin(this);
		// With no network only a toast is shown; the dialog stays hidden and no callback is
		// created.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {
				public void onSuccess(String result) {
					// Dismissed before navigating, in both the success and failure paths.
					dialog2.dismiss();

					if (id==1) {
						// Only the phone path stores the submitted number, under "getphonephone"
						// in the userinfo preferences, before opening CheckPhoneActivity.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("getphonephone", phoneEditText.getText().toString());
						editor.commit();
						Intent intent = new Intent(getApplicationContext(),CheckPhoneActivity.class);
						startActivity(intent);
					}else {
						Intent mail = new Intent(getApplicationContext(),CheckMailActivity.class);
						startActivity(mail);
					}

					// This activity stays open behind the check screen; only the transition
					// animation is overridden.
					FindpasswordActivity.this.overridePendingTransition(0, R.anim.activity_close);
				}
				public void onFailed() {
					// A failure only hides the dialog; the form keeps its input so the user can
					// resubmit.
					dialog2.dismiss();
				}
			};
			new LoginRightManager(rightList, url, callBackNetRight, this,4).login(this);
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_net),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化网络
	 */
	private void initNet() {
		// The endpoint every recovery request posts to.
		url = "https://www.repairsite.example/app/login/gpass";
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics pairs this with onPause to track the screen's visible time.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public class MyViewPagerAdapter extends PagerAdapter{  
		private List<View> mListViews;  

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
		}   

		public void destroyItem(ViewGroup container, int position, Object object)   {                         
			container.removeView(mListViews.get(position));//删除页卡
		}         

		/**
		 * Adds the page view at index 0 and returns that same view as the key, which is what lets
		 * isViewFromObject match by identity.
		 */
		public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡    
			container.addView(mListViews.get(position), 0);//添加页卡
			return mListViews.get(position);
		}      
		
		@Override
		public int getCount() { 
			return mListViews.size();
		}      

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}                                                                                                           
	}
}
