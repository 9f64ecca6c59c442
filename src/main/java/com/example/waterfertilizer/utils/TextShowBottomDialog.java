/*
 * Shows a bottom sheet for one content item that offers report and, when type is 1, delete, and
 * sends the chosen action to the server as a signed POST. BottomDialog stores the ids and list
 * position in fields and builds both the sheet and the loading dialog, so it must run before any
 * other method, since report, deletes and no_view read those fields. Delete goes through the
 * showDialog confirmation before deletes runs, while report runs at once. Each request's callback
 * hands the body to a parser on the main thread, which hides the loading dialog, sends expired
 * logins to LoginActivity, toasts errors and posts a MessageClient event on success.
 */
package com.example.waterfertilizer.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.io.IOException;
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

public class TextShowBottomDialog {

    /**
     * Used to inflate views, show toasts and start LoginActivity; it is set by BottomDialog.
     */
    public Context context;
    private View view;
    /**
     * moduleId and SourceId go into both request bodies and the signed parameter string; id is
     * sent only by deletes; mposition is only echoed back in success events.
     */
    int moduleId;
    int SourceId;
    int mposition;
    int id;
    /**
     * A value of 1 reveals the delete option; any other value leaves the layout's own visibility
     * for it.
     */
    int type;
    /**
     * Created in BottomDialog and shown before each request; no_view hides it once a response or
     * failure arrives.
     */
    LoadingDialog loadingDialog;

    /**
     * Saves its arguments for the later requests, then builds and shows the bottom sheet; it
     * creates and shows dialogs, so it belongs on the main thread.
     */
    public void BottomDialog(Context context, int moduleId, int SourceId, int id,int mposition,int type) {
        this.context = context;
        this.moduleId = moduleId;
        this.SourceId = SourceId;
        this.mposition = mposition;
        this.id = id;
        this.type = type;
        final Dialog dialog = new Dialog(this.context, R.style.DialogTheme);

        //填充对话框的布局
        view = View.inflate(context, R.layout.tezt_dialog, null);

        loadingDialog = new LoadingDialog(this.context);
        //将布局设置给dialog
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        window.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置窗体宽度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The options are looked up after show(); dialog.findViewById searches the content view
        // set above.
        dialog.show();
        //显示Dialog
        LinearLayout delete = dialog.findViewById(R.id.delete);
        LinearLayout report = dialog.findViewById(R.id.report);
        if (type == 1){
            delete.setVisibility(View.VISIBLE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked first; when offline, the sheet stays open and only a
                // toast appears.
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "检查网络连接", 1).show();
                } else {
                    // The sheet closes before the confirmation dialog opens, so only one of them
                    // is on screen.
                    dialog.dismiss();
                    showDialog();
                }
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UIUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, "检查网络连接", 1).show();
                } else {
                    // The loading dialog is shown before report() enqueues the call; no_view in
                    // the callback hides it again on success or failure.
                    loadingDialog.show();
                    report();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 举报
     */
    private void report() {
        //时间戳
        String time = (int) (System.currentTimeMillis() / 1000) + "";
        // time is whole seconds as text, e.g. 1700000000123 ms becomes "1700000000"; the token is
        // reread from SPUtils on every call and also written back to the shared OkhttpUrl.token.
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;

        // Holds OkhttpUrl.yyAppVersion. It is sent as YYAPP-VERSION and signed.
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        //traceId
        String pathname = Http_tools.md5Decode("/api/home/content/addReport");
        String traceId = "android-" + time + "-0" + "-" + pathname;
        String traceIdReinforce = Http_tools.enccriptData3(traceId);
        // Line breaks are stripped because the value is sent as a header, and OkHttp rejects
        // header values that contain newlines; the stripped form is also what goes into sign.
        String replaceStr = traceIdReinforce.replaceAll("\\n", "");

        // sign joins the token, time, traceId, stripped reinforce value, platform, version and
        // version type with '&'; these are the same values sent in the headers below, so the two
        // must change together.
        String sign = token +
                "&" +
                time +
                "&" +
                traceId +
                "&" +
                replaceStr +
                "&" +
                "android" +
                "&" +
                yyAppVersion +
                "&" +
                "alpha";

        // A new client is built on each call, with 10 s connect and write timeouts and a 20 s read
        // timeout.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS) //设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间

                .build();

        // The body carries moduleId and sourceId as JSON numbers; parmstr below lists the same
        // keys and values in the same order for the signature.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("moduleId", moduleId);
            jsonObject1.put("sourceId", SourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //参与签名的参数串
        String parmstr = "moduleId=" + moduleId + "&" +
                "sourceId=" + SourceId + "&";
        Log.e("parmstr", parmstr);


        // FormBody.create is the inherited RequestBody.create, so the body is the JSON text with a
        // JSON media type, not form-encoded fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject1 + "");
        // The signature input is sign, then "&/api/home/content/addReport&", then parmstr, then
        // "&" and the fixed sign string; because parmstr ends with '&', moduleId 3 and sourceId 7
        // give the tail "&moduleId=3&sourceId=7&&".
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORTS)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&/api/home/content/addReport&" + parmstr + "" + "&" +
                        "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", replaceStr)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")

                .post(body)
                .build();
        Log.e("ffff", body.toString() + "");
        //开启异步线程访问网络
        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp worker thread when the call fails without a response, e.g. on a
            // timeout; the loading dialog and the toast are touched only after posting to the main
            // looper.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                //注意这里更新ui需要在主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Every HTTP status arrives here; the body is read on the worker thread and parsed on
            // the main thread by parseResponseStrhader.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                parseResponseStrhader(str);
            }
        });
    }

    /**
     * 解析数据
     *
     * @param str
     */
    private void parseResponseStrhader(final String str) {
        //注意这里更新ui需要在主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // no_view runs first, so the loading dialog closes whatever the outcome.
                no_view();
                try {
                    // Invalid JSON or a missing code or msg field throws into the catch, which
                    // shows the generic failure toast; msg is required even on success.
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");//警示码
                    String msg = jsonObject.getString("msg");
                    // Code 40004 is treated as an expired login: LoginActivity is started and no
                    // event is posted.
                    if (code == 40004) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
                    } else if (code != 0) {
                        ToastUtils.showToast(context, msg, 1).show();
                    } else {
                        Log.e("dig", jsonObject + "");
                        // On code 0 a MessageClient event carries JSON with type 1 for a report, a
                        // fixed success text and the mposition given to BottomDialog, e.g.
                        // {"code":0,"type":1,"msg":"举报成功","mposition":4}.
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("code", code);
                        jsonObject1.put("type", 1);
                        jsonObject1.put("msg", "举报成功");
                        jsonObject1.put("mposition", mposition);
                        EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除
     */
    private void deletes() {
        //时间戳
        String time = (int) (System.currentTimeMillis() / 1000) + "";
        // Builds the request the same way report does, but for the deleteReply path and with id
        // added to the body and to parmstr.
        OkhttpUrl.token = SPUtils.get(context, "token", "").toString();
        String token = OkhttpUrl.token;

        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        //traceId
        String pathname = Http_tools.md5Decode("/api/home/content/deleteReply");
        String traceId = "android-" + time + "-0" + "-" + pathname;
        String traceIdReinforce = Http_tools.enccriptData3(traceId);
        String replaceStr = traceIdReinforce.replaceAll("\\n", "");

        String sign = token +
                "&" +
                time +
                "&" +
                traceId +
                "&" +
                replaceStr +
                "&" +
                "android" +
                "&" +
                yyAppVersion +
                "&" +
                "alpha";

        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS) //设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间

                .build();

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("id", id);
            jsonObject1.put("moduleId", moduleId);
            jsonObject1.put("sourceId", SourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //参与签名的参数串
        String parmstr = "id=" + id + "&" + "moduleId=" + moduleId + "&" +
                "sourceId=" + SourceId + "&";
        // parmstr lists id, moduleId and sourceId in that order, each followed by '&'; id 12,
        // moduleId 3 and sourceId 7 give "id=12&moduleId=3&sourceId=7&".
        Log.e("parmstr", parmstr);


        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject1 + "");
        // The path inside the signature input must match the one hashed into traceId, which here
        // is deleteReply.
        Request request = new Request.Builder()
                .url(OkhttpUrl.DELETES)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&/api/home/content/deleteReply&" + parmstr + "" + "&" +
                        "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", replaceStr)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")

                .post(body)
                .build();
        Log.e("ffff", body.toString() + "");
        //开启异步线程访问网络
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                //注意这里更新ui需要在主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                parseResponseStrhader_deletes(str);
            }
        });
    }

    /**
     * 解析数据
     *
     * @param str
     */
    private void parseResponseStrhader_deletes(final String str) {
        //注意这里更新ui需要在主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.getInt("code");//警示码
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
                    } else if (code != 0) {
                        ToastUtils.showToast(context, msg, 1).show();
                    } else {
                        Log.e("dig", jsonObject + "");
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("code", code);
                        // type 2 sets this event apart from the report event's 1; msg here is the
                        // server's own text rather than a fixed one.
                        jsonObject1.put("type", 2);
                        jsonObject1.put("msg", msg);
                        jsonObject1.put("mposition", mposition);
                        EventBus.getDefault().post(new MessageClient(jsonObject1 + ""));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //删除确认框
    private void showDialog() {
        // Confirmation for delete: btn_cancel_high_opion only closes it, while
        // btn_cancel_high_close closes it and runs deletes.
        final View view = LayoutInflater.from(context).inflate(R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        Button btn_cancel_high_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = (Button) view.findViewById(R.id.btn_cancel_high_close);

        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The network is checked again, since it can drop while the confirmation is open.
                if (UIUtils.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    deletes();//执行删除
                } else {
                    ToastUtils.showToast(context, "请检查网络连接", 1).show();
                }

            }

        });
        dialog.show();

        // Not cancelable, so back presses and outside taps don't close it and only the two buttons
        // do; its width is then set to seven eighths of the screen, dividing first, so 1080 px
        // gives 1080/8=135, times 7 = 945.
        dialog.setCancelable(false);

        /**
         * 这个地方是对话框宽度设置
         */
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 去掉等待对话框
     */
    private void no_view() {
        // Called on the main thread from every response and failure path; dismiss and cancel both
        // close the loading dialog created in BottomDialog.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
