// Stand-in for the app's API servers (app-api, ketang, service, qbank, living, track and file hosts): one JDK HTTP server on loopback that routes by path.
package com.evdanix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start in-process with {@link #start(int)} (0 = a free port) or {@link #startForApp()}, which also
 * sets the system property {@code qingwa.server}; alone with {@link #main(String[])}.
 * Every response of the JSON APIs is {state, message, data} and, for the KeTang, qbank and living
 * clients that read it, the same payload again under resInfo. state 0 = success.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Logs each request to stdout: on when run alone, or with -Dstubserver.log=true. */
    static boolean verbose = Boolean.getBoolean("stubserver.log");
    private static HttpServer server;
    private static volatile Store store;
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, Route> BY_NAME = new HashMap<>();

    /** One endpoint: the payload it returns, or a {@link Reply}. */
    interface Route {
        Object handle(Req r, Store s) throws Exception;
    }

    private StubServer() {
    }

    static void route(String path, Route route) {
        ROUTES.put(path, route);
        // the APIs whose paths are written by other modules (qbank, track, living) are also found by method name alone
        if (path.matches("(tiku|track|living)/.*")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            BY_NAME.put(name, BY_NAME.containsKey(name) ? null : route);
        }
    }

    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        if (ROUTES.isEmpty()) {
            AppRoutes.register();
            ClassRoutes.register();
            QbankRoutes.register();
            FileRoutes.register();
        }
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts on a free port (once) and points the app's base URLs at it; returns the base URL. */
    public static synchronized String startForApp() throws IOException {
        start(0);
        System.setProperty("qingwa.server", url());
        return url();
    }

    /** Puts the state back to the seed (between tests). */
    public static synchronized void reset() throws IOException {
        store = Store.load();
    }

    public static synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The state, for tests that need to look at what a request changed (e.g. the SMS code sent). */
    public static Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/  (run the app with -Dqingwa.server=http://127.0.0.1:" + port + "/)");
        Thread.currentThread().join();
    }

    /** Finds the route: the whole path, else a shorter tail of it (base URLs with a path prefix), else the last segment. */
    static Route find(String path) {
        for (String p = path; ; p = p.substring(p.indexOf('/') + 1)) {
            Route r = ROUTES.get(p);
            if (r != null) {
                return r;
            }
            if (p.indexOf('/') < 0) {
                return BY_NAME.get(p);
            }
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = Req.parse(ex);
            Route route = find(req.path);
            if (route == null) {
                route = FileRoutes.fallback(req.path);
            }
            Object out;
            Store st = store;
            synchronized (st) {
                out = route == null ? Reply.notFound(req.path) : route.handle(req, st);
            }
            reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
            log(req.method + " /" + req.path + " " + req.params + " -> " + reply.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, envelope(500, String.valueOf(e), null));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        ex.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(reply.body);
            }
        }
    }

    static void log(String line) {
        if (verbose) {
            System.out.println("stub-server " + line);
        }
    }

    static JsonObject envelope(int state, String message, Object data) {
        JsonElement payload = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        o.addProperty("stateInfo", message);
        o.add("data", payload);
        o.add("resInfo", payload);
        return o;
    }

    static Reply fail(int state, String message) {
        return Reply.json(200, envelope(state, message, null));
    }

    /** A parsed request: method, path without leading slashes, and the query, form, JSON and multipart fields as params. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonElement json;

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            r.path = URLDecoder.decode(raw.replaceAll("^/+|/+$", ""), "UTF-8");
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            form(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                multipart(body, type, r);
            } else if (type.contains("json") || (body.length > 0 && (body[0] == '{' || body[0] == '['))) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    r.json = new JsonParser().parse(text);
                    if (r.json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                            r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    }
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        static void form(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        static void multipart(byte[] body, String type, Req r) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    r.files.put(name, bytes);
                    r.params.put(name + ".filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        String s(String k) {
            return params.get(k);
        }

        String s(String k, String def) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }
    }

    /** A whole response. */
    static final class Reply {
        int code = 200;
        String type;
        byte[] body;
        final Map<String, String> headers = new HashMap<>();

        static Reply of(int code, String type, byte[] body) {
            Reply r = new Reply();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply json(int code, JsonElement json) {
            return of(code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object data) {
            return json(200, envelope(0, "success", data));
        }

        static Reply html(String html) {
            return of(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound(String path) {
            return json(404, envelope(404, "no such endpoint: " + path, null));
        }
    }
}
