// Part of the stand-in for the app's backend: finding businesses (recommended, or those the
// customer chose before) and pushing a requirement to one.
package stubs.server;

import static stubs.server.StubServer.NO_MEMBER;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Businesses are members registered with the business role. A push is kept on the requirement
 * (Need.pushedTo) and on the customer (Member.chosen), and gives the business an order notice.
 */
class BusinessApi {
    /** resultCode values as ErrorMessageUtils names them: no such data, taken, no such business, chosen before. */
    static final String NO_NEED = "2", TAKEN = "3001", NO_BUSINESS = "3005", CHOSEN = "3012";

    private final StubServer server;

    BusinessApi(StubServer server) {
        this.server = server;
        server.on("api/pushMember/getRecommendMemberList.do", this::recommended);
        server.on("api/pushMember/getTheirChoiceMemberList.do", this::theirChoice);
        server.on("api/pushMember/selectedPushMember.do", this::push);
    }

    private static boolean isBusiness(Member m) {
        return m != null && "business".equals(m.role);
    }

    /**
     * A row as GetRecommendMemberListData reads it: the company or group named in the verification
     * (else the member's name or mobile) and the address it gave.
     */
    private static JSONObject row(Member m) throws Exception {
        String address = m.province + m.city + m.region + ("company".equals(m.authKind) ? m.authAddress : "");
        return new JSONObject().put("id", m.id).put("userAvator", m.avatar).put("company", new JSONObject()
                .put("companyName", m.shownName()).put("companyAddress", address));
    }

    private static JSONArray rows(List<Member> list, Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (Member m : MemberApi.page(list, req)) {
            rows.put(row(m));
        }
        return rows;
    }

    /** Businesses in the asked province and city, of the asked verified type; each filter only when sent. */
    private StubServer.Reply recommended(Request req) throws Exception {
        if (server.memberById(req.param("uid")) == null) {
            return fail(NO_MEMBER, "会员不存在");
        }
        String province = req.param("province"), city = req.param("city"), type = req.param("authType");
        List<Member> list = new ArrayList<>();
        for (Member m : server.members) {
            if (isBusiness(m) && (province.isEmpty() || province.equals(m.province))
                    && (city.isEmpty() || city.equals(m.city)) && (type.isEmpty() || type.equals(m.authType))) {
                list.add(m);
            }
        }
        return ok(rows(list, req));
    }

    /** The businesses the customer pushed requirements to, latest push first. */
    private StubServer.Reply theirChoice(Request req) throws Exception {
        Member customer = server.memberById(req.param("uid"));
        if (customer == null) {
            return fail(NO_MEMBER, "会员不存在");
        }
        List<Member> list = new ArrayList<>();
        for (int i = customer.chosen.size() - 1; i >= 0; i--) {
            Member m = server.memberById(customer.chosen.get(i));
            if (!list.contains(m)) {
                list.add(m);
            }
        }
        return ok(rows(list, req));
    }

    /** The customer's requirement goes to the business: kept on the requirement, and an order notice to the business. */
    private StubServer.Reply push(Request req) throws Exception {
        Member customer = server.memberById(req.param("uid")), business = server.memberById(req.param("memberId"));
        Need need = null;
        for (Project p : server.projects.projects) {
            for (Need n : p.needs) {
                if (n.id.equals(req.param("projectNeedId")) && p.uid.equals(req.param("uid"))) {
                    need = n;
                }
            }
        }
        if (need == null) {
            return fail(NO_NEED, "需求不存在");
        }
        if (!isBusiness(business)) {
            return fail(NO_BUSINESS, "商家不存在");
        }
        if (!need.businessId.isEmpty()) {
            return fail(TAKEN, "该需求已被承接");
        }
        if (need.pushedTo.contains(business.id)) {
            return fail(CHOSEN, "已选择商家，不能重复选择");
        }
        need.pushedTo.add(business.id);
        customer.chosen.add(business.id);
        server.notify(business.id, Message.ORDER, "新的订单",
                "客户向您推送了项目“" + need.project.get("projectName") + "”的需求“" + need.name + "”，请确认是否接单。");
        return ok(new JSONObject());
    }
}
