/*
 * Part of the stand-in for the app's server: the in-memory data behind every answer, seeded from seed.json and the
 * area files beside it (class path, else the folder stubs/backend-data). Tables are lists of JSON records named as in the seed; "/files/..." strings in
 * the seed become URLs on the stand-in. Tests may read and change anything here (lock the Store while doing so).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** seed.json, then one file per area; rows of a table named in several files are joined. */
    private static final String[] SEEDS = {"seed.json", "seed-account.json", "seed-home.json", "seed-learn.json", "seed-content.json", "seed-circle.json", "seed-company.json", "seed-extra.json"};
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final JsonObject version;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String origin;
    private int fileSeq;

    Store(String origin) throws IOException {
        this.origin = origin;
        JsonObject seed = null;
        for (String name : SEEDS) {
            InputStream in = Store.class.getResourceAsStream("/" + name);
            if (in == null) {
                java.io.File f = new java.io.File(System.getProperty("stub.seed", "stubs/backend-data"), name);
                if (!f.exists()) continue;
                in = new FileInputStream(f);
            }
            String text = new String(StubBackend.readAll(in), StandardCharsets.UTF_8).replace("\"/files/", "\"" + origin + "/files/");
            JsonObject part = JsonParser.parseString(text).getAsJsonObject();
            if (seed == null) seed = part;
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                for (JsonElement x : e.getValue().getAsJsonArray()) table(e.getKey()).add(x.getAsJsonObject());
            }
        }
        version = seed.getAsJsonObject("version");
        // WeChat's own identities, apart from the app's users: the seeded users' wx records are where they start
        for (JsonObject u : table("users")) if (u.has("wx")) table("wx").add(u.getAsJsonObject("wx").deepCopy());
    }

    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    public synchronized JsonObject find(String table, int id) {
        for (JsonObject o : table(table)) if (num(o, "id") == id) return o;
        return null;
    }

    public int nextId(String table) {
        int max = 0;
        for (JsonObject o : table(table)) max = Math.max(max, num(o, "id"));
        return max + 1;
    }

    public JsonObject version() { return version; }

    /** Test-only: the billing stand-in keeps orders unpaid; a test marks one paid here (its user joins what it paid for). */
    public void markPaid(String orderNo) {
        for (JsonObject o : table("orders")) if (orderNo.equals(str(o, "orderNo"))) ThirdpartyApi.paid(this, o);
    }

    public JsonObject user(int id) { return find("users", id); }

    public JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : table("users")) if (mobile.equals(str(u, "mobile"))) return u;
        return null;
    }

    public JsonObject userByOpenid(String openid) {
        for (JsonObject u : table("users")) if (u.has("wx") && openid.equals(str(u.getAsJsonObject("wx"), "openid"))) return u;
        return null;
    }

    /** Issues an app token for a user, as a successful login does. */
    public String login(int userId) {
        String t = hex(16);
        tokens.put(t, userId);
        return t;
    }

    public void logout(String token) { tokens.remove(token); }

    /** The last verification code sent to a phone by user/getCode (null if none is pending). */
    public String smsCode(String phone) { return smsCodes.get(phone); }

    String newSmsCode(String phone) {
        String c = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, c);
        return c;
    }

    String takeSmsCode(String phone) { return smsCodes.remove(phone); }

    String newWxToken(String openid) {
        String t = "wx-" + hex(12);
        wxTokens.put(t, openid);
        return t;
    }

    String wxOpenid(String accessToken) { return accessToken == null ? null : wxTokens.get(accessToken); }

    /** WeChat's identity for a login code: a known one, else a new one made from a code of the form code-<openid>. */
    JsonObject wxByCode(String code) {
        for (JsonObject w : table("wx")) if (code.equals(str(w, "code"))) return w;
        if (!code.startsWith("code-") || code.length() == 5) return null;
        String openid = code.substring(5);
        JsonObject w = new JsonObject();
        w.addProperty("openid", openid);
        w.addProperty("unionid", "union-" + openid);
        w.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
        w.addProperty("code", code);
        table("wx").add(w);
        return w;
    }

    JsonObject wxByOpenid(String openid) {
        for (JsonObject w : table("wx")) if (openid.equals(str(w, "openid"))) return w;
        return null;
    }

    /** Stores an uploaded file and answers its URL on the stand-in. */
    public String putFile(String fileName, byte[] bytes) {
        String name = (++fileSeq) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return origin + "/files/" + name;
    }

    public byte[] file(String name) throws IOException {
        byte[] b = files.get(name);
        if (b != null || name.contains("..") || name.contains("/")) return b;
        InputStream in = Store.class.getResourceAsStream("/media/" + name);
        if (in == null) {
            java.io.File f = new java.io.File("stubs/backend-data/media", name);
            if (!f.isFile()) return null;
            in = new FileInputStream(f);
        }
        return StubBackend.readAll(in);
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    public static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) e.getAsDouble();
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A new record with the given keys of o, each present (null where o lacks it). */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : JsonNull.INSTANCE);
        return r;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
