/*
 * Stores HTTP client cookies as rows of a SQLite table and rebuilds them. Each row holds one
 * cookie's name, value, domain, path, expiry, version, secure flag and whether a Domain attribute
 * was set. The shared instance from getInstance backs both the cookie store a request starts from
 * and the saving done after it. saveCookie always inserts, so a cookie saved twice with no delete
 * in between is stored twice.
 */
package com.velneza.easiuweb.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velneza.easiuweb.util.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Keeps the session cookie in the app's database (Config.DB_NAME), so the login survives a
 * restart. Callers delete the old cookies before saving the new ones.
 */
public class CookieDBManager {

	private static final String TABLE = "cookie";
	private static CookieDBManager instance;
	private DBHelper helper;

	public CookieDBManager(Context context) {
		// The application context is held, so the long-lived instance does not keep an activity
		// alive.
		helper = new DBHelper(context.getApplicationContext());
	}

	/**
	 * Synchronized so that two threads asking for the first time at once still get a single
	 * instance.
	 */
	public static synchronized CookieDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new CookieDBManager(context);
		}
		return instance;
	}

	/**
	 * Deletes every stored cookie.
	 */
	public void deleteCookid() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A null where clause removes all rows.
		db.delete(TABLE, null, null);
	}

	public void saveCookie(Cookie cookie) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", cookie.getName());
		values.put("value", cookie.getValue());
		values.put("domain", cookie.getDomain());
		values.put("path", cookie.getPath());
		// A session cookie has no expiry. The column is then left NULL, which getCookies reads
		// back as no expiry.
		if (cookie.getExpiryDate() != null) {
			// Stored as milliseconds since the epoch.
			values.put("expiry", cookie.getExpiryDate().getTime());
		}
		values.put("version", cookie.getVersion());
		values.put("secure", cookie.isSecure() ? 1 : 0);
		// A cookie set with a Domain attribute also matches the sub-domains of that domain.
		boolean domainAttr = cookie instanceof ClientCookie
				&& ((ClientCookie) cookie).containsAttribute(ClientCookie.DOMAIN_ATTR);
		values.put("domainattr", domainAttr ? 1 : 0);
		db.insert(TABLE, null, values);
	}

	public List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "name", "value", "domain", "path", "expiry",
				"version", "secure", "domainattr" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection above, from 0 for name through 7 for
				// domainattr.
				BasicClientCookie cookie = new BasicClientCookie(cursor.getString(0), cursor.getString(1));
				cookie.setDomain(cursor.getString(2));
				cookie.setPath(cursor.getString(3));
				if (!cursor.isNull(4)) {
					cookie.setExpiryDate(new Date(cursor.getLong(4)));
				}
				cookie.setVersion(cursor.getInt(5));
				cookie.setSecure(cursor.getInt(6) == 1);
				if (cursor.getInt(7) == 1) {
					// The attribute's value is the stored domain, so a cookie saved with
					// domainattr 1 comes back matching sub-domains as it did before.
					cookie.setAttribute(ClientCookie.DOMAIN_ATTR, cursor.getString(2));
				}
				cookies.add(cookie);
			}
		} finally {
			// Closed in finally so that a failure while reading does not leave the cursor open.
			cursor.close();
		}
		return cookies;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context) {
			super(context, Config.DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT, domain TEXT,"
					+ " path TEXT, expiry INTEGER, version INTEGER, secure INTEGER, domainattr INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
