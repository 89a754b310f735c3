/*
 * Lets the user pick service items and counts for a card purchase, shows running totals, and
 * submits the choice. onCreate builds the views, sets the two endpoints and the progress dialog,
 * then fetches the item list; the network callback parses it into listclean and posts to the
 * main-thread handler, which binds SelectCarAdapter. The adapter changes the Clean objects in that
 * same list, and the price and jsprice totals through initPrice, so chenkPhone later reads the
 * counts the user set. A successful submission posts message 3, which opens the purchase screen
 * with the encoded selection.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.Base64s;
import com.velneza.easiuweb.cla.Clean;
import com.velneza.easiuweb.cla.selectItem;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectActivity extends Activity implements View.OnClickListener {

	ImageButton back;
	public List<String> list;
	public ListView listView;	
	private Button next;
	TextView title;
	private List<selectItem> selectItems;
	public SelectCarAdapter  myAdapter ;
	private Handler handler;
	private CallBackNet callBackNetRight;

	private SharedPreferences preferences;
    private RegisterTask registerTask;
    private String url;
	private CustomProgressDialog dialog2;
	private  List<Clean> listclean ;
	private TextView priceTextView;
	private TextView jsPriceTextView;
	private List<NameValuePair> rightList;
	private String urlnext;
	/**
	 * Running sums of count times Jg and count times Yh over the selected rows; only the row
	 * listeners change them, and initPrice turns them into the two displayed figures.
	 */
	private int price = 0;
	private int jsprice = 0;
	/**
	 * trueprice is the figure shown in the price view and forwarded as cardprice; truejsprice is
	 * the difference shown in the second view.
	 */
	private int trueprice;
	private int truejsprice;
	private String selxmString = "";
	private String maccode = "";
	/**
	 * Total of all counts, recomputed from zero on each submit attempt and checked against the
	 * three-unit minimum.
	 */
	private int num = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cardselect);
		initUI();	
		initNet();
		// The request runs in the background and its callbacks post to handler, which is assigned
		// just below.
		getMessGets(url);
		// Runs on the main thread: 1 binds the freshly parsed list, 2 is sent after a failed load
		// and shows a toast, 3 follows a successful submission and opens the purchase screen.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 2) {
					ToastUtil.showToast("随心卡购买必须在三台次以上",getApplicationContext());
				}
				if (msg.what == 1) {
					LogUitl.sysLog("handle",listclean.size() + "");
					// The adapter keeps a reference to listclean, so its edits to tc and flag are
					// the values chenkPhone reads.
					myAdapter = new SelectCarAdapter(getApplicationContext(), listclean);
					listView.setAdapter(myAdapter);
					
				}
				if (msg.what == 3) {
					  Intent intent1 = new Intent(getApplicationContext(),
					  BuyCardActivity.class);
					  intent1.putExtra("title", "随心卡");
					  intent1.putExtra("Maccode", maccode);
					  // The card price sent on is trueprice, the Yh-based total.
					  intent1.putExtra("cardprice", ""+ trueprice);
					  intent1.putExtra("selxm", selxmString);
					  startActivity(intent1);//传进去了所选的项目
					LogUitl.sysLog("编码333","sssss");
					
				}				
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			chenkPhone("");

			break;

		default:
			break;
		}
	}

	/**
	 * 初始化UI
	 */
	public void initUI() {
		// Read under the lower-case key maccode and forwarded under the key Maccode.
		maccode = getIntent().getStringExtra("maccode");
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		// Starts empty, so chenkPhone finds no counts before the list has loaded.
		listclean= new ArrayList<Clean>();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
        initDatas();
		listView = (ListView) findViewById(R.id.listView1);
		priceTextView = (TextView) findViewById(R.id.price);
		jsPriceTextView = (TextView) findViewById(R.id.jsprice);
	}

	public void initData() {
		list = new ArrayList<String>();
		for (int i = 0; i < 17; i++) {
			list.add("ss");
		}
	}
	public void initDatas(){
		selectItems = new ArrayList<selectItem>();
		for (int i = 0; i < 17; i++) {
			selectItem selectItem = new selectItem();
			selectItem.setFlag(false);
			selectItem.setNum("0");
			selectItems.add(selectItem);
		}
	}

	/**
	 * Binds each Clean row, where tc is the count shown as text and flag marks selection. Tapping
	 * the row toggles selection, add and reduce step the count of a selected row, and every change
	 * updates the activity totals before notifyDataSetChanged redraws the list.
	 */
	public class SelectCarAdapter extends BaseAdapter {
		private Context mContext;
		private List<Clean> mdata;
		private TextView numTextView;
		private ImageView addiImageView;
		private ImageView reduceImageView;
		RelativeLayout layout;
		public SelectCarAdapter(Context mContext, List<Clean> list) {
			this.mContext = mContext;
			mdata = list;
		}

		@Override
		public int getCount() {
			return mdata.size();
		}

		@Override
		public Object getItem(int position) {
			return mdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is built on every call but replaced by the tagged one when a view is
			// recycled, so the views it points to match convertView.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cardselect, null);
				holder.add = (ImageView) convertView.findViewById(R.id.add);
				holder.reduce = (ImageView) convertView.findViewById(R.id.reduce);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.click);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			numTextView = (TextView) convertView.findViewById(R.id.num);
			holder.name.setText(mdata.get(position).getName());
			holder.num.setText(mdata.get(position).getTc()); 
			// The minus button is active only above one; tc must be a decimal string or parseInt
			// throws NumberFormatException.
			if (Integer.parseInt(mdata.get(position).getTc())>1) {
				holder.reduce.setBackgroundResource(R.drawable.reducezexo);
				holder.reduce.setClickable(true);
			}else {
				holder.reduce.setBackgroundResource(R.drawable.reduceselect);
				holder.reduce.setClickable(false);
				
			}
			// Only selected rows get an active plus button and the highlighted border.
			if (mdata.get(position).isFlag()) {
				holder.add.setClickable(true);
				holder.relativeLayout.setBackgroundResource(R.drawable.border3);
				holder.add.setBackgroundResource(R.drawable.addselect);
				holder.add.setClickable(true);
			}else {
				holder.add.setClickable(false);
				holder.relativeLayout.setBackgroundResource(R.drawable.border2);
				holder.add.setBackgroundResource(R.drawable.addgray);
				holder.add.setClickable(false);
			}
			layout = (RelativeLayout) convertView.findViewById(R.id.click);
			// Listeners are attached again on each bind so the captured position matches the
			// recycled row.
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//利用Flag 做判断
					//如果flag== true 
					if (mdata.get(position).isFlag()) {
						price = price - getNum(mdata.get(position).getTc()) * getNum(mdata.get(position).getJg());
						jsprice = jsprice - getNum(mdata.get(position).getTc()) * getNum(mdata.get(position).getYh());
						initPrice(price, jsprice);
						mdata.get(position).setTc("0");
						mdata.get(position).setFlag(!mdata.get(position).isFlag());
					}else {
						price = price + getNum(mdata.get(position).getJg()) ;
						jsprice = jsprice + getNum(mdata.get(position).getYh()) ;
						initPrice(price, jsprice);
						mdata.get(position).setTc("1");
						mdata.get(position).setFlag(!mdata.get(position).isFlag());
					}
					flushUi();
					//如果flag== false 
						//flag置true并且  开始方法++，++结果赋值给数据，并且添加以后把背景变色
						
						
						
						//刷新数据调用notifyDatesetChat()方法
				}
			});
			
			
			holder.add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Ignored on unselected rows; otherwise adds one to the count and one unit
					// price to each total.
					if (mdata.get(position).isFlag()) {
						String numString = ((Integer.parseInt(mdata.get(position).getTc()) + 1)) + "";
						mdata.get(position).setTc(numString);
						price = price + getNum(mdata.get(position).getJg()) ;
						jsprice = jsprice + getNum(mdata.get(position).getYh()) ;
						initPrice(price, jsprice);
						flushUi();
						Log.e("add", "sssssssss");
					}	
				}
			});

			holder.reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mdata.get(position).isFlag()) {
						// Keeps a selected row at a count of one or more; a count of zero comes
						// only from deselecting the row.
						if (!mdata.get(position).getTc().equals("1")) {
							price = price - getNum(mdata.get(position).getJg()) ;
							jsprice = jsprice - getNum(mdata.get(position).getYh()) ;
							String numString = ((Integer.parseInt(mdata.get(position).getTc()) - 1)) + "";
							mdata.get(position).setTc(numString);
							initPrice(price, jsprice);
						
							flushUi();
							Log.e("add", "sssssssss");
						}
						
					}	
				}
			});
			return convertView;
		}

		public void flushUi() {
			notifyDataSetChanged();
		}

		/**
		 * Returns the number in the view plus or minus one, as a string, without changing the
		 * view.
		 */
		public String getNumsss(TextView textView, boolean flag) {
			String i;

			if (flag) {
				i = ((Integer.parseInt(textView.getText().toString().trim()) + 1)) + "";
			} else {
				i = ((Integer.parseInt(textView.getText().toString().trim()) - 1)) + "";
			}

			return i;
		}

		private class ViewHolder {
			ImageView add;
			ImageView reduce;
			TextView num;
			RelativeLayout relativeLayout;
			TextView name;
		}
	}
	/**
	 * Example: prices 200 and jsPrices 160 show 160元 as the price and 40元 as the difference.
	 */
	private void initPrice(int prices,int jsPrices){
		trueprice = jsPrices;
		truejsprice = prices - jsPrices ;
		priceTextView.setText(trueprice+"元");
		jsPriceTextView.setText(truejsprice+"元");
	}
	/**
	 * Shows the progress dialog, which initNet must have created, then fetches the item list in
	 * the background.
	 */
	public void getMessGets(String url) {
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			@Override
			public void onSuccess(String results) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Replaces listclean with the parsed list; binding waits for message 1 on the main
				// thread.
				listclean = UidParser.getClean(results);			
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败", "");
				handler.sendEmptyMessage(2);
			}

		}, this, 3);
		registerTask.execute(url);
		
	}
	private void initNet() {
		 urlnext = "http://www.service.example/app/cards/selsxcard";
		 url ="http://www.service.example/app/cards/gsxcard";
		dialog2 = CustomProgressDialog.createDialog(this);
		

	}
	/**
	 * Throws NumberFormatException on non-numeric text, as with any tc, Jg or Yh string.
	 */
	private int getNum(String num){
		return Integer.parseInt(num);
	}
	/**
	 * Sums every count, builds the selection as code and count pairs joined by plus signs, and
	 * submits only when the total is at least three. Example: codes A, B and C with counts 2, 0
	 * and 1 give num 3 and the text A 2+C 1, since the last index gets no plus sign.
	 */
	public void chenkPhone(String mark) {
		num = 0 ;
		StringBuffer stringBuffer = new StringBuffer();
		rightList = new ArrayList<NameValuePair>();
		for (int i = 0; i < listclean.size(); i++) {
			if (Integer.parseInt(listclean.get(i).getTc()) > 0) {
				num = num + Integer.parseInt(listclean.get(i).getTc());
				if (i == listclean.size()-1) {
					stringBuffer.append(listclean.get(i).getFieldcode()+" "+listclean.get(i).getTc());
				}else{
					stringBuffer.append(listclean.get(i).getFieldcode()+" "+listclean.get(i).getTc()+"+");
				}
			}
		}
		if (num >= 3) {
			LogUitl.sysLog("编码22", Utils.getBuffer(stringBuffer.toString()));
			rightList.add(new BasicNameValuePair("op", "submit"));
			// Posted and handed to the next screen alike, without a trailing "+".
			selxmString = Base64s.byteArrayToBase64(Utils.getBuffer(stringBuffer.toString()).getBytes());
			rightList.add(new BasicNameValuePair("selxm", selxmString));
			// With no network only a toast is shown and nothing is sent.
			if (Utils.isNetAvaliable(this)) {
				dialog2.show();
				callBackNetRight = new CallBackNet() {
					@Override
					public void onSuccess(String results) {
						dialog2.dismiss();
					// Only success moves on to the purchase screen; failure just closes the
					// dialog.
					handler.sendEmptyMessage(3);
					}

					@Override
					public void onFailed() {
						dialog2.dismiss();
					}
				};
				new LoginRightManager(rightList, urlnext, callBackNetRight,
						this, 16).login(this);


			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();
			}
		}else {
			ToastUtil.showToast("随心卡项目需三台次以上", getApplicationContext());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports session resume and pause to the analytics agent.
		MobclickAgent.onResume(this);
		}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
