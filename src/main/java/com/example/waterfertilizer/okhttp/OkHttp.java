/*
 * Posts a number and password as a JSON body to a caller-given URL, and hands the result to the
 * caller's Callback.
 */
package com.example.waterfertilizer.okhttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttp {
    private static MediaType mediaType;

    /**
     * Returns at once, and the callback runs on an OkHttp worker thread. If put throws a
     * JSONException, it is only printed and the callback never runs.
     */
    public static void Login(String url,String number, String password, Callback callback){

        try {
            OkHttpClient mClient = new OkHttpClient();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("number",number.toString());
            jsonObject.put("password",password.toString());
            // Each call rewrites the shared static field with the same value.
            mediaType = MediaType.parse("application/json;charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = mClient.newCall(request);
            call.enqueue(callback);
        }  catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
