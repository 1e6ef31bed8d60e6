// A stand-in for the app's backend (app.example, api.example, service.example, app-server.example, server.example,
// app-host.example: one backend, which can't be had here). Reached over TLS through https.proxyHost/https.proxyPort (it
// answers CONNECT, with the certificate in /server/stub.p12 for those hosts, which the client is to trust), it routes on
// the path and does each endpoint's work on an in-memory store seeded from /server/seed.json.
package server;

import com.common.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    // answers the app reads through AppUtils.getDecodeString (DESede/CBC/PKCS5Padding, then Base64)
    private static final List<String> ENCODED = Arrays.asList("getmember", "personal", "noticelist", "noticesave",
            "sendyzm", "register", "classtest", "unittest", "auditoriumstudy", "getfirstaid", "firstaidsave");

    private static final char[] STORE_PASSWORD = "stubpass".toCharArray();

    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final Set<Socket> tunnelled = ConcurrentHashMap.newKeySet();
    private final JsonObject db;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int uploads;

    private StubServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/server/seed.json"), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet())
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::tunnel, "stub-tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        https.stop(0);
        close(tunnel);
        tunnelled.forEach(StubServer::close);
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/stub.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, STORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT and then passes the bytes both ways between the client and the https server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
                tunnelled.add(client);
                tunnelled.add(server);
                InputStream in = client.getInputStream();
                for (int blank = 0, c; blank < 4 && (c = in.read()) >= 0; ) blank = c == '\r' || c == '\n' ? blank + 1 : 0;
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                pipe(client, server);
                pipe(server, client);
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side closed
            }
            close(from);
            close(to);
            tunnelled.remove(from);
        }, "stub-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The last SMS code sent to this mobile by /interface/sendyzm (null if none is pending). */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("stub backend on 127.0.0.1:" + port + " (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port
                + ", trusting stubs/server/stub.p12)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            byte[] file = files.get(path);
            if (file != null) {
                send(ex, 200, type(path), file);
                return;
            }
            JsonObject out;
            if (path.equals("/upload/uploadfile")) {
                out = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                String text = new String(body, UTF_8).trim();
                out = answer(path, text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject());
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            boolean enc = path.startsWith("/interface/") && ENCODED.contains(name);
            send(ex, 200, enc ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    (enc ? encode(out.toString()) : out.toString()).getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String path, JsonObject p) {
        String mid = s(p, "member_id");
        JsonObject m = find("members", "id", mid);
        switch (path) {
            case "/index/download": { // licence switch: always "expired"
                JsonObject o = db.getAsJsonObject("update").deepCopy();
                o.addProperty("version", 108);
                return o;
            }
            case "/interface/login": {
                String user = s(p, "mobile");
                for (JsonObject x : all("members"))
                    if ((user.equals(s(x, "mobile")) || user.equals(s(x, "username"))) && !s(x, "password").isEmpty()
                            && s(x, "password").equals(s(p, "password")))
                        return res("state", 1, "登录成功", member(x));
                return res("state", 0, "账号或密码错误", null);
            }
            case "/interface/sendyzm": {
                String mobile = s(p, "mobile");
                codes.put(mobile, mobile.equals(Constant.TEST_ACCOUNT) ? Constant.TEST_ACCOUNT_CODE
                        : String.format("%06d", random.nextInt(1000000)));
                return res("icon", 1, "验证码已发送", null);
            }
            case "/interface/register": {
                String mobile = s(p, "mobile");
                String code = codes.get(mobile);
                if (code == null || !code.equals(s(p, "code"))) return res("icon", 0, "验证码错误", null);
                codes.remove(mobile);
                JsonObject x = find("members", "mobile", mobile);
                if (x == null) {
                    x = new JsonObject();
                    x.addProperty("id", nextId("members"));
                    x.addProperty("mobile", mobile);
                    x.addProperty("password", "");
                    x.addProperty("username", mobile);
                    for (String k : new String[]{"realname", "id_card", "company_id", "company_name", "company_img",
                            "group_id", "group_name", "file_url"})
                        x.addProperty(k, "");
                    x.addProperty("is_entrance", "0");
                    db.getAsJsonArray("members").add(x);
                }
                return res("icon", 1, "登录成功", member(x));
            }
            case "/interface/getmember":
                return m == null ? res("icon", 0, "用户不存在", null) : res("icon", 1, "获取成功", member(m));
            case "/interface/editinfo": {
                if (m == null) return res("state", 0, "用户不存在", null);
                for (String k : new String[]{"file_url", "mobile", "username", "realname"})
                    if (p.has(k)) m.addProperty(k, s(p, k));
                return res("state", 1, "修改成功", member(m));
            }
            case "/interface/personal": {
                if (m == null) return res("icon", 0, "用户不存在", null);
                JsonObject d = new JsonObject();
                d.addProperty("zsdcount", where("courses", p, "member_id").size());
                d.addProperty("classcount", where("classtests", p, "member_id").size());
                d.addProperty("unitcount", where("unittests", p, "member_id").size());
                return res("icon", 1, "获取成功", d);
            }
            case "/interface/xjlist":
            case "/interface/tasklist":
                return res("state", 1, "获取成功", page(where("tasks", p, "company_id", "group_id", "s_type"), p));
            case "/interface/wtlist":
                return res("state", 1, "获取成功", page(where("problems", p, "member_id", "company_id"), p));
            case "/interface/history":
                return res("state", 1, "获取成功", list(where("history", p, "task_id")));
            case "/interface/handletask": {
                JsonObject t = find("tasks", "task_id", s(p, "task_id"));
                if (t == null) return res("state", 0, "任务不存在", null);
                boolean submit = "1".equals(s(p, "submit"));
                JsonArray images = p.has("images") && p.get("images").isJsonArray() ? p.getAsJsonArray("images") : new JsonArray();
                t.addProperty("content", s(p, "decribtion"));
                t.add("images", images);
                t.addProperty("image_desc", s(p, "image_desc"));
                t.addProperty("task_status", submit ? 3 : 2);
                t.addProperty("status_name", name("task_status", submit ? "3" : "2"));
                JsonObject h = new JsonObject();
                h.addProperty("id", nextId("history"));
                h.addProperty("task_id", s(t, "task_id"));
                h.addProperty("flow_id", s(p, "flow_id"));
                h.addProperty("member_id", mid);
                h.addProperty("realname", m == null ? "" : s(m, "realname"));
                h.addProperty("status_name", submit ? "已提交" : "已保存");
                h.addProperty("submit", submit ? 1 : 0);
                h.addProperty("content", s(p, "decribtion"));
                h.add("images", images);
                h.addProperty("image_desc", s(p, "image_desc"));
                h.addProperty("add_time", now());
                db.getAsJsonArray("history").add(h);
                return res("state", 1, submit ? "提交成功" : "保存成功", null);
            }
            case "/interface/addleavemsg": {
                JsonObject x = new JsonObject();
                x.addProperty("id", nextId("messages"));
                for (String k : new String[]{"member_id", "company_id", "group_id", "source_type", "source_id", "content"})
                    x.addProperty(k, s(p, k));
                x.addProperty("add_time", now());
                db.getAsJsonArray("messages").add(x);
                return res("state", 1, "留言成功", null);
            }
            case "/interface/noticelist": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : all("notices"))
                    if (s(n, "member_id").equals("0") || s(n, "member_id").equals(mid)) {
                        JsonObject o = n.deepCopy();
                        o.addProperty("is_read", read(mid, s(n, "id")) ? "1" : "0");
                        l.add(o);
                    }
                return res("icon", 1, "获取成功", page(l, p));
            }
            case "/interface/noticesave": {
                if (m == null) return res("icon", 0, "请先登录", null);
                if (find("notices", "id", s(p, "notice_id")) == null) return res("icon", 0, "消息不存在", null);
                if (!read(mid, s(p, "notice_id"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("member_id", mid);
                    r.addProperty("notice_id", s(p, "notice_id"));
                    db.getAsJsonArray("reads").add(r);
                }
                return res("icon", 1, "已读", null);
            }
            case "/interface/unittest":
                return res("icon", 1, "获取成功", list(where("unittests", p, "member_id")));
            case "/interface/classtest":
                return res("icon", 1, "获取成功", list(where("classtests", p, "member_id")));
            case "/interface/auditoriumstudy": {
                JsonObject d = new JsonObject();
                for (int i = 1; i <= 3; i++) d.add("state" + i, new JsonArray());
                for (JsonObject c : where("courses", p, "member_id"))
                    if (d.has("state" + s(c, "state"))) d.getAsJsonArray("state" + s(c, "state")).add(c);
                return res("icon", 1, "获取成功", d);
            }
            case "/interface/getfirstaid": {
                if (m == null) return res("icon", 0, "请先登录", null);
                JsonObject c = find("firstaid", "member_id", mid);
                return res("icon", 1, "获取成功", c == null ? blankCard(m) : named(c));
            }
            case "/interface/firstaidsave": {
                if (m == null) return res("icon", 0, "请先登录", null);
                JsonObject c = find("firstaid", "member_id", mid);
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("id", nextId("firstaid"));
                    c.addProperty("member_id", mid);
                    db.getAsJsonArray("firstaid").add(c);
                }
                for (String k : new String[]{"realname", "sex", "age", "birthday", "mobile", "idcard", "address", "height",
                        "weight", "blood_type", "allergic_drugs", "past_medical_history", "surgical_history", "common_drugs", "other"})
                    c.addProperty(k, s(p, k));
                JsonArray contacts = new JsonArray();
                if (p.has("firstaid_contacts") && p.get("firstaid_contacts").isJsonArray())
                    for (JsonElement e : p.getAsJsonArray("firstaid_contacts")) {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"urgent_name", "urgent_mobile", "relationship"})
                            o.addProperty(k, s(e.getAsJsonObject(), k));
                        contacts.add(o);
                    }
                c.add("firstaid_contacts", contacts);
                return res("icon", 1, "保存成功", named(c));
            }
            default:
                return null;
        }
    }

    // multipart/form-data: stores the first file part and answers its path, served back on GET
    private JsonObject upload(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return res("state", 0, "请上传文件", null);
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!f.find()) continue;
            String path = "/uploads/" + (++uploads) + "_" + f.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1));
            return res("state", 1, "上传成功", new JsonPrimitive(path));
        }
        return res("state", 0, "请上传文件", null);
    }

    private JsonObject blankCard(JsonObject m) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"id", "age", "birthday", "address", "height", "weight", "allergic_drugs",
                "past_medical_history", "surgical_history", "common_drugs", "other", "sex_name", "blood_type_name"})
            c.addProperty(k, "");
        c.addProperty("member_id", s(m, "id"));
        c.addProperty("realname", s(m, "realname"));
        c.addProperty("mobile", s(m, "mobile"));
        c.addProperty("idcard", s(m, "id_card"));
        c.addProperty("sex", "0");
        c.addProperty("blood_type", "0");
        c.add("firstaid_contacts", new JsonArray());
        return c;
    }

    private JsonObject named(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.addProperty("sex_name", name("sex", s(o, "sex")));
        o.addProperty("blood_type_name", name("blood_type", s(o, "blood_type")));
        for (JsonElement e : o.getAsJsonArray("firstaid_contacts"))
            e.getAsJsonObject().addProperty("relationship_name", name("relationship", s(e.getAsJsonObject(), "relationship")));
        return o;
    }

    private String name(String table, String key) {
        JsonObject t = db.getAsJsonObject("names").getAsJsonObject(table);
        return t.has(key) ? t.get(key).getAsString() : "";
    }

    private boolean read(String mid, String noticeId) {
        for (JsonObject r : all("reads"))
            if (s(r, "member_id").equals(mid) && s(r, "notice_id").equals(noticeId)) return true;
        return false;
    }

    private static JsonObject member(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("password");
        return o;
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject o : all(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    // rows whose fields equal the request's, for each of the keys the request sends
    private List<JsonObject> where(String table, JsonObject p, String... keys) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject o : all(table)) {
            for (String k : keys) if (p.has(k) && !s(o, k).equals(s(p, k))) continue next;
            l.add(o);
        }
        return l;
    }

    private static JsonArray page(List<JsonObject> l, JsonObject p) {
        int page = Math.max(1, num(p, "page", 1)), limit = Math.max(1, num(p, "limit", 20));
        return list(l.subList(Math.min(l.size(), (page - 1) * limit), Math.min(l.size(), page * limit)));
    }

    private static JsonArray list(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o.deepCopy());
        return a;
    }

    private String nextId(String table) {
        int max = 0;
        for (JsonObject o : all(table)) max = Math.max(max, num(o, "id", 0));
        return String.valueOf(max + 1);
    }

    private static JsonObject res(String flag, int value, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty(flag, value);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String encode(String json) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constant.AES_SM.getBytes(UTF_8), "DESede"),
                new IvParameterSpec(Constant.AES_ivs));
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(UTF_8)));
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
