/*
 * Stand-in for the app's backend, which cannot be had here. A small working replacement on the JDK's
 * HttpServer with Gson: every https://<name>.example host in the app is this one server (the
 * okhttputils stand-in sends requests here when the system property gkbd.server is set).
 * State lives in memory: users by phone (each a JsonObject of profile fields), tokens, SMS codes,
 * uploaded files. Data are the JSON files in stubs/server/data/ (or the folder named by the system
 * property gkbd.server.data). Routes are registered by the *Routes classes beside this one.
 * Answers: {"code":0,"msg":"...","data":...} on success, a non-zero code and a msg on a refusal,
 * {"code":"201"} for a missing or unknown token.
 */
package gkbdserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One path's work: returns the "data" of a success, or a JsonObject of its own with Raw. */
    public interface Route {
        Object answer(Request req) throws Refusal;
    }

    /** A refusal: answered as {"code":code,"msg":msg}. */
    public static class Refusal extends Exception {
        final Object code;

        public Refusal(Object code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the code/msg/data envelope. */
    public static class Raw {
        final JsonElement json;

        public Raw(JsonElement json) {
            this.json = json;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    final Map<String, String> phoneByToken = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonElement> dataCache = new ConcurrentHashMap<>();
    private final Path dataDir;
    private HttpServer http;

    public BackendServer() {
        String dir = System.getProperty("gkbd.server.data");
        dataDir = dir != null ? Paths.get(dir) : Paths.get("stubs", "server", "data");
        UserRoutes.register(this);
        ContentRoutes.register(this);
        SchoolRoutes.register(this);
        MajorRoutes.register(this);
        TuijianRoutes.register(this);
        PersonalityRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log("backend replacement listening on " + baseUrl());
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    // ---- state helpers for the routes ----

    /** Sends a random six-digit code to the phone: here, the log is the SMS. */
    String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** True once when the code matches the last one sent to the phone. */
    boolean checkSms(String phone, String code) {
        if (code != null && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** The user of the phone, created on first use. */
    JsonObject userOf(String phone) {
        return usersByPhone.computeIfAbsent(phone, p -> {
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(usersByPhone.size() + 1));
            u.addProperty("phone", p);
            u.addProperty("username", p);
            u.addProperty("xiugaicishu", "0");
            u.addProperty("type", "0");
            return u;
        });
    }

    String newToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneByToken.put(token, phone);
        return token;
    }

    /** A data file of stubs/server/data, parsed once. */
    JsonElement data(String name) {
        return dataCache.computeIfAbsent(name, n -> {
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(n + ".json")),
                        StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("missing data file " + n, e);
            }
        });
    }

    JsonArray dataArray(String name) {
        return data(name).getAsJsonArray();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object body;
        try {
            Route route = routes.get(path);
            if (route == null) {
                body = envelope(404, "没有这个接口: " + path, null);
                send(ex, 404, body);
                return;
            }
            Request req = new Request(this, ex);
            Object answer = route.answer(req);
            body = answer instanceof Raw ? ((Raw) answer).json : envelope(0, "成功", answer);
        } catch (Refusal r) {
            body = envelope(r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = envelope(500, "服务器错误", null);
        }
        send(ex, 200, body);
    }

    private static JsonObject envelope(Object code, String msg, Object data) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("code", (Number) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        if (msg != null) {
            o.addProperty("msg", msg);
        }
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request's parameters (query, form or multipart) and its user. */
    public static class Request {
        final BackendServer server;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(BackendServer server, HttpExchange ex) throws IOException {
            this.server = server;
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the request's token; {"code":"201"} when it is missing or unknown. */
        public JsonObject user() throws Refusal {
            String phone = server.phoneByToken.get(param("token"));
            JsonObject u = phone == null ? null : server.usersByPhone.get(phone);
            if (u == null) {
                throw new Refusal("201", null);
            }
            return u;
        }

        /** One page (page from 1, pageSize, default 10) of the list. */
        public JsonArray page(List<JsonElement> all) {
            int size = Math.max(1, intParam("pageSize", 10));
            int from = (Math.max(1, intParam("page", 1)) - 1) * size;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                out.add(all.get(i));
            }
            return out;
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (name == null) {
                    continue;
                }
                if (fileName != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name + ".filename", new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String name) {
            int i = head.indexOf("; " + name + "=\"");
            if (i < 0) {
                return null;
            }
            int from = i + name.length() + 4;
            return head.substring(from, head.indexOf('"', from));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** A field as text: "" when it is missing or null; an object or array as its JSON. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The elements of an array as a list, for filtering. */
    static List<JsonElement> list(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        array.forEach(out::add);
        return out;
    }
}
