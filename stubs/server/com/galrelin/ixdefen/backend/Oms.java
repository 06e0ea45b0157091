/*
 * Stand-in for the app's OMS service (categories, products, shops, enquiries, quotes and their chat,
 * saved products and enquiries): part of the back-end stand-in BackEnd. Keys are lower case, as the
 * app reads them; lists page by index/pageSize in the query.
 */
package com.galrelin.ixdefen.backend;

import static com.galrelin.ixdefen.backend.BackEnd.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Oms {
	static Map<String, Route> routes() {
		Map<String, Route> m = common();
		m.put("/queryclassifybyname/3", r -> {
			JsonObject parent = find("classify", "classifyname", r.s("classifyname"));
			JsonArray a = new JsonArray();
			for (JsonObject c : children(parent == null ? "" : str(parent, "classifyid"))) {
				JsonObject v = view(c, "classifyid", "classifyname", "parentId", "remarks");
				v.addProperty("appclassifyid", str(c, "classifyid"));
				v.addProperty("classifylevel", str(c, "level"));
				a.add(v);
			}
			return ok(obj("classifylist", a));
		});
		m.put("/queryappclassify", r -> {
			JsonArray a = new JsonArray();
			List<JsonObject> rows = r.seg(1).equals("1") ? byLevel() : children(r.seg(0));
			for (JsonObject c : rows) {
				a.add(obj("classifyid", str(c, "classifyid"), "appclassifyid", str(c, "classifyid"), "appclassifyname", str(c, "classifyname"), "remarks", ""));
			}
			return ok(obj("appclassifylist", a));
		});
		m.put("/queryproduct", r -> ok(page("productListMsg", products(r), r, Oms::productRow)));
		m.put("/queryproductbysolr", r -> ok(page("products", products(r), r, p -> obj("productid", str(p, "productcode"),
				"productname", str(p, "productname"), "productprice", str(p, "price"), "productpic", str(p, "imageurl1"), "productarea", area(p)))));
		m.put("/querycompanybysolr", Oms::companies);
		m.put("/queryrecommendproduct", r -> {
			List<JsonObject> l = table("products");
			l.sort(by(p -> str(p, "createtime"), true));
			JsonArray a = new JsonArray();
			for (int i = 0; i < l.size() && i < num(r.s("sum"), 20); i++) {
				a.add(view(l.get(i), "productcode", "productname", "price", "imageurl1"));
			}
			return ok(a);
		});
		m.put("/queryproductdetail", Oms::productDetail);
		m.put("/collectionproduct", r -> {
			need(find("products", "productcode", r.s("productcode")), "商品不存在");
			boolean on = r.s("optype", "optType").equals("0");
			setFav("product", r.s("userid"), r.s("productcode"), on);
			return ok(new JsonObject(), on ? "收藏成功" : "取消收藏成功");
		});
		m.put("/querycollection", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : favs("product", r.s("userid"))) {
				JsonObject p = find("products", "productcode", str(f, "id"));
				if (p != null) {
					rows.add(p);
				}
			}
			return ok(page("productListMsg", rows, r, Oms::productRow));
		});
		m.put("/queryclassifydefine", r -> {
			JsonObject c = need(company(r.seg(0)), "公司不存在");
			List<JsonObject> rows = new ArrayList<>();
			c.getAsJsonArray("classifys").forEach(e -> rows.add(e.getAsJsonObject()));
			return ok(page("classifydefinelist", rows, r, k -> {
				JsonObject v = view(k, "classifyid", "classifyindex", "classifyname");
				v.addProperty("userid", str(c, "userId"));
				return v;
			}));
		});
		m.put("/addseekbuy", r -> ok(obj("id", str(addSeekbuy(r), "id")), "发布成功"));
		m.put("/addseekbuyforproduct", r -> {
			JsonObject seller = need(user(r.s("sellerid")), "卖家不存在");
			JsonObject s = addSeekbuy(r);
			JsonObject o = obj("id", num(nextId("offers", "id", 5001), 0), "seekbuyid", str(s, "id"), "buyerid", str(s, "userid"),
					"sellerid", str(seller, "userId"), "replies", new JsonArray());
			array("offers").add(o);
			return ok(obj("id", str(s, "id"), "offerid", str(o, "id")), "发布成功");
		});
		m.put("/queryseekbuy", r -> ok(page("seekbuylist", seekbuys(r, r.s("title")), r, s -> {
			JsonObject v = view(s, "id", "title", "area", "linkname", "starttime", "endtime");
			v.addProperty("num", str(first(s), "num"));
			v.addProperty("status", status(s));
			v.addProperty("endday", daysLeft(str(s, "endtime")));
			v.addProperty("offercount", offers(s).size());
			v.addProperty("companyname", str(s, "firmname"));
			return v;
		})));
		m.put("/queryseekbuybysolr", r -> ok(page("seekbuys", seekbuys(r, r.s("keyword")), r, s -> obj("seekbuyid", num(str(s, "id"), 0),
				"seekbuytitle", str(s, "title"), "seekbuynum", column(s, "num"), "seekbuyunit", column(s, "unit"), "seekbuyarea", str(s, "area"),
				"linkman", str(s, "linkname"), "status", status(s), "endday", daysLeft(str(s, "endtime")),
				"seekbuystarttimestr", str(s, "starttime"), "seekbuyrelpys", offers(s).size()))));
		m.put("/queryseekbuydetails", r -> {
			JsonObject s = need(seekbuy(r.seg(0)), "询价单不存在");
			JsonObject v = view(s, "title", "endtime", "username", "phone", "tel", "area", "remarks");
			v.addProperty("url", str(first(s), "url"));
			v.addProperty("endday", daysLeft(str(s, "endtime")));
			v.addProperty("linkman", str(s, "linkname"));
			v.addProperty("code", "XQ" + str(s, "id"));
			v.addProperty("istax", num(str(s, "istax"), 0));
			v.addProperty("iscollection", isFav("seekbuy", r.seg(1), str(s, "id")) ? 1 : 0);
			v.add("commodities", commodities(s));
			return ok(v);
		});
		m.put("/collectionseekbuy", r -> {
			need(seekbuy(r.s("seekbuyid")), "询价单不存在");
			boolean on = r.s("optype", "optType").equals("0");
			setFav("seekbuy", r.s("userid"), r.s("seekbuyid"), on);
			return ok(new JsonObject(), on ? "收藏成功" : "取消收藏成功");
		});
		m.put("/querycollectionseekbuy", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : favs("seekbuy", r.s("userid"))) {
				JsonObject s = seekbuy(str(f, "id"));
				if (s != null) {
					rows.add(s);
				}
			}
			return ok(page("seekbuylist", rows, r, s -> {
				JsonObject v = view(s, "id", "title", "area", "endtime");
				v.addProperty("num", str(first(s), "num"));
				v.addProperty("status", status(s) == 2 ? 1 : 2);
				return v;
			}));
		});
		m.put("/delseekbuys", r -> {
			for (String id : ids(r)) {
				JsonObject s = seekbuy(id), o = offer(id);
				if (s != null && str(s, "userid").equals(r.s("userid"))) {
					s.addProperty("deleted", true);
				} else if (o != null) {
					hide(o, r.s("userid"), r.s("type"));
				}
			}
			return ok(new JsonObject(), "删除成功");
		});
		m.put("/queryoffer", Oms::offerList);
		m.put("/queryofferdetail", Oms::offerDetail);
		m.put("/addofferreply", Oms::reply);
		m.put("/deloffer", r -> {
			for (String id : ids(r)) {
				JsonObject o = offer(id);
				if (o != null) {
					hide(o, r.s("userid"), r.s("type"));
				}
			}
			return ok(new JsonObject(), "删除成功");
		});
		return m;
	}

	// ---------- categories ----------

	static List<JsonObject> byLevel() {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : table("classify")) {
			if (str(c, "level").equals("1")) {
				l.add(c);
			}
		}
		return l;
	}

	static List<JsonObject> children(String parentId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : table("classify")) {
			if (str(c, "parentId").equals(parentId)) {
				l.add(c);
			}
		}
		return l;
	}

	// ---------- products and shops ----------

	static String area(JsonObject p) {
		JsonObject c = company(str(p, "companycode"));
		return c == null ? "" : str(c, "provice");
	}

	static int isAuth(JsonObject c) {
		return c != null && str(c, "certStatus").equals("3") ? 1 : 0;
	}

	/** No area filter: none given, "-1" (any) or "0". */
	static boolean anyArea(String areaid) {
		return areaid.isEmpty() || areaid.equals("-1") || areaid.equals("0");
	}

	static boolean inArea(JsonObject c, String areaid) {
		return anyArea(areaid) || c != null && (areaid.equals(str(c, "proviceId")) || areaid.equals(str(c, "cityId")));
	}

	static JsonObject productRow(JsonObject p) {
		JsonObject c = company(str(p, "companycode"));
		JsonObject v = view(p, "productcode", "productname", "price", "imageurl1", "companycode");
		v.addProperty("area", area(p));
		v.addProperty("isauth", isAuth(c));
		v.addProperty("companyname", c == null ? "" : str(c, "companyName"));
		v.addProperty("companyimageurl", c == null ? "" : str(c, "logo"));
		return v;
	}

	/** Products filtered by whichever keys the body holds, then sorted (1/2 = price up/down, else newest). */
	static List<JsonObject> products(Req r) {
		String cls = r.s("productclassify"), path = r.s("productclassifynamepath"), co = r.s("companycode"), kw = r.s("keyword", "productname");
		String from = r.s("startdate"), to = r.s("enddate");
		double min = price(r.s("minprice", "startprice")), max = price(r.s("maxprice", "endprice"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : table("products")) {
			String cp = str(p, "classifypathid");
			StringBuilder names = new StringBuilder(str(p, "productname"));
			for (String id : cp.split("/")) {
				JsonObject c = find("classify", "classifyid", id);
				names.append(c == null ? "" : " " + str(c, "classifyname"));
			}
			double pr = price(str(p, "price"));
			if ((cls.isEmpty() || ("/" + cp + "/").contains("/" + cls + "/") || cls.equals(str(p, "shopclassifyid")))
					&& (path.isEmpty() || ("0/" + cp + "/").startsWith(path + "/") || (cp + "/").startsWith(path + "/"))
					&& (co.isEmpty() || co.equals(str(p, "companycode"))) && names.toString().contains(kw)
					&& inArea(company(str(p, "companycode")), r.s("areaid"))
					&& (min <= 0 || pr >= min) && (max <= 0 || pr <= max)
					&& (from.isEmpty() || str(p, "createtime").compareTo(date(from).toString()) >= 0)
					&& (to.isEmpty() || str(p, "createtime").compareTo(date(to).toString()) <= 0)) {
				l.add(p);
			}
		}
		String ob = r.s("orderby");
		boolean byPrice = ob.equals("1") || ob.equals("2") || ob.equals("productprice");
		l.sort(byPrice ? by(p -> price(str(p, "price")), ob.equals("2") || r.s("flag").equals("2")) : by(p -> str(p, "createtime"), true));
		return l;
	}

	static Out companies(Req r) {
		String kw = r.s("keyword");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : table("companies")) {
			if (str(c, "certStatus").equals("3") && inArea(c, r.s("areaid"))
					&& (str(c, "companyName") + str(c, "mainBusiness") + str(c, "industy")).contains(kw)) {
				l.add(c);
			}
		}
		if (l.isEmpty()) {
			return ok(obj("count", 0, "companys", new JsonArray()), "没有找到相关店铺");
		}
		return ok(page("companys", l, r, c -> obj("companyid", str(c, "companyId"), "companyname", str(c, "companyName"), "area", str(c, "provice"),
				"mainbusiness", str(c, "mainBusiness"), "businessmodelid", str(c, "businessModel"), "isauth", isAuth(c))));
	}

	static Out productDetail(Req r) {
		JsonObject p = need(find("products", "productcode", r.seg(0)), "商品不存在"), c = company(str(p, "companycode"));
		String userid = r.query.getOrDefault("userid", r.seg(1));
		JsonObject v = view(p, "productcode", "productname", "unit", "productdesc", "imageurl1", "imageurl2", "imageurl3", "imageurl4",
				"imageurl5", "companycode", "userid", "stock", "miniBuy", "isfreight", "whethertaxes", "classifypathid", "price");
		v.addProperty("imageurl", c == null ? "" : str(c, "logo"));
		v.addProperty("linkman", c == null ? "" : str(c, "linkMan"));
		v.addProperty("linkphone", c == null ? "" : str(c, "mobilePhone"));
		v.addProperty("companyname", c == null ? "" : str(c, "companyName"));
		v.addProperty("area", area(p));
		String[] path = str(p, "classifypathid").split("/");
		JsonObject kind = find("classify", "classifyid", path[path.length - 1]);
		v.addProperty("productclassifyname", kind == null ? "" : str(kind, "classifyname"));
		v.addProperty("isauth", isAuth(c));
		v.addProperty("collproduct", isFav("product", userid, str(p, "productcode")) ? 1 : 0);
		v.add("feelist", p.getAsJsonArray("feelist").deepCopy());
		JsonArray rec = new JsonArray();
		for (JsonObject o : table("products")) {
			if (o != p && str(o, "companycode").equals(str(p, "companycode"))) {
				rec.add(obj("productcode", str(o, "productcode"), "productname", str(o, "productname"), "productprice", str(o, "price"), "productpic", str(o, "imageurl1")));
			}
		}
		v.add("recommendlist", rec);
		return ok(v);
	}

	// ---------- enquiries (seekbuys) ----------

	static JsonObject seekbuy(String id) {
		JsonObject s = find("seekbuys", "id", id);
		return s == null || str(s, "deleted").equals("true") ? null : s;
	}

	static JsonObject first(JsonObject s) {
		JsonArray a = s.getAsJsonArray("productlist");
		return a.size() == 0 ? new JsonObject() : a.get(0).getAsJsonObject();
	}

	/** 2 = open, 3 = closed (past its end date). */
	static int status(JsonObject s) {
		return daysLeft(str(s, "endtime")) > 0 ? num(str(s, "status"), 2) : 3;
	}

	/** One field of each product of an enquiry, as the search index holds it: ["200"]. */
	static JsonArray column(JsonObject s, String key) {
		JsonArray a = new JsonArray();
		s.getAsJsonArray("productlist").forEach(e -> a.add(str(e.getAsJsonObject(), key)));
		return a;
	}

	static JsonArray commodities(JsonObject s) {
		JsonArray a = new JsonArray();
		s.getAsJsonArray("productlist").forEach(e -> {
			JsonObject p = e.getAsJsonObject(), c = find("classify", "classifyid", str(p, "productclassify"));
			JsonObject v = view(p, "productname", "num", "unit", "detailed", "url");
			v.addProperty("productclassifyname", c == null ? str(p, "productclassifyname") : str(c, "classifyname"));
			a.add(v);
		});
		return a;
	}

	/** Stores a posted enquiry (open at once); the end date may come as yyyy-M-d. */
	static JsonObject addSeekbuy(Req r) {
		need(user(r.s("userid")), "请先登录");
		JsonElement pl = get(r.body, "productlist");
		check(pl != null && pl.isJsonArray() && pl.getAsJsonArray().size() > 0, "请添加求购商品");
		JsonObject s = obj("id", num(nextId("seekbuys", "id", 3001), 0), "starttime", today(0), "createtime", now(), "status", 2, "productlist", pl.deepCopy());
		copy(r, s, "userid", "username", "title", "linkname", "phone", "tel", "sex", "email", "isopen", "istax", "areaid", "area", "remarks",
				"usercompanyid", "firmname", "companyid", "sellerid", "companyname", "companyusername", "companyphone");
		if (str(s, "title").isEmpty()) {
			s.addProperty("title", str(first(s), "productname"));
		}
		String end;
		try {
			end = date(r.s("endtime")).toString();
		} catch (RuntimeException e) {
			end = today(29);
		}
		s.addProperty("endtime", end);
		array("seekbuys").add(s);
		return s;
	}

	/**
	 * Enquiries filtered by owner, company, area (a province may come cut to its leading digits, 310000 as "31"),
	 * status, end date and keyword; 1/2 (or seekbuyendtime with flag 1/2) = days left up/down, seekbuyarea = by area, else newest.
	 */
	static List<JsonObject> seekbuys(Req r, String kw) {
		String user = r.s("userid"), co = r.s("companyid"), status = r.s("status"), end = r.s("endtime");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject s : table("seekbuys")) {
			StringBuilder text = new StringBuilder(str(s, "title"));
			s.getAsJsonArray("productlist").forEach(e -> text.append(' ').append(str(e.getAsJsonObject(), "productname")));
			if (seekbuy(str(s, "id")) != null && (user.isEmpty() || user.equals(str(s, "userid"))) && (co.isEmpty() || co.equals(str(s, "usercompanyid")))
					&& (anyArea(r.s("areaid")) || str(s, "areaid").startsWith(r.s("areaid")) || str(s, "areaid").equals("-1"))
					&& (status.isEmpty() || status.equals(str(s, "status"))) && (end.isEmpty() || str(s, "endtime").compareTo(date(end).toString()) >= 0)
					&& text.toString().contains(kw)) {
				l.add(s);
			}
		}
		String ob = r.s("orderby");
		Comparator<JsonObject> newest = by(s -> num(str(s, "id"), 0), true);
		boolean byEnd = ob.equals("1") || ob.equals("2") || ob.equals("seekbuyendtime");
		l.sort(byEnd ? by(s -> daysLeft(str(s, "endtime")), ob.equals("2") || r.s("flag").equals("2"))
				: ob.equals("seekbuyarea") ? by(s -> str(s, "areaid"), false) : newest);
		return l;
	}

	// ---------- quotes (offers) and their chat ----------

	static JsonObject offer(String id) {
		return find("offers", "id", id);
	}

	static List<JsonObject> offers(JsonObject s) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : table("offers")) {
			if (str(o, "seekbuyid").equals(str(s, "id"))) {
				l.add(o);
			}
		}
		return l;
	}

	static List<String> ids(Req r) {
		List<String> l = new ArrayList<>();
		JsonElement e = get(r.body, "ids");
		if (e != null && e.isJsonArray()) {
			e.getAsJsonArray().forEach(x -> l.add(x.getAsString()));
		}
		check(!l.isEmpty(), "请选择要删除的记录");
		return l;
	}

	/** Hides an offer from one side: the seller for type 2/3, the buyer for type 1 (else whichever side the user is). */
	static void hide(JsonObject o, String user, String type) {
		boolean seller = type.equals("2") || type.equals("3") || !type.equals("1") && user.equals(str(o, "sellerid"));
		check(user.equals(str(o, seller ? "sellerid" : "buyerid")), "无权删除");
		o.addProperty(seller ? "hiddenSeller" : "hiddenBuyer", true);
	}

	/** /queryoffer/{userId}/{type}: 1 = quotes I received (buyer), 2 = quotes I sent (seller, replied), 3 = enquiries I received (seller). */
	static Out offerList(Req r) {
		String user = r.seg(0), type = r.seg(1);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : table("offers")) {
			JsonObject s = seekbuy(str(o, "seekbuyid"));
			boolean sellerReplied = false;
			for (JsonElement e : o.getAsJsonArray("replies")) {
				sellerReplied |= str(e.getAsJsonObject(), "isreply").equals("0");
			}
			boolean mine = type.equals("1") ? user.equals(str(o, "buyerid")) && !str(o, "hiddenBuyer").equals("true")
					: user.equals(str(o, "sellerid")) && !str(o, "hiddenSeller").equals("true") && (type.equals("3") || sellerReplied);
			if (s != null && mine) {
				rows.add(0, o);
			}
		}
		return ok(page("offerlist", rows, r, o -> {
			JsonObject s = seekbuy(str(o, "seekbuyid"));
			return obj("id", str(o, "id"), "title", str(s, "title"), "endtime", str(s, "endtime"),
					"username", name(user(str(o, type.equals("1") ? "sellerid" : "buyerid"))), "area", str(s, "area"));
		}));
	}

	/** /queryofferdetail/{offerid}/{mode}: the enquiry, both parties and a page of the chat, newest first. */
	static Out offerDetail(Req r) {
		JsonObject o = offer(r.seg(0)), s;
		if (o == null) {
			s = need(seekbuy(r.seg(0)), "报价单不存在");
			o = obj("id", str(s, "id"), "seekbuyid", str(s, "id"), "buyerid", str(s, "userid"), "sellerid", "", "replies", new JsonArray());
		} else {
			s = need(seekbuy(str(o, "seekbuyid")), "询价单不存在");
		}
		JsonObject seller = user(str(o, "sellerid")), buyer = user(str(o, "buyerid"));
		List<JsonObject> replies = new ArrayList<>();
		o.getAsJsonArray("replies").forEach(e -> replies.add(0, e.getAsJsonObject()));
		JsonObject chat = page("offerreplylist", replies, r, e -> view(e, "sendtime", "isreply", "content"));
		JsonObject seekbuyView = view(s, "id", "title", "endtime", "remarks");
		seekbuyView.addProperty("url", str(first(s), "url"));
		seekbuyView.addProperty("createtime", str(s, "starttime"));
		seekbuyView.addProperty("istax", num(str(s, "istax"), 0));
		seekbuyView.addProperty("seekbuyphone", str(s, "phone"));
		seekbuyView.addProperty("telphone", str(s, "tel"));
		seekbuyView.add("commodities", commodities(s));
		return ok(obj("id", str(o, "id"), "sellerid", str(o, "sellerid"), "sellername", name(seller), "userid", str(o, "buyerid"),
				"username", name(buyer), "offferphone", seller == null ? "" : str(seller, "mobilePhone"), "seekbuy", seekbuyView,
				"count", chat.get("count"), "offerreplylist", chat.get("offerreplylist")));
	}

	/** Adds a chat line to an offer (isreply 1 = from the buyer); a seller's first line on an enquiry opens the offer. */
	static Out reply(Req r) {
		String user = r.s("userid");
		check(!r.s("content").isEmpty(), "请输入内容");
		JsonObject o = offer(r.s("offerid"));
		if (o == null) {
			JsonObject s = need(seekbuy(r.s("offerid")), "报价单不存在");
			check(!user.equals(str(s, "userid")), "不能给自己报价");
			for (JsonObject x : offers(s)) {
				o = str(x, "sellerid").equals(user) ? x : o;
			}
			if (o == null) {
				o = obj("id", num(nextId("offers", "id", 5001), 0), "seekbuyid", str(s, "id"), "buyerid", str(s, "userid"), "sellerid", user, "replies", new JsonArray());
				array("offers").add(o);
			}
		}
		check(user.equals(str(o, "buyerid")) || user.equals(str(o, "sellerid")), "无权回复");
		// the bill screens send the buyer's id on both sides, and say who speaks by usertype (1 buyer, 2 seller)
		boolean buyer = r.s("usertype").isEmpty() ? user.equals(str(o, "buyerid")) : r.s("usertype").equals("1");
		o.getAsJsonArray("replies").add(obj("sendtime", now(), "isreply", buyer ? 1 : 0, "content", r.s("content")));
		o.remove(buyer ? "hiddenBuyer" : "hiddenSeller");
		return ok(obj("offerid", str(o, "id")), "发送成功");
	}
}
