/*
 * Collects a customer's review of an order and submits it to the server. initView wires the submit
 * button, two rating bars and a grid of six checklist items whose selection is tracked in
 * flagList, and initNet then sets the endpoint and the progress dialog. On submit, chenkSuggest
 * checks both ratings and builds form pairs from the ratings, the six flags, the order id from the
 * launching intent and the trimmed text. It sends them through LoginRightManager when the network
 * is available. A successful reply posts to the handler, which exits the whole app through
 * ExitAppliation, as the back button also does.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.myadapter.DeepAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeepAccessActivity extends Activity implements View.OnClickListener {
	ImageView back;
	private RatingBar ratone;
	private RatingBar rattwo;
	private  Button submit;
    private  EditText suggestEditText;
	/**
	 * Checklist labels shown in the grid; their order fixes the index that each flag and each
	 * submitted field uses.
	 */
	List<String> dataList;//装数据
	private GridView gridView;
	DeepAdapter myAdapter;
	TextView title;//头部，标题
	/**
	 * One flag per checklist item, true while the item is selected; index i matches dataList index
	 * i.
	 */
	private List<Boolean> flagList;//用于判断改变状态
	private String url;
	private CallBackNet callBackNetRight2;
	private List<NameValuePair> rightList2;
	private CustomProgressDialog dialog2;
	private Handler handler;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
        setContentView(R.layout.deepassess);
		initView();
		initNet();
		 // 将该activity放入事先建立好的列表中
	     ExitAppliation.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			ExitAppliation.getInstance().exit(); //直接退出整个应用

			break;
		case R.id.submit:
			
			 chenkSuggest("");
			break;
		}
	}

	/*
	 * 初始化view的视图
	 */
	public void initView(){
		
		suggestEditText=(EditText)findViewById(R.id.message);
		submit=(Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// Posting what 1 runs exit on the UI thread that created the handler; only the success
		// callback posts it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ExitAppliation.getInstance().exit(); //直接退出整个应用
					break;
				}
			}
		};
		
		ratone=(RatingBar)findViewById(R.id.ratingBar1);
		rattwo=(RatingBar)findViewById(R.id.ratingBar2);
		
		dataList = new ArrayList<String>();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("深度清洗订单点评");
		initList();
		gridView = (GridView) findViewById(R.id.gridView1);
		myAdapter = new DeepAdapter(this,dataList);
		gridView.setAdapter(myAdapter);
		// A transparent selector (colour 0) hides the grid's default highlight, so only the border
		// drawables show selection.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap flips the item: an unselected item gets border3 and true, and a second
				// tap restores border1 and false.
				if(flagList.get(position)){
					view.setBackgroundResource(R.drawable.border1);	
					flagList.set(position, false);
				}else{
				view.setBackgroundResource(R.drawable.border3);
				flagList.set(position, true);
				}
			}
		});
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
	private void initList(){
		dataList.add("穿制服");
		dataList.add("铺设垫布");
		dataList.add("清洗前检测");
		dataList.add("带走脏水");
		dataList.add("送雷锋微笑布");
		dataList.add("送保养手册");
		flagList=new ArrayList<Boolean>();
		// Six flags match the six labels added above. chenkSuggest reads indices 0 to 5 directly,
		// so the two counts must stay equal.
		for(int i=0;i<6;i++){
			flagList.add(false);
		}
		
	}
	
	  public void chenkSuggest(String mark){

		  // Either bar below one star stops the submit with a toast, and nothing is sent.
		  if(ratone.getRating()<1 || rattwo.getRating()<1){
			  ToastUtil.showToast("请为保养师打分", getApplicationContext());
			  return;
		  }
			rightList2 = new ArrayList<NameValuePair>();


			rightList2.add(new BasicNameValuePair("mark", "dianping"));
			// The cast applies before the multiplication, so a rating is truncated to whole stars
			// and then scaled to 0 to 100; for example, 3.5 stars gives 3 * 20 = 60.
			rightList2.add(new BasicNameValuePair("attitude", ((int)ratone.getRating()*20)+""));
			rightList2.add(new BasicNameValuePair("service", ((int)rattwo.getRating()*20)+""));
			// Each flag is sent as "1" or "0" through getnum, in the same order as the checklist
			// labels.
			rightList2.add(new BasicNameValuePair("zhifu", getnum(flagList.get(0))));
			rightList2.add(new BasicNameValuePair("dianbu", getnum(flagList.get(1))));
			rightList2.add(new BasicNameValuePair("jiance", getnum(flagList.get(2))));
			rightList2.add(new BasicNameValuePair("zangshui", getnum(flagList.get(3))));
			rightList2.add(new BasicNameValuePair("weixiaobu", getnum(flagList.get(4))));
			rightList2.add(new BasicNameValuePair("shouce", getnum(flagList.get(5))));
			// Read from the launching intent at submit time; a missing extra gives a null value in
			// the pair.
			rightList2.add(new BasicNameValuePair("orderid", getIntent().getStringExtra("orderid")));
			rightList2.add(new BasicNameValuePair("dianping", suggestEditText.getText().toString().trim()));
			LogUitl.sysLog("sssssssssss", url+rightList2.toString());
			// Without a network, a toast reports it, and no dialog is shown and no request is
			// made.
			if (Utils.isNetAvaliable(DeepAccessActivity.this)) {
				dialog2.show();
			callBackNetRight2 = new CallBackNet() {
				@Override
				public void onSuccess(String result) {
					// The dialog is dismissed on both outcomes. On failure the screen stays open,
					// so the user can submit again.
					dialog2.dismiss();
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailed() {
					dialog2.dismiss();
				}
			};
			LoginRightManager manager2 = new LoginRightManager(
					rightList2, url, callBackNetRight2, DeepAccessActivity.this,17);
			manager2.login(DeepAccessActivity.this);
			} else {
				Toast.makeText(DeepAccessActivity.this,
						getResources().getString(R.string.no_net),
						Toast.LENGTH_SHORT).show();

			}
	}
	  
	  private void initNet() {
		  // chenkSuggest builds its request with this url, so initNet must run before any submit;
		  // onCreate ensures this by calling it right after initView.
		  url = "http://www.repair-service.example/app/orders/dianping";
		  preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		  dialog2 = CustomProgressDialog.createDialog(DeepAccessActivity.this);
		}
	  
	  private String getnum(boolean flag){
		  if(flag){
			  return "1";
		  }else{
			  return "0";
		  }
	  }

	@Override
	protected void onDestroy() {
			super.onDestroy();
	
	}
}
