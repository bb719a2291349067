// Stand-in for the app's backend: progress reports on requirements.
package stubs.server;

import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Progress reports stored per requirement, newest first. */
class ProgressApi {
    private final StubServer server;
    private final NeedApi needs;
    final List<Progress> reports = new ArrayList<>();

    ProgressApi(StubServer server, NeedApi needs) {
        this.server = server;
        this.needs = needs;
        server.on("api/projectNeedProgress/getProjectNeedProgressList.do", this::list);
    }

    /** A report as GetProjectNeedProgressListData reads it. */
    private static JSONObject json(Progress p) throws Exception {
        JSONArray replies = new JSONArray();
        for (Progress.Reply r : p.replies) {
            replies.put(new JSONObject().put("userName", r.userName).put("content", r.content)
                    .put("createTime", String.valueOf(r.createdAt)));
        }
        return new JSONObject().put("id", p.id).put("createTime", String.valueOf(p.createdAt)).put("needRemark", p.text)
                .put("projectNeedProgressPicture", new JSONArray(p.pictures)).put("projectNeedReplyList", replies);
    }

    private StubServer.Reply list(Request req) throws Exception {
        Need n = needs.need(req.param("projectNeedId"));
        if (n == null) {
            return StubServer.fail(NeedApi.NO_NEED, "需求不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Progress p : reports) {
            if (p.need == n) {
                rows.add(json(p));
            }
        }
        return ok(ProjectApi.page(rows, req));
    }
}
