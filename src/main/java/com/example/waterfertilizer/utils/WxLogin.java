/*
 * Completes a WeChat login in two HTTP steps. getAccessToken trades the login code for an access
 * token and openid, then, still on the OkHttp worker thread, fetches the profile with them and
 * posts the result through EventBus as a MessageClient. Any failure on the way is only logged, and
 * then nothing is posted.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;
import android.util.Log;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Turns the code of a WeChat login into the user's token and profile (sns/oauth2/access_token,
 * then sns/userinfo) and posts {"openid","nickname","unionid","accessToken"} as a MessageClient,
 * which LoginActivity sends on to the app server.
 */
public class WxLogin {

    /** The application context, set by WxLoginUtil.initWx. */
    public static Context mContext;

    public static void getAccessToken(String code) {
        // The base comes from the app.wx_url system property, or WeChat's API host by default; it
        // must end with a slash, because the paths are appended to it directly.
        final String base = System.getProperty("app.wx_url", "https://api.weixin.qq.com/");
        final OkHttpClient client = new OkHttpClient();
        // HttpUrl's builder percent-encodes the code and the other query values.
        HttpUrl url = HttpUrl.parse(base + "sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", OkhttpUrl.APP_ID)
                .addQueryParameter("secret", WxData.APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("WxLogin", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject token = new JSONObject(response.body().string());
                    Log.e("WxLogin", "" + token);
                    String accessToken = token.getString("access_token");
                    String openid = token.getString("openid");
                    HttpUrl infoUrl = HttpUrl.parse(base + "sns/userinfo").newBuilder()
                            .addQueryParameter("access_token", accessToken)
                            .addQueryParameter("openid", openid)
                            .build();
                    // execute blocks, which is fine here because onResponse already runs off the
                    // main thread; the second request reuses the same client.
                    JSONObject info = new JSONObject(client.newCall(new Request.Builder().url(infoUrl).build())
                            .execute().body().string());
                    Log.e("WxLogin", "" + info);
                    JSONObject user = new JSONObject();
                    user.put("openid", info.getString("openid"));
                    user.put("nickname", info.getString("nickname"));
                    // unionid comes from the profile if present, otherwise from the token
                    // response, otherwise it is the empty string.
                    user.put("unionid", info.optString("unionid", token.optString("unionid")));
                    user.put("accessToken", accessToken);
                    EventBus.getDefault().post(new MessageClient(user + ""));
                } catch (Exception e) {
                    // A response without access_token, openid or nickname throws in getString and
                    // ends here, so no subscriber hears of the login.
                    e.printStackTrace();
                }
            }
        });
    }
}
