/*
 * Stand-in for the booking part of the app's server (see Server.java): the clean items, a
 * pay-per-use booking (coupons are used up by it) and a booking with a service card (its units
 * go down by what is booked). Both put a Server.Order into the user's orders.
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

	public static void register(Server s) {
		// GET: the clean items with their unit price (flag 3).
		s.route("/app/ptqingxi/dxxmlist", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.Item i : s.items) {
				list.add(Server.obj("name", i.name, "jg", i.jg, "fieldcode", i.fieldcode));
			}
			return Server.ok("xminfo", list);
		});

		// POST coucode (codes joined by ";"), fieldcode, tc, date (epoch s), name, mobile, dizhi,
		// qita, paytype yufu|houfu (flag 24): a pay-per-use booking; answers the order id.
		s.route("/app/ptqingxi/dxyuyue", r -> {
			Server.User u = r.user();
			Server.Item item = s.item(r.p("fieldcode"));
			if (item == null) {
				throw Server.fail("502");
			}
			int tc = number(r.p("tc"));
			String paytype = r.p("paytype");
			if (tc < 1 || !paytype.equals("yufu") && !paytype.equals("houfu")) {
				throw Server.fail("601");
			}
			List<Server.Coupon> used = new ArrayList<Server.Coupon>();
			int off = 0;
			for (String code : r.p("coucode").split(";")) {
				if (code.isEmpty()) {
					continue;
				}
				Server.Coupon c = coupon(u, code);
				if (c == null || used.contains(c)) {
					throw Server.fail("601");
				}
				used.add(c);
				off += (int) Double.parseDouble(c.jine);
			}
			Server.Order o = order(s, u, r, "pt");
			o.jiage = tc * Integer.parseInt(item.jg);
			o.payfangshi = paytype;
			// online and nothing left to pay after the coupons: nothing to wait for
			o.paysts = paytype.equals("yufu") && o.jiage - off <= 0 ? "yfk" : "wfk";
			o.items.put(item.fieldcode, tc);
			for (Server.Coupon c : used) {
				c.used = true;
				o.coupons.add(c);
			}
			u.orders.add(o);
			return Server.ok("order", o.orderid);
		});

		// POST mark=select|submit, cnumber, selxm = Base64("fc n+fc n") (flag 20 / 16); submit also
		// name, mobile, dizhi, date (epoch s), qita: a booking with one of the user's cards.
		s.route("/app/cards/cardyuyue", r -> {
			Server.User u = r.user();
			Server.UserCard card = null;
			for (Server.UserCard c : u.cards) {
				if (c.cardnumber.equals(r.p("cnumber")) && Cards.usable(s, c)) {
					card = c;
				}
			}
			if (card == null) {
				throw Server.fail("502");
			}
			Map<String, Integer> booked = new LinkedHashMap<String, Integer>();
			String selxm;
			try {
				selxm = new String(Base64.getDecoder().decode(r.p("selxm")), StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				throw Server.fail("601");
			}
			for (String unit : selxm.split("\\+")) {
				String[] f = unit.trim().split("\\s+");
				if (f.length != 2 || number(f[1]) < 1 || booked.containsKey(f[0])) {
					throw Server.fail("601");
				}
				if (!card.tc.containsKey(f[0])) {
					throw Server.fail("502");
				}
				if (number(f[1]) > card.tc.get(f[0])) {
					throw Server.fail("503");
				}
				booked.put(f[0], number(f[1]));
			}
			if (r.p("mark").equals("select")) {
				return Server.ok();
			}
			if (!r.p("mark").equals("submit")) {
				throw Server.fail("601");
			}
			Server.Order o = order(s, u, r, "gjk");
			o.cnumber = card.cardnumber;
			// the card was paid for when it was bought: nothing is due on this order
			o.paysts = "yfk";
			o.items.putAll(booked);
			for (Map.Entry<String, Integer> e : booked.entrySet()) {
				card.tc.put(e.getKey(), card.tc.get(e.getKey()) - e.getValue());
			}
			u.orders.add(o);
			return Server.ok("order", o.orderid);
		});
	}

	/** A new order of u, waiting (stsid 57), with the contact, service time and notes sent. */
	static Server.Order order(Server s, Server.User u, Server.Req r, String yuyue) {
		if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || !r.p("date").matches("\\d{1,12}")) {
			throw Server.fail("601");
		}
		Server.Order o = new Server.Order();
		o.orderid = String.valueOf(s.nextOrder++);
		o.yuyue = yuyue;
		o.name = r.p("name");
		o.mobile = r.p("mobile");
		o.dizhi = r.p("dizhi");
		o.qita = r.p("qita");
		o.date = Long.parseLong(r.p("date"));
		o.orderdate = System.currentTimeMillis() / 1000;
		o.changest = o.orderdate;
		return o;
	}

	/** u's valid coupon with this code, or null. */
	static Server.Coupon coupon(Server.User u, String code) {
		for (Server.Coupon c : u.coupons) {
			if (c.code.equals(code) && c.valid()) {
				return c;
			}
		}
		return null;
	}

	/** The digits as a number, -1 when it is not one. */
	static int number(String v) {
		return v.matches("\\d{1,9}") ? Integer.parseInt(v) : -1;
	}
}
