/*
 * Presents two swipeable pages, one inflated from general and one from finish, under a two-tab
 * header. initHead binds the tab layouts and labels and sets click handling. initViewPager then
 * inflates both pages, hands them to MyViewPagerAdapter and selects the left tab. Tab taps move
 * the pager, and SelectChangeListener repaints the tabs when a swipe changes the page, so the
 * header colours follow the current page either way.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/****
 * 订单列表
 */
public class OrderCleanActivity extends Activity implements View.OnClickListener {
	private XListView mListView;
	private ViewPager pager;
	private List<View> list;
	private View left, right;
	private TextView goIngTv, finishTv;
	private RelativeLayout r1, r2;
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderclean);
		// initHead must come first, because clickLeft inside initViewPager paints r1, r2 and both
		// labels.
		initHead();
		initViewPager();
		mHandler = new Handler();
	}

	private void initHead() {
		r1 = (RelativeLayout) findViewById(R.id.left);
		r2 = (RelativeLayout) findViewById(R.id.right);
		goIngTv = (TextView) findViewById(R.id.head_left);
		finishTv = (TextView) findViewById(R.id.head_right);
		r1.setOnClickListener(this);
		r2.setOnClickListener(this);
	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		left = LayoutInflater.from(this).inflate(R.layout.general, null, false);
		right = LayoutInflater.from(this)
				.inflate(R.layout.finish, null, false);
		// The insertion order sets the page indices: left is page 0 and right is page 1, which
		// onPageSelected and the tab clicks rely on.
		list = new ArrayList<View>();
		list.add(left);
		list.add(right);
		adapter = new MyViewPagerAdapter(list);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new SelectChangeListener());
		adapter.notifyDataSetChanged();
		// Selects page 0 and paints the left tab as active so that the header matches the first
		// page.
		clickLeft();
	}

	/***
	 * @param v
	 *            进行中订单
	 */
	private void initLeft(View v) {
	}

	public void clickLeft() {
		pager.setCurrentItem(0);
		r1.setBackgroundColor(getResources().getColor(R.color.select));
		r2.setBackgroundColor(getResources().getColor(R.color.huise));
		goIngTv.setTextColor(Color.WHITE);
		finishTv.setTextColor(Color.BLACK);
		initLeft(left);
	}

	private MyViewPagerAdapter adapter;

	/**
	 * Serves a fixed list of prebuilt views; each page object is the view itself, added to the
	 * container on instantiate and removed on destroy, so the same view instances return when
	 * pages come back.
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// This comparison works because instantiateItem returns the view itself as the page
			// key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can only have one parent, so this relies on destroyItem having removed the
			// view before the page is instantiated again.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
	}

	public class SelectChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Any index other than 1 paints the left tab active; with two pages that means page 0.
			if (arg0 == 1) {
				r2.setBackgroundColor(getResources().getColor(R.color.select));
				r1.setBackgroundColor(getResources().getColor(R.color.huise));
				goIngTv.setTextColor(Color.BLACK);
				finishTv.setTextColor(Color.WHITE);
			} else {
				r1.setBackgroundColor(getResources().getColor(R.color.select));
				r2.setBackgroundColor(getResources().getColor(R.color.huise));
				goIngTv.setTextColor(Color.WHITE);
				finishTv.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			clickLeft();
			break;
		case R.id.right:
			// Repaints immediately as well; if the pager was not already on page 1, onPageSelected
			// then applies the same colours again.
			pager.setCurrentItem(1);
			r2.setBackgroundColor(getResources().getColor(R.color.select));
			r1.setBackgroundColor(getResources().getColor(R.color.huise));
			goIngTv.setTextColor(Color.BLACK);
			finishTv.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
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
