/*
 * Part of the stand-in for the app's server: the home tab: feed, article menus and details, search, reading and study
 * history. A detail read with a token is kept in the table "reads" (userId, moduleId, sourceId, createTime); study
 * history is the user's "play" rows of the analytics table "dots" (dotSourceId = a section's video id). Searches count
 * their keyword in "hotWords".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("home/tourists/banner11", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : q.store.table("banners")) a.add(Store.pick(b, "id", "bannerUrl", "bannerName", "sourceId", "moduleId"));
            return a;
        });
        r.put("home/tourists/menu11", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : q.store.table("menus")) a.add(Store.pick(m, "id", "menuName", "moduleId", "menuUrl"));
            return a;
        });
        r.put("home/tourists/activityBannerList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : q.store.table("activities")) if (Store.num(a, "banner") == 1) list.add(a);
            JsonArray out = new JsonArray();
            for (JsonObject a : q.page(list)) {
                JsonObject o = Store.pick(a, "id", "title");
                o.add("url", a.get("imageUrl"));
                out.add(o);
            }
            return out;
        });
        r.put("home/tourists/recommended", q -> {
            List<JsonObject> hot = new ArrayList<>(q.store.table("articles")), like = new ArrayList<>(hot);
            hot.sort(Comparator.comparingInt((JsonObject a) -> Store.num(a, "articleBrowse")).reversed());
            like.sort(Comparator.comparingInt((JsonObject a) -> Store.num(a, "createTime")).reversed());
            int i = q.num("page", 1) - 1;
            if (i < 0 || i >= hot.size()) return null;
            JsonObject d = new JsonObject();
            d.add("hot", card(hot.get(i), 0));
            d.add("like", card(like.get(i), 1));
            return d;
        });
        r.put("home/tourists/videoFavoriteList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : q.store.table("courses")) if (Store.num(c, "favorite") == 1) list.add(c);
            JsonArray out = new JsonArray();
            for (JsonObject c : q.page(list)) {
                JsonObject o = Store.pick(c, "id");
                o.add("videoTitle", c.get("courseName"));
                o.add("videoImage", c.get("coverInfoUrl"));
                o.add("videoPlayNum", c.get("coursePlayNum"));
                o.add("price", c.get("coursePrice"));
                out.add(o);
            }
            return out;
        });
        for (String[] m : new String[][]{{"security", "3"}, {"intelligentStock", "4"}, {"secureScience", "5"}}) {
            int module = Integer.parseInt(m[1]);
            r.put("home/tourists/" + m[0] + "/details", q -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : q.store.table("articles"))
                    if (Store.num(a, "moduleId") == module && Store.num(a, "typeId") == q.num("typeId", 0)) list.add(a);
                return rows(q.page(list));
            });
        }
        r.put("home/tourists/security/typeList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : q.store.table("articleTypes"))
                if (Store.num(t, "moduleId") == q.num("moduleId", 0)) a.add(Store.pick(t, "id", "securityTypeName"));
            return a;
        });
        r.put("home/tourists/security/articleDetail", q -> {
            JsonObject a = q.store.find("articles", q.num("id", 0));
            if (a == null) throw new StubBackend.Fail(10004, "文章不存在");
            int id = Store.num(a, "id"), author = Store.num(a, "createUser");
            a.addProperty("articleBrowse", Store.num(a, "articleBrowse") + 1);
            JsonObject d = Store.pick(a, "id", "titleInfo", "createTime", "shareUri", "articleBrowse", "contentInfo");
            // PDF articles (infoType 1): contentInfo, the PDF's address, goes out encrypted with the server's private key;
            // the PDF screen opens it with the app's public key
            if (Store.num(a, "infoType") == 1) d.addProperty("contentInfo", q.server.encryptPrivate(Store.str(a, "contentInfo")));
            JsonObject u = q.store.user(author);
            d.addProperty("createUser", String.valueOf(author));
            d.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
            d.addProperty("userIcon", u == null ? "" : Store.str(u, "userIcon"));
            int follow = 0;
            for (JsonObject f : q.store.table("follows"))
                if (Store.num(f, "userId") == q.uid() && q.uid() > 0 && Store.num(f, "followedId") == author) follow = 1;
            d.addProperty("followType", follow);
            ContentApi.fill(q.store, d, q.num("module", Store.num(a, "moduleId")), id, q.uid()); // praise and favourite as the screen sends them
            if (q.user != null) {
                q.store.table("reads").removeIf(x -> Store.num(x, "userId") == q.uid() && Store.num(x, "sourceId") == id);
                JsonObject read = new JsonObject();
                read.addProperty("userId", q.uid());
                read.add("moduleId", a.get("moduleId"));
                read.addProperty("sourceId", id);
                read.addProperty("createTime", System.currentTimeMillis() / 1000);
                q.store.table("reads").add(read);
            }
            return d;
        });
        r.put("home/history/read", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : q.store.table("reads"))
                if (Store.num(x, "userId") == q.uid() && Store.num(x, "moduleId") == q.num("moduleId", 0)) list.add(0, x);
            JsonArray out = new JsonArray();
            for (JsonObject x : q.page(list)) {
                JsonObject a = q.store.find("articles", Store.num(x, "sourceId")), o = Store.pick(a, "id", "titleInfo");
                o.add("createTimeRaw", x.get("createTime"));
                out.add(o);
            }
            return out;
        });
        r.put("home/history/study", q -> {
            List<JsonObject> list = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            int total = 0;
            for (JsonObject dot : q.store.table("dots")) {
                if (Store.num(dot, "userId") != q.uid() || !"play".equals(Store.str(dot, "dotOperate"))) continue;
                JsonObject[] cv = video(q.store, Store.num(dot, "dotSourceId"));
                if (cv == null) continue;
                list.removeIf(x -> Store.num(x, "videoId") == Store.num(cv[1], "id"));
                JsonObject o = Store.pick(cv[1], "videoTitle", "videoImage", "videoTime");
                int len = Store.num(cv[1], "videoTime"), seen = (int) Math.min(len, now - Store.num(dot, "createTime"));
                o.add("id", cv[0].get("id"));
                o.add("videoId", cv[1].get("id"));
                o.addProperty("studyTime", seen);
                o.addProperty("percent", (len == 0 ? 0 : seen * 100 / len) + "%");
                o.add("createTime", dot.get("createTime"));
                list.add(0, o);
            }
            for (JsonObject o : list) total += Store.num(o, "studyTime");
            JsonObject d = new JsonObject();
            d.addProperty("totalTime", total);
            d.add("list", Store.array(q.page(list)));
            return d;
        });
        r.put("thirdparty/tourists/search/hot", q -> {
            List<JsonObject> list = new ArrayList<>(q.store.table("hotWords"));
            list.sort(Comparator.comparingInt((JsonObject w) -> Store.num(w, "hits")).reversed());
            JsonArray a = new JsonArray();
            for (JsonObject w : q.page(list)) a.add(Store.pick(w, "id", "keyword"));
            return a;
        });
        r.put("thirdparty/tourists/search/multi", q -> {
            String k = q.str("keyword") == null ? "" : q.str("keyword").trim();
            int module = q.num("moduleId", 0);
            if (!k.isEmpty()) hit(q.store, k);
            List<JsonObject> found = new ArrayList<>();
            String table = module == 1 ? "activities" : module == 20 ? "circles" : module == 7 ? "courses" : "articles";
            for (JsonObject o : q.store.table(table)) {
                String text = module == 1 ? Store.str(o, "title") : module == 20 ? Store.str(o, "teamName") + Store.str(o, "teamDescription")
                        : module == 7 ? Store.str(o, "courseName") + Store.str(o, "courseIntroduction") : Store.str(o, "titleInfo") + Store.str(o, "contentInfo");
                if (text.contains(k) && (module != 20 || Store.num(o, "published") == 1)) found.add(o);
            }
            JsonArray a = new JsonArray();
            for (JsonObject o : q.page(found)) {
                JsonObject v;
                if (module == 1) {
                    v = Store.pick(o, "id", "title", "activityJoinNum", "startTime");
                    v.add("activityContent", o.get("imageUrl"));
                } else if (module == 20) {
                    v = CircleApi.view(q, o);
                } else if (module == 7) {
                    v = Store.pick(o, "id");
                    v.add("title", o.get("courseName"));
                    v.add("description", o.get("courseIntroduction"));
                    v.add("videoImage", o.get("coverInfoUrl"));
                } else {
                    v = Store.pick(o, "moduleId", "coverInfoUrl", "articleBrowse", "createTime");
                    v.add("title", o.get("titleInfo"));
                }
                if (module != 20) {
                    v.add("sourceId", o.get("id"));
                    if (module != -1) v.addProperty("moduleId", module == 7 ? 2 : module);
                }
                a.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("list", a);
            return d;
        });
        // user/companyTypeList and user/companyList1 serve the home tile's company lists (FirstAvtivity4); the company area owns the rest of user/company*.
        r.put("user/companyTypeList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : q.store.table("companyTypes")) a.add(Store.pick(t, "id", "name"));
            return a;
        });
        r.put("user/companyList1", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : q.store.table("companies")) if (Store.num(c, "typeId") == q.num("typeId", 0)) list.add(c);
            JsonArray a = new JsonArray();
            for (JsonObject c : q.page(list)) a.add(Store.pick(c, "id", "name", "url"));
            return a;
        });
    }

    /** Articles as the article lists read them (Check_Lovtion). */
    static JsonArray rows(List<JsonObject> articles) {
        JsonArray a = new JsonArray();
        for (JsonObject x : articles)
            a.add(Store.pick(x, "id", "createUser", "createTime", "createTimeRaw", "titleInfo", "contentInfo", "coverInfoUrl", "infoType", "articleBrowse"));
        return a;
    }

    /** The course and the section video with this video id, or null. */
    private static JsonObject[] video(Store st, int videoId) {
        for (JsonObject c : st.table("courses"))
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject v = s.getAsJsonObject().getAsJsonObject("video");
                    if (Store.num(v, "id") == videoId) return new JsonObject[]{c, v};
                }
        return null;
    }

    private static void hit(Store st, String keyword) {
        for (JsonObject w : st.table("hotWords"))
            if (keyword.equals(Store.str(w, "keyword"))) {
                w.addProperty("hits", Store.num(w, "hits") + 1);
                return;
            }
        JsonObject w = new JsonObject();
        w.addProperty("id", st.nextId("hotWords"));
        w.addProperty("keyword", keyword);
        w.addProperty("hits", 1);
        st.table("hotWords").add(w);
    }

    private static JsonObject card(JsonObject a, int type) {
        JsonObject o = new JsonObject();
        o.add("articleId", a.get("id"));
        o.add("moduleId", a.get("moduleId"));
        o.add("articleTitle", a.get("titleInfo"));
        o.add("articleImage", a.get("coverInfoUrl"));
        o.add("articleBrowse", a.get("articleBrowse"));
        o.add("createTime", a.get("createTime"));
        o.addProperty("type", type);
        return o;
    }
}
