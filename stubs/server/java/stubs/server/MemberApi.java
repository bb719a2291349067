// Stand-in for the app's backend: a member's own profile (base info, avatar, contact and skills),
// the evaluations customers gave it and its success cases.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.NO_MEMBER;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MemberApi {
    /** The keys of a project row as GetProjectListData reads them. */
    private static final String[] PROJECT_KEYS = {"id", "sumPrice", "projectMainPicture", "projectName", "province",
            "city", "region", "address", "projectType", "startDate", "endDate", "remark", "hospice", "elevator", "noise"};

    private final StubServer server;

    MemberApi(StubServer server) {
        this.server = server;
        server.on("api/member/getMemberBaseInfo.do", this::getMemberBaseInfo);
        server.on("api/member/updateMemberBaseInfo.do", this::updateMemberBaseInfo);
        server.on("api/member/uploadToAvatar.do", this::uploadToAvatar);
        server.on("api/member/editMemberContactSkills.do", this::editMemberContactSkills);
        server.on("api/pushMember/getCustomerEvaluation.do", this::getCustomerEvaluation);
        server.on("api/pushMember/getBusinessBaseData.do", this::getBusinessBaseData);
    }

    private static StubServer.Reply noMember() {
        return fail(NO_MEMBER, "该用户不存在");
    }

    /** The profile as GetMemberBaseInfoData reads it; the address as the picker writes it. */
    private StubServer.Reply getMemberBaseInfo(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        if (m == null) {
            return noMember();
        }
        StringBuilder path = new StringBuilder();
        for (String part : new String[]{m.province, m.city, m.region}) {
            if (!part.isEmpty()) {
                path.append(path.length() == 0 ? "" : ",").append(part);
            }
        }
        // Under way: the projects the member released or works on that are going, and the workers
        // of the day-paid requirements under way among them.
        int projects = 0, workers = 0;
        for (Project p : server.projects.projects) {
            boolean counted = false;
            for (Need n : p.needs) {
                if (p.uid.equals(m.id) || n.businessId.equals(m.id)) {
                    if (!counted && Project.GOING.equals(p.schedule())) {
                        projects++;
                        counted = true;
                    }
                    for (JSONObject line : n.lines) {
                        workers += Need.WORKING.equals(n.status) && Need.DAY.equals(n.payType) ? line.optInt("count") : 0;
                    }
                }
            }
        }
        return ok(new JSONObject().put("userId", m.id).put("userName", m.shownName())
                .put("userAvator", m.avatar).put("registrationTime", String.valueOf(m.registeredAt))
                .put("projectCount", String.valueOf(projects)).put("workerCount", String.valueOf(workers))
                .put("companypProfile", m.profile).put("contacts", m.contacts).put("iphone", m.phone)
                .put("address", new JSONObject().put("treePathCh", path.toString())));
    }

    /** The screens send the contact-name field as userName. */
    private StubServer.Reply updateMemberBaseInfo(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        if (m == null) {
            return noMember();
        }
        if (req.param("userName").isEmpty() || req.param("iphone").isEmpty()) {
            return fail(BAD_PARAM, "姓名和电话不能为空");
        }
        m.contacts = req.param("userName");
        m.phone = req.param("iphone");
        m.profile = req.param("companyProfile");
        m.province = req.param("province");
        m.city = req.param("city");
        m.region = req.param("region");
        return ok(new JSONObject());
    }

    private StubServer.Reply uploadToAvatar(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        if (m == null) {
            return noMember();
        }
        if (req.param("avatar").isEmpty()) {
            return fail(BAD_PARAM, "缺少头像地址");
        }
        m.avatar = req.param("avatar");
        return ok(new JSONObject());
    }

    /** type 1: skills, type 2: contact details. */
    private StubServer.Reply editMemberContactSkills(Request req) throws Exception {
        Member m = server.memberById(req.param("uid"));
        if (m == null) {
            return noMember();
        }
        String type = req.param("type"), content = req.param("content");
        if (content.isEmpty() || !type.matches("[12]")) {
            return fail(BAD_PARAM, "内容不能为空");
        }
        if (type.equals("1")) {
            m.skills = content;
        } else {
            m.contact = content;
        }
        return ok(new JSONObject());
    }

    /** The business's evaluations, newest first, as GetCustomerEvaluationData reads them. */
    private StubServer.Reply getCustomerEvaluation(Request req) throws Exception {
        Member m = server.memberById(req.param("businessId"));
        if (m == null) {
            return noMember();
        }
        List<Evaluation> list = new ArrayList<>(m.evaluations);
        Collections.reverse(list);
        JSONArray rows = new JSONArray();
        for (Evaluation e : page(list, req)) {
            rows.put(new JSONObject().put("evaluatename", e.customer).put("projectName", e.projectName)
                    .put("starleve", String.valueOf(e.stars)).put("content", e.content)
                    .put("createtime", String.valueOf(e.createdAt)));
        }
        return ok(rows);
    }

    /** The business's finished projects, newest first. */
    private StubServer.Reply getBusinessBaseData(Request req) throws Exception {
        Member m = server.memberById(req.param("businessId"));
        if (m == null) {
            return noMember();
        }
        List<JSONObject> list = new ArrayList<>(m.finishedProjects);
        Collections.reverse(list);
        JSONArray rows = new JSONArray();
        for (JSONObject p : page(list, req)) {
            JSONObject row = new JSONObject();
            for (String key : PROJECT_KEYS) {
                row.put(key, p.optString(key));
            }
            rows.put(row);
        }
        return ok(rows);
    }

    /** The 1-based page pageNumber of pageSize rows (defaults 1 and 20). */
    static <T> List<T> page(List<T> list, Request req) {
        int number = Math.max(1, parse(req.param("pageNumber"), 1)), size = Math.max(1, parse(req.param("pageSize"), 20));
        int from = (int) Math.min(list.size(), (long) (number - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
