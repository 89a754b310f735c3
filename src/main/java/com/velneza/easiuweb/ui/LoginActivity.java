/*
 * Login screen with two pages in a ViewPager, one inflated from a phone-login layout and one from
 * an account-login layout, and two header tabs above them. Swiping or tapping a header switches
 * the page, and the selected header gets the select colour and white text while the other turns
 * huise with black text. initHead must run before initViewPager because the page listener attached
 * there touches the header views. The title bar offers back, which finishes, and register, which
 * opens RegisterActivity.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements OnClickListener{
	private TextView goIngTv;
	private TextView finishTv;
	private TextView register;
	private TextView title;
	private ImageView back;
	private RelativeLayout head1;
	private RelativeLayout head2;
	private ViewPager pager;
	/**
	 * Page views built once in initViewPager and kept for the activity's lifetime; the adapter
	 * reuses them.
	 */
	private View left,right;
	
	private MyViewPagerAdapter adapter;
	private List<View> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		initHead();
		initViews();
		initViewPager();
		
	}
	private void initViews(){
		register = (TextView)findViewById(R.id.register);
		back = (ImageView)findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setVisibility(View.VISIBLE);
		register.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.login));
		register.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	private void initHead(){
		head1 = (RelativeLayout)findViewById(R.id.left_login);
		head2 = (RelativeLayout)findViewById(R.id.right_login);
		goIngTv = (TextView)findViewById(R.id.head_left);
		finishTv = (TextView)findViewById(R.id.head_right);
		head1.setOnClickListener(this);
		head2.setOnClickListener(this);
		
		
	}
	private void initViewPager(){
		pager = (ViewPager)findViewById(R.id.pager2);
		left = LayoutInflater.from(this).inflate(R.layout.phonelogin, null,false);
		right = LayoutInflater.from(this).inflate(R.layout.zhanghaologin, null,false);
		
		list = new ArrayList<View>();
		list.add(left);
		list.add(right);
		
		adapter = new MyViewPagerAdapter(list);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new SelectListener());
		// setAdapter already supplies the count; this call only asks the pager to recheck its two
		// pages.
		adapter.notifyDataSetChanged();
		
		pager.setCurrentItem(0);
	}
	
	public class SelectListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// Page 1 is the account-login view. Any other index, in practice 0, highlights the
			// left header. Text colours are opaque ARGB: 0xff000000 is black and 0xffffffff is
			// white.
			if(arg0 == 1){
				head2.setBackgroundColor(getResources().getColor(R.color.select));
				head1.setBackgroundColor(getResources().getColor(R.color.huise));
				goIngTv.setTextColor(0xff000000);
				finishTv.setTextColor(0xffffffff);
			}else{
				head1.setBackgroundColor(getResources().getColor(R.color.select));
				head2.setBackgroundColor(getResources().getColor(R.color.huise));
				goIngTv.setTextColor(0xffffffff);
				finishTv.setTextColor(0xff000000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The headers are restyled here as well as in onPageSelected, so the colours change even
		// if that callback does not fire, for example when the page is already current.
		case R.id.left_login:
			pager.setCurrentItem(0);
			head1.setBackgroundColor(getResources().getColor(R.color.select));
			head2.setBackgroundColor(getResources().getColor(R.color.huise));
			goIngTv.setTextColor(0xffffffff);
			finishTv.setTextColor(0xff000000);
			break;
		case R.id.right_login:
			pager.setCurrentItem(1);
			head2.setBackgroundColor(getResources().getColor(R.color.select));
			head1.setBackgroundColor(getResources().getColor(R.color.huise));
			goIngTv.setTextColor(0xff000000);
			finishTv.setTextColor(0xffffffff);
			break;
		case R.id.register:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serves a fixed list of already-inflated views, so paging only attaches and detaches them and
	 * never re-inflates.
	 */
	class MyViewPagerAdapter extends PagerAdapter{  
		  
        private List<View> mListViews;  
          
        public MyViewPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。  
        }  
  
        @Override  
        public int getCount() {  
            return mListViews.size();//返回页卡的数量  
        }  
          
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Identity works because instantiateItem returns the page view itself as its key
            // object.
            return arg0==arg1;
        }  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object)   {  
            // Only detaches the view; it stays in mListViews and is added again when the page
            // comes back.
            container.removeView(mListViews.get(position));//删除页卡  
        }  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡  
            // The view must not already have a parent. This holds because destroyItem removes it
            // before it is instantiated again.
            container.addView(mListViews.get(position), 0);//添加页卡  
            return mListViews.get(position);  
        }  
    }  
}
