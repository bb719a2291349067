// Stand-in for the app's backend: the home tabs' endpoints (carousel, notices, the member's city and
// the requirements pushed to a business).
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Registers its routes on the server it is made for and answers from that server's store. */
class HomeApi {
    /** Notices the home tabs rotate: the member's newest messages. */
    private static final int NOTICES = 5;

    private final StubServer server;
    /** Seed data: code → dmCode → carousel entries (pic is a file under data/carousel/). */
    private final JSONObject carousel = StubServer.load("/carousel.json");

    HomeApi(StubServer server) {
        this.server = server;
        server.on("api/carouselImages/getCarouselImages.do", this::carouselImages);
        server.on("carousel/", this::carouselPicture);
        server.on("api/message/getMainMessageList.do", this::mainMessages);
        server.on("api/member/memberUploadAddress.do", this::uploadAddress);
        server.on("api/member/GetMemberAddress.do", this::address);
        server.on("api/project/projectNeed/getProjectNeedListByBusiness.do", this::pushedNeeds);
    }

    /** The entries of code and dmCode, each with the URL of its picture on this server. */
    private StubServer.Reply carouselImages(Request req) throws Exception {
        if (req.param("code").isEmpty() || req.param("dmCode").isEmpty()) {
            return StubServer.fail(StubServer.BAD_PARAM, "缺少轮播图代码");
        }
        JSONObject byDm = carousel.optJSONObject(req.param("code"));
        JSONArray entries = byDm == null ? null : byDm.optJSONArray(req.param("dmCode")), list = new JSONArray();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            list.put(new JSONObject().put("pic", "http://" + req.host + "/GoodCraftsman/carousel/" + e.getString("pic"))
                    .put("title", e.optString("title")));
        }
        return StubServer.ok(list);
    }

    /** GET carousel/<file>: a carousel picture that ships with the stand-in. */
    private StubServer.Reply carouselPicture(Request req) throws Exception {
        String name = req.path.substring("carousel/".length());
        try (InputStream in = name.matches("[\\w-]+\\.png") ? HomeApi.class.getResourceAsStream("/carousel/" + name) : null) {
            return in == null ? StubServer.notFound() : new StubServer.Reply(200, "image/png", Request.readAll(in));
        }
    }

    /** The member of uid, or null when uid names none. */
    private Member member(Request req) {
        return server.memberById(req.param("uid"));
    }

    private static StubServer.Reply noMember() {
        return StubServer.fail(StubServer.NO_MEMBER, "会员不存在");
    }

    private StubServer.Reply mainMessages(Request req) throws Exception {
        Member m = member(req);
        if (m == null) {
            return noMember();
        }
        JSONArray list = new JSONArray();
        for (Message msg : server.messagesOf(m.id)) {
            if (list.length() < NOTICES) {
                list.put(MessageApi.json(msg));
            }
        }
        return StubServer.ok(list);
    }

    private StubServer.Reply uploadAddress(Request req) throws Exception {
        Member m = member(req);
        if (m == null) {
            return noMember();
        }
        if (req.param("province").isEmpty() || req.param("city").isEmpty()) {
            return StubServer.fail(StubServer.BAD_PARAM, "请选择省份和城市");
        }
        m.areaProvince = req.param("province");
        m.areaCity = req.param("city");
        return StubServer.ok(new JSONObject());
    }

    /** address.areaName is the chosen city; "" until the member chose one. */
    private StubServer.Reply address(Request req) throws Exception {
        Member m = member(req);
        if (m == null) {
            return noMember();
        }
        return StubServer.ok(new JSONObject().put("address", new JSONObject().put("areaName", m.areaCity)
                .put("province", m.areaProvince)));
    }

    /**
     * The requirements pushed to this business (selectedPushMember) or taken by it (businessId), newest first,
     * a page of pageSize from pageNumber 1.
     */
    private StubServer.Reply pushedNeeds(Request req) throws Exception {
        Member m = member(req);
        if (m == null) {
            return noMember();
        }
        List<Need> pushed = new ArrayList<>();
        for (Project p : server.projects.projects) {
            for (Need n : p.needs) {
                if (n.businessId.equals(m.id) || n.pushedTo.contains(m.id)) {
                    pushed.add(n);
                }
            }
        }
        pushed.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        int size, number;
        try {
            size = Integer.parseInt(req.param("pageSize"));
            number = Integer.parseInt(req.param("pageNumber"));
        } catch (NumberFormatException e) {
            return StubServer.fail(StubServer.BAD_PARAM, "分页参数有误");
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, (number - 1) * size); i < Math.min(pushed.size(), number * size); i++) {
            Need n = pushed.get(i);
            BigDecimal days = BigDecimal.ZERO;
            for (JSONObject line : n.lines) {
                days = days.add(new BigDecimal(line.optString("personDay", "0")));
            }
            list.put(n.toJson().put("day", Need.DAY.equals(n.payType) ? days.toPlainString() : ""));
        }
        return StubServer.ok(list);
    }
}
