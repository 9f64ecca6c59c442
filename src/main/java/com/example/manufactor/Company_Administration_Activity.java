/*
 * Shows a company-administration menu whose rows are made visible according to the user's
 * application state, which comes from a signed POST to the user/isApply endpoint, and routes each
 * tapped row to another screen. onCreate checks the network, shows the loading dialog and calls
 * isApply. Its async callback hands the body to parseResponseStrhader_position, which on the UI
 * thread dismisses the dialog, reveals rows by the returned code and stores data.id in the shared
 * id field. Tapping the joining row sends the same request through isApplys, whose parser opens a
 * screen chosen by the code. Until a response sets it, id stays 0.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.business.Business_Add_Activity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.FirstAvtivity4;
import com.example.waterfertilizer.main.FirstAvtivity6;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;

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

import org.json.JSONObject;

/**
 * 企业管理
 */
public class Company_Administration_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both isApply and isApplys post to this full URL; the path that goes into the signature is
     * the separate literal /api/user/isApply.
     */
    String ISAPPLyY = OkhttpUrl.url + "user/isApply";
    LoadingDialog loadingDialog;
    RelativeLayout Company_joining, me_Joined_companies, Position_assessment, Learning_record, me_companies, me_student;
    /**
     * typeId comes from the launching intent (default 0) and is only forwarded to FirstAvtivity6;
     * id is filled from the isApply response's data object and forwarded to the learning-record,
     * student and assessment screens.
     */
    int typeId;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        Log.e("jkl", "onCreate");
        Intent intent = getIntent();
        typeId = intent.getIntExtra("typeId", 0);

        Company_joining = findViewById(R.id.Company_joining);
        me_Joined_companies = findViewById(R.id.me_Joined_companies);
        Learning_record = findViewById(R.id.Learning_record);
        me_companies = findViewById(R.id.me_companies);
        me_student = findViewById(R.id.me_student);
        Position_assessment = findViewById(R.id.Position_assessment);

        // All six rows share this activity as listener; onClick tells them apart by view id.
        Company_joining.setOnClickListener(this);
        me_Joined_companies.setOnClickListener(this);
        Learning_record.setOnClickListener(this);
        me_companies.setOnClickListener(this);
        me_student.setOnClickListener(this);
        Position_assessment.setOnClickListener(this);
        // Created before the network check so that onClick and the request callbacks can show or
        // dismiss it later.
        loadingDialog = new LoadingDialog(Company_Administration_Activity.this);
        // Without a connection no request is sent, so no row's visibility changes and id stays 0.
        if (!UIUtils.isNetworkAvailable(Company_Administration_Activity.this)) {
            ToastUtils.showToast(Company_Administration_Activity.this, "检查网络连接", 1).show();
            return;
        } else {
            // no_view closes this dialog from both the failure and the success callback.
            loadingDialog.show();
            isApply();
        }

    }

    public void back(View view) {
        this.finish();
    }

    private void isApply() {
        //时间戳
        long tt = System.currentTimeMillis() / 1000;
        // Seconds since the epoch, narrowed to int; this one value feeds the trace id, the
        // signature string and the YYAPP-TIMESTAMP header.
        int time = (int) tt;

        //访问令牌
        String tk = OkhttpUrl.token;
        //密钥
        String ServeceKey = "YOUR_SERVICE_KEY";
        //app版本
        String appVer = OkhttpUrl.yyAppVersion;
        //接口路径
        String urls = "/api/user/isApply";
        Log.e("time", "" + time);
        // Format is android-<seconds>-0-<md5Decode of the path>; for example, time 1000 gives
        // android-1000-0- followed by the path's digest.
        String traceId = "android-" + time + "-" + "0" + "-" + Http_tools.md5Decode(urls);//调用链的唯一ID
        // Newlines are stripped because OkHttp rejects them in header values, and the result is
        // both sent as a header and put into the signature string.
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String temp = "";
        // Signature input joins these fields with & in this fixed order: token, time, traceId,
        // traceIdReinforce, android, app version, alpha; the same values are sent as separate
        // headers, so a change to one side must be mirrored on the other.
        String temp2 =
                (tk + "&" + time + "&" +
                        traceId + "&" +
                        traceIdReinforce + "&" +
                        "android" + "&" + appVer + "&" + "alpha"
                );
        // Then appends the path, the empty temp field (giving two adjacent & characters) and the
        // service key; the key goes only into the digest and is not sent as a header.
        String temp3 =
                temp2 +
                        "&" + urls + "&" + temp + "&" + ServeceKey;
        // A new client is built for every call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10,
                        TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10,
                        TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20,
                        TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        // An empty JSONObject serialises to {}, so the POST body is just those two characters,
        // labelled as JSON.
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = FormBody.create(
                MediaType.parse(
                        "application/json; charset=utf-8"),
                "" + jsonObject);

        // YYAPP-SIGNATURE is md5Decode of temp3; the remaining headers repeat the signed fields
        // one by one.
        Request request = new Request.Builder()
                .url(ISAPPLyY)
                .header("YYAPP-ACCESSTOKEN", tk)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(
                        temp3
                )
                )
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVer)
                .header("YYAPP-VERSIONTYPE", "alpha")//app环境
                .post(requestBody)
                .build();
        // enqueue is asynchronous and both callbacks run on a background thread, so every dialog
        // or view change is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//回调的方法执行在子线程。
                Log.e("company_hjk", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread because string() may block; the
                // parser then moves to the UI thread itself.
                String responseStr = response.body().string();
                parseResponseStrhader_position(responseStr);
            }
        });
    }

    //解析返回的基本Json 数据 学生数据
    private void parseResponseStrhader_position(final String responseText) {
        Log.e("user_data222sssss", responseText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed before parsing, so it still closes if the JSON below
                    // throws.
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getString and getInt throw when data, code or msg is absent, which jumps to
                    // the catch and leaves the rows unchanged.
                    String data_a = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");
                    Log.e("user_data222sssss", jsonObject + "");
                    String msg = jsonObject.getString("msg");
                    // Codes pick the rows to reveal: 0 and 2 show joining, joined companies and
                    // learning record; 1 shows every row except joining; other codes change no
                    // visibility.
                    if (code == 2) {
                        Company_joining.setVisibility(View.VISIBLE);
                        me_Joined_companies.setVisibility(View.VISIBLE);
                        Learning_record.setVisibility(View.VISIBLE);
                        me_companies = findViewById(R.id.me_companies);
                        me_student = findViewById(R.id.me_student);
                        Position_assessment = findViewById(R.id.Position_assessment);
                    }
                    if (code == 1) {
                        me_Joined_companies.setVisibility(View.VISIBLE);
                        Learning_record.setVisibility(View.VISIBLE);
                        me_companies.setVisibility(View.VISIBLE);
                        me_student.setVisibility(View.VISIBLE);
                        Position_assessment.setVisibility(View.VISIBLE);
                    }
                    if (code == 0) {
                        Company_joining.setVisibility(View.VISIBLE);
                        me_Joined_companies.setVisibility(View.VISIBLE);
                        Learning_record.setVisibility(View.VISIBLE);
                    }
                    // A JSON null in data is not rejected by getString, so isNull is the check
                    // that skips parsing then; otherwise data is parsed as an object and its id is
                    // kept for onClick.
                    if (!TextUtils.isEmpty(data_a) && !jsonObject.isNull("data")) {
                        JSONObject jsonObject_data = new JSONObject(data_a);
                        id = jsonObject_data.getInt("id");
                    }
                    if (code == 0) {
                        return;
                    }
                    // 70001 shows the server msg with a prompt to log in again; the rows stay as
                    // they were.
                    if (code == 70001) {
                        Toast.makeText(Company_Administration_Activity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; any rows already revealed stay visible.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the UI thread from both the success path and the failure path to close the loading
     * dialog.
     */
    private void no_view() {
        loadingDialog.dismiss(); // 取消弹出框
        loadingDialog.cancel(); // 取消弹出框
    }

    @Override
    public void onClick(View v) {
        // Only the joining row makes a network call; every other case opens an activity directly.
        switch (v.getId()) {
            case R.id.Company_joining://入驻申请
                // Closed again by no_view in the isApplys callbacks.
                loadingDialog.show();
                isApplys();
                break;
            case R.id.me_Joined_companies://我入驻的企业
                Intent intent_me_student = new Intent(Company_Administration_Activity.this, FirstAvtivity6.class);
                intent_me_student.putExtra("typeId", typeId);
                startActivity(intent_me_student);
                break;
            case R.id.Learning_record://学习记录
                Intent intent_learn_record = new Intent(Company_Administration_Activity.this, My_learning_record_Activity.class);
                // id is 0 if isApply has not returned yet or its data carried no id.
                intent_learn_record.putExtra("id", id);
                startActivity(intent_learn_record);
                break;
            case R.id.me_companies://我的厂商
                Intent intent_me_companies = new Intent(Company_Administration_Activity.this, My_Manufacturer_Activity.class);
                startActivity(intent_me_companies);
                break;
            case R.id.me_student://我的学生
                Intent intent = new Intent(Company_Administration_Activity.this, My_Students_Activity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.Position_assessment://考核题目
                Intent intentposition = new Intent(Company_Administration_Activity.this, Position_Examination_Activity.class);
                intentposition.putExtra("id", id);
                startActivity(intentposition);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same signed request as isApply (same URL, path, headers and empty body), but its
     * response goes to parseResponseStrhader_position_add, which navigates instead of changing
     * visibility.
     */
    private void isApplys() {
        //时间戳
        long tt = System.currentTimeMillis() / 1000;
        int time = (int) tt;

        //访问令牌
        String tk = OkhttpUrl.token;
        //密钥
        String ServeceKey = "YOUR_SERVICE_KEY";
        //app版本
        String appVer = OkhttpUrl.yyAppVersion;
        //接口路径
        String urls = "/api/user/isApply";
        Log.e("time", "" + time);
        String traceId = "android-" + time + "-" + "0" + "-" + Http_tools.md5Decode(urls);//调用链的唯一ID
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String temp = "";
        String temp2 =
                (tk + "&" + time + "&" +
                        traceId + "&" +
                        traceIdReinforce + "&" +
                        "android" + "&" + appVer + "&" + "alpha"
                );
        String temp3 =
                temp2 +
                        "&" + urls + "&" + temp + "&" + ServeceKey;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10,
                        TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10,
                        TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20,
                        TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = FormBody.create(
                MediaType.parse(
                        "application/json; charset=utf-8"),
                "" + jsonObject);

        Request request = new Request.Builder()
                .url(ISAPPLyY)
                .header("YYAPP-ACCESSTOKEN", tk)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(
                        temp3
                )
                )
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVer)
                .header("YYAPP-VERSIONTYPE", "alpha")//app环境
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//回调的方法执行在子线程。
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader_position_add(responseStr);
            }
        });
    }

    //解析返回的基本Json 数据 个人数据
    private void parseResponseStrhader_position_add(final String responseText) {
        Log.e("dfg", responseText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseText);
                    // msg is read before code, so a response without msg throws and nothing is
                    // opened.
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // 2 opens Business_Add_Activity, 1 opens FirstAvtivity4, 0 shows an
                    // in-progress toast and 70001 shows msg with a re-login prompt; any other code
                    // does nothing.
                    if (code == 2) {
                        startActivity(new Intent(Company_Administration_Activity.this, Business_Add_Activity.class));
                    } else if (code == 1) {
                        startActivity(new Intent(Company_Administration_Activity.this, FirstAvtivity4.class));
                    } else if (code == 0) {
                        ToastUtils.showToast(Company_Administration_Activity.this, "正在申请中", 1).show();
                    }
                    if (code == 0) {
                        return;
                    }
                    if (code == 70001) {
                        Toast.makeText(Company_Administration_Activity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
