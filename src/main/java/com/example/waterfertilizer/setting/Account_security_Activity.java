/*
 * Settings screen that routes row taps to the about, privacy, cancellation and binding screens,
 * and runs the phone-unbind flow. Taps arrive in onClick. The unbind row opens a confirmation
 * dialog whose confirm button calls on_bind, and on success its response handler calls exit_login.
 * That handler clears the stored profile and opens the login screen. Both requests build the same
 * YYAPP headers from the static OkhttpUrl.token and a seconds timestamp kept in the shared
 * yyAppTimestamp field, and both post their response handling back to the UI thread. The
 * loadingDialog is shown before each request and closed by no_view once a failure or response is
 * handled.
 */
package com.example.waterfertilizer.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBens;
import com.example.waterfertilizer.main.About_us_Activity;
import com.example.waterfertilizer.main.Account_CancellationActivity;
import com.example.waterfertilizer.main.Binds_on_Activity;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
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
 * 账户安全页
 */
public class Account_security_Activity extends AppCompatActivity implements View.OnClickListener {
    //账户安全
    RelativeLayout Account_security;
    //隐私政策
    RelativeLayout Privacy_Policy;
    //账户注销
    RelativeLayout Account_cancellation;
    //关于我们
    RelativeLayout About_us;
    //版本号
    TextView version_name;
    /**
     * Shared by both requests: it is shown before on_bind and shown again before exit_login, and
     * it is closed through no_view.
     */
    LoadingDialog loadingDialog;
    LinearLayout line_view;
    /**
     * on_bind opens the unbind confirmation; on_binds opens Binds_on_Activity.
     */
    RelativeLayout on_bind, on_binds;
    String open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_security_setting);
        About_us = findViewById(R.id.About_us);
        line_view = findViewById(R.id.line_view);
        version_name = findViewById(R.id.version_name);
        on_bind = findViewById(R.id.on_bind);
        on_binds = findViewById(R.id.on_binds);
        Account_cancellation = findViewById(R.id.Account_cancellation);
        Privacy_Policy = findViewById(R.id.Privacy_Policy);
        Account_security = findViewById(R.id.Account_security);
        on_bind.setOnClickListener(this);
        on_binds.setOnClickListener(this);
        Account_cancellation.setOnClickListener(this);
        Account_security.setOnClickListener(this);
        Privacy_Policy.setOnClickListener(this);
        About_us.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        // The token is copied into the static OkhttpUrl.token so that the access-token header and
        // the signature built later read it; onClick reloads it before its login checks.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every return to the screen, so a value changed elsewhere, or cleared by the
        // logout below, is picked up.
        openId = SPUtils.get(this, "openId", "").toString();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Holds the stored openId, or an empty string when none is saved.
     */
    String openId;

    private void exit_login() {
        // Seconds since the epoch, truncated to int. It is stored in the field so that the
        // timestamp header, the trace id and the signature all use the same value.
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppType = "android";
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String yyAppVersionType = "alpha";
        Log.e("time", yyAppTimestamp + "");
        // The trace id joins platform, timestamp, user id and the Http_tools.md5Decode value of
        // the endpoint path; for example, timestamp 1000 and user id "7" give "android-1000-7-"
        // followed by that value.
        String traceld = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/user/logOutUser");
        // Newlines are stripped from the enccriptData3 output because OkHttp rejects header values
        // that contain line breaks.
        String traceIdReinforce = Http_tools.enccriptData3(traceld).replaceAll("\\n", "");
        //请求参数签名字符串
        String signStr = yyAppAccessToken + "&" + yyAppTimestamp + "&" + traceld + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyAppVersionType;
        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The request body is the Gson JSON of a LoginBens that holds only the access token.
        LoginBens Bens = new LoginBens();
        Bens.setYyAppAccessToken(OkhttpUrl.token);
        Gson gson = new Gson();
        String json = gson.toJson(Bens);
        // parmstr lists the same parameter in key=value form and ends in "&", so preSignStr has
        // two ampersands between it and the trailing constant.
        String parmstr = "yyAppAccessToken=" + OkhttpUrl.token + "&";
        // preSignStr is signStr, the endpoint path, the parameter string and a fixed suffix joined
        // by "&". Its md5Decode value becomes the YYAPP-SIGNATURE header.
        String preSignStr = signStr + "&" + "/api/user/logOutUser" + "&" + parmstr + "&YOUR_API_SIGN_SECRET";
        // Although built through FormBody.create, the body carries the JSON text with a JSON media
        // type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.EXIT_LOGIN)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(preSignStr))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceld)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", yyAppType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // enqueue runs the call on OkHttp worker threads, so both callbacks hop to the UI thread
        // before touching views or the dialog.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Account_security_Activity.this, "退出失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once; the string is handed to
                // parseResponseStrhader, which does the UI-thread switch itself.
                String strhader = response.body().string();
                Account_security_Activity.this.parseResponseStrhader(strhader);
            }
        });
    }

    int yyAppTimestamp;

    /**
     * Handles the logout response on the UI thread. Code 40004 sends the user to LoginActivity
     * with an expiry message, any other non-zero code shows a failure toast, and 0 clears the
     * stored session and profile and then opens LoginActivity.
     */
    private void parseResponseStrhader(final String strhader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed before parsing, so it does not stay up when the body is
                    // malformed and the catch below runs.
                    no_view();
                    JSONObject jsonObject = new JSONObject(strhader);
                    // getInt throws when "code" is missing or not a number; that lands in the
                    // catch and shows its failure toast.
                    int code = jsonObject.getInt("code");
                    // optString gives "" when "msg" is missing, so the code alone decides the
                    // outcome.
                    String msg = jsonObject.optString("msg");
                    if (code == 40004) {
                        Account_security_Activity.this.startActivity(new Intent(Account_security_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Account_security_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else {
                        if (code != 0) {
                            ToastUtils.showToast(Account_security_Activity.this, "退出失败", Toast.LENGTH_LONG).show();
                        } else if (code == 0) {
                            // Each stored key is reset to "" or 0 instead of being removed. Later
                            // SPUtils.get calls with "" defaults, such as the token checks in
                            // onClick, then see an empty value and treat the user as logged out.
                            SPUtils.put(Account_security_Activity.this, "userIcon", "");
                            SPUtils.put(Account_security_Activity.this, "token", "");
                            SPUtils.put(Account_security_Activity.this, "userId", "");
                            SPUtils.put(Account_security_Activity.this, "search_list", "");
                            SPUtils.put(Account_security_Activity.this, "userIcon", "");
                            SPUtils.put(Account_security_Activity.this, "userName", "");
                            SPUtils.put(Account_security_Activity.this, "jobId", 0);
                            SPUtils.put(Account_security_Activity.this, "jobName", "");
                            SPUtils.put(Account_security_Activity.this, "educationId", 0);
                            SPUtils.put(Account_security_Activity.this, "educationName", "");
                            SPUtils.put(Account_security_Activity.this, "sex", 0);
                            SPUtils.put(Account_security_Activity.this, "birthday", 0);
                            SPUtils.put(Account_security_Activity.this, "type_show", 0);
                            SPUtils.put(Account_security_Activity.this, "userDescription", "");
                            SPUtils.put(Account_security_Activity.this, "openId", "");
                            SPUtils.put(Account_security_Activity.this, "mobile", "");
                            ToastUtils.showToast(Account_security_Activity.this, "解绑成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Account_security_Activity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Account_security_Activity.this, "退出失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Routes each row tap by view id; any id not listed falls to default and does nothing.
        switch (v.getId()) {
            //账户安全
            case R.id.Account_security:
                //判断是否登录
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                // The token is read fresh from storage before each guarded row, so a logout done
                // elsewhere is seen here. An empty token redirects to LoginActivity instead of the
                // target screen.
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                }

                break;
            //账户注销
            case R.id.Account_cancellation:
                //判断是否登录
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, Account_CancellationActivity.class));
                }

                break;
            //隐私
            case R.id.Privacy_Policy:
                //判断是否登录
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(this, "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                }
                break;
            //关于我们
            case R.id.About_us:
                // About us opens without any login check.
                startActivity(new Intent(this, About_us_Activity.class));
                break;
            //手机：解绑
            case R.id.on_bind:
                // Unbinding is not started directly; showDialog asks for confirmation first.
                showDialog();


                break;
            case R.id.on_binds:
                startActivity(new Intent(this, Binds_on_Activity.class));
                break;
            default:
                break;

        }

    }

    /**
     * Closes the loading dialog. It is called from every request outcome and from onDestroy, so
     * the dialog does not outlive the activity.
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
     * Builds the unbind confirmation from the on_bind layout. 取消 only dismisses it, while 确定 shows
     * the loading dialog, starts on_bind and then dismisses the confirmation.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.on_bind, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
        Button btn_cancel_high_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView titleDetailTxt = (TextView) view.findViewById(R.id.titleDetailTxt);
        TextView people_num = (TextView) view.findViewById(R.id.people_num);
        people_num.setText("是否要解除手机号和账号的绑定，解绑以后无法正常登录。");
        btn_cancel_high_opion.setText("取消");
        btn_cancel_high_close.setText("确定");
        ImageView close = (ImageView) view.findViewById(R.id.close);

        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click runs on the UI thread and the callbacks post back to that same thread,
                // so the loading dialog is already up before any callback can close it.
                loadingDialog.show();
                on_bind();
                dialog.dismiss();

            }
        });
        dialog.show();
        // The dialog is non-cancelable, so back presses and outside taps leave it open; only the
        // two buttons close it.
        dialog.setCancelable(false);
        // Width is 7/8 of the screen using integer division first: a 1084 px screen gives 1084/8 =
        // 135, times 7 = 945. This is set after show(), since the window's size is applied when
        // the dialog is shown.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses the same header and signature scheme as exit_login, for the mobile-unbind endpoint with
     * no request parameters.
     */
    private void on_bind() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppType = "android";
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String yyAppVersionType = "alpha";
        Log.e("time", yyAppTimestamp + "");
        String traceld = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/user/mobileUnBind");
        String traceIdReinforce = Http_tools.enccriptData3(traceld).replaceAll("\\n", "");
        //请求参数签名字符串
        String signStr = yyAppAccessToken + "&" + yyAppTimestamp + "&" + traceld + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyAppVersionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // With no parameters, the body is an empty JSON object and the parameter part of
        // preSignStr is empty, which leaves two ampersands between the path and the suffix.
        String json = "{}";
        Log.e("parmstr", "");
        String preSignStr = signStr + "&" + "/api/user/mobileUnBind" + "&" + "" + "&YOUR_API_SIGN_SECRET";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.ON_BIND)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(preSignStr))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceld)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", yyAppType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // On failure the dialog is closed and the same 退出失败 toast as a failed logout is shown.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Account_security_Activity.this, "退出失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strhader = response.body().string();
                Account_security_Activity.this.parseResponseStrhader_on_bind(strhader);
            }
        });
    }

    /**
     * On code 0 the loading dialog is shown again and exit_login runs, so a successful unbind ends
     * in a logout. Code 40004 goes to LoginActivity, and other codes show the server's msg, which
     * optString turns into "" when it is missing.
     */
    private void parseResponseStrhader_on_bind(final String strhader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed before parsing; the success branch reopens it for the
                // follow-up logout request.
                no_view();
                Log.e("on_bind", strhader);
                try {
                    JSONObject jsonObject = new JSONObject(strhader);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 40004) {
                        Account_security_Activity.this.startActivity(new Intent(Account_security_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Account_security_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else {
                        if (code == 0) {
                            //解绑成功后退出登录
                            loadingDialog.show();
                            exit_login();
                        } else {
                            ToastUtils.showToast(Account_security_Activity.this, msg, Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Account_security_Activity.this, "退出失败", Toast.LENGTH_LONG).show();
                }

            }
        });
    }


}
