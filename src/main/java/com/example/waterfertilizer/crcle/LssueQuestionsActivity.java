/*
 * Lets the user write a post for one circle and sends it to the server. onCreate reads the post
 * type and circle id from the starting Intent and loads the saved token into OkhttpUrl.token,
 * which send reads later. send checks the text, builds the signed YYAPP-* headers and a JSON body,
 * and posts asynchronously. The reply is handled on the UI thread: code 40004 opens the login
 * screen, code 0 notifies listeners over EventBus and closes the screen, and any other code only
 * shows the server's msg. The loading dialog is dismissed in both the failure path and the
 * response path.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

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

/**
 * 发布讨论（type 1）或提问（type 0）到圈子 team_id
 */
public class LssueQuestionsActivity extends AppCompatActivity {
    /**
     * The path string in send is the signed form of this endpoint, so changing one means changing
     * the other.
     */
    String addTeamPageUrl = OkhttpUrl.url + "article/team/addTeamPage";
    EditText text_content;
    int type;
    String team_id;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_lssue_questions);
        // With no "type" extra the default 1 applies, which gives the discussion title on the next
        // line.
        type = getIntent().getIntExtra("type", 1);
        team_id = getIntent().getStringExtra("team_id");
        ((TextView) findViewById(R.id.scr_title)).setText(type == 1 ? R.string.scr_discuss : R.string.scr_question);
        text_content = findViewById(R.id.scr_content);
        loadingDialog = new LoadingDialog(this);
        // The token is reloaded from preferences on every create into a shared static; it is an
        // empty string if none was ever saved.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
    }

    public void back(View view) {
        this.finish();
    }

    //发布
    public void send(View view) {
        // Trimming makes whitespace-only input count as empty, so it is rejected below.
        String content = text_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        // Seconds since the epoch: for example 12345678 ms becomes 12345; the same value is signed
        // and also sent as YYAPP-TIMESTAMP.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String path = "/api/article/team/addTeamPage";
        // The trace id has the form android-<seconds>-0-<md5 of path>, so it changes every second.
        String traceId = "android-" + timestamp + "-0-" + Http_tools.md5Decode(path);
        // Line breaks are stripped because OkHttp refuses header values that contain them.
        String reinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // The parts are joined with "&" in a fixed order; the same token, timestamp, trace ids and
        // version also go out as separate headers, so each pair must match.
        String sign = token + "&" + timestamp + "&" + traceId + "&" + reinforce + "&android&" + yyAppVersion + "&alpha";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("teamId", Integer.parseInt(team_id));
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same three fields as the JSON body, keys in alphabetical order, each followed by
        // "&"; this string is only signed, never sent.
        String parmStr = "content=" + content + "&teamId=" + team_id + "&type=" + type + "&";
        // A new client is built for each post, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        // FormBody inherits RequestBody.create, so this is a JSON body holding jsonObject's text,
        // not form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature is the MD5 of sign, path, parmStr and the secret joined with "&".
        Request request = new Request.Builder()
                .url(addTeamPageUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&" + path + "&" + parmStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // enqueue calls back on an OkHttp worker thread, so the dialog and toasts must be reached
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("LssueQuestions", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(LssueQuestionsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole here on the worker thread, then handed to the UI-thread
                // parser.
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * The dialog is dismissed before parsing, so a reply without code or msg is only printed and
     * leaves the screen open.
     */
    private void parseResponseStrhader(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // 40004 opens the login screen without finishing this one, and returns before
                    // the msg toast.
                    if (code == 40004) {
                        startActivity(new Intent(LssueQuestionsActivity.this, LoginActivity.class));
                        ToastUtils.showToast(LssueQuestionsActivity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // msg is shown for every other code, whether it is success or failure.
                    ToastUtils.showToast(LssueQuestionsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        // the circle's 全部 tab reloads on type 6, so the new post is listed on return
                        EventBus.getDefault().post(new MessageClient("{\"type\":6,\"mposition\":0,\"msg\":\"\"}"));
                        // The screen closes only on success; on any other code the typed text
                        // stays so the user can try again.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
