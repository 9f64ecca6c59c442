/*
 * Stand-in for the app's own server (/api/) and for WeChat's OAuth API (/wx/), on 127.0.0.1 for tests and manual runs;
 * it also serves uploaded and seeded media (/files/). It does not check request signatures: the app signs each call
 * with a per-file placeholder secret. Answers are computed from an in-memory Store seeded from seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubBackend {
    public interface Handler { Object handle(Req r) throws Exception; }

    public static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    public static final class Req {
        public final String path;
        public final JsonObject body;
        public final JsonObject user;
        public final Store store;
        final StubBackend server;
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String msg = "success";
        /** The answer's code when a path answers a state in it (user/isApply); 0 otherwise. */
        int code;

        Req(StubBackend server, String path, JsonObject body, JsonObject user) {
            this.server = server; this.path = path; this.body = body; this.user = user; this.store = server.store;
        }
        public String str(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
        public int num(String k, int def) {
            String s = str(k);
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        }
        public int uid() { return user == null ? 0 : user.get("id").getAsInt(); }
        public String decrypt(String k) {
            try { return server.decrypt(str(k)); } catch (Exception e) { throw new Fail(20004, "解密失败"); }
        }
        public <T> List<T> page(List<T> all) {
            int size = Math.max(1, num("pageSize", 10)), from = (Math.max(1, num("page", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubBackend shared;

    private final HttpServer http;
    private final KeyPair keys;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    public StubBackend(int port) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(origin());
        ThirdpartyApi.register(routes);
        UserApi.register(routes);
        HomeApi.register(routes);
        CircleApi.register(routes);
        CompanyApi.register(routes);
        ExtraApi.register(routes);
        LearnApi.register(routes);
        ContentApi.register(routes);
        http.createContext("/api/", this::api);
        http.createContext("/wx/", ex -> WxApi.handle(this, ex));
        http.createContext("/text/", ex -> TextApi.handle(this, ex));
        http.createContext("/web/", ex -> ExtraApi.web(this, ex));
        http.createContext("/files/", this::file);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    public static synchronized StubBackend startShared() {
        if (shared != null) return shared;
        try {
            shared = new StubBackend(Integer.getInteger("stub.port", 0));
        } catch (Exception e) {
            throw new IllegalStateException("stub backend did not start", e);
        }
        String key = shared.publicKey();
        System.setProperty("app.url", shared.url());
        System.setProperty("app.login_rsaPublicKey", key);
        System.setProperty("app.rsaPublicKey", key);
        System.setProperty("app.wx_url", shared.origin() + "/wx/");
        System.setProperty("app.text_url", shared.origin() + "/text/");
        System.setProperty("app.web_url", shared.origin() + "/web/");
        return shared;
    }

    public static StubBackend shared() { return startShared(); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub backend at " + startShared().url());
        Thread.currentThread().join();
    }

    public String origin() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public String url() { return origin() + "/api/"; }
    public Store store() { return store; }
    public String publicKey() { return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()); }
    public void stop() { http.stop(0); }

    public String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(c.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
    }

    /** RSA/ECB/PKCS1 with the private key, Base64: what the app opens with its public key (RsaEncryptUtil). */
    public String encryptPrivate(String text) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        byte[] raw = readAll(ex.getRequestBody());
        JsonObject env = new JsonObject();
        Object data = null;
        int code = 0;
        String msg;
        Handler h = routes.get(path);
        synchronized (store) {
            JsonObject user = store.userByToken(ex.getRequestHeaders().getFirst("YYAPP-ACCESSTOKEN"));
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req r;
            if (type != null && type.startsWith("multipart/")) {
                r = new Req(this, path, new JsonObject(), user);
                Multipart.parse(raw, type, r);
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                r = new Req(this, path, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject(), user);
            }
            if (h == null) {
                code = 404;
                msg = "no such path: " + path;
                System.err.println("stub backend: unknown path " + path);
            } else if (user == null && !path.contains("tourists") && !path.equals("thirdparty/version/androidUpdate")) {
                code = 40004;
                msg = "登录过期，请重新登录";
            } else {
                try {
                    data = h.handle(r);
                    code = r.code;
                    msg = r.msg;
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500;
                    msg = String.valueOf(e);
                }
            }
        }
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] b = store.file(name);
        if (b == null) {
            System.err.println("stub backend: no file " + name);
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, 200, type, b);
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
