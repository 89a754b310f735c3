/*
 * Drives the login, registration, user-centre, logout and home-banner screens under Robolectric,
 * asserting on the toasts, the "userinfo" shared preferences and the cookie store the app writes.
 * Each test builds activities with open, types with fill and clicks views directly. It then polls
 * with waitFor until the asynchronous network work has shown up as a toast or a preference. opens
 * checks which screen a click launched by peeking at the shadow's started-activity queue before
 * taking the intent off it. Preferences and cookies belong to the application, so a login early in
 * a test changes what every later screen in that test sees.
 */
package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.call;
import static com.velneza.easiuweb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.network.CookieDBManager;
import com.velneza.easiuweb.widget.ViewFlow;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Prefix of the URL that returns the SMS code issued to a phone; the number is appended, and
	 * the reply is typed into the code field as a user would.
	 */
	static final String SMS = "http://www.service.example/stub/sms?mobile=";

	/**
	 * The preferences file the app keeps its login state in; tests read it after each step to see
	 * what the screens saved.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	static boolean loggedIn() {
		// Defaults to false when islogin is absent, so an app that has never logged in counts as
		// logged out.
		return prefs().getBoolean("islogin", false);
	}

	static String toast() {
		// Null until a toast has been shown, which is why the waits compare the expected text
		// against it rather than calling methods on it.
		return ShadowToast.getTextOfLatestToast();
	}

	static String newPhone() {
		// nanoTime/1000 gives microseconds, % 100000000 keeps the last eight digits and %08d pads
		// them, so 12345 becomes 13900012345. Each run gets a number not yet registered, which
		// makes the SMS login create a new account.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	@Test
	public void phoneLoginWithSmsCodeMakesANewPhoneAccount() {
		LoginsActivity a = open(LoginsActivity.class, null);
		String phone = newPhone();
		fill(a, R.id.phone, phone);
		// Requests the code first; the sent toast must appear before the code is fetched, or the
		// reply would have nothing to return.
		a.findViewById(R.id.reget).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		fill(a, R.id.code, call(SMS + phone));
		a.findViewById(R.id.loginleft).performClick();
		waitFor(() -> loggedIn());
		assertEquals("登录成功", toast());
		// The request to the phone-login path must have used https.
		assertEquals("https", TestSupport.scheme("/app/login/phone"));
		assertEquals(phone, prefs().getString("phoneNum", ""));
		assertNotNull(prefs().getString("uid", null));
		// pushes are addressed to the account
		assertEquals(Collections.singletonList(prefs().getString("uid", null)), MiPushClient.getAllAlias(a));
		// A successful login finishes the login screen.
		assertTrue(a.isFinishing());

		// a phone account's 个人中心 opens the phone account screen
		UserCenterActivity u = open(UserCenterActivity.class, null);
		// bindphone is stored by the user centre's own request, so the click waits for it;
		// phone_layout opens a different screen here than for the named account in
		// userCentreShowsTheAccountAndOpensItsAccountScreen.
		waitFor(() -> phone.equals(prefs().getString("bindphone", "")));
		opens(u, R.id.phone_layout, MyAccountPhoneActivity.class);
	}

	@Test
	public void accountLoginRefusesAWrongPasswordThenLogsIn() {
		String name = TestSupport.newUsername();
		// Registers the account directly at the server, so only the login screen's behaviour is
		// under test.
		call("http://www.appservice.example/app/login/register", "username", name, "password", "right1", "repassword",
				"right1", "email", name + "@mail.example", "invcode", "");
		LoginsActivity a = open(LoginsActivity.class, null);
		// text2 switches to the account-and-password form, which loginRight then submits.
		a.findViewById(R.id.text2).performClick();
		fill(a, R.id.account, name);
		fill(a, R.id.password, "wrong1");
		a.findViewById(R.id.loginRight).performClick();
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(loggedIn());

		fill(a, R.id.password, "right1");
		a.findViewById(R.id.loginRight).performClick();
		waitFor(() -> loggedIn());
		assertEquals(name, prefs().getString("phoneNum", ""));
		assertEquals("https", TestSupport.scheme("/app/login/user"));
		// The password must not be kept in preferences after login.
		assertFalse(prefs().contains("password"));
	}

	@Test
	public void loginKeepsEveryCookieTheAppHoldsAndReportsAnUnreachableServer() {
		BasicClientCookie lang = new BasicClientCookie("lang", "zh");
		lang.setDomain(".example");
		lang.setPath("/");
		// The explicit domain attribute marks the cookie as set for the shared parent domain, so
		// it sits alongside the session cookie instead of being replaced by it.
		lang.setAttribute(ClientCookie.DOMAIN_ATTR, ".example");
		CookieDBManager.getInstance(RuntimeEnvironment.getApplication()).saveCookie(lang);
		TestSupport.login();
		List<String> names = new ArrayList<String>();
		for (Cookie c : CookieDBManager.getInstance(RuntimeEnvironment.getApplication()).getCookies()) {
			names.add(c.getName());
		}
		// The collected names become the failure message, so a missing cookie shows what the store
		// did hold.
		assertTrue(names.toString(), names.contains("lang") && names.contains("EASID"));

		// a server that can't be reached: the login screen's progress dialog goes away
		LoginsActivity a = open(LoginsActivity.class, null);
		// rightUrl is a private field, set by reflection to a port nothing serves, so the login
		// request cannot connect.
		ReflectionHelpers.setField(a, "rightUrl", "http://localhost:1/app/login/user");
		fill(a, R.id.account, "someone");
		fill(a, R.id.password, "secret1");
		a.findViewById(R.id.loginRight).performClick();
		waitFor(() -> "连接超时，请检查网络状况".equals(toast()));
		// The progress dialog shown during login must be dismissed on failure as well as on
		// success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerLogsInAndRefusesATakenNameMismatchedPasswordsAndABadEmail() {
		String name = TestSupport.newUsername();
		RegisterActivity a = register(name, "a1b2c3", "a1b2c3", name + "@mail.example");
		waitFor(() -> loggedIn());
		assertEquals(name, prefs().getString("phoneNum", ""));
		assertTrue(a.isFinishing());
		assertEquals("https", TestSupport.scheme("/app/login/register"));
		assertFalse(prefs().contains("password"));

		register(name, "a1b2c3", "a1b2c3", "x" + name + "@mail.example");
		// Same name with a different email: only the server can refuse this, so the test waits for
		// its reply.
		waitFor(() -> "用户名已经存在".equals(toast()));
		// what the screen catches itself
		register(name, "a1b2c3", "a1b2c4", name + "@mail.example");
		// Mismatched passwords are caught before any request is sent, so the toast is present at
		// once without waiting.
		assertEquals("两次输入的密码不一致！", toast());
		register(name, "a1b2c3", "a1b2c3", "not-an-email");
		assertEquals("邮箱格式不正确！", toast());

		// the clear icon of the field being typed in empties it
		RegisterActivity b = open(RegisterActivity.class, null);
		fill(b, R.id.account, name);
		// fill gives the field focus, and the clear icon shows once the focused field holds text.
		assertEquals(View.VISIBLE, b.findViewById(R.id.imageViewaccount).getVisibility());
		b.findViewById(R.id.imageViewaccount).performClick();
		assertEquals("", ((EditText) b.findViewById(R.id.account)).getText().toString());
	}

	static RegisterActivity register(String name, String password, String again, String mail) {
		// Fills the four fields and clicks next without waiting; callers wait for server replies
		// but can read locally raised toasts right away.
		RegisterActivity a = open(RegisterActivity.class, null);
		fill(a, R.id.account, name);
		fill(a, R.id.mail, mail);
		fill(a, R.id.password, password);
		fill(a, R.id.passwordtwo, again);
		a.findViewById(R.id.next).performClick();
		return a;
	}

	@Test
	public void userCentreShowsTheAccountAndOpensItsAccountScreen() {
		String name = TestSupport.login();
		UserCenterActivity u = open(UserCenterActivity.class, null);
		assertEquals(name, ((TextView) u.findViewById(R.id.accountname)).getText().toString());
		// Waits for the user centre's own request to store bindphone before clicking, since the
		// screen phone_layout opens depends on it.
		waitFor(() -> prefs().contains("bindphone"));
		opens(u, R.id.phone_layout, MyAccountActivity.class);
	}

	@Test
	public void logoutClearsCookieAndPreferences() {
		String name = TestSupport.login();
		// Kept as a controller so the same screen can be stopped while logout happens, then
		// restarted to show how it refreshes.
		ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
		TextView account = (TextView) centre.get().findViewById(R.id.accountname);
		assertEquals(name, account.getText().toString());
		centre.pause().stop();

		MyAccountActivity m = open(MyAccountActivity.class, null);
		// next on the account screen logs out and finishes it.
		m.findViewById(R.id.next).performClick();
		assertTrue(m.isFinishing());
		// The full preferences map is the failure message, so any leftover key shows up.
		assertTrue(prefs().getAll().toString(), !loggedIn() && !prefs().contains("uid"));
		assertTrue(CookieDBManager.getInstance(m).getCookies().isEmpty());
		// Bringing the covered screen back must replace the account name on the same view with the
		// logged-out text.
		centre.restart().resume();
		assertEquals("未登录", account.getText().toString());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsLogsTheAppOut() {
		TestSupport.login();
		CookieDBManager db = CookieDBManager.getInstance(RuntimeEnvironment.getApplication());
		List<Cookie> cookies = db.getCookies();
		// Clears the store, then re-saves each cookie with its name, domain and path intact but a
		// value the server never issued.
		db.deleteCookid();
		for (Cookie c : cookies) {
			((BasicClientCookie) c).setValue("forgotten");
			db.saveCookie(c);
		}
		// Opening the user centre sends a request carrying the unknown session, and the reply logs
		// the app out.
		Robolectric.buildActivity(UserCenterActivity.class).setup();
		// Defaults to true, so an absent key keeps waiting; only an explicit false from the logout
		// ends the wait.
		waitFor(() -> !prefs().getBoolean("islogin", true));
		assertEquals("用户未登录或已过期", toast());
		assertEquals("未登录", prefs().getString("phoneNum", ""));
	}

	@Test
	public void homeBannerShowsTheServersImagesAndFlows() {
		FirstPageActivity a = open(FirstPageActivity.class, null);
		ViewFlow flow = (ViewFlow) a.findViewById(R.id.viewflow);
		// Waits until the banner's adapter holds the server's first image URL.
		waitFor(() -> flow.getAdapter().getItem(0).equals("http://www.repairsite.example/img/home1.png"));
		int shown = flow.getSelectedItemPosition();
		waitFor(() -> ((ImageView) flow.getSelectedView()).getDrawable() != null);
		// the timer moves it on after 4.5 s; the scroll runs as frames are drawn (Robolectric draws none itself)
		for (int i = 0; i < 8; i++) {
			// Eight one-second steps cover the 4.5 s timer and the scroll that follows it.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// Drawing the window into a bitmap runs the frame work that advances the flow's
			// scroll.
			a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		}
		// Exactly one step on from the image that was showing.
		assertEquals(shown + 1, flow.getSelectedItemPosition());
	}

	/** Clicks id and waits for the screen it opens; returns that screen's intent. */
	static Intent opens(Activity a, int id, Class<?> next) {
		a.findViewById(id).performClick();
		// peekNextStartedActivity leaves the intent queued, so the class can be checked before
		// getNextStartedActivity takes it off.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(next.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup takes the activity through creation to resumed and visible, so its views exist and
		// its start-up requests have been sent when this returns.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Types as a user does: the field takes the focus (which Robolectric's activity tracks apart). */
	static void fill(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}
}
