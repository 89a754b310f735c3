package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.call;
import static com.velneza.easiuweb.TestSupport.waitFor;
import static com.velneza.easiuweb.ui.AccountsTest.fill;
import static com.velneza.easiuweb.ui.AccountsTest.newPhone;
import static com.velneza.easiuweb.ui.AccountsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	static final String LOGIN = "http://www.service.example/app/login/user";

	/** A new account made by phone login on the server alone (the app stays logged out); returns its uid. */
	static String phoneAccount(String phone) {
		call("http://www.service.example/app/login/getsmscode?mobile=" + phone);
		return UidParser.getUid(call("http://www.service.example/app/login/phone", "mobile", phone, "code",
				call("http://www.service.example/stub/sms?mobile=" + phone)));
	}

	/** Clicks id and waits for the screen it opens; returns that screen's intent. */
	static Intent opens(Activity a, int id, Class<?> next) {
		a.findViewById(id).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void resetByPhoneLogsInAndTheNewPasswordWorks() {
		String phone = newPhone(), uid = phoneAccount(phone);
		FindpasswordActivity f = open(FindpasswordActivity.class, null);
		fill(f, R.id.phone, phone);
		Intent i = opens(f, R.id.next, CheckPhoneActivity.class);
		CheckPhoneActivity c = open(CheckPhoneActivity.class, i);
		fill(c, R.id.code, call("http://www.service.example/stub/sms?mobile=" + phone));
		SetPhoneActivity s = open(SetPhoneActivity.class, opens(c, R.id.next, SetPhoneActivity.class));
		fill(s, R.id.newpass, "fresh9");
		fill(s, R.id.newpasstwo, "fresh9");
		s.findViewById(R.id.next).performClick();
		waitFor(() -> prefs().getBoolean("islogin", false));
		assertEquals(phone, prefs().getString("phoneNum", ""));
		assertEquals(uid, prefs().getString("uid", ""));
		assertTrue(s.isFinishing() && f.isFinishing());
		assertTrue(call(LOGIN, "username", phone, "password", "fresh9").contains("ok"));
	}

	@Test
	public void resetByPhoneRefusesAWrongCodeAndEmptyFields() {
		String phone = newPhone();
		phoneAccount(phone);
		prefs().edit().putString("getphonephone", phone).commit();
		open(FindpasswordActivity.class, null).findViewById(R.id.next).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		CheckPhoneActivity c = open(CheckPhoneActivity.class, null);
		c.findViewById(R.id.next).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		fill(c, R.id.code, "123456");
		c.findViewById(R.id.next).performClick();
		waitFor(() -> c.isFinishing());
		assertTrue(ShadowToast.showedToast("验证码输入错误"));
		open(SetPhoneActivity.class, null).findViewById(R.id.next).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetByMailRefusesAnotherAddressThenMailsANewPassword() {
		String name = TestSupport.newUsername();
		call("http://www.appservice.example/app/login/register", "username", name, "password", "old123", "repassword",
				"old123", "email", name + "@mail.example", "invcode", "");
		FindpasswordActivity f = open(FindpasswordActivity.class, null);
		f.findViewById(R.id.text2).performClick();
		fill(f, R.id.username, name);
		fill(f, R.id.mail, "someone@mail.example");
		f.findViewById(R.id.nextMail).performClick();
		waitFor(() -> "用户账户与邮箱未绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(call(LOGIN, "username", name, "password", "old123").contains("ok"));

		fill(f, R.id.mail, name + "@mail.example");
		open(CheckMailActivity.class, opens(f, R.id.nextMail, CheckMailActivity.class));
		assertFalse(call(LOGIN, "username", name, "password", "old123").contains("ok"));
	}

	@Test
	public void changePasswordChecksTheOldOne() {
		String name = TestSupport.login();
		ChangePasswordActivity c = open(ChangePasswordActivity.class,
				opens(open(MyAccountActivity.class, null), R.id.password, ChangePasswordActivity.class));
		fill(c, R.id.old, "wrong1");
		fill(c, R.id.newpass, "n3wpass");
		fill(c, R.id.newpasstwo, "n3wpass");
		c.findViewById(R.id.next).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(c, R.id.old, TestSupport.PASSWORD);
		c.findViewById(R.id.next).performClick();
		waitFor(() -> c.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(call(LOGIN, "username", name, "password", "n3wpass").contains("ok"));
	}

	@Test
	public void bindChangeAndRemoveAPhoneButNotOneOfAnotherAccount() {
		TestSupport.login();
		String phone = newPhone(), other = newPhone();
		phoneAccount(other);
		UnbindActivity u = open(UnbindActivity.class, opens(open(MyAccountActivity.class, null), R.id.phone, UnbindActivity.class));
		fill(u, R.id.bindedit, other);
		u.findViewById(R.id.bind).performClick();
		waitFor(() -> ShadowToast.showedToast("手机号已绑定其它账号"));
		fill(u, R.id.bindedit, phone);
		u.findViewById(R.id.bind).performClick();
		waitFor(() -> prefs().getBoolean("isbind", false));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		BindPhoneActivity b = open(BindPhoneActivity.class, opens(open(MyAccountActivity.class, null), R.id.phone, BindPhoneActivity.class));
		assertEquals("绑定手机：" + phone, ((TextView) b.findViewById(R.id.removetext)).getText().toString());
		String changed = newPhone();
		fill(b, R.id.bindedit, changed);
		b.findViewById(R.id.bind).performClick();
		waitFor(() -> changed.equals(prefs().getString("bindphone", "")));
		b = open(BindPhoneActivity.class, null);
		fill(b, R.id.bindedit, ""); // the field has the focus, as on a phone
		b.findViewById(R.id.remove).performClick();
		waitFor(() -> !prefs().getBoolean("isbind", true));
		assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
	}
}
