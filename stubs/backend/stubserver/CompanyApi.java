/*
 * Part of the stand-in for the app's server: companies (厂商) and their members, training videos, positions with their
 * sign-ups and exams (questions, answers, grades), the user's learning record and orders. Owners are users[].id in
 * companies[].userId, members are in companies[].users; a sign-up is an "assessments" row (user, position) that also
 * holds the exam's answers (subjectId -> optionId), submit flag and result. Exam times are the position's.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CompanyApi {
    private static final String[] ORDER_STATES = {"未支付", "已支付", "用户已取消"};

    static void register(Map<String, StubBackend.Handler> r) {
        r.put("user/myJoinCompanyList", q -> {
            List<JsonObject> list = new ArrayList<>();
            int type = q.num("typeId", 0);
            for (JsonObject c : q.store.table("companies"))
                if (hasJoin(c, q.uid()) > 0 && (type == 0 || Store.num(c, "typeId") == type)) list.add(c);
            return brief(q.page(list));
        });
        r.put("user/companyDetails", q -> details(q, company(q, q.num("id", 0))));
        r.put("user/myCompany", q -> {
            JsonObject c = mine(q);
            if (c == null) throw fail(20401, "您还没有入驻企业");
            return details(q, c);
        });
        r.put("user/addCompanyUser", q -> {
            JsonObject c = company(q, q.num("sourceId", 0));
            if (hasJoin(c, q.uid()) > 0) throw fail(20402, "您已加入该企业");
            if (price(c) > 0) throw fail(20403, "该企业需付费加入");
            c.getAsJsonArray("users").add(q.uid());
            q.msg = "加入成功";
            return null;
        });
        r.put("user/companyUpdate", q -> {
            JsonObject c = owned(q, q.num("id", 0));
            double price;
            try {
                price = Double.parseDouble(q.str("price").trim());
            } catch (RuntimeException e) {
                throw fail(20404, "开通金额格式错误");
            }
            if (price < 0) throw fail(20404, "开通金额格式错误");
            for (String k : new String[]{"name", "introduction", "rule", "url"}) {
                if (blank(q.str(k))) throw fail(20405, "请填写完整信息");
                c.addProperty(k, q.str(k));
            }
            c.addProperty("price", price);
            q.msg = "保存成功";
            return null;
        });
        // user/isApply answers its state in "code": 1 owns a company (data.id), 0 application pending, 2 neither.
        r.put("user/isApply", q -> {
            JsonObject c = mine(q);
            if (c != null) {
                q.code = 1;
                return Store.pick(c, "id");
            }
            q.code = pending(q) != null ? 0 : 2;
            q.msg = q.code == 0 ? "正在申请中" : "未申请入驻";
            return null;
        });
        r.put("user/joinRule", q -> Store.pick(q.store.table("joinRules").get(0), "content"));
        r.put("user/addCompanyApply", q -> {
            if (mine(q) != null) throw fail(20406, "您已入驻企业");
            if (pending(q) != null) throw fail(20407, "正在申请中");
            String[] keys = {"name", "email", "mobile", "companyName", "companyAddress", "idCard"};
            for (String k : keys) if (blank(q.str(k))) throw fail(20405, "请填写完整信息");
            if (q.store.find("companyTypes", q.num("typeId", 0)) == null) throw fail(20408, "请选择厂商类型");
            JsonObject a = new JsonObject();
            a.addProperty("id", q.store.nextId("companyApplies"));
            a.addProperty("userId", q.uid());
            for (String k : keys) a.addProperty(k, q.str(k).trim());
            a.addProperty("typeId", q.num("typeId", 0));
            a.addProperty("state", 0);
            a.addProperty("createTime", now());
            q.store.table("companyApplies").add(a);
            q.msg = "提交成功";
            return null;
        });

        r.put("home/company/videoList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : q.store.table("companyVideos")) if (Store.num(v, "companyId") == q.num("companyId", 0)) list.add(v);
            return videos(q, q.page(list));
        });
        r.put("home/company/videoAdd", q -> {
            owned(q, q.num("companyId", 0));
            if (blank(q.str("videoTitle")) || blank(q.str("videoUrl"))) throw fail(20409, "请填写视频标题并上传视频");
            JsonObject v = new JsonObject();
            v.addProperty("id", q.store.nextId("companyVideos"));
            v.addProperty("companyId", q.num("companyId", 0));
            for (String k : new String[]{"videoTitle", "videoUrl", "videoImage", "courseIntroduction"}) v.addProperty(k, q.str(k));
            v.addProperty("videoTime", 0);
            v.addProperty("videoPlayNum", 0);
            q.store.table("companyVideos").add(v);
            q.msg = "添加成功";
            return null;
        });
        // ids is a JSON array of video ids.
        r.put("home/company/videoDelete", q -> {
            JsonArray ids = q.body.has("ids") && q.body.get("ids").isJsonArray() ? q.body.getAsJsonArray("ids") : new JsonArray();
            if (ids.size() == 0) throw fail(20410, "请选择需要删除的视频");
            for (JsonElement s : ids) {
                JsonObject v = q.store.find("companyVideos", s.getAsInt());
                if (v == null) throw fail(20411, "视频不存在");
                owned(q, Store.num(v, "companyId"));
                q.store.table("companyVideos").remove(v);
            }
            q.msg = "删除成功";
            return null;
        });
        r.put("home/companyStudy", q -> {
            List<JsonObject> mine = new ArrayList<>(studies(q).values());
            int total = 0;
            for (JsonObject s : mine) total += Store.num(s, "studyTime");
            mine.sort(Comparator.comparingInt((JsonObject s) -> Store.num(s, "createTime")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject s : q.page(mine)) {
                JsonObject v = video(q, q.store.find("companyVideos", Store.num(s, "videoId")));
                int length = Store.num(v, "videoTime");
                v.addProperty("percent", (length == 0 ? 100 : Math.min(100, Store.num(s, "studyTime") * 100 / length)) + "%");
                v.add("createTime", s.get("createTime"));
                list.add(v);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalTime", total);
            d.add("list", list);
            return d;
        });
        r.put("user/yearsList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject y : q.store.table("years")) a.add(Store.pick(y, "id", "years"));
            return a;
        });
        // Region picker levels (pid 0: provinces). Also used by the address and circle screens.
        r.put("user/tourists/areaList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : q.store.table("areas")) if (Store.num(x, "pid") == q.num("pid", 0)) a.add(Store.pick(x, "id", "cityName"));
            return a;
        });
        r.put("user/positionList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : q.store.table("positions")) if (Store.num(p, "companyId") == q.num("companyId", 0)) list.add(p);
            return recruits(q, q.page(list));
        });
        r.put("user/positionDetails", q -> {
            JsonObject p = position(q, q.num("id", 0));
            JsonObject d = recruit(q, p);
            for (String k : new String[]{"province", "provinceId", "cityId", "areaId", "educationId", "yearsId", "address", "details", "assessment", "mode", "startTime", "endTime"})
                d.add(k, p.has(k) ? p.get(k) : JsonNull.INSTANCE);
            d.addProperty("hasEntry", signUp(q.store, q.uid(), Store.num(p, "id")) == null ? 0 : 1);
            return d;
        });
        r.put("user/positionAdd", q -> {
            owned(q, q.num("companyId", 0));
            JsonObject p = new JsonObject();
            p.addProperty("id", q.store.nextId("positions"));
            p.addProperty("companyId", q.num("companyId", 0));
            fill(q, p);
            q.store.table("positions").add(p);
            q.msg = "发布成功";
            return null;
        });
        r.put("user/positionUpdate", q -> {
            JsonObject p = position(q, q.num("id", 0));
            owned(q, Store.num(p, "companyId"));
            fill(q, p);
            q.msg = "修改成功";
            return null;
        });
        r.put("user/positionDelete", q -> {
            JsonObject p = position(q, q.num("id", 0));
            owned(q, Store.num(p, "companyId"));
            q.store.table("positions").remove(p);
            q.store.table("subjects").removeIf(s -> Store.num(s, "positionId") == Store.num(p, "id"));
            q.msg = "删除成功";
            return null;
        });
        r.put("user/joinPosition", q -> {
            JsonObject p = position(q, q.num("positionId", 0));
            if (hasJoin(q.store.find("companies", Store.num(p, "companyId")), q.uid()) != 1) throw fail(20501, "请先加入该企业");
            if (signUp(q.store, q.uid(), Store.num(p, "id")) != null) throw fail(20502, "您已报名该职位");
            if (now() >= Store.num(p, "startTime")) throw fail(20503, "考核已经开始，不能报名");
            JsonObject a = new JsonObject();
            a.addProperty("id", q.store.nextId("assessments"));
            a.add("positionId", p.get("id"));
            a.add("companyId", p.get("companyId"));
            a.addProperty("userId", q.uid());
            a.addProperty("submit", 0);
            a.add("startTime", p.get("startTime"));
            q.store.table("assessments").add(a);
            q.msg = "报名成功";
            return null;
        });

        // Company side: members of the company, with whether they signed up for the position (hasJoin 1/0).
        r.put("user/myStudentsList", q -> {
            JsonObject c = owned(q, q.num("companyId", 0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("users")) {
                JsonObject u = q.store.user(e.getAsInt());
                int entered = signUp(q.store, e.getAsInt(), q.num("positionId", 0)) == null ? 0 : 1;
                if (u == null || entered != q.num("hasJoin", 0)) continue;
                JsonObject s = Store.pick(u, "userName", "userIcon");
                s.add("userId", u.get("id"));
                s.add("companyId", c.get("id"));
                s.addProperty("hasJoin", entered);
                list.add(s);
            }
            return Store.array(q.page(list));
        });
        r.put("user/myPosition", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : q.store.table("positions"))
                if (Store.num(p, "companyId") == q.num("companyId", 0) && signUp(q.store, q.num("userId", 0), Store.num(p, "id")) != null) list.add(p);
            return recruits(q, q.page(list));
        });
        // Company side: its positions by exam time (hasStart 0 not started, 1 under way, 2 ended).
        r.put("user/positionAssessment", q -> {
            JsonObject c = owned(q, q.num("companyId", 0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : q.store.table("positions"))
                if (Store.num(p, "companyId") == Store.num(c, "id") && stage(p) == q.num("hasStart", 0)) list.add(assessment(q, p, null));
            return Store.array(q.page(list));
        });
        // Student side: the user's sign-ups by the user's progress (0 not begun, 1 begun, 2 handed in or ended).
        r.put("user/myPositionAssessment", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : q.store.table("assessments")) {
                JsonObject p = q.store.find("positions", Store.num(a, "positionId"));
                if (Store.num(a, "userId") != q.uid() || p == null || q.num("companyId", 0) > 0 && Store.num(p, "companyId") != q.num("companyId", 0)) continue;
                int progress = Store.num(a, "submit") == 1 || stage(p) == 2 ? 2 : a.has("started") ? 1 : 0;
                if (progress == q.num("hasStart", 0)) list.add(assessment(q, p, a));
            }
            return Store.array(q.page(list));
        });
        r.put("user/stuExaminationList", q -> {
            JsonObject p = position(q, q.num("positionId", 0));
            owned(q, Store.num(p, "companyId"));
            int qualified = q.num("qualified", 3); // 1 passed, 0 not; any other (3 from the grades screen, 2 from the results screen) all
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : q.store.table("assessments")) {
                JsonObject u = q.store.user(Store.num(a, "userId"));
                if (Store.num(a, "positionId") != Store.num(p, "id") || Store.num(a, "submit") != 1 || u == null) continue;
                if ((qualified == 0 || qualified == 1) && (Store.num(a, "result") >= 60 ? 1 : 0) != qualified) continue;
                JsonObject s = Store.pick(u, "userName", "userIcon");
                s.addProperty("result", Store.num(a, "result"));
                list.add(s);
            }
            Comparator<JsonObject> byResult = Comparator.comparingInt(s -> Store.num(s, "result"));
            list.sort(q.num("sort", 1) == 1 ? byResult : byResult.reversed());
            return Store.array(q.page(list));
        });
        r.put("user/myExaminationList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : q.store.table("assessments")) {
                JsonObject p = q.store.find("positions", Store.num(a, "positionId"));
                if (Store.num(a, "userId") != q.uid() || Store.num(a, "submit") != 1 || p == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("companyName", Store.str(q.store.find("companies", Store.num(p, "companyId")), "name"));
                o.add("positionName", p.get("name"));
                o.addProperty("result", Store.num(a, "result"));
                o.addProperty("updateTime", Store.num(a, "updateTime"));
                list.add(o);
            }
            return Store.array(q.page(list));
        });

        // Exam questions: four options A-D with their own ids; "answer" is the correct letter.
        r.put("user/addSubjectTimeout", q -> {
            editable(q, position(q, q.num("id", 0)));
            return null;
        });
        r.put("user/subjectList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : q.page(subjects(q.store, q.num("positionId", 0)))) a.add(Store.pick(s, "id", "details"));
            return a;
        });
        r.put("user/subjectDetails", q -> {
            JsonObject s = subject(q, q.num("id", 0));
            JsonObject d = Store.pick(s, "id", "positionId", "details", "url", "answer", "analysis", "subjectType");
            d.add("answers", s.get("options").deepCopy());
            return d;
        });
        r.put("user/addSubject", q -> {
            JsonObject p = position(q, q.num("positionId", 0));
            editable(q, p);
            JsonObject s = new JsonObject();
            s.addProperty("id", q.store.nextId("subjects"));
            s.add("companyId", p.get("companyId"));
            s.add("positionId", p.get("id"));
            s.addProperty("sort", subjects(q.store, Store.num(p, "id")).size() + 1);
            s.add("options", new JsonArray());
            question(q, s);
            q.store.table("subjects").add(s);
            q.msg = "添加成功";
            return null;
        });
        r.put("user/updateSubject", q -> {
            JsonObject s = subject(q, q.num("id", 0));
            editable(q, position(q, Store.num(s, "positionId")));
            question(q, s);
            q.msg = "修改成功";
            return null;
        });
        r.put("user/deleteSubject", q -> {
            JsonObject s = subject(q, q.num("id", 0));
            editable(q, position(q, Store.num(s, "positionId")));
            q.store.table("subjects").remove(s);
            q.msg = "删除成功";
            return null;
        });

        // Taking the exam (student side).
        r.put("user/startExamination", q -> {
            JsonObject p = position(q, q.num("positionId", 0));
            JsonObject a = signUp(q.store, q.uid(), Store.num(p, "id"));
            if (a == null) throw fail(20601, "您未报名该职位");
            if (Store.num(a, "submit") == 1) throw fail(20602, "已经交卷不能重复考试");
            if (now() < Store.num(p, "startTime")) throw fail(20603, "考核还未开始");
            if (now() >= Store.num(p, "endTime")) throw fail(20604, "考核已经结束");
            if (!a.has("started")) a.addProperty("started", now());
            if (!a.has("answers")) a.add("answers", new JsonObject());
            JsonArray list = new JsonArray();
            for (JsonObject s : subjects(q.store, Store.num(p, "id"))) {
                JsonObject o = Store.pick(s, "id", "companyId", "positionId", "details", "url");
                String mine = "";
                JsonArray answers = new JsonArray();
                for (JsonElement e : s.getAsJsonArray("options")) {
                    JsonObject opt = e.getAsJsonObject();
                    answers.add(Store.pick(opt, "id", "content"));
                    if (Store.num(opt, "id") == Store.num(a.getAsJsonObject("answers"), Store.str(s, "id"))) mine = Store.str(opt, "option");
                }
                o.addProperty("myAnswer", mine);
                o.add("answers", answers);
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("endTime", p.get("endTime"));
            d.add("subjectVOList", list);
            return d;
        });
        r.put("user/recordAnswers", q -> {
            JsonObject a = started(q);
            JsonObject s = subject(q, q.num("subjectId", 0));
            if (Store.num(s, "positionId") != Store.num(a, "positionId") || option(s, q.num("optionId", 0)) == null)
                throw fail(20605, "答案无效");
            if (now() >= Store.num(position(q, Store.num(a, "positionId")), "endTime")) throw fail(20606, "考试已结束，不能再答题");
            a.getAsJsonObject("answers").addProperty(Store.str(s, "id"), q.num("optionId", 0));
            return null;
        });
        r.put("user/unfinisheduExam", q -> {
            JsonObject a = started(q);
            JsonArray open = new JsonArray();
            for (JsonObject s : subjects(q.store, Store.num(a, "positionId")))
                if (!a.getAsJsonObject("answers").has(Store.str(s, "id"))) open.add(s.get("id"));
            return open;
        });
        // Hand-in (also the automatic one when the time is up): grade = share of correct answers, out of 100.
        r.put("user/submitAnswers", q -> {
            JsonObject a = started(q);
            List<JsonObject> all = subjects(q.store, Store.num(a, "positionId"));
            int right = 0;
            for (JsonObject s : all) {
                JsonObject o = option(s, Store.num(a.getAsJsonObject("answers"), Store.str(s, "id")));
                if (o != null && Store.str(o, "option").equals(Store.str(s, "answer"))) right++;
            }
            a.addProperty("submit", 1);
            a.addProperty("result", all.isEmpty() ? 0 : right * 100 / all.size());
            a.addProperty("updateTime", now());
            q.msg = "交卷成功";
            return null;
        });

        r.put("user/myOrderList", q -> {
            int status = q.num("orderStatus", 7);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : q.store.table("orders"))
                if (Store.num(o, "userId") == q.uid() && (status == 7 || Store.num(o, "status") == status)) list.add(0, o);
            JsonArray a = new JsonArray();
            for (JsonObject o : q.page(list)) {
                JsonObject v = Store.pick(o, "id", "orderNo", "paymentType", "sourceId", "moduleId", "title", "url", "price", "createTime");
                v.addProperty("orderStatus", ORDER_STATES[Store.num(o, "status")]);
                a.add(v);
            }
            return a;
        });
        r.put("user/deleteOrder", q -> {
            JsonObject o = q.store.find("orders", q.num("id", 0));
            if (o == null || Store.num(o, "userId") != q.uid()) throw fail(20701, "订单不存在");
            if (Store.num(o, "status") == 0) throw fail(20702, "请先取消订单");
            q.store.table("orders").remove(o);
            q.msg = "删除成功";
            return null;
        });
    }

    static StubBackend.Fail fail(int code, String msg) {
        return new StubBackend.Fail(code, msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double price(JsonObject o) {
        JsonElement e = o.get("price");
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    static JsonObject company(StubBackend.Req q, int id) {
        JsonObject c = q.store.find("companies", id);
        if (c == null) throw fail(20400, "企业不存在");
        return c;
    }

    /** 2 owner, 1 member, 0 neither. */
    static int hasJoin(JsonObject c, int userId) {
        if (Store.num(c, "userId") == userId) return 2;
        for (JsonElement e : c.getAsJsonArray("users")) if (e.getAsInt() == userId) return 1;
        return 0;
    }

    private static JsonObject mine(StubBackend.Req q) {
        for (JsonObject c : q.store.table("companies")) if (Store.num(c, "userId") == q.uid()) return c;
        return null;
    }

    private static JsonObject owned(StubBackend.Req q, int companyId) {
        JsonObject c = company(q, companyId);
        if (hasJoin(c, q.uid()) != 2) throw fail(20420, "无权操作该企业");
        return c;
    }

    private static JsonObject pending(StubBackend.Req q) {
        for (JsonObject a : q.store.table("companyApplies"))
            if (Store.num(a, "userId") == q.uid() && Store.num(a, "state") == 0) return a;
        return null;
    }

    private static JsonArray brief(List<JsonObject> companies) {
        JsonArray a = new JsonArray();
        for (JsonObject c : companies) a.add(Store.pick(c, "id", "name", "url"));
        return a;
    }

    private static JsonObject details(StubBackend.Req q, JsonObject c) {
        List<JsonObject> positions = new ArrayList<>(), videos = new ArrayList<>();
        for (JsonObject p : q.store.table("positions")) if (Store.num(p, "companyId") == Store.num(c, "id")) positions.add(p);
        for (JsonObject v : q.store.table("companyVideos")) if (Store.num(v, "companyId") == Store.num(c, "id")) videos.add(v);
        JsonObject d = new JsonObject();
        d.addProperty("hasJoin", hasJoin(c, q.uid()));
        JsonObject company = Store.pick(c, "id", "name", "url", "address", "introduction", "rule");
        company.addProperty("price", price(c));
        d.add("company", company);
        d.add("position", recruits(q, positions));
        d.add("video", videos(q, videos));
        return d;
    }

    private static JsonObject video(StubBackend.Req q, JsonObject v) {
        JsonObject o = Store.pick(v, "id", "videoTitle", "videoUrl", "videoImage", "videoTime", "videoPlayNum", "courseIntroduction");
        JsonObject s = studies(q).get(Store.num(v, "id"));
        o.addProperty("studyTime", s == null ? 0 : Store.num(s, "studyTime"));
        return o;
    }

    /**
     * The user's latest watch record per company video: seeded companyStudies rows and the plays the video screen
     * reports (thirdparty/tourists/dot/directSendDotMsg, dotModule 7, dotData [0,0,0,length,seconds watched]).
     */
    private static Map<Integer, JsonObject> studies(StubBackend.Req q) {
        List<JsonObject> rows = new ArrayList<>(q.store.table("companyStudies"));
        for (JsonObject d : q.store.table("dots")) {
            if (!"7".equals(Store.str(d, "dotModule")) || q.store.find("companyVideos", Store.num(d, "dotSourceId")) == null) continue;
            JsonObject s = Store.pick(d, "userId", "createTime");
            s.addProperty("videoId", Store.num(d, "dotSourceId"));
            s.addProperty("studyTime", JsonParser.parseString(Store.str(d, "dotData")).getAsJsonArray().get(4).getAsInt());
            rows.add(s);
        }
        Map<Integer, JsonObject> latest = new java.util.LinkedHashMap<>();
        for (JsonObject s : rows) {
            int video = Store.num(s, "videoId");
            if (Store.num(s, "userId") == q.uid() && q.store.find("companyVideos", video) != null
                    && (!latest.containsKey(video) || Store.num(s, "createTime") >= Store.num(latest.get(video), "createTime")))
                latest.put(video, s);
        }
        return latest;
    }

    private static JsonArray videos(StubBackend.Req q, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list) a.add(video(q, v));
        return a;
    }

    private static JsonObject position(StubBackend.Req q, int id) {
        JsonObject p = q.store.find("positions", id);
        if (p == null) throw fail(20500, "职位不存在");
        return p;
    }

    private static JsonObject recruit(StubBackend.Req q, JsonObject p) {
        JsonObject o = Store.pick(p, "id", "name", "moneyDown", "moneyUp", "city", "area", "state");
        JsonObject edu = q.store.find("educations", Store.num(p, "educationId")), years = q.store.find("years", Store.num(p, "yearsId"));
        o.addProperty("educationName", edu == null ? "" : Store.str(edu, "educationName"));
        o.addProperty("years", years == null ? "" : Store.str(years, "years"));
        return o;
    }

    private static JsonArray recruits(StubBackend.Req q, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) a.add(recruit(q, p));
        return a;
    }

    /** Writes the position form's fields into p, with the province and city ids looked up by name. */
    private static void fill(StubBackend.Req q, JsonObject p) {
        if (blank(q.str("name")) || blank(q.str("area")) || blank(q.str("address")) || blank(q.str("details")) || blank(q.str("assessment")))
            throw fail(20504, "请填写完整信息");
        if (q.store.find("educations", q.num("educationId", 0)) == null || q.store.find("years", q.num("yearsId", 0)) == null)
            throw fail(20505, "请选择学历要求和工作年限");
        if (q.num("moneyDown", 0) > q.num("moneyUp", 0)) throw fail(20506, "薪资下限不能高于上限");
        if (q.num("startTime", 0) >= q.num("endTime", 0)) throw fail(20507, "考核结束时间须晚于开始时间");
        for (String k : new String[]{"name", "province", "city", "area", "address", "details", "assessment"}) p.addProperty(k, q.str(k).trim());
        for (String k : new String[]{"moneyDown", "moneyUp", "areaId", "educationId", "yearsId", "mode", "state", "startTime", "endTime"})
            p.addProperty(k, q.num(k, 0));
        int province = 0, city = 0;
        for (JsonObject a : q.store.table("areas")) if (Store.num(a, "pid") == 0 && q.str("province").equals(Store.str(a, "cityName"))) province = Store.num(a, "id");
        for (JsonObject a : q.store.table("areas")) if (Store.num(a, "pid") == province && q.str("city").equals(Store.str(a, "cityName"))) city = Store.num(a, "id");
        p.addProperty("provinceId", province);
        p.addProperty("cityId", city);
    }

    static JsonObject signUp(Store store, int userId, int positionId) {
        for (JsonObject a : store.table("assessments"))
            if (Store.num(a, "userId") == userId && Store.num(a, "positionId") == positionId) return a;
        return null;
    }

    /** Whether the position's exam can still be taken (it has not ended). */
    static boolean open(JsonObject p) {
        return p != null && stage(p) < 2;
    }

    /** 0 before the exam starts, 1 while it runs, 2 after it ends. */
    private static int stage(JsonObject p) {
        return now() < Store.num(p, "startTime") ? 0 : now() < Store.num(p, "endTime") ? 1 : 2;
    }

    private static JsonObject assessment(StubBackend.Req q, JsonObject p, JsonObject signUp) {
        JsonObject o = Store.pick(p, "id", "name", "startTime");
        int n = 0;
        for (JsonObject a : q.store.table("assessments")) if (Store.num(a, "positionId") == Store.num(p, "id")) n++;
        o.addProperty("companyName", Store.str(q.store.find("companies", Store.num(p, "companyId")), "name"));
        o.addProperty("stuNum", n);
        o.addProperty("submit", signUp == null ? 0 : Store.num(signUp, "submit"));
        return o;
    }

    private static List<JsonObject> subjects(Store store, int positionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : store.table("subjects")) if (Store.num(s, "positionId") == positionId) list.add(s);
        list.sort(Comparator.comparingInt(s -> Store.num(s, "sort")));
        return list;
    }

    private static JsonObject subject(StubBackend.Req q, int id) {
        JsonObject s = q.store.find("subjects", id);
        if (s == null) throw fail(20300, "题目不存在");
        return s;
    }

    private static JsonObject option(JsonObject subject, int optionId) {
        for (JsonElement e : subject.getAsJsonArray("options")) if (Store.num(e.getAsJsonObject(), "id") == optionId) return e.getAsJsonObject();
        return null;
    }

    /** The company's questions of a position may be changed until its exam starts. */
    private static void editable(StubBackend.Req q, JsonObject p) {
        owned(q, Store.num(p, "companyId"));
        if (now() >= Store.num(p, "startTime")) throw fail(20301, "考核已经开始，不能再设置题目");
    }

    /** Writes the question form into s; an option keeps its id when its letter stays, so recorded answers stay valid. */
    private static void question(StubBackend.Req q, JsonObject s) {
        JsonArray form;
        try {
            form = JsonParser.parseString(q.str("jsonString")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail(20302, "选项格式错误");
        }
        if (blank(q.str("details")) || form.size() != 4) throw fail(20303, "请填写题目和四个选项");
        JsonArray options = new JsonArray();
        int next = 1;
        for (JsonObject x : q.store.table("subjects"))
            for (JsonElement e : x.getAsJsonArray("options")) next = Math.max(next, Store.num(e.getAsJsonObject(), "id") + 1);
        boolean known = false;
        for (JsonElement e : form) {
            JsonObject f = e.getAsJsonObject(), o = Store.pick(f, "option", "content", "sort");
            if (blank(Store.str(f, "content"))) throw fail(20303, "请填写题目和四个选项");
            int id = 0;
            for (JsonElement old : s.getAsJsonArray("options"))
                if (Store.str(f, "option").equals(Store.str(old.getAsJsonObject(), "option"))) id = Store.num(old.getAsJsonObject(), "id");
            o.addProperty("id", id > 0 ? id : next++);
            known |= Store.str(f, "option").equals(q.str("answer"));
            options.add(o);
        }
        if (!known) throw fail(20304, "请选择正确答案");
        s.add("options", options);
        for (String k : new String[]{"details", "url", "answer", "analysis"}) s.addProperty(k, q.str(k) == null ? "" : q.str(k));
        s.addProperty("subjectType", q.num("subjectType", 0));
    }

    private static JsonObject started(StubBackend.Req q) {
        JsonObject a = signUp(q.store, q.uid(), q.num("positionId", 0));
        if (a == null || !a.has("started")) throw fail(20607, "请先开始考试");
        if (Store.num(a, "submit") == 1) throw fail(20602, "已经交卷不能重复考试");
        return a;
    }
}
