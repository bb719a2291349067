// Part of the stand-in for the app's backend: verification of customers and businesses
// (api/memberAuth/user/*.do), recorded on the member.
package stubs.server;

import static stubs.server.StubServer.BAD_PARAM;
import static stubs.server.StubServer.NO_MEMBER;
import static stubs.server.StubServer.fail;
import static stubs.server.StubServer.ok;

import org.json.JSONObject;

import java.util.Arrays;

import stubs.server.StubServer.Reply;

/**
 * A member is verified once; the authType text is what login hands the app afterwards
 * (MyHomeFragment opens CompanyBaseInfoActivity for the two customer company kinds) and what the
 * recommended-business list filters on (the businessType names).
 */
class AuthApi {
    static final String HAVE_AUTH = "1010";
    /** The authType text by the code LegalPersonAuthActivity sends: customers 0 legal person, 1 proxy; businesses 2, 3. */
    private static final String[] COMPANY_TYPES = {"企业用户法人", "企业用户代理人", "劳务公司", "劳务公司"};
    private static final String[] COMPANY = {"companyName", "companyContactNumber", "companyEmail", "province",
            "city", "region", "companyAddress"};
    private static final String[] WORKER = {"workerName", "workerMobile", "province", "city", "region",
            "workerInterestArea"};

    private final StubServer server;

    AuthApi(StubServer server) {
        this.server = server;
        server.on("api/memberAuth/user/company.do", this::company);
        server.on("api/memberAuth/user/personal.do", this::personal);
        server.on("api/memberAuth/user/worker.do", req -> worker(req, WORKER, "worker", "工人"));
        server.on("api/memberAuth/user/group.do", this::group);
    }

    /**
     * Why the member can't be verified with this request: uid names no member, it is verified
     * already, a field is empty, or a picture is not one that was uploaded; null if it can.
     */
    private Reply refusal(Member m, Request req, String[] fields, String... pictures) {
        if (m == null) {
            return fail(NO_MEMBER, "用户不存在");
        }
        if (!m.authKind.isEmpty()) {
            return fail(HAVE_AUTH, "您已认证，无需重复认证");
        }
        for (String f : fields) {
            if (req.param(f).isEmpty()) {
                return fail(BAD_PARAM, "缺少" + f);
            }
        }
        for (String p : pictures) {
            if (!server.uploaded(req.param(p))) {
                return fail(BAD_PARAM, "图片未上传: " + p);
            }
        }
        for (String p : pictures) {
            m.authPictures.put(p, req.param(p));
        }
        return null;
    }

    private static Reply verified(Member m, Request req, String kind, String authType, String address)
            throws Exception {
        m.authKind = kind;
        m.authType = authType;
        m.province = req.param("province");
        m.city = req.param("city");
        m.region = req.param("region");
        m.authAddress = req.param(address);
        return ok(new JSONObject().put("id", m.id).put("authType", authType));
    }

    /** A company; the legal person sends name, mobile and both ID card sides, a proxy the authorisation letter. */
    private Reply company(Request req) throws Exception {
        String type = req.param("authType");
        if (!type.matches("[0-3]")) {
            return fail(BAD_PARAM, "认证类型有误");
        }
        int code = Integer.parseInt(type);
        Member m = server.memberById(req.param("uid"));
        Reply refused = code % 2 == 0
                ? refusal(m, req, concat(COMPANY, "name", "mobile"), "companyBusinesslicense", "identityCard_1",
                        "identityCard_2")
                : refusal(m, req, COMPANY, "companyBusinesslicense", "agentPersonCertificate");
        if (refused != null) {
            return refused;
        }
        m.companyName = req.param("companyName");
        m.companyPhone = req.param("companyContactNumber");
        m.companyEmail = req.param("companyEmail");
        m.authName = req.param("name");
        m.authMobile = req.param("mobile");
        return verified(m, req, "company", COMPANY_TYPES[code], "companyAddress");
    }

    private Reply personal(Request req) throws Exception {
        if (!req.param("identityCard_number").matches("\\d{17}[\\dXx]")) {
            return fail(BAD_PARAM, "身份证号有误");
        }
        Member m = server.memberById(req.param("uid"));
        Reply refused = refusal(m, req, new String[] {"name", "phone"}, "identityCard_1", "identityCard_2");
        if (refused != null) {
            return refused;
        }
        m.authName = req.param("name");
        m.authMobile = req.param("phone");
        m.idNumber = req.param("identityCard_number");
        return verified(m, req, "personal", "个人用户", "");
    }

    /** A worker (worker.do) or, with a group name, a group or team (group.do). */
    private Reply worker(Request req, String[] fields, String kind, String authType) throws Exception {
        Member m = server.memberById(req.param("uid"));
        Reply refused = refusal(m, req, fields, "workerIdentityCard_1", "workerIdentityCard_2");
        if (refused != null) {
            return refused;
        }
        m.authName = req.param("workerName");
        m.authMobile = req.param("workerMobile");
        m.groupName = req.param("groupName");
        m.skill = req.param("workerSkill");
        return verified(m, req, kind, authType, "workerInterestArea");
    }

    /** authType "0" a specialist group, "1" a construction team. */
    private Reply group(Request req) throws Exception {
        String type = req.param("authType");
        if (!type.matches("[01]")) {
            return fail(BAD_PARAM, "认证类型有误");
        }
        String[] fields = concat(WORKER, "groupName");
        return type.equals("0") ? worker(req, fields, "group", "专业班组") : worker(req, fields, "team", "施工队");
    }

    private static String[] concat(String[] a, String... b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
