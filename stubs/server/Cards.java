/*
 * Stand-in for the service-card part of the app's server (see Server.java): the cards a user
 * holds, with the units left on each item; a bought card counts once the billing stand-in has
 * it paid. The card products and their items come from the catalogue; a free-choice card (one
 * with no items of its own) holds the items the buyer chose, at each item's yh a unit.
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cards {

	static int nextNumber = 880001;

	/** Gives u a new card of the product (for free-choice cards, items holds the units chosen). */
	public static Server.UserCard issue(Server.User u, Server.Card product, Map<String, Integer> items, String jg) {
		Server.UserCard c = new Server.UserCard();
		c.cardnumber = String.valueOf(nextNumber++);
		c.maccode = product.maccode;
		c.cardtype = product.maccode;
		c.name = product.name;
		c.cardjg = jg;
		c.tc.putAll(items);
		c.ztc.putAll(items);
		u.cards.add(c);
		return c;
	}

	/** A bought card counts once it is paid; a pre-issued one once it is activated. */
	public static boolean usable(Server s, Server.UserCard c) {
		return c.active || s.paid.contains(c.cardnumber);
	}

	public static void register(Server s) {
		// GET: the card products (flag 9); GjcardActivity reads the first four as the fixed cards
		// and the fifth as the free-choice card.
		s.route("/app/cards/cardsinfo", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.Card c : s.cards) {
				List<Object> infolist = new ArrayList<Object>();
				for (Map.Entry<String, Integer> e : c.items.entrySet()) {
					infolist.add(Server.obj("fieldcode", e.getKey(), "name", s.item(e.getKey()).name, "tc", String.valueOf(e.getValue())));
				}
				list.add(Server.obj("jg", c.jg, "maccode", c.maccode, "name", c.name, "yh", c.yh, "infolist", infolist));
			}
			return Server.ok("cards", list);
		});

		// GET fieldcode (flag 3): an item's description as fbody, lines split by \r\n.
		s.route("/app/cards/fielddes", r -> {
			Server.Item i = s.item(r.p("fieldcode"));
			if (i == null) {
				throw Server.fail("601");
			}
			return Server.ok("fbody", i.des + "\r\n&nbsp;\r\n单价：" + i.jg + " 元/台次<br>");
		});

		// GET (flag 3): the items a free-choice card can hold; tc "0" = none chosen yet.
		s.route("/app/cards/gsxcard", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.Item i : s.items) {
				list.add(Server.obj("fieldcode", i.fieldcode, "jg", i.jg, "name", i.name, "yh", i.yh, "tc", "0"));
			}
			return Server.ok("xminfo", list);
		});

		// POST op=submit, selxm = Base64("fc n+fc n") (flag 16): checks a free-choice selection.
		s.route("/app/cards/selsxcard", r -> {
			if (!r.p("op").equals("submit")) {
				throw Server.fail("601");
			}
			selection(s, r.p("selxm"));
			return Server.ok();
		});

		// POST maccode, selxm, name, mobile, dizhi (flag 16): a new card for the session's user,
		// unpaid until the billing stand-in is told; answers its number as cardnum. maccode is a
		// product's code, or (re-buying from My cards) the number of one of the user's cards.
		s.route("/app/cards/buycard", r -> {
			Server.User u = r.user();
			Server.Card product = s.card(r.p("maccode"));
			if (product == null) {
				for (Server.UserCard c : u.cards) {
					if (c.cardnumber.equals(r.p("maccode"))) {
						product = s.card(c.maccode);
					}
				}
			}
			if (product == null) {
				throw Server.fail("502");
			}
			if (r.p("name").isEmpty() || r.p("mobile").isEmpty()) {
				throw Server.fail("601");
			}
			Map<String, Integer> items = product.items;
			String jg = product.jg;
			if (items.isEmpty()) {
				items = selection(s, r.p("selxm"));
				int sum = 0;
				for (Map.Entry<String, Integer> e : items.entrySet()) {
					sum += e.getValue() * Integer.parseInt(s.item(e.getKey()).yh);
				}
				jg = String.valueOf(sum);
			}
			Server.UserCard c = issue(u, product, items, jg);
			c.cardname = r.p("name");
			c.cardphone = r.p("mobile");
			c.carddizhi = r.p("dizhi");
			Server.log("[cards] " + c.name + " " + c.cardnumber + " for user " + u.uid + ", " + jg + " yuan, unpaid");
			return Server.ok("cardnum", c.cardnumber);
		});

		// GET cnumber (always empty): the user's cards (flag 3), nested as cards.cards.
		s.route("/app/cards/gusercards", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.UserCard c : r.user().cards) {
				if (!usable(s, c)) {
					continue;
				}
				Map<String, Object> xmlist = Server.obj();
				for (String fc : c.ztc.keySet()) {
					xmlist.put(fc, Server.obj("name", s.item(fc).name, "tc", String.valueOf(c.tc.get(fc)), "ztc", String.valueOf(c.ztc.get(fc))));
				}
				list.add(Server.obj("name", c.name, "cardtype", c.cardtype, "cardnumber", c.cardnumber, "cardphone", c.cardphone,
						"cardname", c.cardname, "carddizhi", c.carddizhi, "cardjg", c.cardjg, "xmlist", xmlist.isEmpty() ? new ArrayList<Object>() : xmlist));
			}
			return Server.ok("cards", Server.obj("cards", list));
		});
	}

	/** The units chosen in a Base64 "fc n+fc n" selection (a trailing "+" allowed); 601 unless every
	 * item is known and the units come to three or more. */
	static Map<String, Integer> selection(Server s, String selxm) {
		Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		int units = 0;
		try {
			for (String part : new String(Base64.getDecoder().decode(selxm), StandardCharsets.UTF_8).split("\\+")) {
				String[] kv = part.trim().split(" ");
				int n = Integer.parseInt(kv[1]);
				if (s.item(kv[0]) == null || n < 1) {
					throw Server.fail("601");
				}
				items.merge(kv[0], n, Integer::sum);
				units += n;
			}
		} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
			throw Server.fail("601");
		}
		if (units < 3) {
			throw Server.fail("601");
		}
		return items;
	}
}
