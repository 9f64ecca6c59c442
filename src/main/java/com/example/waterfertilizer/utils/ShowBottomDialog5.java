/*
 * Shows a bottom-sheet menu for one item and sends a signed POST to report, delete or pin/feature
 * it, then posts the outcome on EventBus. BottomDialog stores the context, menu type and item id
 * in fields that the request methods read after a row is tapped. Each request builds an MD5
 * signature from the token, the timestamp, the platform, the version, the API path and the
 * parameters, and sends it with a JSON body. Replies and failures become a JSON string inside a
 * MessageClient event with fields code, type, fragment_type 5 and msg, where type is 0 for report
 * and pin/feature and 2 for delete.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.EssenceBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.Delete;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowBottomDialog5 {

    /**
     * Used to read the stored token in every request method, so it must be set by BottomDialog
     * before any of them runs.
     */
    public Context  context;
    private View view;

    int            type;
    /**
     * reportTypeId is the item id sent by all three requests; actionUrl is only written by
     * add_Essence.
     */
    String reportTypeId,actionUrl;

    /**
     * Must be called first, since it fills the fields the request methods rely on; type 0 hides
     * the delete row so only report is offered.
     */
    public void BottomDialog(Context context, int type,String id) {

        this.context = context;
        this.type = type;
        reportTypeId = id;

        final Dialog dialog = new Dialog(this.context, R.style.DialogTheme);
        view = View.inflate(this.context, R.layout.dialog2, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        // Bottom gravity plus full width and wrap-content height make the dialog a sheet anchored
        // to the screen bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        LinearLayout delete =(LinearLayout) dialog.findViewById(R.id.delete);
        LinearLayout report =(LinearLayout) dialog.findViewById(R.id.report);

        if(this.type==0){
            delete.setVisibility(View.GONE);
        }
        // Dismissing before or after the call makes no difference to the request, because the
        // request methods only enqueue asynchronous calls and return at once.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delete();
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
                dialog.dismiss();
            }
        });

    }

//举报
    private void report() {
        // Seconds since the epoch, cast to int; the same value goes into both the signature and
        // the YYAPP-TIMESTAMP header.
        int timestamp = (int)(System.currentTimeMillis() / 1000);
        // Re-reads the token from preferences on each call and also writes it into the shared
        // static OkhttpUrl.token; an absent token becomes "".
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        final String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", ""+timestamp);
        // Signature base, for example token "t", timestamp 100 and version "1.0" give
        // "t&100&android&1.0".
        String sign= accessToken+"&"+timestamp+"&android&"+yyAppVersion;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen login = new LoginBen();
        login.setReportTypeCate("2");
        login.setReportTypeId(reportTypeId);
        Gson gson = new Gson();
        String parm = gson.toJson(login);
        Log.e("sssss", parm);
        // Mirrors the JSON body as key=value pairs in fixed order with a trailing "&"; with id 7
        // it is "reportTypeCate=2&reportTypeId=7&", so the joined signature string holds "&&"
        // before the fixed suffix.
        String parmstr = "reportTypeCate="+2+"&reportTypeId="+reportTypeId+"&";
        Log.e("parmstr", parmstr);

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),parm);
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORT)// 请求接口。如果需要传参拼接到接口后面。
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+"&/api/article/team/reportPage&"+parmstr+"&YOUR_SIGNING_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // Both callbacks run on an OkHttp background thread, so EventBus subscribers get the
        // events off the main thread unless their thread mode changes that.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",  e.toString());
                // type 0 tells subscribers the failure came from a report or pin/feature style
                // action.
                postFailure(0, "请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body; the result goes through the same parser used by
                // add_Essence.
                parseResponseStrhader(response.body().string());

            }
        });
    }

    /**
     * If "code" or "msg" is missing or the body is not JSON, the exception is caught and no event
     * is posted at all.
     */
    private void parseResponseStrhader(String reposeString) {

        try {
                JSONObject root = new JSONObject(reposeString);
                int code = root.getInt("code");
                String msg = root.getString("msg");
                Log.e("dig", ""+root);

                // Only this exact success text is replaced with a report-specific message; any
                // other server message passes through unchanged.
                if(msg.equals("操作成功！")){
                    msg="举报成功，工作人员将尽快处理!";
                }
            JSONObject jsonObject = new JSONObject();
            //put可以多次，还有其它的put方法
            jsonObject.put("code", code);
            jsonObject.put("type", 0);
            jsonObject.put("fragment_type", 5);
            jsonObject.put("msg", msg);

            // Subscribers receive the JSON as text and must parse it again to read code, type and
            // msg.
            EventBus.getDefault().post(new MessageClient(jsonObject + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * code -1 marks a network failure, separate from any code returned by the server.
     */
    private void postFailure(int type, String msg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("type", type);
            jsonObject.put("fragment_type", 5);
            jsonObject.put("msg", msg);
            EventBus.getDefault().post(new MessageClient(jsonObject + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 32位MD5加密
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (byte md5Byte : md5Bytes) {
            // Masking turns the signed byte into 0–255, so byte -1 becomes 255 and prints as "ff"
            // rather than a negative value.
            int val = md5Byte & 0xff;
            // Pads single-digit values so every byte takes two characters, for example 10 becomes
            // "0a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    //置顶/精华
    private void add_Essence(int type) {

        // Only types 1 and 2 choose a URL and signing path; any other type leaves actionUrl as it
        // was and path as "".
        if (type==1) {
            actionUrl= OkhttpUrl.TOP;
        }else if(type==2) {
            actionUrl= OkhttpUrl.ESSENCE;
        }
        int timestamp = (int)(System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        final String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", ""+timestamp);
        String sign= accessToken+"&"+timestamp+"&android&"+yyAppVersion;
        String path = "";
        if (type==1) {
            path="/api/article/team/setTopTeamPage";
        }else if(type==2) {
            path="/api/article/team/favoriteTeamPage";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        EssenceBen essenceBen = new EssenceBen();
        // Throws NumberFormatException if the stored id is not a plain integer, before any request
        // is built.
        essenceBen.setPageId(Integer.parseInt(reportTypeId));
        essenceBen.setTeamId(OkhttpUrl.id);
        Gson gson = new Gson();
        String parm = gson.toJson(essenceBen);
        Log.e("sssss", parm);

        // Field order here matches the EssenceBen JSON, for example "pageId=7&teamId=3&", and is
        // used only for the signature.
        String parmstr = "pageId="+reportTypeId+"&teamId="+OkhttpUrl.id+"&";
        Log.e("parmstr", parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),parm);
        Request request = new Request.Builder()
                .url(actionUrl)// 请求接口。如果需要传参拼接到接口后面。
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+"&"+path+"&"+parmstr+"&YOUR_SIGNING_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is only logged here, so subscribers receive no event for this
                // action.
                Log.e("AllCirc2",  e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Parsed as a type 0 event, the same as a report reply, including the
                // report-specific success text.
                parseResponseStrhader(response.body().string());

            }
        });

    }

    //删除
    private void delete() {
        int timestamp = (int)(System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        final String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", ""+timestamp);
        String sign= accessToken+"&"+timestamp+"&android&"+yyAppVersion;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Delete      del = new Delete();
        del.setId(reportTypeId);
        Gson gson = new Gson();
        String parm = gson.toJson(del);
        Log.e("sssss", parm);

        // For id 7 this is "id=7&", which is signed along with the delete path.
        String parmstr = "id="+reportTypeId+"&";
        Log.e("parmstr", parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),parm);
        Request request = new Request.Builder()
                .url(OkhttpUrl.DELETE)// 请求接口。如果需要传参拼接到接口后面。
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+"&/api/article/team/deleteTeamPage&"+parmstr+"&YOUR_SIGNING_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",  e.toString());
                // type 2 lets subscribers tell a failed delete from a failed report.
                postFailure(2, "请求失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                deleteparseResponseStrhader(response.body().string());

            }
        });

    }

    /**
     * Same as parseResponseStrhader, except the server message is kept as is and the event carries
     * type 2.
     */
    private void deleteparseResponseStrhader(String reposeString) {

        try {
            JSONObject root = new JSONObject(reposeString);
            int code = root.getInt("code");
            String msg = root.getString("msg");
            Log.e("dig", ""+root);

            JSONObject jsonObject = new JSONObject();
            //put可以多次，还有其它的put方法
            jsonObject.put("code", code);
            jsonObject.put("type", 2);
            jsonObject.put("fragment_type", 5);
            jsonObject.put("msg", msg);

            EventBus.getDefault().post(new MessageClient(jsonObject + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
