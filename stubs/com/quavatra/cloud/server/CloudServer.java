package com.quavatra.cloud.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the cloud server of the SDK com.quavatra.cloud (the actions ServerUtil posts to
 * /QuavatraCloud/) and for the Qiniu upload and files hosts that QiNiuUtils and DiaryWriteActivity
 * use: a small HTTP server on 127.0.0.1 that keeps everything in memory.
 * By hand: {@code java ... com.quavatra.cloud.server.CloudServer <port>}.
 */
public class CloudServer {

    private final HttpServer server;
    /** Rows by objectid, by table name; the users are the table "_user". */
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    /** Uploaded files by key. */
    private final Map<String, byte[]> files = new HashMap<>();

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/QuavatraCloud/", this::action);
        server.createContext("/", this::file);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("cloud server stand-in at " + start(Integer.parseInt(args[0])).url());
    }

    /** Starts a server on the port (0 for a free one). */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    /**
     * For tests and runs on this machine: starts one server per JVM on a free port and points the
     * cloud, upload, files and sign-picture host settings at it. Call it before ServerUtil loads, which reads its
     * host once.
     */
    public static void startLocal() throws IOException {
        if (System.getProperty("quavatra.cloud.host") != null) {
            return;
        }
        String url = start(0).url();
        System.setProperty("quavatra.cloud.host", url);
        System.setProperty("quavatra.qiniu.uphost", url);
        System.setProperty("quavatra.files.host", url + "/");
        System.setProperty("quavatra.signphoto.host", url + "/");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers {"code":0,"message":...} gzipped, or a non-zero code with the reason. */
    private void action(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            checkSign(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String body = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
            answer.put("message", perform(path.substring(path.lastIndexOf('/') + 1), body));
            answer.put("code", 0);
        } catch (IOException | RuntimeException e) {
            answer.put("code", 1);
            answer.put("message", String.valueOf(e.getMessage()));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // No Content-Encoding header: the SDK unzips the body itself.
        send(exchange, 200, zipped.toByteArray());
    }

    /** The query is time, sign and uid, with sign the MD5 of uid followed by time. */
    private static void checkSign(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : String.valueOf(query).split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        String uid = params.get("uid");
        String time = params.get("time");
        if (uid == null || time == null || !md5Hex((uid + time).getBytes(StandardCharsets.UTF_8)).equals(params.get("sign"))) {
            throw new IllegalArgumentException("sign error");
        }
    }

    private Object perform(String action, String body) {
        switch (action) {
            case "login.action":
                return login(JSON.parseObject(body));
            case "updateUser.action":
                return List.of(user(JSON.parseObject(body)));
            case "save.action":
                for (Object item : JSON.parseArray(body)) {
                    JSONObject entry = (JSONObject) item;
                    JSONObject row = JSON.parseObject(entry.getString("tablemap"));
                    table(entry.getString("tablename")).computeIfAbsent(row.getString("objectid"), id -> new JSONObject()).putAll(row);
                }
                return "success";
            case "query.action":
                return query(JSON.parseObject(body));
            case "del.action":
                JSONObject request = JSON.parseObject(body);
                if (table(request.getString("tablename")).remove(request.getString("objectid")) == null) {
                    throw new IllegalArgumentException("no such row");
                }
                return "success";
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** By objectid a known user; by authdata_openid the user with it, made if new. */
    private List<JSONObject> login(JSONObject request) {
        if (request.containsKey("objectid")) {
            return List.of(user(request));
        }
        String openId = request.getString("authdata_openid");
        if (openId == null) {
            throw new IllegalArgumentException("objectid or authdata_openid needed");
        }
        JSONObject user = table("_user").values().stream()
                .filter(row -> openId.equals(row.getString("authdata_openid")))
                .findFirst().orElse(null);
        if (user == null) {
            user = new JSONObject();
            user.put("objectid", UUID.randomUUID().toString().replace("-", ""));
            table("_user").put(user.getString("objectid"), user);
        }
        user.putAll(request);
        return List.of(user);
    }

    /** The user the request's objectid names, with the request's other fields merged in. */
    private JSONObject user(JSONObject request) {
        JSONObject user = table("_user").get(request.getString("objectid"));
        if (user == null) {
            throw new IllegalArgumentException("no such user");
        }
        user.putAll(request);
        return user;
    }

    /** Rows whose fields equal all of tablemap's; recordpage counts pages of pagesize from 0. */
    private List<JSONObject> query(JSONObject request) {
        JSONObject filters = JSON.parseObject(request.getString("tablemap"));
        int pageSize = request.getIntValue("pagesize");
        return table(request.getString("tablename")).values().stream()
                .filter(row -> filters.entrySet().stream().allMatch(
                        filter -> String.valueOf(filter.getValue()).equals(String.valueOf(row.get(filter.getKey())))))
                .skip((long) request.getIntValue("recordpage") * pageSize)
                .limit(pageSize)
                .collect(Collectors.toList());
    }

    private Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, n -> new LinkedHashMap<>());
    }

    /** Qiniu's form upload (POST of token, key and file) and GET /key of a stored file. */
    private void file(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            byte[] data = files.get(exchange.getRequestURI().getPath().substring(1));
            send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data);
            return;
        }
        Map<String, byte[]> form = formParts(exchange);
        JSONObject answer = new JSONObject();
        if (!form.containsKey("file") || !validToken(new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8))) {
            answer.put("error", "bad token or no file");
            send(exchange, 401, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hash = md5Hex(form.get("file"));
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, form.get("file"));
        answer.put("key", key);
        answer.put("hash", hash);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> formParts(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps one char per byte, so the file's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd) {
                parts.put(name.group(1), part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /**
     * An upload token is accessKey:sign:policy, sign the URL-safe Base64 HMAC-SHA1 of the policy
     * with the secret key, the policy Base64 JSON with a deadline in seconds.
     */
    private static boolean validToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(System.getProperty("quavatra.qiniu.accesskey", "local-access-key"))) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String secretKey = System.getProperty("quavatra.qiniu.secretkey", "local-secret-key");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(parts[2].getBytes(StandardCharsets.UTF_8)));
            JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            return sign.equals(parts[1]) && policy.getLongValue("deadline") * 1000 > System.currentTimeMillis();
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
