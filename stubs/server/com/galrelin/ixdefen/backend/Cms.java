/*
 * Stand-in for the app's CMS service (news, exhibitions, tenders, saved news): part of the back-end
 * stand-in BackEnd.
 */
package com.galrelin.ixdefen.backend;

import static com.galrelin.ixdefen.backend.BackEnd.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class Cms {
	static Map<String, Route> routes() {
		Map<String, Route> m = common();
		m.put("/client/content/list", r -> ok(page("list", rows("contents", channels(r), "releaseDate"), r, c -> {
			JsonObject v = view(c, "id", "title", "description", "titleImg", "releaseDate", "sourse", "tag", "channelId", "wapUrl");
			v.addProperty("time", str(c, "releaseDate"));
			return v;
		})));
		m.put("/client/exhibition/list", r -> {
			Predicate<JsonObject> ch = channels(r);
			String status = r.s("status");
			return ok(page("list", rows("exhibitions", e -> ch.test(e) && (status.isEmpty() || str(e, "status").equals(status)), "startDate"), r,
					e -> view(e, "id", "exhibitionImg", "title", "pavilionName", "startDate", "endDate", "wapUrl")));
		});
		m.put("/client/bid/list", r -> ok(page("list", rows("bids", b -> r.s("type").isEmpty() || str(b, "type").equals(r.s("type")), "startDate"), r,
				b -> view(b, "id", "title", "company", "startDate", "endDate", "wapUrl"))));
		m.put("/client/content/collect", r -> {
			String id = r.s("contentId", "id");
			need(find("contents", "id", id), "资讯不存在");
			// optType is the current state: "0" (not saved) saves, anything else cancels
			boolean on = r.s("optType", "optype").equals("0");
			setFav("content", r.s("userId"), id, on);
			return ok(new JsonObject(), on ? "收藏成功" : "取消收藏成功");
		});
		m.put("/client/content/collectstatus", r -> ok(obj("collectStatus", isFav("content", r.s("userId"), r.s("contentId", "id")) ? "1" : "0")));
		m.put("/client/content/collect/list", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : favs("content", r.s("userId"))) {
				JsonObject c = find("contents", "id", str(f, "id"));
				if (c != null) {
					JsonObject v = view(c, "id", "title", "description", "titleImg", "wapUrl");
					v.addProperty("collectDate", str(f, "time"));
					rows.add(v);
				}
			}
			return ok(page("list", rows, r, v -> v));
		});
		return m;
	}

	/** Rows of the channels in the body's channelIds (all when none is given). */
	static Predicate<JsonObject> channels(Req r) {
		Set<String> ids = new HashSet<>();
		JsonElement c = get(r.body, "channelIds");
		if (c != null && c.isJsonArray()) {
			c.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
		} else if (c != null) {
			ids.add(c.getAsString());
		}
		return o -> ids.isEmpty() || ids.contains(str(o, "channelId"));
	}

	/** The rows that pass, newest (by dateKey) first. */
	static List<JsonObject> rows(String table, Predicate<JsonObject> keep, String dateKey) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : table(table)) {
			if (keep.test(o)) {
				l.add(o);
			}
		}
		l.sort(by(o -> str(o, dateKey), true));
		return l;
	}
}
