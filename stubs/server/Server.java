/*
 * Stand-in for the app's backend server, which can't be had. A small working replacement written
 * from the app's callers (the DAO paths and params, the entities and the screens that read the
 * answers). Every start has its own state, seeded from stubs/server/data.json (read relative to the
 * working directory, the project root). No payment ever completes here: money only changes by
 * purchases, and by setMoney for tests. It is also the upload host that stands in for Qiniu's
 * cloud (the app's anbo.upload setting): a form upload with a token it signed keeps the file, served
 * back under files/<key>.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Server {
	private static final int PAGE_SIZE = 4;
	private static final String[] USER_KEYS = {"uname", "sex", "birthday", "email", "uphone", "headicon", "wechat", "weibo"};

	private final HttpServer http;
	private final Random random = new Random();

	// 目录数据（来自 data.json）
	private final Map<Integer, String> categories = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> courses = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> videos = new LinkedHashMap<>();
	private final List<JSONObject> banners = new ArrayList<>();
	private final List<String> hotTags = new ArrayList<>();

	// 运行状态
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final Map<String, String> outbox = new HashMap<>();      // 每个邮箱最后一封验证码
	private final Map<String, String> codes = new HashMap<>();       // 仍可使用的验证码
	private final Map<String, List<JSONObject>> purchases = new HashMap<>();
	private final Map<String, LinkedHashSet<Integer>> collects = new HashMap<>();
	private final List<JSONObject> comments = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();      // 上传的文件，按 key
	private final String uploadSecret = UUID.randomUUID().toString();
	private int commentSeq, orderSeq;

	private Server() throws IOException {
		JSONObject data = JSON.parseObject(Files.readString(Path.of("stubs/server/data.json")));
		for (Object o : data.getJSONArray("categories")) {
			JSONObject c = (JSONObject) o;
			categories.put(c.getInteger("cateid"), c.getString("name"));
		}
		for (Object o : data.getJSONArray("courses")) {
			JSONObject c = (JSONObject) o;
			courses.put(c.getInteger("courseid"), c);
			for (Object v : c.getJSONArray("videos")) {
				((JSONObject) v).put("courseid", c.getInteger("courseid"));
				videos.put(((JSONObject) v).getInteger("vid"), (JSONObject) v);
			}
		}
		for (Object o : data.getJSONArray("banners")) {
			banners.add((JSONObject) o);
		}
		hotTags.addAll(data.getJSONArray("hottags").toJavaList(String.class));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	/**
	 * Seeds a fresh state from the data file and starts listening on a free port.
	 */
	public static Server start() {
		try {
			Server server = new Server();
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String host() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/**
	 * The last code mailed to this address, or null.
	 */
	public synchronized String lastMail(String email) {
		return outbox.get(email);
	}

	/**
	 * Test-only: the one way money is added.
	 */
	public synchronized void setMoney(String userkey, int money) {
		users.get(userkey).put("money", money);
	}

	private static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.startsWith("files/")) {
			byte[] file;
			synchronized (this) {
				file = files.get(path.substring(6));
			}
			send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (path.isEmpty() && type != null && type.startsWith("multipart/form-data")) {
			synchronized (this) {
				upload(ex, multipart(type, body));
			}
			return;
		}
		String text;
		synchronized (this) {
			try {
				text = answer(dispatch(path, parse(new String(body, StandardCharsets.UTF_8))));
			} catch (Fail e) {
				text = fail(e.getMessage());
			} catch (RuntimeException e) {
				text = fail("参数错误");
			}
		}
		send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * The fields of a multipart/form-data body, as bytes (ISO-8859-1 keeps every byte as it is).
	 */
	private static Map<String, byte[]> multipart(String type, byte[] body) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		Map<String, byte[]> fields = new HashMap<>();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find()) {
				fields.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return fields;
	}

	/**
	 * 七牛表单上传：凭证须是这里签发、未过期、scope 正是该 key；成功时保存文件，回答 key 和 hash。
	 */
	private void upload(HttpExchange ex, Map<String, byte[]> fields) throws IOException {
		String token = new String(fields.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8);
		String key = new String(fields.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
		String[] parts = token.split(":");
		JSONObject o = new JSONObject();
		int status = 401;
		// Only the signature and policy parts are checked: the access key before the first colon
		// is ignored, whereas Qiniu uses it to pick the secret key the signature is checked with.
		// The secret here is drawn anew at each start, so a token signed by an earlier start fails
		// as a bad token.
		if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) {
			o.put("error", "bad token");
		} else {
			JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
			if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
				o.put("error", "token out of date");
			} else if (!policy.getString("scope").equals("anbo:" + key)) {
				status = 403;
				o.put("error", "key doesn't match with scope");
			} else if (!fields.containsKey("file")) {
				status = 400;
				o.put("error", "file is empty");
			} else {
				status = 200;
				// Uploads live only in this object's memory, and a second upload to the same key
				// replaces the earlier bytes. Unlike Qiniu's storage, nothing outlasts stop or a
				// new start.
				files.put(key, fields.get("file"));
				o.put("key", key);
				o.put("hash", etag(fields.get("file")));
			}
		}
		send(ex, status, "application/json", o.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 七牛的文件 hash（4MB 以内）：0x16 加上 SHA-1，URL 安全的 Base64。
	 */
	private static String etag(byte[] data) {
		// Every size gets the single SHA-1 form here. Qiniu gives files over 4MB a different tag:
		// the prefix 0x96 and a SHA-1 over the SHA-1s of each 4MB block. So the hash of a large
		// upload won't match Qiniu's.
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
			byte[] tag = new byte[sha1.length + 1];
			tag[0] = 0x16;
			System.arraycopy(sha1, 0, tag, 1, sha1.length);
			return Base64.getUrlEncoder().encodeToString(tag);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static String answer(Object data) {
		JSONObject o = new JSONObject();
		o.put("code", 0);
		o.put("message", "成功");
		o.put("data", data);
		return o.toJSONString();
	}

	private static String fail(String msg) {
		JSONObject o = new JSONObject();
		o.put("code", 1);
		o.put("message", msg);
		return o.toJSONString();
	}

	/**
	 * 七牛上传凭证：accessKey:签名:编码后的上传策略（只允许写入该 key）
	 */
	private String uploadToken(String key) {
		JSONObject policy = new JSONObject();
		policy.put("scope", "anbo:" + key);
		policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
		String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
		return "anbo:" + sign(encoded) + ":" + encoded;
	}

	private String sign(String encodedPolicy) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static JSONObject result(boolean b) {
		JSONObject o = new JSONObject();
		o.put("result", b);
		return o;
	}

	private Object dispatch(String path, Map<String, String> p) {
		switch (path) {
			// ---- 用户 ----
			case "user/getUserInfo":
				return user(p);
			case "user/login": {
				JSONObject u = find("uphone", p.get("account"));
				if (u == null) {
					// 用户名可以重名：取密码相符的那个
					u = find("uname", p.get("account"));
					for (JSONObject n : users.values()) {
						if (n.getString("password").equals(p.get("password")) && Objects.equals(p.get("account"), n.getString("uname"))) {
							u = n;
						}
					}
				}
				return login(u, p);
			}
			case "user/loginByEmail":
				return login(find("email", p.get("email")), p);
			case "user/isRegistered":
				return result(find("uphone", p.get("phone")) != null);
			case "user/isMailRegistered":
				return result(find("email", p.get("email")) != null);
			case "user/register":
				if (find("uphone", p.get("phone")) != null) {
					throw new Fail("该手机号已注册");
				}
				return newUser("uphone", p.get("phone"), p);
			case "user/registerByEmail":
				if (find("email", p.get("email")) != null) {
					throw new Fail("该邮箱已注册");
				}
				useCode(p);
				return newUser("email", p.get("email"), p);
			case "user/setUserInfo": {
				JSONObject u = user(p);
				String key = p.get("key");
				if (!List.of(USER_KEYS).contains(key)) {
					throw new Fail("不能修改该项");
				}
				u.put(key, "sex".equals(key) ? (Object) Integer.valueOf(p.get("value")) : p.get("value"));
				return u;
			}
			case "user/resetPassword":
				return resetPassword(find("uphone", p.get("phone")), p);
			case "user/sendVerToEmail": {
				String code = String.valueOf(100000 + random.nextInt(900000));
				outbox.put(p.get("email"), code);
				codes.put(p.get("email"), code);
				System.out.println("mail to " + p.get("email") + ": code " + code);
				return result(true);
			}
			case "user/validateEmail":
				return result(p.get("code") != null && p.get("code").equals(codes.get(p.get("email"))));
			case "user/resetPasswordByMail": {
				JSONObject u = find("email", p.get("email"));
				if (u != null) {
					useCode(p);
				}
				return resetPassword(u, p);
			}

			// ---- 课程 ----
			case "course/getRecommend": {
				JSONArray list = new JSONArray();
				list.add(group("推荐", -1));
				for (int cateid : categories.keySet()) {
					list.add(group(categories.get(cateid), cateid));
				}
				return list;
			}
			case "course/getList":
			case "course/getListByPage": {
				List<JSONObject> all = listOf(Integer.parseInt(p.get("cateid")));
				int from = Integer.parseInt(p.get("page")) * PAGE_SIZE;
				JSONArray list = new JSONArray();
				for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
					list.add(all.get(i));
				}
				return list;
			}
			case "course/getCourse": {
				JSONObject c = course(p.get("courseid"));
				c.put("clickcnt", c.getIntValue("clickcnt") + 1);
				JSONObject o = entry(c);
				int state = chargestate(p.get("userkey"), c);
				JSONArray items = new JSONArray();
				for (Object v : c.getJSONArray("videos")) {
					JSONObject item = videoEntry((JSONObject) v);
					item.put("chargestate", state);
					items.add(item);
				}
				o.put("videoItems", items);
				o.put("chargestate", state);
				return o;
			}
			case "course/getVideoDetail": {
				JSONObject v = video(p.get("vid"));
				JSONObject o = videoEntry(v);
				o.put("chargestate", chargestate(p.get("userkey"), courses.get(v.getInteger("courseid"))));
				return o;
			}
			case "course/getVideoUrl": {
				JSONObject u = user(p);
				JSONObject v = video(p.get("vid"));
				if (!bought(u.getString("userkey"), v.getInteger("courseid"))) {
					throw new Fail("请先购买该课程");
				}
				JSONObject o = new JSONObject();
				o.put("mp4", v.getString("mp4"));
				return o;
			}
			case "course/search": {
				String kw = p.get("keyword");
				JSONArray list = new JSONArray();
				for (JSONObject c : courses.values()) {
					if (c.getString("title").contains(kw) || c.getString("detail").contains(kw)
							|| c.getJSONArray("tags").stream().anyMatch(t -> t.toString().contains(kw))) {
						list.add(entry(c));
					}
				}
				return list;
			}

			// ---- 公共 ----
			case "common/getCourseTag": {
				int courseid = Integer.parseInt(p.get("courseid"));
				List<String> tags = courseid == -1 ? hotTags : courses.containsKey(courseid)
						? courses.get(courseid).getJSONArray("tags").toJavaList(String.class) : List.of();
				JSONArray list = new JSONArray();
				for (String t : tags) {
					JSONObject k = new JSONObject();
					k.put("keyname", t);
					list.add(k);
				}
				return list;
			}
			case "common/getAd":
				// 调用方用 getList 读取，所以回答是只含该位置广告的数组
				return bannersAt(Integer.parseInt(p.get("position")));
			case "common/getBanners":
				return bannersAt(1);

			// ---- 购买与充值 ----
			case "pay/buy": {
				JSONObject u = user(p);
				JSONObject c = course(p.get("courseid"));
				String key = u.getString("userkey");
				int price = c.getIntValue("price");
				if (bought(key, c.getInteger("courseid")) || u.getIntValue("money") < price) {
					return result(false);
				}
				u.put("money", u.getIntValue("money") - price);
				JSONObject buy = new JSONObject();
				buy.put("courseid", c.getInteger("courseid"));
				buy.put("price", price);
				buy.put("time", System.currentTimeMillis());
				buy.put("chargeId", orderNo());
				purchases.computeIfAbsent(key, k -> new ArrayList<>()).add(0, buy);
				return result(true);
			}
			case "pay/buyList": {
				JSONArray list = new JSONArray();
				for (JSONObject buy : purchases.getOrDefault(user(p).getString("userkey"), List.of())) {
					JSONObject o = entry(courses.get(buy.getInteger("courseid")));
					o.put("price", buy.getIntValue("price"));
					o.put("releasedate", buy.getLongValue("time"));
					o.put("chargeTime", buy.getLongValue("time"));
					o.put("chargeId", buy.getString("chargeId"));
					o.put("chargestate", 2);
					list.add(o);
				}
				return list;
			}
			case "pay/chargeNewAli":
				return aliOrder(user(p), 399);
			case "pay/chargeNewAli900":
				return aliOrder(user(p), 900);
			case "pay/chargeNewWX":
				return wxOrder(user(p), 399);
			case "pay/chargeNewWX900":
				return wxOrder(user(p), 900);

			// ---- 收藏 ----
			case "collect/setCollect": {
				JSONObject u = user(p);
				int courseid = course(p.get("courseid")).getInteger("courseid");
				LinkedHashSet<Integer> set = collects.computeIfAbsent(u.getString("userkey"), k -> new LinkedHashSet<>());
				if ("1".equals(p.get("type"))) {
					set.add(courseid);
				} else {
					set.remove(courseid);
				}
				return result(true);
			}
			case "collect/getCollect": {
				JSONArray list = new JSONArray();
				for (int courseid : collects.getOrDefault(user(p).getString("userkey"), new LinkedHashSet<>())) {
					list.add(entry(courses.get(courseid)));
				}
				return list;
			}

			// ---- 评论 ----
			case "comment/getComment": {
				int vid = Integer.parseInt(p.get("vid"));
				JSONArray list = new JSONArray();
				for (JSONObject c : comments) {
					if (c.getIntValue("vid") == vid && c.getIntValue("isvisiable") == 1) {
						list.add(commentEntry(c));
					}
				}
				return list;
			}
			case "comment/addComment": {
				JSONObject u = user(p);
				int vid = video(p.get("vid")).getInteger("vid");
				int rid = Integer.parseInt(p.get("rid"));
				JSONObject c = new JSONObject();
				c.put("id", ++commentSeq);
				c.put("vid", vid);
				c.put("content", p.get("content"));
				c.put("userkey", u.getString("userkey"));
				c.put("releasedate", System.currentTimeMillis());
				c.put("isvisiable", 1);
				c.put("isread", 1);
				if (rid != -1) {
					JSONObject f = comments.stream().filter(o -> o.getIntValue("id") == rid).findFirst()
							.orElseThrow(() -> new Fail("评论不存在"));
					c.put("fcid", rid);
					c.put("fuserkey", f.getString("userkey"));
					c.put("isread", f.getString("userkey").equals(u.getString("userkey")) ? 1 : 0);
				}
				comments.add(0, c);
				return result(true);
			}
			case "comment/getMyComment": {
				JSONArray list = new JSONArray();
				for (JSONObject c : replies(user(p))) {
					list.add(commentEntry(c));
				}
				return list;
			}
			case "comment/getMessageCount": {
				JSONObject o = new JSONObject();
				o.put("num", replies(user(p)).stream().filter(c -> c.getIntValue("isread") == 0).count());
				return o;
			}
			case "comment/readComment":
				for (JSONObject c : replies(user(p))) {
					c.put("isread", 1);
				}
				return result(true);

			// ---- 上传 ----
			case "vodapi/getToken": {
				JSONObject o = new JSONObject();
				o.put("token", uploadToken(p.get("savekey")));
				// 上传的文件由 files/<key> 取回
				o.put("url", host() + "files/");
				return o;
			}
			default:
				throw new Fail("接口不存在");
		}
	}

	// ---- 用户 ----

	private JSONObject user(Map<String, String> p) {
		JSONObject u = p.get("userkey") == null ? null : users.get(p.get("userkey"));
		if (u == null) {
			throw new Fail("请先登录");
		}
		return u;
	}

	private JSONObject find(String field, String value) {
		for (JSONObject u : users.values()) {
			if (value != null && value.equals(u.getString(field))) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject login(JSONObject u, Map<String, String> p) {
		if (u == null) {
			throw new Fail("用户不存在");
		}
		if (!u.getString("password").equals(p.get("password"))) {
			throw new Fail("密码错误");
		}
		return u;
	}

	private JSONObject newUser(String field, String value, Map<String, String> p) {
		JSONObject u = new JSONObject();
		u.put("userkey", UUID.randomUUID().toString().replace("-", ""));
		u.put("uname", p.get("uname"));
		u.put("password", p.get("password"));
		u.put("money", 0);
		u.put(field, value);
		users.put(u.getString("userkey"), u);
		return u;
	}

	private void useCode(Map<String, String> p) {
		if (p.get("code") == null || !p.get("code").equals(codes.get(p.get("email")))) {
			throw new Fail("验证码错误");
		}
		codes.remove(p.get("email"));
	}

	private static JSONObject resetPassword(JSONObject u, Map<String, String> p) {
		if (u == null) {
			throw new Fail("用户不存在");
		}
		u.put("password", p.get("password"));
		return result(true);
	}

	// ---- 课程 ----

	private JSONObject course(String courseid) {
		JSONObject c = courses.get(Integer.valueOf(courseid));
		if (c == null) {
			throw new Fail("课程不存在");
		}
		return c;
	}

	private JSONObject video(String vid) {
		JSONObject v = videos.get(Integer.valueOf(vid));
		if (v == null) {
			throw new Fail("视频不存在");
		}
		return v;
	}

	/**
	 * As entries, in catalogue order. cateid -1: the recommended courses and videos (video entries
	 * carry their vid); otherwise that category's courses.
	 */
	private List<JSONObject> listOf(int cateid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : courses.values()) {
			if (cateid == -1 ? c.getBooleanValue("recommend") : c.getIntValue("cateid") == cateid) {
				list.add(entry(c));
			}
			for (Object v : c.getJSONArray("videos")) {
				if (cateid == -1 && ((JSONObject) v).getBooleanValue("recommend")) {
					list.add(videoEntry((JSONObject) v));
				}
			}
		}
		return list;
	}

	private JSONObject group(String name, int cateid) {
		JSONObject g = new JSONObject();
		g.put("name", name);
		g.put("cateid", cateid);
		g.put("items", listOf(cateid));
		return g;
	}

	/**
	 * A whole course as a Course entry (no vid).
	 */
	private JSONObject entry(JSONObject c) {
		JSONObject o = new JSONObject();
		for (String k : new String[]{"courseid", "title", "detail", "author", "coverpage", "price", "releasedate", "clickcnt", "script"}) {
			o.put(k, c.get(k));
		}
		o.put("cateid", c.getString("cateid"));
		o.put("catename", categories.get(c.getInteger("cateid")));
		return o;
	}

	/**
	 * One video as a Course entry: its course's fields with the video's vid and title.
	 */
	private JSONObject videoEntry(JSONObject v) {
		JSONObject o = entry(courses.get(v.getInteger("courseid")));
		o.put("vid", v.getInteger("vid"));
		o.put("title", v.getString("title"));
		return o;
	}

	private boolean bought(String userkey, int courseid) {
		return purchases.getOrDefault(userkey, List.of()).stream().anyMatch(b -> b.getIntValue("courseid") == courseid);
	}

	/**
	 * 1: not bought (or no user), 0: bought.
	 */
	private int chargestate(String userkey, JSONObject c) {
		return userkey != null && users.containsKey(userkey) && bought(userkey, c.getInteger("courseid")) ? 0 : 1;
	}

	private JSONArray bannersAt(int pos) {
		JSONArray list = new JSONArray();
		for (JSONObject b : banners) {
			if (b.getIntValue("pos") == pos) {
				list.add(b);
			}
		}
		return list;
	}

	// ---- 充值（只下单，永不到账） ----

	private String orderNo() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
	}

	private JSONObject newOrder(JSONObject u, String channel, int amount) {
		JSONObject order = new JSONObject();
		order.put("orderno", orderNo());
		order.put("userkey", u.getString("userkey"));
		order.put("channel", channel);
		order.put("amount", amount);
		order.put("state", 1);
		return order;
	}

	private JSONObject aliOrder(JSONObject u, int amount) {
		JSONObject order = newOrder(u, "alipay", amount);
		JSONObject data = new JSONObject();
		// Unlike an Alipay app-pay order string, this one has no app id, method or sign field. It
		// names the order, but Alipay can't take a payment from it.
		data.put("orderString", "out_trade_no=" + order.getString("orderno") + "&total_amount=" + amount
				+ ".00&subject=橡果充值" + amount + "&userkey=" + u.getString("userkey"));
		return data;
	}

	private JSONObject wxOrder(JSONObject u, int amount) {
		JSONObject order = newOrder(u, "wx", amount);
		// The signing steps are those of WeChat Pay's app payment: the fields in name order (this
		// insertion order already is), key= appended, then upper-case MD5. But the app id, partner
		// id and key are fixed values, and prepayid is made here rather than got from WeChat Pay.
		// So the client can't complete a payment with it.
		JSONObject data = new JSONObject(new LinkedHashMap<>());
		data.put("appid", "wx0000000000000000");
		data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		data.put("package", "Sign=WXPay");
		data.put("partnerid", "1000000000");
		data.put("prepayid", "wx" + order.getString("orderno"));
		data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder sb = new StringBuilder();
		data.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
		data.put("sign", md5(sb.append("key=stub").toString()));
		return data;
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- 评论 ----

	/**
	 * Replies by others to this user's comments, newest first.
	 */
	private List<JSONObject> replies(JSONObject u) {
		String key = u.getString("userkey");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : comments) {
			if (key.equals(c.getString("fuserkey")) && !key.equals(c.getString("userkey"))) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * Names and icons are read from the users at answer time, so renames show.
	 */
	private JSONObject commentEntry(JSONObject c) {
		JSONObject o = new JSONObject();
		for (String k : new String[]{"id", "vid", "content", "userkey", "releasedate", "isread", "isvisiable"}) {
			o.put(k, c.get(k));
		}
		JSONObject u = users.get(c.getString("userkey"));
		o.put("uname", u.getString("uname"));
		o.put("uheadicon", u.getString("headicon"));
		if (c.containsKey("fcid")) {
			JSONObject f = comments.stream().filter(x -> x.getIntValue("id") == c.getIntValue("fcid")).findFirst().get();
			JSONObject fu = users.get(f.getString("userkey"));
			o.put("fcid", c.getIntValue("fcid"));
			o.put("fuserkey", fu.getString("userkey"));
			o.put("fname", fu.getString("uname"));
			o.put("fheadicon", fu.getString("headicon"));
			o.put("fcontent", f.getString("content"));
		}
		return o;
	}
}
