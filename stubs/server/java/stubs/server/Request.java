// Stand-in for the app's backend: one request as the handlers see it (query, form and multipart fields).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    /** A file part of a multipart body. */
    public static class Part {
        public final String name, fileName, type;
        public final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    /** The host the app named (the proxied request's absolute URI, else the Host header). */
    public final String host;
    /** The path below /GoodCraftsman/, e.g. "api/member/login.do". */
    public final String path;
    public final List<Part> files = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();

    Request(HttpExchange ex, String path) throws IOException {
        String h = ex.getRequestURI().getHost();
        host = h != null ? h : ex.getRequestHeaders().getFirst("Host");
        this.path = path;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, attr(type, "boundary"));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The field's value, trimmed; "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits the body on "--boundary"; parts with a filename are files, the others fields. */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Matcher m = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                files.add(new Part(name, fileName, m.find() ? m.group(1) : "application/octet-stream", data));
            }
            pos = next;
        }
    }

    /** The value of name=value or name="value" after a ';' or at the start. */
    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
