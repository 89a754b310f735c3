/*
 * Stand-in for the account part of the app's server (see Server.java): SMS code, phone login
 * (an unknown phone becomes a new account), password login, register with an optional invite
 * code, account info, password recovery by phone or e-mail, change password, bind/unbind a phone.
 * Error codes are those json/UidParser.showMessage maps for each caller's flag.
 */

import java.util.HashSet;
import java.util.Set;

public class Accounts {

	static final String PHONE = "1\\d{10}";
	static final String NAME = "[\\w\\u4e00-\\u9fa5]+";
	static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** Accounts whose phone passed gpass mark=pcode and may now set a password (mark=pword). */
	static final Set<String> verified = new HashSet<String>();

	public static void register(Server s) {
		// GET mobile: sends a login code (flag 1).
		s.route("/app/login/getsmscode", r -> {
			if (!r.p("mobile").matches(PHONE)) {
				throw Server.fail("601");
			}
			s.sendSms(r.p("mobile"));
			return Server.ok();
		});

		// POST mobile, code: the account bound to that phone, or a new one (LoginPhoneManager).
		s.route("/app/login/phone", r -> {
			String mobile = r.p("mobile");
			if (!s.checkSms(mobile, r.p("code"))) {
				throw Server.fail("604");
			}
			Server.User u = s.byPhone(mobile);
			if (u == null) {
				u = s.newUser(mobile);
				u.phone = mobile;
				u.isPhone = "yes";
			}
			r.login(u);
			return Server.ok("uid", u.uid);
		});

		// POST username, password (flag 11: 502 密码错误; anything else unmapped is 登录失败).
		s.route("/app/login/user", r -> {
			Server.User u = s.byName(r.p("username"));
			if (u == null) {
				throw Server.fail("504");
			}
			if (u.password.isEmpty() || !u.password.equals(r.p("password"))) {
				throw Server.fail("502");
			}
			r.login(u);
			return Server.ok("uid", u.uid);
		});

		// POST username, password, repassword, email, invcode (flag 22).
		s.route("/app/login/register", r -> {
			String name = r.p("username"), email = r.p("email"), inv = r.p("invcode");
			if (!name.matches(NAME)) {
				throw Server.fail("500");
			}
			if (s.byName(name) != null) {
				throw Server.fail("502");
			}
			if (!email.matches(EMAIL)) {
				throw Server.fail("602");
			}
			if (s.byEmail(email) != null) {
				throw Server.fail("604");
			}
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("repassword"))) {
				throw Server.fail("801");
			}
			Server.User inviter = inv.isEmpty() ? null : s.byInvite(inv);
			if (!inv.isEmpty() && inviter == null) {
				throw Server.fail("603");
			}
			Server.User u = s.newUser(name);
			u.password = r.p("password");
			u.email = email;
			if (inviter != null) {
				s.giveCoupon(inviter, "10.00", 30);
			}
			r.login(u);
			return Server.ok("uid", u.uid);
		});

		// POST, empty form: the session's account (UidParser.getMess).
		s.route("/app/user/guinfo", r -> {
			Server.User u = r.user();
			return Server.ok("account",
					Server.obj("is_phone", u.isPhone, "name", u.username, "uid", u.uid, "phone", u.phone));
		});

		// POST mark=phone|email|pcode|pword, gpath (phone or e-mail), ... (flag 4).
		s.route("/app/login/gpass", r -> {
			String mark = r.p("mark"), gpath = r.p("gpath");
			if (mark.equals("email")) {
				Server.User u = s.byName(r.p("username"));
				if (u == null) {
					throw Server.fail("502");
				}
				if (!gpath.matches(EMAIL)) {
					throw Server.fail("602");
				}
				if (u.email.isEmpty()) {
					throw Server.fail("504");
				}
				if (!u.email.equalsIgnoreCase(gpath)) {
					throw Server.fail("503");
				}
				u.password = String.format("%06d", s.random.nextInt(1000000));
				s.sendMail(u.email, "找回密码", "用户 " + u.username + " 的密码已重置为 " + u.password
						+ "，请登录后修改。");
				return Server.ok();
			}
			if (!gpath.matches(PHONE)) {
				throw Server.fail("601");
			}
			Server.User u = s.byPhone(gpath);
			if (u == null) {
				throw Server.fail("603");
			}
			switch (mark) {
			case "phone":
				s.sendSms(gpath);
				return Server.ok();
			case "pcode":
				if (!s.checkSms(gpath, r.p("code"))) {
					throw Server.fail("604");
				}
				verified.add(u.uid);
				r.login(u);
				return Server.ok("uid", u.uid);
			case "pword":
				if (r.p("password").isEmpty() || !r.p("password").equals(r.p("repassword"))) {
					throw Server.fail("801");
				}
				if (!verified.remove(u.uid)) {
					throw Server.fail("604");
				}
				u.password = r.p("password");
				r.login(u);
				return Server.ok("uid", u.uid);
			default:
				throw Server.fail("601");
			}
		});

		// POST prepass, password, repassword (flag 23: 502 原密码错误).
		s.route("/app/user/rspass", r -> {
			Server.User u = r.user();
			if (!u.password.equals(r.p("prepass"))) {
				throw Server.fail("502");
			}
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("repassword"))) {
				throw Server.fail("801");
			}
			u.password = r.p("password");
			return Server.ok();
		});

		// POST uid, mobile: binds the phone, or unbinds it when it is the one bound now
		// (flag 13/14: 502 手机号已绑定其它账号). The account is the session's.
		s.route("/app/user/bangding", r -> {
			Server.User u = r.user();
			String mobile = r.p("mobile");
			if (!mobile.matches(PHONE)) {
				throw Server.fail("601");
			}
			if (mobile.equals(u.phone)) {
				u.phone = "";
				return Server.ok("phone", "");
			}
			if (s.byPhone(mobile) != null) {
				throw Server.fail("502");
			}
			u.phone = mobile;
			return Server.ok("phone", mobile);
		});
	}
}
