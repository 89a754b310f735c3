package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.call;
import static com.velneza.easiuweb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.CookieDBManager;
import com.velneza.easiuweb.network.LoginPhoneManager;
import com.velneza.easiuweb.widget.ViewFlow;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.cookie.Cookie;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	@Test
	public void phoneLoginWithSmsCodeMakesANewAccount() {
		LoginsActivity a = Robolectric.buildActivity(LoginsActivity.class).setup().get();
		String phone = newPhone();
		fill(a, R.id.phone, phone);
		a.findViewById(R.id.reget).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		fill(a, R.id.code, call("http://www.service.example/stub/sms?mobile=" + phone));
		a.findViewById(R.id.loginleft).performClick();
		waitFor(() -> prefs().getBoolean("islogin", false));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, prefs().getString("phoneNum", ""));
		assertNotNull(prefs().getString("uid", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountLoginRefusesAWrongPasswordThenLogsIn() {
		String name = TestSupport.newUsername();
		call("http://www.appservice.example/app/login/register", "username", name, "password", "right1", "repassword",
				"right1", "email", name + "@mail.example", "invcode", "");
		LoginsActivity a = Robolectric.buildActivity(LoginsActivity.class).setup().get();
		a.findViewById(R.id.text2).performClick();
		fill(a, R.id.account, name);
		fill(a, R.id.password, "wrong1");
		a.findViewById(R.id.loginRight).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs().getBoolean("islogin", false));
		assertFalse(a.isFinishing());

		fill(a, R.id.password, "right1");
		a.findViewById(R.id.loginRight).performClick();
		waitFor(() -> prefs().getBoolean("islogin", false));
		assertEquals(name, prefs().getString("phoneNum", ""));
	}

	@Test
	public void registerLogsTheNewAccountInAndRefusesATakenName() {
		String name = TestSupport.newUsername();
		RegisterActivity a = register(name, "a1b2c3", "a1b2c3", name + "@mail.example");
		waitFor(() -> prefs().getBoolean("islogin", false));
		assertEquals(name, prefs().getString("phoneNum", ""));
		assertTrue(a.isFinishing());

		register(name, "a1b2c3", "a1b2c3", "x" + name + "@mail.example");
		waitFor(() -> "用户名已经存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerScreenCatchesMismatchedPasswordsAndABadEmail() {
		String name = TestSupport.newUsername();
		register(name, "a1b2c3", "a1b2c4", name + "@mail.example");
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		register(name, "a1b2c3", "a1b2c3", "not-an-email");
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		assertTrue(call("http://www.service.example/app/login/user", "username", name, "password", "a1b2c3").contains("fail"));
		assertNull(prefs().getString("phoneNum", null));
	}

	static RegisterActivity register(String name, String password, String again, String mail) {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(a, R.id.account, name);
		fill(a, R.id.mail, mail);
		fill(a, R.id.password, password);
		fill(a, R.id.passwordtwo, again);
		a.findViewById(R.id.next).performClick();
		return a;
	}

	@Test
	public void userCentreShowsTheAccountAndOpensTheScreenItsKindNeeds() {
		String name = TestSupport.login();
		UserCenterActivity u = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(name, ((TextView) u.findViewById(R.id.accountname)).getText().toString());
		waitFor(() -> prefs().contains("bindphone"));
		u.findViewById(R.id.phone_layout).performClick();
		assertEquals(MyAccountActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());

		String phone = newPhone();
		phoneLogin(phone);
		u = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		waitFor(() -> phone.equals(prefs().getString("bindphone", "")));
		u.findViewById(R.id.phone_layout).performClick();
		assertEquals(MyAccountPhoneActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutClearsCookieAndPreferences() {
		String name = TestSupport.login();
		ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
		TextView account = (TextView) centre.get().findViewById(R.id.accountname);
		assertEquals(name, account.getText().toString());
		centre.pause().stop();

		MyAccountActivity m = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		m.findViewById(R.id.next).performClick();
		assertTrue(m.isFinishing());
		assertTrue(prefs().getAll().toString(), !prefs().getBoolean("islogin", false) && !prefs().contains("uid"));
		assertTrue(CookieDBManager.getInstance(m).getCookies().isEmpty());
		centre.restart().resume();
		assertEquals("未登录", account.getText().toString());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsLogsTheAppOut() {
		TestSupport.login();
		CookieDBManager db = CookieDBManager.getInstance(RuntimeEnvironment.getApplication());
		List<Cookie> cookies = db.getCookies();
		db.deleteCookid();
		for (Cookie c : cookies) {
			((BasicClientCookie) c).setValue("forgotten");
			db.saveCookie(c);
		}
		Robolectric.buildActivity(UserCenterActivity.class).setup();
		waitFor(() -> !prefs().getBoolean("islogin", true));
		assertEquals("用户未登录或已过期", ShadowToast.getTextOfLatestToast());
		assertEquals("未登录", prefs().getString("phoneNum", ""));
	}

	@Test
	public void homeBannerShowsTheServersImagesAndFlows() {
		FirstPageActivity a = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		ViewFlow flow = (ViewFlow) a.findViewById(R.id.viewflow);
		waitFor(() -> flow.getAdapter().getItem(0).equals("http://www.repairsite.example/img/home1.png"));
		assertEquals("http://www.repairsite.example/img/home2.png", flow.getAdapter().getItem(1));
		int shown = flow.getSelectedItemPosition();
		waitFor(() -> ((ImageView) flow.getSelectedView()).getDrawable() != null);
		// the timer moves it on after 4.5 s; the scroll runs as frames are drawn (Robolectric draws none itself)
		for (int i = 0; i < 8; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		}
		assertEquals(shown + 1, flow.getSelectedItemPosition());
	}

	/** Logs a new phone in the way the phone tab does (SMS code, LoginPhoneManager), storing what it stores. */
	static void phoneLogin(String phone) {
		Context c = RuntimeEnvironment.getApplication();
		call("http://www.service.example/app/login/getsmscode?mobile=" + phone);
		AtomicReference<String> result = new AtomicReference<String>();
		new LoginPhoneManager(phone, call("http://www.service.example/stub/sms?mobile=" + phone), new CallBackNet() {
			public void onSuccess(String body) {
				result.set(body);
			}

			public void onFailed() {
				result.set("failed");
			}
		}, c).login(c);
		waitFor(() -> result.get() != null);
		prefs().edit().putString("uid", UidParser.getUid(result.get())).putString("phoneNum", phone).putBoolean("islogin", true)
				.commit();
	}

	/** Types into a field as a user does, the field taking the focus (Robolectric's activity tracks it apart). */
	static void fill(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}
}
