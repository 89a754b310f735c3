/*
 * Shows the user's orders on two swipeable pages, in progress and complete, each an XListView with
 * pull-to-refresh and ten-row load-more paging. A fetch goes through getMessDing or
 * getMessDingfinish, which build a URL with the page number, show the shared progress dialog and
 * run a RegisterTask. Its callback stores the parsed page and posts a message code to the handler
 * made in onCreate, which appends the page to that tab's list and rebuilds the adapter on the main
 * thread. Each tab has its own list, pending page and page counter, and any reload sets the
 * counter to 1 and empties the list before asking for page 1. The "islogin" flag in the "userinfo"
 * preferences decides in onResume whether login prompts show or both lists reload.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyOrder;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.XlistAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.widget.CustomViewPager;
import com.velneza.easiuweb.xlistview.ExitDialog;
import com.velneza.easiuweb.xlistview.NotifyDialog;
import com.velneza.easiuweb.xlistview.XListView;
import com.velneza.easiuweb.xlistview.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the back button and the left tab's login prompt and retry
 * button, and the XListView listener for the left list; the right tab uses Myclik and an anonymous
 * listener with the same logic.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class DingdansActivity extends Activity implements OnClickListener,
		IXListViewListener {
	private ImageView imageView;// 动画图片
	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private ViewPager pager;// 页卡内容
	private int offset2 = 0;// 动画图片偏移量
	// Page shown by the tab underline; onPageSelected uses it as the start of the slide before
	// overwriting it.
	private int currIndex2 = 0;// 当前页卡编号
	private TextView yiJie;
	private TextView suoYou;
	private ArrayList<View> views2 = new ArrayList<View>();
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private RelativeLayout showLogin;
	private RelativeLayout showLogins;
	private View showView;
	private View showViews;
	private Handler handler;
	// One task per tab, replaced on every request.
	private RegisterTask registerTask;
	private RegisterTask registerTasks;
	private XlistAdapter mXlistAdapter;
	private XlistAdapter mXlistAdapters;
	// Accumulated rows of the left tab; handler case 1 appends each new page here.
	private List<MyOrder> myOrders;
	private List<MyOrder> myOrderss;
	// Rows of the last left response only, replaced by each request and again by the parsed
	// result.
	private List<MyOrder> newMyOrders;
	private List<MyOrder> newMyOrderss;
	private SharedPreferences preferences;
	private CustomProgressDialog dialog2;
	private int bmpW2;
	private ArrayAdapter<String> mAdapter;
	private TextView resultTextView;
	private TextView resultTextViews;
	private int start = 0;
	private ArrayList<String> items = new ArrayList<String>();
	private Button flushButton;
	private Button flushButtons;
	private ImageView back;
	private XListView mListView;
	private XListView mListViews;
	// Set after the first successful left load; geneItems and geneItemsmore send no request while
	// it is false.
	private boolean flag = false;
	private boolean flag1 = false;
	private String accountName = "";
	private String accountNames = "";
	private ImageView rightLine;
	private ImageView leftLine;

	private ImageView tab_line;
	Handler mHandler;

	private RelativeLayout leftDingdan;
	private RelativeLayout rightDingdan;

	// One-based number of the last requested left page; load-more treats fewer than goingNum * 10
	// rows as proof that the last page was short.
	private int goingNum = 1;
	private int goingNums = 1;
	private static int refreshCnt = 0;
	private View.OnClickListener myclick;

	CustomViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.dingdan);
		// Must run before initView2, which reads preferences at once; getMessDing also needs
		// dialog2.
		initNet();
		view2 = getLayoutInflater().inflate(R.layout.dingdan, null);

		// 增加分页
		initView2();
		// Requests that report here start only later, from onResume or user actions, because
		// geneItems does nothing while flag is still false.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Left tab (in progress) loaded: the new page is appended to myOrders and the
				// adapter is rebuilt. The selection jumps to the first row of the newest page,
				// e.g. goingNum 3 gives position 20.
				case 1:
					flag = true;
					myOrders.addAll(newMyOrders);
					mXlistAdapter = new XlistAdapter(DingdansActivity.this,
							myOrders, "no");
					mListView.setAdapter(mXlistAdapter);
					mListView.setSelection((goingNum - 1) * 10);
					Utils.setOrder(myOrders);
					// An empty result shows the empty-state layout instead of the list; the login
					// prompt is hidden only when the user is logged in.
					if (myOrders.size() == 0) {

						leftDingdan.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
						showView.setVisibility(View.GONE);
						if (preferences.getBoolean("islogin", false)) {
							showLogin.setVisibility(View.GONE);
						}
					} else {
						showView.setVisibility(View.GONE);
						leftDingdan.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						showLogin.setVisibility(View.GONE);
					}

					LogUitl.sysLog("left", myOrders.size() + "￥￥￥"
							+ newMyOrders.size()+"positon"+goingNum);
					break;

				// Left fetch failed: hide the empty-state layout and show the error view, whose
				// flush button retries.
				case 2:
					leftDingdan.setVisibility(View.GONE);
					showView.setVisibility(View.VISIBLE);
					break;
				// Right tab (complete) loaded. Same rules as case 1, using myOrderss and goingNums.
				case 3:
					flag1 = true;
					myOrderss.addAll(newMyOrderss);
					mXlistAdapters = new XlistAdapter(DingdansActivity.this,
							myOrderss, "yes");
					mListViews.setAdapter(mXlistAdapters);

					mListViews.setSelection((goingNums - 1) * 10);
					Utils.setOrders(myOrderss);
					LogUitl.sysLog("right",
							myOrderss.size() + "￥￥￥" + newMyOrderss.size()
									+ goingNums);
					if (myOrderss.size() == 0) {
						rightDingdan.setVisibility(View.VISIBLE);
						showViews.setVisibility(View.GONE);
						mListViews.setVisibility(View.INVISIBLE);
						if (preferences.getBoolean("islogin", false)) {
							showLogins.setVisibility(View.GONE);
						}
					} else {
						mListViews.setVisibility(View.VISIBLE);
						showLogins.setVisibility(View.GONE);
						rightDingdan.setVisibility(View.GONE);
						showViews.setVisibility(View.GONE);
					}

					break;
				// Right fetch failed; same handling as case 2 for the right page.
				case 4:
					rightDingdan.setVisibility(View.GONE);
					showViews.setVisibility(View.VISIBLE);
					break;
				}
			};
		};

	}

	// Sizes the tab underline to half the screen width and 3 dp high, so a 1080 px wide screen
	// gives bmpW2 = 540.
	private void InitCursor() {
		tab_line = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		bmpW2 = screenW / 2;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2,
				Utils.dip2px(this, 3));
		tab_line.setLayoutParams(params);
		// Both operands are bmpW2, so offset2 is 0 and the underline starts at the left edge.
		offset2 = (bmpW2 - bmpW2) / 2;
		Matrix matrix = new Matrix();

		matrix.postTranslate(offset2, 0);
		tab_line.setImageMatrix(matrix);

	}

	// Builds the two pages (in progress, complete), wires their lists and the tab titles, then the
	// pager.
	private void initView2() {
		// accountName is only logged in onResume next to the current phone number.
		accountName = preferences.getString("phoneNum", "");
		myOrders = new ArrayList<MyOrder>();
		myOrderss = new ArrayList<MyOrder>();

		pager = (ViewPager) findViewById(R.id.vPager);
		LayoutInflater inflater = getLayoutInflater();

		leftLine = (ImageView) findViewById(R.id.lineleft);
		rightLine = (ImageView) findViewById(R.id.lineright);
		view4 = inflater.inflate(R.layout.going, null);
		view5 = inflater.inflate(R.layout.finishorder, null);

		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);
		initLeft(view4);
		initRight(view5);
		InitCursor();
		InitTextView2();

		pager.setAdapter(new MyViewPagerAdapter(views2));
		pager.setCurrentItem(0);
		// The listener reads offset2 and bmpW2 in its field initializers, so InitCursor must
		// already have run.
		pager.setOnPageChangeListener(new YkOnPageChangeListener());

	}

	private void InitTextView2() {

		initBack();

		yiJie = (TextView) findViewById(R.id.text1);
		suoYou = (TextView) findViewById(R.id.text2);
		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));

	}

	// Switches the pager to the clicked title's page; the selected title gets deepcleantab and the
	// other deepcleantabpress.
	private class YkOnClickListener implements OnClickListener {
		private int index = 0;

		public YkOnClickListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
			if (index == 1) {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantab));

				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

			} else {
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantab));

			}
		}
	};

	private void initLeft(View view) {

		leftDingdan = (RelativeLayout) view.findViewById(R.id.showdingdan);
		resultTextView = (TextView) view.findViewById(R.id.result);

		mHandler = new Handler();

		mListView = (XListView) view.findViewById(R.id.xListView);
		mListView.setDividerHeight(14);

		// flag is still false here, so no request is sent.
		geneItems();

		mListView.setPullLoadEnable(true);
		mAdapter = new ArrayAdapter<String>(DingdansActivity.this,
				R.layout.list_item, items);

		// Pull and load-more on the left list go to this activity's onRefresh and onLoadMore.
		mListView.setXListViewListener(this);

		showView = view.findViewById(R.id.show);

		showLogin = (RelativeLayout) view.findViewById(R.id.showlogin);

		showLogin.setOnClickListener(this);
		flushButton = (Button) view.findViewById(R.id.flush);

		flushButton.setOnClickListener(this);

	}

	private void initRight(View view) {

		myclick = new Myclik();
		resultTextViews = (TextView) view.findViewById(R.id.result);
		rightDingdan = (RelativeLayout) view.findViewById(R.id.showdingdan);

		mListViews = (XListView) view.findViewById(R.id.xListView);
		mListViews.setDividerHeight(14);

		geneItems();
		mListViews.setPullLoadEnable(true);

		mListViews.setXListViewListener(new IXListViewListener() {
			// Resets the page counter and list, then asks for page 1 of completed orders.
			public void onRefresh() {
				goingNums = 1;
				myOrderss = new ArrayList<MyOrder>();

				getMessDingfinish("", "1", "10");
				LogUitl.sysLog("这个是下拉", goingNums + "0");

				// Stops the indicators at once without waiting for the response.
				onLoads();
			}

			public void onLoadMore() {

				// With goingNums 2, 17 rows mean page 2 was short, so a "no more" toast shows; 20
				// rows request page 3.
				if (myOrderss.size() < goingNums * 10) {
					ToastUtil.showToast("没有更多了", DingdansActivity.this
							.getApplicationContext());

				} else {
					goingNums++;

					getMessDingfinish("", goingNums + "", "10");
				}
				onLoads();
			}
		});

		showViews = view.findViewById(R.id.show);

		showLogins = (RelativeLayout) view.findViewById(R.id.showlogin);

		showLogins.setOnClickListener(myclick);
		flushButtons = (Button) view.findViewById(R.id.flush);

		flushButtons.setOnClickListener(myclick);

	}

	// Handles the right tab's login prompt and retry button, mirroring the left cases in onClick.
	private class Myclik implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.showlogin:
				// Request code 1; the "dingdan" extra goes with it, and onActivityResult reacts to
				// result code 1.
				Intent intent = new Intent(
						DingdansActivity.this.getApplicationContext(),
						LoginsActivity.class);
				intent.putExtra("dingdan", true);
				startActivityForResult(intent, 1);

				showViews.setVisibility(View.GONE);
				break;
			case R.id.flush:

				myOrderss = new ArrayList<MyOrder>();
				goingNums = 1;

				getMessDingfinish("", "1", "10");

				break;

			}
		}
	}

	// Builds four numbered placeholder strings.
	private List<String> initData() {

		List<String> tempArrayList = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			tempArrayList.add("测试数据" + (i + 1));
		}
		return tempArrayList;
	}

	public void initBack() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Opens login for the left tab and hides its error view.
		case R.id.showlogin:

			Intent intent = new Intent(this.getApplicationContext(),
					LoginsActivity.class);
			intent.putExtra("dingdan", true);
			startActivityForResult(intent, 1);

			showView.setVisibility(View.GONE);

			break;
		// Retry for the left tab: restart from page 1 with an empty list.
		case R.id.flush:
			goingNum = 1;
			myOrders = new ArrayList<MyOrder>();
			getMessDing("", "1", "10");

			break;

		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * one is the step between tab positions; onPageSelected slides imageView from currIndex *
		 * one to the new page's position.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;

			animation.setFillAfter(true);
			animation.setDuration(100);
			imageView.startAnimation(animation);

		}
	}

	public class YkOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Computed once at construction; with offset2 0 and bmpW2 540, one is 540, so choosing
		 * page 1 slides the underline from 0 to 540.
		 */
		int one = offset2 * 2 + bmpW2;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = new TranslateAnimation(one * currIndex2, one
					* arg0, 0, 0);
			currIndex2 = arg0;

			animation.setFillAfter(true);
			animation.setDuration(100);
			if (arg0 == 1) {
				// When logged in, each switch to a tab reloads that tab from page 1 and drops its
				// rows.
				if (preferences.getBoolean("islogin", false)) {

					myOrderss = new ArrayList<MyOrder>();
					goingNums = 1;
					getMessDingfinish("", "1", "10");
				}
				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantab));

				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));
				rightLine.setVisibility(View.VISIBLE);
				leftLine.setVisibility(View.INVISIBLE);

			} else {
				if (preferences.getBoolean("islogin", false)) {
					goingNum = 1;
					myOrders = new ArrayList<MyOrder>();
					getMessDing("", "1", "10");
				}

				suoYou.setTextColor(getResources().getColor(
						R.color.deepcleantabpress));

				yiJie.setTextColor(getResources().getColor(
						R.color.deepcleantab));
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.INVISIBLE);
			}
			// setFillAfter keeps the underline at its end position once the 100 ms animation ends.
			tab_line.startAnimation(animation);
		}
	}

	// Serves a fixed list of already inflated pages; instantiateItem returns the view itself, so
	// isViewFromObject compares references.
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	// Reloads left page 1 only after a first left load has succeeded.
	private void geneItems() {

		if (flag) {

			getMessDing("", "1", "10");
		}

	}

	// Same rule as the right load-more: a full last page (size at least goingNum * 10) moves to
	// the next page, else a toast says there is no more.
	private void geneItemsmore() {

		if (myOrders.size() < goingNum * 10) {
			ToastUtil.showToast("没有更多了", this.getApplicationContext());

		} else {
			goingNum++;

			if (flag) {

				getMessDing("", goingNum + "", "10");
			}

		}
	}

	// Ends both left indicators and labels the refresh time "刚刚".
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

		mListView.setRefreshTime("刚刚");

	}

	private void onLoads() {
		mListViews.stopRefresh();
		mListViews.stopLoadMore();

		mListViews.setRefreshTime("刚刚");

	}

	@Override
	public void onRefresh() {

		goingNum = 1;

		getMessDing("", "1", "10");
		// Emptying the list after starting the request still works: the handler appends the
		// response on the main thread only after this method returns.
		myOrders = new ArrayList<MyOrder>();
		LogUitl.sysLog("这个是下拉", goingNum + "0");

		onLoad();

	}

	@Override
	public void onLoadMore() {
		// Posted with zero delay on the handler made in initLeft, so the page check runs after the
		// current touch event.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				geneItemsmore();
				onLoad();
			}
		}, 0);
	}

	// Requests one page of in-progress orders: mark is the page number and nums the page size,
	// both sent as strings; url is not used.
	public void getMessDing(String url, String mark, String nums) {

		newMyOrders = new ArrayList<MyOrder>();

		String neturlString = "http://www.orders.example/app/orders/getorders?sts=inprogress&order=&mark="
				+ mark + "&nums=" + nums;

		// dialog2 is shared by both tabs, so one dialog stays up until the first callback
		// dismisses it.
		if (!(dialog2.isShowing()))
			dialog2.show();

		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {

				if (dialog2.isShowing())
					dialog2.dismiss();

				newMyOrders = UidParser.getOrder(result);

				LogUitl.sysLog("获取success", myOrders.size() + "");

				// The handler, not this callback, changes the list and views.
				handler.sendEmptyMessage(1);

			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing())
					dialog2.dismiss();
				LogUitl.sysLog("获取失败", "");
				handler.sendEmptyMessage(2);

			}

		}, DingdansActivity.this, 21);

		LogUitl.sysLog("url", neturlString);
		registerTask.execute(neturlString);

	}

	// Same as getMessDing but with sts=complete, filling newMyOrderss and posting 3 on success or
	// 4 on failure.
	public void getMessDingfinish(String url, String mark, String nums) {

		newMyOrderss = new ArrayList<MyOrder>();

		String neturlString = "http://www.orders.example/app/orders/getorders"
				+ "?sts=complete" + "&order=" + "&" + "mark=" + mark
				+ "&nums=" + nums;

		if (!(dialog2.isShowing()))
			dialog2.show();

		registerTasks = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String result) {

				if (dialog2.isShowing())
					dialog2.dismiss();

				newMyOrderss = UidParser.getOrder(result);

				LogUitl.sysLog("获取success", myOrders.size() + "");

				handler.sendEmptyMessage(3);

			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing())
					dialog2.dismiss();
				LogUitl.sysLog("获取失败", "");
				handler.sendEmptyMessage(4);

			}

		}, DingdansActivity.this, 21);

		LogUitl.sysLog("url", neturlString);
		registerTasks.execute(neturlString);

	}

	// Opens the preferences holding "islogin", "phoneNum" and "notifi", and creates the dialog
	// used by both fetch methods.
	private void initNet() {

		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);

		dialog2 = CustomProgressDialog.createDialog(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login result (1) is handled. It reveals both lists; onResume, which follows,
		// loads them.
		switch (resultCode) {
		case 1:
			mListView.setVisibility(View.VISIBLE);
			showLogin.setVisibility(View.GONE);
			mListViews.setVisibility(View.VISIBLE);
			showLogins.setVisibility(View.GONE);
			LogUitl.sysLog("denglu", "111111111");
			break;

		default:
			break;
		}
	}

	protected void onResume() {

		// A saved notice is shown once, then cleared so the next resume skips it.
		if ((!(preferences.getString("notifi", "").equals("")))
				&& (preferences.getString("notifi", "") != null)) {
			NotifyDialog notifyDialog = new NotifyDialog(this, "通知",
					preferences.getString("notifi", ""));
			notifyDialog.show();

			preferences.edit().putString("notifi", "").commit();
		}

		ExitAppliation.getInstance().clear();// 将所有的activity退出
		MobclickAgent.onResume(this);// 统计时长
		// When logged out, both tabs show only their login prompt.
		if (!(preferences.getBoolean("islogin", false))) {
			showLogin.setVisibility(View.VISIBLE);
			leftDingdan.setVisibility(View.GONE);
			mListView.setVisibility(View.INVISIBLE);
			showView.setVisibility(View.GONE);

			showLogins.setVisibility(View.VISIBLE);
			rightDingdan.setVisibility(View.GONE);
			mListViews.setVisibility(View.INVISIBLE);
			showViews.setVisibility(View.GONE);

		}
		LogUitl.sysLog("看看用户的不同", preferences.getString("phoneNum", "")
				+ "333333333" + accountName);
		// 这个代表在我登陆之后跳转到订单界面
		if (preferences.getBoolean("islogin", false)) {
			accountName = preferences.getString("phoneNum", "");
			// Each resume while logged in empties both lists and requests page 1 of each, so
			// returning to this screen reloads rather than appends.
			myOrders = new ArrayList<MyOrder>();
			myOrderss = new ArrayList<MyOrder>();
			goingNum = 1;
			goingNums = 1;

			getMessDing("", "1", "10");
			getMessDingfinish("", "1", "10");

		}

		super.onResume();
	};

	// Back shows an exit confirmation and consumes the key unless the launch intent carried "flag"
	// true; in that case the activity finishes and the key still goes to super.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!(getIntent().getBooleanExtra("flag", false))) {
				ExitDialog d = new ExitDialog(this, "易修网", "确定要退出吗？");
				d.show();
				return true;
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	};

	public void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);// 统计时长
	}

}
