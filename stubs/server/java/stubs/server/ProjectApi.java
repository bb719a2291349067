// Stand-in for the app's backend: projects, their picture groups, their requirements (by day or by
// workload) and the price catalogue those are priced from.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Projects stored per member as releaseProject.do sends them; the list pages them by schedule,
 * derived from the state of each project's requirements. Requirements are priced from
 * catalogue.json: a day price per kind of work and worker level, and the workload services.
 */
public class ProjectApi {
    static final String NO_PROJECT = "3001", NOT_IN_CATALOGUE = "3002";

    private final StubServer server;
    private final JSONObject catalogue = StubServer.load("/catalogue.json");
    public final List<Project> projects = new ArrayList<>();
    private int needCount;

    ProjectApi(StubServer server) {
        this.server = server;
        server.on("api/project/releaseProject.do", this::release);
        server.on("api/project/getProjectList.do", this::list);
        server.on("api/project/getProjectBaseData.do", this::baseData);
        server.on("api/project/projectImage/getProjectImageData.do", this::imageData);
        server.on("api/project/projectNeed/projectNeedList.do", this::needList);
        server.on("api/project/projectNeed/day/getPrice.do", this::dayPrice);
        server.on("api/project/projectNeed/day/release.do", req -> releaseNeed(req, Need.DAY));
        server.on("api/project/projectNeed/measure/getServiceList.do", this::serviceList);
        server.on("api/project/projectNeed/measure/release.do", req -> releaseNeed(req, Need.MEASURE));
    }

    /** The project with this id, or null. */
    public synchronized Project project(String id) {
        for (Project p : projects) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Adds a requirement to the project with a fresh id; the requirement issues fill it. */
    public synchronized Need addNeed(Project p, String payType) {
        Need n = new Need(String.valueOf(50001 + needCount++), p, payType);
        p.needs.add(0, n);
        return n;
    }

    private StubServer.Reply release(Request req) throws Exception {
        if (server.memberById(req.param("uid")) == null) {
            return fail(StubServer.NO_MEMBER, "用户不存在");
        }
        Project p = new Project(String.valueOf(20001 + projects.size()), req.param("uid"));
        for (int i = 0; i < Project.FIELDS.length; i++) {
            p.values[i] = req.param(Project.FIELDS[i]);
        }
        for (int i = 0; i < Project.IMAGE_FIELDS.length; i++) {
            p.images[i] = req.param(Project.IMAGE_FIELDS[i]);
        }
        for (String f : new String[]{"projectName", "startDate", "endDate"}) {
            if (p.get(f).isEmpty()) {
                return fail(BAD_PARAM, "项目信息不完整");
            }
        }
        if (!p.get("startDate").matches("\\d+") || !p.get("endDate").matches("\\d+")
                || Long.parseLong(p.get("endDate")) < Long.parseLong(p.get("startDate"))) {
            return fail(BAD_PARAM, "开工或结束时间有误");
        }
        projects.add(0, p);
        return ok(new JSONObject().put("id", p.id));
    }

    private static JSONObject base(Project p) throws Exception {
        JSONObject json = new JSONObject().put("id", p.id);
        for (int i = 0; i < Project.FIELDS.length; i++) {
            json.put(Project.FIELDS[i], p.values[i]);
        }
        return json;
    }

    /** The member's projects (released, or holding a requirement the member took), newest first. */
    private StubServer.Reply list(Request req) throws Exception {
        String uid = req.param("uid"), schedule = req.param("schedule");
        List<Object> rows = new ArrayList<>();
        for (Project p : projects) {
            boolean mine = p.uid.equals(uid);
            for (Need n : p.needs) {
                mine |= n.businessId.equals(uid);
            }
            if (mine && (schedule.isEmpty() || schedule.equals("-1") || schedule.equals(p.schedule()))) {
                rows.add(base(p).put("sumPrice", p.sumPrice().toPlainString()).put("schedule", p.schedule()));
            }
        }
        return ok(page(rows, req));
    }

    private StubServer.Reply baseData(Request req) throws Exception {
        Project p = project(req.param("projectId"));
        return p == null ? fail(NO_PROJECT, "项目不存在") : ok(base(p));
    }

    /** One entry per picture group that holds pictures: imageType 0-5 and the comma-joined URLs. */
    private StubServer.Reply imageData(Request req) throws Exception {
        Project p = project(req.param("projectId"));
        if (p == null) {
            return fail(NO_PROJECT, "项目不存在");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < p.images.length; i++) {
            if (!p.images[i].isEmpty()) {
                list.put(new JSONObject().put("imageType", String.valueOf(i)).put("imageUrl", p.images[i]));
            }
        }
        return ok(list);
    }

    private StubServer.Reply needList(Request req) throws Exception {
        Project p = project(req.param("projectId"));
        if (p == null) {
            return fail(NO_PROJECT, "项目不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Need n : p.needs) {
            rows.add(n.toJson());
        }
        return ok(page(rows, req));
    }

    /** The page that pageNumber (from 1) and pageSize ask for; all rows when they are not sent. */
    static JSONArray page(List<Object> rows, Request req) {
        int size = req.param("pageSize").isEmpty() ? rows.size() : Integer.parseInt(req.param("pageSize"));
        int number = req.param("pageNumber").isEmpty() ? 1 : Integer.parseInt(req.param("pageNumber"));
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, (number - 1) * size); i < Math.min(rows.size(), number * size); i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    // Requirements and the price catalogue.

    /** The catalogue entry of the list whose fields match the given name/value pairs, or null. */
    JSONObject find(String list, String... pairs) {
        JSONArray entries = catalogue.optJSONArray(list);
        outer:
        for (int i = 0; i < entries.length(); i++) {
            for (int j = 0; j < pairs.length; j += 2) {
                if (!entries.optJSONObject(i).optString(pairs[j]).equals(pairs[j + 1])) {
                    continue outer;
                }
            }
            return entries.optJSONObject(i);
        }
        return null;
    }

    /** A workload service as the app reads it, with its price rule {id, name, price}. */
    private static JSONObject service(JSONObject s) throws Exception {
        return new JSONObject(s.toString()).put("count", "").put("sumPrice", "")
                .put("priceRule", new JSONObject().put("id", s.getString("id")).put("name", s.getString("priceRule"))
                        .put("price", s.getString("price")));
    }

    /** The day price of a kind of work and worker level: {id, name, price}. */
    private StubServer.Reply dayPrice(Request req) throws Exception {
        JSONObject p = find("dayPrices", "kindOfWork", req.param("kindOfWork"), "workerLevel", req.param("workerLevel"));
        return p == null ? fail(NOT_IN_CATALOGUE, "没有该工种等级的价格")
                : ok(new JSONObject().put("id", p.getString("id"))
                        .put("name", p.getString("kindOfWork") + p.getString("workerLevel")).put("price", p.getString("price")));
    }

    private StubServer.Reply serviceList(Request req) throws Exception {
        return ok(services(req.param("kindOfWork"), req.param("workType")));
    }

    /** The catalogue's workload services of a kind of work and work type. */
    JSONArray services(String kindOfWork, String workType) throws Exception {
        JSONArray list = new JSONArray(), all = catalogue.getJSONArray("services");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("kindOfWork").equals(kindOfWork) && s.getString("workType").equals(workType)) {
                list.put(service(s));
            }
        }
        return list;
    }

    /**
     * Stores the requirement under its project, unpaid, with its lines as sent but priced from
     * the catalogue: a day line costs price × count × personDay, a workload line price × count.
     */
    private StubServer.Reply releaseNeed(Request req, String payType) throws Exception {
        Project p = project(req.param("projectId"));
        if (p == null) {
            return fail(NO_PROJECT, "项目不存在");
        }
        JSONArray sent = new JSONArray(req.param("needData").isEmpty() ? "[]" : req.param("needData"));
        if (sent.length() == 0 || req.param("projectNeedName").isEmpty() || req.param("needTitle").isEmpty()) {
            return fail(BAD_PARAM, "需求信息不完整");
        }
        List<JSONObject> lines = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < sent.length(); i++) {
            JSONObject line = sent.getJSONObject(i);
            JSONObject entry = payType.equals(Need.DAY)
                    ? find("dayPrices", "kindOfWork", line.optString("kindOfWork"), "workerLevel", line.optString("workerLevel"))
                    : find("services", "id", line.optString("id"));
            BigDecimal count = amount(line.optString("count")), days = payType.equals(Need.DAY)
                    ? amount(line.optString("personDay")) : BigDecimal.ONE;
            if (entry == null || count.signum() <= 0 || days.signum() <= 0) {
                return fail(entry == null ? NOT_IN_CATALOGUE : BAD_PARAM, entry == null ? "价格目录中没有该项" : "数量有误");
            }
            BigDecimal price = new BigDecimal(entry.getString("price")), lineSum = price.multiply(count).multiply(days);
            line.put("id", entry.getString("id")).put("price", price.toPlainString()).put("sumPrice", lineSum.toPlainString());
            if (payType.equals(Need.MEASURE)) {
                line.put("name", entry.getString("name")).put("unit", entry.getString("unit"))
                        .put("kindOfWork", entry.getString("kindOfWork")).put("workType", entry.getString("workType"));
            }
            lines.add(line);
            sum = sum.add(lineSum);
        }
        Need n = addNeed(p, payType);
        n.name = req.param("projectNeedName");
        n.title = req.param("needTitle");
        n.remark = req.param("needRemark");
        n.mainPicture = req.param("projectNeedMainPicture");
        for (JSONObject line : lines) {
            n.addLine(line);
        }
        n.sumPrice = sum;
        return ok(n.toJson());
    }

    /** A count as sent; zero when it is not a number. */
    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
