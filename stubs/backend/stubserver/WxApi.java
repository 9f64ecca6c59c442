/*
 * Stands in for WeChat's OAuth API: sns/oauth2/access_token exchanges a code for an access token of a WeChat identity
 * (the store's "wx" table: the seeded users[].wx, and a new identity for an unseen code of the form code-<openid>);
 * sns/userinfo answers that identity. appid and secret are not checked.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class WxApi {
    static void handle(StubBackend server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/wx/".length());
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        Store store = server.store();
        JsonObject out = new JsonObject();
        synchronized (store) {
            if (path.equals("sns/oauth2/access_token")) {
                JsonObject wx = q.containsKey("code") ? store.wxByCode(q.get("code")) : null;
                if (wx == null) {
                    out.addProperty("errcode", 40029);
                    out.addProperty("errmsg", "invalid code");
                } else {
                    out.addProperty("access_token", store.newWxToken(Store.str(wx, "openid")));
                    out.addProperty("expires_in", 7200);
                    // The refresh token here is just "rt-" plus the openid, and no path in this
                    // stub accepts it, whereas WeChat issues an opaque refresh token that its
                    // refresh endpoint exchanges for a new access token.
                    out.addProperty("refresh_token", "rt-" + Store.str(wx, "openid"));
                    out.addProperty("openid", Store.str(wx, "openid"));
                    out.addProperty("scope", "snsapi_userinfo");
                    out.addProperty("unionid", Store.str(wx, "unionid"));
                }
            } else if (path.equals("sns/userinfo")) {
                String openid = store.wxOpenid(q.get("access_token"));
                JsonObject wx = openid == null || !openid.equals(q.get("openid")) ? null : store.wxByOpenid(openid);
                if (wx == null) {
                    out.addProperty("errcode", 40001);
                    out.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                } else {
                    out.addProperty("openid", openid);
                    out.addProperty("nickname", Store.str(wx, "nickname"));
                    out.addProperty("sex", Store.num(wx, "sex"));
                    // Province and city are always empty and country always "CN", and any lang
                    // parameter is ignored, whereas WeChat answers with the user's own profile
                    // values in the requested language.
                    out.addProperty("province", "");
                    out.addProperty("city", "");
                    out.addProperty("country", "CN");
                    out.addProperty("headimgurl", Store.str(wx, "headimgurl"));
                    out.add("privilege", new com.google.gson.JsonArray());
                    out.addProperty("unionid", Store.str(wx, "unionid"));
                }
            } else {
                System.err.println("stub backend: unknown WeChat path " + path);
                out.addProperty("errcode", 404);
                out.addProperty("errmsg", "no such path: " + path);
            }
        }
        StubBackend.send(ex, 200, "application/json; charset=utf-8", StubBackend.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }
}
