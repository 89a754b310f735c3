/*
 * Runs a card-purchase screen with a banner carousel on top and four card sections below it; each
 * section has a price, a discounted price, a short item list, an expand button and a buy button.
 * onCreate starts the card request, binds views and adapters, registers item clicks and then
 * starts the banner request. The card response is handed to the main thread through handler,
 * parsed into list, and copied into four backing lists that the adapters read through their
 * fields. isClick blocks expand and buy actions until that parse has run. Buy buttons check the
 * login state cached in onResume, while the "mycard" and "cardalive" entries read the preference
 * at click time.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.adapter.ImageAdapter;
import com.velneza.easiuweb.cla.Card;
import com.velneza.easiuweb.cla.CardItem;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CircleFlowIndicator;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.widget.ImageAdapterMy;
import com.velneza.easiuweb.widget.ViewFlow;
import com.velneza.easiuweb.xlistview.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GjcardActivity extends Activity implements View.OnClickListener {

	/**
	 * Cards parsed from the card response; indexes 0 to 3 fill the four sections and index 4 is
	 * used only by the free-selection button.
	 */
	private List<Card> list;
	private LinearLayout area1;
	private RelativeLayout area2;
	private ScrollView scrollView;
	private MyListView myListView;
	private MyListView myListView2;
	private MyListView myListView3;
	private MyListView myListView4;

	private WindowManager wM;
	private ImageView back;
	/**
	 * Screen size read in findAllViews; only width is used, to size the banner.
	 */
	private int width, height;
	private TextView price;
	private TextView price2;
	private TextView price3;
	private TextView price4;
	private TextView price5;
	private TextView reducePrice;
	private TextView reducePrice2;
	private TextView reducePrice3;
	private TextView reducePrice4;
	private TextView reducePrice5;
	private ImageButton more;
	private ImageButton more2;
	private ImageButton more3;
	private ImageButton more4;
	private MyAdapter myAdapter;
	private MyAdapter2 myAdapter2;
	private MyAdapter3 myAdapter3;
	private MyAdapter4 myAdapter4;
	private Button buy1;
	private Button buy2;
	private Button buy3;
	private Button buy4;
	/**
	 * Each flag is true while its section shows every item and false while it is collapsed to at
	 * most three.
	 */
	private boolean flag1 = false;
	private boolean flag2 = false;
	private boolean flag3 = false;
	private boolean flag4 = false;
	/**
	 * Backing lists for sections 1 to 3. The adapters read these fields on every call, so a
	 * handler can swap in a new list and call notifyDataSetChanged.
	 */
	public List<CardItem> aijiaList;
	public List<CardItem> hehuList;
	public List<CardItem> xiangzuList;

	/**
	 * Holds only the most recently started request, because getMessGet and getMessUrl both assign
	 * it.
	 */
	private RegisterTask registerTask;
	private CustomProgressDialog mydialog;
	private Handler handler;
	private String url;
	/**
	 * Login state copied from the "islogin" preference in onResume; the buy buttons and suixinbuy
	 * decide between purchase and login from it.
	 */
	private boolean isLogin=false;
	/**
	 * Set to true only in handleMessage, after the card list is parsed; it stays false if the
	 * request fails.
	 */
	private boolean isClick=false;
	/**
	 * Backing list for section 0, shown by myAdapter.
	 */
	public List<CardItem> jiankangList;
	private Button suixinbuy;
	private SharedPreferences preferences;
	private LinearLayout mycardLayout;
	private LinearLayout aliveLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		setContentView(R.layout.card);
		// The card list comes from this address; the banner uses a separate address in getMessUrl.
		url = "http://www.repairshop.example/app/cards/cardsinfo";
		mydialog = CustomProgressDialog.createDialog(this);
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		// The request starts before views are bound. Its success callback posts to handler, and
		// handler is assigned at the end of this method.
		this.getMessGet(url);
		this.findAllViews();
		this.initData();
		this.listClick();
		//调用网络请求图片
		this.getMessUrl("");
		// Receives the card response as message what 1 with the raw string in obj, so parsing and
		// view updates run on the main thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String result = (String) msg.obj;
					LogUitl.sysLog("sssssssssssssss", result);
					// Replaces the empty list made in findAllViews. Every later index lookup in
					// this class reads this parsed list.
					list = UidParser.getInfoList(result);
					// Clicks are allowed once the cards are parsed.
					isClick=true;
					// Section 0 is filled inline here, and sections 1 to 3 go through
					// initDataCard. Indexes 0 to 3 are read, so the response must contain at least
					// four cards.
					price.setText(getPrice(list.get(0).getJg()));
					reducePrice.setText(getPrice(list.get(0).getYh()));
					// Section 0 starts with at most three items: 2 items show both, 5 items show
					// the first 3. With fewer than four, the field points at the card's own list
					// and not at a copy.
					if (list.get(0).getInfolist().size() < 4) {
						jiankangList = list.get(0).getInfolist();
					} else {
						for (int i = 0; i < 3; i++) {
							jiankangList.add(list.get(0).getInfolist().get(i));
						}
					}
					myAdapter.notifyDataSetChanged();
					initDataCard(price2,1,reducePrice2,aijiaList);
					myAdapter2.notifyDataSetChanged();
					initDataCard(price3,2,reducePrice3,hehuList);
					myAdapter3.notifyDataSetChanged();
					initDataCard(price4,3,reducePrice4,xiangzuList);
					myAdapter4.notifyDataSetChanged();

					break;

				}
			}
		};

	}

	/**
	 * Gives the carousel a placeholder adapter; getMessUrl replaces it when the banner request
	 * succeeds.
	 */
	private void initData() {
		imageList = new ArrayList<String>();
		imageList.add("se9a2f.jpg");
		imageList.add("htscom/t014b13d83cd9937384.jpg");
		viewFlow.setAdapter(new ImageAdapter(viewFlow, this, null));
	}

	private List<String> imageList;
	private ImageAdapterMy myadAdapter;
	private ViewFlow viewFlow;

	/**
	 * Binds every view and wires this activity as the click listener. For each of the four
	 * sections it also creates the adapter, an empty backing list, the price views and the
	 * buttons. It must run before initData, listClick and the response handler, because they use
	 * these fields.
	 */
	private void findAllViews() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		area1 = (LinearLayout) findViewById(R.id.area1);
		area2 = (RelativeLayout) findViewById(R.id.area2);
		aliveLayout = (LinearLayout) findViewById(R.id.cardalive);
		mycardLayout = (LinearLayout) findViewById(R.id.mycard);
		mycardLayout.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		wM = (WindowManager) getSystemService(WINDOW_SERVICE);
		width = wM.getDefaultDisplay().getWidth();
		height = wM.getDefaultDisplay().getHeight();
		// Sets the banner height from the screen width before the indicator and timer are
		// attached.
		initTop(width, height);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4000);
		viewFlow.setSelection(3000); // 设置初始位置
		back.setOnClickListener(this);
		area1.setOnClickListener(this);
		area2.setOnClickListener(this);
		aliveLayout.setOnClickListener(this);
		mycardLayout.setOnClickListener(this);

		// An empty list keeps the field non-null before the response arrives.
		list = new ArrayList<Card>();
		myListView = (MyListView) findViewById(R.id.mylist);
		myAdapter = new MyAdapter();
		jiankangList = new ArrayList<CardItem>();
		more = (ImageButton) findViewById(R.id.more);
		more.setOnClickListener(this);
		price = (TextView) findViewById(R.id.price);
		reducePrice = (TextView) findViewById(R.id.reduce);
		jiankangList = new ArrayList<CardItem>();
		myListView.setAdapter(myAdapter);
		buy1 = (Button) findViewById(R.id.buy1);
		buy1.setOnClickListener(this);

		myListView2 = (MyListView) findViewById(R.id.mylist2);
		myAdapter2 = new MyAdapter2();
		aijiaList = new ArrayList<CardItem>();
		more2 = (ImageButton) findViewById(R.id.more2);
		more2.setOnClickListener(this);
		price2 = (TextView) findViewById(R.id.price2);
		reducePrice2 = (TextView) findViewById(R.id.reduce2);
		aijiaList = new ArrayList<CardItem>();
		myListView2.setAdapter(myAdapter2);
		buy2 = (Button) findViewById(R.id.buy2);
		buy2.setOnClickListener(this);

		myListView3 = (MyListView) findViewById(R.id.mylist3);
		myAdapter3 = new MyAdapter3();
		hehuList = new ArrayList<CardItem>();
		more3 = (ImageButton) findViewById(R.id.more3);
		more3.setOnClickListener(this);
		price3 = (TextView) findViewById(R.id.price3);
		reducePrice3 = (TextView) findViewById(R.id.reduce3);
		hehuList = new ArrayList<CardItem>();
		myListView3.setAdapter(myAdapter3);
		buy3 = (Button) findViewById(R.id.buy3);
		buy3.setOnClickListener(this);

		myListView4 = (MyListView) findViewById(R.id.mylist4);
		myAdapter4 = new MyAdapter4();
		xiangzuList = new ArrayList<CardItem>();
		more4 = (ImageButton) findViewById(R.id.more4);
		more4.setOnClickListener(this);
		price4 = (TextView) findViewById(R.id.price4);
		reducePrice4 = (TextView) findViewById(R.id.reduce4);
		xiangzuList = new ArrayList<CardItem>();
		myListView4.setAdapter(myAdapter4);
		buy4 = (Button) findViewById(R.id.buy4);
		buy4.setOnClickListener(this);
		suixinbuy = (Button) findViewById(R.id.suixinbuy);
		suixinbuy.setOnClickListener(this);
	}

	/**
	 * Makes the banner 18/50 of the screen width, using integer division. For example, width 1080
	 * gives 1080*18/50 = 388 pixels high. The second argument does not affect the size.
	 */
	private void initTop(int width, int newHeigth) {
		int nHeight = width * 18 / 50;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, nHeight);
		// FrameLayout.LayoutParams is used for viewFlow.
		viewFlow.setLayoutParams(params);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, nHeight);
		linearParams.setMargins(0, 15, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Each case dispatches on the clicked view's id. Any id not listed falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mycard:
			// Reads the preference directly, so this entry reflects a login made since the last
			// onResume.
			if (preferences.getBoolean("islogin", false)) {
				Intent intent2 = new Intent(getApplicationContext(),
						MyCardActivity.class);
				startActivity(intent2);
			} else {
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			break;
		//车生活卡
		case R.id.cardalive:
			//如果登录过向下执行
			if (preferences.getBoolean("islogin", false)) {
				Intent intentalive = new Intent(getApplicationContext(),
						CarAliveActivity.class);
				startActivity(intentalive);
			} else {
				//没有登录跳转到登录界面
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			break;
		case R.id.more:
			//判断是否已经获取到网络数据信息
			if (isClick) {
				//判断目前集合是展开还是收起
				if (flag1) {
					// Collapse: rebuild from the first items of card 0, stopping at 3 or at the
					// list size, whichever comes first. For example, 5 items give 3 rows and 2
					// items give 2 rows.
					jiankangList = new ArrayList<CardItem>();
					for (int i = 0; i < 3 && i < list.get(0).getInfolist().size(); i++) {
						jiankangList.add(list.get(0).getInfolist().get(i));
					}
					flag1 = false;
					//收起状态展开按钮
					more.setBackgroundResource(R.drawable.more1);
				} else {
					jiankangList = new ArrayList<CardItem>();
					// Expand: a fresh list with every item of card 0, so the parsed card list
					// itself is never modified.
					jiankangList.addAll(list.get(0).getInfolist());
					flag1 = true;
					more.setBackgroundResource(R.drawable.down);
				}
				myAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.buy1:
			if (isClick) {
				// Uses the isLogin value cached in onResume, not a fresh preference read.
				if (isLogin) {
					Intent intent1 = new Intent(getApplicationContext(),
							BuyCardActivity.class);
					// BuyCardActivity gets the card's Maccode, name and price, plus an empty
					// "selxm" value; buy2 to buy4 send the same keys for cards 1 to 3.
					intent1.putExtra("Maccode", list.get(0).getMaccode());
					intent1.putExtra("title", list.get(0).getName());
					intent1.putExtra("cardprice", list.get(0).getJg());
					intent1.putExtra("selxm", "");
					startActivity(intent1);
				
				} else {
					Intent intentlogin = new Intent(getApplicationContext(),
							LoginsActivity.class);
					startActivity(intentlogin);
				}
			}
			break;
		case R.id.more2:
			if (isClick) {				
				// flag2 is passed by value. initClick flips the field itself and already notifies
				// myAdapter2.
				initClick(flag2,aijiaList,1,more2,myAdapter2);
				myAdapter2.notifyDataSetChanged();
			}
			break;
		case R.id.buy2:
			if (isClick) {
			
			if(isLogin){
				Intent intent1 = new Intent(getApplicationContext(),
						BuyCardActivity.class);
				
				intent1.putExtra("title", list.get(1).getName());
				intent1.putExtra("Maccode", list.get(1).getMaccode());
				intent1.putExtra("selxm", "");
				intent1.putExtra("cardprice", list.get(1).getJg());								
				startActivity(intent1);
			 
			}else{
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			}
			break;
		case R.id.more3:
			if (isClick) {
				// initClickT decides from the flag3 field and refreshes myAdapter3 itself.
				initClickT(flag3,hehuList,2,more3,myAdapter3);
			}
			break;
		case R.id.buy3:
			if (isClick) {
			if(isLogin){
				Intent intent1 = new Intent(getApplicationContext(),
						BuyCardActivity.class);
				intent1.putExtra("title", list.get(2).getName());
				intent1.putExtra("Maccode", list.get(2).getMaccode());
				intent1.putExtra("cardprice", list.get(2).getJg());								
				intent1.putExtra("selxm", "");
				startActivity(intent1);
			
			}else{
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			}
			break;
		case R.id.more4:
			if (isClick) {
				
				// initClick4 decides from the flag4 field and refreshes myAdapter4 itself.
				initClick4(flag4,xiangzuList,3,more4,myAdapter4);
			}
			break;
		case R.id.buy4:
			if (isClick) {
			if(isLogin){
				Intent intent1 = new Intent(getApplicationContext(),
						BuyCardActivity.class);
				intent1.putExtra("Maccode", list.get(3).getMaccode());
				intent1.putExtra("title", list.get(3).getName());
				intent1.putExtra("selxm", "");
				intent1.putExtra("cardprice", list.get(3).getJg());								
				startActivity(intent1);
			
			}else{
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			}
			break;
		case R.id.suixinbuy:
			//自由选卡
			if (isClick) {
			if(isLogin){
				Intent intentsuixin = new Intent(getApplicationContext(),
						SelectActivity.class);
				// Reads a fifth card, index 4, and passes its code under the lower-case key
				// "maccode".
				intentsuixin.putExtra("maccode", list.get(4).getMaccode());
				startActivity(intentsuixin);
			}else{
				Intent intentlogin = new Intent(getApplicationContext(),
						LoginsActivity.class);
				startActivity(intentlogin);
			}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the back view again and sets this activity as its click listener; findAllViews does
	 * the same.
	 */
	public void initBack() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * Shows the progress dialog and requests the card list; the response then reaches
	 * handleMessage.
	 */
	public void getMessGet(String url) {
		mydialog.show();
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed on both success and failure, and only if it is still
				// showing.
				if (mydialog.isShowing()) {
					mydialog.dismiss();
				}
				LogUitl.sysLog("cardlist", result);
				Message message = Message.obtain();
				message.obj = result;
				message.what = 1;
				// The message is posted to handler from inside the callback.
				handler.sendMessage(message);
			}

			@Override
			public void onFailed() {
				if (mydialog.isShowing()) {
					mydialog.dismiss();
				}
			}
		}, this, 9);
		registerTask.execute(url);
	}

	/**
	 * Prefixes the full-width yen sign, so "128" becomes "￥128".
	 */
	private String getPrice(String price) {
		return "￥" + price;
	}

	/**
	 * Joins the item name and its getTc value with the literal suffix "台次"; name "A" and value "2"
	 * give "A2台次".
	 */
	private String getMessage(CardItem card) {
		return card.getName() + card.getTc() + "台次";
	}

	// 显示卡的价格，并把最多三项放入对应的列表
	private void initDataCard(TextView price, int position,
			TextView reducePrice, List<CardItem> lists) {
		// Appends to the passed list instead of replacing it, so the list is expected to be empty
		// when this is called.
		price.setText(getPrice(list.get(position).getJg()));
		reducePrice.setText(getPrice(list.get(position).getYh()));
		if (list.get(position).getInfolist().size() < 4) {
			lists.addAll(list.get(position).getInfolist());
		} else {
			for (int i = 0; i < 3; i++) {
				lists.add(list.get(position).getInfolist().get(i));
			}
		}

	}

	/**
	 * The expanded parameter is a copy of flag2. The expanded/collapsed state lives only in the flag2
	 * field, which this method flips.
	 */
	private void initClick(boolean expanded,List<CardItem> lists,int position,ImageButton more,BaseAdapter myAdapter) {
		// Expand copies every item of the card at position into a new aijiaList. Collapse rebuilds
		// it with at most three items. For example, a 5-item card shows 5 rows and then 3. The
		// lists parameter is not written to; the aijiaList field is.
		if (!expanded) {
			aijiaList = new ArrayList<CardItem>();
			for (int i = 0; i < list.get(position).getInfolist().size(); i++) {
				aijiaList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听事件",
					list.get(position).getInfolist().size()+"");
			flag2 = true;
			more.setBackgroundResource(R.drawable.down);
		} else {
			aijiaList.clear();
			aijiaList = new ArrayList<CardItem>();
			// The size check allows a card with fewer than three items to collapse without going
			// out of bounds.
			for (int i = 0; i < 3 && i < list.get(position).getInfolist().size(); i++) {
				aijiaList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听收起来", aijiaList.size()+"");
			flag2 = false;
			more.setBackgroundResource(R.drawable.more1);
		}
		myAdapter2.notifyDataSetChanged();
	}
	/**
	 * Same expand and collapse steps for section 2, driven by the flag3 field and writing to the
	 * hehuList field.
	 */
	private void initClickT(boolean isclick,List<CardItem> lists,int position
			,ImageButton more,BaseAdapter myAdapter) {
		if (!flag3) {
			hehuList = new ArrayList<CardItem>();
			for (int i = 0; i < list.get(position).getInfolist().size(); i++) {
				hehuList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听事件",list.get(position).getInfolist().size()+"");
			flag3 = true;
			more.setBackgroundResource(R.drawable.down);
		} else {
			hehuList.clear();
			hehuList = new ArrayList<CardItem>();
			for (int i = 0; i < 3 && i < list.get(position).getInfolist().size(); i++) {
				hehuList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听收起来", hehuList.size()+"");
			flag3 = false;
			more.setBackgroundResource(R.drawable.more1);
		}
		myAdapter3.notifyDataSetChanged();
	}
	/**
	 * Same expand and collapse steps for section 3, driven by the flag4 field and writing to the
	 * xiangzuList field.
	 */
	private void initClick4(boolean isclick,List<CardItem> lists,int position
			,ImageButton more,BaseAdapter myAdapter) {

		if (!flag4) {
			xiangzuList = new ArrayList<CardItem>();
			for (int i = 0; i < list.get(position).getInfolist().size(); i++) {
				xiangzuList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听事件",list.get(position).getInfolist().size()+"");
			flag4 = true;
			more.setBackgroundResource(R.drawable.down);
		} else {
			xiangzuList.clear();
			xiangzuList = new ArrayList<CardItem>();
			for (int i = 0; i < 3 && i < list.get(position).getInfolist().size(); i++) {
				xiangzuList.add(list.get(position).getInfolist().get(i));
			}
			LogUitl.sysLog("监听收起来",xiangzuList.size()+"");
			flag4 = false;
			more.setBackgroundResource(R.drawable.more1);
		}
		myAdapter4.notifyDataSetChanged();
		
	}

	/**
	 * Lists section 0 by reading jiankangList at call time. A new list assigned to the field shows
	 * up after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {

		public int getCount() {
			return jiankangList.size();
		}

		public Object getItem(int position) {
			// Returns null; item clicks read the backing list directly by position.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates listitemcard only when there is
			// none.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.listitemcard, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.message);
			textView.setText(getMessage(jiankangList.get(position)));
			return convertView;
		}
	}

	/**
	 * Lists section 1 from aijiaList and logs its size on each row it builds.
	 */
	public class MyAdapter2 extends BaseAdapter {

		public int getCount() {
			return aijiaList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LogUitl.sysLog("看爱家卡的数码", aijiaList.size()+"");
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.listitemcard, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.message);
			textView.setText(getMessage(aijiaList.get(position)));
			return convertView;
		}
	}
	/**
	 * Lists section 2 from hehuList.
	 */
	public class MyAdapter3 extends BaseAdapter {

		public int getCount() {
			return hehuList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LogUitl.sysLog("看爱家卡的数码", hehuList.size()+"");
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.listitemcard, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.message);
			textView.setText(getMessage(hehuList.get(position)));
			return convertView;
		}
	}

	/**
	 * Lists section 3 from xiangzuList.
	 */
	public class MyAdapter4 extends BaseAdapter {

		public int getCount() {
			return xiangzuList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LogUitl.sysLog("看爱家卡的数码", xiangzuList.size()+"");
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.listitemcard, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.message);
			textView.setText(getMessage(xiangzuList.get(position)));
			return convertView;
		}
	}

	/**
	 * Each section's rows open CleanprogectActivity with the tapped item's fieldcode and name. The
	 * position indexes the current backing list, so it matches the rows shown whether the section
	 * is expanded or collapsed.
	 */
	public void listClick() {
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						CleanprogectActivity.class);
				intent.putExtra("fieldcode", jiankangList.get(position)
						.getFieldcode());
				intent.putExtra("name", jiankangList.get(position).getName());
				startActivity(intent);
			}
		});
		myListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						CleanprogectActivity.class);
				intent.putExtra("fieldcode", aijiaList.get(position).getFieldcode());
				intent.putExtra("name", aijiaList.get(position).getName());
				startActivity(intent);
			}
		});
		myListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						CleanprogectActivity.class);
				intent.putExtra("fieldcode", hehuList.get(position).getFieldcode());
				intent.putExtra("name", hehuList.get(position).getName());
				startActivity(intent);
			}
		});
		myListView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						CleanprogectActivity.class);
				intent.putExtra("fieldcode", xiangzuList.get(position)
						.getFieldcode());
				intent.putExtra("name", xiangzuList.get(position).getName());
				startActivity(intent);
			}
		});

	}

	/**
	 * Refreshes isLogin each time the screen returns, for example after the login screen closes.
	 * The analytics agent's onResume here pairs with its onPause call below.
	 */
	public void onResume() {
		super.onResume();
		//登录判断
		isLogin=preferences.getBoolean("islogin", false);
		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * Loads the banner image addresses from the fixed banner address in myurl. On success it
	 * replaces the placeholder adapter, sets the side buffer to the image count and starts
	 * auto-play.
	 */
	public void getMessUrl(String url){
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				imageList=UidParser.GetUrl(result);
				myadAdapter = new ImageAdapterMy(getApplicationContext(), imageList);
				viewFlow.setAdapter(myadAdapter, imageList.size());
				viewFlow.setmSideBuffer(imageList.size()); // 设置图片的数量
				viewFlow.startAutoFlowTimer(); // 启动自动播放  
			}
			// On failure the placeholder adapter from initData stays in place.
			@Override
			public void onFailed() {   
				
			}
		}, this, 0);	
		
		String myurl="http://www.repairshop.example/app/gjkbanner";
		LogUitl.sysLog("url", myurl);
		registerTask.execute(myurl);
		
	}
}
