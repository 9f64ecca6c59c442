/* Part of the stand-in for the app's server: article/* paths (circles and their posts). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CircleApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("article/tourists/team/favoriteList", q -> list(q, "favorite"));
        r.put("article/tourists/team/allList", q -> list(q, null));
        r.put("article/team/myList", q -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : q.store.table("circles")) if (role(c, q.uid()) > 0) mine.add(c);
            return views(q, q.page(mine));
        });
    }

    private static JsonArray list(StubBackend.Req q, String flag) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : q.store.table("circles"))
            if (Store.num(c, "published") == 1 && (flag == null || Store.num(c, flag) == 1)) all.add(c);
        return views(q, q.page(all));
    }

    static int role(JsonObject circle, int userId) {
        for (JsonElement m : circle.getAsJsonArray("members"))
            if (Store.num(m.getAsJsonObject(), "userId") == userId) return Store.num(m.getAsJsonObject(), "roleId");
        return 0;
    }

    private static JsonArray views(StubBackend.Req q, List<JsonObject> circles) {
        JsonArray a = new JsonArray();
        for (JsonObject c : circles) a.add(view(q, c));
        return a;
    }

    static JsonObject view(StubBackend.Req q, JsonObject c) {
        JsonObject o = Store.pick(c, "id", "userId", "teamName", "teamDescription", "teamArea", "teamAreaName", "teamImage", "createTime", "published");
        JsonObject owner = q.store.user(Store.num(c, "userId"));
        int role = role(c, q.uid());
        o.add("sourceId", c.get("id"));
        o.addProperty("moduleId", 20);
        o.addProperty("totalMembers", c.getAsJsonArray("members").size());
        o.addProperty("userName", owner == null ? "" : Store.str(owner, "userName"));
        o.addProperty("userIcon", owner == null ? "" : Store.str(owner, "userIcon"));
        o.addProperty("hasJoin", role > 0 ? 1 : 0);
        o.addProperty("roleId", role);
        return o;
    }
}
