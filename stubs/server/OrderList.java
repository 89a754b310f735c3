/*
 * Stand-in for the order list and reviews of the app's server (see Server.java): the user's
 * orders (User.orders, made by the booking endpoints) listed by state a page at a time, and the
 * reviews (点评) on orders a technician has come to.
 *
 * It also stands in for the dispatch back office, the technicians' side of the service, which
 * has no app here: a test's own call GET /stub/dispatch?order=<order id>&sts=61|64 moves an
 * order along, 61 sending a technician (派单) and 64 marking it finished now (完成).
 */

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OrderList {

	/** The stsid codes the client reads (XlistAdapter, CleanGoActivity); any other counts as done. */
	static final List<String> WAITING = Arrays.asList("57", "58", "59", "60", "62");
	static final List<String> DISPATCHED = Arrays.asList("61", "79");
	static final List<String> CANCELLED = Arrays.asList("63", "65");

	static int nextTech;

	public static void register(Server s) {
		// GET sts=inprogress|complete, order (empty), mark (page from 1), nums (a page) (flag 21):
		// in progress = waiting or dispatched, complete = done or cancelled; newest first.
		s.route("/app/orders/getorders", r -> {
			Server.User u = r.user();
			boolean inprogress = r.p("sts").equals("inprogress");
			if (!inprogress && !r.p("sts").equals("complete") || !r.p("mark").matches("[1-9][0-9]{0,5}")
					|| !r.p("nums").matches("[1-9][0-9]{0,3}")) {
				throw Server.fail("601");
			}
			List<Server.Order> found = new ArrayList<Server.Order>();
			for (Server.Order o : u.orders) {
				if (inprogress == (WAITING.contains(o.stsid) || DISPATCHED.contains(o.stsid))) {
					found.add(0, o);
				}
			}
			int nums = Integer.parseInt(r.p("nums"));
			int from = (Integer.parseInt(r.p("mark")) - 1) * nums;
			List<Object> list = new ArrayList<Object>();
			for (int i = from; i < found.size() && i < from + nums; i++) {
				list.add(json(s, found.get(i)));
			}
			return Server.ok("orders", list);
		});

		// POST mark=dianping (attitude, service 20..100; zhifu, dianbu, jiance, zangshui, weixiaobu,
		// shouce 1|0; dianping) | mark=zhuijia (dianping), orderid (flag 17): a first review, or a
		// follow-up on a reviewed order, on a dispatched or finished one.
		s.route("/app/orders/dianping", r -> {
			Server.Order o = find(r.user().orders, r.p("orderid"));
			if (o == null) {
				throw Server.fail("502");
			}
			if (WAITING.contains(o.stsid) || CANCELLED.contains(o.stsid)) {
				throw Server.fail("601");
			}
			if (r.p("mark").equals("dianping")) {
				String checks = "";
				for (String c : new String[] { "zhifu", "dianbu", "jiance", "zangshui", "weixiaobu", "shouce" }) {
					if (!r.p(c).matches("[01]")) {
						throw Server.fail("601");
					}
					checks += r.p(c);
				}
				if (!o.reviews.isEmpty() || !r.p("attitude").matches("20|40|60|80|100") || !r.p("service").matches("20|40|60|80|100")) {
					throw Server.fail("601");
				}
				Server.log("[review] order " + o.orderid + " attitude " + r.p("attitude") + " service " + r.p("service") + " checks " + checks);
			} else if (!r.p("mark").equals("zhuijia") || o.reviews.isEmpty() || r.p("dianping").isEmpty()) {
				throw Server.fail("601");
			}
			o.reviews.add(new String[] { String.valueOf(System.currentTimeMillis() / 1000), r.p("dianping") });
			return Server.ok();
		});

		// The dispatch back office (see the top comment): order, sts 61 (dispatched) or 64 (finished).
		List<String[]> techs = s.rows("tech");
		s.route("/stub/dispatch", r -> {
			r.type = "text/plain; charset=utf-8";
			Server.Order o = null;
			for (Server.User u : s.users.values()) {
				o = o != null ? o : find(u.orders, r.p("order"));
			}
			if (o == null || !r.p("sts").matches("61|64")) {
				throw Server.fail("601");
			}
			if (o.vename.isEmpty()) {
				String[] t = techs.get(nextTech++ % techs.size());
				o.venumber = t[1];
				o.vename = t[2];
			}
			o.stsid = r.p("sts");
			if (o.stsid.equals("64")) {
				o.changest = System.currentTimeMillis() / 1000;
			}
			Server.log("[dispatch] order " + o.orderid + " sts " + o.stsid + " technician " + o.venumber + " " + o.vename);
			return "order " + o.orderid + " sts " + o.stsid;
		});
	}

	static Server.Order find(List<Server.Order> orders, String orderid) {
		for (Server.Order o : orders) {
			if (o.orderid.equals(orderid)) {
				return o;
			}
		}
		return null;
	}

	/** An order as UidParser.getOrder reads it (every key present, dates as epoch seconds). */
	static Map<String, Object> json(Server s, Server.Order o) {
		List<Object> xmlist = new ArrayList<Object>();
		String title = "";
		for (Map.Entry<String, Integer> e : o.items.entrySet()) {
			String name = s.item(e.getKey()).name;
			xmlist.add(Server.obj("name", name, "tc", String.valueOf(e.getValue())));
			title += (title.isEmpty() ? "" : " ") + name;
		}
		List<Object> codes = new ArrayList<Object>();
		for (Server.Coupon c : o.coupons) {
			codes.add(Arrays.asList(c.code, c.jine));
		}
		Object dianping = "no";
		if (!o.reviews.isEmpty()) {
			List<Object> list = new ArrayList<Object>();
			for (String[] d : o.reviews) {
				list.add(Server.obj("date", d[0], "body", d[1]));
			}
			dianping = Server.obj("list", list);
		}
		String sts = WAITING.contains(o.stsid) ? "等待派单" : DISPATCHED.contains(o.stsid) ? "已派单"
				: CANCELLED.contains(o.stsid) ? "已取消" : "已完成";
		return Server.obj("title", title, "orderdate", String.valueOf(o.orderdate), "date", String.valueOf(o.date),
				"sts", sts, "dianping", dianping, "orderid", o.orderid, "payfangshi", o.payfangshi, "vename", o.vename,
				"paysts", s.paid.contains(o.orderid) ? "yfk" : o.paysts, "changest", String.valueOf(o.changest),
				"stsid", o.stsid, "name", o.name, "mobile", o.mobile, "dizhi", o.dizhi, "yuyue", o.yuyue,
				"jiage", String.valueOf(o.jiage), "venumber", o.venumber, "xmlist", xmlist,
				"coupon", Server.obj("code", codes));
	}
}
