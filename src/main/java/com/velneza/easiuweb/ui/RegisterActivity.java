/*
 * Runs the registration form: account, email, password, confirm password and invite code. A text
 * watcher enables the next button only while the first four fields are non-empty. A focus listener
 * records the field last focused or left, showing a clear icon on focus and checking the field
 * when focus leaves. On next, the form checks that the fields are filled, the passwords match and
 * the email is valid, then shows a progress dialog and passes the trimmed values to LoginManager
 * along with that dialog. The screen registers itself with ExitAppliation on create and clears
 * that list when destroyed.
 */
package com.velneza.easiuweb.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.network.LoginManager;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.StringUtils;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

public class RegisterActivity extends Activity implements OnClickListener {
	FocusChangeListenerImpl myFocus; // 焦点的监听
	MyTextSwatcher myTextSwatcher; // 输入框的监听
	private InputMethodManager imm = null;
	private String accoutString,passwordString,surePasswordString,mailString,codeString;
	private TextView title;
	// 注册按钮；
	private Button nextButton;
	private CustomProgressDialog dialog2 = null;
	ImageView accoutImage, mailImage, passwordImage,codeImage; // 各输入框右侧的叉号
	/**
	 * focusEditText is set only by the focus listener, so it is the field that last gained or lost
	 * focus, not necessarily the one holding focus now.
	 */
	EditText accout, mail, password, focusEditText, focusEditTexttrue,code, surePassword; // 用户名，邮箱，密码，当前焦点输入框，邀请码，确认密码；
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		ExitAppliation.getInstance().addActivity(this);
		initAllViews();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
	}

	/***
	 * 初始化界面控件
	 */
	@SuppressWarnings("deprecation")
	private void initAllViews() {
		dialog2 = CustomProgressDialog.createDialog(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nextButton = (Button) findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		myFocus = new FocusChangeListenerImpl();
		myTextSwatcher = new MyTextSwatcher();
		accout = (EditText) findViewById(R.id.account);
		accoutImage = (ImageView) findViewById(R.id.imageViewaccount);
		accoutImage.setOnClickListener(this);
		accout.addTextChangedListener(myTextSwatcher);
		accout.setOnFocusChangeListener(myFocus);
		mail = (EditText) findViewById(R.id.mail);
		mailImage = (ImageView) findViewById(R.id.imageViewmail);
		mail.addTextChangedListener(myTextSwatcher);
		mail.setOnFocusChangeListener(myFocus);
		mailImage.setOnClickListener(this);
		password = (EditText) findViewById(R.id.password);
		surePassword=(EditText)findViewById(R.id.passwordtwo);
		passwordImage = (ImageView) findViewById(R.id.imageViewpassword);
		password.addTextChangedListener(myTextSwatcher);
		// The confirm field gets the text watcher but no focus listener, so focusing it never
		// changes focusEditText or any icon.
		surePassword.addTextChangedListener(myTextSwatcher);
		password.setOnFocusChangeListener(myFocus);
		passwordImage.setOnClickListener(this);
		code=(EditText) findViewById(R.id.code);
		codeImage=(ImageView) findViewById(R.id.imageViewcode);
		code.addTextChangedListener(myTextSwatcher);
		code.setOnFocusChangeListener(myFocus);
		codeImage.setOnClickListener(this);
		
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.register));
		back.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 注册按钮的判断
		case R.id.next:// 分别为四个输入框的验证是否为空；
			// Hides the keyboard before validating so toasts and the dialog are not covered.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			if (!Utils.isNull(accout) && !Utils.isNull(mail)
					&& !Utils.isNull(password)&&!Utils.isNull(surePassword)) {
				//判断两次输入的密码是否一致；
				if (!password.getText().toString().trim().equals(surePassword.getText().toString().trim())) {
					 ToastUtil.showToast("两次输入的密码不一致！",getApplicationContext());
					 password.setText("");
					 surePassword.setText("");
					 password.setFocusable(true);
					 password.requestFocus();

				} else {
					//判断邮箱是否正确；
					if(!StringUtils.isValidEmail(mail.getText().toString().trim())){
						ToastUtil.showToast("邮箱格式不正确！", getApplicationContext());
						mail.setText("");
						mail.setFocusable(true);
						mail.requestFocus();
					}else{
					dialog2.show();
					// The strings are read right before LoginManager is built so it gets the text
					// as it is now.
					initValues();//初始化数据字段；
					// The dialog is handed over, so whatever dismisses it after the request lives
					// in LoginManager.
					new LoginManager(getApplicationContext(), mailString, accoutString,
						passwordString,surePasswordString,codeString,dialog2).login(this);
					}
					
				}
				
			}
			break;

		case R.id.imageViewaccount:
			// Clears whichever field focusEditText points at, which is the account field only if
			// it was the last to gain or lose focus.
			focusEditText.setText("");
			accoutImage.setVisibility(View.INVISIBLE);
			break;

		case R.id.imageViewmail:
			// Unlike the other clear icons, this one always targets the email field by name.
			mail.setFocusable(true);
			mail.requestFocus();
			mail.setText("");
			mailImage.setVisibility(View.INVISIBLE);
			break;

		case R.id.imageViewpassword:
			focusEditText.setText("");
			passwordImage.setVisibility(View.INVISIBLE);
			break;
		case R.id.imageViewcode:
			focusEditText.setText("");
			codeImage.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置清除图标的显示于隐藏
	 * 
	 */
	protected void setClearDrawableVisible(boolean isVisible) {
		if (isVisible) {

			// On focus gain the matching icon becomes a clickable clear button with the registx
			// drawable.
			switch (focusEditText.getId()) {
			case R.id.password:
				// 设置删除按钮的显示
				passwordImage.setClickable(true);
				passwordImage.setVisibility(View.VISIBLE);
				passwordImage.setBackgroundResource(R.drawable.registx);
				break;
			case R.id.code:
				// 设置删除按钮的显示
				codeImage.setClickable(true);
				codeImage.setVisibility(View.VISIBLE);
				codeImage.setBackgroundResource(R.drawable.registx);
				break;
			case R.id.account:
				// 设置删除按钮的显示
				accoutImage.setClickable(true);
				accoutImage.setVisibility(View.VISIBLE);
				accoutImage.setBackgroundResource(R.drawable.registx);
				break;
			case R.id.mail:
				// 设置删除按钮的显示
				mailImage.setClickable(true);
				mailImage.setVisibility(View.VISIBLE);
				mailImage.setBackgroundResource(R.drawable.registx);
				break;
			default:
				break;
			}

			Log.e("xxxxx", "22222222");
		
		} else {
			// On focus loss a non-empty field gets a non-clickable registr status icon; an empty
			// one only gets a toast.
			switch (focusEditText.getId()) {
			case R.id.password:
				// 本地匹配输入是否为空；
				if (focusEditText.getText().toString().trim().equals("")
						|| focusEditText.getText().toString().trim() == null) {
					Toast.makeText(getApplicationContext(), "密码为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 设置不可点击的状态图标
					passwordImage.setClickable(false);
					passwordImage.setVisibility(View.VISIBLE);
					passwordImage.setBackgroundResource(R.drawable.registr);

				}

				break;
			case R.id.code:
				// 本地匹配输入是否为空；
				if (focusEditText.getText().toString().trim().equals("")
						|| focusEditText.getText().toString().trim() == null) {
					Toast.makeText(getApplicationContext(), "邀请码为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 设置不可点击的状态图标
					codeImage.setClickable(false);
					codeImage.setVisibility(View.VISIBLE);
					codeImage.setBackgroundResource(R.drawable.registr);

				}
				break;
			case R.id.account:
				// 本地匹配输入是否为空；
				if (focusEditText.getText().toString().trim().equals("")
						|| focusEditText.getText().toString().trim() == null) {
					Toast.makeText(getApplicationContext(), "密码为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 设置不可点击的状态图标
					accoutImage.setClickable(false);
					accoutImage.setVisibility(View.VISIBLE);
					accoutImage.setBackgroundResource(R.drawable.registr);

				}
				break;
			case R.id.mail:
				// An invalid email gives one toast if the field is empty and another if the format
				// is wrong; only a valid address gets the status icon.
				if(!StringUtils.isValidEmail(focusEditText.getText())){
					if (focusEditText.getText().toString().equals("")|| focusEditText == null) {
						Toast.makeText(getApplicationContext(), "邮箱为空", Toast.LENGTH_SHORT)
						.show();
				}else{
					Toast.makeText(getApplicationContext(), "邮箱格式不正确", Toast.LENGTH_SHORT)
					.show();
				}
				}else{
					// 设置不可点击的状态图标
					mailImage.setClickable(false);
					mailImage.setVisibility(View.VISIBLE);
					mailImage.setBackgroundResource(R.drawable.registr);
				}
				break;
			default:
				break;
			}

		}
	}
	/** 
	 * 验证是否不为空
	 * 
	 */
	public boolean hasText(EditText editText) {
		// Text of only spaces trims to empty, so "   " counts as no text.
		if (editText.getText().toString().trim().equals("")
				|| editText.getText().toString().trim() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**  
	 * 初始化各种参数；
	 */

	private void initValues() {
		// Each value is trimmed, matching the trimmed comparisons done during validation.
		accoutString=accout.getText().toString().trim();
		passwordString=password.getText().toString().trim();
		mailString=mail.getText().toString().trim();
		codeString=code.getText().toString().trim();
		surePasswordString=surePassword.getText().toString().trim();
	}
	//组装注册参数；
	public void Regrist(){
		RequestParams params = new RequestParams();
		params.put("username", "");
		params.put("email", mailString);
		params.put("invcode", codeString);
		params.put("invcode", codeString);
		
	}
	

	/**  
	 * 监听edittext的焦点
	 */
	private class FocusChangeListenerImpl implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Called on both gain and loss, so the field is stored either way and hasFocus picks
			// which branch runs.
			focusEditText = (EditText) v;
			setClearDrawableVisible(hasFocus);
		}
	}

	/**  
	 * 监听input框内容的变化
	 * 
	 */
	public class MyTextSwatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			 
		}

		@Override
		public void afterTextChanged(Editable s) {
			//修改注册按钮的颜色；
			if(hasText(accout)&&hasText(mail)&&hasText(password)&&hasText(surePassword)){
				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.buttonclick);
			}else{
				nextButton.setBackgroundResource(R.drawable.buttongray);
				nextButton.setClickable(false);
			}
		}

	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppliation.getInstance();
		// Clears the activity list kept by ExitAppliation when this screen is destroyed.
		ExitAppliation.getInstance().clear();
	}

	
}
