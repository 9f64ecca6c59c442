/*
 * Settings screen that opens other account and info screens, flips a stored "open" preference, and
 * sends three signed POST requests: logout, phone unbind and version check. Each request takes a
 * seconds timestamp, builds a trace id and its encrypted form, joins these with the token,
 * version, path, parameters and a secret, and sends the MD5 of that string as a header. OkHttp
 * calls back on a background thread, and each callback goes back through runOnUiThread to dismiss
 * the loading dialog and act on the JSON "code". The token is shared through the static
 * OkhttpUrl.token, which onCreate and some click branches reload from preferences. A successful
 * unbind chains into logout.
 */
package com.example.waterfertilizer.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.VersionBen;
import com.example.waterfertilizer.cs.LoginBens;
import com.example.waterfertilizer.main.About_us_Activity;
import com.example.waterfertilizer.main.Account_CancellationActivity;
import com.example.waterfertilizer.main.Binds_on_Activity;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.main.Main_firstActivity;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;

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
 * 更多设置
 */
public class MoreSettingActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout About_us, Account_cancellation, Privacy_Policy, Account_security, on_bind,on_binds;
    LinearLayout version_code;
    LoadingDialog loadingDialog;
    /**
     * open mirrors the stored "open" preference, where "1" means the button reads 关; openId is
     * reloaded from preferences on every resume.
     */
    String open,openId;
    Button open_type;
    LinearLayout line_view;
    TextView version_name;
    /**
     * Seconds since the epoch cast to int, reset at the start of each request and read only within
     * that same method call, for example 1000 for a current time of 1000999 ms.
     */
    int yyAppTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        open_type = findViewById(R.id.open_type);
        About_us = findViewById(R.id.About_us);
        line_view = findViewById(R.id.line_view);
        version_name = findViewById(R.id.version_name);
        on_bind = findViewById(R.id.on_bind);
        on_binds = findViewById(R.id.on_binds);
        version_code = findViewById(R.id.version_code);
        Account_cancellation = findViewById(R.id.Account_cancellation);
        Privacy_Policy = findViewById(R.id.Privacy_Policy);
        Account_security = findViewById(R.id.Account_security);

        About_us.setOnClickListener(this);
        open_type.setOnClickListener(this);
        on_bind.setOnClickListener(this);
        on_binds.setOnClickListener(this);
        Privacy_Policy.setOnClickListener(this);
        Account_cancellation.setOnClickListener(this);
        Account_security.setOnClickListener(this);
        version_code.setOnClickListener(this);

        // Shows the installed versionName, or an empty string when getAppVersionName cannot find
        // the package.
        version_name.setText(getAppVersionName(this));

        loadingDialog = new LoadingDialog(this);
        // An empty string stands for no login; exit_lgin and every request header read this static
        // value, so it has to be loaded before any click.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        open = SPUtils.get(this, "open", "").toString();
        // A stored "1" gives the 关 label on btn_login_bg; anything else, including the empty
        // default on first launch, gives 开 on btn_login_bg9, the same mapping the open_type click
        // uses.
        if (open.equals("1")) {
            open_type.setText("关");
            open_type.setBackgroundResource(R.drawable.btn_login_bg);
        } else {
            open_type.setText("开");
            open_type.setBackgroundResource(R.drawable.btn_login_bg9);
        }

    }
    /**
     * Looks up this app's own package info with flags 0 and returns its versionName; if the lookup
     * throws NameNotFoundException, it logs the message and returns "".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so a value stored by another screen is picked up when the user
        // returns here.
        openId = SPUtils.get(this, "openId", "").toString();

    }

    /**
     * Takes a View so its signature fits Android's onClick handler form; it only closes this
     * screen.
     */
    public void back(View view) {
        finish();
    }

    /*退出登录*/
    public void exit_lgin(View view) {
        try {
            // With no token, it shows a toast and sends nothing; with a token but no network, it
            // shows a different toast; only with both does it show the loader and start the
            // request.
            if(OkhttpUrl.token.isEmpty()){
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            }else {
                if (!UIUtils.isNetworkAvailable(this)) {
                    //没网
                    ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    //有网
                    loadingDialog.show();
                    exit_login();
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Signed logout request; the loader must already be showing, since the callbacks dismiss it
     * through no_view.
     */
    private void exit_login() {
        // Taken once and used in the trace id, the signed string and the timestamp header, so all
        // three carry the same second.
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        //原始trid
        String val_traceid = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/user/logOutUser");
        //traceid加密
        String str = Http_tools.enccriptData3(val_traceid);
        // Drops line breaks from the encrypted trace id, because an OkHttp header value containing
        // a newline is rejected.
        String trace_reinforce = str.replaceAll("\\n", "");
        //获取sign header
        String val_sign = OkhttpUrl.token + "&" + yyAppTimestamp + "&" + val_traceid + "&" + trace_reinforce + "&" + "android" + "&" + OkhttpUrl.yyAppVersion + "&" + "alpha";
        // A new client per call, with 10 s connect and write timeouts and a 20 s read timeout; a
        // timeout arrives in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBens requestBean = new LoginBens();
        requestBean.setYyAppAccessToken(OkhttpUrl.token);
        String pinglun = new Gson().toJson(requestBean);
        // With token T, the signed string ends "...&/api/user/logOutUser&yyAppAccessToken=T&&"
        // plus the secret, because this trailing ampersand and the joining one both stay.
        String params_sign = "yyAppAccessToken=" + OkhttpUrl.token + "&";
        //拼接算法的 追加签名参数
        String signature = val_sign + "&/api/user/logOutUser&" + params_sign + "&" + "YOUR_SIGN_SECRET";
        // The body is the Gson JSON text of requestBean sent as JSON; create is RequestBody's
        // static factory reached through FormBody, so no form encoding happens.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), pinglun);
        // Each header repeats a value that went into val_sign, and YYAPP-SIGNATURE carries the MD5
        // of the full signed string.
        Request request = new Request.Builder()
                .url(OkhttpUrl.EXIT_LOGIN)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", val_traceid)
                .header("YYAPP-TRACEID-REINFORCE", trace_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());//输出看看有没有问题
        //创建回调对象
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问服务器失败，或超时
                Log.e("AllCirc2", e.toString());
                // onFailure runs on an OkHttp worker thread, so dismissing the dialog and showing
                // the toast have to be posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(MoreSettingActivity.this, "退出失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到从网页获得的数据
                try {
                    // Reading the body can throw IOException, which goes to onFailure so the
                    // loader is still dismissed; JSON errors surface later inside
                    // parseResponseStrhader.
                    parseResponseStrhader(response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        };
        //创建okhttp call对象，并且执行
        client.newCall(request).enqueue(callback);

    }
    /**
     * Runs entirely on the UI thread and dismisses the loader before parsing, so a malformed body,
     * which is caught and printed, still clears it.
     */
    private void parseResponseStrhader(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();

                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    // Code 40004 opens the login screen but leaves this screen open; code 0 falls
                    // through to the clearing block; any other code shows 退出失败 and returns.
                    if (code == 40004) {
                        startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                        ToastUtils.showToast(MoreSettingActivity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {

                    } else {
                        ToastUtils.showToast(MoreSettingActivity.this, "退出失败", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only code 0 gets here: text keys are reset to "" and numeric keys to 0,
                    // including token and openId. OkhttpUrl.token itself keeps its value until the
                    // next onCreate or token-checking click reloads it from preferences.
                    if (code == 0) {
                        SPUtils.put(MoreSettingActivity.this, "userIcon", "");
                        SPUtils.put(MoreSettingActivity.this, "token", "");
                        SPUtils.put(MoreSettingActivity.this, "userId", "");
                        SPUtils.put(MoreSettingActivity.this, "search_list", "");
                        SPUtils.put(MoreSettingActivity.this, "userIcon", "");
                        SPUtils.put(MoreSettingActivity.this, "userName", "");
                        SPUtils.put(MoreSettingActivity.this, "jobId", 0);
                        SPUtils.put(MoreSettingActivity.this, "jobName", "");
                        SPUtils.put(MoreSettingActivity.this, "educationId", 0);
                        SPUtils.put(MoreSettingActivity.this, "educationName", "");
                        SPUtils.put(MoreSettingActivity.this, "sex", 0);
                        SPUtils.put(MoreSettingActivity.this, "birthday", 0);
                        SPUtils.put(MoreSettingActivity.this, "type_show", 0);
                        SPUtils.put(MoreSettingActivity.this, "userDescription", "");
                        SPUtils.put(MoreSettingActivity.this, "openId", "");
                        SPUtils.put(MoreSettingActivity.this, "mobile", "");

                        ToastUtils.showToast(MoreSettingActivity.this, "退出成功", Toast.LENGTH_LONG).show();
                        // Closes the settings screen once the stored login data is cleared.
                        MoreSettingActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // About and bind open their screens directly, and unbind first asks for confirmation; the
        // three account branches below check for login first.
        switch (v.getId()) {
            case R.id.About_us://关于我们
                startActivity(new Intent(this, About_us_Activity.class));
                break;
            case R.id.on_bind://解绑
                showDialog();
                break;
            case R.id.on_binds://绑定
                startActivity(new Intent(this, Binds_on_Activity.class));
                break;
            case R.id.Account_cancellation://注销
                // Reloads the token from preferences rather than trusting the value read in
                // onCreate, so a login done elsewhere since then counts; an empty token shows a
                // toast and opens LoginActivity.
                OkhttpUrl.token= SPUtils.get(this, "token", "").toString();
                if(OkhttpUrl.token.isEmpty()){
                    ToastUtils.showToast(MoreSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                }else {
                    startActivity(new Intent(this, Account_CancellationActivity.class));
                }
                break;
            case R.id.Privacy_Policy://隐私政策
                OkhttpUrl.token= SPUtils.get(this, "token", "").toString();
                if(OkhttpUrl.token.isEmpty()){
                    ToastUtils.showToast(MoreSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                }else {
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                }
                break;
            case R.id.Account_security://账号安全
                OkhttpUrl.token= SPUtils.get(this, "token", "").toString();
                if(OkhttpUrl.token.isEmpty()){
                    ToastUtils.showToast(MoreSettingActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                }else {
                    startActivity(new Intent(this, Account_security_Activity.class));
                }
                break;
            case R.id.open_type://切换 "open" 开关
                // Rereads the stored flag and flips it: "1" becomes "0" with label 开, and anything
                // else, including an unset value, becomes "1" with label 关.
                open = SPUtils.get(this, "open", "").toString();
                if (open.equals("1")) {
                        SPUtils.put(this, "open", "0");
                        open_type.setText("开");
                        open_type.setBackgroundResource(R.drawable.btn_login_bg9);
                } else {
                        SPUtils.put(this, "open", "1");
                        open_type.setText("关");
                        open_type.setBackgroundResource(R.drawable.btn_login_bg);
                }
                break;
            case R.id.version_code:
                // The loader is shown before the version request, and every callback path of that
                // request dismisses it.
                loadingDialog.show();
                getVersionCode();
                break;
        }
    }
    /**
     * Shared teardown for the loader, called first on each response path and in onDestroy.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    /**
     * Confirmation dialog for unbinding; only the confirm button sends a request, and the cancel
     * button just dismisses it.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.on_bind, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        RelativeLayout title = view.findViewById(R.id.title);

        Button btn_cancel_high_opion = view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = view.findViewById(R.id.btn_cancel_high_close);
        TextView titleDetailTxt = view.findViewById(R.id.titleDetailTxt);
        TextView tv_dialog_message = view.findViewById(R.id.people_num);
        tv_dialog_message.setText("是否要解除手机号和账号的绑定，解绑以后无法正常登录。");

        btn_cancel_high_opion.setText("取消");
        btn_cancel_high_close.setText("确定");
        ImageView close = view.findViewById(R.id.close);
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loader before on_bind because its callbacks dismiss it; the dialog is
                // closed right after the request is queued.
                loadingDialog.show();
                on_bind();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show(), and it still stops back presses and outside taps from closing the
        // dialog.
        dialog.setCancelable(false);//点击窗口外不会消失
        Window window = dialog.getWindow();
        // Integer math divides before multiplying, so a 1080 px screen gives 1080 / 8 * 7 = 945
        // px, and 1081 px also gives 945.
        window.setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Unbind request using the same signing steps as exit_login, under the mobileUnBind path.
     */
    private void on_bind() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        //原始trid
        String val_traceid = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/user/mobileUnBind");
        //traceid加密
        String str = Http_tools.enccriptData3(val_traceid);
        String trace_reinforce = str.replaceAll("\\n", "");
        //获取sign header
        String val_sign = OkhttpUrl.token + "&" + yyAppTimestamp + "&" + val_traceid + "&" + trace_reinforce + "&" + "android" + "&" + OkhttpUrl.yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // With no parameters, the signed string ends "...&/api/user/mobileUnBind&&" plus the
        // secret, and the body is the literal "{}".
        String params_sign = "";
        Log.e("parmstr", params_sign);
        //拼接算法的 追加签名参数
        String signature = val_sign + "&/api/user/mobileUnBind&" + params_sign + "&" + "YOUR_SIGN_SECRET";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        Request request = new Request.Builder()
                .url(OkhttpUrl.ON_BIND)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", val_traceid)
                .header("YYAPP-TRACEID-REINFORCE", trace_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());//输出看看有没有问题
        //创建回调对象
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问服务器失败，或超时
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // A network failure on unbind shows the same 退出失败 text as a logout
                        // failure.
                        ToastUtils.showToast(MoreSettingActivity.this, "退出失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到从网页获得的数据
                try {
                    // Passes the body text to the unbind parser; a read failure goes to onFailure
                    // instead.
                    parseResponseStrhader_on_bind(response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        };
        //创建okhttp call对象，并且执行
        client.newCall(request).enqueue(callback);

    }
    /**
     * Code 0 reshows the loader it just dismissed and calls exit_login, so a successful unbind
     * ends with the logout clearing and finish. Code 40004 opens login, and any other code shows
     * the server's msg.
     */
    private void parseResponseStrhader_on_bind(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                Log.e("on_bind", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    if (code == 40004) {
                        startActivity(new Intent(MoreSettingActivity.this, LoginActivity.class));
                        ToastUtils.showToast(MoreSettingActivity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        loadingDialog.show();
                        exit_login();
                    } else {
                        ToastUtils.showToast(MoreSettingActivity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Version check request; the trace id uses "0" in place of the user id, so it can be sent
     * without a login, although the token header is still set.
     */
    private void getVersionCode() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        //原始trid
        String val_traceid = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/thirdparty/version/androidUpdate");
        //traceid加密
        String str = Http_tools.enccriptData3(val_traceid);
        String trace_reinforce = str.replaceAll("\\n", "");
        //获取sign header
        String val_sign = OkhttpUrl.token + "&" + yyAppTimestamp + "&" + val_traceid + "&" + trace_reinforce + "&" + "android" + "&" + OkhttpUrl.yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        VersionBen requestBean = new VersionBen();
        requestBean.setMarketName("qq");
        requestBean.setVersionType("alpha");
        String pinglun = new Gson().toJson(requestBean);
        Log.e("sssss", pinglun);
        // Written by hand to match the marketName and versionType set on requestBean; if one
        // changes without the other, the signed parameters no longer match the body.
        String params_sign = "marketName=qq&versionType=alpha&";
        Log.e("parmstr", params_sign);
        //拼接算法的 追加签名参数
        String signature = val_sign + "&/api/thirdparty/version/androidUpdate&" + params_sign + "&" + "YOUR_SIGN_SECRET";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), pinglun);
        Request request = new Request.Builder()
                .url(OkhttpUrl.VERSION_CODE)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", val_traceid)
                .header("YYAPP-TRACEID-REINFORCE", trace_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());//输出看看有没有问题
        //创建回调对象
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //访问服务器失败，或超时
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed version check only dismisses the loader and shows no message.
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //得到从网页获得的数据
                try {
                    parseResponseStrhader_version(response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        };
        //创建okhttp call对象，并且执行
        client.newCall(request).enqueue(callback);

    }
    /**
     * Reads "data" before checking "code", so a response without that key throws. The exception is
     * caught and printed, and no toast is shown.
     */
    private void parseResponseStrhader_version(String json) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        no_view();
                        Log.e("version_code", json);
                        String downloadUrl, introduction, latestVersion;
                        int forceUpdate;
                        JSONObject object = new JSONObject(json);
                        JSONObject object1 = null;
                        int code = object.getInt("code");
                        String data = object.getString("data");
                        // On code 0, "data" is parsed as an object, and its latestVersionNumber is
                        // compared with the installed versionName through
                        // Main_firstActivity.compareVersion.
                        if (code == 0) {
                            object1 = new JSONObject(data);
                            latestVersion = object1.getString("latestVersionNumber");
                            downloadUrl = object1.getString("downloadUrl");
                            introduction = object1.getString("versionIntroduction");
                            forceUpdate = object1.getInt("forceUpdate");
                                int i = Main_firstActivity.compareVersion(latestVersion, getAppVersionName(MoreSettingActivity.this));
                                // Only a result of exactly 1 opens a dialog; there, forceUpdate 0
                                // picks the optional dialog and any other value picks the forced
                                // one. Other results, and nonzero codes, show 已是最新版本.
                                if (i == 1) {
                                    if(forceUpdate==0){
                                    //【可选更新】
                                    showDialog(downloadUrl, introduction);
                                    }else {
                                    //【强制更新】
                                        showDialog2(downloadUrl, introduction);
                                    }
                                } else {
                                    ToastUtils.showToast(MoreSettingActivity.this, "已是最新版本", Toast.LENGTH_LONG).show();
                                }
                        } else {
                        ToastUtils.showToast(MoreSettingActivity.this, "已是最新版本", Toast.LENGTH_LONG).show();
                    }
                        Log.e("version_data", "" + object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * Optional-update dialog: cancel and the close icon only dismiss it, while confirm opens the
     * store page through launchAppDetail with an empty market package.
     */
    private void showDialog(String downloadUrl, String introduction) {
        View view = LayoutInflater.from(this).inflate(R.layout.version_dialogs, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        Button btn_cancel_high_opion = view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = view.findViewById(R.id.btn_cancel_high_close);

        TextView userPassword = view.findViewById(R.id.userPassword);
        userPassword.setText(introduction);
        ImageView close = view.findViewById(R.id.close);
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("pingpai", Build.BRAND);
                launchAppDetail(MoreSettingActivity.this, "com.f69952604.sje", "");
            }
        });
        dialog.show();
        dialog.setCancelable(false);//点击窗口外不会消失
        Window window = dialog.getWindow();
        window.setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Forced-update dialog: the same layout as the optional one, but cancel and the close icon
     * also finish this screen, and with setCancelable(false) there is no way back to settings
     * except updating or leaving.
     */
    private void showDialog2(String downloadUrl, String introduction) {
        View view = LayoutInflater.from(this).inflate(R.layout.version_dialogs, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        Button btn_cancel_high_opion = view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = view.findViewById(R.id.btn_cancel_high_close);

        TextView userPassword = view.findViewById(R.id.userPassword);
        userPassword.setText(introduction);
        ImageView close = view.findViewById(R.id.close);
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("pingpai", Build.BRAND);
                // Passes an empty market package, so the system picks which installed app handles
                // the market link.
                launchAppDetail(MoreSettingActivity.this, "com.f69952604.sje", "");
            }
        });
        dialog.show();
        dialog.setCancelable(false);//点击窗口外不会消失
        Window window = dialog.getWindow();
        window.setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面，某些应用商店可能会失败
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // An empty app package returns at once without starting anything.
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a Context that is not an Activity start the store page, since this
            // method is static and takes any Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
