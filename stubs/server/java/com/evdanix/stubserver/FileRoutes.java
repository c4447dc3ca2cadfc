// Stand-in for the picture, courseware and replay file hosts and for the H5 router pages the app opens in its WebView.
package com.evdanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.evdanix.stubserver.StubServer.Reply;
import static com.evdanix.stubserver.StubServer.Req;
import static com.evdanix.stubserver.StubServer.route;
import static com.evdanix.stubserver.Store.arr;
import static com.evdanix.stubserver.Store.lng;
import static com.evdanix.stubserver.Store.num;
import static com.evdanix.stubserver.Store.str;

final class FileRoutes {

    private FileRoutes() {
    }

    static void register() {
        route("router/detailInfo", (r, s) -> {
            JsonObject c = s.byKey("commodities", "id", r.s("commodityId", ""));
            return c == null ? page("商品不存在", "") : page(str(c, "name"), "<p>" + str(c, "classHour") + "课时 · 已有" + str(c, "studentNum")
                    + "人学习</p><p>原价￥" + str(c, "price") + "，活动价￥" + str(c, "activityPrice") + "</p><img src='/" + str(c, "cover") + "'/>"
                    + trial(s, c));
        });
        route("router/orderConfirm", (r, s) -> {
            JsonObject order = AppRoutes.createOrder(s, r.l("userId", 0), r.l("comId", 0));
            return order == null ? page("确认订单", "<p>请先登录</p>" + js("登录", "{\"type\":2}"))
                    : page("确认订单", "<p id='order'>订单号 " + str(order, "orderId") + "</p><p>应付￥" + str(order, "price") + "（未支付）</p>"
                    + js("微信支付", "{\"type\":6,\"orderId\":" + str(order, "orderId") + ",\"payType\":\"pay_type_wxzf\"}")
                    + js("支付宝支付", "{\"type\":6,\"orderId\":" + str(order, "orderId") + ",\"payType\":\"pay_type_zfb\"}"));
        });
        route("router/orderList", (r, s) -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject o : s.all("orders", o -> lng(o, "userId") == r.l("userId", 0))) {
                JsonObject c = s.byKey("commodities", "id", lng(o, "comId"));
                b.append("<li>").append(str(o, "orderId")).append(' ').append(str(c, "name")).append(' ')
                        .append(o.get("paid").getAsBoolean() ? "已支付" : str(o, "status").equals("unpaid") ? "待支付" : "已取消")
                        .append(str(o, "status").equals("unpaid") ? js("取消订单", "{\"type\":17,\"orderId\":" + str(o, "orderId") + "}") : "").append("</li>");
            }
            return page("我的订单", b + "</ul>");
        });
        route("router/paySuccess", (r, s) -> page("支付成功", "<p>订单 " + r.s("orderId", "") + "</p>" + js("开始学习", "{\"type\":7}")));
        route("router/payFail", (r, s) -> page("支付失败", "<p>订单 " + r.s("orderId", "") + " 未支付</p>" + js("返回", "{\"type\":1}")));
        route("router/myTadpole", (r, s) -> {
            JsonObject u = s.user(r.l("userId", 0));
            return page("我的蝌蚪", u == null ? "<p>请先登录</p>" + js("登录", "{\"type\":2}")
                    : "<p>蝌蚪 " + num(u, "tadpoleCount") + " 只，连续签到 " + num(u, "signDayCount") + " 天</p>" + js("兑换", "{\"type\":8}"));
        });
        route("router/rankings", (r, s) -> {
            List<JsonObject> users = s.all("users", u -> true);
            users.sort((a, b) -> num(b, "tadpoleCount") - num(a, "tadpoleCount"));
            StringBuilder b = new StringBuilder("<ol>");
            users.forEach(u -> b.append("<li>").append(str(u, "name")).append(' ').append(num(u, "tadpoleCount")).append("</li>"));
            return page("排行榜", b + "</ol>");
        });
        route("router/ashorePlan", (r, s) -> {
            JsonObject p = s.byKey("plans", "id", r.s("planId", ""));
            if (p == null) {
                return page("计划不存在", "");
            }
            StringBuilder b = new StringBuilder(str(p, "content")).append("<p>点赞 ").append(arr(p, "dings").size()).append("</p><ul id='replies'>");
            for (JsonElement e : arr(p, "replies")) {
                JsonObject reply = e.getAsJsonObject();
                JsonObject u = s.user(lng(reply, "userId"));
                b.append("<li>").append(u == null ? "" : str(u, "name")).append("：").append(str(reply, "content")).append("</li>");
            }
            return page(str(p, "title"), b + "</ul>" + (r.l("userId", 0) == 0 ? js("登录后回复", "{\"type\":2}")
                    : "<input id='reply'/><button onclick=\"fetch('/planReply/savePlanReply',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},"
                    + "body:'userId=" + r.l("userId", 0) + "&planId=" + lng(p, "id") + "&content='+encodeURIComponent(document.getElementById('reply').value)}).then(function(){location.reload()})\">回复</button>"));
        });
        route("router/shareGet", (r, s) -> page("领取优惠券", "<p>优惠券 " + r.s("couponId", "") + "</p>"));
        route("router/mockLook", (r, s) -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject p : s.all("papers", p -> num(p, "paperType") == 5 && num(p, "skuId") == r.i("skuId", 0))) {
                // the user's last attempt: handed in → its analysis (type 11), saved → go on with it, none → a new one (type 13, the paper's key); examId = the paper's exam
                JsonObject up = QbankRoutes.lastUserPaper(s, r.l("userId", 0), str(p, "paperId"));
                String upId = up == null ? str(p, "paperId") : str(up, "userPaperId");
                b.append("<li>").append(str(p, "paperName")).append(up != null && num(up, "paperState") == 100
                        ? js("查看解析", "{\"type\":11,\"primaryKey\":\"" + upId + "\",\"userPaperId\":\"" + upId + "\",\"paperState\":100,\"examId\":" + num(p, "examId") + "}")
                        : js(up == null ? "开练" : "继续", "{\"type\":13,\"paperId\":\"" + str(p, "paperId") + "\",\"userPaperId\":\"" + upId + "\",\"paperState\":2,\"examId\":" + num(p, "examId") + "}")).append("</li>");
            }
            return page("模考大赛", b + "</ul>");
        });
        // log upload (LogUploadManager, multipart tag + file): the files are kept with the uploads, under the tag
        route("log/upload", (r, s) -> {
            for (java.util.Map.Entry<String, byte[]> f : r.files.entrySet()) {
                s.uploads.put("files/logs/" + r.s("tag", "none") + "/" + s.newId() + "-" + r.s(f.getKey() + ".filename", f.getKey()), f.getValue());
            }
            return r.files.size();
        });
        // online parameters (OnlineConfigAgent, appType vip): the seed's set, with its vip overrides
        route("config/getOnlineConfig", (r, s) -> {
            JsonObject all = s.root.getAsJsonObject("onlineConfig"), o = Store.obj(all, "default").deepCopy();
            if (r.i("vip", 0) == 1) {
                Store.obj(all, "vip").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            }
            return o;
        });
        // the first-start questionnaire (DataCollectionWebActivity, bridge JsMessageBridge: type 1 = done → choose the sku, type 3 = toast)
        route("router/orderCollect", (r, s) -> page("完善个人信息", "<p>报考类型</p><select id='sku'>" + s.all("skus", x -> true).stream()
                .map(x -> "<option value='" + num(x, "duiaId") + "'>" + str(x, "name") + "</option>").reduce("", String::concat) + "</select>"
                + js("提示", "{\"type\":3,\"str\":\"请选择报考类型\"}") + js("完成", "{\"type\":1}")));
        // the placement test's result page (qbank PlacementResultFormatter): the marked attempt
        route("app/placement/result", (r, s) -> {
            JsonObject up = s.byKey("userPapers", "userPaperId", r.s("userPaperId", ""));
            return up == null ? page("摸底结果", "<p>答题记录不存在</p>") : page("摸底结果", "<p>" + str(up, "paperName") + "</p><p>答对 " + num(up, "rightNumber") + " / " + num(up, "titleSum")
                    + " 题，得分 " + num(up, "score") + " / " + num(up, "totalScore") + "</p>");
        });
        route("router/aboutFrog", (r, s) -> page("关于青蛙", "<p>青蛙公考</p>"));
        route("router/knowVip", (r, s) -> page("了解会员", "<p>会员权益</p>"));
        route("router/userAgree", (r, s) -> page("用户协议", "<p>用户协议与隐私政策</p>"));
    }

    /** Files (pictures, uploads, courseware PDFs, replay zips) and unknown router pages, by path shape. */
    static StubServer.Route fallback(String path) {
        if (path.startsWith("track/")) {
            return (r, s) -> {
                JsonObject t = new JsonObject();
                t.addProperty("kind", path.substring(6));
                r.params.forEach(t::addProperty);
                s.add("tracks", t);
                return s.all("tracks", x -> str(x, "kind").equals(path.substring(6))).size();
            };
        }
        if (path.startsWith("router/")) {
            return (r, s) -> page(path.substring(7), "");
        }
        if (path.matches("(.*/)?(gensee/vod|video)/[^/]+\\.mp4")) {
            return FileRoutes::video;
        }
        if (path.matches("(?i).*\\.(pdf|png|jpe?g|gif|webp|ccr|zip)$")) {
            return FileRoutes::file;
        }
        // other pages a WebView opens (the SSO / wap-login pages): a plain page naming the path
        return (r, s) -> "GET".equals(r.method) && r.headers.getOrDefault("accept", "").contains("text/html") ? page(path, "") : Reply.notFound(path);
    }

    private static Object file(Req r, Store s) throws IOException {
        String name = r.path.toLowerCase();
        byte[] bytes = s.uploads.get(r.path);
        String type = "application/octet-stream";
        if (bytes != null) {
            type = "image/jpeg";
        } else if (name.endsWith(".pdf")) {
            bytes = pdf("Courseware " + r.path.replaceAll(".*/", ""));
            type = "application/pdf";
        } else if (name.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) {
                img.setRGB(i % 16, i / 16, r.path.hashCode() | 0xff000000);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            type = "image/png";
        } else if (name.endsWith(".ccr") || name.endsWith(".zip")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("record.xml"));
                zip.write(("<record id=\"" + r.path.replaceAll(".*/", "") + "\" duration=\"60\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            bytes = out.toByteArray();
        } else {
            return Reply.notFound(r.path);
        }
        return ranged(r, bytes, type);
    }

    /** The bytes from the Range header's start on (206), or all of them (200). */
    private static Reply ranged(Req r, byte[] bytes, String type) {
        long from = 0;
        String range = r.headers.get("range");
        // Only the start of the Range header is used here: bytes=100-199 on a 1000-byte file gives
        // bytes 100 to 999. A header of any other form, such as the suffix bytes=-500, still gives
        // a 206 with every byte from 0. HTTP range requests ask for just bytes 100 to 199 and for
        // the last 500 bytes.
        if (range != null && range.matches("bytes=\\d+-.*")) {
            from = Math.min(bytes.length, Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1")));
        }
        byte[] body = java.util.Arrays.copyOfRange(bytes, (int) from, bytes.length);
        Reply reply = Reply.of(range == null ? 200 : 206, type, body);
        reply.headers.put("Accept-Ranges", "bytes");
        if (range != null) {
            reply.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        return reply;
    }

    /** Replays (gensee/vod/&lt;videoId or room&gt;.mp4) and recorded lessons (video/&lt;lectureId&gt;.mp4) of the seed: a small MP4 (ftyp + free box); 404 for ids no lesson or live names. */
    private static Object video(Req r, Store s) throws IOException {
        String id = r.path.replaceAll(".*/|\\.mp4$", "");
        if (!s.root.toString().matches("(?s).*\"(videoId|liveRoomId|lectureId)\":\"" + java.util.regex.Pattern.quote(id) + "\".*")) {
            return Reply.notFound(r.path);
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(4096);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(512).put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(4096 - 24).put("free".getBytes(StandardCharsets.ISO_8859_1)).put(id.getBytes(StandardCharsets.UTF_8));
        return ranged(r, b.array(), "video/mp4");
    }

    /** The sale page's trial button (DetialJS type 18): the first free lesson of the commodity's class, else its first lesson. */
    private static String trial(Store s, JsonObject c) {
        List<JsonObject> lessons = ClassRoutes.flat(s, num(c, "classId"));
        lessons.sort((a, b) -> num(b, "free") - num(a, "free"));
        return lessons.isEmpty() ? "" : js("试听", "{\"type\":18,\"lessonId\":" + lng(lessons.get(0), "id") + ",\"scheduleId\":" + num(c, "classId")
                + ",\"lessonName\":\"" + str(lessons.get(0), "courseName") + "\"}");
    }

    /** A button that sends the message to the app's JS bridge (supportJs.postMessage). */
    private static String js(String label, String message) {
        return "<button onclick='window.supportJs && supportJs.postMessage(JSON.stringify(" + message + "))'>" + label + "</button>";
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    /** A one-page PDF showing the text, with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 40 100 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
