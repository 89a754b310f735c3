/*
 * Posts a caller-supplied form list to a caller-supplied URL on a background thread and reports
 * the outcome through CallBackNet. Before the request it rewrites the cookie database from a fresh
 * CustomCookieStore and then sends the request through another CustomCookieStore. Afterwards it
 * rewrites the database again from the client's store and publishes that store in
 * HttpUtils.cookie. On the UI thread the reply is sorted into four outcomes: exception, success, a
 * server message shown via UidParser with the given id, or empty.
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.util.LogUitl;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class LoginRightManager {

	private Context context;
	private List<NameValuePair> list;
	private String url;
	private CallBackNet callBackNet;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String mobile;
	private String code;
	private int id;
	/**
	 * list and url are posted exactly as given; id is handed to UidParser.showMessage only for
	 * replies that are neither success nor empty.
	 */
	public LoginRightManager(List<NameValuePair> list,String url,CallBackNet callBackNet,Context context,int id){
		this.list = list;
		this.url = url;
		this.callBackNet = callBackNet;
		this.context = context;
		this.id = id;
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
					HttpPost httpPost = new HttpPost(url);
					
					Log.e("LoginManager", "---url--"+url);
					httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
					CookieStore mycCookieStore = new CustomCookieStore(context);
					List<Cookie> mCookie = mycCookieStore.getCookies();
					LogUitl.sysLog("cookie", mCookie.size()+"");
					// Clears the database and refills it with every cookie the store currently
					// returns, so the rows mirror that store before the request is sent.
					cookieManager.deleteCookid();
					for( int i=0;i<mCookie.size();i++){
						Cookie cookie = mCookie.get(i);
						LogUitl.sysLog("cookiestart", cookie.toString());
						cookieManager.saveCookie(cookie);  
					}
					LogUitl.sysLog("cookietwo", mycCookieStore.getCookies().size()+"");
					// A separate CustomCookieStore instance is attached to the client; it supplies
					// the request's cookies and receives the reply's cookies.
					httpClient.setCookieStore(new CustomCookieStore(context));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					InputStream is = httpResponse.getEntity().getContent();
					result = Util.convertStreamToString(is);
					Log.e("LoginManager", "---List--"+result);
					
					
					HttpUtils.cookie =   httpClient.getCookieStore();
					List<Cookie> cookies =  httpClient.getCookieStore().getCookies();  
					LogUitl.sysLog("cookieend", cookies.size()+"");
					// The rewrite after the request happens only when cookies are present;
					// otherwise the rows saved before the request stay.
					if( cookies.isEmpty() ){  
						System.out.println("cookie is null");  
					} else {  
						System.out.println("cookie is not null");
						cookieManager.deleteCookid();
						for (int i = 0; i < cookies.size(); i++) {  
							//解析cookie 
							Cookie cookie = cookies.get(i);  //保存到数据库 
							LogUitl.sysLog("cookiefinish", cookie.toString());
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
				// "error" is checked first because it marks an exception in doInBackground, and it
				// gets a toast instead of a server message.
				if(result.equals("error")){
					Toast.makeText(context, "连接超时，请检查网络状况", Toast.LENGTH_LONG).show();
					callBackNet.onFailed();
				}else if(result != null && result.contains("ok")){
					callBackNet.onSuccess(result);
				}else if(result != null && !result.equals("")){
					UidParser.showMessage(result, context, id);
					callBackNet.onFailed();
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
