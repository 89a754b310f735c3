/*
 * Changes the signed-in user's password through a single path, visetNet, run by the next button.
 * It reads the old password and the new one typed twice, rejects empty or mismatched input, and
 * posts the trimmed values to the password reset endpoint. On success it deletes the saved
 * password from the "userinfo" preferences and closes the screen.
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
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangePasswordActivity extends Activity implements View.OnClickListener
 {
	ImageButton back;
	TextView title;
	private EditText oldEditText,newEditText,newEditText2;
	private Button bindButton;
	private CustomProgressDialog dialog2 = null;
	List<NameValuePair> rightList;
	private String uidString,url;
	private SharedPreferences preferences;
	private CallBackNet callBackNetRight;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		newEditText = (EditText) findViewById(R.id.newpass);
		oldEditText = (EditText)findViewById(R.id.old);
		bindButton = (Button) findViewById(R.id.next);
		newEditText2 = (EditText) findViewById(R.id.newpasstwo);
		bindButton.setOnClickListener(this);

		


	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			visetNet();
			break;
		}
	}

	/**
	 * The preferences, address and dialog are set up again on every press before anything is
	 * checked. The request list is built up front, but it is only sent once every check passes.
	 */
	private void visetNet() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);  
		url = "https://www.service-host.example/app/user/rspass";
		dialog2 = CustomProgressDialog.createDialog(this);
		

		rightList = new ArrayList<NameValuePair>();
		rightList.add(new BasicNameValuePair("prepass",
				oldEditText.getText().toString().trim()));
		rightList.add(new BasicNameValuePair("password",
				newEditText.getText().toString().trim()));
		rightList.add(new BasicNameValuePair("repassword",
				newEditText2.getText().toString().trim()));
		Utils.hideWin(this);
		// Any empty field stops here with a toast, so no request is made, and the button is made
		// clickable again.
		if (Utils.isEditextEmpty(newEditText)||Utils.isEditextEmpty(oldEditText)||Utils.isEditextEmpty(newEditText2)) {
			bindButton.setClickable(true);
			Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
			return;
		}else {
			 //两次密码一致性判断
			 if(!newEditText.getText().toString().equals(newEditText2.getText().toString())){
				 Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				 return;
			 }	

		}
		// The request goes out only when a network is reported available; otherwise only a toast
		// is shown and the inputs stay as typed.
		if (Utils.isNetAvaliable(this)) {
			dialog2.show();
			callBackNetRight = new CallBackNet() {
				@Override
				public void onSuccess(String content) {
					// After a change the old saved password is removed, so later logins cannot
					// reuse it. commit writes it synchronously before the screen closes with the
					// closing animation.
					SharedPreferences.Editor editor = preferences.edit();
		    		editor.remove("password");
		    		editor.commit();
					dialog2.dismiss();
					bindButton.setClickable(true);
					Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(0, R.anim.activity_close);


				}

				@Override
				public void onFailed() {
					// A failure only closes the dialog and re-enables the button; the typed
					// passwords remain so the user can retry.
					dialog2.dismiss();
					bindButton.setClickable(true);

				}
			};

			 new LoginRightManager(rightList,
			 url, callBackNetRight, this,23).login(this);


		} else {
			Toast.makeText(this, this.getResources().getString(R.string.no_net),
					Toast.LENGTH_SHORT).show();
		}

	}
	
    /**
     * onResume and onPause report this screen's visible time to the analytics agent.
     */
    public void onResume() {
	
    	super.onResume();
    	MobclickAgent.onResume(this);//友盟统计            	
	
				
				}

    public void onPause() {
	
		super.onPause();
		MobclickAgent.onPause(this);//友盟统计
		}

}
