/*
 * STAND-IN for the exam app's servers: the exam backend (Address.BASE_URL and NEW_URL), the update host
 * (v.txt and its APK), the image host (Address.IMAGE_NET) and the SMS gateway (Address.note_url).
 * One in-process HTTP server on 127.0.0.1 (free port), in-memory state seeded from stubs/backend/data.json.
 * This is the core: routing, parameters, replies and the shared state. Each area registers its own
 * endpoints from its own file (StartApi, CourseApi, ExamApi, ReviewApi, AccountApi).
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {
    private Backend() {}

    /** An endpoint. Its reply: a String goes out as plain text, a byte[] as a file, null as 404, else JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: method, path (repeated slashes collapsed) and the query and form parameters merged. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Req(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String def) {
            String v = params.get(key);
            return v == null ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The path's last segment, e.g. 7 for /webapp/exam/professional/info/7. */
        public String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final List<Runnable> RESET_HOOKS = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String base;
    private static String seed;

    // ---- shared state, back to the seed on reset() ----
    /** Working copy of data.json: areas may change it (comment counts ...). */
    public static JSONObject data;
    /** Accounts by mobile number: {id, mobile, password, nickname, avatar}. */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Last verification code issued per mobile number. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Last SMS text sent per mobile number (the gateway keeps it so that a user can read the code). */
    public static final Map<String, String> sms = new ConcurrentHashMap<>();
    /** Submitted and graded attempts (paper records). */
    public static final List<JSONObject> records = new CopyOnWriteArrayList<>();
    /** Comments on questions: {userId, questionId, content, createTime}. */
    public static final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    /** Votes on questions, "userId:questionId" to 0 (praise) or 1 (trample). */
    public static final Map<String, Integer> votes = new ConcurrentHashMap<>();
    /** Favourites, "userId:questionId". */
    public static final Set<String> favourites = ConcurrentHashMap.newKeySet();
    /** Feedback texts received: {userId, content, ...}. */
    public static final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
    /** Paths served, in order (the app's requests since the last reset). */
    public static final List<String> served = new CopyOnWriteArrayList<>();
    /** The query string and the form body of each request served, in order (what the app sent). */
    public static final List<String> queries = new CopyOnWriteArrayList<>(), forms = new CopyOnWriteArrayList<>();
    /** Paths asked for whose reply has not gone out yet. */
    public static final List<String> pending = new CopyOnWriteArrayList<>();
    /** The versionName that v.txt announces (default: the manifest's, so no update is offered). */
    public static volatile String version;
    /** While set and not yet counted down, the update host holds back the APK (a download under way). */
    public static volatile CountDownLatch apkHold;
    /** Paths answered by another handler till the next reset, as by a host gone wrong (an error page, a 404). */
    public static final Map<String, Handler> broken = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    /**
     * Milliseconds between two replies, as over a network: a loopj client shares one HttpContext among the
     * requests it runs at once, and two replies arriving together let one request read the other's
     * connection while it is being released ("Connection has been shut down").
     */
    public static volatile int latency = 60;
    private static final Object GATE = new Object();
    private static long lastReply;

    /** Starts the server once (per class loader) and points the app's Address at it. Returns its base URL. */
    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            File file = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
            seed = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend: " + e, e);
        }
        server.createContext("/", Backend::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool()); // requests at once wait together
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // read by com.example.examinationapp.utils.Address when it is first loaded
        System.setProperty("exam.base_url", base);
        System.setProperty("exam.new_url", base);
        System.setProperty("exam.image_net", base.substring(0, base.length() - 1));
        System.setProperty("exam.note_url", base + "sendSmsApi");
        StartApi.register();
        CourseApi.register();
        ExamApi.register();
        ReviewApi.register();
        AccountApi.register();
        reset();
        return base;
    }

    public static String base() {
        return base;
    }

    /** Registers an endpoint. A path ending in "/*" serves everything below it. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Registers an endpoint under /webapp/exam/. */
    public static void exam(String name, Handler handler) {
        route("/webapp/exam/" + name, handler);
    }

    /** Runs on every reset(), after the core state is back to the seed (for an area's own state). */
    public static void onReset(Runnable hook) {
        RESET_HOOKS.add(hook);
    }

    /** Puts all state back to the seed in data.json. */
    public static synchronized void reset() {
        data = JSON.parseObject(seed);
        users.clear();
        codes.clear();
        sms.clear();
        records.clear();
        comments.clear();
        votes.clear();
        favourites.clear();
        feedback.clear();
        served.clear();
        queries.clear();
        forms.clear();
        version = "1.0"; // android:versionName in AndroidManifest.xml
        apkHold = null;
        broken.clear();
        int max = 0;
        for (JSONObject u : list("users")) {
            users.put(u.getString("mobile"), u);
            max = Math.max(max, u.getIntValue("id"));
        }
        for (JSONObject c : list("comments")) {
            comments.add(c);
        }
        ids.set(Math.max(max, 1000));
        for (Runnable hook : RESET_HOOKS) {
            hook.run();
        }
    }

    /** A fresh id for a new user, record, comment ... */
    public static int nextId() {
        return ids.incrementAndGet();
    }

    /** The objects of a top-level array in data.json (the working copy). */
    public static List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    /** The first object of a top-level array whose field has the given value. */
    public static JSONObject find(String key, String field, Object value) {
        for (JSONObject o : list(key)) {
            if (String.valueOf(value).equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    /** {"success":true,"message":"","entity":entity}. */
    public static JSONObject ok(Object entity) {
        JSONObject o = reply(true, "");
        o.put("entity", entity);
        return o;
    }

    /** {"success":false,"message":message}. */
    public static JSONObject fail(String message) {
        return reply(false, message);
    }

    public static JSONObject reply(boolean success, String message) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("message", message);
        return o;
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        String path = null;
        try {
            // raw: URI.getPath() would read "//webapp/..." as a host name
            String[] uri = ex.getRequestURI().toString().split("\\?", 2);
            path = decode(uri[0].replaceAll("/{2,}", "/"));
            Map<String, String> params = new LinkedHashMap<>();
            parse(uri.length > 1 ? uri[1] : null, params);
            String form = ex.getRequestHeaders().getFirst("Content-Type");
            String formBody = "";
            if (form == null || form.contains("x-www-form-urlencoded")) {
                formBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                parse(formBody, params);
            }
            queries.add(uri.length > 1 ? uri[1] : "");
            forms.add(formBody);
            served.add(path);
            pending.add(path);
            Handler h = broken.getOrDefault(path, ROUTES.get(path));
            for (String p = path; h == null && p.lastIndexOf('/') >= 0; ) {
                p = p.substring(0, p.lastIndexOf('/'));
                h = ROUTES.get(p + "/*");
            }
            Object out = h == null ? null : h.handle(new Req(ex.getRequestMethod(), path, params));
            if (out == null) {
                status = 404;
                type = "text/plain; charset=UTF-8";
                body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
                body = (byte[]) out;
            } else if (out instanceof String) {
                type = "text/plain; charset=UTF-8";
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                body = JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=UTF-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        synchronized (GATE) { // one reply at a time, latency ms apart
            try {
                Thread.sleep(Math.max(0, lastReply + latency - System.currentTimeMillis()));
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                lastReply = System.currentTimeMillis();
                pending.remove(path);
            }
        }
    }

    /**
     * Query strings and application/x-www-form-urlencoded bodies (loopj RequestParams: UTF-8). A name sent twice
     * keeps its first value, as a servlet's getParameter reads it.
     */
    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (!k.isEmpty()) {
                into.putIfAbsent(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
