/*
 * Backend replacement: a small working stand-in for the app's server (…/mobile/api.php?m=<M>&a=<A> and
 * …/service/api.php), which can't be had here. It keeps real state, seeded from stubs/data/seed.json and
 * changed by the calls: users and their session tokens, the catalogue, banners, topics, shops, and each
 * user's balances, records, bindings and messages. Answers follow JsonFactory's contract:
 * {"status":1,"data":{…}} or {"status":0,"msg":"…"}.
 * Plain stand-ins inside it: the third-party sign-in pages (Passport/loginThird), the mailbox page that
 * shows a sent code (Mail/inbox), and the version service More/checkUpgrade, the app's expiry check,
 * which always answers "expired".
 * http on 127.0.0.1:80, https on 127.0.0.1:443 with the certificate that the build makes (target/stub.jks).
 */
package com.dorratec.zuigeili.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

	private static final String SEED = "stubs/data/seed.json";
	private static final int PAGE_SIZE = 10;

	private static HttpServer http;
	private static HttpsServer https;
	private static JsonObject state;
	// token -> [userid, issued millis]
	private static final Map<String, long[]> sessions = new HashMap<>();
	// e-mail -> code; one-time third-party sign-in code -> type
	private static final Map<String, String> emailCodes = new HashMap<>();
	private static final Map<String, String> thirdCodes = new HashMap<>();
	// action -> scheme of its last call
	private static final Map<String, String> schemes = new HashMap<>();
	private static final Random random = new Random();

	/** Starts the replacement once, on fresh seed state. */
	public static synchronized void start() throws Exception {
		reset();
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ReplacementServer::handle);
		http.start();
		String store = System.getProperty("javax.net.ssl.trustStore", "target/stub.jks");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(store)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", ReplacementServer::handle);
		https.start();
	}

	/** Stops it, as when the server can't be reached. */
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	/** Back to the seed state. */
	public static synchronized void reset() throws Exception {
		state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		sessions.clear();
		emailCodes.clear();
		thirdCodes.clear();
		schemes.clear();
	}

	/** Makes every session older, as time passing would. */
	public static synchronized void ageSessions(long seconds) {
		for (long[] session : sessions.values()) {
			session[1] -= seconds * 1000;
		}
	}

	/** The whole state, for a test to change what the server answers. */
	public static synchronized JsonObject state() {
		return state;
	}

	/** The user's record, for a test to read what the calls changed. */
	public static synchronized JsonObject user(int userid) {
		return findUser(u -> u.get("userid").getAsInt() == userid);
	}

	/** "https" or "http": how the action was last called. */
	public static synchronized String scheme(String action) {
		return schemes.get(action);
	}

	/** The code last sent to an address, as the mailbox page shows it. */
	public static synchronized String emailCode(String email) {
		return emailCodes.get(email);
	}

	private static void handle(HttpExchange exchange) {
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				exchange.getRequestBody().transferTo(body);
				params.putAll(parse(body.toString("UTF-8")));
			}
			String action = params.get("m") + "/" + params.get("a");
			Object answer;
			synchronized (ReplacementServer.class) {
				schemes.put(action, exchange instanceof HttpsExchange ? "https" : "http");
				answer = answer(action, params);
			}
			if (answer == null) {
				send(exchange, 404, "text/html", "<html><body>404 Not Found: " + action + "</body></html>");
			} else if (answer instanceof String) {
				send(exchange, 200, "text/html", (String) answer);
			} else {
				send(exchange, 200, "application/json", answer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", "500 " + e);
			} catch (Exception ignored) {
			}
		}
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> params = new HashMap<>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws Exception {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static JsonObject ok(JsonObject data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 1);
		answer.add("data", data);
		return answer;
	}

	private static JsonObject fail(String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", 0);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static int intParam(Map<String, String> params, String name, int otherwise) {
		String value = params.get(name);
		if (value == null || value.isEmpty()) {
			return otherwise;
		}
		return (int) Float.parseFloat(value);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject findUser(Predicate<JsonObject> test) {
		for (JsonElement user : state.getAsJsonArray("users")) {
			if (test.test(user.getAsJsonObject())) {
				return user.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject login(JsonObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, new long[] { user.get("userid").getAsInt(), System.currentTimeMillis() });
		JsonObject data = new JsonObject();
		data.addProperty("userid", user.get("userid").getAsInt());
		data.addProperty("session_token", token);
		data.addProperty("avatar", user.get("avatar").getAsString());
		data.addProperty("username", user.get("username").getAsString());
		return ok(data);
	}

	/** The user that the request's userid and session_token name, or null. */
	private static JsonObject sessionUser(Map<String, String> params) {
		long[] session = sessions.get(params.get("session_token"));
		if (session == null || session[0] != intParam(params, "userid", 0)) {
			return null;
		}
		return user((int) session[0]);
	}

	/** One page of a list, sorted by comparator when one is given. */
	private static JsonArray page(List<JsonObject> items, Comparator<JsonObject> order, int page) {
		if (order != null) {
			items.sort(order);
		}
		JsonArray result = new JsonArray();
		for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < items.size() && i < Math.max(page, 1) * PAGE_SIZE; i++) {
			result.add(items.get(i));
		}
		return result;
	}

	private static List<JsonObject> products(Predicate<JsonObject> test) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement product : state.getAsJsonArray("products")) {
			if (test.test(product.getAsJsonObject())) {
				result.add(product.getAsJsonObject());
			}
		}
		return result;
	}

	private static List<JsonObject> records(JsonObject user, String list, String field, int value) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement record : user.getAsJsonArray(list)) {
			if (field == null || record.getAsJsonObject().get(field).getAsInt() == value) {
				result.add(record.getAsJsonObject());
			}
		}
		return result;
	}

	/** order_type: 0 sales, 1 seller credit, 2 price rising, 3 price falling */
	private static Comparator<JsonObject> order(int orderType) {
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> p.get("now_price").getAsDouble());
		switch (orderType) {
		case 1:
			return Comparator.comparingInt((JsonObject p) -> p.get("credit").getAsInt()).reversed();
		case 2:
			return byPrice;
		case 3:
			return byPrice.reversed();
		default:
			return Comparator.comparingInt((JsonObject p) -> p.get("sales").getAsInt()).reversed();
		}
	}

	private static JsonObject list(String name, JsonArray list) {
		JsonObject data = new JsonObject();
		data.add(name, list);
		return data;
	}

	private static Object answer(String action, Map<String, String> params) {
		int page = intParam(params, "page", 1);
		switch (action) {
		case "Passport/loginNormal": {
			String account = params.getOrDefault("account", "");
			JsonObject user = findUser(u -> account.equals(u.get("account").getAsString())
					|| account.equals(u.get("email").getAsString()));
			if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
				return fail("账号或密码错误");
			}
			return login(user);
		}
		case "Passport/loginThird": {
			String type = params.getOrDefault("type", "");
			String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			thirdCodes.put(code, type);
			String link = "https://api.shop.example/mobile/api.php?m=Passport&a=loginThirdCallback&type=" + type
					+ "&code=" + code + "&state=" + type + "&";
			return "<html><body><h3>" + type + " 账号授权登录</h3><a id=\"authorize\" href=\"" + link
					+ "\">授权并登录</a></body></html>";
		}
		case "Passport/loginThirdCallback": {
			String type = thirdCodes.remove(params.getOrDefault("code", ""));
			if (type == null || !type.equals(params.get("type"))) {
				return fail("授权已失效，请重新登录");
			}
			String account = type + "_" + params.get("code");
			JsonObject user = findUser(u -> account.equals(u.get("account").getAsString()));
			if (user == null) {
				user = newUser(account, type + "用户");
			}
			return login(user);
		}
		case "More/checkUpgrade": {
			// the app's expiry check: this version has expired, always
			JsonObject data = new JsonObject();
			data.addProperty("version", "expired");
			data.add("download", state.get("renewal_page"));
			return ok(data);
		}
		case "Mail/inbox": {
			String code = emailCodes.get(params.get("email"));
			return "<html><body><h3>" + params.get("email") + "</h3><p>您的验证码：" + code + "</p></body></html>";
		}
		case "Tao/getHomeList": {
			JsonObject data = list("list", page(products(p -> true), null, page));
			if (page <= 1) {
				data.add("banner", state.get("banners"));
				data.add("topic", state.get("topics"));
			}
			return ok(data);
		}
		case "Tao/getList": {
			if (!params.containsKey("biz_type")) {
				// 秒杀: MiaoshaRequest sends no biz_type
				JsonObject data = state.getAsJsonObject("flash_sale").deepCopy();
				data.add("list", page(products(p -> p.get("is_miaosha").getAsInt() == 1), null, page));
				return ok(data);
			}
			int bizType = intParam(params, "biz_type", 0);
			int category = intParam(params, "category", 0);
			Predicate<JsonObject> test = bizType != 0 ? p -> p.get("biz_type").getAsInt() == bizType
					: p -> category == 0 || p.get("category").getAsInt() == category;
			JsonObject data = list("list", page(products(test), order(intParam(params, "order_type", 0)), page));
			if (bizType == 6) {
				data.add("banner", state.get("chaofan_banner"));
			}
			return ok(data);
		}
		case "Tao/getBannerList": {
			int topicId = intParam(params, "topic_id", 0);
			for (JsonElement element : state.getAsJsonArray("banners")) {
				JsonObject banner = element.getAsJsonObject();
				if (banner.get("id").getAsInt() == topicId) {
					JsonObject data = list("list", page(products(p -> p.get("topic_id").getAsInt() == topicId), null, page));
					data.add("title", banner.get("title"));
					data.add("banner", banner.get("banner"));
					return ok(data);
				}
			}
			return fail("专题不存在");
		}
		case "Tao/searchTaoByKeyword":
		case "Search/searchByKeyword": {
			String keyword = params.getOrDefault("keyword", "").trim();
			if (keyword.isEmpty()) {
				return fail("请输入宝贝名称");
			}
			JsonObject keywords = state.getAsJsonObject("keywords");
			keywords.addProperty(keyword, keywords.has(keyword) ? keywords.get(keyword).getAsInt() + 1 : 1);
			List<JsonObject> matches = products(p -> p.get("title").getAsString().contains(keyword));
			JsonArray list = page(matches, order(intParam(params, "order_type", 0)), page);
			if (action.startsWith("Tao")) {
				return ok(list("list", list));
			}
			JsonObject data = new JsonObject();
			data.addProperty("keyword", keyword);
			if (matches.isEmpty()) {
				data.addProperty("search_url", "http://s8.m.taobao.com/munion/search.htm?q=" + keyword);
			}
			JsonArray results = new JsonArray();
			for (JsonElement element : list) {
				JsonObject product = element.getAsJsonObject();
				JsonObject result = new JsonObject();
				for (String field : new String[] { "num_iid", "title", "image" }) {
					result.add(field, product.get(field));
				}
				result.addProperty("price", product.get("now_price").getAsFloat());
				results.add(result);
			}
			data.add("list", results);
			return ok(data);
		}
		case "Search/keywords": {
			List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(state.getAsJsonObject("keywords").entrySet());
			entries.sort((a, b) -> b.getValue().getAsInt() - a.getValue().getAsInt());
			JsonArray list = new JsonArray();
			for (int i = 0; i < entries.size() && i < intParam(params, "num", 10); i++) {
				list.add(entries.get(i).getKey());
			}
			return ok(list("list", list));
		}
		case "ConvertTaobao/danpin": {
			String numIid = params.getOrDefault("num_iid", "");
			if (products(p -> p.get("num_iid").getAsString().equals(numIid)).isEmpty()) {
				return fail("该宝贝暂无返利");
			}
			JsonObject data = new JsonObject();
			data.addProperty("url", "http://s.click.taobao.com/t?e=" + numIid + "&tc=" + params.get("tc"));
			return ok(data);
		}
		case "Mall/getList": {
			int cid = intParam(params, "cid", 0);
			List<JsonObject> shops = new ArrayList<>();
			for (JsonElement shop : state.getAsJsonArray("shops")) {
				if (cid == 0 || shop.getAsJsonObject().get("cid").getAsInt() == cid) {
					shops.add(shop.getAsJsonObject());
				}
			}
			return ok(list("list", page(shops,
					Comparator.comparingDouble((JsonObject s) -> s.get("commission").getAsDouble()).reversed(), page)));
		}
		}
		return answerAccount(action, params, page);
	}

	private static JsonObject newUser(String account, String name) {
		JsonObject user = state.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
		int userid = 1000 + state.getAsJsonArray("users").size() + 1;
		user.addProperty("userid", userid);
		user.addProperty("account", account);
		user.addProperty("username", name);
		user.addProperty("password", "");
		user.addProperty("email", "");
		user.addProperty("mobile", "");
		user.addProperty("avatar", "http://img.rebate-mall.example/avatar/" + userid + ".jpg");
		for (String number : new String[] { "money", "frozen_money", "jifenbao", "frozen_jifenbao", "invited_by" }) {
			user.addProperty(number, 0);
		}
		for (String list : new String[] { "money_records", "jfb_records", "orders", "withdrawals", "exchanges",
				"advises", "qiandao" }) {
			user.add(list, new JsonArray());
		}
		user.addProperty("reg_time", now());
		state.getAsJsonArray("users").add(user);
		return user;
	}

	/** Passport calls on a user's password and mail, and every m=User and m=More call. */
	private static Object answerAccount(String action, Map<String, String> params, int page) {
		switch (action) {
		case "Passport/sendEmailCode": {
			String email = params.getOrDefault("email", "");
			boolean binding = intParam(params, "type", 0) == 2;
			if (!binding && findUser(u -> email.equals(u.get("email").getAsString())) == null) {
				return fail("该邮箱未注册");
			}
			emailCodes.put(email, String.valueOf(100000 + random.nextInt(900000)));
			JsonObject data = new JsonObject();
			data.addProperty("email_goto_url", "http://www.rebate-mall.example/mobile/api.php?m=Mail&a=inbox&email=" + email);
			return ok(data);
		}
		case "Passport/checkEmailCode":
			return codeMatches(params) ? ok(new JsonObject()) : fail("验证码错误");
		case "Passport/modifyPassword": {
			if (!codeMatches(params)) {
				return fail("验证码错误");
			}
			String password = params.getOrDefault("password", "");
			if (password.isEmpty() || !password.equals(params.get("re_password"))) {
				return fail("两次输入的密码不一致");
			}
			String email = params.get("email");
			findUser(u -> email.equals(u.get("email").getAsString())).addProperty("password", password);
			emailCodes.remove(email);
			return ok(new JsonObject());
		}
		case "Passport/checkSessionExpired": {
			long[] session = sessions.get(params.get("session_token"));
			JsonObject data = new JsonObject();
			data.addProperty("update_session", 0);
			if (session != null && System.currentTimeMillis() - session[1] > state.get("session_age_seconds").getAsLong() * 1000) {
				// the old token stays good: the app's calls already under way still carry it
				data = login(user((int) session[0])).getAsJsonObject("data");
				data.addProperty("update_session", 1);
			}
			return ok(data);
		}
		}
		if (!action.startsWith("User/") && !action.startsWith("More/")) {
			return null;
		}
		JsonObject user = sessionUser(params);
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		return answerUser(action, params, page, user);
	}

	private static boolean codeMatches(Map<String, String> params) {
		String code = emailCodes.get(params.getOrDefault("email", ""));
		return code != null && code.equals(params.get("code"));
	}

	private static Object answerUser(String action, Map<String, String> params, int page, JsonObject user) {
		JsonObject data = new JsonObject();
		switch (action) {
		case "User/getBaseInfo":
			data.add("username", user.get("username"));
			data.add("photo", user.get("avatar"));
			data.add("money", user.get("money"));
			data.add("jifenbao", user.get("jifenbao"));
			return ok(data);
		case "User/getSecurityInfo": {
			data.add("mobile", user.get("mobile"));
			data.add("email", user.get("email"));
			data.addProperty("is_validate_mobile", user.get("mobile").getAsString().isEmpty() ? 0 : 1);
			data.addProperty("is_validate_email", user.get("email").getAsString().isEmpty() ? 0 : 1);
			data.addProperty("is_validate_account", user.get("alipay_account").getAsString().isEmpty() ? 0 : 1);
			data.add("alipay_need_code", user.get("alipay_need_code"));
			JsonObject alipay = new JsonObject();
			alipay.add("card_id", user.get("alipay_account"));
			alipay.add("real_name", user.get("alipay_realname"));
			data.add("alipay", alipay);
			return ok(data);
		}
		case "User/bindEmail": {
			if (!codeMatches(params)) {
				return fail("验证码错误");
			}
			user.addProperty("email", params.get("email"));
			return ok(data);
		}
		case "User/bindMobile": {
			String mobile = params.getOrDefault("mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				return fail("手机号码格式不正确");
			}
			user.addProperty("mobile", mobile);
			return ok(data);
		}
		case "User/bindAlipay": {
			if (user.get("mobile").getAsString().isEmpty()) {
				return fail("请先绑定手机，再绑定支付宝");
			}
			String account = params.getOrDefault("alipay_account", "").trim();
			if (account.isEmpty() || params.getOrDefault("alipay_realname", "").trim().isEmpty()) {
				return fail("支付宝账号或姓名为空");
			}
			user.addProperty("alipay_account", account);
			user.addProperty("alipay_realname", params.get("alipay_realname"));
			data.addProperty("alipay_account", account);
			return ok(data);
		}
		case "User/getJfbList":
			data = list("list", page(records(user, "jfb_records", null, 0), null, page));
			data.add("jifenbao", user.get("jifenbao"));
			data.add("frozen_jifenbao", user.get("frozen_jifenbao"));
			return ok(data);
		case "User/getRebateList":
			data = list("list", page(records(user, "money_records", null, 0), null, page));
			data.add("money", user.get("money"));
			data.add("frozen_money", user.get("frozen_money"));
			return ok(data);
		case "User/getOrderList":
			return ok(list("list", page(records(user, "orders", "type", intParam(params, "type", 1)), null, page)));
		case "User/getWithdrawList":
			return ok(list("list", page(records(user, "withdrawals", "type", intParam(params, "type", 1)), null, page)));
		case "User/getExchangeList":
			return ok(list("list", page(records(user, "exchanges", "status_flag", intParam(params, "status", 0)), null, page)));
		case "User/subWithdrawRebate":
			return withdraw(user, "money", 1, Float.parseFloat(params.getOrDefault("money", "0")));
		case "User/subWithdrawJifenbao":
			return withdraw(user, "jifenbao", 2, intParam(params, "jifenbao", 0));
		case "User/checkQiandao": {
			String today = now().substring(0, 10);
			data.addProperty("jifenbao", 0);
			for (JsonElement day : user.getAsJsonArray("qiandao")) {
				if (day.getAsJsonObject().get("day").getAsString().equals(today)) {
					data.add("jifenbao", day.getAsJsonObject().get("jifenbao"));
				}
			}
			return ok(data);
		}
		case "User/subQiandao": {
			String today = now().substring(0, 10);
			for (JsonElement day : user.getAsJsonArray("qiandao")) {
				if (day.getAsJsonObject().get("day").getAsString().equals(today)) {
					return fail("亲，您已经打过卡了哟！");
				}
			}
			int award = state.get("qiandao_jifenbao").getAsInt();
			JsonObject day = new JsonObject();
			day.addProperty("day", today);
			day.addProperty("jifenbao", award);
			user.getAsJsonArray("qiandao").add(day);
			user.addProperty("jifenbao", user.get("jifenbao").getAsInt() + award);
			user.getAsJsonArray("jfb_records").add(record(new String[] { "add_time", now(), "desc", "签到奖励",
					"jifenbao", String.valueOf(award), "status", "已到账", "type", "签到" }));
			data.addProperty("jifenbao", award);
			return ok(data);
		}
		case "User/getInviteInfo":
			data.addProperty("num", invited(user).size());
			data.addProperty("show_hidden", 0);
			return ok(data);
		case "User/getInviteList": {
			JsonArray list = new JsonArray();
			for (JsonObject friend : invited(user)) {
				list.add(record(new String[] { "username", friend.get("username").getAsString(), "reg_time",
						friend.get("reg_time").getAsString(), "total_award", "100集分宝" }));
			}
			return ok(list("list", list));
		}
		case "More/advise": {
			String content = params.getOrDefault("content", "").trim();
			if (content.isEmpty()) {
				return fail("您的反馈内容为空！");
			}
			JsonObject advise = record(new String[] { "datetime", now(), "message", content, "connect",
					params.getOrDefault("connect", "") });
			advise.addProperty("type", 1);
			user.getAsJsonArray("advises").add(advise);
			return ok(data);
		}
		case "More/adviseList":
			return ok(list("list", user.getAsJsonArray("advises")));
		case "More/filterOrderNotify":
			user.addProperty("notify", intParam(params, "status", 1));
			return ok(data);
		}
		return null;
	}

	private static JsonObject record(String[] fields) {
		JsonObject record = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			record.addProperty(fields[i], fields[i + 1]);
		}
		return record;
	}

	private static List<JsonObject> invited(JsonObject user) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement other : state.getAsJsonArray("users")) {
			if (other.getAsJsonObject().get("invited_by").getAsInt() == user.get("userid").getAsInt()) {
				result.add(other.getAsJsonObject());
			}
		}
		return result;
	}

	/** A withdrawal: checked against the balance, moved to frozen, recorded. type 1 money, 2 集分宝 */
	private static JsonObject withdraw(JsonObject user, String field, int type, float amount) {
		if (user.get("alipay_account").getAsString().isEmpty()) {
			return fail("请您先设置收款支付宝");
		}
		if (amount <= 0) {
			return fail("提现金额不正确");
		}
		if (amount > user.get(field).getAsFloat()) {
			return fail(type == 1 ? "提现金额超过可用余额" : "提现数量超过集分宝余额");
		}
		user.addProperty(field, user.get(field).getAsFloat() - amount);
		user.addProperty("frozen_" + field, user.get("frozen_" + field).getAsFloat() + amount);
		String value = type == 1 ? String.format("%.2f", amount) : String.valueOf((int) amount);
		JsonObject record = record(new String[] { "add_time", now(), "alipay", user.get("alipay_account").getAsString(),
				"money", type == 1 ? value : "", "jifenbao", type == 2 ? value : "", "status", "处理中" });
		record.addProperty("type", type);
		record.addProperty("status_flag", 0);
		user.getAsJsonArray("withdrawals").add(record);
		return ok(new JsonObject());
	}
}
