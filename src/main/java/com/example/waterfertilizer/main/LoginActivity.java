/*
 * Runs a login screen with two routes, WeChat authorization and user name/password login, plus a
 * phone-binding step for accounts the server reports as unbound. Each server call builds its own
 * OkHttp client, signs the request with timestamp, trace and signature headers, posts a JSON body,
 * and passes the response text to a parser that runs on the UI thread. The token and user id from
 * a login response are kept in fields so the mobile check, code request and bind calls can sign
 * with them. SPUtils gets the session only after a bound login or a successful bind; the activity
 * then unregisters from EventBus and finishes. A Handler countdown limits how often a verification
 * code can be requested.
 */
package com.example.waterfertilizer.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBens;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.sing_in.UserAgreementActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is its own WeChat event handler and its own click listener; every clickable view
 * wired in onCreate is routed through onClick.
 */
public class LoginActivity extends AppCompatActivity implements IWXAPIEventHandler, View.OnClickListener {
    LinearLayout login_line,tel_line;
    /**
     * Session values from a login response; is_bind, get_code and bind_tel_num put the token into
     * both the YYAPP-ACCESSTOKEN header and the first field of the signature string.
     */
    String userId, yyAppAccessToken;
    /**
     * Full endpoint URLs built on OkhttpUrl.url. The path each method puts into its trace id and
     * signature is a separate literal in that method and is not taken from these strings.
     */
    public String loginByUserNameUrl = OkhttpUrl.url + "user/tourists/loginByUserName";
    public String WEILOGIN = OkhttpUrl.url + "user/tourists/loginByWeixin";
    public String GET_CODE = OkhttpUrl.url + "user/getCode";
    public String IS_BIND = OkhttpUrl.url + "user/mobileCheck";
    public String BIND_TEL_NUM = OkhttpUrl.url + "user/mobileBind";
    LoadingDialog loadingDialog;
    /**
     * The only message code the countdown handler reacts to.
     */
    private static final int MSG_CODE=0;

    public IWXAPI mWxApi;
    private BroadcastReceiver wxReceiver;
    /**
     * WeChat credentials filled in by MessageServer and sent by weixinLogin; they are empty
     * strings until an event arrives.
     */
    String accessToken = "";
    String unionid = "";
    String openid = "";
    /**
     * Encrypted user name and password produced by btn_login through
     * Http_tools.login_enccriptData3, then sent by login6 in both the body and the signature
     * string.
     */
    String rasuser, rsapasswprd;

    EditText userName, userPassword,phone_num,phone_code;
    ImageView btn_login;
    TextView user_Agreement, privacy_Policy,bind_tel,get_code,login;
    CheckBox checkBox_password;
    /**
     * Mirrors the consent checkbox; btn_login starts no login while it is false.
     */
    boolean type;
    /**
     * Countdown seconds, where 121 means idle. A tick decrements before it shows the value, so the
     * label runs from 120s down to 1s and then the value goes back to 121.
     */
    private int limitTime=121;
    String openId,nickName;
    /**
     * mobileBind is assigned only from a WeChat login response and is sent unchanged by
     * bind_tel_num, so after a password login it keeps its default of 0.
     */
    int yyAppTimestamp,mobileBind;
    /**
     * The handler is built in a field initializer on the thread that creates the activity, the
     * main thread, so its ticks can update views directly.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick queues the next one a second later while time is left. Starting from 121,
            // the first tick leaves 120, queues another and shows "120s". The tick that reaches 0
            // resets the value to 121, restores the idle label and queues nothing. Returning true
            // marks MSG_CODE as handled; any other message falls through.
            if (msg.what==MSG_CODE){
                limitTime--;
                if (limitTime>0){
                    mHandler.sendEmptyMessageDelayed(MSG_CODE,1000);
                    get_code.setText(limitTime+"s");
                }else {
                    limitTime=121;
                    get_code.setText("获取验证码");
                }
                return  true;
            }
            return false;
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        // Expects a JSON string with openid, nickname, unionid and accessToken keys. A missing key
        // throws before the unregister, so no login is sent and the subscription stays. On success
        // it unregisters before calling weixinLogin, so a repeated event cannot start a second
        // request until onResume registers again.
        JSONObject dataStr = null;
        try {
            dataStr = new JSONObject(messageClient.getMsg());
            openid= dataStr.getString("openid");
             nickName= dataStr.getString("nickname");
            unionid= dataStr.getString("unionid");
            accessToken= dataStr.getString("accessToken");
            EventBus.getDefault().unregister(this);

            weixinLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
         // Any exception in this block is swallowed and the steps after it are skipped, registToWX
         // among them.
         try {
             userName = findViewById(R.id.userName);
             phone_num = findViewById(R.id.phone_num);
             phone_code = findViewById(R.id.phone_code);
             userPassword = findViewById(R.id.userPassword);
             checkBox_password = findViewById(R.id.checkBox_password);
             user_Agreement = findViewById(R.id.user_Agreement);
             privacy_Policy = findViewById(R.id.privacy_Policy);
             btn_login = findViewById(R.id.btn_login);
             login = findViewById(R.id.login);
             btn_login = findViewById(R.id.btn_login);
             login_line = findViewById(R.id.login_line);
             tel_line = findViewById(R.id.tel_line);
             bind_tel = findViewById(R.id.bind_tel);
             get_code = findViewById(R.id.get_code);
             user_Agreement.setOnClickListener(this);
             privacy_Policy.setOnClickListener(this);
             login.setOnClickListener(this);
             btn_login.setOnClickListener(this);
         bind_tel.setOnClickListener(this);
         get_code.setOnClickListener(this);
         // Created once here. no_view hides it, and each request path shows it again before
         // sending.
         loadingDialog = new LoadingDialog(LoginActivity.this);
         checkBox_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if (isChecked) {
                     type = true;
                 } else {
                     type = false;
                 }
             }
         });
         // wxLogin dereferences mWxApi, and this call is the only place that sets it.
         registToWX();
     } catch (Exception e) {
     }
    }

    //微信登录
    private void registToWX() {
        // Creates the SDK handle for APP_ID and registers the app. The receiver repeats the
        // registration whenever the SDK's refresh broadcast arrives; onDestroy unregisters it
        // through wxReceiver.
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        //将该app注册到微信
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Called only by onReq and onResp.
     */
    public void showToast(String show) {
        Toast.makeText(this, show, Toast.LENGTH_SHORT).show();
    }

    //登录
    public void btn_login(int type){
        // Both fields are encrypted before the consent check, so they are refreshed on every tap,
        // even a refused one. The int parameter shadows the consent field: this.type gates the
        // login, and the parameter picks the route, with 1 going to wxLogin and anything else to
        // login6.
        rasuser = Http_tools.login_enccriptData3(userName.getText().toString());
        rsapasswprd = Http_tools.login_enccriptData3(userPassword.getText().toString());
        if (this.type) {
            // The dialog is shown before dispatch. Each route's failure or response path closes it
            // through no_view.
            loadingDialog.show();
            if (type==1){
                wxLogin();
            }else {
                login6();
            }
        } else {
            ToastUtils.showToast(LoginActivity.this, "请先阅读并同意，用户协议和隐私协议", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing pending ticks pauses the countdown while keeping limitTime, which onResume
        // resumes. The loading dialog is also closed so it does not stay up behind the hidden
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        no_view();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties the four stored session keys on every resume. They stay empty until a bound
        // login or a successful bind writes them again.
        SPUtils.put(LoginActivity.this, "token", "");
        SPUtils.put(LoginActivity.this, "userId", "");
        SPUtils.put(LoginActivity.this, "text_token", "");
        SPUtils.put(LoginActivity.this, "text_userId", "");
        // Re-registration is needed because MessageServer and the success paths unregister this
        // activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A code countdown that onStop halted goes on once the screen is back.
        if (limitTime != 121 && !mHandler.hasMessages(MSG_CODE)) {
            mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    //微信登录
    public void wxLogin() {

        // Without the WeChat app, the dialog that btn_login showed is closed and no request is
        // sent.
        if (!mWxApi.isWXAppInstalled()) {
            no_view();
            ToastUtils.showToast(LoginActivity.this, "您还未安装微信客户端", Toast.LENGTH_LONG).show();
            return;//你手机上没安装微信
        }
        // Asks for the snsapi_userinfo scope with a fixed state string. onResp only shows a toast,
        // so nothing here reads the authorization result.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxApi.sendReq(req);
    }

    private void login6() {
        // Seconds since the epoch, cast to int. The same value goes into the trace id, the
        // signature prefix and the timestamp header, so all three agree.
        int  time = (int) (System.currentTimeMillis() / 1000);
        String APPVERSION = OkhttpUrl.yyAppVersion;
       Log.e("time",""+time);
        // This login is sent without a session token: the header is empty and the signature string
        // starts with "&".
        String YYAPP_ACCESSTOKEN = "";
        //url
        String path1 = "/api/user/tourists/loginByUserName";
        // The trace id is "android-<seconds>-0-" followed by Http_tools.md5Decode of the API path.
        // For example, time 1000 gives "android-1000-0-" plus the path hash. The reinforce value
        // is Http_tools.enccriptData3 of that id with line breaks removed, since a header value
        // cannot hold them.
        String YYAPP_TRACEID = "android-" + time + "-" + 0 + "-" + Http_tools.md5Decode(path1);
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");
        // The signature prefix joins token, timestamp, trace id, reinforce value, and the fixed
        // type, version and version type with "&". The order matches the headers set below.
        String string = YYAPP_ACCESSTOKEN + "&" + time + "&" + YYAPP_TRACEID + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + APPVERSION + "&alpha";
        // A new client is built per call, with 10 s connect and write timeouts and a 20 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBens loginBens=new LoginBens();
            loginBens.setUserMobileRsa(rasuser);
            loginBens.setUserPasswordRsa(rsapasswprd);
        Gson gson=new Gson();
        String json = gson.toJson(loginBens);
        Log.e("pinglunsss", json);
        // Repeats the body fields as key=value pairs in alphabetical key order, each ending in
        // "&".
        String paramStr = "userMobileRsa=" + rasuser + "&" + "userPasswordRsa=" + rsapasswprd + "&";
       Log.e("parmstr",paramStr);
        // The signature source is the prefix, the API path, the parameter string and a fixed
        // trailing literal joined with "&". Because paramStr already ends in "&", the text has
        // "&&" before the literal. Http_tools.md5Decode of it becomes YYAPP-SIGNATURE.
        String chunyanzhengma = string + "&" + "/api/user/tourists/loginByUserName" + "&" +  paramStr + "&" + "YOUR_SIGNING_SECRET";
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request = new Request.Builder()
                .url(loginByUserNameUrl)
                .header("YYAPP-ACCESSTOKEN",YYAPP_ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(chunyanzhengma))
                .header("YYAPP-TIMESTAMP",  String.valueOf(time))
                .header("YYAPP-TRACEID",  YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",  APPVERSION)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        //回调
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view or dialog change is
        // posted to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(LoginActivity.this, "登录失败!!", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text on the background thread, and the parser takes it over
                // to the UI thread.
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });
    }

    /**
     * Code 1013 retries login6 after 3 s with the same encrypted credentials and a fresh
     * timestamp. Any other nonzero code shows the server's msg. Code 0 reads "data" as a nested
     * JSON string holding the session.
     */
    private void parseResponseStrhader(String responseStr) {
        Log.e("user_info_weixin", "" + responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed before parsing, so a malformed response that lands in
                    // the catch still leaves it closed.
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    Log.e("user_info_weixin", "" + responseStr);
                    if (code == 1013) {
                            // The dialog is shown again for the retry, since no_view has just
                            // closed it.
                            loadingDialog.show();
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    login6();
                                }
                            },3000);
                        return;
                    }else if (code != 0) {
                        ToastUtils.showToast(LoginActivity.this,"登录失败!"+jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        String accessToken = jsonObject.getString("data");
                        JSONObject user_info = new JSONObject(accessToken);
                        // Any value other than 1 swaps the login form for the binding form. The
                        // early return skips the SPUtils writes and finish.
                        if (user_info.getInt("mobileBind") != 1) {
                            Log.e("mobileBind","mobileBind");
                            // The session is kept for the phone binding, which stores it once bound.
                            yyAppAccessToken = user_info.getString("yyAppAccessToken");
                            userId = user_info.getString("userId");
                            tel_line.setVisibility(View.VISIBLE);
                            login_line.setVisibility(View.GONE);
                            return;
                        }
                        // Token and user id are each stored under a plain key and a text_ key.
                        // Unregistering before finish matches the cleanup that onDestroy also
                        // guards.
                        SPUtils.put(LoginActivity.this, "token", user_info.getString("yyAppAccessToken"));
                        SPUtils.put(LoginActivity.this, "userId", user_info.getString("userId"));
                        SPUtils.put(LoginActivity.this, "text_token", user_info.getString("yyAppAccessToken"));
                        SPUtils.put(LoginActivity.this, "text_userId", user_info.getString("userId"));
                        EventBus.getDefault().unregister(LoginActivity.this);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
      }

    /**
     * Both SDK callbacks only show a toast and change no login state.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        showToast("微信分享成功1");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        showToast("微信分享成功2");
    }

    //3.微信登录
    private void weixinLogin() {
        // Stored in the field of the same name. The binding methods declare a local yyAppTimestamp
        // that shadows this field.
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String APPVERSION = OkhttpUrl.yyAppVersion;
       Log.e("time_weixin","" + yyAppTimestamp);
        String YYAPP_ACCESSTOKEN = "";
        //url
        String path1 = "/api/user/tourists/loginByWeixin";
        String YYAPP_TRACEID = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode(path1);
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");
        String string = YYAPP_ACCESSTOKEN + "&" + yyAppTimestamp + "&" + YYAPP_TRACEID + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + APPVERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

         //向服务器推送参数
        LoginBens loginBens=new LoginBens();
        // The body carries the three credentials that MessageServer stored. parma lists them again
        // in alphabetical key order for the signature.
        loginBens.setAccessToken(accessToken);
        loginBens.setOpenId(openid);
        loginBens.setUnionId(unionid);
        Gson gson=new Gson();
        String chunyanzhengma1 = gson.toJson(loginBens);
        Log.e("weixinlogin", chunyanzhengma1);
        String parma ="accessToken="+accessToken + "&openId=" + openid+"&unionId="+unionid+"&" ;
       Log.e("parmstr",parma);
        // Same signature layout as login6, but with the WeChat login path and parameters.
        String  pinglun= string + "&" + "/api/user/tourists/loginByWeixin" + "&" +  parma + "&" + "YOUR_SIGNING_SECRET";
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),chunyanzhengma1);
        Request request = new Request.Builder()
                .url(WEILOGIN)
                .header("YYAPP-ACCESSTOKEN",YYAPP_ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(pinglun))
                .header("YYAPP-TIMESTAMP",  String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",  YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",  APPVERSION)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        //回调
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(LoginActivity.this, "登录失败!!", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader_weixin(responseStr);
            }
        });
    }

    /**
     * Like the password parser, code 1013 retries after 3 s, but without showing the dialog again.
     * On code 0, all four session values are copied into fields before branching, so the binding
     * step can sign with them; a bound account also stores openId.
     */
    private void parseResponseStrhader_weixin(String responseStr) {
        Log.e("user_info_weixin", "" + responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    // getString throws when "msg" is missing, so every branch here, success
                    // included, needs that key present.
                    String msg = jsonObject.getString("msg");
                    Log.e("user_info_weixin", "" + responseStr);
                    if (code==1013){
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                weixinLogin();
                        }
                        },3000);
                        return;
                    }else if (code != 0) {
                       ToastUtils.showToast(LoginActivity.this,"登录失败!"+msg, Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        String accessToken = jsonObject.getString("data");
                        JSONObject user_info = new JSONObject(accessToken);
                         mobileBind=user_info.getInt("mobileBind");
                        yyAppAccessToken=user_info.getString("yyAppAccessToken");
                         userId=user_info.getString("userId");
                         openId=user_info.getString("openId");
                        if (mobileBind==1){//1：绑定了手机号 0：未绑定
                            SPUtils.put(LoginActivity.this, "token", yyAppAccessToken);
                            SPUtils.put(LoginActivity.this, "userId",userId);
                            SPUtils.put(LoginActivity.this, "text_token", yyAppAccessToken);
                            SPUtils.put(LoginActivity.this, "text_userId", userId);
                            SPUtils.put(LoginActivity.this, "openId",openId);
                            EventBus.getDefault().unregister(LoginActivity.this);
                            finish();
                        }else {
                            Log.e("mobileBind","mobileBind");
                            tel_line.setVisibility(View.VISIBLE);
                            login_line.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_login:
            case R.id.login:
                if (!UIUtils.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtils.showToast(LoginActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    btn_login(1);
                }
                break;
            case R.id.user_Agreement:
                 intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_Policy:
                 intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.get_code:
                // The label doubles as the countdown state. While it shows "Ns", taps are ignored
                // until the final tick restores the idle text.
                if (!get_code.getText().toString().equals("获取验证码")) {
                    return;
                }
                if (TextUtils.isEmpty(phone_num.getText().toString())) {
                    ToastUtils.showToast(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (isMobileNO(phone_num.getText().toString())) {
                    loadingDialog.show();
                    is_bind();
                }else{
                    ToastUtils.showToast(LoginActivity.this, "请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bind_tel:
                if (TextUtils.isEmpty(phone_num.getText().toString())) {
                    ToastUtils.showToast(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (isMobileNO(phone_num.getText().toString())) {
                    if (TextUtils.isEmpty(phone_code.getText().toString())) {
                        ToastUtils.showToast(LoginActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                    } else {
                        // Setting 0 ends the countdown at the next tick, which decrements to -1,
                        // resets to 121 and restores the idle label. If no tick is pending because
                        // the screen was stopped, onResume sees a value other than 121 and queues
                        // one, which performs the same reset.
                        limitTime=0;
                        loadingDialog.show();
                        bind_tel_num();
                    }
                }else{
                    ToastUtils.showToast(LoginActivity.this, "请输入正确格式的手机号",Toast.LENGTH_LONG).show();
                }
                break;
        }

    }


    //自定义正则表达式验证
    public boolean isMobileNO(String number) {
        // Accepts exactly 11 digits, starting with 1 and a second digit from 2 to 9. For example,
        // "13800000000" passes, while "11800000000" and any 10-digit string fail, because
        // String.matches needs the whole text to match.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            return number.matches("[1][23456789]\\d{9}");
        }
    }


    /**
     * Shared close path for every request callback, wxLogin, onStop and onDestroy.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate's try threw before registToWX ran, and
        // clearing the field prevents a second unregister.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
        // Unregisters only if still registered, since MessageServer and the success paths may
        // already have done so.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        no_view();
    }

    //4.手机是否绑定
    private void is_bind() {
        // Signs with yyAppAccessToken from the earlier login response instead of an empty token.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String APPVERSION = OkhttpUrl.yyAppVersion;
       Log.e("time","" + yyAppTimestamp);
        //url
        String path1 = "/api/user/mobileCheck";
        String YYAPP_TRACEID = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode(path1);
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");
        String string = yyAppAccessToken + "&" + yyAppTimestamp + "&" + YYAPP_TRACEID + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + APPVERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The phone number is encrypted and stripped of line breaks, so the body and the signature
        // carry the same text.
        String mobile = Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n", "");
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userMobileRsa",mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "userMobileRsa=" + mobile + "&";
        String chunyanzhengma =string + "&" +"/api/user/mobileCheck" + "&" + paramStr + "&" + "YOUR_SIGNING_SECRET";
        // Concatenating with "" yields the object's JSON text as the body.
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        Request request = new Request.Builder()
                .url(IS_BIND)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(chunyanzhengma))
                .header("YYAPP-TIMESTAMP",  String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",  YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",  APPVERSION)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        //回调
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(LoginActivity.this,"获取失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader_is_bind(responseStr);
            }
        });
    }
    /**
     * Runs the second step only after the first succeeds: a zero code reopens the dialog, which
     * no_view just closed, and requests the code.
     */
    private void parseResponseStrhader_is_bind(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code != 0) {
                        ToastUtils.showToast(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                    }else {
                        loadingDialog.show();
                        get_code();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //5.获取验证码
    private void get_code() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String APPVERSION = OkhttpUrl.yyAppVersion;
       Log.e("time","" + yyAppTimestamp);
        //url
        String path1 = "/api/user/getCode";
        String YYAPP_TRACEID = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode(path1);
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");
        String string = yyAppAccessToken + "&" + yyAppTimestamp + "&" + YYAPP_TRACEID + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + APPVERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        String mobile = Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n", "");
        JSONObject jsonObject=new JSONObject();
        try {
            // Type 0 appears both in the body and in the signed parameter string, listed before
            // userMobileRsa to keep alphabetical order.
            jsonObject.put("type",0);
            jsonObject.put("userMobileRsa",mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "type=0" + "&" +"userMobileRsa="+mobile+"&";
        String chunyanzhengma =string + "&" +"/api/user/getCode" + "&" + paramStr + "&" + "YOUR_SIGNING_SECRET";
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        Request request = new Request.Builder()
                .url(GET_CODE)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(chunyanzhengma))
                .header("YYAPP-TIMESTAMP",  String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",  YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",  APPVERSION)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        //回调
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                // A failed request only closes the dialog; no toast is shown and the countdown
                // does not start.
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
                parseResponseStrhader_code(responseStr);
            }
        });
    }

    private void parseResponseStrhader_code(String responseStr) {
        Log.e("phone_code", responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // On success, the countdown starts with an immediate tick, so the label
                    // switches to "120s" right away.
                    if (code != 0) {
                        ToastUtils.showToast(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                    }else {
                        mHandler.obtainMessage();
                        mHandler.sendEmptyMessage(MSG_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //6.绑定手机号
    private void bind_tel_num() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String APPVERSION = OkhttpUrl.yyAppVersion;
       Log.e("time","" + yyAppTimestamp);
        //url
        String path1 = "/api/user/mobileBind";
        String YYAPP_TRACEID = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode(path1);
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");
        String string = yyAppAccessToken + "&" + yyAppTimestamp + "&" + YYAPP_TRACEID + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + APPVERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Encrypted the same way as in is_bind and get_code, so the number matches the one the
        // code was requested for.
        String mobile = Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n", "");
        JSONObject jsonObject=new JSONObject();
            try {
            // The body carries the typed code, the mobileBind field, type 0 and the encrypted
            // number. paramStr lists the same four values in alphabetical key order for the
            // signature.
            jsonObject.put("code",phone_code.getText().toString());
            jsonObject.put("mobileBind",mobileBind);//mobileBind：是否已绑定 1：绑定了手机号 0：未绑定
            jsonObject.put("type",0);
            jsonObject.put("userMobileRsa",mobile);
        } catch (Exception e) {
           e.printStackTrace();
        }
        String paramStr = "code=" + phone_code.getText().toString() +"&"+"mobileBind="+mobileBind+"&" +"type=0" + "&" +"userMobileRsa="+mobile+"&";
        String chunyanzhengma =string + "&" +"/api/user/mobileBind" + "&" + paramStr + "&" + "YOUR_SIGNING_SECRET";
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        Request request = new Request.Builder()
                .url(BIND_TEL_NUM)
                .header("YYAPP-ACCESSTOKEN",yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(chunyanzhengma))
                .header("YYAPP-TIMESTAMP",  String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",  YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",  APPVERSION)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        //回调
        Call call = client.newCall(request);
        // Like get_code, a failure only closes the dialog.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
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
                parseResponseStrhader_bind(responseStr);
            }
        });
    }

    /**
     * On code 0, the session held in fields since the login response is written to SPUtils, openId
     * included; then the activity unregisters and finishes. A nonzero code shows the server's msg
     * and keeps the binding form open for another try.
     */
    private void parseResponseStrhader_bind(String responseStr) {
        Log.e("bind_code", responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code != 0) {
                        ToastUtils.showToast(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                    }else  if (code==0){
                        SPUtils.put(LoginActivity.this, "token", yyAppAccessToken);
                        SPUtils.put(LoginActivity.this, "userId",userId);
                        SPUtils.put(LoginActivity.this, "text_token", yyAppAccessToken);
                        SPUtils.put(LoginActivity.this, "text_userId", userId);
                        SPUtils.put(LoginActivity.this, "openId",openId);
                        EventBus.getDefault().unregister(LoginActivity.this);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
