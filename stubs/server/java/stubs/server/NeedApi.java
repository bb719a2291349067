// Stand-in for the app's backend: a released requirement's detail and its lines, read, edited and
// changed (by day or by workload).
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lines are the requirement's stored lines, each under its detailId; edits are priced again from
 * the catalogue and the requirement's sum is added up again. Only the project's customer changes
 * lines.
 */
class NeedApi {
    static final String NO_NEED = "3004", NOT_OWNER = "3005", NO_LINE = "3006";
    private static final String ROOT = "api/project/projectNeedDetail/";

    private final StubServer server;

    NeedApi(StubServer server) {
        this.server = server;
        server.on("api/project/projectNeed/seeProjectNeed.do", req -> withNeed(req.param("projectNeedId"), n -> ok(n.toJson())));
        server.on(ROOT + "day/projectNeedDetailList_Day.do", this::lineList);
        server.on(ROOT + "day/submitProjectNeedDetail_Day.do", this::submitDay);
        server.on(ROOT + "measure/projectNeedDetailList_Measure.do", this::lineList);
        server.on(ROOT + "measure/projectNeedDetailList_Type_Measure.do", this::kindOfWork);
        server.on(ROOT + "measure/updateprojectNeedDetail.do", this::modifyData);
        server.on(ROOT + "measure/addprojectNeedDetail.do", this::addData);
        server.on(ROOT + "measure/submitprojectNeedDetail.do", this::submitMeasure);
    }

    interface NeedHandler {
        StubServer.Reply handle(Need n) throws Exception;
    }

    /** The requirement with this id, or null. */
    Need need(String id) {
        for (Project p : server.projects.projects) {
            for (Need n : p.needs) {
                if (n.id.equals(id)) {
                    return n;
                }
            }
        }
        return null;
    }

    private StubServer.Reply withNeed(String id, NeedHandler h) throws Exception {
        Need n = need(id);
        return n == null ? fail(NO_NEED, "需求不存在") : h.handle(n);
    }

    /** A line as ProjectNeedDetailListMeasureContent (and GetServiceListData) reads it. */
    private static JSONObject row(JSONObject line) throws Exception {
        String name = line.has("name") ? line.getString("name") : line.optString("kindOfWork") + line.optString("workerLevel");
        return new JSONObject().put("id", line.getString("detailId")).put("kindOfWork", line.optString("kindOfWork"))
                .put("workerLevel", line.optString("workerLevel")).put("personDay", line.optString("personDay"))
                .put("workType", line.optString("workType")).put("count", line.optString("count"))
                .put("sumPrice", line.optString("sumPrice")).put("name", name).put("unit", line.optString("unit"))
                .put("price", line.optString("price")).put("priceRule", new JSONObject()
                        .put("id", line.optString("id")).put("name", name).put("price", line.optString("price")));
    }

    /** The lines in pagedata.content, paged by pageNumber and pageSize. */
    private StubServer.Reply lineList(Request req) throws Exception {
        return withNeed(req.param("projectNeedId"), n -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject l : n.lines) {
                rows.add(row(l));
            }
            return ok(new JSONObject().put("pagedata", new JSONObject().put("content", ProjectApi.page(rows, req))));
        });
    }

    private static JSONArray names(Iterable<String> names) throws Exception {
        JSONArray list = new JSONArray();
        for (String s : names) {
            list.put(new JSONObject().put("name", s));
        }
        return list;
    }

    /**
     * One kind of work of the requirement, found from one of its lines: its lines (of the work
     * type asked, or "all") and the work types its lines have.
     */
    private StubServer.Reply kindOfWork(Request req) throws Exception {
        String detailId = req.param("projectNeedDetailId"), workType = req.param("workType");
        for (Project p : server.projects.projects) {
            for (Need n : p.needs) {
                JSONObject line = n.line(detailId);
                if (line != null) {
                    JSONArray list = new JSONArray();
                    Set<String> types = new LinkedHashSet<>();
                    for (JSONObject l : n.lines) {
                        if (l.optString("kindOfWork").equals(line.optString("kindOfWork"))) {
                            types.add(l.optString("workType"));
                            if (workType.equals("all") || workType.equals(l.optString("workType"))) {
                                list.put(row(l));
                            }
                        }
                    }
                    return ok(new JSONObject().put("NeedDetailList", list).put("WorkType", names(types)));
                }
            }
        }
        return fail(NO_LINE, "需求明细不存在");
    }

    /**
     * For changing one kind of work and work type: the catalogue's services of it, the lines the
     * requirement has of it, and the kinds and work types to show.
     */
    private StubServer.Reply modifyData(Request req) throws Exception {
        String kind = req.param("kindOfWork"), type = req.param("workType");
        if (kind.isEmpty() || type.isEmpty()) {
            return fail(BAD_PARAM, "缺少工种或工序");
        }
        return withNeed(req.param("projectNeedId"), n -> {
            JSONArray lines = new JSONArray();
            for (JSONObject l : n.lines) {
                if (l.optString("kindOfWork").equals(kind) && l.optString("workType").equals(type)) {
                    lines.put(row(l));
                }
            }
            return ok(new JSONObject().put("KindOfWork", server.entries("KindOfWork")).put("WorkType", server.entries("WorkType"))
                    .put("NeedDetailList", server.projects.services(kind, type)).put("ProjectNeedDetailList", lines));
        });
    }

    /** For adding services: the kinds and work types, and the services of the first of each. */
    private StubServer.Reply addData(Request req) throws Exception {
        return withNeed(req.param("projectNeedId"), n -> {
            JSONArray kinds = server.entries("KindOfWork"), types = server.entries("WorkType");
            return ok(new JSONObject().put("KindOfWork", kinds).put("WorkType", types).put("NeedDetailList",
                    server.projects.services(kinds.getJSONObject(0).getString("name"), types.getJSONObject(0).getString("name"))));
        });
    }

    private StubServer.Reply owned(Request req, NeedHandler h) throws Exception {
        return withNeed(req.param("projectNeedId"), n -> !n.project.uid.equals(req.param("uid"))
                ? fail(NOT_OWNER, "只有项目的发布者可以修改需求") : h.handle(n));
    }

    /** The sent count, or null when it is not above zero. */
    private static BigDecimal count(JSONObject sent, String key) {
        BigDecimal c = ProjectApi.amount(sent.optString(key));
        return c.signum() > 0 ? c : null;
    }

    /** needData: the edited day lines, each by its needDetailid, priced again by kind of work and level. */
    private StubServer.Reply submitDay(Request req) throws Exception {
        return owned(req, n -> {
            JSONArray sent = new JSONArray(req.param("needData").startsWith("[") ? req.param("needData") : "[]");
            List<Runnable> edits = new ArrayList<>();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject s = sent.getJSONObject(i), line = n.line(s.optString("needDetailid"));
                JSONObject price = server.projects.find("dayPrices", "kindOfWork", s.optString("kindOfWork"),
                        "workerLevel", s.optString("workerLevel"));
                BigDecimal persons = count(s, "count"), days = count(s, "personDay");
                if (line == null || price == null || persons == null || days == null) {
                    return fail(line == null ? NO_LINE : price == null ? ProjectApi.NOT_IN_CATALOGUE : BAD_PARAM, "需求明细有误");
                }
                edits.add(() -> put(line, "id", price.optString("id"), "kindOfWork", s.optString("kindOfWork"),
                        "workerLevel", s.optString("workerLevel"), "count", persons.toPlainString(), "personDay", days.toPlainString(),
                        "price", price.optString("price"),
                        "sumPrice", new BigDecimal(price.optString("price")).multiply(persons).multiply(days).toPlainString()));
            }
            return apply(n, sent, edits);
        });
    }

    /**
     * needData: the change applied for, each entry with a flag: 1 adds the service (id) with its
     * count, 2 deletes the line (needDetailid), 3 sets the line's count, 4 is unchanged. Nothing
     * is changed unless every entry is valid.
     */
    private StubServer.Reply submitMeasure(Request req) throws Exception {
        return owned(req, n -> {
            JSONArray sent = new JSONArray(req.param("needData").startsWith("[") ? req.param("needData") : "[]");
            List<Runnable> edits = new ArrayList<>();
            for (int i = 0; i < sent.length(); i++) {
                JSONObject s = sent.getJSONObject(i);
                String flag = s.optString("flag");
                JSONObject line = n.line(s.optString("needDetailid")), service = server.projects.find("services", "id",
                        flag.equals("1") ? s.optString("id") : line == null ? "" : line.optString("id"));
                BigDecimal count = count(s, "count");
                if (flag.equals("4")) {
                    continue;
                } else if (!flag.matches("[123]") || service == null || (!flag.equals("2") && count == null)) {
                    return fail(BAD_PARAM, "修改内容有误");
                }
                BigDecimal sum = new BigDecimal(service.optString("price")).multiply(count == null ? BigDecimal.ZERO : count);
                if (flag.equals("1")) {
                    edits.add(() -> n.addLine(put(new JSONObject(), "id", service.optString("id"), "name", service.optString("name"),
                            "unit", service.optString("unit"), "kindOfWork", service.optString("kindOfWork"),
                            "workType", service.optString("workType"), "price", service.optString("price"),
                            "count", count.toPlainString(), "sumPrice", sum.toPlainString())));
                } else if (flag.equals("2")) {
                    edits.add(() -> n.lines.remove(line));
                } else {
                    edits.add(() -> put(line, "count", count.toPlainString(), "sumPrice", sum.toPlainString()));
                }
            }
            return apply(n, sent, edits);
        });
    }

    private static StubServer.Reply apply(Need n, JSONArray sent, List<Runnable> edits) throws Exception {
        if (sent.length() == 0) {
            return fail(BAD_PARAM, "没有修改内容");
        }
        for (Runnable r : edits) {
            r.run();
        }
        n.resum();
        return ok(n.toJson());
    }

    private static JSONObject put(JSONObject json, String... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
            return json;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
