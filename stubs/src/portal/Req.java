package portal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A request to the portal stand-in; params merge the query, an urlencoded body and multipart form fields. */
public class Req {
    public final String method, host, path;
    public final byte[] body;
    private final Map<String, String> headers;
    private final Map<String, String> params = new LinkedHashMap<>();

    /** target: the request line's absolute URI (through the proxy) or path. */
    Req(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        Matcher m = Pattern.compile("(?:[a-zA-Z]+://([^/?#]*))?([^?#]*)\\??([^#]*)").matcher(target);
        m.matches();
        String h = m.group(1) != null ? m.group(1) : header("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = m.group(2).isEmpty() ? "/" : m.group(2);
        form(m.group(3));
        String type = String.valueOf(header("Content-Type"));
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        else if (type.toLowerCase().startsWith("multipart/")) multipart(type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    public String header(String name) {
        return headers.get(name);
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Form fields give their text; file parts give their file name. */
    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            params.put(m.group(1), m.group(2) != null ? m.group(2)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
