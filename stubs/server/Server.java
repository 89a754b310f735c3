/*
 * Stand-in for the app's server. The app calls one back end under eleven host names
 * (www.service.example, www.appservice.example, www.repairhub.example, ...: see hosts); that
 * server cannot be had, so this small JDK-only replacement answers them all on this machine,
 * on port 80 (http) and 443 (https, which the app uses for passwords, card passwords, bookings
 * and payments).
 *
 * It keeps everything in memory: users, sessions (one cookie, Domain=.example, so every host
 * name gets it), SMS codes, coupons, paid numbers; the catalogue (banners, clean items, cards)
 * comes from catalog.txt. Answers are the JSON that json/UidParser reads: a success carries
 * "status":"ok", a failure is {"status":"fail","errcode":"NNN"} and never contains "ok".
 *
 * It also stands in for three outside services:
 *   SMS gateway: a code "sent" is written to the log and readable at GET /stub/sms?mobile=<phone>
 *   billing:     GET /stub/pay?number=<card number or order id> marks that number paid
 *   mail:        a message "sent" is written to the log
 *
 * Endpoint groups live in their own files, each with a static register(Server s) that main
 * calls in one line (see Accounts.java).
 *
 * Start: java -cp target/server Server [catalog.txt] [server.jks] [address]   (or: bash test.sh --server-only)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {

	public static void main(String[] args) throws Exception {
		Server s = new Server(args.length > 0 ? args[0] : "stubs/server/catalog.txt");
		// One line per endpoint group.
		Accounts.register(s);
		Contacts.register(s);
		Cards.register(s);
		Activation.register(s);
		Settings.register(s);
		Orders.register(s);
		OrderList.register(s);
		s.start(args.length > 2 ? args[2] : "127.0.0.1", 80, 443, args.length > 1 ? args[1] : "target/server/server.jks");
	}

	/* ---------------- routing ---------------- */

	/** Answers one call: a String (JSON unless r.type says otherwise) or a byte[]. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A failure answer: {"status":"fail","errcode":code}. Throw it from a handler. */
	public static class Fail extends RuntimeException {
		public final String code;

		public Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	public static Fail fail(String code) {
		return new Fail(code);
	}

	/** One request: its query and form parameters, and the session. */
	public class Req {
		public final String method, host, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public String type = "application/json; charset=utf-8";
		final HttpExchange ex;
		final String sid;

		Req(HttpExchange ex) throws IOException {
			this.ex = ex;
			method = ex.getRequestMethod();
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			path = ex.getRequestURI().getPath();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			String found = null;
			for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
				for (String c : header.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(COOKIE)) {
						found = kv[1];
					}
				}
			}
			sid = found;
		}

		/** The parameter's value, "" when absent. */
		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The session's user, or null. */
		public User userOrNull() {
			String uid = sid == null ? null : sessions.get(sid);
			return uid == null ? null : users.get(uid);
		}

		/** The session's user; without a known session the call fails with 501. */
		public User user() {
			User u = userOrNull();
			if (u == null) {
				throw fail("501");
			}
			return u;
		}

		/** Starts a session for u and sets its cookie on this answer. */
		public void login(User u) {
			byte[] b = new byte[16];
			random.nextBytes(b);
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x));
			}
			sessions.put(sb.toString(), u.uid);
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sb + "; Domain=.example; Path=/");
		}
	}

	public static final String COOKIE = "EASID";

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Path → "https" or "http": how its last call came in (GET /stub/scheme). */
	final Map<String, String> schemes = new HashMap<String, String>();

	/** Adds path → handler; a path is matched exactly, whatever the host. */
	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	static void parse(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	synchronized void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Object body;
		Req r = null;
		try {
			r = new Req(ex);
			schemes.put(r.path, ex instanceof HttpsExchange ? "https" : "http");
			Handler h = routes.get(r.path);
			if (h == null) {
				status = 404;
				body = failJson("404");
			} else {
				body = h.handle(r);
			}
		} catch (Fail f) {
			body = failJson(f.code);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			body = failJson("900");
		}
		byte[] out = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
		String type = r == null ? "application/json; charset=utf-8" : r.type;
		log(ex.getRequestMethod() + " " + (r == null ? "" : r.host + r.path + " " + r.params) + " -> " + status + " "
				+ (body instanceof byte[] ? out.length + " bytes" : cut(String.valueOf(body))));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static String cut(String s) {
		return s.length() > 300 ? s.substring(0, 300) + "..." : s;
	}

	public static synchronized void log(String s) {
		System.out.println(s);
		System.out.flush();
	}

	void start(String address, int http, int https, String keystore) throws Exception {
		HttpServer plain = HttpServer.create(new InetSocketAddress(address, http), 50);
		plain.createContext("/", this::serve);
		plain.setExecutor(Executors.newCachedThreadPool());
		plain.start();

		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance(new File(keystore), pass);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer secure = HttpsServer.create(new InetSocketAddress(address, https), 50);
		secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
		secure.createContext("/", this::serve);
		secure.setExecutor(Executors.newCachedThreadPool());
		secure.start();
		log("server stand-in listening on " + address + ":" + http + " and :" + https + " (" + routes.size() + " routes)");
	}

	/* ---------------- JSON writer ---------------- */

	/** A JSON object with the given keys and values, in order. */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}

	/** {"status":"ok", kv...} as text. */
	public static String ok(Object... kv) {
		Map<String, Object> m = obj("status", "ok");
		m.putAll(obj(kv));
		return json(m);
	}

	static String failJson(String code) {
		return json(obj("status", "fail", "errcode", code));
	}

	/** Maps, collections, strings, numbers, booleans and null as JSON text. */
	public static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		write(v, sb);
		return sb.toString();
	}

	static void write(Object v, StringBuilder sb) {
		if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				sb.append(sep);
				write(o, sb);
				sep = ",";
			}
			sb.append(']');
		} else if (v instanceof Number || v instanceof Boolean || v == null) {
			sb.append(v);
		} else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	/* ---------------- catalogue (catalog.txt) ---------------- */

	/** A clean item: fieldcode, name, jg (price a unit), yh (free-choice price a unit), des. */
	public static class Item {
		public String fieldcode, name, jg, yh, des;
	}

	/** A card product: maccode, name, jg, yh, and its items: fieldcode → units (tc). */
	public static class Card {
		public String maccode, name, jg, yh;
		public final Map<String, Integer> items = new LinkedHashMap<String, Integer>();
	}

	/** Every line of catalog.txt by its first field, so a new kind of line needs no change here. */
	public final Map<String, List<String[]>> rows = new LinkedHashMap<String, List<String[]>>();
	public final Map<String, List<String>> banners = new LinkedHashMap<String, List<String>>();
	public final List<Item> items = new ArrayList<Item>();
	public final List<Card> cards = new ArrayList<Card>();

	public List<String[]> rows(String kind) {
		return rows.getOrDefault(kind, new ArrayList<String[]>());
	}

	public Item item(String fieldcode) {
		for (Item i : items) {
			if (i.fieldcode.equals(fieldcode)) {
				return i;
			}
		}
		return null;
	}

	public Card card(String maccode) {
		for (Card c : cards) {
			if (c.maccode.equals(maccode)) {
				return c;
			}
		}
		return null;
	}

	Server(String catalog) throws IOException {
		System.setProperty("java.awt.headless", "true");
		for (String line : Files.readAllLines(Paths.get(catalog), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = f[i].trim();
			}
			rows.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
		}
		for (String[] f : rows("banner")) {
			// banner|group|url|colour: the image is a solid placeholder served at the URL's path
			banners.computeIfAbsent(f[1], k -> new ArrayList<String>()).add(f[2]);
			byte[] png = png(new Color(Integer.parseInt(f[3], 16)));
			route(URI.create(f[2]).getPath(), r -> {
				r.type = "image/png";
				return png;
			});
		}
		for (String[] f : rows("item")) {
			Item i = new Item();
			i.fieldcode = f[1];
			i.name = f[2];
			i.jg = f[3];
			i.yh = f[4];
			i.des = f[5];
			items.add(i);
		}
		for (String[] f : rows("card")) {
			Card c = new Card();
			c.maccode = f[1];
			c.name = f[2];
			c.jg = f[3];
			c.yh = f[4];
			for (String unit : f[5].split("\\s+")) {
				if (!unit.isEmpty()) {
					String[] kv = unit.split(":");
					c.items.put(kv[0], Integer.parseInt(kv[1]));
				}
			}
			cards.add(c);
		}
		route("/app/banner", r -> bannerList("home"));
		route("/app/gjkbanner", r -> bannerList("gjk"));
		route("/stub/sms", r -> {
			r.type = "text/plain; charset=utf-8";
			String code = sms.get(r.p("mobile"));
			return code == null ? "" : code;
		});
		// GET pay=card&cardnum= | pay=order&order=, jine, paytype, jiesuan (flag 17): the billing
		// stand-in's payment page. It takes no money: the number stays unpaid until /stub/pay.
		route("/app/payment", r -> {
			String number = r.p("pay").equals("card") ? r.p("cardnum") : r.p("order");
			if (!knownNumber(r.user(), number)) {
				throw fail("502");
			}
			log("[billing] payment page for " + number + ", " + r.p("jine") + " yuan");
			return "<html><body><p>status: ok</p><h3>支付 " + number + "</h3><p>应付金额：" + r.p("jine")
					+ " 元</p><p>（支付服务的替身：此页不收款）</p></body></html>";
		});
		// GET path=<path>: "https" or "http", how the last call to that path came in (for tests)
		route("/stub/scheme", r -> {
			r.type = "text/plain; charset=utf-8";
			return String.valueOf(schemes.get(r.p("path")));
		});
		route("/stub/pay", r -> {
			r.type = "text/plain; charset=utf-8";
			paid.add(r.p("number"));
			log("[billing] paid " + r.p("number"));
			return "paid " + r.p("number");
		});
	}

	/** Whether number is one of u's cards or orders. */
	boolean knownNumber(User u, String number) {
		for (UserCard c : u.cards) {
			if (c.cardnumber.equals(number)) {
				return true;
			}
		}
		for (Order o : u.orders) {
			if (o.orderid.equals(number)) {
				return true;
			}
		}
		return false;
	}

	String bannerList(String group) {
		List<Object> list = new ArrayList<Object>();
		for (String url : banners.getOrDefault(group, new ArrayList<String>())) {
			list.add(obj("url", url));
		}
		return ok("banner", list);
	}

	static byte[] png(Color c) throws IOException {
		BufferedImage img = new BufferedImage(500, 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 500, 180);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/* ---------------- users, sessions, coupons ---------------- */

	public static class Coupon {
		public String code, jine;
		public long startdate, enddate; // epoch seconds
		public boolean used;

		/** Not used yet and not expired. */
		public boolean valid() {
			return !used && System.currentTimeMillis() / 1000 < enddate;
		}
	}

	public static class User {
		public String uid, username, password = "", email = "", phone = "", isPhone = "no", invcode;
		public final List<Coupon> coupons = new ArrayList<Coupon>();
		public final List<UserCard> cards = new ArrayList<UserCard>();
		public final List<Order> orders = new ArrayList<Order>();
	}

	/** A service card a user holds (bought, or pre-issued and activated): units left and in all by fieldcode. */
	public static class UserCard {
		public String cardnumber, pass, maccode, cardtype, name, cardjg, cardname = "", cardphone = "", carddizhi = "";
		public boolean active;
		public final Map<String, Integer> tc = new LinkedHashMap<String, Integer>();
		public final Map<String, Integer> ztc = new LinkedHashMap<String, Integer>();
	}

	/** A booking: yuyue "gjk" (with a card) or "pt" (pay per use); stsid is the state code the client reads. */
	public static class Order {
		public String orderid, yuyue, cnumber = "", payfangshi = "yufu", paysts = "wfk", stsid = "57", name, mobile, dizhi, qita = "";
		public String vename = "", venumber = "";
		public long date, orderdate, changest; // epoch seconds
		public int jiage;
		/** fieldcode and units booked, in order. */
		public final Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		public final List<Coupon> coupons = new ArrayList<Coupon>();
		/** Reviews: {date (epoch s), body}. */
		public final List<String[]> reviews = new ArrayList<String[]>();
	}
	int nextOrder = 20001;

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Random random = new SecureRandom();
	int nextUid = 10001, nextCoupon = 1001;

	/** A new account with its own uid and invite code. */
	public User newUser(String username) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.username = username;
		u.invcode = "YQ" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	public User byName(String username) {
		for (User u : users.values()) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	/** The account this phone is bound to, or null. */
	public User byPhone(String phone) {
		for (User u : users.values()) {
			if (!phone.isEmpty() && u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public User byEmail(String email) {
		for (User u : users.values()) {
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	public User byInvite(String invcode) {
		for (User u : users.values()) {
			if (u.invcode.equalsIgnoreCase(invcode)) {
				return u;
			}
		}
		return null;
	}

	/** Gives u a coupon of jine yuan ("10.00") valid from now for the given days. */
	public Coupon giveCoupon(User u, String jine, int days) {
		Coupon c = new Coupon();
		c.code = "QX" + nextCoupon++;
		c.jine = jine;
		c.startdate = System.currentTimeMillis() / 1000;
		c.enddate = c.startdate + days * 86400L;
		u.coupons.add(c);
		log("[coupon] " + c.code + " " + jine + " to user " + u.uid);
		return c;
	}

	/* ---------------- outside services: SMS, mail, billing ---------------- */

	/** Latest code sent to each phone. */
	final Map<String, String> sms = new HashMap<String, String>();

	/** Numbers (card numbers, order ids) the billing stand-in was told are paid. */
	public final Set<String> paid = new HashSet<String>();

	/** "Sends" a six-digit code to the phone: it goes to the log and to GET /stub/sms. */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(mobile, code);
		log("[sms] to " + mobile + ": code " + code);
		return code;
	}

	/** True when code is the one last sent to mobile; a code works once. */
	public boolean checkSms(String mobile, String code) {
		if (!code.isEmpty() && code.equals(sms.get(mobile))) {
			sms.remove(mobile);
			return true;
		}
		return false;
	}

	public void sendMail(String to, String subject, String body) {
		log("[mail] to " + to + " | " + subject + " | " + body);
	}
}
