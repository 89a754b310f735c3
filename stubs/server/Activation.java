/*
 * Stand-in for the card-activation part of the app's server (see Server.java): the pre-issued
 * service cards (precard lines of catalog.txt: number, password, card product) and their
 * activation, which makes the card the user's own (it then shows under My cards).
 */

public class Activation {

	public static void register(Server s) {
		// POST mark=card|info, number, pass (flag 16). mark=card checks the card and answers its
		// type; mark=info also takes the owner's name, mobile, city (district id) and dizhi, and
		// activates the card for the session's user.
		s.route("/app/cards/active", r -> {
			Server.User u = r.user();
			String[] card = null;
			for (String[] f : s.rows("precard")) {
				if (f[1].equals(r.p("number"))) {
					card = f;
				}
			}
			if (card == null) {
				throw Server.fail("502");
			}
			if (!card[2].equals(r.p("pass"))) {
				throw Server.fail("503");
			}
			if (active(s, card[1])) {
				throw Server.fail("504");
			}
			Server.Card product = s.card(card[3]);
			if (r.p("mark").equals("card")) {
				return Server.ok("card", Server.obj("type", product.name));
			}
			if (!r.p("mark").equals("info") || r.p("name").isEmpty() || !r.p("mobile").matches(Accounts.PHONE)
					|| !r.p("city").matches("\\d+") || r.p("dizhi").isEmpty()) {
				throw Server.fail("601");
			}
			Server.UserCard c = Cards.issue(u, product, product.items, product.jg);
			c.cardnumber = card[1];
			c.pass = card[2];
			c.cardname = r.p("name");
			c.cardphone = r.p("mobile");
			c.carddizhi = r.p("dizhi");
			c.active = true;
			Server.log("[card] " + c.cardnumber + " activated by user " + u.uid + ", district " + r.p("city"));
			return Server.ok("card", Server.obj("type", product.name, "cardnumber", c.cardnumber));
		});
	}

	/** Whether some user has already activated the card with this number. */
	static boolean active(Server s, String number) {
		for (Server.User u : s.users.values()) {
			for (Server.UserCard c : u.cards) {
				if (c.active && c.cardnumber.equals(number)) {
					return true;
				}
			}
		}
		return false;
	}
}
