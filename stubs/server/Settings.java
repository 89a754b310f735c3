/*
 * Stand-in for the settings part of the app's server (see Server.java): each user's push, sound
 * and vibration settings, the check for a newer app version (catalog.txt's version line) and its
 * apk download, feedback, and the user's invite code.
 */

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Settings {

	/** tuisong (push), tishi (sound), zhendong (vibration). */
	public static class SetInfo {
		public boolean tuisong, tishi, zhendong;
	}

	static final Map<String, SetInfo> byUser = new LinkedHashMap<String, SetInfo>();

	public static void register(Server s) {
		// GET op=get|set, tuisong, tishi, zhendong (flag 0). op=get sends the phone's own values
		// ("true"/"false"), which the account starts with when it has none yet; op=set sends 1/0.
		s.route("/app/user/appsetinfo", r -> {
			Server.User u = r.user();
			SetInfo set = byUser.get(u.uid);
			if (r.p("op").equals("set") || (r.p("op").equals("get") && set == null)) {
				set = new SetInfo();
				set.tuisong = bool(r.p("tuisong"));
				set.tishi = bool(r.p("tishi"));
				set.zhendong = bool(r.p("zhendong"));
				byUser.put(u.uid, set);
			} else if (!r.p("op").equals("get")) {
				throw Server.fail("601");
			}
			return Server.ok("setinfo", Server.obj("tuisong", set.tuisong, "tishi", set.tishi, "zhendong", set.zhendong));
		});

		// version|<version code>|<apk path>: the newest version, and its file served at that path.
		String[] version = s.rows("version").get(0);
		int latest = Integer.parseInt(version[1]);
		byte[] apk = ("stand-in apk of version " + latest).getBytes(StandardCharsets.UTF_8);
		s.route(version[2], r -> {
			r.type = "application/vnd.android.package-archive";
			return apk;
		});

		// GET vercode (flag 0): the download URL when the server has a newer version, else 502.
		s.route("/app/user/getvercode", r -> {
			int vercode;
			try {
				vercode = Integer.parseInt(r.p("vercode"));
			} catch (NumberFormatException e) {
				throw Server.fail("601");
			}
			if (vercode >= latest) {
				throw Server.fail("502");
			}
			return Server.ok("url", "http://" + r.host + version[2]);
		});

		// POST content (flag 3): a logged-in user's feedback, or an anonymous one.
		s.route("/app/user/feedback", r -> {
			String content = r.p("content").trim();
			if (content.isEmpty()) {
				throw Server.fail("601");
			}
			Server.User u = r.userOrNull();
			Server.log("[feedback] from " + (u == null ? "a guest" : "user " + u.uid) + ": " + content);
			return Server.ok();
		});

		// GET uid (flag 3): the invite code of the session's user, which register's invcode takes.
		s.route("/app/user/getinvcode", r -> Server.ok("invcode", r.user().invcode));
	}

	static boolean bool(String v) {
		return v.equals("1") || v.equalsIgnoreCase("true");
	}
}
