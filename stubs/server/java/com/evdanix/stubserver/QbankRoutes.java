// Stand-in for the question-bank server (qbank ApiService, AnswerModel, ReportModel and the qbank list models): papers, marking, reports, error and collect lists.
package com.evdanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static com.evdanix.stubserver.StubServer.Req;
import static com.evdanix.stubserver.StubServer.fail;
import static com.evdanix.stubserver.StubServer.route;
import static com.evdanix.stubserver.Store.arr;
import static com.evdanix.stubserver.Store.lng;
import static com.evdanix.stubserver.Store.num;
import static com.evdanix.stubserver.Store.obj;
import static com.evdanix.stubserver.Store.pick;
import static com.evdanix.stubserver.Store.str;

/**
 * Paths are tiku/&lt;ApiService method&gt; (any prefix, or the method name alone, is found too), form or JSON bodies:
 * getHomeSubjectList a=sku → {as:[subject]}; getUserSubjectStatistics a=sku b=subject [e=city] → {userTotalNum, userCorrectRate, accurateExamDate, comExamDate};
 * getSpecialPaperList a=sku b=subject c=8 d=0 → {paperList:[lev1 (paperNumber = id) + childItemList]}; getSpecialPaperListLev2 d=lev1 id → {paperList};
 * getCityList, paperListCity → {list:[{id,name}]}; getSubjectTitleCount a=sku b=subject → {c = % of its titles the user answered};
 * getExamPaper / getAnonymousExamPaper a=paper key or userPaperId, b=2|4 → Paper; getExamTitles a b=type c d f → Paper, titleGroups = titles (b=5: a = title ids joined by ",");
 * submitPaper / submitTitles / submitPlacement: AnswerSubmit JSON (or form field answerSubmit) → the marked Paper, submitTitles' flat as getExamTitles' (state 1005 when handed in already);
 * getExamRecord b=userPaperId → report; getExamStatistic / getExamGroupStatistic a=userPaperId → TitlesStatistic;
 * pagerList a=sku b=subject c=type (-1 all) d=city e=year f=page g=size h=parent i=1 done only → {as:[PaperListItem], count}; paperListYear / listYear (c=1 real papers only) → {as};
 * xqList a b → {as:[{b chapter, list:[{a, b, c, f, canDo}]}]};
 * examPointList d=parent → {as:[ExamPointVo]}; errorList / collectList → {as}; removeTitleError / removeCollect a=titleIds joined by ","; collectTitle a=titleId.
 * The user is param userId, header userId or the last one to log in.
 * titleState: 0 undone, 1 right, 2 wrong. paperState: 2 answering, 4 browse, 100 handed in.
 */
final class QbankRoutes {

    private QbankRoutes() {
    }

    static void register() {
        route("tiku/getHomeSubjectList", (r, s) -> {
            JsonObject sku = s.byKey("skus", "duiaId", r.i("a", 0));
            JsonArray as = new JsonArray();
            for (JsonElement e : sku == null ? new JsonArray() : arr(sku, "subjectList")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("skuCode", num(sku, "duiaId"));
                o.addProperty("subjectCode", num(sub, "duiaSid"));
                o.addProperty("subjectName", str(sub, "sname"));
                o.addProperty("titleCount", titles(s, num(sku, "duiaId"), num(sub, "duiaSid")).size());
                as.add(o);
            }
            return as(as);
        });
        route("tiku/getUserSubjectStatistics", (r, s) -> {
            int done = 0, right = 0;
            for (JsonObject up : s.all("userPapers", p -> lng(p, "userId") == uid(r) && num(p, "skuId") == r.i("a", 0) && num(p, "subjectId") == r.i("b", num(p, "subjectId")))) {
                for (java.util.Map.Entry<String, JsonElement> a : obj(up, "answers").entrySet()) {
                    done++;
                    right += num(a.getValue().getAsJsonObject(), "titleState") == 1 ? 1 : 0;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("userTotalNum", done);
            o.addProperty("userCorrectRate", done == 0 ? "0" : String.valueOf(right * 100 / done));
            // exam dates of the sku: accurateExamDate = the city's (e = city code), comExamDate = the sku's common one
            JsonObject sku = s.byKey("skus", "duiaId", r.i("a", 0));
            JsonObject city = null;
            for (JsonElement c : sku == null ? new JsonArray() : arr(sku, "cities")) {
                if (num(c.getAsJsonObject(), "id") == r.i("e", -1)) {
                    city = c.getAsJsonObject();
                }
            }
            o.addProperty("accurateExamDate", city == null ? 0 : lng(city, "examDate"));
            o.addProperty("comExamDate", sku == null ? 0 : lng(sku, "comExamDate"));
            return o;
        });
        route("tiku/getSpecialPaperList", (r, s) -> {
            JsonArray list = new JsonArray();
            for (JsonObject lev1 : s.all("special", x -> num(x, "skuId") == r.i("a", 0) && num(x, "subjectId") == r.i("b", 0))) {
                list.add(lev1(s, lev1, uid(r)));
            }
            JsonObject o = new JsonObject();
            o.add("paperList", list);
            return o;
        });
        route("tiku/getSpecialPaperListLev2", (r, s) -> {
            JsonObject lev1 = s.byKey("special", "id", r.s("d", ""));
            JsonObject o = new JsonObject();
            o.add("paperList", lev1 == null ? new JsonArray() : lev2(s, lev1, uid(r)));
            return o;
        });
        route("tiku/getCityList", (r, s) -> {
            JsonObject o = new JsonObject();
            o.add("list", arr(s.byKey("skus", "duiaId", 664), "cities"));
            return o;
        });
        route("tiku/paperListCity", (r, s) -> {
            JsonObject sku = s.byKey("skus", "duiaId", r.i("a", 664));
            JsonObject o = new JsonObject();
            o.add("list", sku == null ? new JsonArray() : arr(sku, "cities"));
            return o;
        });
        route("tiku/getSubjectTitleCount", (r, s) -> {
            List<JsonObject> all = titles(s, r.i("a", 0), r.i("b", 0));
            java.util.Set<String> done = new java.util.HashSet<>();
            s.all("userPapers", p -> lng(p, "userId") == uid(r)).forEach(p -> done.addAll(obj(p, "answers").keySet()));
            JsonObject o = new JsonObject();
            o.addProperty("c", String.valueOf(all.isEmpty() ? 0 : all.stream().filter(t -> done.contains(str(t, "titleId"))).count() * 100 / all.size()));
            return o;
        });

        // answering
        route("tiku/getExamPaper", (r, s) -> examPaper(r, s, uid(r)));
        route("tiku/getAnonymousExamPaper", (r, s) -> examPaper(r, s, 0));
        route("tiku/getExamTitles", (r, s) -> {
            long uid = uid(r);
            int type = r.i("b", 0);
            List<JsonObject> list = new ArrayList<>();
            JsonObject user = s.user(uid);
            if (type == 5) {
                for (String id : r.s("a", "").split(",")) {
                    JsonObject t = id.trim().isEmpty() ? null : title(s, Integer.parseInt(id.trim()));
                    if (t != null) {
                        list.add(t);
                    }
                }
            } else if (type == 11 || type == -1002) {
                for (JsonElement id : user == null ? new JsonArray() : arr(user, type == 11 ? "errors" : "collects")) {
                    list.add(title(s, id.getAsInt()));
                }
            } else {
                JsonObject paper = s.byKey("papers", "paperId", r.s("a", ""));
                for (JsonObject t : paper != null ? titlesOf(paper) : titles(s, r.i("c", 0), r.i("d", 0))) {
                    if (paper != null || String.valueOf(num(t, "point")).equals(r.s("a", ""))) {
                        list.add(t);
                    }
                }
            }
            JsonObject up = type == 5 ? null : s.byKey("userPapers", "userPaperId", r.s("a", ""));
            JsonObject keyed = type == 5 ? null : s.byKey("papers", "paperId", r.s("a", ""));
            if (up == null && keyed != null) {
                // a paper's titles (a special-practice lev2): its last attempt goes on (or is browsed), a handed-in one is answered anew
                up = lastUserPaper(s, uid, r.s("a"));
                if (up == null || (r.i("f", 2) == 2 && num(up, "paperState") == 100)) {
                    up = newUserPaper(s, uid, r.s("a"), num(keyed, "paperType"), str(keyed, "paperName"), num(keyed, "skuId"), num(keyed, "subjectId"), list);
                }
            }
            if (up == null) {
                up = newUserPaper(s, uid, "T" + type + "-" + r.s("a", ""), type == 5 ? 11 : type, type == 5 || type == 11 ? "错题练习" : type == -1002 ? "收藏练习" : "专项练习", r.i("c", 0), r.i("d", 0), list);
            }
            return flat(paperJson(s, up, r.i("f", 2)));
        });
        for (String name : new String[]{"submitPaper", "submitTitles", "submitPlacement"}) {
            route("tiku/" + name, (r, s) -> submit(r, s, name.equals("submitTitles")));
        }

        // reports
        route("tiku/getExamRecord", (r, s) -> withPaper(s, r.s("b", ""), up -> {
            JsonObject o = pick(up, "userPaperId", "paperId", "paperName", "paperType", "rightNumber", "wrongNumber", "titleSum", "usedTime", "score", "totalScore", "paperState");
            o.addProperty("createTime", lng(up, "created"));
            o.addProperty("correctRate", num(up, "titleSum") == 0 ? 0 : num(up, "rightNumber") * 100 / num(up, "titleSum"));
            return o;
        }));
        route("tiku/getExamStatistic", (r, s) -> withPaper(s, r.s("a", ""), up -> {
            JsonObject o = statistic(up);
            o.add("as", titlesWithAnswers(s, up, 4));
            return o;
        }));
        route("tiku/getExamGroupStatistic", (r, s) -> withPaper(s, r.s("a", ""), up -> {
            JsonObject o = statistic(up);
            o.add("as", paperJson(s, up, 4).get("titleGroups"));
            return o;
        }));

        // lists: a = sku, b = subject, c = paper type, d = city, e = year, f = page (1-based), g = page size
        // h = the parent: a special-practice group (c=8) or a chapter (c=2); without h those types list the groups / chapters. i=1: only papers the user did; c=-1: all types
        route("tiku/pagerList", (r, s) -> {
            int type = r.i("c", 3);
            long uid = uid(r);
            List<JsonObject> rows = new ArrayList<>();
            if ((type == 8 || type == 2) && r.s("h", "").isEmpty()) {
                for (JsonObject g : s.all(type == 8 ? "special" : "chapters", x -> num(x, "skuId") == r.i("a", 0) && num(x, "subjectId") == r.i("b", num(x, "subjectId")))) {
                    JsonObject o = type == 8 ? lev1(s, g, uid) : pick(g, "paperName");
                    o.remove("childItemList");
                    o.addProperty("paperNumber", str(g, "id"));
                    o.addProperty("chaperName", str(g, "id"));
                    if (type == 2) {
                        o.addProperty("paramC", String.valueOf(arr(g, "tests").size()));
                    }
                    rows.add(o);
                }
            } else if (type == 8 || type == 2) {
                JsonObject g = s.byKey(type == 8 ? "special" : "chapters", "id", r.s("h", ""));
                for (JsonElement e : g == null ? new JsonArray() : arr(g, type == 8 ? "lev2" : "tests")) {
                    JsonObject p = s.byKey("papers", "paperId", e.isJsonObject() ? str(e.getAsJsonObject(), "paperId") : e.getAsString());
                    if (p != null) {
                        rows.add(item(s, uid, p, false));
                        if (e.isJsonObject()) {
                            rows.get(rows.size() - 1).addProperty("paperName", str(e.getAsJsonObject(), "paperName"));
                        }
                    }
                }
            } else {
                for (JsonObject p : s.all("papers", p -> num(p, "skuId") == r.i("a", 0) && num(p, "subjectId") == r.i("b", num(p, "subjectId")) && (type == -1 || num(p, "paperType") == type)
                        && num(p, "cityId") == r.i("d", num(p, "cityId")) && num(p, "year") == r.i("e", num(p, "year")) && (r.i("i", 0) != 1 || lastUserPaper(s, uid, str(p, "paperId")) != null))) {
                    rows.add(item(s, uid, p, type == -1));
                }
            }
            JsonObject out = as(Store.array(Store.page(rows, r.i("g", 20), r.i("f", 1))));
            out.addProperty("count", rows.size());
            return out;
        });
        // chapters with their tests; a test can be done when it is the first or the one before is handed in (c = 1 chapter mode, 2 xq mode: the same list)
        route("tiku/xqList", (r, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject ch : s.all("chapters", x -> num(x, "skuId") == r.i("a", 0) && num(x, "subjectId") == r.i("b", num(x, "subjectId")))) {
                JsonArray tests = new JsonArray();
                boolean prevDone = true;
                for (JsonElement id : arr(ch, "tests")) {
                    JsonObject p = s.byKey("papers", "paperId", id.getAsString());
                    JsonObject up = lastUserPaper(s, uid(r), id.getAsString());
                    JsonObject t = new JsonObject();
                    t.addProperty("a", id.getAsString());
                    t.addProperty("b", p == null ? "" : str(p, "paperName"));
                    t.addProperty("c", up == null ? 0 : num(up, "paperState"));
                    t.addProperty("f", up == null ? "" : str(up, "userPaperId"));
                    t.addProperty("canDo", prevDone);
                    prevDone = up != null && num(up, "paperState") == 100;
                    tests.add(t);
                }
                JsonObject o = new JsonObject();
                o.addProperty("b", str(ch, "paperName"));
                o.add("list", tests);
                out.add(o);
            }
            return as(out);
        });
        route("tiku/paperListYear", (r, s) -> years(s, r));
        route("tiku/listYear", (r, s) -> years(s, r));
        route("tiku/examPointList", (r, s) -> {
            JsonArray out = new JsonArray();
            // d = parent point (0 = top), c = number of child points (0 = a point to practise); e = year (0 all)
            for (JsonObject p : s.all("points", x -> num(x, "skuId") == r.i("a", 0) && num(x, "subjectId") == r.i("b", num(x, "subjectId")) && num(x, "parent") == r.i("d", 0))) {
                JsonObject o = new JsonObject();
                o.addProperty("a", num(p, "id"));
                o.addProperty("b", str(p, "name"));
                o.addProperty("c", s.all("points", x -> num(x, "parent") == num(p, "id")).size());
                o.addProperty("d", num(p, "star"));
                o.addProperty("f", lng(p, "heat"));
                o.addProperty("titleCount", s.all("papers", x -> r.i("e", 0) == 0 || num(x, "year") == r.i("e", 0)).stream().mapToLong(x -> titlesOf(x).stream()
                        .filter(t -> num(t, "point") == num(p, "id") || s.byKey("points", "id", num(t, "point")) != null && num(s.byKey("points", "id", num(t, "point")), "parent") == num(p, "id")).count()).sum());
                out.add(o);
            }
            return as(out);
        });
        route("tiku/errorList", (r, s) -> grouped(s, r, "errors"));
        route("tiku/collectList", (r, s) -> grouped(s, r, "collects"));
        route("tiku/removeTitleError", (r, s) -> removeFrom(s, uid(r), "errors", r.s("a", "")));
        route("tiku/removeCollect", (r, s) -> removeFrom(s, uid(r), "collects", r.s("a", "")));
        route("tiku/collectTitle", (r, s) -> {
            JsonObject u = s.user(uid(r));
            if (u == null || title(s, r.i("a", 0)) == null) {
                return fail(1, u == null ? "请先登录" : "题目不存在");
            }
            boolean had = Store.contains(arr(u, "collects"), r.s("a"));
            Store.remove(arr(u, "collects"), r.s("a"));
            if (!had) {
                arr(u, "collects").add(r.i("a", 0));
            }
            return had ? 0 : 1;
        });
    }

    /** The qbank calls carry no user field: param userId, else header userId, else the user who logged in last. */
    static long uid(Req r) {
        return r.l("userId", r.headers.containsKey("userid") ? Long.parseLong(r.headers.get("userid").replaceAll("\\D", "0")) : StubServer.store().lastLogin);
    }

    private static JsonObject as(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("as", items);
        return o;
    }

    private static List<JsonObject> titlesOf(JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        arr(paper, "titles").forEach(t -> out.add(t.getAsJsonObject()));
        return out;
    }

    private static List<JsonObject> titles(Store s, int sku, int subject) {
        List<JsonObject> out = new ArrayList<>();
        s.all("papers", p -> num(p, "skuId") == sku && (subject == 0 || num(p, "subjectId") == subject)).forEach(p -> out.addAll(titlesOf(p)));
        return out;
    }

    private static JsonObject title(Store s, int id) {
        for (JsonObject p : s.all("papers", x -> true)) {
            for (JsonObject t : titlesOf(p)) {
                if (num(t, "titleId") == id) {
                    return t;
                }
            }
        }
        return null;
    }

    static JsonObject lastUserPaper(Store s, long uid, String paperId) {
        List<JsonObject> ups = s.all("userPapers", p -> lng(p, "userId") == uid && uid != 0 && str(p, "paperId").equals(paperId));
        return ups.isEmpty() ? null : ups.get(ups.size() - 1);
    }

    /** A special-practice group: paperNumber = its id (the Lev2 call's d), paramC = titles, specalPart = done % of the titles, rigthPart = right % of the done, childItemList. */
    private static JsonObject lev1(Store s, JsonObject lev1, long uid) {
        JsonObject o = pick(lev1, "id", "paperName");
        JsonArray children = lev2(s, lev1, uid);
        int total = 0, done = 0, right = 0;
        for (JsonElement c : children) {
            total += num(c.getAsJsonObject(), "specalTestNum");
            done += num(c.getAsJsonObject(), "doneNum");
            right += num(c.getAsJsonObject(), "rightNum");
        }
        o.addProperty("paperNumber", str(lev1, "id"));
        o.addProperty("paramC", String.valueOf(total));
        o.addProperty("specalPart", total == 0 ? 0 : done * 100 / total);
        o.addProperty("rigthPart", done == 0 ? 0 : right * 100 / done);
        o.add("childItemList", children);
        return o;
    }

    /** A PaperListItem for a paper and the user's last attempt on it (mixed: a list of all types). */
    private static JsonObject item(Store s, long uid, JsonObject p, boolean mixed) {
        JsonObject up = lastUserPaper(s, uid, str(p, "paperId"));
        JsonObject o = new JsonObject();
        o.addProperty("paperName", str(p, "paperName"));
        // paramC: the title count, or the score of a handed-in real or mock paper, or of any in the mixed list (the lists show it as 分)
        boolean scored = up != null && num(up, "paperState") == 100 && (mixed || num(p, "paperType") == 3 || num(p, "paperType") == 5);
        o.addProperty("paramC", String.valueOf(scored ? num(up, "score") : arr(p, "titles").size()));
        o.addProperty("pagerState", up == null ? "0" : str(up, "paperState"));
        o.addProperty("n", up == null ? "0" : String.valueOf(rate(up)));
        o.addProperty("m", String.valueOf(s.all("userPapers", x -> lng(x, "userId") == uid && str(x, "paperId").equals(str(p, "paperId"))).size()));
        o.addProperty("q", num(p, "paperType"));
        o.addProperty("paperDoId", up == null ? "" : str(up, "userPaperId"));
        o.addProperty("paperNumber", str(p, "paperId"));
        o.addProperty("chaperName", str(p, "paperId"));
        o.addProperty("chapterTestRightNum", up == null ? 0 : num(up, "rightNumber"));
        o.addProperty("rigthPart", up == null ? 0 : num(up, "rightNumber"));
        o.addProperty("specalPart", up == null ? 0 : obj(up, "answers").size());
        return o;
    }

    private static JsonArray lev2(Store s, JsonObject lev1, long uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(lev1, "lev2")) {
            JsonObject l2 = e.getAsJsonObject();
            JsonObject paper = s.byKey("papers", "paperId", str(l2, "paperId"));
            JsonObject up = lastUserPaper(s, uid, str(l2, "paperId"));
            JsonObject o = pick(l2, "id", "paperName");
            // the callers' keys: chaperName = the paper key for a new attempt, paperDoId = the attempt, o = done, n = correct rate %
            o.addProperty("chaperName", str(l2, "paperId"));
            o.addProperty("o", up == null ? "0" : String.valueOf(obj(up, "answers").size()));
            o.addProperty("n", up == null ? "" : String.valueOf(rate(up)));
            o.addProperty("specalTestNum", paper == null ? 0 : arr(paper, "titles").size());
            o.addProperty("pagerState", up == null ? "0" : str(up, "paperState"));
            o.addProperty("paperDoId", up == null ? "" : str(up, "userPaperId"));
            o.addProperty("doneNum", up == null ? 0 : obj(up, "answers").size());
            o.addProperty("rightNum", up == null ? 0 : num(up, "rightNumber"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject newUserPaper(Store s, long uid, String paperId, int type, String name, int sku, int subject, List<JsonObject> titles) {
        JsonObject up = new JsonObject();
        up.addProperty("userPaperId", String.valueOf(s.newId()));
        up.addProperty("userId", uid);
        up.addProperty("paperId", paperId);
        up.addProperty("paperType", type);
        up.addProperty("paperName", name);
        up.addProperty("skuId", sku);
        up.addProperty("subjectId", subject);
        up.addProperty("paperState", 2);
        up.addProperty("created", System.currentTimeMillis());
        JsonArray ids = new JsonArray();
        titles.forEach(t -> ids.add(num(t, "titleId")));
        up.add("titleIds", ids);
        up.add("answers", new JsonObject());
        return s.add("userPapers", up);
    }

    /** getExamPaper: a = a paper key (starts or continues an attempt; b = 4 browses the last one) or an attempt's userPaperId. */
    private static Object examPaper(Req r, Store s, long uid) {
        JsonObject attempt = s.byKey("userPapers", "userPaperId", r.s("a", ""));
        if (attempt != null) {
            return paperJson(s, attempt, r.i("b", 2));
        }
        JsonObject paper = s.byKey("papers", "paperId", r.s("a", ""));
        if (paper == null) {
            return fail(1, "试卷不存在");
        }
        JsonObject up = lastUserPaper(s, uid, str(paper, "paperId"));
        if (up == null || (r.i("b", 2) == 2 && num(up, "paperState") == 100)) {
            up = newUserPaper(s, uid, str(paper, "paperId"), num(paper, "paperType"), str(paper, "paperName"), num(paper, "skuId"), num(paper, "subjectId"), titlesOf(paper));
        }
        return paperJson(s, up, r.i("b", 2));
    }

    private static JsonObject paperJson(Store s, JsonObject up, int mode) {
        JsonObject paper = s.byKey("papers", "paperId", str(up, "paperId"));
        JsonObject o = pick(up, "userPaperId", "paperId", "paperType", "paperName", "usedTime");
        o.addProperty("rules", paper == null ? "" : str(paper, "rules"));
        o.addProperty("time", paper == null ? 0 : num(paper, "time"));
        o.addProperty("paperState", num(up, "paperState") == 100 ? 100 : mode);
        o.addProperty("titleSum", arr(up, "titleIds").size());
        o.addProperty("didTitleNum", obj(up, "answers").size());
        o.addProperty("createPaperTime", lng(up, "created"));
        JsonObject group = new JsonObject();
        group.addProperty("titleGroupId", 1);
        group.addProperty("titleGroupName", str(up, "paperName"));
        group.addProperty("titleGroupRules", paper == null ? "" : str(paper, "rules"));
        group.addProperty("titleGroupType", 1);
        group.add("titles", titlesWithAnswers(s, up, mode));
        JsonArray groups = new JsonArray();
        groups.add(group);
        o.add("titleGroups", groups);
        return o;
    }

    /** The attempt's titles with the user's answers; the right answers and analysis only when handed in or browsed (mode 4). */
    private static JsonArray titlesWithAnswers(Store s, JsonObject up, int mode) {
        JsonArray out = new JsonArray();
        JsonObject user = s.user(lng(up, "userId"));
        boolean done = num(up, "paperState") == 100 || mode == 4;
        for (JsonElement id : arr(up, "titleIds")) {
            JsonObject t = title(s, id.getAsInt()).deepCopy();
            JsonObject a = obj(up, "answers").has(id.getAsString()) ? obj(obj(up, "answers"), id.getAsString()) : new JsonObject();
            if (!done) {
                t.remove("answer");
                t.remove("analysis");
            }
            t.addProperty("userAnswers", str(a, "userAnswers"));
            t.addProperty("userFenluAnswers", str(a, "userFenluAnswers"));
            t.addProperty("titleState", num(a, "titleState"));
            t.addProperty("userScore", str(a, "userScore").isEmpty() ? "0" : str(a, "userScore"));
            t.addProperty("isCollect", user != null && Store.contains(arr(user, "collects"), id.getAsInt()) ? 1 : 0);
            out.add(t);
        }
        return out;
    }

    /** AnswerSubmit: marks each answer against the paper; submitType 2 saves for later, any other hands the paper in. Wrong titles go to the error list. */
    private static Object submit(Req r, Store s, boolean flat) {
        JsonObject in = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
        if (in == null && r.s("answerSubmit") != null) {
            in = new com.google.gson.JsonParser().parse(r.s("answerSubmit")).getAsJsonObject();
        }
        JsonObject up = in == null ? null : s.byKey("userPapers", "userPaperId", str(in, "userPaperId"));
        if (up == null) {
            return fail(1, "答题记录不存在");
        }
        if (num(up, "paperState") == 100) {
            return fail(1005, "试卷已提交");
        }
        JsonObject user = s.user(lng(up, "userId"));
        JsonObject answers = obj(up, "answers");
        for (JsonElement e : arr(in, "answerTitles")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject t = title(s, num(a, "titleId"));
            if (t == null || str(a, "userAnswers").isEmpty()) {
                continue;
            }
            boolean right = sorted(str(a, "userAnswers")).equals(sorted(str(t, "answer")));
            JsonObject mark = new JsonObject();
            mark.addProperty("userAnswers", str(a, "userAnswers"));
            mark.addProperty("userFenluAnswers", str(a, "userFenluAnswers"));
            mark.addProperty("titleState", right ? 1 : 2);
            mark.addProperty("userScore", right ? str(t, "score") : "0");
            answers.add(str(a, "titleId"), mark);
            if (user != null) {
                Store.remove(arr(user, "errors"), num(t, "titleId"));
                if (!right) {
                    arr(user, "errors").add(num(t, "titleId"));
                }
            }
        }
        int right = 0, score = 0, total = 0;
        for (JsonElement id : arr(up, "titleIds")) {
            JsonObject t = title(s, id.getAsInt());
            total += num(t, "score");
            if (answers.has(id.getAsString()) && num(answers.getAsJsonObject(id.getAsString()), "titleState") == 1) {
                right++;
                score += num(t, "score");
            }
        }
        up.addProperty("usedTime", lng(in, "usedTime"));
        up.addProperty("rightNumber", right);
        up.addProperty("wrongNumber", answers.size() - right);
        up.addProperty("titleSum", arr(up, "titleIds").size());
        up.addProperty("score", score);
        up.addProperty("totalScore", total);
        if (num(in, "submitType") != 2) {
            up.addProperty("paperState", 100);
        }
        return flat ? flat(paperJson(s, up, 2)) : paperJson(s, up, 2);
    }

    /** The paper with its one group's titles in place of the groups, as the title calls (Paper&lt;Title&gt;) read it. */
    private static JsonObject flat(JsonObject paper) {
        paper.add("titleGroups", arr(paper.getAsJsonArray("titleGroups").get(0).getAsJsonObject(), "titles"));
        return paper;
    }

    private static int rate(JsonObject up) {
        return obj(up, "answers").size() == 0 ? 0 : num(up, "rightNumber") * 100 / obj(up, "answers").size();
    }

    private static String sorted(String answer) {
        char[] c = answer.replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private static Object withPaper(Store s, String userPaperId, AppRoutes.Fn fn) throws Exception {
        JsonObject up = s.byKey("userPapers", "userPaperId", userPaperId);
        return up == null ? fail(1, "答题记录不存在") : fn.apply(up);
    }

    private static JsonObject statistic(JsonObject up) {
        JsonObject o = pick(up, "rightNumber", "wrongNumber", "titleSum", "paperId");
        o.addProperty("userPaperNumber", str(up, "userPaperId"));
        o.addProperty("paperNumber", str(up, "paperId"));
        o.addProperty("g", String.valueOf(num(up, "score")));
        o.addProperty("scoreStatus", num(up, "totalScore") > 0 && num(up, "score") * 100 / num(up, "totalScore") >= 60 ? 1 : 0);
        return o;
    }

    private static Object years(Store s, Req r) {
        TreeMap<Integer, Integer> years = new TreeMap<>(java.util.Collections.reverseOrder());
        s.all("papers", p -> num(p, "skuId") == r.i("a", 0) && num(p, "subjectId") == r.i("b", num(p, "subjectId")) && (r.i("d", 0) == 0 || num(p, "cityId") == r.i("d", 0))
                && (r.i("c", 0) != 1 || num(p, "paperType") == 3))
                .forEach(p -> years.merge(num(p, "year"), 1, Integer::sum));
        JsonArray out = new JsonArray();
        years.forEach((y, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", y);
            o.addProperty("b", String.valueOf(y));
            o.addProperty("c", n);
            out.add(o);
        });
        return as(out);
    }

    /** The user's error or collect titles of the sku (a) and subject (b), grouped by paper type: a = type, b = first title (HTML), c = type, d = count, e = title ids; paged by f, g. */
    private static Object grouped(Store s, Req r, String which) {
        JsonObject u = s.user(uid(r));
        if (u == null) {
            return fail(1, "请先登录");
        }
        TreeMap<Integer, JsonObject> groups = new TreeMap<>();
        for (JsonElement id : arr(u, which)) {
            for (JsonObject p : s.all("papers", x -> num(x, "skuId") == r.i("a", num(x, "skuId")) && num(x, "subjectId") == r.i("b", num(x, "subjectId")))) {
                for (JsonObject t : titlesOf(p)) {
                    if (num(t, "titleId") == id.getAsInt()) {
                        JsonObject g = groups.computeIfAbsent(num(p, "paperType"), k -> {
                            JsonObject o = new JsonObject();
                            o.addProperty("a", k);
                            o.addProperty("b", "<p>" + str(t, "title") + "</p>");
                            o.addProperty("c", k);
                            return o;
                        });
                        g.addProperty("d", num(g, "d") + 1);
                        arr(g, "e").add(num(t, "titleId"));
                    }
                }
            }
        }
        return as(Store.array(Store.page(new ArrayList<>(groups.values()), r.i("g", 20), r.i("f", 1))));
    }

    private static Object removeFrom(Store s, long uid, String which, String titleId) {
        JsonObject u = s.user(uid);
        if (u == null) {
            return fail(1, "请先登录");
        }
        for (String id : titleId.split(",")) {
            Store.remove(arr(u, which), id.trim());
        }
        return new JsonObject();
    }
}
