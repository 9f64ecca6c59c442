/*
 * Part of the stand-in for the app's server: article/* paths (circles, their posts and replies, owner's management).
 * Store: circles[].members {userId, roleId}, roleId 1 owner, 2 manager, 3 member; the app's getUsers/updateRole
 * speak 0 owner, 1 manager, 2 member (stored - 1). posts.typeId 1 = question (the Q&A tab asks typeId 1), 0 = discussion;
 * addTeamPage sends type 1 = discussion, 0 = question. Pinned and featured posts are listed by operateList (the tabs
 * take a post out of their pageList rows once it is pinned or featured), the others by pageList. Circle price is in fen.
 * A user without an icon is shown with the default avatar (the app's image loader refuses an empty address).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class CircleApi {
    private static final String[] AREAS = {"网络安全", "数据安全", "安全教育", "行业交流", "技术问答", "其他"};

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("article/tourists/team/favoriteList", q -> list(q, "favorite"));
        r.put("article/tourists/team/allList", q -> list(q, null));
        r.put("article/team/myList", q -> mine(q, 3));
        r.put("article/team/myCreateList", q -> mine(q, 1));
        r.put("article/team/myJoinList", q -> mine(q, -1));
        r.put("article/tourists/team/detail", q -> {
            JsonObject c = circle(q, q.num("id", 0)), o = view(q, c);
            int n = 0;
            for (JsonObject p : q.store.table("posts")) if (Store.num(p, "teamId") == Store.num(c, "id")) n++;
            o.addProperty("count", n);
            o.add("downloadAddr", c.get("downloadAddr"));
            JsonObject fees = new JsonObject();
            fees.addProperty("allowJoin", Store.num(c, "allowJoin"));
            fees.addProperty("price", Store.num(c, "price"));
            o.add("articleFees", fees);
            o.addProperty("allowJoin", Store.num(c, "allowJoin"));
            o.addProperty("price", Store.num(c, "price"));
            return o;
        });
        r.put("article/team/join", q -> {
            JsonObject c = circle(q, q.num("id", 0));
            if (role(c, q.uid()) > 0) throw new StubBackend.Fail(51022, "已加入该圈子");
            if (Store.num(c, "allowJoin") != 1) throw new StubBackend.Fail(51022, "该圈子暂不允许加入");
            if (Store.num(c, "price") > 0) throw new StubBackend.Fail(51022, "付费圈子，请先支付");
            setRole(c, q.uid(), 3);
            q.msg = "加入成功";
            return null;
        });
        r.put("article/team/quit", q -> {
            JsonObject c = circle(q, q.num("id", 0));
            int role = role(c, q.uid());
            if (role == 0) throw new StubBackend.Fail(51022, "未加入该圈子");
            if (role == 1) throw new StubBackend.Fail(51022, "圈主不能退出圈子");
            setRole(c, q.uid(), 0);
            q.msg = "已退出圈子";
            return null;
        });
        r.put("article/team/create", q -> {
            String name = q.str("teamName");
            int area = q.num("teamArea", 0);
            if (name == null || name.trim().isEmpty()) throw new StubBackend.Fail(500, "请输入圈子名称");
            if (area < 1 || area > AREAS.length) throw new StubBackend.Fail(500, "请选择圈子类型");
            JsonObject c = new JsonObject();
            c.addProperty("id", q.store.nextId("circles"));
            c.addProperty("userId", q.uid());
            c.addProperty("teamName", name.trim());
            c.addProperty("teamDescription", q.str("teamDescription") == null ? "" : q.str("teamDescription"));
            c.addProperty("teamArea", area);
            c.addProperty("teamAreaName", AREAS[area - 1]);
            c.addProperty("teamImage", q.str("teamImage") == null ? "" : q.str("teamImage"));
            c.addProperty("createTime", System.currentTimeMillis() / 1000);
            c.addProperty("published", 1);
            c.addProperty("favorite", 0);
            c.addProperty("allowJoin", 1);
            c.addProperty("price", 0);
            c.add("downloadAddr", q.store.table("circles").isEmpty() ? null : q.store.table("circles").get(0).get("downloadAddr"));
            c.add("members", new JsonArray());
            setRole(c, q.uid(), 1);
            q.store.table("circles").add(c);
            q.msg = "创建成功";
            return null;
        });
        r.put("article/team/members", q -> {
            JsonObject c = circle(q, q.num("teamId", 0)), o = new JsonObject();
            o.add("createUser", user(q, Store.num(c, "userId")));
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement m : c.getAsJsonArray("members"))
                if (Store.num(m.getAsJsonObject(), "roleId") != 1) users.add(user(q, Store.num(m.getAsJsonObject(), "userId")));
            o.add("users", Store.array(q.page(users)));
            return o;
        });

        r.put("article/tourists/team/pageList", q -> {
            int team = q.num("teamId", 0), type = q.num("typeId", -1);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : posts(q, team))
                if ((type == -1 || Store.num(p, "typeId") == type) && Store.num(p, "topFlag") + Store.num(p, "favoriteFlag") == 0) all.add(postView(q, p));
            return Store.array(q.page(all));
        });
        r.put("article/tourists/team/operateList", q -> {
            List<JsonObject> top = new ArrayList<>(), rest = new ArrayList<>();
            for (JsonObject p : posts(q, q.num("teamId", 0)))
                if (Store.num(p, "topFlag") == 1) top.add(postView(q, p));
                else if (Store.num(p, "favoriteFlag") == 1) rest.add(postView(q, p));
            top.addAll(rest);
            return Store.array(top);
        });
        r.put("article/team/addTeamPage", q -> {
            JsonObject c = circle(q, q.num("teamId", 0));
            member(c, q);
            String content = q.str("content");
            if (content == null || content.trim().isEmpty()) throw new StubBackend.Fail(500, "请输入内容");
            JsonObject p = new JsonObject();
            p.addProperty("id", q.store.nextId("posts"));
            p.add("teamId", c.get("id"));
            p.addProperty("userId", q.uid());
            p.addProperty("typeId", q.num("type", 1) == 0 ? 1 : 0);
            p.addProperty("content", content.trim());
            p.addProperty("pageImage", "");
            p.addProperty("createTime", System.currentTimeMillis() / 1000);
            p.addProperty("topFlag", 0);
            p.addProperty("favoriteFlag", 0);
            p.add("praiseUsers", new JsonArray());
            q.store.table("posts").add(p);
            q.msg = "发布成功";
            return null;
        });
        r.put("article/team/praiseTeamPage", q -> {
            JsonObject p = post(q, q.num("pageId", 0));
            member(circle(q, Store.num(p, "teamId")), q);
            praise(p, q.uid(), q.num("operateFlag", 1) == 1);
            return null;
        });
        r.put("article/team/setTopTeamPage", q -> operate(q, "topFlag"));
        r.put("article/team/favoriteTeamPage", q -> operate(q, "favoriteFlag"));
        r.put("article/team/deleteTeamPage", q -> {
            JsonObject p = post(q, q.num("id", 0));
            if (Store.num(p, "userId") != q.uid()) manager(circle(q, Store.num(p, "teamId")), q);
            q.store.table("posts").remove(p);
            q.store.table("postReplies").removeIf(x -> Store.num(x, "pageId") == Store.num(p, "id"));
            q.msg = "删除成功";
            return null;
        });
        r.put("article/team/reportPage", q -> {
            for (JsonObject x : q.store.table("circleReports"))
                if (Store.num(x, "userId") == q.uid() && Objects.equals(q.str("reportTypeCate"), Store.str(x, "reportTypeCate"))
                        && Objects.equals(q.str("reportTypeId"), Store.str(x, "reportTypeId")))
                    throw new StubBackend.Fail(51022, "您已举报过");
            JsonObject x = new JsonObject();
            x.addProperty("id", q.store.nextId("circleReports"));
            x.addProperty("userId", q.uid());
            x.addProperty("reportTypeCate", q.str("reportTypeCate"));
            x.addProperty("reportTypeId", q.str("reportTypeId"));
            x.addProperty("createTime", System.currentTimeMillis() / 1000);
            q.store.table("circleReports").add(x);
            q.msg = "举报成功";
            return null;
        });

        r.put("article/tourists/team/replyList", q -> {
            int page = q.num("pageId", 0), parent = q.num("replyId", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject x : q.store.table("postReplies"))
                if (Store.num(x, "pageId") == page && Store.num(x, "replyId") == parent) all.add(replyView(q, x));
            return Store.array(q.page(all));
        });
        r.put("article/team/replyTeamPage", q -> {
            JsonObject p = post(q, q.num("pageId", 0));
            member(circle(q, Store.num(p, "teamId")), q);
            String content = q.str("content");
            if (content == null || content.trim().isEmpty()) throw new StubBackend.Fail(500, "评论内容不能为空");
            JsonObject x = new JsonObject();
            x.addProperty("id", q.store.nextId("postReplies"));
            x.add("pageId", p.get("id"));
            x.add("teamId", p.get("teamId"));
            x.addProperty("userId", q.uid());
            x.addProperty("replyId", q.num("replyId", 0));
            x.addProperty("replyUserId", q.num("replyUserId", 0));
            x.addProperty("content", content.trim());
            x.addProperty("createTime", System.currentTimeMillis() / 1000);
            x.add("praiseUsers", new JsonArray());
            q.store.table("postReplies").add(x);
            q.msg = "评论成功";
            return x.get("id").getAsString();
        });
        r.put("article/team/praiseReply", q -> {
            JsonObject x = reply(q, q.num("replyId", 0));
            member(circle(q, Store.num(x, "teamId")), q);
            praise(x, q.uid(), q.num("operateFlag", 1) == 1);
            return null;
        });
        r.put("article/team/deleteReply", q -> {
            JsonObject x = reply(q, q.num("id", 0));
            if (Store.num(x, "userId") != q.uid()) throw new StubBackend.Fail(51022, "只能删除自己的评论");
            q.store.table("postReplies").removeIf(y -> y == x || Store.num(y, "replyId") == Store.num(x, "id"));
            q.msg = "删除成功";
            return null;
        });

        r.put("article/fees/updateFees", q -> {
            JsonObject c = owner(q, q.num("aid", 0));
            c.addProperty("allowJoin", q.num("allowJoin", 0) == 1 ? 1 : 0);
            q.msg = "设置成功";
            return null;
        });
        r.put("article/fees/updatePrice", q -> {
            JsonObject c = owner(q, q.num("aid", 0));
            if (q.num("price", -1) < 0) throw new StubBackend.Fail(500, "请输入金额");
            c.addProperty("price", q.num("price", 0));
            q.msg = "设置成功";
            return null;
        });
        r.put("article/relation/getUsers", q -> {
            JsonObject c = circle(q, q.num("teamId", 0));
            manager(c, q);
            List<JsonObject> users = new ArrayList<>();
            for (JsonElement m : c.getAsJsonArray("members"))
                if (Store.num(m.getAsJsonObject(), "roleId") - 1 == q.num("roleId", 0))
                    users.add(user(q, Store.num(m.getAsJsonObject(), "userId")));
            return Store.array(q.page(users));
        });
        r.put("article/relation/updateRole", q -> {
            JsonObject c = owner(q, q.num("teamId", 0));
            int user = q.num("userId", 0), role = q.num("roleId", 0);
            if (role(c, user) < 2 || (role != 1 && role != 2)) throw new StubBackend.Fail(51022, "不能设置该成员");
            setRole(c, user, role + 1);
            q.msg = "设置成功";
            return null;
        });
        r.put("article/preferential/add", q -> {
            JsonObject c = owner(q, q.num("aid", 0));
            long start = q.num("startTime", 0), end = q.num("endTime", 0);
            if (end <= start) throw new StubBackend.Fail(500, "结束时间须晚于开始时间");
            JsonObject x = new JsonObject();
            x.addProperty("id", q.store.nextId("preferentials"));
            x.add("teamId", c.get("id"));
            x.addProperty("name", q.str("name"));
            x.addProperty("num", q.str("number") == null ? 0 : Double.parseDouble(q.str("number")));
            x.addProperty("type", q.num("type", 0));
            x.addProperty("startTime", start);
            x.addProperty("endTime", end);
            q.store.table("preferentials").add(x);
            return null;
        });
        r.put("article/preferential/getList", q -> {
            owner(q, q.num("aid", 0));
            long now = System.currentTimeMillis() / 1000;
            int status = q.num("status", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject x : q.store.table("preferentials")) {
                if (Store.num(x, "teamId") != q.num("aid", 0)) continue;
                int s = now < Store.num(x, "startTime") ? 2 : now < Store.num(x, "endTime") ? 1 : 3;
                if (status == 0 || status == s) all.add(x);
            }
            JsonObject o = new JsonObject();
            o.add("list", Store.array(q.page(all)));
            return o;
        });
        r.put("article/preferential/end", q -> {
            JsonObject x = q.store.find("preferentials", q.num("id", 0));
            if (x == null) throw new StubBackend.Fail(500, "活动不存在");
            owner(q, Store.num(x, "teamId"));
            x.addProperty("endTime", Math.min(Store.num(x, "endTime"), System.currentTimeMillis() / 1000));
            q.msg = "已结束";
            return null;
        });
    }

    private static JsonArray list(StubBackend.Req q, String flag) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : q.store.table("circles"))
            if (Store.num(c, "published") == 1 && (flag == null || Store.num(c, flag) == 1)) all.add(c);
        return views(q, q.page(all));
    }

    /** The token user's circles: roles up to maxRole (1 created, 3 all), or -1 those joined but not created. */
    private static JsonArray mine(StubBackend.Req q, int maxRole) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : q.store.table("circles")) {
            int role = role(c, q.uid());
            if (role > 0 && (maxRole < 0 ? role > 1 : role <= maxRole)) mine.add(c);
        }
        return views(q, q.page(mine));
    }

    static int role(JsonObject circle, int userId) {
        for (JsonElement m : circle.getAsJsonArray("members"))
            if (Store.num(m.getAsJsonObject(), "userId") == userId) return Store.num(m.getAsJsonObject(), "roleId");
        return 0;
    }

    /** Sets a user's stored role in the circle; 0 removes them. */
    private static void setRole(JsonObject circle, int userId, int role) {
        JsonArray members = circle.getAsJsonArray("members");
        for (int i = 0; i < members.size(); i++)
            if (Store.num(members.get(i).getAsJsonObject(), "userId") == userId) members.remove(i--);
        if (role == 0) return;
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("roleId", role);
        members.add(m);
    }

    private static JsonObject circle(StubBackend.Req q, int id) {
        JsonObject c = q.store.find("circles", id);
        if (c == null) throw new StubBackend.Fail(500, "圈子不存在");
        return c;
    }

    private static JsonObject post(StubBackend.Req q, int id) {
        JsonObject p = q.store.find("posts", id);
        if (p == null) throw new StubBackend.Fail(500, "帖子不存在");
        return p;
    }

    private static JsonObject reply(StubBackend.Req q, int id) {
        JsonObject x = q.store.find("postReplies", id);
        if (x == null) throw new StubBackend.Fail(500, "评论不存在");
        return x;
    }

    private static void member(JsonObject c, StubBackend.Req q) {
        if (role(c, q.uid()) == 0) throw new StubBackend.Fail(51022, "请先加入圈子");
    }

    private static void manager(JsonObject c, StubBackend.Req q) {
        int role = role(c, q.uid());
        if (role != 1 && role != 2) throw new StubBackend.Fail(51022, "没有权限");
    }

    private static JsonObject owner(StubBackend.Req q, int id) {
        JsonObject c = circle(q, id);
        if (role(c, q.uid()) != 1) throw new StubBackend.Fail(51022, "只有圈主可以操作");
        return c;
    }

    private static List<JsonObject> posts(StubBackend.Req q, int team) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : q.store.table("posts")) if (Store.num(p, "teamId") == team) all.add(p);
        all.sort((a, b) -> Store.num(b, "createTime") - Store.num(a, "createTime"));
        return all;
    }

    private static Object operate(StubBackend.Req q, String flag) {
        JsonObject p = post(q, q.num("pageId", 0));
        manager(circle(q, Store.num(p, "teamId")), q);
        p.addProperty(flag, q.num("operateFlag", 1) == 1 ? 1 : 0);
        q.msg = "操作成功";
        return null;
    }

    private static void praise(JsonObject o, int userId, boolean on) {
        JsonArray users = o.getAsJsonArray("praiseUsers");
        boolean has = users.contains(new JsonPrimitive(userId));
        if (on == has) throw new StubBackend.Fail(51022, on ? "已点赞" : "未点赞");
        if (on) users.add(userId);
        else users.remove(new JsonPrimitive(userId));
    }

    private static JsonObject user(StubBackend.Req q, int id) {
        JsonObject u = q.store.user(id), o = new JsonObject();
        o.addProperty("userId", id);
        o.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
        String icon = u == null ? null : Store.str(u, "userIcon");
        o.addProperty("userIcon", icon == null || icon.isEmpty() ? q.server.origin() + "/files/avatar.png" : icon);
        return o;
    }

    private static JsonObject postView(StubBackend.Req q, JsonObject p) {
        JsonObject o = Store.pick(p, "id", "teamId", "userId", "typeId", "content", "pageImage", "createTime");
        JsonObject u = user(q, Store.num(p, "userId"));
        int replies = 0;
        for (JsonObject x : q.store.table("postReplies")) if (Store.num(x, "pageId") == Store.num(p, "id")) replies++;
        o.add("userName", u.get("userName"));
        o.add("userIcon", u.get("userIcon"));
        o.addProperty("published", 1);
        o.addProperty("topFlag", Store.num(p, "topFlag"));
        o.addProperty("favoriteFlag", Store.num(p, "favoriteFlag"));
        o.addProperty("praiseFlag", p.getAsJsonArray("praiseUsers").contains(new JsonPrimitive(q.uid())) ? 1 : 0);
        o.addProperty("praiseNums", p.getAsJsonArray("praiseUsers").size());
        o.addProperty("replyNums", replies);
        return o;
    }

    /** A reply in both forms the app reads: CooperationBen2 (top level) and Text_Comment_Ben (answers to a reply). */
    private static JsonObject replyView(StubBackend.Req q, JsonObject x) {
        JsonObject o = Store.pick(x, "id", "pageId", "teamId", "userId", "replyUserId", "content", "createTime");
        JsonObject u = user(q, Store.num(x, "userId"));
        int praised = x.getAsJsonArray("praiseUsers").contains(new JsonPrimitive(q.uid())) ? 1 : 0;
        o.add("userName", u.get("userName"));
        o.add("userIcon", u.get("userIcon"));
        o.add("createUser", x.get("userId"));
        o.add("sourceId", x.get("pageId"));
        o.addProperty("moduleId", 20);
        o.addProperty("hasPraise", praised);
        o.addProperty("praiseFlag", praised);
        o.addProperty("praiseNums", x.getAsJsonArray("praiseUsers").size());
        o.add("replyUserName", user(q, Store.num(x, "replyUserId")).get("userName"));
        return o;
    }

    private static JsonArray views(StubBackend.Req q, List<JsonObject> circles) {
        JsonArray a = new JsonArray();
        for (JsonObject c : circles) a.add(view(q, c));
        return a;
    }

    static JsonObject view(StubBackend.Req q, JsonObject c) {
        JsonObject o = Store.pick(c, "id", "userId", "teamName", "teamDescription", "teamArea", "teamAreaName", "teamImage", "createTime", "published");
        JsonObject owner = user(q, Store.num(c, "userId"));
        int role = role(c, q.uid());
        o.add("sourceId", c.get("id"));
        o.add("teamId", c.get("id"));
        o.addProperty("moduleId", 20);
        o.addProperty("totalMembers", c.getAsJsonArray("members").size());
        o.add("userName", owner.get("userName"));
        o.add("userIcon", owner.get("userIcon"));
        o.addProperty("hasJoin", role > 0 ? 1 : 0);
        o.addProperty("roleId", role);
        return o;
    }
}
