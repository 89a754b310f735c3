package com.velneza.easiuweb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.HttpUtils;
import com.velneza.easiuweb.network.LoginRightManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: waiting for the app's background calls, calling the server stand-in directly, and
 * logging a fresh account in the way LoginsActivity's account tab does.
 */
public final class TestSupport {

	public static final String PASSWORD = "secret1";
	private static int accounts;

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (background calls post their results to it). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** A GET (no form) or form POST to the server stand-in, as a test's own call; returns the body. */
	public static String call(String url, String... form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (form.length > 0) {
				StringBuilder body = new StringBuilder();
				for (int i = 0; i < form.length; i += 2) {
					body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
				}
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** "https" or "http": how the app's last call to this path reached the server stand-in. */
	public static String scheme(String path) {
		return call("http://www.service.example/stub/scheme?path=" + path);
	}

	/** A new user name for each call, so tests don't share accounts. */
	public static String newUsername() {
		return "u" + System.nanoTime() % 100000000 + (accounts++);
	}

	/**
	 * Registers a new account on the server stand-in and logs it in through the app's own
	 * LoginRightManager, storing what LoginsActivity stores. Returns the user name.
	 */
	public static String login() {
		String username = newUsername();
		call("http://www.appservice.example/app/login/register", "username", username, "password", PASSWORD,
				"repassword", PASSWORD, "email", username + "@mail.example", "invcode", "");
		final Context context = RuntimeEnvironment.getApplication();
		final AtomicReference<String> result = new AtomicReference<String>();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("platform", "android"));
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", PASSWORD));
		new LoginRightManager(list, "http://www.service.example/app/login/user", new CallBackNet() {
			public void onSuccess(String body) {
				result.set(body);
			}

			public void onFailed() {
				result.set("failed");
			}
		}, context, 11).login(context);
		waitFor(() -> result.get() != null);
		SharedPreferences.Editor editor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putString("uid", UidParser.getUid(result.get()));
		editor.putString("phoneNum", username);
		editor.putBoolean("islogin", true);
		editor.commit();
		return username;
	}

	/** Adds a contact for the logged-in user through the app's own HttpUtils (the first one becomes the default). */
	public static void addContact(String name, String mobile, String dizhi) {
		String body = HttpUtils.getCode("http://www.service.example/app/user/contactinfo?op=add&name=" + Uri.encode(name)
				+ "&mobile=" + mobile + "&dizhi=" + Uri.encode(dizhi), RuntimeEnvironment.getApplication());
		if (!body.contains("ok")) {
			fail(body);
		}
	}

	/** A new account registers with the logged-in user's invite code, which gives the user a coupon. */
	public static void inviteFriend() {
		String uid = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("uid", "");
		String friend = newUsername();
		call("http://www.appservice.example/app/login/register", "username", friend, "password", PASSWORD,
				"repassword", PASSWORD, "email", friend + "@mail.example", "invcode", "YQ" + uid);
	}
}
