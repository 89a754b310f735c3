/*
 * Runs a two-page deep-cleaning booking screen. The first page collects the cleaning item, unit
 * count, time, contact, payment type and coupons; the second shows the user's member cards and
 * their items. initNet must run first, because it sets the preferences and progress dialog that
 * the fetches for coupons, cards and the default contact all use. Each fetch callback stores its
 * parsed result in a field and posts a code to the Handler built in onCreate, which then updates
 * the views. Child screens report back through onActivityResult, keyed by resultCode. A successful
 * order post sends code 2, which opens the success screen with the amount due and the coupon
 * total.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.Address;
import com.velneza.easiuweb.cla.Base64s;
import com.velneza.easiuweb.cla.CardItem;
import com.velneza.easiuweb.cla.Coupon;
import com.velneza.easiuweb.cla.MyCard;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.ListViewAdapter;
import com.velneza.easiuweb.myadapter.MyAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.time.DateTimeSelectorDialogBuilder;
import com.velneza.easiuweb.time.LocationSelectorDialogBuilder;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as click listener for every tappable view, as save listener for the time
 * dialog, and as checked-change listener for every coupon checkbox.
 */
public class DeepCleanActivity extends Activity implements View.OnClickListener,
		DateTimeSelectorDialogBuilder.OnSaveListener,CompoundButton.OnCheckedChangeListener {
	private ViewPager pager;// 页卡内容
	private View view1,view2,view3,view4,view5;// 各个页卡
	/**
	 * The two pages shown by the ViewPager, in order: the general booking page at index 0 and the
	 * card page at index 1.
	 */
	private ArrayList<View> views2 = new ArrayList<View>();

	private ImageView imageView,tab_line;// 动画图片
	private TextView yiJie,suoYou;// 页卡标题
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	
	/**
	 * Cursor start offset, bar width and current page, read by YkOnPageChangeListener; InitCursor
	 * fills in the first two.
	 */
	private int offset2 = 0;// 动画图片偏移量
	private int bmpW2;// 动画图片宽度
	private int currIndex2 = 0;// 当前页卡编号

	private String fieldcode;

	private RelativeLayout showViewLayout,selectLayout,clicklLayout,cleanTimeLayout,paylistLayout,selectCard;
	private TextView cleanTime,numtTextView,onlinePay,cardName;
	private TextView resultone, resulttwo,addressTextView,phoneTextView,peopleText;
	private TextView address,people,phone;
	private String peopleTextstring,phoneTextViewstring,addressTextViewstring;
	private GridView mygridview;
	private ListView lv;
	private Button gjButton,orderButton;
	private ImageButton reduceButton,addButton;
	private ImageView back, leftLine, rightLine,arrowImageView;
	private TextView cleanNameTextView;
	private EditText qtffEditText;
	private RegisterTask registerTask;

	private SharedPreferences preferences;
	private CallBackNet leftCallBackNet, rightCallBackNet;
	
	private TextView showText;
	/**
	 * Order number taken from the order-post reply; handler code 2 passes it on to the success
	 * screen.
	 */
	private String ordrString;
	/**
	 * Parallel to moneylist: index i in both lists belongs to the same checked coupon, so every
	 * add and remove must touch both.
	 */
	private List<String> couponslist;
	private List<String> moneylist;
	private List<Coupon> coupons;
	private LinearLayout checkboxParent;
	private List<CheckBox> checkBoxList;
	private String url;
	
	private List<String> list;
	private boolean flag = false;

    /**
     * Index into myCards of the card on show; it starts at 0 and is replaced by the position
     * returned with resultCode 5.
     */
    private int positon =0;
	private CustomProgressDialog dialog2;
	private List<MyCard> myCards;
	private MyCard myCard;
	private List<CardItem> cardItems;
	private ListViewAdapter adapter;
	private int num =0;
	private String cardselectnameString;
	/**
	 * Number of the card on show, copied from myCard in handler code 4 and sent with the card
	 * booking and to OrdergjActivity.
	 */
	private String cnumber;
	private List<NameValuePair> rightList;
	private String selxmString;
	/**
	 * Unit price returned by SelectCleanActivity; handler code 2 parses it as an int, so it must
	 * hold integer text.
	 */
	private String priceString;
	private LinearLayout addressLayout;
	private Handler handler;
	private String initEndDateTime = "2014年8月23日 17:44";

	CustomViewPager viewPager;
	private ArrayList<View> views;   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deepclean); 
	
		// Must come before the fetches and initList below, since they read preferences and show
		// dialog2.
		initNet();
		view2 = getLayoutInflater().inflate(R.layout.deepclean, null);
		// Coupons are only fetched for a logged-in user; otherwise coupons stays null and no
		// checkboxes are built.
		if (preferences.getBoolean("islogin", false)) {
			getMessGet("");

		}
		initView2();
		getPhoneMess("");
	
		ExitAppliation.getInstance().addActivity(this);
		// Dispatches the codes posted by the network callbacks: 1 rebuilds coupon checkboxes, 2
		// opens the success screen, 4 shows the selected card, 5 opens the card booking screen, 6
		// fills in the default contact.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					addCheck(1);
					break;
				case 2:
					Intent intent = new Intent(getApplicationContext(),
							OrderSucessActivity.class);
					// A pay-on-delivery order ("houfu") sends "finish" as the from extra; every
					// other pay type sends "geneal".
					if (payparm.equals("houfu")) {
						intent.putExtra("from", "finish");
					} else {
						intent.putExtra("from", "geneal");
					}
					intent.putExtra("order", ordrString);
					// Amount due is the unit count times the unit price, for example 3 units at
					// "120" gives "360".
					String mom = (unitCount*Integer.parseInt(priceString))+"";
					intent.putExtra("should", mom);
					// Coupon total is the sum of the checked amounts, for example "20" and "30"
					// give "50".
					int sum = 0;
					for(int i=0;i<moneylist.size();i++){
						sum +=Integer.parseInt(moneylist.get(i));
					}
					
					intent.putExtra("coupon", sum+"");
					startActivity(intent);
					break;
				case 4:
					//初始化cardview
					   //得到说有的会员卡
					if(myCards!=null&&myCards.size()!=0){
						showViewLayout.setVisibility(View.GONE);
						gjButton.setVisibility(View.VISIBLE);
						// With a single card there is nothing to switch to, so the arrow is
						// hidden.
						if(myCards.size()==1){
							arrowImageView.setVisibility(View.INVISIBLE);
						}
						selectCard.setVisibility(View.VISIBLE);
						// Uses positon, so after a card is picked and resultCode 5 posts this code
						// again, the list is rebuilt for the new card.
						myCard = myCards.get(positon);
						cardItems = myCard.getItems();
						cardName.setText(myCard.getName());
						cnumber = myCard.getCardnumber();
						adapter = new ListViewAdapter(
								DeepCleanActivity.this, cardItems);
						lv.setAdapter(adapter);
						// The gjnext button reads this flag; it is set only here, together with
						// adapter, so chenkGj never runs without an adapter.
						isHaveCard = true;
						
					}else{
						//没有卡隐藏
						selectCard.setVisibility(View.INVISIBLE);
						isHaveCard = false;
					}
					break;
				case 5:
					Intent ordergjIntent = new Intent(
							getApplicationContext(),
							OrdergjActivity.class);
					ordergjIntent.putExtra("cnumber", cnumber);
					ordergjIntent.putExtra("selxmString", selxmString);
					startActivity(ordergjIntent);
					break;
				case 6:
					// Shows the first contact in the returned list, or the login or choose-contact
					// prompt when the list is empty.
					if(listaddress.size()>0){
						//有联系人，地址
						addressLayout.setVisibility(View.VISIBLE);
						showText.setVisibility(View.INVISIBLE);
						initAddress(listaddress.get(0).getName(),listaddress.get(0).getAddress(), listaddress.get(0).getMobil());
					}else{
						//没联系人地址
						checkAddress(false);
					}
				default:
					break;
				}
			}
		};
	}

	private void InitCursor() {
		tab_line = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The tab bar is half the screen wide and 3 dp tall, for example 540 px on a 1080 px wide
		// screen.
		bmpW2 = screenW/2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2,Utils.dip2px(this, 3.0F));
		tab_line.setLayoutParams(params);
		// Subtracting the width from itself gives 0, so the bar starts at the left edge.
		offset2 = (bmpW2 - bmpW2) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset2, 0);
		tab_line.setImageMatrix(matrix);// 设置动画初始位置	
	}

	private void initView2() {
		couponslist = new ArrayList<String>();
		moneylist = new ArrayList<String>();
		pager = (ViewPager) findViewById(R.id.vPager);
		
		LayoutInflater inflater = getLayoutInflater();
		leftLine = (ImageView) findViewById(R.id.lineleft);
		rightLine = (ImageView) findViewById(R.id.lineright);
		view4 = inflater.inflate(R.layout.general, null);
		view5 = inflater.inflate(R.layout.finish, null);
		views2 = new ArrayList<View>();
		views2.add(view4);
		views2.add(view5);
		// initList starts the card fetch and needs dialog2, which initNet has already created.
		initList(view5);
		initGeneral(view4);
		// InitCursor has to run before YkOnPageChangeListener is constructed, because that
		// listener copies offset2 and bmpW2 into its step field when it is created.
		InitCursor();
		InitTextView2();
		
		pager.setAdapter(new MyViewPagerAdapter(views2));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new YkOnPageChangeListener());
		// Contact values start empty so that chenkPhone reports a missing contact until one
		// arrives from code 6 or resultCode 1.
		peopleTextstring ="";
		phoneTextViewstring = "";
		addressTextViewstring = "";
		
	}
	private boolean payflag;

	private void InitTextView2() {
		initBack();
		yiJie = (TextView) findViewById(R.id.text1);
		suoYou = (TextView) findViewById(R.id.text2);

		yiJie.setOnClickListener(new YkOnClickListener(0));
		suoYou.setOnClickListener(new YkOnClickListener(1));
	}
	
	
	/**
	 * Fills the grid in the given view with six placeholder strings.
	 */
	public void ininFinish(View view) {
		mygridview = (GridView) view.findViewById(R.id.mygridview);
		list = new ArrayList<String>();
		list.add("测试数据");
		list.add("测试数据");
		list.add("测试数据");
		list.add("测试数据");
		list.add("测试数据");
		list.add("测试数据");
		mygridview.setAdapter(new MyAdapter(this, list));

	}

	/**
	 * Starts the card fetch, then finds the card page's views; code 4 later fills these views.
	 */
	public void initList(View view) {
		getMessCard("");
        showViewLayout = (RelativeLayout) view.findViewById(R.id.showlogin);
        arrowImageView = (ImageView) view.findViewById(R.id.arrow);
        lv = (ListView) view.findViewById(R.id.mygridview);
        gjButton = (Button) view.findViewById(R.id.gjnext);
        gjButton.setOnClickListener(this);
        selectCard = (RelativeLayout) view.findViewById(R.id.vipcard);
        selectCard.setOnClickListener(this);
        cardName = (TextView) view.findViewById(R.id.cardname);
	}
	

	/**
	 * Returns four numbered placeholder strings.
	 */
	private List<String> initData() {
		ArrayList<String> tempArrayList = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			tempArrayList.add("测试数据" + (i + 1));
		}
		return tempArrayList;
	}

	
	public void initBack() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	
	/**
	 * Finds the booking page's views; the count text must already hold an integer when changeBack
	 * runs, because it parses that text.
	 */
	private void initGeneral(View view) {
		cleanTime = (TextView) view.findViewById(R.id.cleantime);
		cleanNameTextView = (TextView) view.findViewById(R.id.cleanname);
        cleanTimeLayout = (RelativeLayout) view.findViewById(R.id.cleanthree);
        cleanTimeLayout.setOnClickListener(this);
        selectLayout = (RelativeLayout) view.findViewById(R.id.cleanprogect);
        selectLayout.setOnClickListener(this);
        reduceButton = (ImageButton) view.findViewById(R.id.reduce);
        addButton = (ImageButton) view.findViewById(R.id.add);
        reduceButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        numtTextView = (TextView) view.findViewById(R.id.num);
        orderButton = (Button) view.findViewById(R.id.order);
        orderButton.setOnClickListener(this);
        resultone = (TextView) view.findViewById(R.id.cleannameresult);
        resulttwo = (TextView) view.findViewById(R.id.cleantimeresult);
        qtffEditText = (EditText) view.findViewById(R.id.qtff);
        changeBack();
        phoneTextView = (TextView) view.findViewById(R.id.phone);
        peopleText = (TextView) view.findViewById(R.id.people);
        addressTextView = (TextView) view.findViewById(R.id.address);
        addressLayout = (LinearLayout)view.findViewById(R.id.addressmess);
        showText = (TextView) view.findViewById(R.id.showaddress);
        clicklLayout = (RelativeLayout) view
        		.findViewById(R.id.phonemessage);
         clicklLayout
      		.setOnClickListener(this);
         // checkAddress does not read its argument; it shows a login or choose-contact prompt
         // depending on the saved login flag.
         checkAddress(isHave);
		paylistLayout = (RelativeLayout)view.findViewById(R.id.paylist);
		paylistLayout.setOnClickListener(this);
		onlinePay = (TextView)view.findViewById(R.id.onlinepay);
		onlinePay.setText("在线支付");
		// The default pay type "yufu" matches the default online-pay label set above.
		payparm = "yufu";
		checkboxParent = (LinearLayout)view.findViewById(R.id.checkboxparent);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.order:
			//判断状态是否空，
			chenkPhone("1");
			break;
		case R.id.cleanthree: 
			//选择时间
			if (dialogBuilder == null) {
				dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(
						this);
				dialogBuilder.setOnSaveListener(this);
			}
			dialogBuilder.show();
			break;
		case R.id.cleanprogect:
			Intent intentprogect = new Intent(this,SelectCleanActivity.class);
			intentprogect.putExtra("from", true);
			// Every child screen is started with request code 1; onActivityResult tells them apart
			// only by resultCode.
			startActivityForResult(intentprogect,1);
			break;
		case R.id.add:
			String nums = (getNum()+1)+"";
			numtTextView.setText(nums);
			// Refreshes the minus button, so it is enabled again once the count rises above 0.
			changeBack();
			break;
			
		case R.id.reduce:
			String num = (getNum()-1)+"";
			numtTextView.setText(num);
				// At 0 the minus button is made unclickable, so the count cannot go below 0 by
				// tapping.
				changeBack();
				
					break;
		case R.id.phonemessage:
			// Picking a contact needs a login, so logged-out users are sent to the login screen.
			if(!preferences.getBoolean("islogin", false)){
				Intent intent1 = new Intent(getApplicationContext(),LoginsActivity.class);
				startActivityForResult(intent1,1);
			}else{
				Intent intentPhone = new Intent();
				intentPhone.setClass(this, PhoneListActivity.class);
				intentPhone.putExtra("test", "");
				startActivityForResult(intentPhone,1);
			
			}
			break;
		case R.id.vipcard:
	
			   //卡片列表选择
			Intent cardselectIntent = new Intent(getApplicationContext(),SelectOrderActivity.class);
			// Passes the current card index so the selection screen can mark it.
			cardselectIntent.putExtra("position", positon);
			startActivityForResult(cardselectIntent,1);
			break;
		case R.id.gjnext:
			// Only users who have a card can go on to card booking.
			if(isHaveCard){
				//跳转
				chenkGj("");
			}else{
				ToastUtil.showToast("您还没有管家卡", getApplicationContext());
			}
			
			break;
		case R.id.paylist:
			Intent intentpay = new Intent(this,PaylistActivity.class);
			startActivityForResult(intentpay, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses the trimmed count text; text that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	private int getNum(){
		String data = numtTextView.getText().toString().trim();
		
		int num = Integer.parseInt(data);
		return num;
	}
	
	/**
	 * A count of 0 or less shows the pressed-style minus image and disables the button; any
	 * positive count restores it.
	 */
	private void changeBack(){
		if(getNum()<=0){
			reduceButton.setBackgroundResource(R.drawable.reduceiosclick);
			reduceButton.setClickable(false);
		}else{
			reduceButton.setBackgroundResource(R.drawable.reduceios);
			reduceButton.setClickable(true);
		}
	}
	
	private void checkAddress(boolean flag){
		if(!preferences.getBoolean("islogin", false)){
			LogUitl.sysLog("islogin", "");
			
			showText.setText("点击登录");
			showText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.INVISIBLE);
		}else{
			showText.setText("选择联系方式");
			showText.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Fetches the contact list into listaddress and then posts code 1, which rebuilds the coupon
	 * checkboxes from coupons.
	 */
	public void getMessGets(String url){
		if(!dialog2.isShowing())
			dialog2.show();
		
		
			registerTask = new RegisterTask(new CallBackNet() {
            	
            	@Override
            	public void onSuccess(String result) {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		listaddress = UidParser.getPhoneList(result);
            		handler.sendEmptyMessage(1);
            	}
            	
            	@Override
            	public void onFailed() {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		LogUitl.sysLog("获取失败", "");
            	}
            }, this, 3);
            registerTask.execute(url);
	
	}
		
	
	
	private void initNet() {
		// All login checks in this class read the "islogin" flag from this preferences file.
		preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		url = "http://www.service.example/app/user/contactinfo?op=get&moren=1";
		dialog2 = CustomProgressDialog.createDialog(this);
	}

		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUitl.sysLog("huidaole", "22222222");
		LogUitl.sysLog("huidaole", "这个是20");
		// Each branch reads extras from data, so branches 1, 2, 3 and 5 assume the child screen
		// returned an Intent.
		if (resultCode == 2) {
			Bundle b = data.getExtras(); //data为B中回传的Intent
			// fieldcode and priceString are later sent with the order and used for the amount due.
			fieldcode = b.getString("fieldcode");
			resultone.setText(b.getString("name"));
			priceString = b.getString("price");
			LogUitl.sysLog("huidaole", fieldcode);
		}
		if(resultCode == 1){
			Bundle b = data.getExtras(); //data为B中回传的Intent
			initAddress(b.getString("people") , b.getString("address") , b.getString("phone"));
			addressLayout.setVisibility(View.VISIBLE);
			showText.setVisibility(View.INVISIBLE);
		}
		if(resultCode == 3){
			Bundle b = data.getExtras(); //data为B中回传的Intent
			String pay = data.getStringExtra("pay");
			onlinePay.setText(pay);
			// Any label other than the online-pay text is treated as pay on delivery, "houfu".
			if(pay.equals("在线支付")){
				payparm = "yufu";
			}else{
				payparm = "houfu";
			}
			
		}
		if(resultCode == 5){
			LogUitl.sysLog("55555555", "这个是20");
			Bundle b = data.getExtras(); //data为B中回传的Intent
			positon = b.getInt("position");
			cardselectnameString = b.getString("name");
			cardName.setText(cardselectnameString);
			// Code 4 rebuilds the card list for the new positon.
			handler.sendEmptyMessage(4);
			
		}
		if(resultCode == 4){
			// resultCode 4 fetches the coupons again, which rebuilds the checkboxes and clears any
			// checked coupons.
			getMessGet("");
			LogUitl.sysLog("44444", "这个是20");
		}
		
	}
	
	/**
	 * The raw values are kept for the order post; only the on-screen text gets the labels.
	 */
	private void initAddress(String peo , String add , String pho){
		peopleTextstring = peo;
		addressTextViewstring = add;
		phoneTextViewstring = pho;
		peopleText.setText("联系人："+peo);
		addressTextView.setText("地    址："+add);
		phoneTextView.setText("手    机："+pho);
	}
	

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Refreshes the prompt after returning, for example from the login screen, so it matches
		// the current login flag.
		if(!preferences.getBoolean("islogin", false)){
			LogUitl.sysLog("islogin", "");	
			showText.setText("点击登录");
		}else{
			showText.setText("选择联系方式");
		}
		super.onResume();
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		resulttwo.setText(selectedDate);
	

	}

  	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

  		/**
  		 * Step per page is twice the offset plus the image width, for example offset 0 and width
  		 * 540 gives a slide from 0 to 540 when moving from page 0 to page 1.
  		 */
  		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
  		int two = one * 2;// 页卡1 -> 页卡3 偏移量

  		@Override
  		public void onPageScrollStateChanged(int arg0) {

  		}

  		@Override
  		public void onPageScrolled(int arg0, float arg1, int arg2) {
  			
  		}

  		@Override
  		public void onPageSelected(int arg0) {
  			// Animates from the old page's position to the new one, then records the new page as
  			// current.
  			Animation animation = new TranslateAnimation(one * currIndex,
  					one * arg0, 0, 0);
  			currIndex = arg0;
  			animation.setFillAfter(true);// True:图片停在动画结束位置
  			animation.setDuration(100);
  			imageView.startAnimation(animation);
  		}
  	}

	  /**
	   * Clicking a tab title switches the pager to its page and swaps the two title colours.
	   */
	  private class YkOnClickListener implements View.OnClickListener {
  		private int index = 0;
  		
  		public YkOnClickListener(int i) {
  			index = i;
  		}

  		@Override
  		public void onClick(View v) {
  			pager.setCurrentItem(index);
  			if(index ==1){
  				suoYou.setTextColor(getResources().getColor(R.color.deepcleantab));
  				yiJie.setTextColor(getResources().getColor(R.color.deepcleantabpress));

  			}else{
  				suoYou.setTextColor(getResources().getColor(R.color.deepcleantabpress));
  				yiJie.setTextColor(getResources().getColor(R.color.deepcleantab));
  			}
  		}
  	}

  	public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {

  		/**
  		 * Equal to bmpW2 because offset2 is 0, for example 540 on a 1080 px screen, so page 1
  		 * moves the bar by half the screen.
  		 */
  		int one = offset2 * 2 + bmpW2;// 页卡1 -> 页卡2 偏移量
  		int two = one * 2;// 页卡1 -> 页卡3 偏移量

  		public void onPageScrollStateChanged(int arg0) {

  		}

  		public void onPageScrolled(int arg0, float arg1, int arg2) {
  			
  		}

  		public void onPageSelected(int arg0) {
  			// Slides the bar from the old page's slot to the new one; fill-after keeps it there
  			// once the animation ends.
  			Animation animation = new TranslateAnimation(one * currIndex2,
  					one * arg0, 0, 0);
  			currIndex2 = arg0;
  			animation.setFillAfter(true);// True:图片停在动画结束位置
  			animation.setDuration(100);
  			// Colours the titles and shows the underline image for the selected page.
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
  	}
  	
  	
  	/**
  	 * Serves a fixed list of views; each view is also its own page key.
  	 */
  	public class MyViewPagerAdapter extends PagerAdapter{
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

  			// Returns the view itself as the key, so isViewFromObject can compare by identity.
  			container.addView(mListViews.get(position), 0);
  			return mListViews.get(position);
  		}

  		@Override
  		public int getCount() {
  			return  mListViews.size();
  		}

  		@Override
  		public boolean isViewFromObject(View arg0, Object arg1) {
  			return arg0==arg1;
  		}
  	}


  	private DateTimeSelectorDialogBuilder dialogBuilder;
  	private LocationSelectorDialogBuilder locationBuilder;
  	public void chenkPhone(String id) {
		// Cleared first so that an earlier order number is not kept if this attempt fails.
		ordrString = "";
		StringBuffer buffer = new StringBuffer();
		List<NameValuePair> listData = new ArrayList<NameValuePair>();
		String orderurl = "https://www.service.example/app/ptqingxi/dxyuyue";
		if(!preferences.getBoolean("islogin", false)){
			  		Intent intent = new Intent(
		  					getApplicationContext(),
		  					LoginsActivity.class);
		  			startActivityForResult(intent,1);
		}else{
		// Checks run in order (item, count, time, contact, pay type); the first one that fails
		// shows its toast and nothing is posted.
		if(resultone.getText().toString().equals("")){
			ToastUtil.showToast("请选择清洗项目", this);
			
		}else if (numtTextView.getText().toString().trim().equals("0")) {
				ToastUtil.showToast("清洗台数不能为0", this);
		}else if(resulttwo.getText().toString().equals("")){
			ToastUtil.showToast("请选择清洗时间", this);
		}else if(peopleTextstring.equals("")||peopleTextstring==null){
			ToastUtil.showToast("请选择联系方式", this);
		}else if(onlinePay.getText().equals("")){
			ToastUtil.showToast("请选择支付方式", this);
		}else{
		    
		    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		    
		    // Joins the checked coupon codes with ";" and no trailing separator, for example A and
		    // B give "A;B"; with no coupons the value is "".
		    for(int i=0;i<couponslist.size();i++){
		    	if(i==couponslist.size()-1){
		    		buffer.append(couponslist.get(i));
		    	}else{
		    		buffer.append(couponslist.get(i)+";");
		    	}
		    }
		    pairs.add(new BasicNameValuePair("coucode",buffer.toString()));
		    pairs.add(new BasicNameValuePair("fieldcode",fieldcode));
		    pairs.add(new BasicNameValuePair("tc",numtTextView.getText().toString().trim()));
		    // Stored for handler code 2, which uses it to work out the amount due.
		    unitCount = Integer.parseInt(numtTextView.getText().toString().trim());
		    pairs.add(new BasicNameValuePair("date",Utils.getDate(resulttwo.getText().toString().trim())+""));
		    pairs.add(new BasicNameValuePair("name",peopleTextstring));
		    pairs.add(new BasicNameValuePair("mobile",phoneTextViewstring));
		    pairs.add(new BasicNameValuePair("dizhi",addressTextViewstring));
		    pairs.add(new BasicNameValuePair("qita",qtffEditText.getText().toString().trim()));
		    pairs.add(new BasicNameValuePair("paytype",payparm));
		    Utils.hideWin(this);
		    if(Utils.isNetAvaliable(this)){
	            dialog2.show();
	            leftCallBackNet = new CallBackNet() {
					
					@Override
					public void onSuccess(String result) {
						dialog2.dismiss();
						try {
							JSONObject object = new JSONObject(result);
							ordrString = object.getString("order");
						} catch (JSONException e) {
							e.printStackTrace();
							// If the reply has no order field, code 2 is never posted and the
							// success screen does not open.
							return;
						}
						
						handler.sendEmptyMessage(2);
					}
					
					@Override
					public void onFailed() {
						dialog2.dismiss();
					}
				};
	            LogUitl.sysLog("url", orderurl);
	            new LoginRightManager(pairs, orderurl, leftCallBackNet, this, 24).login(this);
	        }else{
	        	Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
	        }
	}
  	}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox text is the one built in addCheck; Utils pulls the coupon code and amount
		// from it.
		couponpayparm = buttonView.getText().toString().trim();

		LogUitl.sysLog("优惠券马子", couponpayparm);
		String codeString = Utils.getCode(couponpayparm);
		String moneyString = Utils.getMoney(couponpayparm);
		// Checking appends the code and its amount to the two parallel lists at the same index.
		if(isChecked){
			//选中
			couponslist.add(codeString);
			moneylist.add(moneyString);
			
		}else{
			//被取消个人
			for(int i=0;i<couponslist.size();i++){
				LogUitl.sysLog("遍历", couponslist.get(i));
				if(couponslist.get(i).equals(codeString)){
					LogUitl.sysLog("coup", "遇到相同的了");
					moneylist.remove(i);
					couponslist.remove(i);
				}
			}
			
		}
		LogUitl.sysLog("coup", couponslist.toString());
		
	}
	/**
	 * Clears the old checkboxes and both coupon lists, then adds a box only for coupons whose
	 * isvalidity is "yes"; the argument is not read.
	 */
	private void addCheck(int num){
		checkboxParent.removeAllViews();
		couponslist = new ArrayList<String>();
		moneylist = new ArrayList<String>();
		checkBoxList = new ArrayList<CheckBox>();
		for(int i=0;i<coupons.size();i++){
			View view = LayoutInflater.from(this).inflate(R.layout.checkboxitem, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			// Text has the form "  优惠券N:amount元(code)", which onCheckedChanged parses back into
			// code and amount.
			String message = "  优惠券"+(i+1)+":"+coupons.get(i).getJine()+"元("+coupons.get(i).getCode()+")";
			checkBox.setText(message);
			checkBox.setOnCheckedChangeListener(this);
		if(coupons.get(i).getIsvalidity().equals("yes")){
			//如果可用，加
			checkBoxList.add(checkBox);
			checkboxParent.addView(view);
		}
		
			
		}
	}
	private List<Address> listaddress;
	private int unitCount;
	private String payparm="";
	private String couponpayparm = "";
	boolean isHave = false;
	private boolean isHaveCard = false;
	/**
	 * Ignores its argument and fetches coupons from a fixed address; a failure leaves coupons and
	 * the checkboxes as they were.
	 */
	public void getMessGet(String url){
		String urlcoupon = "http://www.service.example/app/user/gcoupons";
		registerTask = new RegisterTask(new CallBackNet() {
            	
            	@Override
            	public void onSuccess(String result) {
            		coupons = UidParser.getCoupons(result);
            		handler.sendEmptyMessage(1);
            		
            	}
            	
            	@Override
            	public void onFailed() {
            	}
            }, this, 18);
            registerTask.execute(urlcoupon);
		
	}

	/**
	 * Shows the progress dialog unless it is already up, stores the parsed cards, then posts code
	 * 4 to show them.
	 */
	public void getMessCard(String url){
		String neturlString = "http://www.service.example/app/cards/gusercards?cnumber=";
		if(!dialog2.isShowing())
			dialog2.show();
		
		
			registerTask = new RegisterTask(new CallBackNet() {
            	
            	@Override
            	public void onSuccess(String result) {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		myCards = UidParser.getMyCard(result);
            		LogUitl.sysLog("mycard", "1111"+myCards.size());
            		handler.sendEmptyMessage(4);
            	}
            	
            	@Override
            	public void onFailed() {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		LogUitl.sysLog("获取失败", "");
            	}
            }, this, 3);
			LogUitl.sysLog("url", neturlString);
            registerTask.execute(neturlString);
	
	}

	
	/**
	 * Needs adapter, which handler code 4 sets only when cards exist; the gjnext click checks
	 * isHaveCard first.
	 */
	public void chenkGj(String mark) {
		StringBuffer stringBuffer = new StringBuffer();
		List<CardItem> itemone = adapter.getItemone();
		List<CardItem> itemtwo = adapter.getItemtwo();
		num = 0;
		// Each item with a selected count above 0 adds "fieldcode count+", for example "A 2+B 1+"
		// for two items.
		for(int i=0;i<itemone.size();i++){
			if(Integer.parseInt(itemone.get(i).getSelecttc())>0){
				num+=1;
				stringBuffer.append(itemone.get(i).getFieldcode()+" "+itemone.get(i).getSelecttc()+"+");
				
			}
		}
		
		for(int j=0;j<itemtwo.size();j++){
			if(Integer.parseInt(itemtwo.get(j).getSelecttc())>0){
				num+=1;
				stringBuffer.append(itemtwo.get(j).getFieldcode()+" "+itemtwo.get(j).getSelecttc()+"+");
			}
		}
		if(num<1){
			ToastUtil.showToast("请选择清洗项目", getApplicationContext());
		}else{
		flag = false;
		
		LogUitl.sysLog("这时候的数据", Utils.getBuffer(stringBuffer.toString()));
		// The list is passed through Utils.getBuffer and then Base64-encoded; the result is sent
		// as selxm and later handed to OrdergjActivity by code 5.
		selxmString = Base64s.byteArrayToBase64(Utils.getBuffer(stringBuffer.toString()).getBytes());
		String urlnext = "http://www.service.example/app/cards/cardyuyue";
		rightList = new ArrayList<NameValuePair>();
		
		rightList.add(new BasicNameValuePair("mark","select"));
		rightList.add(new BasicNameValuePair("cnumber",cnumber));
		rightList.add(new BasicNameValuePair("selxm",selxmString));
	
		
        if(Utils.isNetAvaliable(this)){
            
            dialog2.show();
            rightCallBackNet = new CallBackNet() {
				
				@Override
				public void onSuccess(String result) {
					dialog2.dismiss();
					handler.sendEmptyMessage(5);
				}
				
				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
            // On success code 5 opens the card booking screen; a failure only closes the dialog.
            new LoginRightManager(rightList, urlnext, rightCallBackNet, this, 20).login(this);
        }else{
        	Toast.makeText(this, getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        }
		}
		
		
}
	
	/**
	 * Fetches the default contact and posts code 6, which shows the first entry or the prompt.
	 */
	public void getPhoneMess(String url){
		String phoneurl = "http://www.service.example/app/user/contactinfo?op=get&moren=1";
		if(!dialog2.isShowing())
			dialog2.show();
		
		
			registerTask = new RegisterTask(new CallBackNet() {
            	
            	@Override
            	public void onSuccess(String result) {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		listaddress = UidParser.getPhoneList(result);
            		handler.sendEmptyMessage(6);
            	}
            	
            	@Override
            	public void onFailed() {
            		if(dialog2.isShowing()){
            			dialog2.dismiss();
            		}
            		LogUitl.sysLog("获取失败", "");
            	}
            }, this, 3);
            registerTask.execute(phoneurl);
	
	}

		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		@Override
		protected void onDestroy() {
			// Calls clear on the shared ExitAppliation instance that onCreate registered this
			// activity with.
			ExitAppliation.getInstance().clear();
			super.onDestroy();
		}
	
}
