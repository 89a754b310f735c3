/*
 * Stand-in for the contacts part of the app's server (see Server.java): each user's contacts
 * (常用联系方式), of which exactly one is the default (moren "yes") once there is any, and the
 * user's coupons.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Contacts {

	public static class Contact {
		public String cid, name, mobile, dizhi;
		public boolean moren;
	}

	static final Map<String, List<Contact>> byUser = new LinkedHashMap<String, List<Contact>>();
	static int nextCid = 1;

	/** The user's contacts, the default one among them. */
	public static List<Contact> of(Server.User u) {
		return byUser.computeIfAbsent(u.uid, k -> new ArrayList<Contact>());
	}

	public static void register(Server s) {
		// GET op=get|add|edit|del|setmr (flag 3); every op answers with the list as it is now.
		s.route("/app/user/contactinfo", r -> {
			List<Contact> list = of(r.user());
			String op = r.p("op");
			if (op.equals("add") || op.equals("edit")) {
				if (r.p("name").isEmpty() || !r.p("mobile").matches(Accounts.PHONE)) {
					throw Server.fail("601");
				}
				Contact c = op.equals("add") ? new Contact() : find(list, r.p("cid"));
				if (op.equals("add")) {
					c.cid = String.valueOf(nextCid++);
					c.moren = list.isEmpty();
					list.add(c);
				}
				c.name = r.p("name");
				c.mobile = r.p("mobile");
				c.dizhi = r.p("dizhi");
			} else if (op.equals("del")) {
				Contact c = find(list, r.p("cid"));
				list.remove(c);
				if (c.moren && !list.isEmpty()) {
					list.get(0).moren = true;
				}
			} else if (op.equals("setmr")) {
				Contact c = find(list, r.p("cid"));
				for (Contact other : list) {
					other.moren = other == c;
				}
			} else if (!op.equals("get")) {
				throw Server.fail("601");
			}
			List<Object> shown = new ArrayList<Object>();
			for (Contact c : list) {
				if (!r.p("moren").equals("1") || c.moren) {
					shown.add(Server.obj("cid", c.cid, "dizhi", c.dizhi, "name", c.name, "mobile", c.mobile, "moren", c.moren ? "yes" : "no"));
				}
			}
			return Server.ok("contactinfo", shown);
		});

		// GET: the user's coupons, valid or not (flag 18).
		s.route("/app/user/gcoupons", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.Coupon c : r.user().coupons) {
				list.add(Server.obj("code", c.code, "isvalidity", c.valid() ? "yes" : "no", "jine", c.jine,
						"startdate", String.valueOf(c.startdate), "enddate", String.valueOf(c.enddate)));
			}
			return Server.ok("coupons", list);
		});
	}

	static Contact find(List<Contact> list, String cid) {
		for (Contact c : list) {
			if (c.cid.equals(cid)) {
				return c;
			}
		}
		throw Server.fail("601");
	}
}
