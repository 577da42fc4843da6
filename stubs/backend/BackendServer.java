/*
 * Serves the app's requests from one in-memory state that start loads once from the seed; handle
 * runs each request under the class lock, so the actions read and change the shared users,
 * coupons, codes and portraits one at a time, and nothing is written back, so new users, bound
 * phones, portraits and moved coupons last only while the process runs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stands in for the app's backend server (the code names it at http://203.0.113.10:9080/phone/).
 * A small working replacement on 127.0.0.1 with the JDK's HTTP server: every request that
 * utils.HttpUtils makes is answered from an in-memory state, seeded at start from
 * /backend/seed.json on the class path, in the JSON shapes that utils.JsonParser reads
 * ({"code":"0",...} on success, negative codes otherwise, "-99" with "error" for unknown requests).
 * Requests: form POST (or GET query) to /phone/&lt;group&gt;/&lt;name&gt;.aspx, UTF-8.
 */
public class BackendServer {

	/** 用户二维码的DES密钥, 与客户端相同 */
	static final String DES_KEY = "changeme";
	static final int PAGE_SIZE = 10;

	static class StoreRec {
		String storeid, city, category, isrecommend, storename, storeaddress, storelogo,
				storesurroundings, storeintro, perconsume, storepho, storelong, storelatitude,
				storeopening, storelabel, prosperous, storefeature, complainpho, busid;
	}

	static class ProofRec {
		String proofid, storeid, proofname, introduction, goodsdiscount, proofprompt, prooftime,
				proofcontent, proofnumber, proofimgurl;
	}

	/** 用户拥有的一张券: state 1 未使用, 2 已使用, 3 已过期 */
	static class Owned {
		String coupno, proofid;
		int state;
	}

	static class UserRec {
		String userid, username, password, phone;
		int vipuser;
		List<Owned> coupons = new ArrayList<>();
	}

	static class PushRec {
		String id, title, type, url;
	}

	static class Seed {
		Map<String, String> categories;
		List<StoreRec> stores;
		List<ProofRec> proofs;
		List<UserRec> users;
		List<PushRec> pushinfo;
		Map<String, String> pages;
	}

	interface Action {
		Map<String, Object> run(Map<String, String> p) throws Exception;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Action> ACTIONS = new HashMap<>();
	private static final Random RANDOM = new Random();
	private static boolean started;
	private static int port;
	private static Seed db;
	/** 头像: 用户id -> PNG字节 */
	private static final Map<String, byte[]> portraits = new HashMap<>();
	/** 手机号 -> 发给它的验证码 */
	private static final Map<String, String> smsCodes = new HashMap<>();
	private static final List<Map<String, Object>> feedbacks = new ArrayList<>();

	static {
		ACTIONS.put("user/login.aspx", BackendServer::login);
		ACTIONS.put("user/register.aspx", BackendServer::register);
		ACTIONS.put("user/password.aspx", BackendServer::password);
		ACTIONS.put("user/validatecode.aspx", BackendServer::validateCode);
		ACTIONS.put("user/bindphone.aspx", BackendServer::bindPhone);
		ACTIONS.put("user/feedback.aspx", BackendServer::feedback);
		ACTIONS.put("user/detail.aspx", BackendServer::userDetail);
		ACTIONS.put("store/recommend.aspx", BackendServer::recommend);
		ACTIONS.put("store/nearby.aspx", BackendServer::nearby);
		ACTIONS.put("store/search.aspx", BackendServer::search);
		ACTIONS.put("store/detail.aspx", BackendServer::storeDetail);
		ACTIONS.put("proof/detail.aspx", BackendServer::proofDetail);
		ACTIONS.put("proof/mine.aspx", BackendServer::proofMine);
		ACTIONS.put("proof/delete.aspx", BackendServer::proofDelete);
		ACTIONS.put("proof/present.aspx", BackendServer::proofPresent);
		ACTIONS.put("push/list.aspx", BackendServer::pushList);
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		new CountDownLatch(1).await();
	}

	/**
	 * Starts once per class loader. A port held by another instance (e.g. another class loader's)
	 * is left to it.
	 */
	public static synchronized void start(final int p) {
		if (started) {
			return;
		}
		started = true;
		port = p;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
			db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
		} catch (IOException e) {
			throw new IllegalStateException("seed", e);
		}
		// Created on a daemon thread: the server's dispatcher thread inherits that, so a test JVM
		// can end while it runs. main keeps the process alive itself.
		Thread t = new Thread(() -> {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
				server.createContext("/", BackendServer::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread w = new Thread(r, "backend-worker");
					w.setDaemon(true);
					return w;
				}));
				server.start();
				System.out.println("Backend stand-in on http://127.0.0.1:" + p + "/phone/");
			} catch (BindException e) {
				System.out.println("Backend port " + p + " already in use, leaving it to that server");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "backend-start");
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The validation code last sent to this phone, or null. Kept in the system properties so that
	 * a caller in another class loader than the running server's still sees it.
	 */
	public static String lastSms(String phone) {
		return System.getProperty("bestlife.backend.sms." + phone);
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (!path.startsWith("/phone/")) {
				sendJson(ex, error("unknown request: " + path));
				return;
			}
			path = path.substring("/phone/".length());
			synchronized (BackendServer.class) {
				if (path.equals("user/upload.aspx")) {
					sendJson(ex, upload(body));
				} else if (path.startsWith("user/img/")) {
					byte[] img = portraits.get(path.substring("user/img/".length()).replace(".png", ""));
					send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
				} else if (path.startsWith("page/") && db.pages.containsKey(path.substring(5))) {
					send(ex, 200, "text/html; charset=utf-8",
							db.pages.get(path.substring(5)).getBytes(StandardCharsets.UTF_8));
				} else {
					Action action = ACTIONS.get(path);
					Map<String, Object> answer;
					if (action == null) {
						answer = error("unknown request: " + path);
					} else {
						Map<String, String> params = new HashMap<>();
						parseForm(ex.getRequestURI().getRawQuery(), params);
						parseForm(new String(body, StandardCharsets.UTF_8), params);
						try {
							answer = action.run(params);
						} catch (Exception e) {
							answer = error(String.valueOf(e));
						}
					}
					sendJson(ex, answer);
				}
			}
		} finally {
			ex.close();
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange ex, Map<String, Object> answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	// ---------------------------------------------------------------- answers

	private static Map<String, Object> code(String code) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		return m;
	}

	private static Map<String, Object> error(String text) {
		Map<String, Object> m = code("-99");
		m.put("error", text);
		return m;
	}

	private static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static int intArg(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(arg(p, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** One page (10 rows, pages from 1) of the list under key, with the page count in "pages". */
	private static Map<String, Object> page(String key, List<?> all, int page) {
		Map<String, Object> m = code("0");
		int from = Math.max(0, (page - 1) * PAGE_SIZE);
		m.put(key, from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
		m.put("pages", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		return m;
	}

	private static UserRec userById(String id) {
		for (UserRec u : db.users) {
			if (u.userid.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private static UserRec userByName(String name) {
		for (UserRec u : db.users) {
			if (u.username.equals(name)) {
				return u;
			}
		}
		return null;
	}

	private static UserRec userByPhone(String phone) {
		for (UserRec u : db.users) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	private static StoreRec store(String id) {
		for (StoreRec s : db.stores) {
			if (s.storeid.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static ProofRec proof(String id) {
		for (ProofRec pr : db.proofs) {
			if (pr.proofid.equals(id)) {
				return pr;
			}
		}
		return null;
	}

	private static Owned owned(UserRec u, String proofid) {
		for (Owned o : u.coupons) {
			if (o.proofid.equals(proofid)) {
				return o;
			}
		}
		return null;
	}

	/** ProofRecommend: the coupon summary in store lists and store details */
	private static List<Map<String, Object>> proofSummaries(String storeid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (ProofRec pr : db.proofs) {
			if (pr.storeid.equals(storeid)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("proofid", pr.proofid);
				m.put("proofname", pr.proofname);
				m.put("introduction", pr.introduction);
				m.put("goodsdiscount", pr.goodsdiscount);
				list.add(m);
			}
		}
		return list;
	}

	/** StoreNearby: a row of the store lists */
	private static Map<String, Object> storeRow(StoreRec s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("storeid", s.storeid);
		m.put("storename", s.storename);
		m.put("storeaddress", s.storeaddress);
		m.put("storelogo", s.storelogo);
		m.put("isrecommend", s.isrecommend);
		m.put("proofs", proofSummaries(s.storeid));
		return m;
	}

	interface StoreFilter {
		boolean keep(StoreRec s);
	}

	private static Map<String, Object> storeList(Map<String, String> p, StoreFilter filter) {
		String city = arg(p, "city");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (StoreRec s : db.stores) {
			if (s.city.equals(city) && filter.keep(s)) {
				rows.add(storeRow(s));
			}
		}
		return page("stores", rows, intArg(p, "page", 1));
	}

	// ---------------------------------------------------------------- users

	private static Map<String, Object> login(Map<String, String> p) {
		UserRec u = userByName(arg(p, "name"));
		if (u == null) {
			return code("-3");
		}
		if (!u.password.equals(p.get("pass"))) {
			return code("-2");
		}
		int used = 0;
		for (Owned o : u.coupons) {
			if (o.state == 2) {
				used++;
			}
		}
		Map<String, Object> m = code("0");
		m.put("userid", u.userid);
		m.put("userphone", u.phone);
		m.put("usenumber", String.valueOf(used));
		m.put("vipuser", u.vipuser);
		m.put("userimg", portraits.containsKey(u.userid) ? "user/img/" + u.userid + ".png" : "");
		return m;
	}

	private static Map<String, Object> register(Map<String, String> p) {
		String name = arg(p, "name");
		String pass = p.get("pass");
		if (name.isEmpty() || pass == null || pass.isEmpty()) {
			return code("-1");
		}
		if (userByName(name) != null) {
			return code("-3");
		}
		int max = 1000;
		for (UserRec u : db.users) {
			max = Math.max(max, Integer.parseInt(u.userid));
		}
		UserRec u = new UserRec();
		u.userid = String.valueOf(max + 1);
		u.username = name;
		u.password = pass;
		u.phone = "";
		db.users.add(u);
		Map<String, Object> m = code("0");
		m.put("userid", u.userid);
		return m;
	}

	private static Map<String, Object> password(Map<String, String> p) {
		UserRec u = userById(arg(p, "userid"));
		if (u == null) {
			return code("-3");
		}
		if (!u.password.equals(p.get("oldpass"))) {
			return code("-2");
		}
		String pass = p.get("newpass");
		if (pass == null || pass.isEmpty()) {
			return code("-1");
		}
		u.password = pass;
		return code("0");
	}

	/** 发送验证码: 0 sent, -4 the phone is bound to another user, -3 no such user, -1 bad phone */
	private static Map<String, Object> validateCode(Map<String, String> p) {
		UserRec u = userById(arg(p, "userid"));
		String phone = arg(p, "phone");
		if (u == null) {
			return code("-3");
		}
		if (!phone.matches("1\\d{10}")) {
			return code("-1");
		}
		UserRec owner = userByPhone(phone);
		if (owner != null && owner != u) {
			return code("-4");
		}
		// No text message is sent: the six-digit code is only printed and put in a system
		// property, so a caller gets it through lastSms.
		String sms = String.format("%06d", RANDOM.nextInt(1000000));
		smsCodes.put(phone, sms);
		System.setProperty("bestlife.backend.sms." + phone, sms);
		System.out.println("SMS to " + phone + ": " + sms);
		return code("0");
	}

	/** 绑定手机: 0 bound, -5 wrong code, -4 bound to another user, -3 no such user */
	private static Map<String, Object> bindPhone(Map<String, String> p) {
		UserRec u = userById(arg(p, "userid"));
		String phone = arg(p, "phone");
		if (u == null) {
			return code("-3");
		}
		UserRec owner = userByPhone(phone);
		if (owner != null && owner != u) {
			return code("-4");
		}
		String sms = smsCodes.get(phone);
		if (sms == null || !sms.equals(arg(p, "code"))) {
			return code("-5");
		}
		smsCodes.remove(phone);
		u.phone = phone;
		return code("0");
	}

	private static Map<String, Object> feedback(Map<String, String> p) {
		if (arg(p, "text").isEmpty()) {
			return code("-1");
		}
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("userid", arg(p, "userid"));
		f.put("name", arg(p, "name"));
		f.put("phone", arg(p, "phone"));
		f.put("text", arg(p, "text"));
		feedbacks.add(f);
		System.out.println("Feedback " + GSON.toJson(f));
		return code("0");
	}

	/** 扫码: code is Base64 of the DES/ECB/PKCS5 encrypted user id */
	private static Map<String, Object> userDetail(Map<String, String> p) {
		if (!"UI".equals(arg(p, "type"))) {
			return code("-1");
		}
		String id;
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
			id = new String(cipher.doFinal(Base64.getMimeDecoder().decode(arg(p, "code"))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			return error("bad user code");
		}
		UserRec u = userById(id);
		if (u == null) {
			return code("-3");
		}
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("userid", u.userid);
		user.put("username", u.username);
		Map<String, Object> m = code("0");
		m.put("users", user);
		return m;
	}

	/**
	 * Body as BestLifeTool.submit writes it: the name length in 4 bytes, lowest byte first
	 * (BestLifeTool.intToBytes), the name ("&lt;userid&gt;.png"), then the raw file.
	 */
	private static Map<String, Object> upload(byte[] body) {
		if (body.length < 4) {
			return code("-1");
		}
		int len = (body[0] & 0xff) | (body[1] & 0xff) << 8 | (body[2] & 0xff) << 16 | (body[3] & 0xff) << 24;
		if (len <= 0 || 4 + len > body.length) {
			return code("-1");
		}
		String name = new String(body, 4, len, StandardCharsets.UTF_8);
		String id = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
		if (userById(id) == null) {
			return code("-3");
		}
		byte[] img = new byte[body.length - 4 - len];
		System.arraycopy(body, 4 + len, img, 0, img.length);
		portraits.put(id, img);
		System.out.println("Portrait of " + id + ": " + img.length + " bytes");
		Map<String, Object> m = code("0");
		m.put("userimg", "user/img/" + id + ".png");
		return m;
	}

	// ---------------------------------------------------------------- stores

	private static Map<String, Object> recommend(Map<String, String> p) {
		return storeList(p, s -> "1".equals(s.isrecommend));
	}

	/** category 0 (or none) = all categories of the city */
	private static Map<String, Object> nearby(Map<String, String> p) {
		final String cat = arg(p, "category");
		return storeList(p, s -> cat.isEmpty() || cat.equals("0") || cat.equals(s.category));
	}

	private static Map<String, Object> search(Map<String, String> p) {
		final String key = arg(p, "key");
		if (key.isEmpty()) {
			return code("-1");
		}
		return storeList(p, s -> s.storename.contains(key));
	}

	private static Map<String, Object> storeDetail(Map<String, String> p) {
		StoreRec s = store(arg(p, "storeid"));
		if (s == null) {
			return code("-1");
		}
		// Store: every stored field but the list keys (city, category, isrecommend), and the coupons
		Map<String, Object> st = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(s).getAsJsonObject().entrySet()) {
			if (!e.getKey().matches("city|category|isrecommend")) {
				st.put(e.getKey(), e.getValue().getAsString());
			}
		}
		st.put("proofs", proofSummaries(s.storeid));
		Map<String, Object> m = code("0");
		m.put("store", st);
		return m;
	}

	// ---------------------------------------------------------------- coupons

	/** Proof: the coupon's details, a single object under "proofs" */
	private static Map<String, Object> proofDetail(Map<String, String> p) {
		ProofRec pr = proof(arg(p, "proofid"));
		if (pr == null) {
			return code("-6");
		}
		StoreRec s = store(pr.storeid);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("proofid", pr.proofid);
		d.put("poofname", pr.proofname);
		d.put("prooftype", db.categories.get(s.category));
		d.put("proofdiscount", pr.goodsdiscount);
		d.put("proofprompt", pr.proofprompt);
		d.put("prooftime", pr.prooftime);
		d.put("proofcontent", pr.proofcontent);
		d.put("proofnumber", pr.proofnumber);
		d.put("storelogo", s.storelogo);
		Map<String, Object> m = code("0");
		m.put("proofs", d);
		return m;
	}

	/** ProofMine list: the user's coupons of one state (type), by page */
	private static Map<String, Object> proofMine(Map<String, String> p) {
		UserRec u = userById(arg(p, "userid"));
		if (u == null) {
			return code("-3");
		}
		int state = intArg(p, "type", 1);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Owned o : u.coupons) {
			ProofRec pr = proof(o.proofid);
			if (o.state != state || pr == null) {
				continue;
			}
			StoreRec s = store(pr.storeid);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("proofid", pr.proofid);
			m.put("proofname", pr.proofname);
			m.put("prooftime", pr.prooftime);
			m.put("proofimgurl", pr.proofimgurl);
			m.put("proofuse", s.storename);
			m.put("introduction", pr.introduction);
			m.put("coupno", o.coupno);
			m.put("storelogo", s.storelogo);
			rows.add(m);
		}
		return page("proofs", rows, intArg(p, "page", 1));
	}

	private static Map<String, Object> proofDelete(Map<String, String> p) {
		UserRec u = userById(arg(p, "userid"));
		if (u == null) {
			return code("-3");
		}
		Owned o = owned(u, arg(p, "proofid"));
		if (o == null) {
			return code("-1");
		}
		u.coupons.remove(o);
		return code("0");
	}

	/** 赠送: moves the user's coupon to ruserid; -3 no such receiver, -1 not owned */
	private static Map<String, Object> proofPresent(Map<String, String> p) {
		UserRec from = userById(arg(p, "userid"));
		UserRec to = userById(arg(p, "ruserid"));
		if (to == null) {
			return code("-3");
		}
		Owned o = from == null ? null : owned(from, arg(p, "proofid"));
		if (o == null || from == to) {
			return code("-1");
		}
		from.coupons.remove(o);
		to.coupons.add(o);
		return code("0");
	}

	// ---------------------------------------------------------------- push

	/** Page urls in the seed are relative to this server ("page/..."); coupon messages carry a proof id. */
	private static Map<String, Object> pushList(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (PushRec r : db.pushinfo) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", r.id);
			m.put("title", r.title);
			m.put("type", r.type);
			m.put("url", r.url.startsWith("page/") ? "http://127.0.0.1:" + port + "/phone/" + r.url : r.url);
			list.add(m);
		}
		Map<String, Object> m = code("0");
		m.put("pushinfo", list);
		return m;
	}
}
