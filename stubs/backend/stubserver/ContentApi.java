/*
 * Part of the stand-in for the app's server: home/content/* paths shared by articles, courses, company videos, circles,
 * activities and essays: praise, favourites, comments and their replies, reports, share links and their scan.
 * State lives in store tables whose rows carry moduleId, sourceId and userId: "praises", "collects", "replies"
 * (also id, pid, replyUserId, content, createTime), "reports" and "links" (also hash, purpose). Detail handlers of other
 * areas call fill(...) so their screens show the user's flags and the counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ContentApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("home/content/praise", q -> toggle(q, "praises"));
        r.put("home/content/collect", q -> toggle(q, "collects"));
        r.put("home/content/addReport", q -> {
            int m = q.num("moduleId", 0), s = q.num("sourceId", 0);
            source(q.store, m, s);
            if (mark(q.store, "reports", m, s, q.uid()) != null) throw new StubBackend.Fail(51022, "您已举报过该内容");
            q.store.table("reports").add(row(m, s, q.uid()));
            q.msg = "举报成功";
            return null;
        });
        r.put("home/content/replyList", q -> {
            int m = q.num("moduleId", 0), s = q.num("sourceId", 0), pid = q.num("pid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : q.store.table("replies"))
                if (Store.num(x, "moduleId") == m && Store.num(x, "sourceId") == s && Store.num(x, "pid") == pid) list.add(x);
            if (pid == 0) Collections.reverse(list); // newest comments first, replies in the order written
            JsonArray a = new JsonArray();
            for (JsonObject x : q.page(list)) a.add(view(q, x));
            return a;
        });
        r.put("home/content/addReply", q -> {
            int m = q.num("moduleId", 0), s = q.num("sourceId", 0), pid = q.num("pid", 0);
            String content = q.str("content");
            if (content == null || content.trim().isEmpty()) throw new StubBackend.Fail(10001, "评论内容不能为空");
            source(q.store, m, s);
            if (pid != 0) reply(q, pid, m, s);
            JsonObject x = row(m, s, q.uid());
            int id = q.store.nextId("replies");
            x.addProperty("id", id);
            x.addProperty("pid", pid);
            x.addProperty("replyUserId", q.num("replyUserId", 0));
            x.addProperty("content", content);
            q.store.table("replies").add(x);
            q.msg = "评论成功";
            return id;
        });
        r.put("home/content/deleteReply", q -> {
            int id = q.num("id", 0);
            JsonObject x = reply(q, id, q.num("moduleId", 0), q.num("sourceId", 0));
            if (Store.num(x, "userId") != q.uid()) throw new StubBackend.Fail(10003, "只能删除自己的评论");
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject y : q.store.table("replies")) if (y == x || Store.num(y, "pid") == id) gone.add(y);
            for (JsonObject y : gone) q.store.table("praises").removeIf(p -> Store.num(p, "moduleId") == 40 && Store.num(p, "sourceId") == Store.num(y, "id"));
            q.store.table("replies").removeAll(gone);
            q.msg = "删除成功";
            return null;
        });
        r.put("home/content/copyLink", q -> {
            int m = q.num("moduleId", 0), s = q.num("sourceId", 0);
            String purpose = q.str("purpose");
            source(q.store, m, s);
            JsonObject link = null;
            for (JsonObject l : q.store.table("links"))
                if (Store.num(l, "moduleId") == m && Store.num(l, "sourceId") == s && Store.num(l, "userId") == q.uid()
                        && String.valueOf(purpose).equals(Store.str(l, "purpose"))) link = l;
            if (link == null) {
                q.store.table("links").add(link = row(m, s, q.uid()));
                link.addProperty("purpose", purpose);
                link.addProperty("hash", UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject d = new JsonObject();
            d.addProperty("url", q.server.origin() + "/share?yyappHash=" + Store.str(link, "hash"));
            return d;
        });
        r.put("home/content/scan", q -> {
            for (JsonObject l : q.store.table("links"))
                if (Store.str(l, "hash").equals(q.str("hash"))) return Store.pick(l, "sourceId", "moduleId", "purpose");
            throw new StubBackend.Fail(10001, "二维码已失效");
        });
        r.put("home/content/collectList", q -> {
            JsonObject d = new JsonObject();
            for (int m : new int[]{3, 2, 7}) d.add("module_" + m, collected(q, m));
            return d;
        });
        r.put("home/content/collectListMore", q -> collected(q, q.num("moduleId", 0)));
    }

    /**
     * Sets on a detail record, for the source (moduleId, sourceId) and the user uid (0 = no login): praiseFlag and
     * favoriteFlag (int 0/1: the user praised / collected it), praiseNums (int: praises of all users) and comments
     * (int: comments and replies on it). Returns the record.
     */
    static JsonObject fill(Store st, JsonObject record, int moduleId, int sourceId, int uid) {
        record.addProperty("praiseFlag", mark(st, "praises", moduleId, sourceId, uid) == null ? 0 : 1);
        record.addProperty("favoriteFlag", mark(st, "collects", moduleId, sourceId, uid) == null ? 0 : 1);
        record.addProperty("praiseNums", count(st, "praises", moduleId, sourceId));
        record.addProperty("comments", count(st, "replies", moduleId, sourceId));
        return record;
    }

    /** Rows of a table ("praises", "collects", "replies", "reports") for a source. */
    static int count(Store st, String table, int moduleId, int sourceId) {
        int n = 0;
        for (JsonObject x : st.table(table)) if (Store.num(x, "moduleId") == moduleId && Store.num(x, "sourceId") == sourceId) n++;
        return n;
    }

    /** The user's row of a table for a source (null if none). */
    static JsonObject mark(Store st, String table, int moduleId, int sourceId, int uid) {
        for (JsonObject x : st.table(table))
            if (Store.num(x, "moduleId") == moduleId && Store.num(x, "sourceId") == sourceId && Store.num(x, "userId") == uid) return x;
        return null;
    }

    /** The store table holding the sources of a module, null where the stand-in keeps none. */
    static String table(int moduleId) {
        switch (moduleId) {
            case 1: return "activities";
            case 2: return "courses";
            case 3: case 4: case 5: case 6: return "articles";
            case 7: return "companyVideos";
            case 10: return "users";
            case 20: return "circles";
            case 40: return "replies";
            case 50: return "companies";
            case 60: return "essays";
            default: return null;
        }
    }

    private static JsonObject source(Store st, int moduleId, int sourceId) {
        String t = table(moduleId);
        JsonObject o = t == null ? null : st.find(t, sourceId);
        if (t != null && o == null) throw new StubBackend.Fail(10004, "内容不存在");
        return o;
    }

    private static JsonObject reply(StubBackend.Req q, int id, int moduleId, int sourceId) {
        JsonObject x = q.store.find("replies", id);
        if (x == null || Store.num(x, "moduleId") != moduleId || Store.num(x, "sourceId") != sourceId)
            throw new StubBackend.Fail(10004, "评论不存在");
        return x;
    }

    private static JsonObject row(int moduleId, int sourceId, int uid) {
        JsonObject x = new JsonObject();
        x.addProperty("moduleId", moduleId);
        x.addProperty("sourceId", sourceId);
        x.addProperty("userId", uid);
        x.addProperty("createTime", System.currentTimeMillis() / 1000);
        return x;
    }

    private static Object toggle(StubBackend.Req q, String table) {
        int m = q.num("moduleId", 0), s = q.num("sourceId", 0), op = q.num("operate", -1);
        if (op != 0 && op != 1) throw new StubBackend.Fail(10001, "operate 只能是 0 或 1");
        source(q.store, m, s);
        JsonObject x = mark(q.store, table, m, s, q.uid());
        if (op == 1 && x == null) q.store.table(table).add(row(m, s, q.uid()));
        if (op == 0 && x != null) q.store.table(table).remove(x);
        return null;
    }

    /** A comment as the comment lists read it; replyUserName names the user it answers (the writer where none). */
    private static JsonObject view(StubBackend.Req q, JsonObject x) {
        JsonObject o = Store.pick(x, "id", "content", "createTime", "moduleId", "sourceId", "replyUserId");
        JsonObject u = q.store.user(Store.num(x, "userId")), to = q.store.user(Store.num(x, "replyUserId"));
        o.add("createUser", x.get("userId"));
        o.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
        o.addProperty("userIcon", u == null ? "" : Store.str(u, "userIcon"));
        o.addProperty("replyUserName", to != null ? Store.str(to, "userName") : u == null ? "" : Store.str(u, "userName"));
        o.addProperty("praiseFlag", mark(q.store, "praises", 40, Store.num(x, "id"), q.uid()) == null ? 0 : 1);
        return o;
    }

    /** The user's favourites of a module, newest first, one page, in the bean shape the favourites screens read. */
    private static JsonArray collected(StubBackend.Req q, int m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : q.store.table("collects")) {
            JsonObject src = Store.num(c, "moduleId") == m && Store.num(c, "userId") == q.uid() && table(m) != null
                    ? q.store.find(table(m), Store.num(c, "sourceId")) : null;
            if (src != null) list.add(0, src);
        }
        JsonArray a = new JsonArray();
        for (JsonObject s : q.page(list)) {
            JsonObject o;
            if (m == 2) {
                o = Store.pick(s, "id", "createTime", "courseName", "courseIntroduction", "typeId", "coursePrice", "coverInfoUrl", "coursePlayNum");
                o.addProperty("moduleId", 2);
            } else if (m == 7) {
                o = Store.pick(s, "id", "videoTitle", "videoUrl", "videoImage", "videoTime", "videoPlayNum", "courseIntroduction");
                o.addProperty("studyTime", Store.num(s, "studyTime"));
            } else {
                o = Store.pick(s, "id", "createUser", "createTime", "createTimeRaw", "titleInfo", "contentInfo", "coverInfoUrl", "infoType", "articleBrowse");
            }
            a.add(o);
        }
        return a;
    }
}
