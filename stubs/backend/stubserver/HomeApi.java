/* Part of the stand-in for the app's server: home/* paths (home tab feed). */
package stubserver;

import com.google.gson.JsonArray;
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
