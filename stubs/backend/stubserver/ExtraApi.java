/*
 * Part of the stand-in for the app's server: wallet (balance, statement, Alipay binding, withdrawal, real name and payment
 * password), shipping addresses, the essay contest (essays, ranking, votes, blessings), rules and the web site's pages.
 * Amounts are in cents. Wallet state lives in "wallets" (one row per user, made on first use), its lines in "walletFlows".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ExtraApi {
    /** Flow types that add to the balance (1 recharge, 3 order income, 4 refund); 0 withdrawal and 2 wallet order take. */
    private static final String INCOME_TYPES = "134";
    /** Module id of essays in the shared praise and comment tables (the essay screens send 60). */
    static final int ESSAY_MODULE = 60;
    /** Votes one vote on the main server adds (the ranking screen adds as many to the shown count). */
    private static final int VOTE_POINTS = 3;

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("user/myWallet", q -> {
            JsonObject w = wallet(q);
            JsonObject d = Store.pick(w, "balance", "settlement");
            d.add("withdrawable", w.get("balance"));
            d.addProperty("hasPassword", Store.str(w, "password") == null ? 0 : 1);
            d.addProperty("hasRealName", Store.str(w, "realName") == null ? 0 : 1);
            d.addProperty("aliBind", Store.str(w, "aliUserId") == null ? 0 : 1);
            return d;
        });
        r.put("user/myWalletFlow", q -> {
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
            month.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            List<JsonObject> list = new ArrayList<>();
            long income = 0, expenditure = 0;
            for (JsonObject f : q.store.table("walletFlows")) {
                if (Store.num(f, "userId") != q.uid() || !month.format(new Date(f.get("createTime").getAsLong() * 1000)).equals(q.str("month"))) continue;
                list.add(0, f);
                if (INCOME_TYPES.indexOf('0' + Store.num(f, "type")) >= 0) income += Store.num(f, "price"); else expenditure += Store.num(f, "price");
            }
            JsonArray a = new JsonArray();
            for (JsonObject f : q.page(list)) {
                JsonObject o = Store.pick(f, "id", "type", "createTime");
                o.addProperty("price", String.valueOf(Store.num(f, "price")));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("income", income);
            d.addProperty("expenditure", expenditure);
            d.add("list", a);
            return d;
        });
        r.put("thirdparty/ali/getUserInfo", q -> {
            for (JsonObject acc : q.store.table("aliAccounts"))
                if (Store.str(acc, "code").equals(q.str("code"))) {
                    wallet(q).add("aliUserId", acc.get("aliUserId"));
                    return Store.pick(acc, "aliUserId", "nickName");
                }
            throw new StubBackend.Fail(40002, "支付宝授权码无效");
        });
        r.put("user/applyWithdrawal", q -> {
            JsonObject w = wallet(q);
            int amount = q.num("balance", 0);
            if (Store.str(w, "aliUserId") == null) throw new StubBackend.Fail(20020, "请先绑定支付宝");
            if (Store.str(w, "password") == null) throw new StubBackend.Fail(20021, "请先设置支付密码");
            if (!Store.str(w, "password").equals(q.decrypt("password"))) throw new StubBackend.Fail(20022, "支付密码错误");
            if (amount < 100) throw new StubBackend.Fail(20023, "最小提现金额为1元");
            if (amount > Store.num(w, "balance")) throw new StubBackend.Fail(20024, "可提现余额不足");
            w.addProperty("balance", Store.num(w, "balance") - amount);
            JsonObject f = new JsonObject();
            f.addProperty("id", q.store.nextId("walletFlows"));
            f.addProperty("userId", q.uid());
            f.addProperty("type", 0);
            f.addProperty("price", amount);
            f.addProperty("createTime", System.currentTimeMillis() / 1000);
            f.add("identityType", q.body.get("identityType"));
            q.store.table("walletFlows").add(f);
            q.msg = "提现申请已提交";
            return null;
        });
        r.put("user/authentication", q -> {
            JsonObject w = wallet(q);
            String idcard = idcard(q), name = q.str("name");
            if (name == null || name.trim().isEmpty()) throw new StubBackend.Fail(20011, "请输入真实姓名");
            if (Store.str(w, "realName") != null) throw new StubBackend.Fail(20012, "已完成实名认证");
            w.addProperty("realName", name.trim());
            w.addProperty("idcard", idcard);
            return null;
        });
        r.put("user/checkRealName", q -> {
            JsonObject w = wallet(q);
            if (!idcard(q).equals(Store.str(w, "idcard")) || !String.valueOf(q.str("name")).trim().equals(Store.str(w, "realName")))
                throw new StubBackend.Fail(20013, "姓名或身份证号不匹配");
            w.addProperty("passwordCheck", true);
            return null;
        });
        r.put("user/paymentPassword", q -> {
            JsonObject w = wallet(q);
            if (Store.str(w, "realName") == null) throw new StubBackend.Fail(20014, "请先完成实名认证");
            if (Store.str(w, "password") != null) throw new StubBackend.Fail(20015, "已设置支付密码");
            w.addProperty("password", password(q, "password"));
            return null;
        });
        r.put("user/checkPaymentPassword", q -> {
            JsonObject w = wallet(q);
            if (Store.str(w, "password") == null || !Store.str(w, "password").equals(q.decrypt("oldPassword")))
                throw new StubBackend.Fail(20016, "原密码错误");
            w.addProperty("passwordCheck", true);
            return null;
        });
        r.put("user/updPaymentPassword", q -> {
            JsonObject w = wallet(q);
            if (w.remove("passwordCheck") == null) throw new StubBackend.Fail(20017, "请先验证原密码或身份");
            w.addProperty("password", password(q, "password"));
            return null;
        });
        r.put("article/rule/getRuleById", q -> {
            JsonObject rule = q.store.find("rules", q.num("id", 0));
            if (rule == null) throw new StubBackend.Fail(10004, "规则不存在");
            return Store.pick(rule, "id", "title", "content");
        });

        r.put("home/essayList", q -> {
            List<JsonObject> all = new ArrayList<>(q.store.table("essays"));
            Collections.reverse(all);
            JsonArray a = new JsonArray();
            for (JsonObject e : q.page(all)) {
                JsonObject o = author(q, e, Store.pick(e, "id", "title", "createUser", "atrticleBrowse"));
                o.addProperty("comments", ContentApi.count(q.store, "replies", ESSAY_MODULE, Store.num(e, "id")));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", a);
            return d;
        });
        r.put("home/essayDetails", q -> {
            JsonObject e = essay(q, q.num("id", 0));
            e.addProperty("atrticleBrowse", Store.num(e, "atrticleBrowse") + 1);
            JsonObject d = author(q, e, Store.pick(e, "id", "title", "content", "createUser", "createTime", "atrticleBrowse"));
            return ContentApi.fill(q.store, d, ESSAY_MODULE, Store.num(e, "id"), q.uid());
        });
        r.put("home/rankingList", q -> {
            String name = q.str("userName") == null ? "" : q.str("userName").trim();
            JsonArray a = new JsonArray();
            for (JsonObject e : q.store.table("essays")) {
                JsonObject o = author(q, e, Store.pick(e, "id", "votes"));
                o.add("number", e.get("votes"));
                if (Store.str(o, "userName").contains(name)) a.add(o);
            }
            return a;
        });
        r.put("home/voteEssay", q -> {
            JsonObject e = essay(q, q.num("id", 0));
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject v : q.store.table("essayVotes"))
                if (Store.num(v, "essayId") == Store.num(e, "id") && Store.num(v, "userId") == q.uid() && day.equals(Store.str(v, "day")))
                    throw new StubBackend.Fail(30001, "今天已为该作品投过票");
            JsonObject v = new JsonObject();
            v.add("essayId", e.get("id"));
            v.addProperty("userId", q.uid());
            v.addProperty("day", day);
            q.store.table("essayVotes").add(v);
            e.addProperty("votes", Store.num(e, "votes") + VOTE_POINTS);
            return null;
        });
        r.put("user/getBlessingWords", q -> {
            List<JsonObject> all = new ArrayList<>(q.store.table("blessings"));
            Collections.reverse(all);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JsonArray a = new JsonArray();
            for (JsonObject b : q.page(all)) {
                JsonObject o = author(q, b, Store.pick(b, "content"));
                JsonObject u = q.store.user(Store.num(b, "userId"));
                o.addProperty("nickname", u == null ? "" : Store.str(u, "userName"));
                o.addProperty("createTime", f.format(new Date(b.get("createTime").getAsLong() * 1000)));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("list", a);
            return d;
        });
        r.put("user/addBlessingWords", q -> {
            String c = q.str("content");
            if (c == null || !c.matches("[1-4]")) throw new StubBackend.Fail(10001, "请选择祝福");
            JsonObject b = new JsonObject();
            b.addProperty("id", q.store.nextId("blessings"));
            b.addProperty("userId", q.uid());
            b.addProperty("content", c);
            b.addProperty("createTime", System.currentTimeMillis() / 1000);
            q.store.table("blessings").add(b);
            return null;
        });

        r.put("user/shippingAddressList", q -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : q.store.table("shippingAddresses"))
                if (Store.num(a, "userId") == q.uid()) mine.add(Store.num(a, "sort") == 1 ? 0 : mine.size(), a);
            JsonArray out = new JsonArray();
            for (JsonObject a : q.page(mine)) out.add(Store.pick(a, "id", "name", "mobile", "province", "city", "area", "address", "sort", "tag"));
            return out;
        });
        r.put("user/addShippingAddress", q -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", q.store.nextId("shippingAddresses"));
            a.addProperty("userId", q.uid());
            address(q, a);
            q.store.table("shippingAddresses").add(a);
            return a.get("id");
        });
        r.put("user/updateShippingAddress", q -> {
            address(q, ownAddress(q));
            return null;
        });
        r.put("user/deleteShippingAddress", q -> {
            q.store.table("shippingAddresses").remove(ownAddress(q));
            return null;
        });
    }

    /**
     * Stands in for the web site the app names at a fixed address (OkhttpUrl.web_url): articleInfo?id= (an article's
     * page), videoInfo?id= (a course or company video's page) and video/....mp4 (a video file).
     */
    static void web(StubBackend server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/web/".length()), query = ex.getRequestURI().getQuery();
        int id = 0;
        if (query != null) for (String kv : query.split("&")) if (kv.startsWith("id=")) id = Integer.parseInt(kv.substring(3));
        Store st = server.store();
        String title = null, body = null;
        synchronized (st) {
            if (path.equals("articleInfo")) {
                JsonObject a = st.find("articles", id);
                if (a != null) { title = Store.str(a, "titleInfo"); body = Store.str(a, "contentInfo"); }
            } else if (path.equals("videoInfo")) {
                List<JsonObject> videos = new ArrayList<>(st.table("companyVideos"));
                for (JsonObject c : st.table("courses"))
                    for (JsonElement ch : c.getAsJsonArray("chapters"))
                        for (JsonElement se : ch.getAsJsonObject().getAsJsonArray("sections")) videos.add(se.getAsJsonObject().getAsJsonObject("video"));
                for (JsonObject v : videos)
                    if (Store.num(v, "id") == id) { title = Store.str(v, "videoTitle"); body = "<video src=\"" + Store.str(v, "videoUrl") + "\" controls></video>"; }
            } else if (path.startsWith("video/") && path.endsWith(".mp4")) {
                StubBackend.send(ex, 200, "video/mp4", st.file("clip.mp4"));
                return;
            }
        }
        String page = title == null ? "<h1>404</h1>" : "<h1>" + title + "</h1>" + body;
        StubBackend.send(ex, title == null ? 404 : 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject essay(StubBackend.Req q, int id) {
        JsonObject e = q.store.find("essays", id);
        if (e == null) throw new StubBackend.Fail(10004, "作品不存在");
        return e;
    }

    /** Adds userName and userIcon of the row's author (createUser or userId) to o. */
    static JsonObject author(StubBackend.Req q, JsonObject row, JsonObject o) {
        JsonObject u = q.store.user(Store.num(row, row.has("createUser") ? "createUser" : "userId"));
        o.addProperty("userName", u == null ? "" : Store.str(u, "userName"));
        o.addProperty("userIcon", u == null ? "" : Store.str(u, "userIcon"));
        return o;
    }

    /** The user's wallet row, made empty on first use. */
    static JsonObject wallet(StubBackend.Req q) {
        for (JsonObject w : q.store.table("wallets")) if (Store.num(w, "userId") == q.uid()) return w;
        JsonObject w = new JsonObject();
        w.addProperty("userId", q.uid());
        w.addProperty("balance", 0);
        w.addProperty("settlement", 0);
        q.store.table("wallets").add(w);
        return w;
    }

    private static String idcard(StubBackend.Req q) {
        String id = q.decrypt("idcard").trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]")) throw new StubBackend.Fail(20010, "身份证号格式错误");
        return id;
    }

    private static String password(StubBackend.Req q, String key) {
        String p = q.decrypt(key);
        if (!p.matches("\\d{6}")) throw new StubBackend.Fail(20018, "支付密码须为6位数字");
        return p;
    }

    private static JsonObject ownAddress(StubBackend.Req q) {
        JsonObject a = q.store.find("shippingAddresses", q.num("id", 0));
        if (a == null || Store.num(a, "userId") != q.uid()) throw new StubBackend.Fail(10004, "收货地址不存在");
        return a;
    }

    /** Fills an address from the request; a default one (sort 1) makes the user's others non-default. */
    private static void address(StubBackend.Req q, JsonObject a) {
        for (String k : new String[]{"name", "mobile", "province", "city", "area", "address"}) {
            String v = q.str(k);
            if (v == null || v.trim().isEmpty()) throw new StubBackend.Fail(10001, "收货信息不完整：" + k);
            a.addProperty(k, v.trim());
        }
        if (!Store.str(a, "mobile").matches("1\\d{10}")) throw new StubBackend.Fail(10002, "手机号格式错误");
        int sort = q.num("sort", 0);
        if (sort == 1)
            for (JsonObject o : q.store.table("shippingAddresses")) if (Store.num(o, "userId") == q.uid()) o.addProperty("sort", 0);
        a.addProperty("sort", sort);
        a.addProperty("tag", q.num("tag", 0));
    }
}
