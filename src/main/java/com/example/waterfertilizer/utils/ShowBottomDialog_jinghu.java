/*
 * Shows a bottom-sheet menu of actions for one list item (pin, mark as essence, delete, report)
 * and sends the chosen action to the server. BottomDialog stores the item id, menu type and list
 * position in fields that the request methods read later, so it must run first. Each request
 * method builds a signed JSON POST (timestamp, trace id, RSA-encrypted trace id, MD5 signature)
 * and enqueues it on OkHttp. A matching handler then posts to the main thread, reads "code" and
 * "msg", and shows a toast. On success it waits `time` ms, closes the loading dialog and posts a
 * MessageClient event carrying the item's position.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.Delete;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowBottomDialog_jinghu {
    /**
     * Root view inflated from R.layout.dialog. It is rebuilt on every BottomDialog call.
     */
    private View view;
    public Context context;
    /**
     * Menu mode. 0 hides pin, add and delete so only report is left; any other value shows all
     * four rows.
     */
    int type;
    /**
     * Id of the item acted on. It is sent as reportTypeId by report, as pageId by pin and essence,
     * and as id by delete. It is also written verbatim into each signed parameter string.
     */
    String reportTypeId;
    /**
     * Created anew in each BottomDialog call. The pin, add and delete clicks show it. Failure
     * callbacks, the error branches, token_no and the delayed success tasks close it.
     */
    LoadingDialog loadingDialog;
    String PATH;
    /**
     * Delay in milliseconds between a successful response and closing the loading dialog plus
     * posting the event; 2000 gives a two-second wait.
     */
    int time=2000;
    /**
     * List position copied into the "mposition" key of each success event, so the receiver can
     * tell which row changed.
     */
    int mposition;

    /**
     * Entry point. It saves the arguments into the fields above before wiring any listener. The
     * request methods read those fields when a row is tapped, so calling them without this setup
     * would send a null id.
     */
    public void BottomDialog(Context context, int type, String reportId, int position) {
        this.context = context;
        this.type = type;
        this.reportTypeId = reportId;
        this.mposition = position;

        // Declared final so the anonymous click listeners below can dismiss it after starting a
        // request.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);//初始化dialog
        view = View.inflate(context, R.layout.dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();//设置弹出位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);//拉伸满屏
        dialog.show();
        // The rows are looked up after setContentView, so they come from the inflated dialog
        // layout.
        LinearLayout top = (LinearLayout) dialog.findViewById(R.id.topping);
        LinearLayout add = (LinearLayout) dialog.findViewById(R.id.add);
        LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.delete);
        LinearLayout report = (LinearLayout) dialog.findViewById(R.id.report);
        loadingDialog = new LoadingDialog(context);

        // Example: type 0 with reportId "42" shows only the report row. Tapping it sends
        // reportTypeId "42".
        if (type == 0) {
            top.setVisibility(View.GONE);
            add.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything is shown or sent. With no network the menu stays open, a
                // toast appears and no request is made.
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    return;
                }
                // Shown before the request starts. set_top only enqueues the call and returns at
                // once, so the menu is dismissed while the request is still in flight.
                loadingDialog.show();
                set_top();
                dialog.dismiss();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    return;
                }
                // Same order as pin: loading dialog, enqueue, then dismiss. The reply is handled
                // by parseResponseStrhaders.
                loadingDialog.show();
                add_Essence();
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    return;
                }
                // Here the menu is dismissed before delete() runs. This order is harmless, because
                // delete() only enqueues an async call.
                loadingDialog.show();
                dialog.dismiss();
                delete();
            }
        });

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    return;
                }

                // Report opens no loading dialog, and its response handler never touches
                // loadingDialog.
                report();
                dialog.dismiss();

            }
        });
    }

    private void report() {
        // Whole seconds since the epoch. The same value goes into the trace id, sign and the
        // TIMESTAMP header.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        // Read from SharedPreferences on every call and written back into the static
        // OkhttpUrl.token. A missing token yields "", which is then sent as the access-token
        // header and used in sign.
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");

        // Example: at timestamp 1000 this gives "android-1000-0-" followed by the 32 lowercase hex
        // digits of the endpoint path's MD5.
        String traceId = "android-" + timestamp + "-0-" + md5Decode("/api/article/team/reportPage");
        // Base64.DEFAULT breaks lines and ends with a newline, and header values cannot hold
        // newlines, so every "\n" is stripped. If enccriptData3 fails, traceIdReinforce is ""
        // and the request still goes out with an empty REINFORCE header.
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        // Seven fields joined by "&" in a fixed order: token, timestamp, traceId,
        // traceIdReinforce, "android", app version, "alpha".
        String sign = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        // The body is this bean serialised by Gson. The parmstr below must list the same two
        // key=value pairs, in this order, for the signature to cover them.
        LoginBen requestjson = new LoginBen();
        requestjson.setReportTypeCate("2");
        requestjson.setReportTypeId(reportTypeId);

        Gson gson = new Gson();
        String str = gson.toJson(requestjson);


        Log.e("sssss", str);


        // Example: with reportTypeId "42" this is "reportTypeCate=2&reportTypeId=42&".
        String parmstr = "reportTypeCate=2" + "&" + "reportTypeId=" + reportTypeId + "&";
        Log.e("parmstr", parmstr);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        // The signature is the MD5 of sign, then "&", the endpoint path, "&", parmstr, "&" and the
        // key. Since parmstr already ends in "&", the string holds "&&" before the key. TIMESTAMP,
        // TRACEID and TRACEID-REINFORCE carry the same timestamp, traceId and traceIdReinforce values
        // used inside sign, so all of them must come from this one call.
        final Request request = new Request.Builder()
                .url(OkhttpUrl.REPORT)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/reportPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        Log.e("ffff", requestBody.toString());
        // 创建一个Call
        Call call = okHttpClient.newCall(request);
        // 执行Call，得到response
        call.enqueue(new Callback() {

            // A failed report request is logged and shown as a toast; no loading dialog was opened
            // for it.
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread, so the toast is posted to the main looper
                // instead of shown here.
                String news = e.toString();
                Log.e("AllCirc2", news);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Also on a worker thread. The body is read here, and a non-2xx status still comes
                // this way. The result is parsed on the main thread by parseResponseStrhader.
                String msgs = response.body().string();
                parseResponseStrhader(msgs);
            }
        });
    }

    /**
     * Handles the essence (add) response. Parsing and the toast run on the main thread through the
     * posted Runnable.
     */
    private void parseResponseStrhaders(final String result) {

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject;
                // The defaults -1 and a generic failure text mean an unparsable body or a missing
                // key lands in the failure branch with that text.
                int code = -1;
                String msg = "请求失败";
                try {
                    jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    Log.e("top_view", jsonObject + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 40004 opens the login screen. There is no return after it, so the code != 0
                // branch also runs: the loading dialog is closed again and the server message is
                // toasted after the expiry toast.
                if (code == 40004) {
                    token_no();
                }
                if (code != 0) {
                    no_view();
                    ToastUtils.showToast(context, msg, 2).show();
                    return;
                }

                // On success nothing closes at once. A fresh Timer fires once after `time` ms, and
                // the task cancels the timer so its thread ends.
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        JSONObject jsonObject1;
                        try {
                            jsonObject1 = new JSONObject();
                            jsonObject1.put("code", 0);
                            // Type 11 is shared by the pin and essence events; delete sends 10.
                            // All three use fragment_type 2.
                            jsonObject1.put("type", 11);
                            jsonObject1.put("fragment_type", 2);
                            jsonObject1.put("msg", "加精成功");
                            jsonObject1.put("mposition", mposition);
                            EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        timer.cancel();
                    }
                };
                timer.schedule(task, time);


            }
        });
    }


    /**
     * Handles the pin response. It follows the same flow as parseResponseStrhaders and differs
     * only in the success message placed in the event.
     */
    private void parseResponse_top(final String result) {

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject;
                int code = -1;
                String msg = "请求失败";
                try {
                    jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    Log.e("top_view", jsonObject + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (code == 40004) {
                    token_no();
                }
                if (code != 0) {
                    no_view();
                    ToastUtils.showToast(context, msg, 2).show();
                    return;
                }

                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        JSONObject jsonObject1;
                        try {
                            jsonObject1 = new JSONObject();
                            jsonObject1.put("code", 0);
                            jsonObject1.put("type", 11);
                            jsonObject1.put("fragment_type", 2);
                            jsonObject1.put("msg", "置顶成功");
                            jsonObject1.put("mposition", mposition);
                            EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        timer.cancel();
                    }
                };
                timer.schedule(task, time);


            }
        });
    }

    /**
     * Handles the report response. If parsing fails it returns silently with no toast. It has no
     * 40004 branch and no loading dialog to close.
     */
    private void parseResponseStrhader(final String result) {


        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {


                JSONObject jsonObject;
                int code;
                String msg = "";
                try {
                    jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    Log.e("top_view", jsonObject + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Any nonzero code shows the server's msg. Only code 0 shows the fixed
                // report-success toast.
                if (code != 0) {
                    ToastUtils.showToast(context, msg, 2).show();
                    return;
                }
                ToastUtils.showToast(context, "举报成功，工作人员会尽快处理", 2).show();

            }
        });
    }


    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. It is used for trace ids
     * and for signatures.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff" rather than
            // a sign-extended "ffffffff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values so every byte takes two characters; for example, byte 10
            // becomes "0a" instead of "a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

//置顶


    private void set_top() {
        // One timestamp is used for traceId, sign and the TIMESTAMP header. Reading the clock
        // again later would make them disagree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");

        // Same trace id and signature scheme as report, for the set-top endpoint.
        String traceId = "android-" + timestamp + "-0-" + md5Decode("/api/article/team/setTopTeamPage");
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        // A failed put is only printed. The request is then sent with whatever keys were set.
        JSONObject requestjson = new JSONObject();
        try {
            requestjson.put("operateFlag", 1);
            requestjson.put("pageId", reportTypeId);
            // OkhttpUrl.id is a shared static value. It is read at call time, so it must be set
            // before the menu is used.
            requestjson.put("teamId", OkhttpUrl.id);
        } catch (Exception e) {
            e.printStackTrace();

        }
        String str = requestjson + "";

        Log.e("sssss", str);


        // Mirrors the JSON body's keys in the same order. Example: pageId "42" and teamId "7" give
        // "operateFlag=1&pageId=42&teamId=7&".
        String parmstr = "operateFlag=1" + "&" + "pageId=" + reportTypeId + "&" + "teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        final Request request = new Request.Builder()
                .url(OkhttpUrl.TOP)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/setTopTeamPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        Log.e("ffff", requestBody.toString());
        // 创建一个Call
        Call call = okHttpClient.newCall(request);
        // 执行Call，得到response
        call.enqueue(new Callback() {

            // On a network failure the loading dialog is closed and a toast is shown. Both steps
            // run on the main thread.
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the loading dialog is closed and a toast is shown.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw body goes to parseResponse_top. That method does its work on the main
                // thread.
                String msgs = response.body().string();
                parseResponse_top(msgs);
            }
        });
    }

    //加精
    private void add_Essence() {
        // Same body, parameter string and signing steps as set_top. Only the endpoint URL and the
        // hashed path differ.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");

        // The trace-id path and the signature path both use the favorite endpoint. They must stay
        // equal to each other.
        String traceId = "android-" + timestamp + "-0-" + md5Decode("/api/article/team/favoriteTeamPage");
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        JSONObject requestjson = new JSONObject();
        try {
            requestjson.put("operateFlag", 1);
            requestjson.put("pageId", reportTypeId);
            requestjson.put("teamId", OkhttpUrl.id);
        } catch (Exception e) {
            e.printStackTrace();

        }
        String str = requestjson + "";

        Log.e("sssss", str);


        // Identical in form to set_top's string. Example: "operateFlag=1&pageId=42&teamId=7&".
        String parmstr = "operateFlag=1" + "&" + "pageId=" + reportTypeId + "&" + "teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        final Request request = new Request.Builder()
                .url(OkhttpUrl.ESSENCE)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/favoriteTeamPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();


        Log.e("ffff", requestBody.toString());
        // 创建一个Call
        Call call = okHttpClient.newCall(request);
        // 执行Call，得到response
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // Same failure path as set_top: close the loading dialog, then toast.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msgs = response.body().string();
                // The essence reply is parsed by parseResponseStrhaders. Its success event carries
                // type 11.
                parseResponseStrhaders(msgs);
            }
        });
    }

    //删除
    private void delete() {
        // Same signing steps as the other requests, using the delete endpoint path.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");

        String traceId = "android-" + timestamp + "-0-" + md5Decode("/api/article/team/deleteTeamPage");
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        String sign = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";


        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();


        // The body holds only the item id, serialised by Gson from the Delete bean.
        Delete requestjson = new Delete();
        requestjson.setId(reportTypeId);


        Gson gson = new Gson();
        String str = gson.toJson(requestjson);


        Log.e("sssss", str);


        // Example: id "42" gives "id=42&". It must match the single field in the JSON body.
        String parmstr = "id=" + reportTypeId + "&";
        Log.e("parmstr", parmstr);


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        final Request request = new Request.Builder()
                .url(OkhttpUrl.DELETE)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&" + "/api/article/team/deleteTeamPage&" + parmstr + "&" + "YOUR_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();


        Log.e("ffff", requestBody.toString());
        // 创建一个Call
        Call call = okHttpClient.newCall(request);
        // 执行Call，得到response
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                // Same failure handling as the other loading-dialog requests.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        ToastUtils.showToast(context, "请检查网络连接", 1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msgs = response.body().string();
                // The delete reply goes to deleteparseResponseStrhader. That handler posts a type
                // 10 event on success.
                deleteparseResponseStrhader(msgs);
            }
        });
    }

    /**
     * Handles the delete response. It follows the same flow as the pin and essence handlers, but
     * the success event carries type 10 so the receiver can tell a removal from an update.
     */
    private void deleteparseResponseStrhader(final String result) {

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObject;
                int code = -1;
                String msg = "请求失败";
                try {
                    jsonObject = new JSONObject(result);
                    code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                    Log.e("top_view", jsonObject + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (code == 40004) {
                    token_no();
                }
                if (code != 0) {
                    no_view();
                    ToastUtils.showToast(context, msg, 2).show();
                    return;
                }

                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        loadingDialog.dismiss();
                        loadingDialog.cancel();
                        JSONObject jsonObject1;
                        try {
                            jsonObject1 = new JSONObject();
                            jsonObject1.put("code", 0);
                            // Type 10 sets delete apart from pin and essence, which both send 11.
                            jsonObject1.put("type", 10);
                            jsonObject1.put("fragment_type", 2);
                            jsonObject1.put("msg", "删除成功");
                            jsonObject1.put("mposition", mposition);
                            EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        timer.cancel();
                    }
                };
                timer.schedule(task, time);


            }
        });
    }

    /**
     * TraceId加密
     */
    public String enccriptData3(String data) {
        // Returned unchanged as "" if any step throws, so callers still get a string and the
        // request proceeds.
        String encryptBase64 = "";
        try {
            // The key string is Base64 of an X.509 SubjectPublicKeyInfo structure, which is what
            // X509EncodedKeySpec expects.
            byte[] publicKeyByte = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                    publicKeyByte);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey mPublicKey = keyFactory.generatePublic(publicKeySpec);


            // 加密数据
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            // PKCS#1 v1.5 encryption adds random padding, so the same traceId encrypts to
            // different bytes on each call. The input must also be at least 11 bytes shorter than
            // the key size.
            cp.init(Cipher.ENCRYPT_MODE, mPublicKey);
            // getBytes uses the platform default charset. Trace ids built in this class are ASCII
            // only, so the bytes are the same under UTF-8.
            byte[] encryptedData = cp.doFinal(data.getBytes());
            // Base64.DEFAULT inserts a newline every 76 characters and at the end. Every caller
            // strips these before use.
            encryptBase64 = Base64.encodeToString(encryptedData, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptBase64;
    }

    /**
     * Called for code 40004 from the main-thread handlers. It closes the loading dialog, opens
     * LoginActivity and shows the expiry toast.
     */
    private void token_no() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();

    }

    /**
     * Closes the loading dialog on error responses, before the error toast is shown.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();

    }
}
