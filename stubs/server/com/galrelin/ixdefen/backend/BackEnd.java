/*
 * Stand-in for the app's back-end: the UMS (members, companies, cards), CMS (news, exhibitions,
 * tenders) and OMS (products, enquiries, quotes) services named by BusinessClinet.HOST_UMS/CMS/OMS.
 * It listens on 127.0.0.1 (stubs/hosts maps the host names there), keeps its data in memory, seeded
 * from seed.json beside this file, and answers in the envelope the app reads:
 * {"retCode":"000000"|other, "message":..., "result":...}, HTTP 200 for business errors too.
 * Test code only: start() runs it in-process, main() runs it alone.
 */
package com.galrelin.ixdefen.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class BackEnd {
	static final String UMS = "http://appuif-ums.b2b.example:8686/appumsuif";
	static final String OK = "000000", ERR = "999999";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final SecureRandom RANDOM = new SecureRandom();
	/** All data; tables are JSON arrays of objects, as in seed.json. */
	static JsonObject db;
	static final Map<String, byte[]> files = new HashMap<>();
	/** One thread serves all three services, so handlers never race on db. */
	private static final ExecutorService ONE = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});
	private static boolean started;

	/** Starts the three services and the web hosts once. A port already bound (an earlier start, maybe from another class loader) counts as running. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		db = loadSeed();
		serve(8686, "/appumsuif", Ums.routes());
		serve(8989, "/appcmsuif", Cms.routes());
		serve(8383, "/appomsruif", Oms.routes());
		serve(80, "/", web());
	}

	public static void main(String[] args) {
		start();
		log("running: UMS :8686/appumsuif, CMS :8989/appcmsuif, OMS :8383/appomsruif, web hosts :80 (Ctrl-C stops)");
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}

	interface Route {
		Out run(Req r) throws Exception;
	}

	/** A business error: answered with HTTP 200, this retCode and message. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static class Out {
		final int status;
		final String type;
		final byte[] body;

		Out(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: the path after the route, the query, and the body read as JSON (empty when it is not). */
	static class Req {
		final HttpExchange ex;
		final String[] segs;
		final Map<String, String> query = new HashMap<>();
		final byte[] raw;
		final JsonObject body;

		Req(HttpExchange ex, String rest) throws IOException {
			this.ex = ex;
			this.segs = rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0) {
						query.put(kv.substring(0, i).toLowerCase(), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
					}
				}
			}
			try (InputStream in = ex.getRequestBody()) {
				raw = in.readAllBytes();
			}
			JsonObject b = new JsonObject();
			try {
				JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
				if (e.isJsonObject()) {
					b = e.getAsJsonObject();
				}
			} catch (RuntimeException notJson) {
				// the sign-key text and uploads are not JSON
			}
			body = b;
		}

		/** The first of these body keys that is present (any case), as text; "" when none. */
		String s(String... keys) {
			return str(body, keys);
		}

		String seg(int i) {
			return i < segs.length ? segs[i] : "";
		}

		/** Page number (1-based) and size: OMS puts them in the query, UMS and CMS in the body. */
		int index() {
			return num(query.getOrDefault("index", s("currentPage", "index")), 1);
		}

		int size() {
			return num(query.getOrDefault("pagesize", s("pageCount", "pageSize")), 10);
		}
	}

	// ---------- envelope ----------

	static Out ok(JsonElement result) {
		return ok(result, "查询成功");
	}

	static Out ok(JsonElement result, String message) {
		return envelope(OK, message, result);
	}

	static Out envelope(String code, String message, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("retCode", code);
		o.addProperty("message", message);
		o.add("result", result);
		return new Out(200, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static <T> T need(T value, String message) {
		if (value == null) {
			throw new Fail(ERR, message);
		}
		return value;
	}

	static void check(boolean ok, String message) {
		if (!ok) {
			throw new Fail(ERR, message);
		}
	}

	// ---------- JSON reading and building ----------

	/** The value under key, matched without regard to case. */
	static JsonElement get(JsonObject o, String key) {
		if (o == null) {
			return null;
		}
		JsonElement e = o.get(key);
		if (e != null) {
			return e;
		}
		for (Map.Entry<String, JsonElement> en : o.entrySet()) {
			if (en.getKey().equalsIgnoreCase(key)) {
				return en.getValue();
			}
		}
		return null;
	}

	static String str(JsonObject o, String... keys) {
		for (String k : keys) {
			JsonElement e = get(o, k);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
		}
		return "";
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static double price(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A new object holding these keys of src, "" for those it lacks (the app throws on a missing key). */
	static JsonObject view(JsonObject src, String... keys) {
		JsonObject v = new JsonObject();
		for (String k : keys) {
			JsonElement e = get(src, k);
			v.add(k, e == null || e.isJsonNull() ? new JsonPrimitive("") : e.deepCopy());
		}
		return v;
	}

	/** An object from key/value pairs (values: JsonElement, Number, Boolean or text). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	/** Copies the keys that the body holds (non-empty text) onto a record. */
	static void copy(Req r, JsonObject to, String... keys) {
		for (String k : keys) {
			String v = r.s(k);
			if (!v.isEmpty()) {
				to.addProperty(k, v);
			}
		}
	}

	// ---------- tables ----------

	static JsonArray array(String table) {
		if (!db.has(table)) {
			db.add(table, new JsonArray());
		}
		return db.getAsJsonArray(table);
	}

	static List<JsonObject> table(String table) {
		List<JsonObject> l = new ArrayList<>();
		array(table).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	static JsonObject find(String table, String key, String value) {
		for (JsonObject o : table(table)) {
			if (!value.isEmpty() && value.equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	static String nextId(String table, String key, int first) {
		int max = first - 1;
		for (JsonObject o : table(table)) {
			max = Math.max(max, num(str(o, key), 0));
		}
		return String.valueOf(max + 1);
	}

	static JsonObject user(String id) {
		return find("members", "userId", id);
	}

	static JsonObject company(String id) {
		return find("companies", "companyId", id);
	}

	/** The name shown for a member: true name, else login name. */
	static String name(JsonObject u) {
		return u == null ? "" : str(u, "trueName").isEmpty() ? str(u, "userName") : str(u, "trueName");
	}

	/** {count, listKey:[one page of rows, each shown through v]}. */
	static JsonObject page(String listKey, List<JsonObject> rows, Req r, Function<JsonObject, JsonObject> v) {
		JsonArray a = new JsonArray();
		int size = Math.max(1, r.size()), from = (Math.max(1, r.index()) - 1) * size;
		for (int i = from; i < rows.size() && i < from + size; i++) {
			a.add(v.apply(rows.get(i)));
		}
		return obj("count", rows.size(), listKey, a);
	}

	static <T extends Comparable<T>> Comparator<JsonObject> by(Function<JsonObject, T> key, boolean desc) {
		Comparator<JsonObject> c = Comparator.comparing(key);
		return desc ? c.reversed() : c;
	}

	// ---------- favourites: kind is company, content, product or seekbuy ----------

	static JsonObject fav(String kind, String user, String id) {
		for (JsonObject f : table("favs")) {
			if (str(f, "kind").equals(kind) && str(f, "userId").equals(user) && str(f, "id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	static boolean isFav(String kind, String user, String id) {
		return fav(kind, user, id) != null;
	}

	static void setFav(String kind, String user, String id, boolean on) {
		check(!user.isEmpty() && !id.isEmpty(), "参数错误");
		JsonObject f = fav(kind, user, id);
		if (on && f == null) {
			array("favs").add(obj("kind", kind, "userId", user, "id", id, "date", today(0), "time", String.valueOf(System.currentTimeMillis())));
		} else if (!on && f != null) {
			array("favs").remove(f);
		}
	}

	/** The ids this user has saved, newest first. */
	static List<JsonObject> favs(String kind, String user) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject f : table("favs")) {
			if (str(f, "kind").equals(kind) && str(f, "userId").equals(user)) {
				l.add(0, f);
			}
		}
		return l;
	}

	// ---------- dates ----------

	static String today(int plusDays) {
		return LocalDate.now().plusDays(plusDays).toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	/** Days left until an end date (yyyy-M-d or yyyy-MM-dd...), 0 when past. */
	static int daysLeft(String end) {
		try {
			return (int) Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), date(end)) + 1);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static LocalDate date(String s) {
		String[] p = s.trim().split("[^0-9]+");
		return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	// ---------- seed ----------

	/** seed.json from the class path, else from stubs/server/... under the working directory or a parent of it. */
	static JsonObject loadSeed() {
		String rel = "stubs/server/com/galrelin/ixdefen/backend/seed.json";
		try (InputStream in = BackEnd.class.getResourceAsStream("seed.json")) {
			String text = null;
			if (in != null) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			for (Path d = Paths.get("").toAbsolutePath(); text == null && d != null; d = d.getParent()) {
				if (Files.exists(d.resolve(rel))) {
					text = Files.readString(d.resolve(rel));
				}
			}
			JsonObject seed = JsonParser.parseString(need(text, "seed.json not found").replace("{ums}", UMS)).getAsJsonObject();
			relativeDates(seed);
			seed.getAsJsonArray("products").forEach(p -> p.getAsJsonObject().addProperty("productdesc", UMS + "/page/product.html?id=" + str(p.getAsJsonObject(), "productcode")));
			return seed;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** In the seed, a date of "+N"/"-N" means today plus N days. */
	private static void relativeDates(JsonElement e) {
		if (e.isJsonArray()) {
			e.getAsJsonArray().forEach(BackEnd::relativeDates);
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if (v.isJsonPrimitive() && v.getAsString().matches("[+-]?\\d{1,3}") && en.getKey().matches("(?i).*(time|date|tm)")) {
					int n = Integer.parseInt(v.getAsString().replace("+", ""));
					long ms = System.currentTimeMillis() + n * 86400000L;
					en.setValue(new JsonPrimitive(en.getKey().equals("sendtime") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(ms))
							: en.getKey().matches("postTm|releaseDate") ? String.valueOf(ms) : today(n)));
				} else {
					relativeDates(v);
				}
			}
		}
	}

	// ---------- HTTP ----------

	private static void serve(int port, String base, Map<String, Route> routes) {
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException inUse) {
			log("port " + port + " is in use: taken as already running");
			return;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.createContext(base, ex -> handle(ex, ex.getRequestURI().getPath().substring(base.length()), routes));
		s.setExecutor(ONE);
		s.start();
	}

	/** Finds the longest route that the path equals or continues with "/", and answers. */
	private static void handle(HttpExchange ex, String path, Map<String, Route> routes) throws IOException {
		String key = null;
		for (String k : routes.keySet()) {
			if ((path.equals(k) || path.startsWith(k + "/")) && (key == null || k.length() > key.length())) {
				key = k;
			}
		}
		Out out;
		try {
			out = key == null ? new Out(404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8))
					: routes.get(key).run(new Req(ex, path.substring(key.length())));
		} catch (Fail f) {
			out = envelope(f.code, f.getMessage(), new JsonObject());
		} catch (Exception e) {
			e.printStackTrace();
			out = envelope(ERR, "请求有误: " + e, new JsonObject());
		}
		log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + out.status + (out.type.startsWith("application/json") ? " " + new String(out.body, 0, Math.min(out.body.length, 160), StandardCharsets.UTF_8) : ""));
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out.body);
		}
	}

	// ---------- files, pages, the APK: on every service ----------

	static Map<String, Route> common() {
		Map<String, Route> m = new LinkedHashMap<>();
		m.put("/files", BackEnd::file);
		m.put("/page", BackEnd::page);
		m.put("/download/ixdefen.apk", BackEnd::apk);
		return m;
	}

	/** A stored upload; a seed picture (files/img/NAME.png) not uploaded is drawn as one solid colour. */
	static Out file(Req r) throws IOException {
		String key = String.join("/", r.segs);
		byte[] b = files.get(key);
		if (b == null && key.startsWith("img/")) {
			b = solid(key);
		}
		if (b == null) {
			return new Out(404, "text/plain", new byte[0]);
		}
		return new Out(200, imageType(key), b);
	}

	/** A PNG picture of one solid colour (from its name). */
	static byte[] solid(String key) throws IOException {
		BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int rgb = key.hashCode() | 0x404040;
		for (int i = 0; i < 96 * 96; i++) {
			im.setRGB(i % 96, i / 96, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	static String imageType(String key) {
		return key.endsWith(".png") ? "image/png" : key.endsWith(".gif") ? "image/gif" : key.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
	}

	/**
	 * The product's web hosts on port 80 (stubs/hosts maps img.shop.example and www.shop.example here):
	 * the seed's banner pictures, drawn as one solid colour each, and the member pages (the seed's pages).
	 */
	static Map<String, Route> web() {
		Map<String, Route> m = new LinkedHashMap<>();
		m.put("resource", r -> {
			String path = r.ex.getRequestURI().getPath();
			return db.getAsJsonArray("banners").contains(new JsonPrimitive(path)) ? new Out(200, "image/png", solid(path))
					: new Out(404, "text/plain", new byte[0]);
		});
		m.put("mobile/view/member", BackEnd::page);
		return m;
	}

	/** The pages the app shows in WebViews: the seed's pages, or a record (content, exhibition, bid, message, product) by id. */
	static Out page(Req r) {
		String name = r.seg(0).replace(".html", ""), id = r.query.getOrDefault("id", "");
		String html = str(db.getAsJsonObject("pages"), name);
		if (html.isEmpty()) {
			Map<String, String[]> kinds = Map.of("content", new String[]{"contents", "id"}, "exhibition", new String[]{"exhibitions", "id"},
					"bid", new String[]{"bids", "id"}, "message", new String[]{"messages", "id"}, "product", new String[]{"products", "productcode"});
			String[] k = kinds.get(name);
			JsonObject o = k == null ? null : find(k[0], k[1], id);
			if (o == null) {
				return new Out(404, "text/plain", new byte[0]);
			}
			StringBuilder s = new StringBuilder("<html><body><h2>" + str(o, "title", "msgTitle", "productname") + "</h2>");
			for (String f : new String[]{"description", "content", "pavilionName", "company", "startDate", "endDate", "price", "unit"}) {
				if (!str(o, f).isEmpty()) {
					s.append("<p>").append(str(o, f)).append("</p>");
				}
			}
			html = s.append("</body></html>").toString();
		}
		return new Out(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The latest version's package (a small zip naming the version). */
	static Out apk(Req r) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("version.txt"));
			z.write(str(db.getAsJsonObject("version"), "versionName").getBytes(StandardCharsets.UTF_8));
		}
		return new Out(200, "application/vnd.android.package-archive", b.toByteArray());
	}

	/** Stores the multipart part "formFile" under subDir (from the part "formParam" or the default); returns its URL. */
	static String upload(Req r, String subDir, JsonObject param) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		int bi = type == null ? -1 : type.indexOf("boundary=");
		check(bi >= 0, "请上传文件");
		byte[] sep = ("--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = null;
		String fileName = "";
		for (int at = indexOf(r.raw, sep, 0); at >= 0; ) {
			int next = indexOf(r.raw, sep, at + sep.length);
			int head = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String h = new String(r.raw, at, head - at, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(r.raw, head + 4, next - 2);
			if (h.contains("name=\"formParam\"")) {
				JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> param.add(e.getKey(), e.getValue()));
			} else if (h.contains("filename=")) {
				file = data;
				fileName = h.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			}
			at = next;
		}
		check(file != null, "请上传文件");
		String dir = str(param, "subDir").matches("[A-Za-z0-9_]+") ? str(param, "subDir") : subDir;
		String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
		String key = dir + "/" + System.currentTimeMillis() + hex(2) + ext;
		files.put(key, file);
		return UMS + "/files/" + key;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
