/*
 * Withdrawal screen: it shows a balance passed in as cents, lets the user pick a payout platform
 * from a one-entry grid and enter an amount, then either starts Alipay account authorisation or
 * asks for a password and posts a withdrawal request. The platform choice arrives as an EventBus
 * message that sets teamType. aliBind comes from the launching intent and is refreshed from the
 * wallet endpoint on every onResume. All three endpoints are called the same way: take a
 * timestamp, build a trace id and MD5 signature headers, enqueue the call on a new OkHttpClient,
 * then move to the UI thread to handle the reply.
 */
package com.example.moeny;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.OpenAuthTask;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Text_Rule_Activity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.oncreatquanzi.EstablisBen;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Withdraw_Money_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Platform entries for the grid. onCreate replaces this list with the one parsed from
     * type_data before any adapter sees it, so the initial empty list is never shown.
     */
    List<EstablisBen> datas3 = new ArrayList<EstablisBen>();

    /*
     * RecyclerView：提现平台列表
     * */
    private RecyclerView recycler_type;
    /*
     * 提现平台列表的网格布局管理器
     * */
    private GridLayoutManager layoutManager_type;
    TextView tost_text;
    TextView money_text;
    //绑定支付宝情况 aliBind=0 未绑定
    int aliBind;
    /**
     * Withdrawable balance in cents, read from the "money" extra (0 when the extra is absent).
     * onClick compares the entered amount, also converted to cents, against it, and onCreate
     * divides it by 100 for display.
     */
    double withdrawable_double;

    TextView get_money_s;
    /*提现金额输入框*/
    EditText money_num;
    TextView user_Agreement;
    /**
     * Selected platform. It stays null until a type-100 EventBus message arrives, then becomes "1"
     * for id 2 and "0" for any other id. onClick refuses to continue while it is empty, and
     * get_money sends it as withdrawalType.
     */
    String teamType;
    //可提现金额（元）
    String withdrawable;

    /**
     * The endpoint URLs are concatenated from OkhttpUrl.url when the activity object is created,
     * so a later change to that base does not reach them.
     */
    String applyWithdrawalUrl = OkhttpUrl.url + "user/applyWithdrawal";

    //查询钱包信息，更新支付宝绑定状态
    String myWalletUrl = OkhttpUrl.url + "user/myWallet";

    String getUserInfoUrl = OkhttpUrl.url + "thirdparty/ali/getUserInfo";

    LoadingDialog loadingDialog;

    //提现平台类型返回
    String type_data = "[{\"id\":2,\"areaName\":\"支付宝\",\"createTime\":1663567324}]";

    /**
     * Runs on the main thread, the same thread onClick reads teamType from. A message that is not
     * JSON, or that lacks type or id, throws inside the try and leaves teamType unchanged.
     * Messages of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient dataDTO) {
        Log.e("success_id", dataDTO.getMsg());
        try {
            JSONObject object = new JSONObject(dataDTO.getMsg());
            int type = object.getInt("type");
            String id = object.getString("id");
            if (type == 100) {
                if (id.equals("2")) {
                    teamType = "1";
                } else {
                    teamType = "0";
                }
                Log.e("teamType", teamType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored token into the shared OkhttpUrl.token before any request is built, then
     * reads the cents balance and the bind flag. Example: a money extra of 2550.0 gives
     * withdrawable "25.5", which is shown in both labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_money);
        Intent intent = getIntent();
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        withdrawable_double = intent.getDoubleExtra("money", 0.00);
        aliBind = intent.getIntExtra("aliBind", 0);
        withdrawable = String.valueOf(withdrawable_double / 100);
        loadingDialog = new LoadingDialog(this);
        recycler_type = findViewById(R.id.recycler_type);

        money_text = findViewById(R.id.money_text);
        tost_text = findViewById(R.id.tost_text);
        get_money_s = findViewById(R.id.get_money_s);
        money_num = findViewById(R.id.money_num);
        user_Agreement = findViewById(R.id.user_Agreement);
        money_text.setText("￥ " + withdrawable + "元 ,请选择提现到?");
        tost_text.setText("今日最大的可提现金额￥" + withdrawable + ",单笔不得低于￥1.0");
        // With HORIZONTAL orientation the span count of 3 means three rows, so entries fill each
        // column top to bottom before moving right.
        layoutManager_type = new GridLayoutManager(this, 3);
        get_money_s.setOnClickListener(this);
        layoutManager_type.setOrientation(RecyclerView.HORIZONTAL);
        recycler_type.setLayoutManager(layoutManager_type);
        Gson gson = new Gson();
        // type_data is a fixed JSON array, so the grid always holds exactly one entry, the one
        // with id 2.
        datas3 = gson.fromJson(type_data, new TypeToken<List<EstablisBen>>() {
        }.getType());

        WithdrawRecyclerGridAdapter3 adapter3 = new WithdrawRecyclerGridAdapter3(this, datas3);
        // 为RecyclerView设置适配器
        recycler_type.setAdapter(adapter3);
        // 设置默认的动画，DefaultItemAnimator在增加或者移除条目的时候添加动画
        recycler_type.setItemAnimator(new DefaultItemAnimator());
        user_Agreement.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run again after onPause alone, while unregistering happens only in onStop;
        // this check keeps EventBus from throwing on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // Queries the wallet on every resume, so an aliBind change made while the screen was in
        // the background, such as after authorisation, is picked up before the next tap.
        isApply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog before unregistering. While stopped, platform-choice messages
        // are not received.
        no_view();
        EventBus.getDefault().unregister(this);
    }

    //返回键
    public void back(View view) {
        // Takes a View so it can serve as a click handler; it only finishes the activity.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_Agreement:
                // Opens the rules screen with id 4 and the rules title.
                Intent intent = new Intent(this, Text_Rule_Activity.class);
                intent.putExtra("id", 4);
                intent.putExtra("rult", "提现规则");
                startActivity(intent);
                break;
            case R.id.get_money_s:
                // The checks run in this order and stop at the first failure: platform chosen,
                // amount entered, amount parses, amount positive, at least 100 cents, not above
                // the balance.
                if (TextUtils.isEmpty(teamType)) {
                    Toast.makeText(this, "请选择提现平台", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(money_num.getText().toString())) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                double money;
                try {
                    // Converts yuan text to whole cents; Math.round returns a long, which is
                    // stored here as a double. Example: "12.5" gives 1250, while "0.5" gives 50
                    // and is rejected below as under one yuan.
                    money = Math.round(Double.parseDouble(money_num.getText().toString()) * 100);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "提现金额无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (money <= 0) {
                    Toast.makeText(this, "提现金额无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (money < 100) {
                    Toast.makeText(this, "最小提现金额为一元，请修改提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both sides are in cents. With a balance of 2550, "25.5" (2550) passes and
                // "25.51" (2551) is refused.
                if (money > withdrawable_double) {
                    Toast.makeText(this, "提现金额大于可提现金额，无法提现", Toast.LENGTH_SHORT).show();
                    return;
                }
                // teamType 1支付宝提现 0微信提现
                if (aliBind == 0) {
                    // An unbound account goes to authorisation instead of the dialog, whatever
                    // platform is chosen. aliBind changes only through isApply, which runs on
                    // resume, so the user has to tap again afterwards.
                    openAuthScheme();
                } else {
                    if (teamType.equals("0")) {
                        Toast.makeText(this, "抱歉目前不支持提现到微信", Toast.LENGTH_SHORT).show();
                    } else {
                        // Passes the cent value for the request and the raw text, so the dialog
                        // shows exactly what was typed.
                        showDialog(money, money_num.getText().toString());
                    }
                }
                break;
        }
    }


    /**
     * Called from onStop and after every withdrawal reply or failure, so the loading dialog opened
     * from showDialog does not stay on screen.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * 调用支付宝授权
     */
    public void openAuthScheme() {
        // OpenAuthTask takes the page it opens from the "url" key of this map.
        Map<String, String> authInfoMap = new HashMap<>();

        //生成authinfo
        authInfoMap.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
        // Held weakly so that a result arriving after the activity has been collected is dropped,
        // instead of keeping the activity alive.
        WeakReference<Context> ctxRef = new WeakReference<Context>(this);

        // Only result codes 9000, 5000, 4001 and 4000 are handled in the callback; any other code
        // is silently ignored.
        new OpenAuthTask(this).execute("apsdkdemo", OpenAuthTask.BizType.AccountAuth,
                authInfoMap, new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultStr, Bundle bundle) {
                        Context ctx = ctxRef.get();
                        if (ctx == null) {
                            return;
                        }

                        if (resultCode == 9000) {
                            // 处理授权成功的逻辑
                            Log.e("wewewewe", ctx.toString() + "//" + resultCode + "//" + resultStr + "//" + bundleToString(bundle));
                            // Only on success is the auth code from the result bundle forwarded to
                            // the backend.
                            loadAliUserInfo(bundleToString(bundle));
                        }
                        if (resultCode == 5000) {
                            // 处理重复请求的逻辑
                            Toast.makeText(Withdraw_Money_Activity.this, "3 s 内快速发起了多次支付 / 授权", Toast.LENGTH_SHORT).show();
                        }
                        if (resultCode == 4001) {
                            // 处理当前环境未安装支付宝客户端的逻辑
                            Toast.makeText(Withdraw_Money_Activity.this, "未安装支付宝客户端", Toast.LENGTH_SHORT).show();
                        }
                        if (resultCode == 4000) {
                            // 处理授权失败（发生错误）的逻辑
                            Toast.makeText(Withdraw_Money_Activity.this, "位置错误请联系管理员", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, true);
    }

    /**
     * Returns "null" for a missing bundle. StringBuilder also appends "null" when auth_code is
     * absent, so loadAliUserInfo can receive the text null rather than a Java null.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(bundle.get("auth_code"));
        return sb.toString();
    }

    private void loadAliUserInfo(String auth_code) {
        // Seconds since the epoch, cast to int. The trace id, the signed string and the timestamp
        // header all use this single value, so they must come from one read.
        int time = (int) (System.currentTimeMillis() / 1000);
        String Token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // Trace id: "android-", the timestamp, the user id and the MD5 of the API path, joined by
        // hyphens.
        String traceId = "android-" + time + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/thirdparty/ali/getUserInfo");
        String enccriptData3 = Http_tools.enccriptData3(traceId);
        // Line breaks are stripped because the encrypted text becomes a header value, and OkHttp
        // rejects header values that contain newlines.
        enccriptData3 = enccriptData3.replaceAll("\\n", "");
        // Signed prefix shared by all three requests: token, timestamp, trace id, reinforced trace
        // id, platform, version and version type, joined by &.
        String signatureString = Token + "&" + time + "&" + traceId + "&" + enccriptData3 + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject object;
        object = new JSONObject();
        try {
            object.put("code", auth_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("fgh", object + "");

        // A query-style copy of the body field ending in &. It goes into the signature, so it must
        // carry the same value as the JSON body.
        String paramStr = "code=" + auth_code + "&";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");
        // The signature header is the MD5 of the prefix, the API path, this parameter string and a
        // fixed key, all joined by &. With code abc the signed text ends in path&code=abc&&key.
        Request request = new Request.Builder()
                .url(getUserInfoUrl)
                .header("YYAPP-ACCESSTOKEN", Token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString + "&/api/thirdparty/ali/getUserInfo&" + paramStr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", enccriptData3)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // Failures are only logged, so an unreachable server gives the user no message.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's worker thread, because string() does I/O; only
                // the resulting text is handed to the UI thread.
                final String response_string = response.body().string();
                parseResponseStrhader3(response_string);
            }


        });

    }

    /**
     * 输出支付宝用户信息接口的返回
     */
    private void parseResponseStrhader3(String response_string) {
        // Only logs the reply. aliBind is not updated from it; that happens through isApply on the
        // next resume.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("wwwwwssssdddd", response_string);
            }
        });
    }

    /**
     * 查询钱包信息，更新支付宝绑定状态
     */
    private void isApply() {
        // Same signing scheme as loadAliUserInfo, except the trace id uses 0 for the user part and
        // the body is an empty JSON object.
        int time = (int) (System.currentTimeMillis() / 1000);
        String Token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);

        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/user/myWallet");
        String enccriptData3 = Http_tools.enccriptData3(traceId);
        enccriptData3 = enccriptData3.replaceAll("\\n", "");
        String signatureString = Token + "&" + time + "&" + traceId + "&" + enccriptData3 + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject object;
        object = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");
        // There are no parameters, so the signed text has an empty parameter part between the path
        // and the key.
        Request request = new Request.Builder()
                .url(myWalletUrl)
                .header("YYAPP-ACCESSTOKEN", Token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString + "&/api/user/myWallet&&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", enccriptData3)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure leaves aliBind at its current value, from the intent or an earlier
                // wallet reply; the posted UI task does nothing.
                final String message = e.toString();
                Log.e("TAG", message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String response_string_hader = response.body().string();
                parseResponseStrhader_position(response_string_hader);

            }
        });
    }

    /**
     * 解析钱包信息，更新 aliBind
     */
    private void parseResponseStrhader_position(String response_string_hader) {
        // Runs on the UI thread, so aliBind is written on the same thread onClick reads it from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string", response_string_hader);
                try {
                    JSONObject object = new JSONObject(response_string_hader);
                    // data is read before code is checked, so a reply without data throws, is
                    // caught and leaves aliBind unchanged.
                    String data = object.getString("data");
                    Log.e("user_data222", object + "");
                    object.getString("msg");
                    int code = object.getInt("code");
                    // Any non-zero code keeps the previous aliBind.
                    if (code!=0){
                        return;
                    }
                    JSONObject object_data = new JSONObject(data);
                    // Example: data {"aliBind":1} switches onClick from authorisation to the
                    // password dialog.
                    aliBind = object_data.getInt("aliBind");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * money_text is the amount in cents for the request; moneyText is the typed text for display.
     */
    private void showDialog(double money_text, String moneyText) {
        View view = LayoutInflater.from(this).inflate(R.layout.withdraw_dialog, null, false);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();//给dialog加上自定义的样式
        Button btnCancel = view.findViewById(R.id.btn_cancel_high_close);
        TextView money = view.findViewById(R.id.money);
        EditText money_pwd = view.findViewById(R.id.money_pwd);
        money.setText("￥" + moneyText);
        ImageView close = view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Despite its id, this button confirms. It closes the dialog, shows the loading dialog and
        // sends the request with whatever password was typed, including an empty one.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadingDialog.show();
                get_money(money_text, money_pwd.getText().toString());
            }
        });
        dialog.show();
        // Made non-cancelable so Back or a tap outside cannot close it; only the close icon or the
        // confirm button can.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // Sizes the window after show(). Division happens first in integers: a 1080 px wide screen
        // gives 1080/8*7 = 945 px.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void get_money(double balance, String password) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String Token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // Uses 0 for the user part of the trace id, as isApply does.
        String traceId = "android-" + time + "-0-" + Http_tools.md5Decode("/api/user/applyWithdrawal");
        String enccriptData3 = Http_tools.enccriptData3(traceId);
        enccriptData3 = enccriptData3.replaceAll("\\n", "");
        String signatureString = Token + "&" + time + "&" + traceId + "&" + enccriptData3 + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        String identityType = "ALIPAY_USER_ID";
        // The password is encrypted with a different helper from the trace id. Line breaks are
        // removed so the same value appears in the JSON and in the signed string.
        String enccriptData3_password = Http_tools.login_enccriptData3(password);
        enccriptData3_password = enccriptData3_password.replaceAll("\\n", "");
        // 元乘100后可能带浮点误差，取整到分
        int balance_s = (int) Math.round(balance);
        // balance is the cent value from onClick, rounded to an int just above, so 1250.0 is sent
        // as the JSON integer 1250.
        JSONObject object;
        object = new JSONObject();
        try {
            object.put("balance", balance_s);
            object.put("identityType", identityType);
            object.put("password", enccriptData3_password);
            object.put("withdrawalType", teamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("get_money_json", object + "");

        // Lists the four body fields in alphabetical key order, each followed by &. It must stay
        // in step with the JSON fields above, because only this string is signed.
        String paramStr = "balance=" + balance_s + "&identityType=" + identityType + "&password=" + enccriptData3_password + "&withdrawalType=" + teamType + "&";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");
        Request request = new Request.Builder()
                .url(applyWithdrawalUrl)
                .header("YYAPP-ACCESSTOKEN", Token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString + "&/api/user/applyWithdrawal&" + paramStr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", enccriptData3)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String message = e.toString();
                Log.e("TAG", message);
                // On a network failure the loading dialog is closed, but no message is shown and
                // the password dialog is not reopened.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String response_string_hader = response.body().string();
                parseResponseStrhader_money(response_string_hader);
            }
        });
    }

    /**
     * 申请提现信息
     */
    private void parseResponseStrhader_money(String response_string_hader) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is closed first so it disappears on every outcome, including
                // parse errors.
                no_view();
                try {
                    JSONObject object = new JSONObject(response_string_hader);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Code 0 closes the screen after a success toast. Any other code shows the
                    // server's msg and keeps the screen open for another try.
                    if (code == 0) {
                        Toast.makeText(Withdraw_Money_Activity.this, "提现成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(Withdraw_Money_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported as an unknown result and points
                    // the user to the wallet, instead of being shown as a failure.
                    Toast.makeText(Withdraw_Money_Activity.this, "提现结果未知，请稍后在钱包中查看", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
