// Stand-in for the app's one JSON backend (not reachable here): the JDK's HttpServer on 127.0.0.1:80 and HttpsServer on :443,
// every host name mapped here by stubs/hosts. State in memory (State), loaded from stubs/seed.json; static files from stubs/www.
// SMS codes are "sent" by printing "[SMS] <phone> <act> <code>". Tests: start(), reset(), smsCode(), plainCalls(), down and the read accessors.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every c/a route from one synchronized in-memory State, so orders, coupons and balances
 * change only in memory and are lost on reset(); Alipay and WeChat payments only return client
 * parameters and never mark an order paid, while cash and balance payments mark it paid at once.
 */
public class StubServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Random RND = new Random();
	private static boolean started;
	private static State db;
	private static final Map<String, String> tokens = new HashMap<String, String>();// token -> uid
	private static final Map<String, String> codes = new HashMap<String, String>();// 手机号|act -> 最近发出的验证码
	private static final List<String> plainCalls = new ArrayList<String>();// 经明文 http 到达的接口
	/** 测试可置为 true：后台如停机，每个请求都答 503 */
	public static volatile boolean down;

	/** 每个 JVM 启动一次 http(80) 和 https(443)，并载入种子数据 */
	public static synchronized void start() {
		if (started) {
			return;
		}
		reset();
		try {
			char[] pw = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StubServer::handle);
				s.start();
			}
			started = true;
		} catch (Exception e) {
			throw new RuntimeException("后台替身启动失败", e);
		}
	}

	/** 从种子文件重新载入全部状态，清空 token 和验证码 */
	public static synchronized void reset() {
		try (Reader r = new InputStreamReader(new FileInputStream("stubs/seed.json"), UTF_8)) {
			db = GSON.fromJson(r, State.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		tokens.clear();
		codes.clear();
		plainCalls.clear();
		down = false;
	}

	/** 经明文 http（而非 https）收到的接口调用，形如 user/login */
	public static synchronized List<String> plainCalls() {
		return new ArrayList<String>(plainCalls);
	}

	/** 最近发给该手机号、该 act 的验证码 */
	public static synchronized String smsCode(String phone, String act) {
		return codes.get(phone + "|" + act);
	}

	/** 像登录一样给该用户发一个 token */
	public static synchronized String token(String phone) {
		State.User u = user(phone);
		String t = Long.toHexString(RND.nextLong()) + Long.toHexString(RND.nextLong());
		tokens.put(t, u.uid);
		return t;
	}

	public static synchronized State.User user(String phone) {
		for (State.User u : db.users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public static synchronized State.Order order(String oid) {
		for (State.Order o : db.orders) {
			if (o.oid.equals(oid)) {
				return o;
			}
		}
		return null;
	}

	/** 该用户的全部订单（洗车、套餐、充值），按生成先后 */
	public static synchronized List<State.Order> orders(String phone) {
		List<State.Order> l = new ArrayList<State.Order>();
		for (State.Order o : db.orders) {
			if (o.uid.equals(user(phone).uid)) {
				l.add(o);
			}
		}
		return l;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		if (down) {
			status = 503;
			out = "503".getBytes(UTF_8);
		} else if (path.startsWith("/www/")) {
			File f = new File("stubs/www", path.substring(5));
			type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
			status = f.isFile() ? 200 : 404;
			out = f.isFile() ? Files.readAllBytes(f.toPath()) : "404".getBytes(UTF_8);
		} else {
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			if (!(ex instanceof HttpsExchange)) {
				synchronized (StubServer.class) {
					plainCalls.add(p.get("c") + "/" + p.get("a"));
				}
			}
			Object r = call(p);
			status = r == null ? 404 : 200;
			out = GSON.toJson(r == null ? err("接口不存在") : r).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null) {
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
			}
		}
		return m;
	}

	private static synchronized Object call(Map<String, String> p) {
		String route = (p.get("c") + "/" + p.get("a")).toLowerCase();
		State.User u = byUid(tokens.get(p.get("token")));
		try {
			switch (route) {
			case "user/login":
				return login(p);
			case "public/sms":
				return sms(p);
			case "public/resetpassword":
				return setPassword(user(p.get("phone")), p);
			case "public/cartypes":
				return ok("carTypes", db.carTypes);
			case "public/pricesystem":
				return ok("servicePriceSystem", db.servicePriceSystem);
			case "public/messages":
				return ok("messageList", db.messageList);
			}
			return u == null ? err("请先登录") : member(route, u, p);
		} catch (RuntimeException e) {
			return err("参数有误");
		}
	}

	/** 需要登录的接口；未知接口返回 null */
	private static Object member(String route, State.User u, Map<String, String> p) {
		switch (route) {
		case "member/getcarsinfo":
			return ok("cars", u.cars);
		case "member/getuserinfo":
			return ok("userInfo", info(u));
		case "member/getuserdeposit":
			return ok("deposit", u.balance);
		case "member/modifypassword":
			return setPassword(u, p);
		case "order/getusercoupon":
			return ok("couponList", u.coupons);
		case "member/getcouponsused":
			return ok("couponList", u.usedCoupons);
		case "coupons/getcouponpackage":
			return ok("couponsPackage", db.packages);
		case "coupons/buycoupon":
			for (State.Pkg k : db.packages) {
				if (k.package_name.equals(p.get("package"))) {
					State.Order o = newOrder(u, "package", k.price);
					o.package_name = k.package_name;
					return ok("oid", o.oid);
				}
			}
			return err("套餐不存在");
		case "coupons/give":
			return give(u, p);
		case "recharge/createrechargeorder":
			BigDecimal n = money(p.get("amount"));
			if (n == null || n.signum() <= 0 || n.stripTrailingZeros().scale() > 0) {
				return err("充值金额有误");
			}
			return ok("oid", newOrder(u, "recharge", fmt(n)).oid);
		case "order/create":
			return create(u, p);
		case "pay/dopay":
			return dopay(u, p);
		case "order/getorders":
			return orderList(u, p);
		case "order/getorderinfo":
			return orderInfo(u, p);
		case "order/cancelorder":
			return cancel(u, p);
		case "order/evaluate":
			return evaluate(u, p);
		case "member/getjishiposition":
			State.Jishi js = jishi(p.get("jishiId"));
			return js == null ? err("技师不存在") : ok("position", map("address", js.address, "lat", js.lat, "lng", js.lng));
		case "member/friends":
			return friends(u);
		case "member/commissioninfo":
			List<Object> l = new ArrayList<Object>();
			for (State.Commission c : u.commission) {
				State.User f = byUid(c.from);
				l.add(map("money", c.money, "addtime", c.addtime, "userInfo", f == null ? null : info(f)));
			}
			return ok("commissionInfo", l);
		case "member/proposal":
			String s = p.getOrDefault("content", "").trim();
			if (s.isEmpty()) {
				return err("意见不能为空");
			}
			u.proposals.add(s);
			return ok("msg", "投诉成功");
		}
		return null;
	}

	private static Object login(Map<String, String> p) {
		State.User u = user(p.get("username"));
		if ("passwordLogin".equals(p.get("act"))) {
			if (u == null || u.password.isEmpty() || !u.password.equals(p.get("password"))) {
				return err("用户名或密码错误");
			}
		} else if ("phoneLogin".equals(p.get("act"))) {
			if (!codeOk(p.get("username"), "phoneLogin", p.get("sms"))) {
				return err("验证码错误");
			}
			if (u == null) {// 新手机号即注册
				u = new State.User();
				u.uid = "" + ++db.seq;
				u.phone = p.get("username");
				u.password = u.nickname = u.head_img = "";
				u.tg = db.baseUrl + "qr.png";
				u.balance = "0.00";
				u.jointime = now();
				db.users.add(u);
			}
		} else {
			return err("参数有误");
		}
		return ok("msg", "登录成功", "token", token(u.phone), "uid", u.uid);
	}

	private static Object sms(Map<String, String> p) {
		String phone = p.getOrDefault("phone", ""), act = p.get("act");
		if (phone.isEmpty()) {
			return err("手机号不能为空");
		}
		String code = String.format("%06d", RND.nextInt(1000000));
		codes.put(phone + "|" + act, code);
		System.out.println("[SMS] " + phone + " " + act + " " + code);
		return ok("msg", "验证码已发送");
	}

	private static boolean codeOk(String phone, String act, String code) {
		return code != null && code.equals(codes.get(phone + "|" + act));
	}

	/** 找回密码与修改密码：验证码按 (手机号, act) 核对，两次密码须一致 */
	private static Object setPassword(State.User u, Map<String, String> p) {
		if (u == null) {
			return err("该手机号未注册");
		}
		if (!codeOk(u.phone, p.get("act"), p.get("verify"))) {
			return err("验证码错误");
		}
		String pw = p.getOrDefault("newPassword", "");
		if (pw.isEmpty()) {
			return err("密码不能为空");
		}
		if (!pw.equals(p.get("repeatPassword"))) {
			return err("两次密码不一致");
		}
		u.password = pw;
		return ok("msg", "修改成功");
	}

	private static Object give(State.User u, Map<String, String> p) {
		State.User to = user(p.get("toPhone"));
		if (to == null) {
			return err("该手机号未注册");
		}
		if (to == u) {
			return err("不能赠送给自己");
		}
		if (!codeOk(to.phone, p.get("act"), p.get("sms"))) {
			return err("验证码错误");
		}
		int n = Integer.parseInt(p.getOrDefault("number", "0"));
		List<State.Coupon> l = new ArrayList<State.Coupon>();
		for (State.Coupon c : u.coupons) {
			if (c.typeid.equals(p.get("couponType")) && l.size() < n) {
				l.add(c);
			}
		}
		if (n <= 0 || l.size() < n) {
			return err("可赠送的优惠券不足");
		}
		u.coupons.removeAll(l);
		to.coupons.addAll(l);
		return ok("msg", "赠送成功");
	}

	private static State.Order newOrder(State.User u, String type, String amount) {
		State.Order o = new State.Order();
		o.oid = "" + ++db.seq;
		o.uid = u.uid;
		o.type = type;
		o.addtime = now();
		o.is_pay = o.is_commented = "0";
		o.paycode = "";
		o.price = o.amount = amount;
		db.orders.add(o);
		return o;
	}

	private static Object create(State.User u, Map<String, String> p) {
		State.CarType t = null;
		for (State.CarType c : db.carTypes) {
			if (c.id.equals(p.get("cartype"))) {
				t = c;
			}
		}
		BigDecimal amount = money(p.get("amount"));
		JsonObject sv = b64json(p.get("service"));
		if (t == null) {
			return err("请选择车型");
		} else if (amount == null || amount.signum() <= 0) {
			return err("订单金额有误");
		} else if (sv.size() == 0) {
			return err("请选择服务项目");
		} else if (p.getOrDefault("carpn", "").isEmpty()) {
			return err("请选择车辆");
		}
		State.Order o = newOrder(u, "wash", fmt(amount));
		o.status = "5";
		o.cartype = t.name;
		o.services = new ArrayList<String>(sv.keySet());
		o.carpn = p.get("carpn");
		for (State.Car c : u.cars) {
			if (c.carpn.equals(o.carpn)) {
				o.car_model = c.carmodel;
			}
		}
		o.phone = p.getOrDefault("phone", "").isEmpty() ? u.phone : p.get("phone");
		o.address = p.getOrDefault("address", "");
		o.message = p.getOrDefault("message", "");
		o.lng = p.get("lng");
		o.lat = p.get("lat");
		return ok("msg", "下单成功", "time", o.addtime, "oid", o.oid, "phoneNum", o.phone, "balance", u.balance,
				"amount", amount.setScale(0, RoundingMode.HALF_UP).toPlainString());
	}

	private static Object dopay(State.User u, Map<String, String> p) {
		State.Order o = own(u, p.get("oid"));
		if (o == null || "-1".equals(o.status)) {
			return err("订单不存在");
		} else if (!"0".equals(o.is_pay)) {
			return err("订单已支付");
		}
		String subject = "wash".equals(o.type) ? "上门洗车" : "package".equals(o.type) ? "洗车券套餐" : "余额充值";
		switch (p.getOrDefault("act", "")) {
		case "aliPay":// 只给出订单串，支付结果要由支付宝通知，这里不会到来
			// The order string has no sign or sign_type field, which a real Alipay mobile payment
			// string carries, so the Alipay SDK cannot complete a payment from it.
			return ok("str", "service=\"mobile.securitypay.pay\"&partner=\"2088000000000000\"&_input_charset=\"utf-8\"&out_trade_no=\""
					+ o.oid + "\"&subject=\"" + subject + "\"&total_fee=\"" + o.amount + "\"");
		case "weiPay":// 同上，只给出调起微信支付的参数
			String nonce = Long.toHexString(RND.nextLong()), prepay = "wx" + o.oid;
			long ts = Instant.now().getEpochSecond();
			// The prepay ID is made up from the order number rather than issued by WeChat Pay's
			// unified order call, and the signature uses a fixed key, so these parameters cannot
			// start a real WeChat payment.
			String sign = md5("appid=wxstubappid&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + prepay
					+ "&timestamp=" + ts + "&key=stubkey");
			return ok("weiapy_param", map("appid", "wxstubappid", "partnerId", "1900000000", "prepayId", prepay, "nonceStr", nonce,
					"timeStamp", ts, "packageValue", "Sign=WXPay", "sign", sign));
		case "cashPay":// 洗完付现
			if (!"wash".equals(o.type)) {
				return err("该订单不能付现");
			}
			o.is_pay = "1";
			o.paycode = "cashPay";
			return ok("msg", "下单成功");
		case "balancePay":
			return balancePay(u, o, p);
		}
		return err("支付方式有误");
	}

	/** 余额支付：先用所列的未使用优惠券抵扣，余下从余额扣；套餐订单付清后把套餐里的券发给用户 */
	private static Object balancePay(State.User u, State.Order o, Map<String, String> p) {
		if ("recharge".equals(o.type)) {
			return err("充值订单不能用余额支付");
		}
		List<State.Coupon> use = new ArrayList<State.Coupon>();
		BigDecimal off = BigDecimal.ZERO;
		for (Map.Entry<String, JsonElement> e : b64json(p.get("coupons")).entrySet()) {
			State.Coupon c = null;
			for (State.Coupon x : u.coupons) {
				if (x.pn.equals(e.getValue().getAsString()) && !use.contains(x)) {
					c = x;
				}
			}
			if (c == null) {
				return err("优惠券不可用");
			}
			use.add(c);
			off = off.add(money(c.amount));
		}
		BigDecimal cost = money(o.amount).subtract(off).max(BigDecimal.ZERO), balance = money(u.balance);
		if (balance.compareTo(cost) < 0) {
			return err("用户余额不足");
		}
		u.balance = fmt(balance.subtract(cost));
		u.coupons.removeAll(use);
		u.usedCoupons.addAll(use);
		o.is_pay = "1";
		o.paycode = cost.signum() == 0 && !use.isEmpty() ? "xcqpay" : "balancePay";
		o.amount = fmt(cost);
		for (State.Pkg k : db.packages) {
			if (k.package_name.equals(o.package_name)) {
				for (Map.Entry<String, Integer> e : k.coupons.entrySet()) {
					for (int i = 0; i < e.getValue(); i++) {
						State.Coupon c = new State.Coupon();
						c.pn = "C" + ++db.seq;
						c.typeid = e.getKey();
						c.amount = db.couponTypes.get(c.typeid);
						u.coupons.add(c);
					}
				}
			}
		}
		return ok("msg", "支付成功");
	}

	/** status 1 进行中（未完成，含未支付），2 已完成（60 交易完成），3 全部；已取消的不列出；新的在前 */
	private static Object orderList(State.User u, Map<String, String> p) {
		String st = p.getOrDefault("status", "3");
		List<State.Order> l = new ArrayList<State.Order>();
		for (State.Order o : db.orders) {
			if (o.uid.equals(u.uid) && "wash".equals(o.type) && !"-1".equals(o.status)
					&& (st.equals("3") || st.equals("2") == "60".equals(o.status))) {
				l.add(o);
			}
		}
		Collections.reverse(l);
		l.sort(Comparator.comparingLong((State.Order o) -> Long.parseLong(o.addtime)).reversed());
		int size = Integer.parseInt(p.getOrDefault("size", "20"));
		int from = Math.max(0, (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size);
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(from + size, l.size()); i++) {
			list.add(dd(l.get(i)));
		}
		return ok("list", list);
	}

	private static Object orderInfo(State.User u, Map<String, String> p) {
		State.Order o = own(u, p.get("oid"));
		if (o == null || !"wash".equals(o.type)) {
			return err("订单不存在");
		}
		JsonObject sv = new JsonObject();
		for (String k : o.services) {
			sv.add(k, db.servicePriceSystem.getAsJsonObject(k).get("name"));
		}
		State.Jishi js = jishi(o.jid);
		return ok("orderInfo", dd(o), "jishi", js == null ? null : map("nickname", js.nickname, "phone", js.phone), "services", sv,
				"baseUrl", db.baseUrl, "discount", fmt(money(o.price).subtract(money(o.amount))));
	}

	private static Object cancel(State.User u, Map<String, String> p) {
		State.Order o = own(u, p.get("oid"));
		if (o == null || !"wash".equals(o.type) || "-1".equals(o.status)) {
			return err("订单不存在");
		} else if (!"0".equals(o.is_pay) && !"5".equals(o.status) && !"10".equals(o.status)) {
			return err("技师已确认，订单不能取消");
		}
		o.status = "-1";
		o.reason = p.get("reason");
		return ok("msg", "取消成功");
	}

	private static Object evaluate(State.User u, Map<String, String> p) {
		State.Order o = own(u, p.get("oid"));
		if (o == null || !"wash".equals(o.type)) {
			return err("订单不存在");
		} else if (!"50".equals(o.status)) {
			return err("该订单不能评价");
		}
		State.Comment c = new State.Comment();
		c.attitude_star = star(p.get("attitude_star"));
		c.clear_star = star(p.get("clear_star"));
		c.time_star = star(p.get("time_star"));
		c.appearance_star = star(p.get("appearance_star"));
		c.comment_content = p.getOrDefault("message", "");
		c.comment_time = o.comment_time = now();
		o.comment = c;
		o.is_commented = "1";
		o.status = "60";
		return ok("msg", "评价成功");
	}

	/** 星级 1..5，否则抛出（答“参数有误”） */
	private static String star(String s) {
		int n = Integer.parseInt(s);
		if (n < 1 || n > 5) {
			throw new IllegalArgumentException(s);
		}
		return s;
	}

	/** 一级朋友：由我邀请的用户；二级朋友：由一级朋友邀请的用户 */
	private static Object friends(State.User u) {
		List<Object> one = new ArrayList<Object>(), two = new ArrayList<Object>();
		for (State.User f : db.users) {
			State.User up = byUid(f.inviter);
			if (up == u) {
				one.add(info(f));
			} else if (up != null && u.uid.equals(up.inviter)) {
				two.add(info(f));
			}
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (State.Commission c : u.commission) {
			sum = sum.add(money(c.money));
		}
		return ok("downLine", map("levelOneCount", "" + one.size(), "levelTwoCount", "" + two.size(), "commission", fmt(sum),
				"levelOne", one, "levelTwo", two));
	}

	private static Map<String, Object> info(State.User u) {
		return map("nickname", u.nickname, "phone", u.phone, "head_img", u.head_img, "tg", u.tg, "jointime", u.jointime);
	}

	/** 订单行：订单字段加技师电话 */
	private static JsonObject dd(State.Order o) {
		JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
		State.Jishi js = jishi(o.jid);
		if (js != null) {
			j.addProperty("jishiPhone", js.phone);
		}
		return j;
	}

	private static State.Order own(State.User u, String oid) {
		State.Order o = order(oid);
		return o != null && o.uid.equals(u.uid) ? o : null;
	}

	private static State.User byUid(String uid) {
		for (State.User u : db.users) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private static State.Jishi jishi(String jid) {
		for (State.Jishi j : db.jishi) {
			if (j.jid.equals(jid)) {
				return j;
			}
		}
		return null;
	}

	/** Base64（含换行，Android 的 DEFAULT）里的 JSON 对象；空串为空对象 */
	private static JsonObject b64json(String s) {
		return s == null || s.trim().isEmpty() ? new JsonObject()
				: JsonParser.parseString(new String(Base64.getMimeDecoder().decode(s), UTF_8)).getAsJsonObject();
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String fmt(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String now() {
		return String.valueOf(Instant.now().getEpochSecond());
	}

	private static String md5(String s) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("code", 200, "msg", "成功");
		m.putAll(map(kv));
		return m;
	}

	private static Map<String, Object> err(String msg) {
		return map("code", 400, "msg", msg);
	}
}
