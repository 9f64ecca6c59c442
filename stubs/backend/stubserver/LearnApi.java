/*
 * Part of the stand-in for the app's server: learning centre (course types, courses, a course's chapters), activities
 * (list, calendar, detail, sign-up, mine) and the analytics dots, which are kept in the table "dots".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class LearnApi {
    static void register(Map<String, StubBackend.Handler> r) {
        r.put("home/tourists/courseTypeList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : q.store.table("courseTypes")) if (Store.num(t, "pid") == q.num("pid", 0)) list.add(t);
            JsonArray a = new JsonArray();
            for (JsonObject t : q.page(list)) a.add(Store.pick(t, "id", "typeName"));
            return a;
        });
        r.put("home/tourists/courseListByTypeId", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : q.store.table("courses")) if (Store.num(c, "typeId") == q.num("typeId", 0)) list.add(c);
            JsonArray a = new JsonArray();
            for (JsonObject c : q.page(list))
                a.add(Store.pick(c, "id", "createTime", "courseName", "courseIntroduction", "typeId", "coursePrice", "coverInfoUrl"));
            return a;
        });
        r.put("home/tourists/courseDetail", q -> { // VideoActivity2 sends the course as id, Curriculum_VideoActivity2 as videoId
            int id = q.num("id", q.num("videoId", 0));
            JsonObject c = q.store.find("courses", id);
            if (c == null) throw new StubBackend.Fail(10004, "课程不存在");
            JsonObject d = Store.pick(c, "id", "courseName", "courseIntroduction", "createTime", "coursePrice", "coverInfoUrl", "coursePlayNum");
            JsonArray chapters = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("chapters")) {
                JsonObject ch = Store.pick(e.getAsJsonObject(), "id", "chapterName", "createTime");
                ch.addProperty("courseId", id);
                JsonArray sections = new JsonArray();
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject se = Store.pick(s.getAsJsonObject(), "id", "sectionName", "createTime", "video");
                    se.addProperty("courseId", id);
                    se.add("chapterId", ch.get("id"));
                    se.add("videoId", se.getAsJsonObject("video").get("id"));
                    sections.add(se);
                }
                ch.add("sections", sections);
                chapters.add(ch);
            }
            d.add("chapters", chapters);
            // where the user is: the chapter of their last play dot of this course (dotData [course,chapter,section,...]), else the first
            JsonObject current = new JsonObject();
            current.add("chapterId", chapters.size() == 0 ? null : chapters.get(0).getAsJsonObject().get("id"));
            for (JsonObject dot : q.store.table("dots")) {
                String[] at = String.valueOf(Store.str(dot, "dotData")).replaceAll("[\\[\\] ]", "").split(",");
                if (q.uid() != 0 && Store.num(dot, "userId") == q.uid() && "play".equals(Store.str(dot, "dotOperate"))
                        && at.length > 1 && at[0].equals(String.valueOf(id))) current.addProperty("chapterId", Integer.parseInt(at[1]));
            }
            d.add("currentPath", current);
            return ContentApi.fill(q.store, d, 2, id, q.uid());
        });
        r.put("thirdparty/tourists/dot/directSendDotMsg", q -> {
            JsonObject dot = Store.pick(q.body, "dotModule", "dotOperate", "dotService", "dotSourceId", "dotData");
            dot.addProperty("userId", q.uid());
            dot.addProperty("createTime", System.currentTimeMillis() / 1000);
            q.store.table("dots").add(dot);
            return null;
        });
        r.put("home/tourists/activityList", q -> rows(q.page(q.store.table("activities"))));
        r.put("home/activityRedPoints", q -> { // the days with an activity, as the calendar grid writes them: 2024-03-09
            ZoneId zone = ZoneId.of(q.str("zoneCity") == null ? "Asia/Shanghai" : q.str("zoneCity"));
            TreeSet<String> days = new TreeSet<>();
            for (JsonObject a : q.store.table("activities")) {
                LocalDate d = Instant.ofEpochSecond(Store.num(a, "startTime")).atZone(zone).toLocalDate();
                days.add(String.format("%d-%02d-%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth()));
            }
            JsonArray out = new JsonArray();
            for (String d : days) out.add(d);
            return out;
        });
        r.put("home/activityCalendarMonthList", q -> calendar(q, true));
        r.put("home/activityCalendarDayList", q -> calendar(q, false));
        r.put("home/activityDetail", q -> {
            JsonObject a = activity(q, q.num("id", 0));
            JsonObject d = Store.pick(a, "id", "title", "imageUrl", "activityContent", "activityType", "shareUrl", "startTime", "endTime");
            d.addProperty("activityOptions", a.getAsJsonArray("activityOptions").toString());
            d.addProperty("activityJoinNum", a.getAsJsonArray("joins").size());
            d.addProperty("hasJoin", join(a, q.uid()) == null ? 0 : 1);
            return d;
        });
        r.put("home/joinActivity", q -> {
            JsonObject a = activity(q, q.num("activityDetailId", 0));
            if (Store.num(a, "activityType") != 1) throw new StubBackend.Fail(10001, "该活动不在报名中");
            if (join(a, q.uid()) != null) throw new StubBackend.Fail(10001, "您已报名该活动");
            JsonArray answers = JsonParser.parseString(q.str("activityOptions")).getAsJsonArray();
            for (JsonElement e : a.getAsJsonArray("activityOptions")) {
                JsonObject o = e.getAsJsonObject();
                String content = "";
                for (JsonElement x : answers)
                    if (Store.num(x.getAsJsonObject(), "optionId") == Store.num(o, "optionId")) content = Store.str(x.getAsJsonObject(), "content");
                if (Store.num(o, "necessary") == 1 && content.trim().isEmpty())
                    throw new StubBackend.Fail(10001, "请填写" + Store.str(o.getAsJsonObject("infoOptions"), "name"));
            }
            JsonObject j = new JsonObject();
            j.addProperty("userId", q.uid());
            j.addProperty("activityOptions", answers.toString());
            a.getAsJsonArray("joins").add(j);
            q.msg = "报名成功";
            return null;
        });
        r.put("home/myActivityList", q -> { // pageType: 0 in progress, 1 not started, 2 ended (the activityType values)
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : q.store.table("activities"))
                if (join(a, q.uid()) != null && Store.num(a, "activityType") == q.num("pageType", 0)) mine.add(a);
            return rows(q.page(mine));
        });
    }

    private static JsonObject activity(StubBackend.Req q, int id) {
        JsonObject a = q.store.find("activities", id);
        if (a == null) throw new StubBackend.Fail(10004, "活动不存在");
        return a;
    }

    private static JsonObject join(JsonObject activity, int uid) {
        for (JsonElement j : activity.getAsJsonArray("joins")) if (Store.num(j.getAsJsonObject(), "userId") == uid) return j.getAsJsonObject();
        return null;
    }

    /** Activity rows of the lists and the calendar; their activityContent is the cover picture. */
    private static JsonArray rows(List<JsonObject> activities) {
        JsonArray out = new JsonArray();
        for (JsonObject a : activities) {
            JsonObject o = Store.pick(a, "id", "title", "activityContent", "startTime", "endTime");
            o.add("sourceId", a.get("id"));
            o.add("activityStartTime", a.get("startTime"));
            o.addProperty("activityJoinNum", a.getAsJsonArray("joins").size());
            out.add(o);
        }
        return out;
    }

    /**
     * The activities starting in the month (or on the day) of timeStamp. The app sends the last second (23:59:59) of
     * that day in the phone's zone, so the day is read back in the zone where timeStamp is 23:59:59.
     */
    private static JsonArray calendar(StubBackend.Req q, boolean month) {
        long t = Long.parseLong(q.str("timeStamp"));
        int offset = (int) Math.floorMod(86399 - t, 86400L);
        ZoneOffset zone = ZoneOffset.ofTotalSeconds(offset > 43200 ? offset - 86400 : offset);
        LocalDate day = Instant.ofEpochSecond(t).atOffset(zone).toLocalDate();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : q.store.table("activities")) {
            LocalDate d = Instant.ofEpochSecond(Store.num(a, "startTime")).atOffset(zone).toLocalDate();
            if (month ? d.withDayOfMonth(1).equals(day.withDayOfMonth(1)) : d.equals(day)) list.add(a);
        }
        return rows(q.page(list));
    }
}
