/*
 * Stand-in for the service-card part of the app's server (see Server.java): the cards a user
 * holds, with the units left on each item; a bought card counts once the billing stand-in has
 * it paid.
 */

import java.util.ArrayList;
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

	public static void register(Server s) {
		// GET cnumber (always empty): the user's cards (flag 3), nested as cards.cards.
		s.route("/app/cards/gusercards", r -> {
			List<Object> list = new ArrayList<Object>();
			for (Server.UserCard c : r.user().cards) {
				// a bought card counts once it is paid; a pre-issued one once it is activated
				if (!c.active && !s.paid.contains(c.cardnumber)) {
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
}
