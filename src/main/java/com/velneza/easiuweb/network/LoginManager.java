/*
 * Submits a registration form (username, password, repeated password, email and invcode) as a
 * UTF-8 form POST on an AsyncTask background thread, then handles the reply on the UI thread. The
 * constructor captures the form values and a progress dialog, and login() builds the request from
 * them. On an HTTP OK reply it stores the response cookies in the static HttpUtils.cookie and,
 * replacing earlier rows, in the cookie database. A reply containing "ok" marks the user as logged
 * in in the "userinfo" preferences and exits through ExitAppliation; any other reply is shown to
 * the user, and the dialog is dismissed either way.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.util.Config;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.widget.CustomProgressDialog;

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

public class LoginManager {

	private Context context;
	private String name;
	private String pass;
	private String passtwo;
	private String code;
	private String mail;
	private CustomProgressDialog dialog;
	/**
	 * Only stores the values; nothing is sent until login() is called, and dialog must be non-null
	 * because both result branches dismiss it.
	 */
	public LoginManager(Context context,String mail,String name,String pass,String passtwo,String code,CustomProgressDialog dialog){
		this.context = context;
		this.name = name;
		this.pass = pass;
		this.passtwo = passtwo;
		this.code = code;
		this.mail = mail;
		this.dialog = dialog;
	}
	
	/**
	 * The task uses the context argument, not the field, for the cookie database and for the
	 * preferences and messages in onPostExecute.
	 */
	public void login(final Context context)
	{
		new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... arg0) {
				try
				{
					// Stays null when the status is not Config.HTTP_OK, so a non-OK reply reaches
					// onPostExecute as null and takes the failure branch.
					String result = null;
					CookieDBManager cookieManager = new CookieDBManager(context);
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost("https://www.appservice.example/app/login/register");
					List<NameValuePair> list = new ArrayList<NameValuePair>();

					list.add(new BasicNameValuePair("username", name));
					list.add(new BasicNameValuePair("password",pass));
					list.add(new BasicNameValuePair("repassword",passtwo));
					list.add(new BasicNameValuePair("email",mail));
					LogUitl.sysLog("list", "list");
					list.add(new BasicNameValuePair("invcode",code));
					
					LogUitl.sysLog("message", name+"  "+mail+"  ");
					httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));

					HttpResponse httpResponse = httpClient.execute(httpPost);
					if (httpResponse.getStatusLine().getStatusCode() == Config.HTTP_OK) { 
						LogUitl.sysLog("code", "24");
						InputStream is = httpResponse.getEntity().getContent();
						result = Util.convertStreamToString(is);


						// Publishes the client's cookie store in the static HttpUtils.cookie,
						// which is shared with the rest of HttpUtils.
						HttpUtils.cookie =   httpClient.getCookieStore();
						List<Cookie> cookies =  httpClient.getCookieStore().getCookies();  
						if( cookies.isEmpty() ){  
							System.out.println("cookie is null");  
						} else {  
							// Stored cookies are cleared only when the reply brought new ones, so
							// an empty cookie list leaves the previous rows in place.
							cookieManager.deleteCookid();
							for (int i = 0; i < cookies.size(); i++) {  
								//解析cookie 
								Cookie cookie = cookies.get(i);  //保存到数据库 
								cookieManager.saveCookie(cookie);  
							}  
						} 
					}
					LogUitl.sysLog("result", result);
					return result;
				}catch(Exception e){
					Log.e("LoginManager", "---register--"+e.getLocalizedMessage());
					// A thrown exception becomes the literal "error", which contains no "ok" and
					// so is routed to the failure branch.
					return "error";
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				// A plain substring test: any body containing "ok" anywhere counts as success.
				if(result != null && result.contains("ok")){
					SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
					String uid = UidParser.getUid(result);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("uid", uid);
					edit.putString("phoneNum", name);
					// The preferences keep uid, the username under phoneNum and the login flag,
					// and drop any saved password; commit() writes synchronously before the app is
					// exited.
					edit.remove("password");
					edit.putBoolean("islogin", true);
					edit.commit();
					Log.e("LoginManager", "uid is "+uid);
					dialog.dismiss();
					ExitAppliation.getInstance().exit();
				}else{
					LogUitl.sysLog("fali", result);
					// Passes the raw reply, which may be null or "error", to UidParser together
					// with the number 22.
					UidParser.showMessage(result, context, 22);
					dialog.dismiss();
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
