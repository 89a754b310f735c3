/*
 * Logs in with a mobile number and a code. login() posts mobile, code and platform "android" on a
 * background thread through a client whose cookie store is a CustomCookieStore. It then copies the
 * resulting cookies into HttpUtils.cookie and the cookie database and reports through CallBackNet
 * on the UI thread. The body is read whatever the HTTP status, and the outcome depends only on
 * whether it contains "ok".
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class LoginPhoneManager {

	private Context context;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String mobile;
	private String code;
	private CallBackNet callBackNet;
	/**
	 * Keeps the request values and the callback; callBackNet must be non-null because
	 * onPostExecute calls it for every result.
	 */
	public LoginPhoneManager(String mobile,String code,CallBackNet callBackNet,Context context){
		this.mobile = mobile;
		this.code = code;
		this.callBackNet = callBackNet;
		this.context = context;
	}
	
	public void login(final Context context)
	{
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... arg0) {
				try
				{
					String result = null;
					
					CookieDBManager cookieManager = CookieDBManager.getInstance(context);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://www.appservice.example/app/login/phone");
					List<NameValuePair> list = new ArrayList<NameValuePair>();

					list.add(new BasicNameValuePair("mobile", mobile));
					list.add(new BasicNameValuePair("code",code));
					list.add(new BasicNameValuePair("platform", "android"));
					
					Log.e("LoginManager", "---mobile--"+mobile);
					httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
					// Installed before execute, so the request carries this store's cookies and
					// the response cookies are added to it.
					CustomCookieStore customCookie = new CustomCookieStore(context);
					httpClient.setCookieStore(customCookie);

					HttpResponse httpResponse = httpClient.execute(httpPost);
					// Unlike LoginManager, there is no status check here: an error page body is
					// returned as well and judged by its text.
					InputStream is = httpResponse.getEntity().getContent();
					result = Util.convertStreamToString(is);
					Log.e("LoginManager", "---List--"+result);
					
					HttpUtils.cookie =   httpClient.getCookieStore();
					List<Cookie> cookies =  httpClient.getCookieStore().getCookies();  
					if( cookies.isEmpty() ){  
						System.out.println("cookie is null");  
					} else {  
						System.out.println("cookie is not null");
						// The database rows are replaced only when the store holds cookies; an
						// empty store leaves them untouched.
						cookieManager.deleteCookid();
						for (int i = 0; i < cookies.size(); i++) {  
							//解析cookie 
							Cookie cookie = cookies.get(i);  //保存到数据库 
							cookieManager.saveCookie(cookie);  
						}  
					}
					return result;
				}catch(Exception e){
					Log.e("LoginManager", "---List--"+e.getLocalizedMessage());
					return "error";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("LoginManager", "result is "+result);
				if(result != null && result.contains("ok")){
					// Success passes the full body on, while failure carries no message; this
					// includes the "error" returned after an exception.
					callBackNet.onSuccess(result);
				}else{
					callBackNet.onFailed();
				}
			}
		}.execute();
	}
	/**
	 * 登录接口回调方法
	 */
	public interface ICallBack {
		public void onSuccess();
		public void onFailed(String msg);
	}
}
