package com.dorvolin.stub.server;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * STAND-IN for the SDK platform server (every request host of the SDK). It listens on 127.0.0.1
 * only, dispatches on the ct/ac parameters of the query or form to the endpoint registered as
 * "ct/ac", checks the request signature exactly as the SDK's SignUtils makes it, and answers in the
 * envelope the response classes read: state (1 = success), code, msg, data. Answers are computed
 * from the request and from the server's own start options. A request with no ct/ac to a path it
 * does not serve gets 404.
 *
 * <p>Endpoint areas live in their own classes ({@code XxxEndpoints.register(server)}), one line
 * each in {@link #registerAreas}. Files for download tests are served with {@link #serveFile}, pages
 * with {@link #servePage}.
 */
public class SdkStubServer {

    /** One endpoint: computes the JSON answer from the request. */
    public interface Endpoint {
        String handle(Call call) throws Exception;
    }

    /** A received request: its query and form parameters (decoded), and the server. */
    public static class Call {
        public final Map<String, String> params;
        public final SdkStubServer server;

        Call(Map<String, String> params, SdkStubServer server) {
            this.params = params;
            this.server = server;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Supplier<String>> pages = new ConcurrentHashMap<>();
    private final Map<String, String> options;
    private final String appKey;
    private HttpServer http;

    /** Options are the start settings the endpoints answer from; "app_key" names the signing key. */
    public SdkStubServer(Map<String, String> options) {
        this.options = new ConcurrentHashMap<>(options);
        String key = this.options.get("app_key");
        this.appKey = key != null ? key : appKeyFromClassPath();
        registerAreas();
    }

    private void registerAreas() {
        DeviceEndpoints.register(this);
        AccountEndpoints.register(this);
        PayEndpoints.register(this);
        AntiAddictionEndpoints.register(this);
        FloatBallEndpoints.register(this);
    }

    public void register(String ctAc, Endpoint endpoint) {
        endpoints.put(ctAc, endpoint);
    }

    /** Answers GET path (e.g. "/files/a.apk") with these bytes. */
    public void serveFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Answers GET path with an HTML page made anew for each request. */
    public void servePage(String path, Supplier<String> page) {
        pages.put(path, page);
    }

    public String option(String key, String fallback) {
        String value = options.get(key);
        return value == null ? fallback : value;
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public SdkStubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        log("listening on " + baseUrl());
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** e.g. http://127.0.0.1:8123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static void log(String message) {
        System.out.println("[sdk-stub] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (file != null) {
                reply(exchange, 200, "application/octet-stream", file);
                return;
            }
            Supplier<String> page = pages.get(path);
            if (page != null) {
                reply(exchange, 200, "text/html; charset=utf-8", page.get().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            params.putAll(form);
            if (!params.containsKey("ct") && !params.containsKey("ac")) {
                log(path + " -> 404");
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ctAc = params.get("ct") + "/" + params.get("ac");
            Endpoint endpoint = endpoints.get(ctAc);
            String answer;
            if (endpoint == null) {
                answer = fail(0, "no such action: " + ctAc);
            } else if (!signatureOk(form)) {
                answer = fail(0, "bad sign");
            } else {
                answer = endpoint.handle(new Call(params, this));
            }
            log(ctAc + " -> " + answer);
            reply(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error: " + e);
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The form's sign must be MD5 of its other fields, sorted by key as "k=v&...", followed by the app key. */
    boolean signatureOk(Map<String, String> form) {
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder raw = new StringBuilder();
        for (String key : keys) {
            raw.append(raw.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        return md5(raw + appKey).equals(form.get("sign"));
    }

    // ---- envelope helpers ----

    public static String ok(Map<String, ?> data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("state", 1);
        env.put("code", 1);
        env.put("msg", "ok");
        env.put("data", data);
        return json(env);
    }

    public static String fail(int code, String msg) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("state", 0);
        env.put("code", code);
        env.put("msg", msg);
        return json(env);
    }

    /** JSON text of a map whose values are strings, numbers, booleans or nested maps. */
    public static String json(Map<String, ?> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, ?> e : map.entrySet()) {
            out.append(out.length() == 1 ? "" : ",").append(quote(e.getKey())).append(':');
            Object v = e.getValue();
            if (v instanceof Map) {
                out.append(json((Map<String, ?>) v));
            } else if (v instanceof Number || v instanceof Boolean) {
                out.append(v);
            } else {
                out.append(v == null ? "null" : quote(v.toString()));
            }
        }
        return out.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    // ---- plumbing ----

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's signing key from the app's own sdk_config.properties, when it is on the class path. */
    private static String appKeyFromClassPath() {
        Properties p = new Properties();
        try (InputStream in = SdkStubServer.class.getClassLoader().getResourceAsStream("sdk_config.properties")) {
            if (in != null) {
                p.load(in);
            }
        } catch (IOException ignored) {
        }
        return p.getProperty("app_key", "").trim();
    }
}
