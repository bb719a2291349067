// Stand-in for the app's backend (HttpConfig.BASE_URL, the picture upload host and the article pages),
// which can't be had: a small working replacement that keeps its data in memory.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 and is the JVM's http proxy while it runs, so every plain-http request the
 * app makes, to whatever host, arrives here; it dispatches on the path below /GoodCraftsman/.
 * Replies use the envelope BaseReturn reads: success, resultCode, resultMsg, data.
 */
public class StubServer {
    /** Answers one request; registered by path in the constructor. */
    interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** Status, content type and body of an answer. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A code sent by SMS; it works once, within CODE_TTL. */
    private static class Sms {
        final String code;
        final long sentAt = System.currentTimeMillis();
        boolean used;

        Sms(String code) {
            this.code = code;
        }
    }

    private static final String ROOT = "/GoodCraftsman/";
    private static final long CODE_TTL = 5 * 60 * 1000;
    /** resultCode values; ErrorMessageUtils maps each failure code to the app's message. */
    static final String OK = "0", BAD_PARAM = "1", NO_MEMBER = "1001", WRONG_PASSWORD = "1002",
            MOBILE_TAKEN = "1009", WRONG_CODE = "2001", CODE_EXPIRED = "2002";

    private final Map<String, Handler> routes = new HashMap<>();
    private final JSONObject dictionary = load("/dictionary.json");
    private final JSONObject articles = load("/articles.json");
    private final SecureRandom random = new SecureRandom();
    // The store.
    final List<Member> members = new ArrayList<>();
    private final Map<String, Sms> codes = new HashMap<>();
    private final List<Request.Part> files = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    /** Projects and their requirements. */
    public final ProjectApi projects;
    /** Progress reports and inspection records. */
    public final ProgressApi progress;
    /**
     * Paths below /GoodCraftsman/ whose next request answers 500, as a failing backend would; the
     * path leaves the set once that request has come.
     */
    public final Set<String> failNext = ConcurrentHashMap.newKeySet();

    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        on("api/sms/sendCode.do", this::sendCode);
        on("api/member/register.do", this::register);
        on("api/member/login.do", this::login);
        on("api/member/quickLogin.do", this::quickLogin);
        on("api/dictionary/getData.do", this::getData);
        on("api/dictionary/getManyData.do", this::getManyData);
        on("api/common/uploadfiles.do", this::upload);
        // A path ending in "/" answers every path below it.
        on("files/", this::file);
        on("api/article/", this::article);
        new MemberApi(this);
        new MessageApi(this);
        projects = new ProjectApi(this);
        new AuthApi(this);
        new HomeApi(this);
        new BusinessApi(this);
        NeedApi needs = new NeedApi(this);
        progress = new ProgressApi(this, needs);
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts a server with an empty store on a free port and makes it the JVM's http proxy. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        return s;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The code last sent to the mobile by SMS, or null if none was. */
    public synchronized String lastCode(String mobile) {
        Sms sms = codes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** How many pictures were uploaded. */
    public synchronized int uploadCount() {
        return files.size();
    }

    /** The member registered with this role and mobile, or null. */
    public synchronized Member member(String role, String mobile) {
        for (Member m : members) {
            if (m.role.equals(role) && m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    /** The member with this id, or null. */
    synchronized Member memberById(String id) {
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Gives the member a notice, newest first in their lists: mtype Message.ORDER (to accept or
     * decline), Message.PAY or Message.SYSTEM.
     */
    public synchronized Message notify(String memberId, String mtype, String title, String content) {
        Message msg = new Message(String.valueOf(messages.size() + 1), memberId, mtype, title, content);
        messages.add(msg);
        return msg;
    }

    /** The member's notices, newest first. */
    public synchronized List<Message> messagesOf(String memberId) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).memberId.equals(memberId)) {
                list.add(messages.get(i));
            }
        }
        return list;
    }

    /** Whether the URL is one that upload handed out. */
    synchronized boolean uploaded(String url) {
        Matcher m = Pattern.compile("http://[^/]+" + ROOT + "files/(\\d+)\\.\\w+").matcher(url);
        return m.matches() && Integer.parseInt(m.group(1)) <= files.size();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Handler h = null;
            if (path.startsWith(ROOT)) {
                path = path.substring(ROOT.length());
                h = routes.get(path);
                if (h == null) {
                    h = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
                }
            }
            if (h == null) {
                reply = notFound();
            } else {
                Request req = new Request(ex, path);
                synchronized (this) {
                    reply = failNext.remove(path) ? new Reply(500, "text/plain; charset=utf-8", "Internal Server Error")
                            : h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e));
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    // Envelopes.

    static Reply ok(Object data) {
        return envelope(true, OK, "成功", data);
    }

    /**
     * A refusal. Its data is [], which JsonUtil reads as an empty list for list data and as a
     * default object for object data.
     */
    static Reply fail(String code, String msg) {
        return envelope(false, code, msg, new JSONArray());
    }

    private static Reply envelope(boolean success, String code, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success).put("resultCode", code).put("resultMsg", msg).put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/json; charset=utf-8", json.toString());
    }

    static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8", "Not Found");
    }

    // SMS codes and members.

    private Reply sendCode(Request req) {
        String mobile = req.param("mobile");
        if (!mobile.matches("1\\d{10}|09\\d{8}")) {
            return fail(BAD_PARAM, "手机号格式有误");
        }
        Sms sms = new Sms(String.format("%06d", random.nextInt(1000000)));
        codes.put(mobile, sms);
        System.out.println("[SMS to " + mobile + "] 您的验证码是" + sms.code + "，5分钟内有效。");
        return ok(new JSONObject());
    }

    /** Uses up the mobile's code if it matches; returns the refusal otherwise. */
    private Reply useCode(String mobile, String code) {
        Sms sms = codes.get(mobile);
        if (sms == null || sms.used || System.currentTimeMillis() - sms.sentAt > CODE_TTL) {
            return fail(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!sms.code.equals(code)) {
            return fail(WRONG_CODE, "验证码错误");
        }
        sms.used = true;
        return null;
    }

    private Reply register(Request req) throws Exception {
        String role = req.param("role"), mobile = req.param("mobile"), password = req.param("password");
        if (role.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            return fail(BAD_PARAM, "注册信息不完整");
        }
        if (member(role, mobile) != null) {
            return fail(MOBILE_TAKEN, "该手机号已注册");
        }
        Reply refused = useCode(mobile, req.param("code"));
        if (refused != null) {
            return refused;
        }
        Member m = new Member(String.valueOf(10001 + members.size()), role, mobile, password);
        members.add(m);
        setDevice(m, req);
        notify(m.id, Message.SYSTEM, "注册成功", "欢迎加入！您的账号 " + mobile + " 已注册成功。");
        return ok(new JSONObject().put("id", m.id));
    }

    private Reply login(Request req) throws Exception {
        Member m = member(req.param("role"), req.param("mobile"));
        if (m == null) {
            return fail(NO_MEMBER, "该手机号未注册");
        }
        if (!m.password.equals(req.param("password"))) {
            return fail(WRONG_PASSWORD, "密码错误");
        }
        return loggedIn(m, req);
    }

    private Reply quickLogin(Request req) throws Exception {
        Member m = member(req.param("role"), req.param("mobile"));
        if (m == null) {
            return fail(NO_MEMBER, "该手机号未注册");
        }
        Reply refused = useCode(m.mobile, req.param("code"));
        return refused != null ? refused : loggedIn(m, req);
    }

    private Reply loggedIn(Member m, Request req) throws Exception {
        setDevice(m, req);
        return ok(new JSONObject().put("id", m.id).put("authType", m.authType));
    }

    private static void setDevice(Member m, Request req) {
        m.deviceType = req.param("deviceType");
        m.deviceNumber = req.param("deviceNumber");
    }

    // Dictionary.

    /** The entries of a dictionary code as {id, name}; [] for an unknown code. */
    JSONArray entries(String code) throws Exception {
        JSONArray names = dictionary.optJSONArray(code), list = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", names.getString(i)));
        }
        return list;
    }

    private Reply getData(Request req) throws Exception {
        String code = req.param("code");
        return code.isEmpty() ? fail(BAD_PARAM, "缺少字典代码") : ok(entries(code));
    }

    /** Every dictionary code is a key of the answer; those not asked for hold []. */
    private Reply getManyData(Request req) throws Exception {
        List<String> asked = Arrays.asList(req.param("code").split("\\s*,\\s*"));
        JSONObject data = new JSONObject();
        for (String code : names(dictionary)) {
            data.put(code, asked.contains(code) ? entries(code) : new JSONArray());
        }
        return ok(data);
    }

    // Pictures.

    private Reply upload(Request req) {
        JSONArray urls = new JSONArray();
        for (Request.Part p : req.files) {
            if (p.name.equals("uploadfile")) {
                files.add(p);
                int dot = p.fileName.lastIndexOf('.');
                urls.put("http://" + req.host + ROOT + "files/" + files.size()
                        + (dot < 0 ? ".jpg" : p.fileName.substring(dot)));
            }
        }
        return urls.length() == 0 ? fail(BAD_PARAM, "没有收到图片") : ok(urls);
    }

    /** GET files/<n>.<ext>: the n-th uploaded picture. */
    private Reply file(Request req) {
        String name = req.path.substring("files/".length());
        int dot = name.indexOf('.');
        try {
            Request.Part p = files.get(Integer.parseInt(dot < 0 ? name : name.substring(0, dot)) - 1);
            return new Reply(200, p.type, p.data);
        } catch (RuntimeException e) {
            return notFound();
        }
    }

    // Pages.

    /**
     * GET api/article/<page>: articles.json holds each page's title and text, keyed by name or by
     * name?type=N. The TixiFrame pages add the chosen category (kindofwork) under the type: 1 工装,
     * 2 家装.
     */
    private Reply article(Request req) {
        String name = req.path.substring("api/article/".length());
        JSONObject a = articles.optJSONObject(name + "?type=" + req.param("type"));
        if (a == null) {
            a = articles.optJSONObject(name);
        }
        if (a == null) {
            return notFound();
        }
        String title = a.optString("title"), kind = req.param("kindofwork");
        String sub = kind.isEmpty() ? ""
                : "<h3>" + ("2".equals(req.param("type")) ? "家装" : "工装") + " · " + escape(kind) + "</h3>";
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1>" + sub + "<p>" + a.optString("text")
                + "</p></body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Data files.

    static JSONObject load(String resource) {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            return new JSONObject(new String(Request.readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    private static List<String> names(JSONObject json) {
        List<String> list = new ArrayList<>();
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}
