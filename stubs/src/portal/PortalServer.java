package portal;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the portal's HTTP servers, NOT the real service: one small HTTP/1.1 server on 127.0.0.1 that the
 * JVM's HTTP proxy setting points every host the app names at. Handlers compute each answer from the request and
 * the data files under stubs/data (PortalData). A route ending in "/" serves every path under it.
 * (Not the JDK's HttpServer: it refuses the raw UTF-8 bytes that the app's URLs carry, e.g. weather's cityname.)
 */
public class PortalServer {
    private static PortalServer instance;
    private final ServerSocket socket;
    private final Map<String, Handler> routes = new HashMap<>();

    /** Starts the one server of this JVM (first call) and points http.proxyHost/Port at it. */
    public static synchronized PortalServer get() {
        if (instance == null) instance = new PortalServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return instance;
    }

    private PortalServer() {
        try {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes();
        daemon(() -> {
            while (true) {
                Socket s = socket.accept();
                daemon(() -> connection(s));
            }
        });
    }

    /** The route list. Feature owners: add your area's line `XRoutes.register(this);` here. */
    private void routes() {
        route("/stub/img/", r -> Reply.bytes(PortalData.image(r.path.substring(10).replace(".png", "")), "image/png"));
        VersionRoutes.register(this);
        LoginRoutes.register(this);
        SubscribeRoutes.register(this);
        ReadingRoutes.register(this);
        JssdkRoutes.register(this);
        ServicesRoutes.register(this);
        HomeRoutes.register(this);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public synchronized void route(String path, Handler h) {
        routes.put(path, h);
    }

    private synchronized Reply answer(Req r) {
        Handler h = routes.get(r.path);
        for (int i = r.path.lastIndexOf('/'); h == null && i >= 0; i = r.path.lastIndexOf('/', i - 1))
            h = routes.get(r.path.substring(0, i + 1));
        try {
            return h == null ? Reply.status(404, "no route for " + r.path) : h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.status(500, String.valueOf(e));
        }
    }

    /** Serves the requests of one connection (keep-alive) until the client closes it. */
    private void connection(Socket s) throws IOException {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h; (h = line(in)) != null && !h.isEmpty(); )
                    if (h.indexOf(':') > 0) headers.put(h.substring(0, h.indexOf(':')), h.substring(h.indexOf(':') + 1).trim());
                String method = line.substring(0, line.indexOf(' '));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                    for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) copy(in, body, n);
                    while (!line(in).isEmpty()) ;
                } else copy(in, body, Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
                Reply reply = answer(new Req(method, line.substring(method.length() + 1, line.lastIndexOf(' ')), headers, body.toByteArray()));
                boolean head = "HEAD".equals(method);
                out.write(("HTTP/1.1 " + reply.code + (reply.code < 400 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                        + "\r\nContent-Length: " + reply.data.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                if (!head) out.write(reply.data);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("Connection"))) return;
            }
        }
    }

    /** One header line, read as UTF-8 (raw non-ASCII bytes in a URL stay readable); null at the end. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
        return b.toString("UTF-8").replaceFirst("\r$", "");
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        for (int c; n-- > 0 && (c = in.read()) >= 0; ) out.write(c);
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work w) {
        Thread t = new Thread(() -> {
            try {
                w.run();
            } catch (IOException | RuntimeException ignored) {
                // connection closed or not HTTP
            }
        }, "portal");
        t.setDaemon(true);
        t.start();
    }
}
