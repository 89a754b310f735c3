/*
 * Each call builds a fresh client whose cookie store is loaded from the database, runs the
 * request, reads the body, then replaces every saved cookie with the store's contents. getCode and
 * PostMethod differ only in the request they build. execute does the shared work and lets
 * exceptions reach them, where they become "error".
 */
package com.velneza.easiuweb.network;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * GET and form POST that send the saved session cookie and keep the one the server sets.
 * Both return the response body, null when there is none, or "error" when the call fails.
 */
public class HttpUtils {

	/**
	 * Cookie store of the last request.
	 */
	public static CookieStore cookie;

	public static String getCode(String url, Context context) {
		try {
			return execute(new HttpGet(url), context);
		} catch (Exception e) {
			Log.e("HttpUtils", "get " + url + " " + e.getLocalizedMessage());
			return "error";
		}
	}

	public static String PostMethod(String url, List<NameValuePair> list, Context context) {
		try {
			HttpPost httpPost = new HttpPost(url);
			// Form fields are URL-encoded as UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			return execute(httpPost, context);
		} catch (Exception e) {
			Log.e("HttpUtils", "post " + url + " " + e.getLocalizedMessage());
			return "error";
		}
	}

	private static String execute(HttpUriRequest request, Context context) throws Exception {
		String result = null;
		CookieDBManager cookieManager = CookieDBManager.getInstance(context);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setCookieStore(new CustomCookieStore(context));
		HttpResponse httpResponse = httpClient.execute(request);
		HttpEntity entity = httpResponse.getEntity();
		// With no entity the result stays null.
		if (entity != null) {
			result = Util.convertStreamToString(entity.getContent());
		}

		// Overwritten by every call, so it holds the store of whichever call finished last.
		cookie = httpClient.getCookieStore();
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		// Deleting and then saving makes the table match the store. Cookies the server did not
		// touch were loaded from the table at the start, so they are written back too.
		cookieManager.deleteCookid();
		for (int i = 0; i < cookies.size(); i++) {
			// 保存到数据库
			cookieManager.saveCookie(cookies.get(i));
		}
		return result;
	}
}
