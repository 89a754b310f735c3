package com.velneza.easiuweb.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * Cookie store for one HttpClient: it starts with the cookies saved in CookieDBManager and
 * collects the ones the server sets. Saving them back is left to the caller.
 */
public class CustomCookieStore implements CookieStore {

	private List<Cookie> cookies = new ArrayList<Cookie>();
	private CookieDBManager cookieManager;

	public CustomCookieStore(Context context) {
		cookieManager = CookieDBManager.getInstance(context);
		cookies.addAll(cookieManager.getCookies());
	}

	/**
	 * A cookie with the same name, domain and path replaces the old one.
	 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		Iterator<Cookie> it = cookies.iterator();
		while (it.hasNext()) {
			Cookie old = it.next();
			if (old.getName().equals(cookie.getName())
					&& String.valueOf(old.getDomain()).equalsIgnoreCase(String.valueOf(cookie.getDomain()))
					&& String.valueOf(old.getPath()).equals(String.valueOf(cookie.getPath()))) {
				it.remove();
			}
		}
		if (!cookie.isExpired(new Date())) {
			cookies.add(cookie);
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies);
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		Iterator<Cookie> it = cookies.iterator();
		while (it.hasNext()) {
			if (it.next().isExpired(date)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	/**
	 * Clears this store and the saved cookies.
	 */
	@Override
	public synchronized void clear() {
		cookies.clear();
		cookieManager.deleteCookid();
	}
}
