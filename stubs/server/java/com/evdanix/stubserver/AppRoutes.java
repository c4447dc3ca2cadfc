// Stand-in for the app-api server (QwApi: users, SMS login, tadpoles, plans, commodities, orders, lives) and the KeTang banner API.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.evdanix.stubserver.StubServer.fail;
import static com.evdanix.stubserver.StubServer.route;
import static com.evdanix.stubserver.Store.arr;
import static com.evdanix.stubserver.Store.lng;
import static com.evdanix.stubserver.Store.num;
import static com.evdanix.stubserver.Store.obj;
import static com.evdanix.stubserver.Store.pick;
import static com.evdanix.stubserver.Store.str;

final class AppRoutes {

    private static final String[] USER = {"id", "name", "headPhoto", "aCoupon", "bCoupon", "couponPrice", "tadpoleCount", "signDayCount", "courseCount", "isVip"};
    private static final String[] GOODS = {"id", "skuId", "name", "cover", "price", "activityPrice", "surPrice", "classHour", "studentNum", "sellNum", "state",
            "status", "type", "activityId", "activityName", "startDateTime", "endDateTime", "deadline", "isPre", "comPre", "refund", "overplusCount", "teacherImages"};
    /** The poster's level titles, by correct rate in bands of ten: 90–100 % the first, under 10 % the last. */
    private static final String[] LEVELS = {"学魔", "学霸", "学神", "学癫", "学痞", "学民", "学灰", "学残", "学沫", "学水"};

    private AppRoutes() {
    }

    static void register() {
        // users and login
        route("user/sendMsg", (r, s) -> {
            String mobile = r.s("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail(1, "手机号格式不正确");
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.codes.put(mobile, code);
            StubServer.log("SMS to " + mobile + " (" + (r.i("type", 1) == 2 ? "voice" : "sms") + "): " + code);
            return null;
        });
        route("user/login", (r, s) -> {
            String mobile = r.s("mobile", "");
            if (!checkCode(s, mobile, r.s("code"))) {
                return fail(1, "验证码错误");
            }
            return login(s, userByMobile(s, mobile, null, null));
        });
        route("user/thirdLogin", (r, s) -> {
            String type = r.s("thirdType", ""), key = r.s("thirdKey", "");
            JsonObject u = s.first("users", o -> key.equals(str(obj(o, "third"), type)));
            return u == null || key.isEmpty() ? fail(-1, "账号未绑定手机号") : login(s, u);
        });
        route("user/thirdBinding", (r, s) -> {
            String mobile = r.s("mobile", "");
            if (!checkCode(s, mobile, r.s("code"))) {
                return fail(1, "验证码错误");
            }
            JsonObject u = userByMobile(s, mobile, r.s("nickname"), r.s("headPhoto"));
            obj(u, "third").addProperty(r.s("thirdType", ""), r.s("thirdKey", ""));
            return login(s, u);
        });
        route("user/index", (r, s) -> withUser(s, r.l("id", 0), AppRoutes::user));
        route("user/update", (r, s) -> withUser(s, r.l("id", 0), u -> {
            if (r.s("nickname", null) != null) {
                u.addProperty("name", r.s("nickname"));
            }
            if (r.s("headPhoto", null) != null) {
                u.addProperty("headPhoto", r.s("headPhoto"));
            }
            return user(u);
        }));
        route("photo/uploadFile.json", (r, s) -> {
            byte[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (file == null) {
                return fail(1, "没有文件");
            }
            String path = "files/upload/" + s.newId() + ".jpg";
            s.uploads.put(path, file);
            return path;
        });
        route("user/poster", (r, s) -> withUser(s, r.l("id", 0), u -> {
            JsonObject o = new JsonObject();
            List<JsonObject> done = s.all("userPapers", p -> lng(p, "userId") == lng(u, "id") && num(p, "paperState") == 100);
            int right = 0, total = 0;
            for (JsonObject p : done) {
                right += num(p, "rightNumber");
                total += num(p, "titleSum");
            }
            o.addProperty("betweenDays", (Store.today() - lng(u, "created")) / Store.DAY + 1);
            o.addProperty("totalNum", total);
            int precent = total == 0 ? 0 : right * 100 / total;
            o.addProperty("precent", precent);
            o.addProperty("title", LEVELS[Math.max(0, 9 - precent / 10)]);
            o.addProperty("rank", 1 + s.all("users", x -> num(x, "tadpoleCount") > num(u, "tadpoleCount")).size());
            o.addProperty("gootAt", right > 0 ? "言语理解" : "");
            o.addProperty("isVip", num(u, "isVip"));
            return o;
        }));
        route("user/punchShare", (r, s) -> withUser(s, r.l("userId", 0), u -> {
            u.addProperty("shareCount", num(u, "shareCount") + 1);
            JsonObject o = new JsonObject();
            o.addProperty("content", "我在青蛙公考已连续打卡" + num(u, "signDayCount") + "天，累计获得" + num(u, "tadpoleCount") + "只蝌蚪！");
            return o;
        }));

        // tadpoles, sign-in, coupons, shares
        route("tadpole/completeCommodity", (r, s) -> withUser(s, r.l("userId", 0), u -> signIn(s, u)));
        route("tadpole/complete", (r, s) -> withUser(s, r.l("userId", 0), u -> {
            String type = r.s("type", "0");
            JsonArray today = arr(obj(u, "rewards"), String.valueOf(Store.today()));
            if (r.i("state", 0) != 0 && !Store.contains(today, type)) {
                today.add(type);
                if (type.equals("6")) {
                    signIn(s, u); // the daily check-in: the day and its tadpole, as activity/signIn records them
                } else {
                    u.addProperty("tadpoleCount", num(u, "tadpoleCount") + Math.max(1, num(s.root.getAsJsonObject("tadpoleRewards"), type)));
                }
            }
            return user(u);
        }));
        route("coupon/shareCoupon", (r, s) -> withUser(s, r.l("userId", 0), u -> {
            String field = r.i("type", 1) == 2 ? "bCoupon" : "aCoupon";
            u.addProperty(field, num(u, field) + 1);
            JsonObject c = new JsonObject();
            c.addProperty("couponId", s.newId());
            c.addProperty("userId", lng(u, "id"));
            c.addProperty("type", field);
            s.add("coupons", c);
            return String.valueOf(lng(c, "couponId"));
        }));
        route("coupon/sharePhoto", (r, s) -> withUser(s, r.l("userId", 0), u -> {
            JsonObject c = s.first("coupons", x -> lng(x, "userId") == lng(u, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("couponId", c == null ? 0 : lng(c, "couponId"));
            o.addProperty("studyDays", Math.max(1, (Store.today() - lng(u, "created")) / Store.DAY + 1));
            o.addProperty("couponPrice", u.get("couponPrice").getAsDouble());
            return o;
        }));
        route("dataCollect/pushList", (r, s) -> {
            long uid = r.l("userId", 0);
            JsonObject o = new JsonObject();
            JsonArray appointed = new JsonArray(), buying = new JsonArray(), mock = new JsonArray();
            for (JsonObject c : s.all("commodities", c -> Store.contains(arr(c, "appointedBy"), uid))) {
                appointed.add("comAppointment_" + str(c, "id"));
            }
            for (JsonObject c : s.all("commodities", c -> num(c, "type") == 1 && num(c, "status") == 1)) {
                buying.add(str(c, "id"));
            }
            for (JsonObject p : s.all("papers", p -> num(p, "paperType") == 5)) {
                mock.add(str(p, "skuId"));
            }
            o.add("comAppointment", appointed);
            o.add("PanicBuying", buying);
            o.add("mockExam", mock);
            o.add("mockExam5", mock.deepCopy());
            return o;
        });
        route("mockExam/skuList", (r, s) -> {
            JsonArray out = new JsonArray();
            s.list("skus").forEach(e -> out.add(pick(e.getAsJsonObject(), "duiaId", "name", "subjectList")));
            return out;
        });
        route("mockExam/ifExistMockExam", (r, s) -> s.all("papers",
                p -> num(p, "paperType") == 5 && num(p, "skuId") == r.i("skuId", 0) && num(p, "subjectId") == r.i("subjectId", 0)).isEmpty() ? 0 : 1);

        // plans
        route("plan/list", (r, s) -> {
            List<JsonObject> plans = s.all("plans", p -> num(p, "skuId") == r.i("skuId", 0));
            plans.sort(Comparator.comparingInt((JsonObject p) -> -num(p, "isTop")).thenComparingLong(p -> -lng(p, "timeTag")));
            JsonArray data = new JsonArray();
            for (JsonObject p : Store.page(plans, r.i("len", 10), r.i("idx", 1))) {
                JsonObject o = pick(p, "id", "title", "photo", "isTop", "seeCount", "timeTag");
                o.addProperty("replyCount", arr(p, "replies").size());
                data.add(o);
            }
            JsonObject pack = new JsonObject();
            pack.add("data", data);
            pack.addProperty("total", plans.size());
            return pack;
        });
        route("plan/redRot", (r, s) -> s.all("plans", p -> num(p, "skuId") == r.i("skuId", 0) && lng(p, "timeTag") > r.l("createDate", 0)).isEmpty() ? 0 : 1);
        route("plan/replyDingApp", (r, s) -> withPlan(s, r.i("planId", 0), p -> {
            p.addProperty("seeCount", num(p, "seeCount") + 1);
            JsonObject o = pick(p, "id", "title", "photo", "content", "seeCount", "timeTag", "replies");
            o.addProperty("dingCount", arr(p, "dings").size());
            o.addProperty("ifDing", Store.contains(arr(p, "dings"), r.l("userId", 0)) ? 1 : 0);
            o.addProperty("replyCount", arr(p, "replies").size());
            return o;
        }));
        route("plan/detail/ding", (r, s) -> withPlan(s, r.i("planId", 0), p -> {
            long uid = r.l("userId", 0);
            Store.remove(arr(p, "dings"), uid);
            if (r.i("ifDing", 0) == 1) {
                arr(p, "dings").add(uid);
            }
            return arr(p, "dings").size();
        }));
        route("planReply/savePlanReply", (r, s) -> withPlan(s, r.i("planId", 0), p -> {
            JsonObject u = s.user(r.l("userId", 0));
            if (u == null || r.s("content", "").trim().isEmpty()) {
                return fail(1, u == null ? "请先登录" : "回复内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", s.newId());
            reply.addProperty("userId", lng(u, "id"));
            reply.addProperty("userName", str(u, "name"));
            reply.addProperty("content", r.s("content"));
            reply.addProperty("time", System.currentTimeMillis());
            arr(p, "replies").add(reply);
            return reply;
        }));

        // commodities, orders, lives
        route("commodity/commodityList", (r, s) -> {
            JsonObject o = new JsonObject();
            o.add("upCommodityList", goods(s.all("commodities", c -> num(c, "status") == 1)));
            o.add("downCommodityList", goods(s.all("commodities", c -> num(c, "status") != 1)));
            return o;
        });
        route("commodity/myCommodity", (r, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject order : paidOrders(s, r.l("userId", 0))) {
                JsonObject c = s.byKey("commodities", "id", lng(order, "comId"));
                JsonObject g = goods(c);
                long left = lng(order, "payTime") + num(c, "validDays") * Store.DAY - System.currentTimeMillis();
                g.addProperty("orderId", lng(order, "orderId"));
                g.addProperty("surDays", Math.max(0, left / Store.DAY));
                g.addProperty("overdue", left > 0 ? 0 : 1);
                g.addProperty("progress", num(order, "progress"));
                out.add(g);
            }
            return out;
        });
        route("commodity/myCommodityInfo", (r, s) -> {
            JsonObject order = s.byKey("orders", "orderId", r.l("orderId", 0));
            JsonObject c = s.byKey("commodities", "id", r.l("comId", 0));
            JsonObject u = s.user(r.l("userId", 0));
            if (order == null || c == null || u == null || lng(order, "userId") != lng(u, "id") || !order.get("paid").getAsBoolean()) {
                return fail(1, "未购买该课程");
            }
            boolean signed = Store.contains(arr(u, "signDates"), Store.today());
            JsonObject o = pick(c, "id", "name", "cover", "classId");
            o.addProperty("payTime", lng(order, "payTime"));
            o.addProperty("vipDeadline", lng(order, "payTime") + num(c, "validDays") * Store.DAY);
            o.addProperty("surDays", Math.max(0, (lng(order, "payTime") + num(c, "validDays") * Store.DAY - System.currentTimeMillis()) / Store.DAY));
            o.addProperty("state", signed ? 1 : 0);
            o.addProperty("num", signed ? num(u, "signDayCount") : num(s.root.getAsJsonObject("tadpoleRewards"), "sign"));
            return o;
        });
        route("commodity/findById", (r, s) -> withGoods(s, r.l("comId", 0), c -> obj(c, "teacher")));
        route("commodity/commodityInfo", (r, s) -> withGoods(s, r.l("comId", 0), c -> {
            long uid = r.l("userId", 0);
            JsonObject o = goods(c);
            // userStatus 1: the user has booked the presale (type 1) or shared the commodity (type 2)
            o.addProperty("userStatus", Store.contains(arr(c, num(c, "type") == 2 ? "sharedBy" : "appointedBy"), uid) ? 1 : 0);
            o.addProperty("bought", paidOrders(s, uid).stream().anyMatch(x -> lng(x, "comId") == lng(c, "id")) ? 1 : 0);
            return o;
        }));
        route("commodity/appointmentCommodity", (r, s) -> withGoods(s, r.l("comId", 0), c -> appoint(c, r.l("userId", 0))));
        route("commodity/appointment", (r, s) -> {
            JsonObject c = s.byKey("commodities", "activityId", r.l("activityId", -1));
            return c == null ? fail(1, "活动不存在") : appoint(c, r.l("userId", 0));
        });
        route("commodity/share", (r, s) -> withGoods(s, r.l("commodityId", 0), c -> {
            long uid = r.l("userId", 0);
            if (!Store.contains(arr(c, "sharedBy"), uid)) {
                arr(c, "sharedBy").add(uid);
            }
            return arr(c, "sharedBy").size();
        }));
        route("order/create", (r, s) -> {
            JsonObject o = createOrder(s, r.l("userId", 0), r.l("comId", 0));
            return o == null ? fail(1, "商品或用户不存在") : o;
        });
        route("pay/payOrder", (r, s) -> {
            JsonObject order = s.byKey("orders", "orderId", r.l("orderId", 0));
            if (order == null || str(order, "status").equals("cancelled")) {
                return fail(1, "订单不存在或已取消");
            }
            JsonObject c = s.byKey("commodities", "id", lng(order, "comId"));
            order.addProperty("payType", r.s("type", "wx"));
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx_stub_app");
            wx.addProperty("mch_id", "stub_mch");
            wx.addProperty("nonce_str", Long.toHexString(s.random.nextLong()));
            wx.addProperty("prepay_id", "prepay" + lng(order, "orderId"));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            JsonObject o = new JsonObject();
            o.add("wx", wx);
            o.addProperty("commodityName", str(c, "name"));
            o.addProperty("price", order.get("price").getAsDouble());
            o.addProperty("orderNo", str(order, "orderId"));
            return o;
        });
        route("payOrder/cancel", (r, s) -> {
            JsonObject order = s.byKey("orders", "orderId", r.l("orderId", 0));
            if (order == null || lng(order, "userId") != r.l("userId", 0) || order.get("paid").getAsBoolean()) {
                return fail(1, "订单不能取消");
            }
            order.addProperty("status", "cancelled");
            return "ok";
        });
        route("schedule/liveList", (r, s) -> withGoods(s, r.l("comId", 0), c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(c, "lives")) {
                out.add(live(e.getAsJsonObject(), r.l("userId", 0)));
            }
            return out;
        }));
        route("schedule/liveAppointment", (r, s) -> {
            for (JsonObject c : s.all("commodities", x -> true)) {
                for (JsonElement e : arr(c, "lives")) {
                    JsonObject live = e.getAsJsonObject();
                    if (num(live, "liveId") == r.i("liveId", 0)) {
                        JsonArray by = arr(live, "appointedBy");
                        if (!Store.contains(by, r.l("userId", 0))) {
                            by.add(r.l("userId", 0));
                            live.addProperty("appointmentNum", num(live, "appointmentNum") + 1);
                        }
                        JsonObject o = new JsonObject();
                        o.addProperty("liveId", num(live, "liveId"));
                        o.addProperty("count", num(live, "appointmentNum"));
                        return o;
                    }
                }
            }
            return fail(1, "直播不存在");
        });
        route("schedule/commodityAPP", (r, s) -> {
            JsonObject order = s.byKey("orders", "orderId", r.l("orderId", 0));
            if (order == null) {
                return fail(1, "订单不存在");
            }
            JsonObject c = s.byKey("commodities", "id", lng(order, "comId"));
            JsonObject o = pick(c, "id", "name", "classId");
            JsonArray lives = new JsonArray();
            arr(c, "lives").forEach(e -> lives.add(live(e.getAsJsonObject(), lng(order, "userId"))));
            o.add("lives", lives);
            return o;
        });

        // KeTang banners: {state, resInfo}
        route("appBanner/findBannerList", (r, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : s.all("banners", b -> num(b, "position") == r.i("position", 0)
                    && (num(b, "skuId") == 0 || num(b, "skuId") == r.i("skuId", 0)))) {
                out.add(pick(b, "id", "type", "typeContent", "image", "title"));
            }
            return out;
        });
    }

    // helpers

    interface Fn {
        Object apply(JsonObject o) throws Exception;
    }

    static Object withUser(Store s, long id, Fn fn) throws Exception {
        JsonObject u = s.user(id);
        return u == null ? fail(1, "用户不存在") : fn.apply(u);
    }

    private static Object withPlan(Store s, int id, Fn fn) throws Exception {
        JsonObject p = s.byKey("plans", "id", id);
        return p == null ? fail(1, "计划不存在") : fn.apply(p);
    }

    private static Object withGoods(Store s, long id, Fn fn) throws Exception {
        JsonObject c = s.byKey("commodities", "id", id);
        return c == null ? fail(1, "商品不存在") : fn.apply(c);
    }

    static JsonObject user(JsonObject u) {
        JsonObject o = pick(u, USER);
        o.addProperty("courseCount", paidOrders(StubServer.store(), lng(u, "id")).size());
        return o;
    }

    private static JsonObject login(Store s, JsonObject u) {
        s.lastLogin = lng(u, "id");
        return user(u);
    }

    private static boolean checkCode(Store s, String mobile, String code) {
        boolean ok = code != null && code.equals(s.codes.get(mobile));
        if (ok) {
            s.codes.remove(mobile);
        }
        return ok;
    }

    private static JsonObject userByMobile(Store s, String mobile, String nickname, String headPhoto) {
        JsonObject u = s.byKey("users", "mobile", mobile);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", s.list("users").size() + 1L);
            u.addProperty("mobile", mobile);
            u.addProperty("name", nickname == null || nickname.isEmpty() ? "青蛙" + mobile.substring(7) : nickname);
            u.addProperty("headPhoto", headPhoto == null ? "" : headPhoto);
            for (String f : new String[]{"aCoupon", "bCoupon", "tadpoleCount", "signDayCount", "courseCount", "isVip"}) {
                u.addProperty(f, 0);
            }
            u.addProperty("couponPrice", 0.0);
            u.addProperty("created", System.currentTimeMillis());
            s.add("users", u);
        }
        return u;
    }

    /** Signs the user in for today: the streak grows when yesterday was signed, else starts at 1; returns the streak. */
    static int signIn(Store s, JsonObject u) {
        JsonArray dates = arr(u, "signDates");
        long today = Store.today();
        if (!Store.contains(dates, today)) {
            int streak = Store.contains(dates, today - Store.DAY) ? num(u, "signDayCount") + 1 : 1;
            dates.add(today);
            u.addProperty("signDayCount", streak);
            u.addProperty("tadpoleCount", num(u, "tadpoleCount") + num(s.root.getAsJsonObject("tadpoleRewards"), "sign"));
        }
        return num(u, "signDayCount");
    }

    static List<JsonObject> paidOrders(Store s, long userId) {
        return s.all("orders", o -> lng(o, "userId") == userId && o.get("paid").getAsBoolean());
    }

    /** The user's open order for the commodity, else a new one; it stays unpaid (billing is not rebuilt). */
    static JsonObject createOrder(Store s, long userId, long comId) {
        JsonObject c = s.byKey("commodities", "id", comId);
        if (c == null || s.user(userId) == null) {
            return null;
        }
        JsonObject open = s.first("orders", x -> lng(x, "userId") == userId && lng(x, "comId") == comId && str(x, "status").equals("unpaid"));
        if (open != null) {
            return open;
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", s.newId());
        o.addProperty("userId", userId);
        o.addProperty("comId", comId);
        o.addProperty("price", c.get("activityPrice").getAsDouble());
        o.addProperty("paid", false);
        o.addProperty("status", "unpaid");
        o.addProperty("created", System.currentTimeMillis());
        return s.add("orders", o);
    }

    private static Object appoint(JsonObject c, long userId) {
        if (!Store.contains(arr(c, "appointedBy"), userId)) {
            arr(c, "appointedBy").add(userId);
        }
        return String.valueOf(arr(c, "appointedBy").size());
    }

    static JsonObject goods(JsonObject c) {
        JsonObject g = pick(c, GOODS);
        g.addProperty("overdue", lng(c, "endDateTime") < System.currentTimeMillis() ? 1 : 0);
        g.addProperty("endHour", Math.max(0, (lng(c, "endDateTime") - System.currentTimeMillis()) / 3600000));
        return g;
    }

    private static JsonArray goods(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        list.forEach(c -> out.add(goods(c)));
        return Store.array(out);
    }

    private static JsonObject live(JsonObject live, long userId) {
        JsonObject o = live.deepCopy();
        o.remove("appointedBy");
        o.addProperty("appointmentStatus", Store.contains(arr(live, "appointedBy"), userId) ? 1 : 0);
        long start = lng(live, "liveTime"), now = System.currentTimeMillis();
        o.addProperty("liveStatus", now < start ? 0 : now < start + Long.parseLong(str(live, "videoLength")) * 60000 ? 1 : 2);
        return o;
    }
}
