/*
 * Bottom-sheet pickers whose rows post a message through EventBus. show lays out one row per entry
 * of the parallel texts and messages arrays, and message encodes a picked item as JSON. load
 * fetches the items with a signed POST on an OkHttp worker thread, then moves to the main looper
 * to dismiss its spinner, check the code and hand the parsed rows to show.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom sheet of choices shared by the pickers of this package. A tap posts that row's message
 * through EventBus as a MessageClient (the callers' MessageServer reads it) and closes the sheet.
 */
class PickSheet {

    /**
     * Row i shows texts[i] and posts messages[i], so messages must be at least as long as texts;
     * an empty texts array gives a sheet with only the cancel button.
     */
    static void show(Context context, String[] texts, String[] messages) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.dialog_pick_sheet, null);
        LinearLayout rows = view.findViewById(R.id.pick_rows);
        for (int i = 0; i < texts.length; i++) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pick_row, rows, false);
            row.setText(texts[i]);
            // Each row gets its own final copy, so each listener captures its own message and not
            // the loop variable.
            final String message = messages[i];
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is posted before the sheet closes; cancel closes it without
                    // posting anything.
                    EventBus.getDefault().post(new MessageClient(message));
                    dialog.dismiss();
                }
            });
            rows.addView(row);
        }
        view.findViewById(R.id.pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** {"type":type,"id":id,"text":text}, the shape the form screens' MessageServer reads. */
    static String message(int type, Object id, String text) {
        // A put that throws is only logged, and the JSON keeps whatever was added; object + ""
        // gives its compact text, e.g. {"type":5,"id":3,"text":"A"}.
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("id", id);
            object.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object + "";
    }

    /**
     * Signed POST of body to url (API path /api/path, signed parameters params) with the headers the
     * other pickers send, then a sheet of the list in "data" (or in data.listKey when listKey is
     * given): each row shows its textKey and posts message(type, id, text).
     */
    static void load(final Context context, String url, String path, JSONObject body, String params,
                     final String listKey, final String textKey, final int type) {
        // Each call makes its own dialog rather than using the shared LoadingDialog instance, so
        // each request dismisses only its own spinner.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Unix seconds, used in traceId, the signed string and the YYAPP-TIMESTAMP header.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        // At timestamp 1000 and path user/companyTypeList, traceId is android-1000-0- followed by
        // the MD5 of /api/user/companyTypeList.
        String traceId = "android-" + timestamp + "-0-" + Http_tools.md5Decode("/api/" + path);
        // Line breaks are removed because OkHttp rejects header values that contain them.
        String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // The fields are joined with & in a fixed order, and params is appended as given, e.g.
        // "pid=0&" from the province picker, so callers supply its trailing &.
        String sign = token + "&" + timestamp + "&" + traceId + "&" + reinforce + "&android&" + version + "&alpha"
                + "&/api/" + path + "&" + params + "&YOUR_SIGN_SECRET";
        // Each call builds a new client; a connect or write over 10 s, or a read over 20 s, ends
        // in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body + ""))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        // Both callbacks run on an OkHttp worker thread, so they post to the main looper before
        // touching the dialog, toasts or activities.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("PickSheet", e.toString());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(context, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and only the finished string is handed to
                // the main thread.
                final String responseStr = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            Log.e("PickSheet", responseStr);
                            JSONObject jsonObject = new JSONObject(responseStr);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // 40004 opens LoginActivity with a login-expired toast, any other
                            // non-zero code shows the server's msg, and only 0 goes on to build
                            // the sheet.
                            if (code == 40004) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                                ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
                                return;
                            } else if (code != 0) {
                                ToastUtils.showToast(context, msg, 1).show();
                                return;
                            }
                            String data = jsonObject.getString("data");
                            // With listKey null, data must itself be an array, as for
                            // user/companyTypeList; otherwise data is an object that holds the
                            // array under listKey, as with data.education.
                            JSONArray list = listKey == null ? new JSONArray(data)
                                    : new JSONObject(data).getJSONArray(listKey);
                            String[] texts = new String[list.length()];
                            String[] messages = new String[list.length()];
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                texts[i] = item.getString(textKey);
                                // item.get keeps the id's JSON type, so a numeric id stays a
                                // number in the posted message.
                                messages[i] = message(type, item.get("id"), texts[i]);
                            }
                            show(context, texts, messages);
                        } catch (Exception e) {
                            // A missing key or a value of the wrong type anywhere in the response
                            // ends here, and the failure toast shows instead of a sheet.
                            e.printStackTrace();
                            ToastUtils.showToast(context, "请求失败", 1).show();
                        }
                    }
                });
            }
        });
    }
}
