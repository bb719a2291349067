// Stand-in for the app's backend: progress reports on requirements, their replies, inspection
// (acceptance) records, and the pay page as a billing stand-in.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.NO_MEMBER;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress reports and inspection records stored per requirement, newest first. A business
 * reports progress and applies for inspection; when the store knows the business the requirement
 * was pushed to, only that one may. The project's customer rejects or accepts; an acceptance's
 * ratings and comment become the business's evaluation.
 */
public class ProgressApi {
    static final String NOT_ALLOWED = "3007", NO_REPORT = "3008", NO_CHECK = "3009", WRONG_STATUS = "3010";
    private static final String ROOT = "api/projectNeedProgress/", CHECK = "api/projectNeedCheck/";

    private final StubServer server;
    private final NeedApi needs;
    public final List<Progress> reports = new ArrayList<>();
    public final List<Check> checks = new ArrayList<>();

    ProgressApi(StubServer server, NeedApi needs) {
        this.server = server;
        this.needs = needs;
        server.on(ROOT + "getProjectNeedProgressList.do", this::list);
        server.on(ROOT + "addProjectNeedProgress.do", this::addReport);
        server.on(ROOT + "getProjectNeedProgressDetail.do", this::detail);
        server.on(ROOT + "addProjectNeedReply.do", this::reply);
        server.on(CHECK + "getProjectNeedCheckList.do", this::checkList);
        server.on(CHECK + "addProjectNeedCheck.do", this::apply);
        server.on(CHECK + "againSubmitProjectNeedCheck.do", this::resubmit);
        server.on(CHECK + "RefuseCheck.do", this::reject);
        server.on(CHECK + "AgreeNeedCheck.do", this::accept);
        server.on("alipay/pay.html", this::payPage);
    }

    /** The inspection record with this id, or null. */
    public synchronized Check check(String id) {
        for (Check c : checks) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Marks an accepted record paid, as the billing service would; only a test calls this. */
    public synchronized void markPaid(String checkId) {
        check(checkId).paid = true;
    }

    private Progress report(String id) {
        for (Progress p : reports) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static String name(Member m) {
        return m.name.isEmpty() ? m.mobile : m.name;
    }

    /**
     * Refuses a member who is not a business, or not the one that took the requirement on, or
     * (while none has) not one it was pushed to; any business when the store knows neither.
     */
    private static StubServer.Reply notTheBusiness(Member m, Need n) {
        boolean known = !n.businessId.isEmpty() ? n.businessId.equals(m.id) : n.pushedTo.isEmpty() || n.pushedTo.contains(m.id);
        return !m.role.equals("business") || !known ? fail(NOT_ALLOWED, "只有承接该需求的商家可以操作") : null;
    }

    // Progress reports.

    /** A report as GetProjectNeedProgressListData reads it, with a page of its replies. */
    private static JSONObject json(Progress p, List<Progress.Reply> page) throws Exception {
        JSONArray replies = new JSONArray();
        for (Progress.Reply r : page) {
            replies.put(new JSONObject().put("userName", r.userName).put("content", r.content)
                    .put("createTime", String.valueOf(r.createdAt)));
        }
        return new JSONObject().put("id", p.id).put("createTime", String.valueOf(p.createdAt)).put("needRemark", p.text)
                .put("projectNeedProgressPicture", new JSONArray(p.pictures)).put("projectNeedReplyList", replies);
    }

    private StubServer.Reply list(Request req) throws Exception {
        Need n = needs.need(req.param("projectNeedId"));
        if (n == null) {
            return fail(NeedApi.NO_NEED, "需求不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Progress p : reports) {
            if (p.need == n) {
                rows.add(json(p, p.replies));
            }
        }
        return ok(ProjectApi.page(rows, req));
    }

    /** progressPicture: the uploaded pictures' URLs, comma-joined ("" for none). */
    private StubServer.Reply addReport(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        Need n = needs.need(req.param("projectNeedId"));
        if (m == null || n == null) {
            return m == null ? fail(NO_MEMBER, "用户不存在") : fail(NeedApi.NO_NEED, "需求不存在");
        }
        StubServer.Reply refused = notTheBusiness(m, n);
        if (refused != null || req.param("needRemark").isEmpty()) {
            return refused != null ? refused : fail(BAD_PARAM, "请填写进度内容");
        }
        Progress p = new Progress(String.valueOf(80001 + reports.size()), n, m.id, req.param("needRemark"));
        for (String url : req.param("progressPicture").split(",")) {
            if (!url.trim().isEmpty()) {
                p.pictures.add(url.trim());
            }
        }
        reports.add(0, p);
        return ok(new JSONObject().put("id", p.id));
    }

    private StubServer.Reply detail(Request req) throws Exception {
        Progress p = report(req.param("projectNeedProgressId"));
        return p == null ? fail(NO_REPORT, "进度汇报不存在") : ok(json(p, MemberApi.page(p.replies, req)));
    }

    /** The project's customer and the report's business reply, oldest reply first. */
    private StubServer.Reply reply(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        Progress p = report(req.param("projectNeedProgressId"));
        if (m == null || p == null) {
            return m == null ? fail(NO_MEMBER, "用户不存在") : fail(NO_REPORT, "进度汇报不存在");
        }
        if (!m.id.equals(p.need.project.uid) && !m.id.equals(p.memberId)) {
            return fail(NOT_ALLOWED, "只有项目的发布者和商家可以留言");
        }
        if (req.param("content").isEmpty()) {
            return fail(BAD_PARAM, "留言不能为空");
        }
        p.replies.add(new Progress.Reply(name(m), req.param("content")));
        return ok(new JSONObject());
    }

    // Inspection.

    private StubServer.Reply checkList(Request req) throws Exception {
        Need n = needs.need(req.param("projectNeedId"));
        if (n == null) {
            return fail(NeedApi.NO_NEED, "需求不存在");
        }
        List<Check> mine = new ArrayList<>();
        for (Check c : checks) {
            if (c.need == n) {
                mine.add(c);
            }
        }
        JSONArray rows = new JSONArray();
        for (Check c : MemberApi.page(mine, req)) {
            rows.put(new JSONObject().put("id", c.id).put("createDate", String.valueOf(c.createdAt))
                    .put("modifyDate", String.valueOf(c.modifiedAt)).put("checkStatus", c.status)
                    .put("needRemark", c.remark).put("evaluate", c.evaluate).put("percentage", c.percentage)
                    .put("money", c.money).put("wenming", String.valueOf(c.wenming))
                    .put("sigongzhiliang", String.valueOf(c.sigongzhiliang)).put("fuwutaidu", String.valueOf(c.fuwutaidu)));
        }
        return ok(new JSONObject().put("projectNeedCheckList", rows));
    }

    /**
     * An application: money above zero and, with what earlier applications not rejected ask, not
     * above the requirement's price; percentage 1-100; a remark.
     */
    private StubServer.Reply apply(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        Need n = needs.need(req.param("projectNeedId"));
        if (m == null || n == null) {
            return m == null ? fail(NO_MEMBER, "用户不存在") : fail(NeedApi.NO_NEED, "需求不存在");
        }
        StubServer.Reply refused = notTheBusiness(m, n);
        if (refused != null) {
            return refused;
        }
        BigDecimal money = ProjectApi.amount(req.param("money")), percentage = ProjectApi.amount(req.param("percentage")),
                asked = money;
        for (Check c : checks) {
            asked = c.need == n && !c.status.equals(Check.REJECTED) ? asked.add(new BigDecimal(c.money)) : asked;
        }
        if (money.signum() <= 0 || asked.compareTo(n.sumPrice) > 0) {
            return fail(BAD_PARAM, "申请金额有误");
        }
        if (percentage.signum() <= 0 || percentage.compareTo(BigDecimal.valueOf(100)) > 0 || req.param("needRemark").isEmpty()) {
            return fail(BAD_PARAM, "完成进度或验收说明有误");
        }
        checks.add(0, new Check(String.valueOf(90001 + checks.size()), n, m.id, money.toPlainString(),
                percentage.toPlainString(), req.param("needRemark")));
        return ok(new JSONObject());
    }

    /** The record when uid may act on it in this status: its business, or its project's customer. */
    private Object acting(Request req, boolean business, String status) {
        Check c = check(req.param("projectNeedCheckId"));
        if (c == null) {
            return fail(NO_CHECK, "验收记录不存在");
        }
        if (!req.param("uid").equals(business ? c.memberId : c.need.project.uid)) {
            return fail(NOT_ALLOWED, business ? "只有申请的商家可以重新提交" : "只有项目的发布者可以验收");
        }
        return c.status.equals(status) ? c : fail(WRONG_STATUS, "验收状态已改变");
    }

    private StubServer.Reply resubmit(Request req) throws Exception {
        Object c = acting(req, true, Check.REJECTED);
        return c instanceof Check ? change((Check) c, Check.APPLIED, ((Check) c).evaluate) : (StubServer.Reply) c;
    }

    private StubServer.Reply reject(Request req) throws Exception {
        Object c = acting(req, false, Check.APPLIED);
        if (c instanceof Check && req.param("evaluate").isEmpty()) {
            return fail(BAD_PARAM, "请输入拒绝理由");
        }
        return c instanceof Check ? change((Check) c, Check.REJECTED, req.param("evaluate")) : (StubServer.Reply) c;
    }

    /** Ratings 1-5 each; the evaluation's stars are their mean, rounded. */
    private StubServer.Reply accept(Request req) throws Exception {
        Object o = acting(req, false, Check.APPLIED);
        if (!(o instanceof Check)) {
            return (StubServer.Reply) o;
        }
        Check c = (Check) o;
        int[] stars = new int[3];
        String[] keys = {"wenming", "sigongzhiliang", "fuwutaidu"};
        for (int i = 0; i < 3; i++) {
            stars[i] = req.param(keys[i]).matches("[1-5]") ? Integer.parseInt(req.param(keys[i])) : 0;
        }
        if (stars[0] == 0 || stars[1] == 0 || stars[2] == 0 || req.param("evaluate").isEmpty()) {
            return fail(BAD_PARAM, "请完成评分和验收评价");
        }
        c.wenming = stars[0];
        c.sigongzhiliang = stars[1];
        c.fuwutaidu = stars[2];
        Member business = server.memberById(c.memberId), customer = server.memberById(c.need.project.uid);
        business.evaluations.add(new Evaluation(name(customer), c.need.project.get("projectName"),
                Math.round((stars[0] + stars[1] + stars[2]) / 3f), req.param("evaluate")));
        return change(c, Check.ACCEPTED, req.param("evaluate"));
    }

    private static StubServer.Reply change(Check c, String status, String evaluate) throws Exception {
        c.status = status;
        c.evaluate = evaluate;
        c.modifiedAt = System.currentTimeMillis();
        return ok(new JSONObject());
    }

    /** GET alipay/pay.html?ProjectNeedCheckID=: the amount due and whether it was paid; it takes no payment. */
    private StubServer.Reply payPage(Request req) {
        Check c = check(req.param("ProjectNeedCheckID"));
        if (c == null || !c.status.equals(Check.ACCEPTED)) {
            return StubServer.notFound();
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>付款</title></head><body><h1>验收付款</h1><p>应付金额：￥" + c.money + "</p><p id=\"status\">"
                + (c.paid ? "已付款" : "未付款") + "</p></body></html>");
    }
}
