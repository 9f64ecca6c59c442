/* Part of the stand-in for the app's server: user/* paths (login, phone binding, profile, exams, cards, follows, sign-in points). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("user/hasTest", q -> {
            int n = 0;
            for (JsonObject a : q.store.table("assessments"))
                if (Store.num(a, "userId") == q.uid() && Store.num(a, "submit") == 0 && CompanyApi.open(q.store.find("positions", Store.num(a, "positionId")))) n++;
            if (n > 0) q.msg = "您有" + n + "场考核待完成";
            return n;
        });
        r.put("user/getBasicInfo", q -> {
            JsonObject d = Store.pick(q.user, "userIcon", "sex", "userName", "jobId", "educationId", "userDescription", "birthday", "mobile");
            JsonObject job = q.store.find("jobs", Store.num(q.user, "jobId"));
            JsonObject edu = q.store.find("educations", Store.num(q.user, "educationId"));
            d.addProperty("jobName", job == null ? null : Store.str(job, "jobName"));
            d.addProperty("educationName", edu == null ? null : Store.str(edu, "educationName"));
            return d;
        });
        r.put("user/tourists/loginByWeixin", q -> {
            String openid = q.store.wxOpenid(q.str("accessToken"));
            JsonObject wx = openid == null || !openid.equals(q.str("openId")) ? null : q.store.wxByOpenid(openid);
            if (wx == null || q.str("unionId") != null && !q.str("unionId").equals(Store.str(wx, "unionid")))
                throw new StubBackend.Fail(20010, "微信授权无效");
            JsonObject u = q.store.userByOpenid(openid);
            if (u == null) { // a WeChat identity new to the app signs up: no phone yet, WeChat's nickname as its name
                u = new JsonObject();
                u.addProperty("id", q.store.nextId("users"));
                u.add("userName", wx.get("nickname"));
                u.addProperty("mobile", "");
                u.add("wx", Store.pick(wx, "openid", "unionid"));
                q.store.table("users").add(u);
            }
            JsonObject d = new JsonObject();
            d.addProperty("mobileBind", bound(u) ? 1 : 0);
            d.addProperty("yyAppAccessToken", q.store.login(Store.num(u, "id")));
            d.addProperty("userId", String.valueOf(Store.num(u, "id")));
            d.addProperty("openId", openid);
            return d;
        });
        r.put("user/mobileCheck", q -> {
            phoneFree(q, q.decrypt("userMobileRsa"));
            return null;
        });
        r.put("user/getCode", q -> {
            q.store.newSmsCode(phoneFree(q, q.decrypt("userMobileRsa")));
            q.msg = "验证码已发送";
            return null;
        });
        r.put("user/mobileBind", q -> {
            String phone = phoneFree(q, q.decrypt("userMobileRsa"));
            String code = q.store.smsCode(phone);
            if (code == null || !code.equals(q.str("code"))) throw new StubBackend.Fail(20003, "验证码错误");
            q.store.takeSmsCode(phone);
            q.user.addProperty("mobile", phone);
            return null;
        });
        r.put("user/mobileUpdate", r.get("user/mobileBind"));
        r.put("user/mobileUnBind", q -> {
            if (!bound(q.user)) throw new StubBackend.Fail(20005, "未绑定手机号");
            q.user.addProperty("mobile", "");
            return null;
        });
        r.put("user/logOutUser", q -> {
            q.store.logout(q.str("yyAppAccessToken"));
            return null;
        });
        r.put("user/releaseUser", q -> {
            q.store.table("users").remove(q.user);
            q.store.table("follows").removeIf(f -> Store.num(f, "userId") == q.uid() || Store.num(f, "followedId") == q.uid());
            return null;
        });
        r.put("user/tourists/getBasicSelect", q -> {
            JsonObject d = new JsonObject();
            d.add("education", Store.array(q.store.table("educations")));
            d.add("job", Store.array(q.store.table("jobs")));
            return d;
        });
        r.put("user/saveBasicInfo", q -> {
            if (q.str("userName") == null || q.str("userName").trim().isEmpty()) throw new StubBackend.Fail(20006, "用户名不能为空");
            for (String k : new String[]{"userName", "sex", "birthday", "educationId", "jobId", "userDescription", "userIcon"})
                if (q.body.has(k)) q.user.add(k, q.body.get(k));
            return null;
        });
        r.put("user/card", q -> {
            int id = q.num("id", 0);
            JsonObject u = q.store.user(id);
            if (u == null) throw new StubBackend.Fail(20007, "用户不存在");
            JsonObject d = Store.pick(u, "userIcon", "userName", "userDescription");
            d.addProperty("sex", Store.num(u, "sex"));
            d.addProperty("followType", followType(q.store, q.uid(), id));
            d.addProperty("followNum", follows(q.store, "userId", id).size());
            d.addProperty("fansNum", follows(q.store, "followedId", id).size());
            return d;
        });
        r.put("user/fansList", q -> people(q, "followedId", "userId", "fansId"));
        r.put("user/followList", q -> people(q, "userId", "followedId", "followedId"));
        r.put("user/addFollow", q -> {
            int id = q.num("followedId", 0);
            if (q.store.user(id) == null) throw new StubBackend.Fail(20007, "用户不存在");
            if (id == q.uid()) throw new StubBackend.Fail(20008, "不能关注自己");
            q.store.table("follows").removeIf(f -> Store.num(f, "userId") == q.uid() && Store.num(f, "followedId") == id);
            if (q.num("operate", 0) == 1) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", q.uid());
                f.addProperty("followedId", id);
                f.addProperty("createTime", System.currentTimeMillis() / 1000);
                q.store.table("follows").add(f);
            }
            return null;
        });
        r.put("user/integralRule", q -> Store.pick(rule(q.store), "content"));
        r.put("user/addIntegral", q -> {
            ZoneId zone = zone(q);
            LocalDate today = LocalDate.now(zone);
            int type = q.num("type", 0), module = q.num("moduleId", 0), source = q.num("sourceId", 0);
            for (JsonObject i : points(q))
                if (Store.num(i, "type") == type && day(i, zone).equals(today) && (type == 0 || Store.num(i, "moduleId") == module && Store.num(i, "sourceId") == source))
                    throw new StubBackend.Fail(30001, type == 0 ? "今日已签到" : "今日已获得该分享积分");
            JsonObject i = new JsonObject();
            i.addProperty("userId", q.uid());
            i.addProperty("type", type);
            i.addProperty("points", Store.num(rule(q.store), type == 0 ? "sign" : "share"));
            i.addProperty("time", System.currentTimeMillis() / 1000);
            i.addProperty("moduleId", module);
            i.addProperty("sourceId", source);
            q.store.table("integrals").add(i);
            return null;
        });
        r.put("user/integralRedPoints", q -> {
            ZoneId zone = zone(q);
            LocalDate today = LocalDate.now(zone), month = Instant.ofEpochSecond(q.num("timeStamp", 0)).atZone(zone).toLocalDate();
            List<LocalDate> signed = new ArrayList<>();
            int total = 0;
            for (JsonObject i : points(q)) {
                total += Store.num(i, "points");
                if (Store.num(i, "type") == 0) signed.add(day(i, zone));
            }
            JsonArray days = new JsonArray();
            for (LocalDate d : signed)
                if (d.getYear() == month.getYear() && d.getMonth() == month.getMonth())
                    days.add(String.format("%d-%02d-%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
            LocalDate d = signed.contains(today) ? today : today.minusDays(1);
            int num = 0;
            while (signed.contains(d)) { num++; d = d.minusDays(1); }
            JsonObject o = new JsonObject();
            o.addProperty("sign", signed.contains(today) ? 1 : 0);
            o.addProperty("num", num);
            o.add("days", days);
            o.addProperty("integral", total);
            return o;
        });
        r.put("user/integralList", q -> {
            ZoneId zone = zone(q);
            List<JsonObject> all = points(q);
            int total = 0, today = 0;
            for (JsonObject i : all) {
                total += Store.num(i, "points");
                if (day(i, zone).equals(LocalDate.now(zone))) today += Store.num(i, "points");
            }
            all.sort((a, b) -> Store.num(b, "time") - Store.num(a, "time"));
            JsonArray list = new JsonArray();
            for (JsonObject i : q.page(all)) list.add(Store.pick(i, "points", "type"));
            JsonObject o = new JsonObject();
            o.addProperty("integral", total);
            o.addProperty("todayIntegral", today);
            o.add("userIntegralList", list);
            return o;
        });
    }

    /** 0 the asker does not follow the user, 1 follows, 2 both follow each other. */
    static int followType(Store s, int me, int other) {
        boolean mine = false, theirs = false;
        for (JsonObject f : s.table("follows")) {
            if (Store.num(f, "userId") == me && Store.num(f, "followedId") == other) mine = true;
            if (Store.num(f, "userId") == other && Store.num(f, "followedId") == me) theirs = true;
        }
        return !mine ? 0 : theirs ? 2 : 1;
    }

    private static List<JsonObject> follows(Store s, String key, int id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.table("follows")) if (Store.num(f, key) == id) out.add(f);
        return out;
    }

    /** The asker's fans or follows, newest first; data null when the page is empty. */
    private static JsonArray people(StubBackend.Req q, String mine, String other, String idKey) {
        List<JsonObject> rows = follows(q.store, mine, q.uid());
        rows.sort((a, b) -> Store.num(b, "createTime") - Store.num(a, "createTime"));
        JsonArray out = new JsonArray();
        for (JsonObject f : q.page(rows)) {
            JsonObject u = q.store.user(Store.num(f, other));
            if (u == null) continue;
            JsonObject o = Store.pick(u, "userName", "userIcon", "userDescription");
            o.addProperty(idKey, Store.num(u, "id"));
            o.add("createTime", f.get("createTime"));
            o.addProperty("followType", followType(q.store, q.uid(), Store.num(u, "id")));
            out.add(o);
        }
        return out.size() == 0 ? null : out;
    }

    private static JsonObject rule(Store s) {
        return s.table("integralRule").get(0);
    }

    private static List<JsonObject> points(StubBackend.Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : q.store.table("integrals")) if (Store.num(i, "userId") == q.uid()) out.add(i);
        return out;
    }

    private static ZoneId zone(StubBackend.Req q) {
        try {
            return ZoneId.of(q.str("timeZone"));
        } catch (Exception e) {
            return ZoneId.of("GMT");
        }
    }

    private static LocalDate day(JsonObject i, ZoneId zone) {
        return Instant.ofEpochSecond(Store.num(i, "time")).atZone(zone).toLocalDate();
    }

    static boolean bound(JsonObject u) {
        String m = Store.str(u, "mobile");
        return m != null && !m.isEmpty();
    }

    private static String phoneFree(StubBackend.Req q, String phone) {
        if (!phone.matches("1\\d{10}")) throw new StubBackend.Fail(20001, "手机号格式错误");
        JsonObject owner = q.store.userByMobile(phone);
        if (owner != null && owner != q.user) throw new StubBackend.Fail(20002, "该手机号已绑定其他账号");
        return phone;
    }
}
