/*
 * Shows the user's saved contact entries (name, address, mobile) fetched from the server, and lets
 * the user delete one, mark one as default, open one for editing, or pick one to return to the
 * caller. Every server call goes through getmessHelp, which records the request kind in ids and
 * starts getMessGets. Its callback stores a fetched list in listaddress and posts message 1, or
 * posts message 2 on failure, to the main-thread handler. The handler refreshes the adapter, which
 * reads listaddress directly. onResume reloads the list each time, so dialog2 from initNet must
 * exist by then.
 */
package com.velneza.easiuweb.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.Address;
import com.velneza.easiuweb.cla.People;
import com.velneza.easiuweb.cla.SetMess;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhoneListActivity extends Activity implements OnClickListener {

	ImageButton back;
	TextView title;
	//创建一个ListView；
	private ListView listView;
	/**
	 * Filled by initData and replaced on failure; the adapter reads listaddress, not this list.
	 */
	List<People> data;
	ImageButton addButton;
	PhoneAdapter myAdapter;
	private RelativeLayout showView;
	private CustomProgressDialog dialog2;
	private Handler handler;
	/**
	 * Rows shown by the adapter: replaced whole when a fetch succeeds, shrunk locally on delete,
	 * and its default marks edited in place on a default click.
	 */
	private List<Address> listaddress;
	private String url;
	private String url2;   //删除当前的联系方式；
	private String url3;//选择默认属性；
	/**
	 * Kind of the latest request (0 fetch, 2 delete, 3 set default), set by getmessHelp and read
	 * by the callback and the handler; only the most recent kind is kept.
	 */
	private int ids=0;
	private SetMess setMess;
	private RegisterTask registerTask;
	/**
	 * Read from the isfinish extra; when true, tapping a row's address area neither marks it nor
	 * returns a result.
	 */
	private boolean flag;
	private SharedPreferences preferences;
	private int positions=-1;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonelist);
		initUi();
		flag = getIntent().getBooleanExtra("isfinish", false);
		// Built on the main thread in onCreate, so messages posted from the network callbacks run
		// where views may be touched: 1 means success, 2 failure.
		handler = new Handler(){
			public void handleMessage(Message msg) {
					
				switch (msg.what) {
					case 1:
						// With ids 2 the list is refreshed, ids is reset to 0, and the next check
						// then refreshes it a second time.
						if(ids==2){
							myAdapter.notifyDataSetChanged();
							ids=0;
						}
						if(ids==0){
							myAdapter.notifyDataSetChanged();
						}
						if(ids==3){
							myAdapter.notifyDataSetChanged();
						}
						// The empty-list view is shown only when no entries remain, e.g. after
						// deleting the last one.
						showView.setVisibility(listaddress.size()>0?View.GONE:View.VISIBLE);
						break;
	                    case 2:
	                    	showView.setVisibility(View.VISIBLE);
	                    	// Only data is replaced here; listaddress and the rows it feeds are
	                    	// left as they were.
	                    	data=new ArrayList<People>();
	                    	myAdapter.notifyDataSetChanged();
	                    	// A failed delete or set-default reloads the list, so it shows the server's entries again.
	                    	if(ids!=0){
	                    		getmessHelp(1);
	                    	}
							break;
					default:
						break;
				}
			}
		};
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.add://跳转到添加界面；

			Intent addIntent = new Intent(this, AddPhoneActivity.class);
			startActivity(addIntent);
			break;
		}
	}

	public void initUi() {
		// Order matters: initNet creates dialog2 before onResume's first fetch, and listaddress
		// starts empty so getCount returns 0 until that fetch answers.
		initData();//填充假数据
		initNet();
		listaddress=new ArrayList<Address>();
		preferences=getSharedPreferences("userinfo", MODE_PRIVATE);
		addButton = (ImageButton) findViewById(R.id.add);
		listView=(ListView) findViewById(R.id.listview);
		myAdapter=new PhoneAdapter(getApplicationContext());
		addButton.setOnClickListener(this);
		
		showView=(RelativeLayout) findViewById(R.id.nophone);
		
		listView.setAdapter(myAdapter);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.titlepeople);
		title.setText("常用联系方式");

	}
	/**
	 * 填充假数据
	 */
	public void initData() {
		data = new ArrayList<People>();
		for (int i = 0; i < 3; i++) {
			People itemPeople = new People();
			String nameString ="" + i;
			itemPeople.setAddress(nameString);
			itemPeople.setFlag(false);
			itemPeople.setName(nameString);
			itemPeople.setPhone("1478952523");
			data.add(itemPeople);
		}
	}
	
	/**
	 * 对适配器的数据需要修改，所以定义了一个删除和更新数据的方法；
	 * 有一个当前item的索引；
	 * @param positon
	 */
	public void deleteData(int positon){
		LogUitl.sysLog("石景山路就该睡觉了", positon+"");
		// Removal is by index, so later entries shift down: removing 1 from [A, B, C] leaves C at
		// index 1.
		listaddress.remove(positon);
	}
	public void deleteDatas(int positon){
		// The position argument is ignored; the adapter is just told listaddress changed.
		myAdapter.notifyDataSetChanged();
	}
	
	

	/**
	 * 封装了数据集合的方法；
	 * 
	 */
	public void getmessHelp(int id) {
		// Maps a request code to its ids value and URL; any code other than 1, 2 or 3 starts no
		// request.
		switch (id) {
		case 1:// 获取到联系人的名字；
			ids=0;
			getMessGets(url);
			break;
		case 2://得到删除的url
			ids=2;
			getMessGets(url2);
			break;
		case 3://默认选择
			ids=3;
			getMessGets(url3);
			break;
		default:
			break;
		}
	}

	public void getMessGets(String url) {
		// The dialog is only shown if it is not already up, so back-to-back requests share one
		// dialog.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask = new RegisterTask(new CallBackNet() {

			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Only a fetch replaces the list; delete and set-default replies just trigger a
				// refresh of the locally edited list.
				if(ids==0){
				    listaddress=UidParser.getPhoneList(result);
				}
				handler.sendEmptyMessage(1);
			}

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
		url= "http://www.appserver.example/app/user/contactinfo?op=get&moren=";//请求app/user/contactinfo接口，参数是 op=get
		// Created here, before onResume first calls getMessGets, which shows and dismisses it.
		dialog2 = CustomProgressDialog.createDialog(this);
	}

	/**
	 * 每次回到界面时重新获取联系人。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every return to the screen, including after AddPhoneActivity, so added or edited
		// entries appear.
		getmessHelp(1);//获取联系人;
	}

	
	/**
	 * 返回选中的联系方式并关闭界面
	 * @param position
	 */
	private void setResults(int position){
		// When flag is false, hands the chosen entry's name, address and mobile back with result
		// code 1 and closes the screen.
		if(!flag){
			Intent data=new Intent();
			data.putExtra("people", listaddress.get(position).getName());
			data.putExtra("address", listaddress.get(position).getAddress());
			data.putExtra("phone",listaddress.get(position).getMobil());
			setResult(1,data);
			finish();
		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
	/**
	 * 自定义的适配器；
	 */
	public class PhoneAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		int id=0;
		

		public PhoneAdapter(Context context) {
			this.context = context;
			inflater=LayoutInflater.from(context);
		}
		public int getCount() {
			// The count follows listaddress live, so a local delete takes effect on the next
			// refresh.
			return listaddress.size();
		}

		public Object getItem(int position) {
			return listaddress.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * 每点击一项对应的进行编辑或textview；
		 */

		@SuppressLint({ "ResourceAsColor", "ViewHolder", "InflateParams" })
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolde holder;
			{
				// Views are looked up once per recycled row and kept in a ViewHolde through the
				// row's tag.
				if (convertView == null) {
					holder=new ViewHolde();
			    	convertView=inflater.inflate(R.layout.phoneitem, null);
			    	holder.delete=(LinearLayout) convertView.findViewById(R.id.delete);
					holder.edit=( LinearLayout) convertView.findViewById(R.id.edit);
					holder.flag=(ImageButton) convertView.findViewById(R.id.imagebutton);
					holder.address=(TextView) convertView.findViewById(R.id.dizhi);
					holder.phone=(TextView) convertView.findViewById(R.id.phonenum);
					holder.name=(TextView) convertView.findViewById(R.id.name);
					holder.showview=(ImageView) convertView.findViewById(R.id.showview);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolde) convertView.getTag();
				}
				holder.name.setText(listaddress.get(position).getName());
				holder.address.setText(listaddress.get(position).getAddress());
				holder.phone.setText(listaddress.get(position).getMobil());
				final ImageButton imageButton=(ImageButton) convertView.findViewById(R.id.imagebutton);
				final ImageView imageView=(ImageView) convertView.findViewById(R.id.showview);
				// An entry whose moren value is "yes" gets the selected drawable; any other value
				// gets the plain one.
				if(listaddress.get(position).getMoren().equals("yes")){
					imageButton.setBackgroundResource(R.drawable.multiple_button_to_select);
				}else{
					imageButton.setBackgroundResource(R.drawable.multiple_button);
				}
				holder.delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cid is read before the local removal below, since afterwards this
						// position would point at the next entry.
						url2 = "http://www.appserver.example/app/user/contactinfo?op=del&cid=" +listaddress.get(position).getCid();

						getmessHelp(2);// 删除联系人;
						// The entry disappears at once, before the server answers the delete
						// request.
						deleteData(position);
						deleteDatas(position);
					}
				});
				/**
				 * 实现编辑功能；
				 * 同时把用户的信息传到addphone这个界面；
				 */
				holder.edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent addIntent = new Intent(PhoneListActivity.this,
								AddPhoneActivity.class);
						addIntent.putExtra("cid", listaddress.get(position).getCid());
						addIntent.putExtra("name",listaddress.get(position).getName());
						addIntent.putExtra("phone", listaddress.get(position).getMobil());
						addIntent.putExtra("address", listaddress.get(position).getAddress());
						startActivity(addIntent);
					}
				});
				/**
				 * 默认属性的iamgeButton;
				 */
				
				holder.flag.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the tapped entry "yes" and every other "no", so at most one stays
						// default locally; the redraw comes when the server replies.
						for(int i=0;i<listaddress.size();i++){
								if(i==position){
									// A request is sent only if the entry was not already default,
									// e.g. tapping the current default sends nothing.
									if(!listaddress.get(position).getMoren().equals("yes")){
										url3="http://www.appserver.example/app/user/contactinfo?op=setmr&cid="+listaddress.get(position).getCid();
										getmessHelp(3);
									}
									listaddress.get(i).setMoren("yes");
								}else{
									listaddress.get(i).setMoren("no");
								}
						}
						
					}
				});
				RelativeLayout addressLayout=(RelativeLayout) convertView.findViewById(R.id.address);
				
				addressLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!flag){
							imageView.setVisibility(View.VISIBLE);
							setResults(position);
							
						}
					}
				});
				
				return convertView;
			}
		}
		
	}
	/**
	 * Holds one row's child views so getView can rebind them without searching the layout again.
	 */
	public final class ViewHolde{
		LinearLayout delete;
		LinearLayout edit;
		ImageButton flag;
		TextView address;
		TextView phone;
		TextView name;
		ImageView showview;
	}
}
