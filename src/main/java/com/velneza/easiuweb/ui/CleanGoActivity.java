/*
 * Shows the detail screen for one deep-cleaning order and lets the user pay for it or review it.
 * In onCreate the order is taken from a shared list in Utils, picked by the intent's position. Its
 * status id (stsid) is then matched against four fixed id lists, and that match chooses which
 * child layout is inflated into the parent layout and which fields are filled. Clicks lead to the
 * phone list, to the review screens, or to a payment request. That request's result goes through
 * the Handler to PayActivity as HTML.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.cla.MyOrder;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Fields are filled by the setup methods in onCreate. Widget fields stay null for views that the
 * chosen child layout does not inflate.
 */
public class CleanGoActivity extends Activity implements View.OnClickListener {
	private RelativeLayout parentLayout;
	TextView title;
	ImageView back;
	private MyOrder myOrder;
	private Button zjdp,ypdButton;
	private TextView yylxgj,bysxm,bysbh,wcsj,jg,yhj,zhifu,zffs,dianping;
	private TextView pdsj,yyxm,smqxsj,pdzt,lxr,sj,dz,yylx;
	/**
	 * Two request objects are kept: registerTask belongs to getMessGet and registerTask2 to the
	 * payment call in getMessGets.
	 */
	private RegisterTask registerTask,registerTask2;
	private TextView	dianpingTextView;
	/**
	 * Starts empty and is handed to getMessGets on the pay click. getMessGets then overwrites it
	 * with the address it builds.
	 */
	private String payurlString = "";
	/**
	 * Created in initNet. It is shown while the payment request runs and dismissed in both
	 * callbacks.
	 */
	private CustomProgressDialog dialog2;
	
	Button button;
	RelativeLayout addressLayout,gopayLayout;
	private int position;
	/**
	 * Each list holds status ids as strings. addChild picks its branch from which list contains
	 * the order's id.
	 */
	private List<String> listwait,listhave,listfinish,listcancle;
	private ImageView arrow;
	private String id;
	/**
	 * isFirst holds the order's review data from getDianping(). The literal "no" means no review
	 * has been given yet; any other value is parsed as review text.
	 */
	private String status,isFirst,url;
	private List<NameValuePair> rightList2;
	private String yuyue;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.parentorder);
		parentLayout = (RelativeLayout) findViewById(R.id.parent);
		// The order matters: getIntentMess sets myOrder, id, yuyue and isFirst, which initNet and
		// addChild read, and initList must fill the lists before addChild searches them.
		getIntentMess();
		initNet();
		initList();
		addChild();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("深度清洗订单详情");
		ExitAppliation.getInstance().addActivity(this);
		// The no-argument Handler binds to the main thread's looper, so handleMessage runs on the
		// UI thread. Only what == 4 is acted on.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				int code = msg.what;
				// Code 4 is posted by the payment success callback in getMessGets, with the
				// response body as obj.
				if (msg.what == 4) {
					String html = (String) msg.obj;
					Intent intent = new Intent(getApplicationContext(), PayActivity.class);
					intent.putExtra("html", html);
					startActivity(intent);
				}
			}; 
		}; 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.address:
			Intent intent = new Intent(getApplicationContext(),PhoneListActivity.class);
			startActivity(intent);
			break;
		// This listener is only attached when the order is prepaid and still unpaid.
		case R.id.gopay:
			this.getMessGets(payurlString);
			break;
		// With no review yet ("no") the button opens DeepAccessActivity; otherwise it opens
		// MoresuggestActivity. Both receive the order id.
		case R.id.zjdp:
			if(isFirst.equals("no")){
				Intent	intentbutton = new Intent(getApplicationContext(),DeepAccessActivity.class);
				intentbutton.putExtra("orderid", myOrder.getOrderid());
				startActivity(intentbutton);
			}else{
				Intent	intentzj = new Intent(getApplicationContext(),MoresuggestActivity.class);
				intentzj.putExtra("orderid", myOrder.getOrderid());
				startActivity(intentzj);
			}
			
			break;
		// The ypdb button, used in the butler-card dispatched layout, routes exactly like zjdp.
		case R.id.ypdb:
			if(isFirst.equals("no")){
				Intent	intentbutton = new Intent(getApplicationContext(),DeepAccessActivity.class);
				intentbutton.putExtra("orderid", myOrder.getOrderid());
				startActivity(intentbutton);
			}else{
				Intent	intentzj = new Intent(getApplicationContext(),MoresuggestActivity.class);
				intentzj.putExtra("orderid", myOrder.getOrderid());
				startActivity(intentzj);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * position defaults to 0. The "mess" extra must be present, because equals() is called on it.
	 * "yes" reads the order from Utils.getOrderss(), and anything else reads it from
	 * Utils.getOrders().
	 */
	private void getIntentMess(){
		position = getIntent().getIntExtra("position", 0);
		status = getIntent().getStringExtra("status");
		LogUitl.sysLog("position", position+"");
		if(getIntent().getStringExtra("mess").equals("yes")){
			myOrder = Utils.getOrderss().get(position);
		}else{
			myOrder = Utils.getOrders().get(position);
		}
		// The status id drives the layout choice in addChild. yuyue "gjk" selects the butler-card
		// variants.
		id=myOrder.getStsid();
		LogUitl.sysLog("idID滴滴滴滴滴滴滴滴IDIidi", id);
		yuyue = myOrder.getYuyue();
		isFirst = myOrder.getDianping();
	}
	
	/**
	 * Looks up the fields common to every child layout. It has to run after addChild has added a
	 * child, since these ids only exist inside the inflated layouts.
	 */
	private void initUi(){
		pdsj = (TextView) findViewById(R.id.pdsj);
		yyxm = (TextView) findViewById(R.id.yyxm);
		smqxsj = (TextView) findViewById(R.id.smqxsj);
		lxr = (TextView) findViewById(R.id.lxr);
		sj = (TextView) findViewById(R.id.sj);
		dz = (TextView) findViewById(R.id.dz);
		yylx= (TextView) findViewById(R.id.yylx);
		LogUitl.sysLog("2222222222", myOrder.getName());
		LogUitl.sysLog("2222222222", Utils.getYYSJ(myOrder.getDate()));
		pdsj.setText(Utils.getYYSJ(myOrder.getDate()));
		smqxsj.setText(Utils.getQX(myOrder.getOrderdate()));
		yyxm.setText(Utils.getProgect(myOrder.getXmlist()).trim());
		lxr.setText("联系人："+myOrder.getName());
		dz.setText("地    址："+myOrder.getDizhi());
		sj.setText("手    机："+myOrder.getMobile());
	}
	
	/**
	 * Inflates exactly one child layout, chosen by status list and by yuyue. If the id is in none
	 * of the lists, nothing is added and no fields are set.
	 */
	private void addChild(){
		LogUitl.sysLog("yuyuefangshi", id);
		if(isIn(listwait, id)){
			LogUitl.sysLog("yuyuefangshi", id);
			if(yuyue.equals("gjk")){
				View childoneView = LayoutInflater.from(this).inflate(
						R.layout.cleangoinggj, null);
				parentLayout.addView(childoneView);
                // findViewById searches the whole activity hierarchy, so these lookups only
                // succeed once the child view has been added above.
                yylxgj = (TextView) findViewById(R.id.yylx);
                yylxgj.setText("管家卡预约");
			}else{
				View childoneView = LayoutInflater.from(this).inflate(
						R.layout.cleangoinggeneral, null);
				parentLayout.addView(childoneView);
                yylxgj = (TextView) findViewById(R.id.yylx);
                yylxgj.setText("普通预约");
                jg = (TextView) findViewById(R.id.jg);
                jg.setText(myOrder.getJiage()+"元");
                yhj = (TextView) findViewById(R.id.yhj);
                // The coupon amount is compared as the string "0". "0" shows 无, and any other
                // value is shown with 元.
                if(myOrder.getJine().equals("0")){
                yhj.setText("无");
                }else{
                yhj.setText(myOrder.getJine()+"元");
                }
                zhifu = (TextView) findViewById(R.id.zxzf);
                zffs = (TextView) findViewById(R.id.zffs);
                // Only "yufu" (prepaid) orders show a payment state. Other orders show
                // cash-on-site text and hide the status view.
                if(myOrder.getPayfangshi().equals("yufu")){
               	 if(myOrder.getPaysts().equals("wfk")){
           			zhifu.setText("等待付款");
           			zhifu.setTextColor(-40419);
           			// The pay row becomes clickable only when paysts is "wfk". In that state the
           			// arrow is shown; paid orders hide it.
           			gopayLayout = (RelativeLayout) findViewById(R.id.gopay);
           			gopayLayout.setOnClickListener(this);
           			arrow = (ImageView) findViewById(R.id.arrow);
     				 arrow.setVisibility(View.VISIBLE); 
           			}else{
           			arrow = (ImageView) findViewById(R.id.arrow);
           			arrow.setVisibility(View.GONE);
           			zhifu.setText("已付款");
           		}
                }else{
               	 zffs.setText("现场现金支付");
               	 zhifu.setVisibility(View.INVISIBLE);
                }
			}
			// Common fields and the status label pdzt are filled after the branch-specific ones.
			initUi();
		    pdzt = (TextView) findViewById(R.id.pdzt);
		    pdzt.setText("等待派单");
		}else if(isIn(listhave, id)){
			// In the dispatched state, butler-card orders show the staff name and number and use
			// the ypdb button. General orders use zjdp and also show the price and payment block.
			if(yuyue.equals("gjk")){
				View childoneView = LayoutInflater.from(this).inflate(
						R.layout.cleanhavegoinggj, null);
				parentLayout.addView(childoneView);
                yylxgj = (TextView) findViewById(R.id.yylx);
                bysxm = (TextView) findViewById(R.id.bysxm);
                bysxm.setText(myOrder.getVename());
                bysbh = (TextView) findViewById(R.id.bysbh);
                bysbh.setText(myOrder.getVenumber());
                // Within this branch yuyue is already "gjk", so the first label is the one shown.
                if(yuyue.equals("gjk")){
                	yylxgj.setText("管家卡预约");
                }else{
                	yylxgj.setText("普通预约");
                }
                ypdButton = (Button) findViewById(R.id.ypdb);
                ypdButton.setOnClickListener(this);
                if(isFirst.equals("no")){
                	ypdButton.setText("点评服务");		
                }else{
                	// initDianping needs the dianping view from the layout just inflated, so it is
                	// only called in branches that inflate it.
                	initDianping();
                	ypdButton.setText("追加点评");	
                }
			}else{
			View childoneView = LayoutInflater.from(this).inflate(
					R.layout.cleanhavegeneral, null);
			parentLayout.addView(childoneView);
            jg = (TextView) findViewById(R.id.jg);
            jg.setText(myOrder.getJiage()+"元");
            yhj = (TextView) findViewById(R.id.yhj);
            if(myOrder.getJine().equals("0")){
            yhj.setText("无");
            }else{
            yhj.setText(myOrder.getJine()+"元");
            }
            zhifu = (TextView) findViewById(R.id.zxzf);
            zffs = (TextView) findViewById(R.id.zffs);
            if(myOrder.getPayfangshi().equals("yufu")){
           	 if(myOrder.getPaysts().equals("wfk")){
       			zhifu.setText("等待付款");
       			zhifu.setTextColor(-40419);
       			arrow = (ImageView) findViewById(R.id.arrow);
       			 arrow.setVisibility(View.VISIBLE); 
       			gopayLayout = (RelativeLayout) findViewById(R.id.gopay);
       			gopayLayout.setOnClickListener(this);
       			}else{
       			arrow = (ImageView) findViewById(R.id.arrow);
       			arrow.setVisibility(View.GONE);
       			zhifu.setText("已付款");
       		}
            }else{
           	 zffs.setText("现场现金支付");
           	 zhifu.setVisibility(View.INVISIBLE);  
 			}
            bysxm = (TextView) findViewById(R.id.bysxm);
            bysxm.setText(myOrder.getVename());
            bysbh = (TextView) findViewById(R.id.bysbh);
            bysbh.setText(myOrder.getVenumber());
            yylxgj = (TextView) findViewById(R.id.yylx);
            yylxgj.setText("普通预约");
            zjdp = (Button) findViewById(R.id.zjdp);
            zjdp.setOnClickListener(this);
            if(isFirst.equals("no")){
            	zjdp.setText("点评服务");
            }else{
            	initDianping();
            	zjdp.setText("追加点评");
            }
			}
			initUi();
			  pdzt = (TextView) findViewById(R.id.pdzt);
			  pdzt.setText("已派单");
		}else if(isIn(listfinish, id)){
			if(yuyue.equals("gjk")){
				View childoneView = LayoutInflater.from(this).inflate(
						R.layout.cleanfinishgj, null);
				parentLayout.addView(childoneView);
				bysxm = (TextView) findViewById(R.id.bysxm);
				bysxm.setText(myOrder.getVename());
	            bysbh = (TextView) findViewById(R.id.bysbh);
	            bysbh.setText(myOrder.getVenumber());
	            yylxgj = (TextView) findViewById(R.id.yylx);
	            yylxgj.setText("管家卡预约");
	            wcsj = (TextView) findViewById(R.id.wcsj);
	            wcsj.setText(Utils.getYYSJ(myOrder.getChangest()));
	            zjdp = (Button) findViewById(R.id.zjdp);
	            zjdp.setOnClickListener(this);
	            LogUitl.sysLog("isfirst", isFirst);
	            if(isFirst.equals("no")){
	            	zjdp.setText("点评服务");
	            }else{
	            	initDianping();
	            	zjdp.setText("追加点评");	
	            }
			}else{
			View childoneView = LayoutInflater.from(this).inflate(
					R.layout.cleanfinishgeneral, null);
			parentLayout.addView(childoneView);
            jg = (TextView) findViewById(R.id.jg);
            jg.setText(myOrder.getJiage()+"元");
            yhj = (TextView) findViewById(R.id.yhj);
            if(myOrder.getJine().equals("0")){
            yhj.setText("无");
            }else{
            yhj.setText(myOrder.getJine()+"元");
            }
            zhifu = (TextView) findViewById(R.id.zxzf);
            zffs = (TextView) findViewById(R.id.zffs);
            if(myOrder.getPayfangshi().equals("yufu")){
           	 if(myOrder.getPaysts().equals("wfk")){
       			arrow = (ImageView) findViewById(R.id.arrow);
       			zhifu.setText("等待付款");
       			zhifu.setTextColor(-40419);
       			arrow = (ImageView) findViewById(R.id.arrow);
       			arrow.setVisibility(View.VISIBLE); 
       			gopayLayout = (RelativeLayout) findViewById(R.id.gopay);
       			gopayLayout.setOnClickListener(this);
       			}else{
       			arrow = (ImageView) findViewById(R.id.arrow);
       			arrow.setVisibility(View.GONE);
       			zhifu.setText("已付款");
       		}
            }else{
           	 zffs.setText("现场现金支付");
           	 zhifu.setVisibility(View.INVISIBLE);           	
            }
            bysxm = (TextView) findViewById(R.id.bysxm);
            bysxm.setText(myOrder.getVename());
            bysbh = (TextView) findViewById(R.id.bysbh);
            bysbh.setText(myOrder.getVenumber());
            yylxgj = (TextView) findViewById(R.id.yylx);
            yylxgj.setText("普通预约");
            wcsj = (TextView) findViewById(R.id.wcsj);
            wcsj.setText(Utils.getYYSJ(myOrder.getChangest()));
            zjdp = (Button) findViewById(R.id.zjdp);
            zjdp.setOnClickListener(this);
            if(isFirst.equals("no")){
            	zjdp.setText("点评服务");
            }else{
            	initDianping();
            	zjdp.setText("追加点评");	
            }
			}
			 initUi();
			  pdzt = (TextView) findViewById(R.id.pdzt);
			  pdzt.setText("已完成");
		}else if(isIn(listcancle, id)){
            
			// Cancelled orders reuse the cleangoinggj layout for both booking types; only the yylx
			// label differs.
			View childoneView = LayoutInflater.from(this).inflate(
					R.layout.cleangoinggj, null);
			parentLayout.addView(childoneView);
			yylxgj = (TextView) findViewById(R.id.yylx);
			if(yuyue.equals("gjk")){
                yylxgj.setText("管家卡预约");
			}else{
                yylxgj.setText("普通预约");
               }
			initUi();
			  pdzt = (TextView) findViewById(R.id.pdzt);
			  pdzt.setText("已取消");
		}
	}
	/**
	 * Umeng analytics expects onResume and onPause to be called in pairs on every screen it
	 * tracks.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	} 
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
	/**
	 * Example: stsid "61" is in listhave, so addChild takes the dispatched branch and shows 已派单.
	 * stsid "65" is in listcancle and shows 已取消.
	 */
	private void initList(){
		listcancle = new ArrayList<String>();
		listwait = new ArrayList<String>();
		listfinish = new ArrayList<String>();
		listhave = new ArrayList<String>();
		listwait.add("57");
		listwait.add("58");
		listwait.add("59");
		listwait.add("60");
		listwait.add("62");
        listhave.add("61");
        listhave.add("79");
        listfinish.add("64");
        listfinish.add("66");
        listfinish.add("67");
        listcancle.add("63");
        listcancle.add("65");
	}
	/**
	 * A linear scan with no early exit. It returns true if any element equals id, and false for an
	 * empty list. id must be non-null.
	 */
	private boolean isIn(List<String> list,String id){
		boolean flag = false;
		for(int i=0;i<list.size();i++){
			if(id.equals(list.get(i))){
				flag =true;
		}
		}
		return flag;
		
	}
	/**
	 * On success this posts an empty message with what = 1, which the handler ignores.
	 */
	public void getMessGet(String url) {
		registerTask = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onFailed() {
			}
		}, this, 0);
		registerTask.execute(url);
	}
	/**
	 * Needs myOrder, so it runs after getIntentMess. It builds the review-order address and
	 * creates the progress dialog used for payment.
	 */
	private void initNet(){
		url = "http://www.homeservice.example"+"app/orders/getdianpingorder"+"id="+myOrder.getOrderid();
		dialog2 = CustomProgressDialog.createDialog(this);
	}
	/**
	 * Passes the stored review data through UidParser.getDianping and shows the result in the
	 * dianping view.
	 */
	private void initDianping() {
		dianping = (TextView) findViewById(R.id.dianping);
		String data = myOrder.getDianping();
		dianping.setText(UidParser.getDianping(data));
	}
	/**
	 * Computes the amount owed as price minus coupon. If that is zero or less, it shows a toast
	 * and sends no request; otherwise it starts the payment request.
	 */
	public void getMessGets(String url) {
		// Both values must be integer strings, or parseInt throws NumberFormatException. Example:
		// jiage "120" and jine "20" give pay 100; jine "150" gives -30, which becomes "0".
		int pay = (Integer.parseInt(myOrder.getJiage()))-(Integer.parseInt(myOrder.getJine()));
		String paymoney;
		if(pay<=0){
			paymoney="0";
		}else{
			paymoney = pay+"";
		}
		if(paymoney.equals("0")){
			ToastUtil.showToast("您不需要付款", getApplicationContext());
		}else{
		// The owed amount and the order id go into the query string. For the example above this
		// gives jine=100&order=<orderid>.
		payurlString = "https://www.homeservice.example"+"/app/payment"+"?pay=order&paytype=alipay_wap&jiesuan=online&jine="+paymoney+"&order="+myOrder.getOrderid();
		// The show is guarded so that repeated taps do not show an already visible dialog again.
		if (!dialog2.isShowing()) {
			dialog2.show();
		}
		registerTask2 = new RegisterTask(new CallBackNet() {
			@Override
			public void onSuccess(String result) {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				// Message.obtain reuses a pooled message. The raw response travels as obj under
				// code 4 to the handler, which opens PayActivity with it.
				Message message =Message.obtain();
				message.obj = result;
				message.what =4;
				handler.sendMessage(message); 
				
			}

			@Override
			public void onFailed() {
				if (dialog2.isShowing()) {
					dialog2.dismiss();
				}
				LogUitl.sysLog("获取失败","");
			}
		}, this, 17);
		registerTask2.execute(payurlString);
		// This logs the url parameter, which is the value payurlString held before this call, not
		// the address just built.
		LogUitl.sysLog("payurl", url);
	}
	}
}
