// Stand-in for the class service (TimetableApi, RestCoreApi), the living share API and the tracking API.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.evdanix.stubserver.StubServer.fail;
import static com.evdanix.stubserver.StubServer.route;
import static com.evdanix.stubserver.Store.arr;
import static com.evdanix.stubserver.Store.lng;
import static com.evdanix.stubserver.Store.num;
import static com.evdanix.stubserver.Store.str;

final class ClassRoutes {

    static final String[] TRACKS = {"addLiveLook", "addReLook", "addLiveContact", "addTrackVideoLook", "addTrackVideoDownload", "addClassCourseLive",
            "addCourseVideoLook", "addCourseVideoDownload", "addCourseComment", "addUserPaper", "addMaterialDownload", "addShareClass"};

    private ClassRoutes() {
    }

    static void register() {
        // TimetableApi
        route("classes/getSitInOnLessonList", (r, s) -> lessons(s, r.i("classId", 0), -1, true));
        route("classes/getMyLessonList", (r, s) -> lessons(s, classOf(s, r.i("classId", 0), r.l("studentId", 0)), r.l("studentId", 0), false));
        route("classes/downLoadClassRecord", (r, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject rec : s.all("records", x -> (lng(x, "studentId") == r.l("studentId", 0) || lng(x, "userId") == r.l("studentId", 0)) && lng(x, "updateTime") > r.l("time", 0))) {
                JsonObject o = rec.deepCopy();
                o.add("id", null);
                out.add(o);
            }
            return out;
        });
        route("classes/uploadClassRecord", (r, s) -> {
            JsonElement list = new JsonParser().parse(r.s("classRecords", "[]"));
            int n = 0;
            for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                JsonObject in = e.getAsJsonObject();
                long student = in.has("studentId") ? lng(in, "studentId") : r.l("userId", 0);
                long lesson = lng(in, "classScheduleCourseId");
                JsonObject rec = s.first("records", x -> lng(x, "studentId") == student && lng(x, "classScheduleCourseId") == lesson);
                if (rec == null) {
                    rec = s.add("records", new JsonObject());
                    rec.addProperty("id", s.newId());
                }
                JsonObject lessonObj = lesson(s, lesson);
                rec.addProperty("studentId", student);
                rec.addProperty("userId", r.l("userId", 0));
                rec.addProperty("classId", lng(in, "classId"));
                rec.addProperty("classScheduleCourseId", lesson);
                rec.addProperty("progress", num(in, "watchProgress"));
                rec.addProperty("maxProgress", Math.max(num(rec, "maxProgress"), num(in, "maxProgress")));
                rec.addProperty("videoLength", num(in, "videoLength"));
                rec.addProperty("updateTime", in.has("updateTime") ? lng(in, "updateTime") : System.currentTimeMillis());
                rec.addProperty("type", num(in, "type"));
                rec.addProperty("isFinish", num(in, "isFinish"));
                rec.addProperty("title", lessonObj == null ? "" : str(lessonObj, "courseName"));
                rec.addProperty("courseName", lessonObj == null ? "" : str(lessonObj, "courseName"));
                rec.addProperty("chapterName", lessonObj == null ? "" : str(lessonObj, "chapterName"));
                rec.addProperty("needUpload", false);
                n++;
            }
            return String.valueOf(n);
        });
        route("classes/studyProgress", (r, s) -> {
            int classId = r.i("classId", 0);
            List<JsonObject> all = flat(s, classId);
            if (all.isEmpty()) {
                return fail(1, "班级不存在");
            }
            long now = System.currentTimeMillis();
            int taught = 0, mine = 0, everyone = 0;
            List<Long> students = new ArrayList<>();
            for (JsonObject l : all) {
                taught += lng(l, "classDate") < now ? 1 : 0;
                for (JsonObject rec : s.all("records", x -> lng(x, "classScheduleCourseId") == lng(l, "id"))) {
                    int pct = num(rec, "videoLength") > 0 ? Math.min(100, num(rec, "maxProgress") * 100 / num(rec, "videoLength")) : 0;
                    everyone += pct;
                    if (!students.contains(lng(rec, "studentId"))) {
                        students.add(lng(rec, "studentId"));
                    }
                    mine += lng(rec, "studentId") == r.l("studentId", 0) ? pct : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("teacherProgress", taught * 100 / all.size());
            o.addProperty("myAvgProgress", mine / all.size());
            o.addProperty("classAvgProgress", students.isEmpty() ? 0 : everyone / all.size() / students.size());
            return o;
        });
        // type 0 = no interview, 1 = one to book (wapLogin page 30), 2 = booked (page 31)
        route("classes/getClassInterviewAppoint", (r, s) -> {
            JsonObject i = s.byKey("interviews", "classId", r.i("classId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("type", i == null ? 0 : Store.contains(arr(i, "bookedBy"), r.l("userId", 0)) ? 2 : num(i, "type"));
            return o;
        });
        // the timetable's web pages (tool_core CryptoHelper.buildUrl): user = {userId}, params = {urlType, content, advertId, title};
        // 30 books the interview of class `content` (book=1), 31 shows the booking, 8 is the class upgrade (advertId = class, title = chapter)
        route("wapLogin", (r, s) -> {
            JsonObject u = new JsonParser().parse(r.s("user", "{}")).getAsJsonObject(), p = new JsonParser().parse(r.s("params", "{}")).getAsJsonObject();
            long uid = lng(u, "userId");
            JsonObject i = s.byKey("interviews", "classId", str(p, "content"));
            switch (str(p, "urlType")) {
                case "30":
                    if (i != null && r.i("book", 0) == 1 && !Store.contains(arr(i, "bookedBy"), uid)) {
                        arr(i, "bookedBy").add(uid);
                    }
                    return FileRoutes.page("预约面试", i == null ? "<p>本班没有面试</p>" : Store.contains(arr(i, "bookedBy"), uid) ? "<p>已预约</p>"
                            : "<button onclick=\"location.href=location.href+'&book=1'\">预约</button>");
                case "31":
                    return FileRoutes.page("查看面试", i != null && Store.contains(arr(i, "bookedBy"), uid) ? "<p>已预约班级 " + str(i, "classId") + " 的面试</p>" : "<p>尚未预约</p>");
                case "8":
                    JsonObject c = s.byKey("commodities", "classId", str(p, "advertId"));
                    return FileRoutes.page("升级班型", c == null ? "<p>班级不存在</p>" : "<p>" + str(c, "name") + "</p><a href='/router/orderConfirm?comId=" + str(c, "id") + "&userId=" + uid + "'>购买</a>");
                default:
                    return FileRoutes.page(str(p, "title"), str(p, "content"));
            }
        });

        // RestCoreApi
        route("activity/getActivityList", (r, s) -> s.list("activities"));
        route("activity/partakeActivity", (r, s) -> {
            JsonObject a = s.byKey("activities", "id", r.i("activityId", 0));
            if (a == null) {
                return fail(1, "活动不存在");
            }
            a.addProperty("partakeCount", num(a, "partakeCount") + 1);
            return String.valueOf(num(a, "partakeCount"));
        });
        route("duiaApp/getTimestamp", (r, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", System.currentTimeMillis());
            return o;
        });
        route("activity/getAddressMark", (r, s) -> {
            JsonObject a = s.byKey("activities", "id", r.i("activityId", 0));
            JsonObject u = s.user(r.l("userId", 0));
            JsonObject o = new JsonObject();
            o.addProperty("address", a == null ? "" : str(a, "address"));
            o.addProperty("mark", u == null ? 0 : arr(u, "signDates").size());
            return o;
        });
        route("activity/getSignInState", (r, s) -> AppRoutes.withUser(s, r.l("userId", 0), u -> {
            JsonObject o = new JsonObject();
            o.addProperty("signState", Store.contains(arr(u, "signDates"), Store.today()) ? 1 : 0);
            o.addProperty("signDays", num(u, "signDayCount"));
            o.addProperty("totalDays", arr(u, "signDates").size());
            return o;
        }));
        route("activity/signIn", (r, s) -> AppRoutes.withUser(s, r.l("userId", 0), u -> String.valueOf(AppRoutes.signIn(s, u))));
        route("activity/signInCalendar", (r, s) -> AppRoutes.withUser(s, r.l("userId", 0), u -> {
            JsonArray days = new JsonArray();
            for (JsonElement d : arr(u, "signDates")) {
                if (d.getAsLong() >= r.l("startDate", 0) && d.getAsLong() <= r.l("endDate", Long.MAX_VALUE)) {
                    days.add(d.getAsLong());
                }
            }
            JsonObject o = new JsonObject();
            o.add("signDates", days);
            o.addProperty("signDays", num(u, "signDayCount"));
            return o;
        }));
        route("activity/getShareTitle", (r, s) -> {
            JsonObject a = s.list("activities").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", str(a, "shareTitle"));
            o.addProperty("content", str(a, "title"));
            return o;
        });

        // living: punch-card count of the class shares the SSO saved; -2 once the class's share period is over
        route("living/getStudentShare", (r, s) -> {
            JsonObject c = s.byKey("commodities", "classId", r.i("classId", 0));
            if (c != null && lng(c, "endDateTime") < System.currentTimeMillis() && num(c, "status") != 1) {
                return fail(-2, "分享活动已结束");
            }
            return s.all("shares", t -> lng(t, "userId") == r.l("userId", 0)
                    && lng(t, "classId") == r.l("classId", 0)).size();
        });
        // SSO (living share): u = user JSON {userID}, p / d = page JSON {urlType, classId, scheduleId, courseId}; urlType 26 saves the class share
        route("mobile/autoLogin", (r, s) -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", ssoShare(s, r.s("u", "{}"), r.s("p", "{}")) ? 200 : 401);
            return StubServer.Reply.json(200, o);
        });
        route("mobile/wapLoginFree", (r, s) -> {
            boolean ok = ssoShare(s, r.s("u", "{}"), r.s("d", "{}"));
            JsonObject d = new JsonParser().parse(r.s("d", "{}")).getAsJsonObject();
            return FileRoutes.page(str(d, "urlType").equals("25") ? "班级分享" : "保存分享", ok ? "<p>班级 " + str(d, "classId") + " 课程 " + str(d, "courseId") + "</p>" : "<p>请先登录</p>");
        });

        // TrackApi: every report is stored; the reply is the count of reports of that kind
        for (String kind : TRACKS) {
            route("track/" + kind, (r, s) -> {
                JsonObject t = new JsonObject();
                t.addProperty("kind", kind);
                r.params.forEach(t::addProperty);
                s.add("tracks", t);
                return s.all("tracks", x -> str(x, "kind").equals(kind)).size();
            });
        }
    }

    /** A known user's urlType 26 request stores a class share, which living/getStudentShare counts (the app's track/addShareClass report of it is a track only). */
    private static boolean ssoShare(Store s, String userJson, String dataJson) {
        JsonObject u = new JsonParser().parse(userJson).getAsJsonObject(), d = new JsonParser().parse(dataJson).getAsJsonObject();
        if (s.user(lng(u, "userID")) == null) {
            return false;
        }
        if (str(d, "urlType").equals("26")) {
            JsonObject t = new JsonObject();
            t.addProperty("userId", str(u, "userID"));
            t.addProperty("classId", str(d, "classId"));
            t.addProperty("courseId", str(d, "courseId"));
            s.add("shares", t);
        }
        return true;
    }

    private static long minutes(String hhmm) {
        String[] p = (hhmm.matches("\\d+:\\d+") ? hhmm : "0:0").split(":");
        return (Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60000;
    }

    /** The class asked for: a class id, or the id of a commodity the student bought (the course page asks by the commodity's id). */
    private static int classOf(Store s, int id, long studentId) {
        return AppRoutes.paidOrders(s, studentId).stream().anyMatch(o -> lng(o, "comId") == id) ? num(s.byKey("commodities", "id", id), "classId") : id;
    }

    static List<JsonObject> flat(Store s, int classId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject cls = s.byKey("classes", "classId", classId);
        if (cls != null) {
            for (JsonElement ch : arr(cls, "chapters")) {
                JsonObject chapter = ch.getAsJsonObject();
                for (JsonElement le : arr(chapter, "lessons")) {
                    JsonObject l = le.getAsJsonObject().deepCopy();
                    l.addProperty("classId", classId);
                    for (String f : new String[]{"chapterId", "chapterName", "chapterOrder", "free"}) {
                        l.add(f, chapter.get(f));
                    }
                    // state from the clock: 0 before startTime of the class day, 1 until endTime, 2 after (replay)
                    long now = System.currentTimeMillis(), day = lng(l, "classDate");
                    l.addProperty("state", now < day + minutes(str(l, "startTime")) ? 0 : now < day + minutes(str(l, "endTime")) ? 1 : 2);
                    out.add(l);
                }
            }
        }
        return out;
    }

    private static JsonObject lesson(Store s, long id) {
        for (JsonElement c : s.list("classes")) {
            for (JsonObject l : flat(s, num(c.getAsJsonObject(), "classId"))) {
                if (lng(l, "id") == id) {
                    return l;
                }
            }
        }
        return null;
    }

    /** A class's lessons (LessonBean): sit-in = the free chapters; else all, buy = 1 where free or paid for by the student. */
    private static JsonArray lessons(Store s, int classId, long studentId, boolean sitIn) {
        boolean bought = AppRoutes.paidOrders(s, studentId).stream()
                .anyMatch(o -> num(s.byKey("commodities", "id", lng(o, "comId")), "classId") == classId);
        JsonArray out = new JsonArray();
        for (JsonObject l : flat(s, classId)) {
            if (!sitIn || num(l, "free") == 1) {
                l.addProperty("buy", bought || num(l, "free") == 1 ? 1 : 0);
                out.add(l);
            }
        }
        return out;
    }
}
