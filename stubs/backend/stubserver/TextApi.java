/*
 * Stands in for the essay contest's second backend (the app's OkhttpUrl.text_url): its articles are the store's "essays",
 * liked in "cmsLikes" and voted in "essays".votes; GET upload/<name> serves media. Request and answer bodies are
 * AES/ECB/PKCS5Padding with the UTF-8 bytes of the app's key setting (System property app.aesKey), in Base64.
 * Authorization carries a session token of the main stand-in.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class TextApi {
    static String key() { return System.getProperty("app.aesKey", "0123456789abcdef"); }

    static String aes(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key().getBytes(StandardCharsets.UTF_8), "AES"));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    static void handle(StubBackend server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/text/".length());
        Store store = server.store();
        if (path.startsWith("upload/")) {
            byte[] b = store.file(path.substring("upload/".length()));
            StubBackend.send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
            return;
        }
        String raw = new String(StubBackend.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject out = new JsonObject();
        synchronized (store) {
            try {
                JsonObject user = store.userByToken(ex.getRequestHeaders().getFirst("Authorization"));
                JsonObject body = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(aes(Cipher.DECRYPT_MODE, raw)).getAsJsonObject();
                if (user == null) {
                    out.addProperty("stateCode", 401);
                    out.addProperty("code", 401);
                    out.addProperty("msg", "请先登录");
                } else if (body.has("userId") && !String.valueOf(Store.num(user, "id")).equals(body.get("userId").getAsString())) {
                    out.addProperty("stateCode", 403);
                    out.addProperty("code", 403);
                    out.addProperty("msg", "用户不一致");
                } else {
                    answer(store, path, ex.getRequestURI().getQuery(), body, Store.num(user, "id"), out);
                }
            } catch (Exception e) {
                out.addProperty("stateCode", 400);
                out.addProperty("code", 400);
                out.addProperty("msg", "请求无效: " + e);
            }
        }
        try {
            StubBackend.send(ex, 200, "text/plain; charset=utf-8", aes(Cipher.ENCRYPT_MODE, StubBackend.GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void answer(Store store, String path, String query, JsonObject body, int uid, JsonObject out) {
        if (path.equals("api/cmsArticle/single")) {
            JsonObject e = query == null || !query.startsWith("id=") ? null : store.find("essays", Integer.parseInt(query.substring(3)));
            if (e == null) {
                out.addProperty("stateCode", 404);
                out.addProperty("msg", "文章不存在");
                return;
            }
            e.addProperty("atrticleBrowse", Store.num(e, "atrticleBrowse") + 1);
            JsonObject u = store.user(Store.num(e, "createUser"));
            out.add("title", e.get("title"));
            out.add("content", e.get("content"));
            out.add("createTime", e.get("createTime"));
            out.add("readnumber", e.get("atrticleBrowse"));
            out.addProperty("nickname", u == null ? "" : Store.str(u, "userName"));
            out.addProperty("path", u == null ? "" : Store.str(u, "userIcon"));
        } else if (path.equals("api/cmsArticle/addLike") || path.equals("api/cmsArticle/queryIsLike")) {
            int cms = body.get("cmsId").getAsInt();
            JsonObject like = null;
            for (JsonObject l : store.table("cmsLikes")) if (Store.num(l, "cmsId") == cms && Store.num(l, "userId") == uid) like = l;
            if (path.endsWith("addLike")) {
                if (like != null) store.table("cmsLikes").remove(like);
                else {
                    JsonObject l = new JsonObject();
                    l.addProperty("cmsId", cms);
                    l.addProperty("userId", uid);
                    store.table("cmsLikes").add(l);
                }
                like = like == null ? store.table("cmsLikes").get(store.table("cmsLikes").size() - 1) : null;
            }
            out.addProperty("stateCode", like != null ? 200 : 500);
            out.addProperty("msg", like != null ? "点赞成功" : "取消点赞");
        } else if (path.equals("api/voteInfo/createVote")) {
            JsonObject e = store.find("essays", body.get("ids").getAsInt());
            if (e == null) {
                out.addProperty("code", 404);
                out.addProperty("msg", "作品不存在");
                return;
            }
            e.addProperty("votes", Store.num(e, "votes") + 1);
            out.addProperty("code", 200);
            out.addProperty("msg", "投票成功");
        } else {
            System.err.println("stub backend: unknown text path " + path);
            out.addProperty("stateCode", 404);
            out.addProperty("code", 404);
            out.addProperty("msg", "no such path: " + path);
        }
    }
}
