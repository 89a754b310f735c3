/*
 * Shows a read-only detail screen whose body text is fetched from the server for one field code
 * passed in the launching intent. onCreate binds the views and creates the handler, then
 * getIntentData reads the extras, sets both headings and calls initNet to build the request URL
 * and the progress dialog before getMessGet starts the request. The success callback parses the
 * JSON reply into lines stored in temp and signals the handler, which inflates one row per
 * non-blank line into the parent layout.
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
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanprogectActivity extends Activity implements View.OnClickListener {

	private ImageButton back;
	private TextView title;
	private TextView message;
	private CustomProgressDialog dialog2;
    private String url;
    private SharedPreferences preferences;
	public String fieldcode = "";
	private RegisterTask registerTask;
	private String dataString;
    private Handler handler;
    private LinearLayout parentLayout;
    private String[] temp = null;
    private String nameString;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.cleanair);
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title=(TextView)findViewById(R.id.title);
		message=(TextView)findViewById(R.id.name);
		parentLayout=(LinearLayout)findViewById(R.id.parent);
		// Posting what 1 through this handler runs the row building on the thread that created it,
		// the UI thread. It reads temp, so it must only be signalled after temp is set. No case
		// handles what 2, so a failed request leaves the screen without rows.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					for (int i = 0; i < temp.length; i++) {
						View view = LayoutInflater.from(
								getApplicationContext()).inflate(
								R.layout.cleanitem, null);
						TextView data=(TextView)view.findViewById(R.id.data);
							// Blank lines, either empty or the literal "&nbsp;" entity, still get
							// a view inflated, but it is never attached, so they leave no gap; for
							// example, the lines a, &nbsp;, b give two rows.
							if(temp[i].equals("&nbsp;") || temp[i].equals("")){
								data.setText("");
							}else{
							data.setText(temp[i]);
							parentLayout.addView(view);
							}
					}

					break;
				}
			}
		};
		// Must come after the handler is created, because it starts the request whose callbacks
		// post to handler.
		getIntentData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}
	public void getMessGet(String url) {
		 // dialog2 is created in initNet, so initNet has to run before this method.
		 if(!dialog2.isShowing()){
				dialog2.show();	
			}
		registerTask = new RegisterTask(
				new CallBackNet() {
					@Override
					public void onSuccess(String result) {
						 if(dialog2.isShowing()){
								dialog2.dismiss();	
							}
						try {
							JSONObject object=new JSONObject(result);
							dataString=object.getString("fbody");
						} catch (JSONException e) {
							e.printStackTrace();
							// If the reply has no string fbody, the method returns before
							// signalling, so temp stays unset and nothing is drawn.
							return;
						}
						// For example, fbody "a<br>\r\nb" becomes "a\r\nb" and splits into two
						// lines, a and b.
						dataString=dataString.replace("<br>", "");
						temp=dataString.split("\r\n");
						LogUitl.sysLog("data", temp.length+temp.toString());
						handler.sendEmptyMessage(1);					
					}

					@Override
					public void onFailed() {
						 if(dialog2.isShowing()){
								dialog2.dismiss();	
							}
						LogUitl.sysLog("获取失败", "");
						handler.sendEmptyMessage(2);
					}
				}, this, 3);
		
		LogUitl.sysLog("url", url);
		registerTask.execute(url);

	}

	private void initNet() {
		preferences =  getSharedPreferences("userinfo", MODE_PRIVATE);
		// Built after getIntentData has set fieldcode; if the extra is absent, string
		// concatenation inserts the text null into the query.
		url = "http://www.repair-service.example/app/cards/fielddes?fieldcode=" + fieldcode ;
		dialog2 = CustomProgressDialog.createDialog(CleanprogectActivity.this);
	}
	
	private void getIntentData() {

		Intent intent = getIntent();
		fieldcode = intent.getStringExtra("fieldcode");
		nameString=intent.getStringExtra("name")+"深度清洗";
		title.setText(nameString);
		message.setText(nameString);
		initNet();
		getMessGet(url);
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
