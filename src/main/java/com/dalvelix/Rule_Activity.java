/*
 * Shows a rule text from the server in a TextView while a loading dialog is up. onCreate shows the
 * dialog and calls get_rult, which signs and posts an empty JSON body to user/integralRule with
 * OkHttp. The reply comes back on a background thread and is handed to parseResponseStrhader_code,
 * which switches to the UI thread. Code 0 renders data.content as rich text, 40004 opens
 * LoginActivity with a toast, and other codes toast the server's msg. The network-failure path and
 * the response path both close the dialog through no_view.
 */
package com.dalvelix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Rule_Activity extends AppCompatActivity implements View.OnClickListener {
    LoadingDialog loadingDialog;
    TextView webview;
    /**
     * Built when the activity object is created, from whatever OkhttpUrl.url holds then.
     */
    public String GET_RULT = OkhttpUrl.url + "user/integralRule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        webview = findViewById(R.id.webview);
        loadingDialog = new LoadingDialog(this);
        // Shown before the request starts; only no_view closes it, called on failure or once a
        // response body has been read.
        loadingDialog.show();
        get_rult();
    }

    @Override
    public void onClick(View v) {

    }
    public void back(View v){
        finish();

    }

    private void get_rult() {
        // Seconds since the epoch cast to int; this one value feeds TRACEID, the sign string and
        // the TIMESTAMP header, so they always agree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        String pathMd5=Http_tools.md5Decode("/api/user/integralRule");
        // Format is platform-timestamp-0-pathHash, e.g. timestamp 1000 gives "android-1000-0-"
        // followed by the hash from the line above.
        String TRACEID="android" + "-" +timestamp+"-" +"0"+"-"+pathMd5;
        // Newlines are stripped because OkHttp rejects header values that contain them.
        String traceIdReinforce=Http_tools.enccriptData3(TRACEID).replaceAll("\\n", "");
        // Fields are joined with "&" in a fixed order: token, timestamp, TRACEID, reinforced id,
        // platform, version, version type; the headers below send these same values separately.
        String sign=token+"&"+timestamp+"&"+TRACEID+"&"+traceIdReinforce+"&"+"android"+"&" +yyAppVersion+"&"+"alpha";
        // Appends the API path, an empty field and a key; the path here must match the one hashed
        // for TRACEID and the endpoint in GET_RULT.
        String preSignStr=sign+"&"+"/api/user/integralRule"+"&"+""+"&"+"YOUR_SIGNATURE_KEY";
        // A new client per request, with 10 s connect and write timeouts and a 20 s read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        // The body is the text of an empty JSONObject, "{}", sent as JSON.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        final Request request2 = new Request.Builder()
                .url(GET_RULT)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(preSignStr))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID",TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        final Call call = okHttpClient.newCall(request2);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so any UI work
        // must be posted to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                Rule_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once; the text is passed on
                // whatever the HTTP status code.
                String data=response.body().string();
                parseResponseStrhader_code(data);
            }
        });
    }

    /**
     * Runs on the UI thread. The dialog is closed before parsing, so it goes away even when the
     * JSON is malformed; any exception is caught and printed, leaving the text empty.
     */
    private void parseResponseStrhader_code(final String string) {
        Log.e("string", string);
        Rule_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject1 = new JSONObject(string);
                    int code = jsonObject1.getInt("code");
                    String msg = jsonObject1.getString("msg");
                    // code, msg and data are all read before code is checked, so a reply missing
                    // any of them ends in the catch block with no toast or redirect.
                    String data = jsonObject1.getString("data");
                    // 40004 starts the login screen without finishing this one, so back navigation
                    // returns here.
                    if (code == 40004) {
                        //重定向至登录界面
                        startActivity(new Intent(Rule_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Rule_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        // data arrives as text and is parsed again to reach the content field.
                        JSONObject jsonObject2 = new JSONObject(data);
                        String content = jsonObject2.getString("content");
                        Log.e("content",""+content);
                        RichText.from(content).into(webview);
                    } else {
                        ToastUtils.showToast(Rule_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void no_view() {
        // Both calls close the dialog; cancel also notifies any cancel listener.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
