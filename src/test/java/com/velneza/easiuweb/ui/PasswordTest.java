/*
 * Runs the account pages' password and phone flows against the server: resetting a forgotten
 * password by SMS code or by mail, changing it while logged in, and binding, changing and removing
 * a phone. Accounts are set up by calling the server directly, through phoneAccount() or a raw
 * register call, so only the flow under test goes through the screens. The AccountsTest helpers
 * open pages, fill fields, pick up the page a click opens, and read toasts and preferences. Most
 * flows end by trying LOGIN, where the new password must work or the old one must fail.
 */
package com.velneza.easiuweb.ui;

import static com.velneza.easiuweb.TestSupport.call;
import static com.velneza.easiuweb.TestSupport.waitFor;
import static com.velneza.easiuweb.ui.AccountsTest.fill;
import static com.velneza.easiuweb.ui.AccountsTest.loggedIn;
import static com.velneza.easiuweb.ui.AccountsTest.newPhone;
import static com.velneza.easiuweb.ui.AccountsTest.open;
import static com.velneza.easiuweb.ui.AccountsTest.opens;
import static com.velneza.easiuweb.ui.AccountsTest.prefs;
import static com.velneza.easiuweb.ui.AccountsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.TestSupport;
import com.velneza.easiuweb.json.UidParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	static final String LOGIN = "http://www.service.example/app/login/user";

	/** A new phone account made on the server alone (the app stays logged out); returns its uid. */
	static String phoneAccount(String phone) {
		// Requests an SMS code, reads it back from the server's SMS endpoint and logs in by phone
		// with it.
		call("http://www.service.example/app/login/getsmscode?mobile=" + phone);
		return UidParser.getUid(call("http://www.service.example/app/login/phone", "mobile", phone, "code",
				call(AccountsTest.SMS + phone)));
	}

	@Test
	public void resetByPhoneLogsInAndTheNewPasswordWorks() {
		String phone = newPhone(), uid = phoneAccount(phone);
		FindpasswordActivity f = open(FindpasswordActivity.class, null);
		fill(f, R.id.phone, phone);
		// Each page of the flow is built from the intent the previous page started: number, then
		// code, then new password.
		CheckPhoneActivity c = open(CheckPhoneActivity.class, opens(f, R.id.next, CheckPhoneActivity.class));
		fill(c, R.id.code, call(AccountsTest.SMS + phone));
		SetPhoneActivity s = open(SetPhoneActivity.class, opens(c, R.id.next, SetPhoneActivity.class));
		assertEquals("https", TestSupport.scheme("/app/login/gpass"));
		fill(s, R.id.newpass, "fresh9");
		fill(s, R.id.newpasstwo, "fresh9");
		s.findViewById(R.id.next).performClick();
		waitFor(() -> loggedIn());
		assertEquals("https", TestSupport.scheme("/app/login/gpass"));
		// Setting the new password also logs the app in as that phone's account, so both the
		// number and the uid match.
		assertEquals(phone, prefs().getString("phoneNum", ""));
		assertEquals(uid, prefs().getString("uid", ""));
		// Both the new-password page and the first page of the flow are closed.
		assertTrue(s.isFinishing() && f.isFinishing());
		// The server's reply contains "ok" when the login succeeds.
		assertTrue(call(LOGIN, "username", phone, "password", "fresh9").contains("ok"));
	}

	@Test
	public void resetByPhoneRefusesAWrongCodeAndEmptyFields() {
		String phone = newPhone();
		phoneAccount(phone);
		// The pages are opened here with no intent, and the number goes into preferences under
		// getphonephone instead.
		prefs().edit().putString("getphonephone", phone).commit();
		open(FindpasswordActivity.class, null).findViewById(R.id.next).performClick();
		assertEquals("电话号码不能为空", toast());
		CheckPhoneActivity c = open(CheckPhoneActivity.class, null);
		c.findViewById(R.id.next).performClick();
		assertEquals("验证码不能为空", toast());
		fill(c, R.id.code, "123456");
		c.findViewById(R.id.next).performClick();
		// A wrong code closes the check page. showedToast searches every toast shown, since the
		// error may not be the latest one.
		waitFor(() -> c.isFinishing());
		assertTrue(ShadowToast.showedToast("验证码输入错误"));
		open(SetPhoneActivity.class, null).findViewById(R.id.next).performClick();
		assertEquals("密码不能为空", toast());
	}

	@Test
	public void resetByMailRefusesAnotherAddressThenMailsANewPassword() {
		String name = TestSupport.newUsername();
		// The account is registered with its mail address directly on the appservice host.
		call("http://www.appservice.example/app/login/register", "username", name, "password", "old123", "repassword",
				"old123", "email", name + "@mail.example", "invcode", "");
		FindpasswordActivity f = open(FindpasswordActivity.class, null);
		// text2 switches the page to resetting by mail.
		f.findViewById(R.id.text2).performClick();
		fill(f, R.id.username, name);
		fill(f, R.id.mail, "someone@mail.example");
		f.findViewById(R.id.nextMail).performClick();
		waitFor(() -> "用户账户与邮箱未绑定".equals(toast()));

		fill(f, R.id.mail, name + "@mail.example");
		open(CheckMailActivity.class, opens(f, R.id.nextMail, CheckMailActivity.class));
		// Reaching CheckMailActivity has already replaced the password, so the old one no longer
		// logs in.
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
		// With the wrong old password the page stays open, so the retry keeps the same new fields.
		waitFor(() -> "原密码错误".equals(toast()));
		fill(c, R.id.old, TestSupport.PASSWORD);
		c.findViewById(R.id.next).performClick();
		waitFor(() -> c.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals("https", TestSupport.scheme("/app/user/rspass"));
		// The stored password is dropped after the change.
		assertFalse(prefs().contains("password"));
		assertTrue(call(LOGIN, "username", name, "password", "n3wpass").contains("ok"));
	}

	@Test
	public void bindChangeAndRemoveAPhoneButNotOneOfAnotherAccount() {
		TestSupport.login();
		String phone = newPhone(), other = newPhone();
		phoneAccount(other);
		// While no phone is bound, the phone row opens UnbindActivity, where a number is bound.
		UnbindActivity u = open(UnbindActivity.class, opens(open(MyAccountActivity.class, null), R.id.phone, UnbindActivity.class));
		fill(u, R.id.bindedit, other);
		u.findViewById(R.id.bind).performClick();
		// A number that already belongs to another account is refused.
		waitFor(() -> ShadowToast.showedToast("手机号已绑定其它账号"));
		fill(u, R.id.bindedit, phone);
		u.findViewById(R.id.bind).performClick();
		// The isbind flag being set is the sign that binding succeeded.
		waitFor(() -> prefs().getBoolean("isbind", false));
		assertEquals("绑定成功", toast());

		// Once a phone is bound, the same row opens BindPhoneActivity, which changes or removes
		// the number.
		BindPhoneActivity b = open(BindPhoneActivity.class, opens(open(MyAccountActivity.class, null), R.id.phone, BindPhoneActivity.class));
		String changed = newPhone();
		fill(b, R.id.bindedit, changed);
		b.findViewById(R.id.bind).performClick();
		// The new number is saved in bindphone once the change goes through.
		waitFor(() -> changed.equals(prefs().getString("bindphone", "")));
		b = open(BindPhoneActivity.class, null);
		fill(b, R.id.bindedit, ""); // the field has the focus, as on a phone
		b.findViewById(R.id.remove).performClick();
		waitFor(() -> !prefs().getBoolean("isbind", true));
		assertEquals("解除绑定成功", toast());
	}
}
