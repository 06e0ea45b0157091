/*
 * Stand-in for the app's UMS service (members, log-in, SMS codes, third-party accounts, companies,
 * cards, messages, uploads, version): part of the back-end stand-in BackEnd.
 */
package com.galrelin.ixdefen.backend;

import static com.galrelin.ixdefen.backend.BackEnd.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Cipher;

public class Ums {
	static final String TAKEN = "手机号码已被帐号绑定";
	static final String[] USER = {"userId", "userName", "mobilePhone", "email", "nickName", "trueName", "sex", "logo", "provinceId",
			"provinceName", "cityId", "cityName", "companyId", "isMobileValid", "score", "token", "refreshToken"};
	static final String[] COMPANY = {"companyName", "regFund", "currency", "regYear", "loginYear", "industy", "industyIds", "mainBusiness",
			"supply", "proviceId", "provice", "city", "cityId", "district", "districtId", "detailAddress", "address", "companySummary",
			"telephone", "logo", "businessLicense", "busiLic", "businessModel", "legalPerson", "linkMan", "mobilePhone", "qrCode",
			"companyLevel", "companyType", "email", "siteUrl"};
	static final String[] SCALES = {"", "少于50人", "50-99人", "100-500人", "500-1000人", "1000人以上"};
	/** companyType names by the code the app posts (its type pickers' codes). */
	static final String[] TYPES = {"", "有限责任公司", "国有企业", "股份制企业", "内资企业", "集体企业", "股份合作企业", "联营企业", "私营企业"};
	static final String[] WECARD = {"name", "companyName", "logo", "department", "position", "mobilePhone", "telephone", "fax", "email",
			"qq", "wechat", "weibo", "siteUrl", "supply", "companyAdderss", "provice", "city", "district"};
	/** SMS codes by phone. */
	public static final Map<String, String> codes = new HashMap<>();
	/** What each phone's code was sent for (codeType). */
	static final Map<String, String> codeTypes = new HashMap<>();
	/** Phones whose code has been checked and not yet used to reset a password. */
	static final Set<String> verified = new HashSet<>();

	static Map<String, Route> routes() {
		Map<String, Route> m = common();
		m.put("/client/auth/getsignkey", Ums::signKey);
		m.put("/client/member/login", Ums::login);
		m.put("/client/user/login", Ums::login);
		m.put("/client/member/regist", Ums::register);
		m.put("/client/user/check", Ums::checkUser);
		m.put("/client/validatecode/send", Ums::sendCode);
		m.put("/client/validatecode/check", r -> {
			checkCode(r);
			verified.add(r.s("mobilePhone"));
			return ok(new JsonObject(), "验证成功");
		});
		m.put("/client/user/updatepasswd", Ums::resetPassword);
		m.put("/client/member/bind", Ums::bindPhone);
		m.put("/client/member/get", r -> ok(userView(need(user(r.seg(0).isEmpty() ? r.s("userId") : r.seg(0)), "用户不存在"))));
		m.put("/client/member/update", Ums::updateUser);
		m.put("/client/upload/logo", Ums::uploadLogo);
		m.put("/client/upload/file", r -> ok(obj("fileUrl", upload(r, "member", new JsonObject())), "上传成功"));
		m.put("/client/member/getcontact", r -> {
			JsonObject u = need(user(r.s("userId")), "用户不存在");
			return ok(obj("logo", str(u, "logo"), "userName", name(u)));
		});
		m.put("/client/company/get", r -> ok(companyView(need(company(r.s("companyId")), "公司不存在"))));
		m.put("/client/company/collect", r -> {
			need(company(r.s("companyId")), "公司不存在");
			boolean on = r.s("optType", "optype").equals("1");
			setFav("company", r.s("userId"), r.s("companyId"), on);
			return ok(new JsonObject(), on ? "收藏成功" : "取消收藏成功");
		});
		m.put("/client/company/collectstatus", r -> ok(obj("collectStatus", isFav("company", r.s("userId"), r.s("companyId")) ? "1" : "0")));
		m.put("/client/company/collect/list", Ums::companyFavs);
		m.put("/client/company/findbusilic", r -> ok(view(need(company(r.s("companyId")), "公司不存在"), "companyName", "legalPerson", "regFund", "busiLic")));
		m.put("/client/message/list", Ums::messages);
		m.put("/client/wecard/get", r -> {
			JsonObject u = need(user(r.s("userId")), "用户不存在");
			// no card saved yet: an empty result, and the app asks the member to fill one in
			return ok(find("wecards", "userId", str(u, "userId")) == null ? new JsonObject() : view(wecard(u), WECARD));
		});
		m.put("/client/wecard/save", Ums::saveWecard);
		m.put("/client/feedback/save", r -> {
			check(!r.s("content").isEmpty(), "请输入反馈内容");
			array("feedback").add(obj("userId", r.s("userId"), "contact", r.s("contact"), "content", r.s("content"), "date", today(0)));
			return ok(new JsonObject(), "感谢您的反馈");
		});
		m.put("/client/vcard/detaillist", r -> {
			JsonObject v = find("vcards", "userId", r.s("userId"));
			JsonArray list = v == null ? new JsonArray() : v.getAsJsonArray("list");
			return ok(obj("count", list.size(), "list", list));
		});
		m.put("/client/vcard/detaillistsave", Ums::saveVcards);
		m.put("/client/membercard/list", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : table("memberCards")) {
				if (str(c, "ownerUserId").equals(r.s("userId"))) {
					rows.add(c);
				}
			}
			return ok(page("list", rows, r, c -> {
				JsonObject v = view(c, "id", "name", "sex", "email");
				v.addProperty("urlImg", str(c, "logo"));
				return v;
			}));
		});
		m.put("/client/membercard/get", r -> ok(view(need(find("memberCards", "id", r.s("cardId", "id")), "名片不存在"),
				"name", "sex", "logo", "mobilePhone", "telephone", "email", "wechat")));
		m.put("/client/version/getlatest", Ums::version);
		m.put("/client/third/query", Ums::thirdQuery);
		m.put("/client/third/status", r -> {
			JsonArray a = new JsonArray();
			for (String t : new String[]{"1", "2"}) {
				a.add(obj("thirdType", t, "status", third(r.s("userId"), t) != null ? 1 : 0));
			}
			return ok(a);
		});
		m.put("/client/third/unbind", r -> {
			JsonObject t = need(third(r.s("userId"), r.s("thirdType")), "未绑定该账号");
			array("thirds").remove(t);
			return ok(obj("thirdType", r.s("thirdType")), "解绑成功");
		});
		m.put("/client/third/link", Ums::thirdLink);
		m.put("/client/company/openinfo", Ums::openInfo);
		m.put("/client/company/checkname", r -> ok(obj("isExists", named(r.s("companyName")) != null ? "1" : "0")));
		m.put("/client/company/add", Ums::addCompany);
		m.put("/client/company/update", r -> {
			JsonObject c = need(company(r.s("companyId")), "公司不存在");
			copyCompany(r, c);
			return ok(obj("companyId", str(c, "companyId")), "保存成功");
		});
		m.put("/client/company/cert/save", r -> {
			JsonObject c = need(company(r.s("companyId")), "公司不存在");
			check(!r.s("certPath").isEmpty(), "请上传证书");
			// certType 1 is a qualification certificate (the certPathList the app shows); others are more pictures
			String list = r.s("certType").equals("1") ? "certPathList" : "morePathList";
			if (!c.has(list)) {
				c.add(list, new JsonArray());
			}
			c.getAsJsonArray(list).add(r.s("certPath"));
			c.addProperty("stepFlag", 1);
			return ok(new JsonObject(), "保存成功");
		});
		return m;
	}

	// ---------- members ----------

	/** A key for a registered app only: the body is the MD5 hex of "appId:<id>appKey:<key>". */
	static Out signKey(Req r) throws Exception {
		String digest = new String(r.raw, StandardCharsets.UTF_8).trim();
		boolean known = false;
		for (JsonElement a : db.getAsJsonArray("apps")) {
			String app = "appId:" + str(a.getAsJsonObject(), "appId") + "appKey:" + str(a.getAsJsonObject(), "appKey");
			known |= HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(app.getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(digest);
		}
		check(known, "应用未授权");
		return ok(obj("signKey", hex(16)));
	}

	static JsonObject userView(JsonObject u) {
		JsonObject v = view(u, USER);
		JsonObject c = company(str(u, "companyId"));
		v.addProperty("companyName", c == null ? "" : str(c, "companyName"));
		v.addProperty("companyLogo", c == null ? "" : str(c, "logo"));
		v.addProperty("companyAuth", c == null ? "0" : str(c, "certStatus"));
		if (c == null || str(c, "certStatus").equals("4")) {
			// no shop, or a refused one: the app then asks for its state (a shop under review keeps its id)
			v.addProperty("companyId", "-1");
		}
		return v;
	}

	/** The member named by the body's mobilePhone, userName or email (each matched against all three). */
	static JsonObject account(Req r) {
		for (String k : new String[]{"mobilePhone", "userName", "email"}) {
			String v = r.s(k);
			for (JsonObject u : table("members")) {
				if (!v.isEmpty() && (v.equals(str(u, "mobilePhone")) || v.equals(str(u, "userName")) || v.equalsIgnoreCase(str(u, "email")))) {
					return u;
				}
			}
		}
		return null;
	}

	/** The member whose account and MD5 password the body holds. */
	static JsonObject authenticate(Req r) {
		JsonObject u = account(r);
		check(u != null && str(u, "password").equalsIgnoreCase(r.s("password")), "账号或密码错误");
		return u;
	}

	static Out login(Req r) {
		JsonObject u = authenticate(r);
		u.addProperty("token", hex(16));
		u.addProperty("refreshToken", hex(16));
		return ok(userView(u), "登录成功");
	}

	static Out register(Req r) {
		String phone = r.s("mobilePhone");
		check(phone.matches("1\\d{10}"), "手机号码格式不正确");
		check(account(r) == null, TAKEN);
		check(!r.s("password").isEmpty(), "请输入密码");
		String id = nextId("members", "userId", 10001);
		JsonObject u = obj("userId", id, "userName", phone, "mobilePhone", phone, "email", "", "password", r.s("password"), "nickName", phone,
				"trueName", "", "sex", "2", "logo", "", "provinceId", "", "provinceName", "", "cityId", "", "cityName", "",
				"isMobileValid", "1", "score", "0", "companyId", "-1", "refUserId", r.s("refUserId"));
		array("members").add(u);
		JsonElement t = get(r.body, "third");
		if (t != null && t.isJsonObject()) {
			bindThird(id, t.getAsJsonObject());
		}
		return ok(obj("userId", id), "注册成功");
	}

	/** retCode 000000 means the account is free. */
	static Out checkUser(Req r) {
		check(account(r) == null, TAKEN);
		if (r.s("sendCodeFlag").equals("1")) {
			issueCode(r.s("mobilePhone"), "2");
		}
		return ok(new JsonObject(), "账号可用");
	}

	static Out sendCode(Req r) {
		issueCode(r.s("mobilePhone"), r.s("codeType"));
		return ok(new JsonObject(), "验证码已发送");
	}

	static void issueCode(String phone, String type) {
		check(phone.matches("1\\d{10}"), "手机号码格式不正确");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, code);
		codeTypes.put(phone, type);
		log("SMS code for " + phone + " (type " + type + "): " + code);
	}

	/** The code last sent to the phone, for the purpose the request names. */
	static void checkCode(Req r) {
		String code = r.s("code");
		check(code.equals(codes.get(r.s("mobilePhone"))) && r.s("codeType").equals(codeTypes.get(r.s("mobilePhone"))), "验证码错误");
	}

	static Out resetPassword(Req r) {
		JsonObject u = need(find("members", "mobilePhone", r.s("mobilePhone")), "该手机号未注册");
		check(!r.s("password").isEmpty(), "请输入密码");
		check(verified.remove(r.s("mobilePhone")), "请先验证手机号码");
		u.addProperty("password", r.s("password"));
		return ok(new JsonObject(), "密码修改成功");
	}

	static Out bindPhone(Req r) {
		JsonObject u = need(user(r.s("userId")), "用户不存在");
		checkCode(r);
		JsonObject other = find("members", "mobilePhone", r.s("mobilePhone"));
		check(other == null || other == u, TAKEN);
		u.addProperty("mobilePhone", r.s("mobilePhone"));
		u.addProperty("isMobileValid", "1");
		return ok(new JsonObject(), "绑定成功");
	}

	static Out updateUser(Req r) {
		JsonObject u = need(user(r.s("userId")), "用户不存在");
		copy(r, u, "sex", "trueName", "nickName", "provinceId", "cityId", "provinceName", "cityName", "logo");
		JsonObject regions = db.getAsJsonObject("regions");
		if (r.s("provinceName").isEmpty() && !r.s("provinceId").isEmpty()) {
			u.addProperty("provinceName", str(regions, r.s("provinceId")));
		}
		if (r.s("cityName").isEmpty() && !r.s("cityId").isEmpty()) {
			u.addProperty("cityName", str(regions, r.s("cityId")));
		}
		return ok(userView(u), "修改成功");
	}

	static Out uploadLogo(Req r) {
		JsonObject param = new JsonObject();
		String url = upload(r, "member", param);
		JsonObject u = user(str(param, "userId").isEmpty() ? r.query.getOrDefault("userid", "") : str(param, "userId"));
		if (u != null) {
			u.addProperty("logo", url);
		}
		return ok(obj("fileUrl", url), "上传成功");
	}

	static Out companyFavs(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject f : favs("company", r.s("userId"))) {
			JsonObject c = company(str(f, "id"));
			if (c != null) {
				rows.add(c);
			}
		}
		return ok(page("list", rows, r, c -> {
			JsonObject v = view(c, "companyId", "companyName", "mainBusiness");
			v.addProperty("isCertified", str(c, "certStatus").equals("3") ? 1 : 0);
			return v;
		}));
	}

	static Out messages(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : table("messages")) {
			if (str(m, "userId").isEmpty() || str(m, "userId").equals(r.s("userId"))) {
				rows.add(m);
			}
		}
		rows.sort(by(m -> Long.parseLong(str(m, "postTm")), true));
		return ok(page("list", rows, r, m -> view(m, "msgTitle", "postTm", "webUrl")));
	}

	/** The member's saved card, else one drawn from the profile. */
	static JsonObject wecard(JsonObject u) {
		JsonObject c = find("wecards", "userId", str(u, "userId"));
		if (c == null) {
			JsonObject co = company(str(u, "companyId"));
			c = obj("userId", str(u, "userId"), "name", name(u), "logo", str(u, "logo"), "mobilePhone", str(u, "mobilePhone"),
					"email", str(u, "email"), "provice", str(u, "provinceName"), "city", str(u, "cityName"),
					"companyName", co == null ? "" : str(co, "companyName"), "companyAdderss", co == null ? "" : str(co, "address"));
		}
		return c;
	}

	static Out saveWecard(Req r) {
		JsonObject u = need(user(r.s("userId")), "用户不存在");
		JsonObject c = find("wecards", "userId", str(u, "userId"));
		if (c == null) {
			c = wecard(u);
			array("wecards").add(c);
		}
		copy(r, c, "name", "companyName", "position", "department", "mobilePhone", "proviceId", "cityId", "districtId", "email", "siteUrl",
				"qq", "wechat", "weibo", "telephone", "fax", "supply", "companyAdderss", "logo", "provice", "city", "district");
		JsonObject regions = db.getAsJsonObject("regions");
		if (!r.s("province").isEmpty() || !r.s("proviceId").isEmpty()) {
			c.addProperty("provice", r.s("province").isEmpty() ? str(regions, r.s("proviceId")) : r.s("province"));
		}
		if (r.s("city").isEmpty() && !r.s("cityId").isEmpty()) {
			c.addProperty("city", str(regions, r.s("cityId")));
		}
		return ok(view(c, WECARD), "保存成功");
	}

	static Out saveVcards(Req r) {
		need(user(r.s("userId")), "用户不存在");
		JsonElement list = get(r.body, "list");
		check(list != null && list.isJsonArray(), "参数错误");
		JsonObject v = find("vcards", "userId", r.s("userId"));
		if (v == null) {
			v = obj("userId", r.s("userId"));
			array("vcards").add(v);
		}
		v.add("list", list);
		return ok(new JsonObject(), "保存成功");
	}

	/** update = the posted versionCode (or versionName) is below the seed's latest. */
	static Out version(Req r) {
		JsonObject latest = db.getAsJsonObject("version");
		String code = r.s("versionCode");
		boolean update = !code.isEmpty() ? num(code, 0) < num(str(latest, "versionCode"), 0)
				: compareVersions(r.s("versionName", "version"), str(latest, "versionName")) < 0;
		JsonObject v = view(latest, "versionName", "versionCode", "packageSize", "description");
		v.addProperty("update", update);
		v.addProperty("dloadUrl", UMS + "/download/ixdefen.apk");
		return ok(v);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0", 0) - num(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	// ---------- third-party accounts ----------

	static JsonObject third(String userId, String type) {
		for (JsonObject t : table("thirds")) {
			if (str(t, "userId").equals(userId) && str(t, "thirdType").equals(type)) {
				return t;
			}
		}
		return null;
	}

	/** The binding of this openId (or, for WeChat, unionId) and type. */
	static JsonObject thirdOf(JsonObject b) {
		for (JsonObject t : table("thirds")) {
			if (str(t, "thirdType").equals(str(b, "thirdType")) && (str(t, "openId").equals(str(b, "openId"))
					|| !str(b, "unionId").isEmpty() && str(t, "unionId").equals(str(b, "unionId")))) {
				return t;
			}
		}
		return null;
	}

	static void bindThird(String userId, JsonObject b) {
		check(!str(b, "openId").isEmpty() && !str(b, "thirdType").isEmpty(), "第三方账号信息不全");
		JsonObject old = third(userId, str(b, "thirdType"));
		if (old != null) {
			array("thirds").remove(old);
		}
		array("thirds").add(obj("userId", userId, "thirdType", str(b, "thirdType"), "openId", str(b, "openId"),
				"unionId", str(b, "unionId"), "nickName", str(b, "nickName")));
	}

	/** Bound: userName and MD5 password, each RSA-encrypted with the private key. Not bound: userId "". */
	static Out thirdQuery(Req r) throws Exception {
		JsonObject t = thirdOf(r.body);
		JsonObject u = t == null ? null : user(str(t, "userId"));
		if (u == null) {
			return ok(obj("userId", ""));
		}
		String login = str(u, "mobilePhone").isEmpty() ? str(u, "userName") : str(u, "mobilePhone");
		return ok(obj("userId", str(u, "userId"), "userName", rsa(login), "password", rsa(str(u, "password"))));
	}

	/** RSA/ECB/PKCS1Padding with the private key, in blocks of at most 117 bytes, joined and Base64-encoded. */
	static String rsa(String text) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(str(db, "rsaPrivateKey")))));
		byte[] in = text.getBytes(StandardCharsets.UTF_8);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < in.length; i += 117) {
			out.write(c.doFinal(in, i, Math.min(117, in.length - i)));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/** Links a third-party account to the member whose account and password the body holds. */
	static Out thirdLink(Req r) {
		JsonObject u = authenticate(r);
		JsonElement b = get(r.body, "third");
		check(b != null && b.isJsonObject(), "第三方账号信息不全");
		JsonObject t = thirdOf(b.getAsJsonObject());
		if (t != null && !str(t, "userId").equals(str(u, "userId"))) {
			throw new Fail("000002", "该第三方账号已绑定其他账号");
		}
		bindThird(str(u, "userId"), b.getAsJsonObject());
		return ok(obj("userId", str(u, "userId")), "绑定成功");
	}

	// ---------- companies ----------

	static JsonObject companyView(JsonObject c) {
		JsonObject v = view(c, COMPANY);
		v.addProperty("certStatus", num(str(c, "certStatus"), 1));
		v.addProperty("companyScale", SCALES[Math.max(0, Math.min(5, num(str(c, "companyScale"), 0)))]);
		v.addProperty("companyType", TYPES[Math.max(0, Math.min(8, num(str(c, "companyType"), 0)))]);
		v.add("certPathList", c.getAsJsonArray("certPathList").deepCopy());
		return v;
	}

	/** certStatus 1 = no shop yet, 2 = under review, 3 = approved, 4 = rejected. */
	static Out openInfo(Req r) {
		JsonObject u = need(user(r.s("userId")), "用户不存在");
		JsonObject c = company(str(u, "companyId"));
		if (c == null) {
			return ok(obj("certStatus", 1, "userId", str(u, "userId")));
		}
		JsonObject v = view(c, COMPANY);
		v.addProperty("companyId", str(c, "companyId"));
		v.addProperty("userId", str(u, "userId"));
		for (String k : new String[]{"certStatus", "auditStatus", "stepFlag", "companyScale"}) {
			v.addProperty(k, num(str(c, k), 0));
		}
		v.add("certPathList", c.getAsJsonArray("certPathList").deepCopy());
		return ok(v);
	}

	static void copyCompany(Req r, JsonObject c) {
		copy(r, c, COMPANY);
		if (!r.s("companyScale").isEmpty()) {
			c.addProperty("companyScale", num(r.s("companyScale"), 1));
		}
		JsonObject regions = db.getAsJsonObject("regions");
		if (r.s("provice").isEmpty() && !r.s("proviceId").isEmpty()) {
			c.addProperty("provice", str(regions, r.s("proviceId")));
		}
		if (r.s("city").isEmpty() && !r.s("cityId").isEmpty()) {
			c.addProperty("city", str(regions, r.s("cityId")));
		}
		if (str(c, "address").isEmpty()) {
			c.addProperty("address", str(c, "provice") + str(c, "city") + str(c, "detailAddress"));
		}
	}

	/** The company holding this name; a refused one (certStatus 4) holds none. */
	static JsonObject named(String name) {
		JsonObject c = find("companies", "companyName", name);
		return c == null || str(c, "certStatus").equals("4") ? null : c;
	}

	/** Opens a shop: a new company under review (certStatus 2), linked to the member; a refused one is sent for review again. */
	static Out addCompany(Req r) {
		JsonObject u = need(user(r.s("userId")), "用户不存在");
		JsonObject c = company(str(u, "companyId"));
		check(c == null || str(c, "certStatus").equals("4"), "您已开通店铺");
		check(!r.s("companyName").isEmpty(), "请输入公司名称");
		JsonObject other = named(r.s("companyName"));
		check(other == null || other == c, "公司名称已存在");
		if (c == null) {
			c = obj("companyId", nextId("companies", "companyId", 20001), "userId", str(u, "userId"), "auditStatus", 0, "stepFlag", 0,
					"companyScale", 1, "certPathList", new JsonArray(), "classifys", new JsonArray());
			array("companies").add(c);
		}
		copyCompany(r, c);
		c.addProperty("certStatus", 2);
		u.addProperty("companyId", str(c, "companyId"));
		return ok(obj("companyId", str(c, "companyId")), "提交成功");
	}
}
