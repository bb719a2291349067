// Stand-in for the app's backend: projects, their picture groups and the list of their requirements.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Projects stored per member as releaseProject.do sends them; the list pages them by schedule,
 * derived from the state of each project's requirements.
 */
public class ProjectApi {
    static final String NO_PROJECT = "3001";

    private final StubServer server;
    public final List<Project> projects = new ArrayList<>();
    private int needCount;

    ProjectApi(StubServer server) {
        this.server = server;
        server.on("api/project/releaseProject.do", this::release);
        server.on("api/project/getProjectList.do", this::list);
        server.on("api/project/getProjectBaseData.do", this::baseData);
        server.on("api/project/projectImage/getProjectImageData.do", this::imageData);
        server.on("api/project/projectNeed/projectNeedList.do", this::needList);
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
        if (Long.parseLong(p.get("endDate")) < Long.parseLong(p.get("startDate"))) {
            return fail(BAD_PARAM, "结束时间早于开工时间");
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
}
