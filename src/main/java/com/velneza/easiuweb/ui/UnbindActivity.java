/*
 * Binds a phone number to the signed-in user. When the bind button is tapped, it reads "uid" from
 * the "userinfo" preferences, checks the entered number and the network, then sends uid and mobile
 * to a fixed endpoint through LoginRightManager with a CallBackNet. On success the callback saves
 * isbind and bindphone in the same preferences and closes the screen. On failure it shows a
 * message and re-enables the button.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UnbindActivity extends Activity implements View.OnClickListener{
	/**
	 * Callback given to LoginRightManager; a new one is created on each bind attempt that passes
	 * validation.
	 */
	private CallBackNet callBackNetRight;
	/**
	 * Created once in onCreate and shown while a request runs; both callback branches dismiss it.
	 */
	private CustomProgressDialog dialog2 = null;
	ImageButton back;
	TextView  title;
	List<NameValuePair> rightList;
	private Button bindButton;
	private EditText phoneNum;
	private SharedPreferences preferences;
	private String uidString;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbindphone);
		  back = (ImageButton) findViewById(R.id.back);
		  back.setOnClickListener(this);
		  bindButton = (Button) findViewById(R.id.bind);
		  bindButton.setOnClickListener(this);
		  phoneNum = (EditText) findViewById(R.id.bindedit);
		  dialog2 = CustomProgressDialog.createDialog(this);
		  // Same "userinfo" file that UserCenterActivity also writes isbind and bindphone into, so
		  // either screen's last write wins.
		  preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		  url = "http://www.repairhub.example/app/user/bangding";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bind:
			// Read fresh on each tap; if no uid is stored the value is an empty string, and it is
			// still sent.
			uidString = preferences.getString("uid", "");
			LogUitl.sysLog("sssssssssssssss", uidString);
			// The parameter list is built before the empty-number check, with the mobile value
			// trimmed.
			rightList = new ArrayList<NameValuePair>();
	        rightList.add(new BasicNameValuePair("uid", uidString));
	        rightList.add(new BasicNameValuePair("mobile", phoneNum.getText().toString().trim()));
	        // Disabled to block repeat taps; every path below (empty input, no network, success,
	        // failure) makes it clickable again.
	        bindButton.setClickable(false);
	        Utils.hideWin(this);
	        if (Utils.isEditextEmpty(phoneNum)) {
	        	
	        	bindButton.setClickable(true);
				Toast.makeText(UnbindActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				if (!Utils.isNetAvaliable(UnbindActivity.this)) {
					bindButton.setClickable(true);
					Toast.makeText(UnbindActivity.this,
							getResources().getString(R.string.no_net),
							Toast.LENGTH_SHORT).show();
				} else {
					dialog2.show();
					callBackNetRight = new CallBackNet() {
						
						@Override
						public void onSuccess(String result) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("isbind", true);
							// The number is read again from the field when the response arrives,
							// not taken from rightList.
							editor.putString("bindphone", phoneNum.getText().toString().trim());
							editor.commit();
							dialog2.dismiss();
				        	bindButton.setClickable(true);
							Toast.makeText(UnbindActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							// Closes with the custom exit animation and no enter animation (0).
							finish();
			                overridePendingTransition(0, R.anim.activity_close); 

						}
						
						@Override
						public void onFailed() {
							dialog2.dismiss();
							bindButton.setClickable(true);
							Toast.makeText(UnbindActivity.this, "绑定失败，一个手机号只能绑定一个账号", Toast.LENGTH_SHORT).show();
						}
					};
					// The request starts with login(); its outcome arrives only through
					// callBackNetRight.
					LoginRightManager right = new LoginRightManager(
							rightList, url, callBackNetRight, UnbindActivity.this, 13);
					right.login(UnbindActivity.this);
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
    	super.onResume();
    	  // Analytics session tracking is paired with the onPause call below.
    	  MobclickAgent.onResume(this);
    }
	@Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    	
    }
	

}
