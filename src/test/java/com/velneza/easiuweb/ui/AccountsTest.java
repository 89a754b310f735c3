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
import android.widget.EditText;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.network.CookieDBManager;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** Types into a field as a user does, the field taking the focus (Robolectric's activity tracks it apart). */
	static void fill(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}
}
