/*
 * Lets a signed-in user change the phone number on the account by entering a new number and a
 * verification code. The code button first posts to the mobile-check endpoint. Only a reply with
 * code 0 leads to the get-code request, and a code 0 reply to that starts a countdown in mHandler
 * that blocks further code requests. The bind button posts the number and code to the
 * mobile-update endpoint; on code 0 it stores the number under "mobile" in SPUtils and closes the
 * screen. Every request carries the same kind of signed YYAPP headers built from OkhttpUrl.token,
 * which onResume refreshes. Every reply is parsed on the UI thread, where code 40004 opens
 * LoginActivity and no_view hides the loading dialog.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;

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
 * The activity is its own click listener, so onCreate registers this one instance on both buttons
 * and onClick tells them apart by view id.
 */
public class Binds_on_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each endpoint URL is OkhttpUrl.url plus a path, read when the instance is created. The
     * signing code uses a separate "/api/user/..." path string, so changing a path here also means
     * changing the matching path inside its request method.
     */
    public String GET_CODES=OkhttpUrl.url+"user/getCode";

    public String BIND_TEL_NUM=OkhttpUrl.url+"user/mobileUpdate";

    public String IS_BIND=OkhttpUrl.url+"user/mobileCheck";
    String mobile;
    /**
     * phone shows the number already stored in SPUtils; phone_num is the new number and phone_code
     * the typed verification code, and all three requests read those two fields at send time.
     */
    TextView phone;
    TextView get_code;
    Button bind_tel;
    TextView phone_code;
    TextView phone_num;
    LoadingDialog loadingDialog;
    private static final int MSG_CODE = 0;
    /**
     * A countdown starts at 121 because the first tick decrements before displaying, so the label
     * runs from "120s" down to "1s" and then resets.
     */
    private int limitTime = 121;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        phone=findViewById(R.id.phone);
        phone_num=findViewById(R.id.phone_num);
        get_code=findViewById(R.id.get_code);
        bind_tel=findViewById(R.id.bind_tel);
        phone_code=findViewById(R.id.phone_code);
        loadingDialog = new LoadingDialog(this);
        get_code.setOnClickListener(this);
        bind_tel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token goes into the static OkhttpUrl.token, which each request method reads when it
        // builds its headers, so a token saved while this screen was paused is picked up on
        // return.
        OkhttpUrl.token= SPUtils.get(this,"token","").toString();
        mobile = SPUtils.get(this,"mobile","").toString();
        phone.setText(mobile);
    }

    public void back(View view)
    {
        this.finish();
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its ticks
     * can update get_code directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {//倒计时未结束
                    // Each tick reposts itself one second later, so exactly one MSG_CODE is
                    // pending while counting; the hasMessages check in onClick relies on that.
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);//发送延迟消息
                    get_code.setText(limitTime + "s");
                } else {
                    // Restoring 121 lets the next successful code request count from "120s" again;
                    // with no message reposted, hasMessages turns false and the button works
                    // again.
                    limitTime = 121;
                    get_code.setText("获取验证码");
                }
                return true;
            } else {
                // Returning false for any other message type leaves it unhandled by this callback.
                return false;
            }
        }
    });


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                // While a countdown message is pending, taps on the code button do nothing, which
                // keeps more than one countdown chain from starting.
                if (mHandler.hasMessages(MSG_CODE)) {
                    return;
                }
                if (TextUtils.isEmpty(phone_num.getText().toString())){
                    ToastUtils.showToast(this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (isMobileNO(phone_num.getText().toString())) {
                    // The dialog shown here is hidden by no_view in whichever callback finishes
                    // the request chain.
                    loadingDialog.show();
                    get_code();//获取验证码
                } else {
                    ToastUtils.showToast(this, "请输入正确格式的手机号", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.bind_tel:
                // Checks run in order: number present, number format, code present. The first
                // failure shows a toast and returns without sending anything.
                if (TextUtils.isEmpty(phone_num.getText().toString())){
                    ToastUtils.showToast(this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isMobileNO(phone_num.getText().toString())) {
                    ToastUtils.showToast(this, "请输入正确格式的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(phone_code.getText().toString())){
                    ToastUtils.showToast(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }
                // Setting limitTime to 0 ends any running countdown on its next tick: 0 decrements
                // to -1, which is not above 0, so the label and the counter are reset.
                limitTime=0;
                loadingDialog.show();
                bind_tel_num();
                break;
        }
    }
    /**
     * The pattern must match the whole string: an 11-digit number starting with 1 and then 3, 5 or
     * 8. For example, "13812345678" passes, while "17012345678" or a 10-digit value fails.
     */
    public boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches("[1][358]\\d{9}");
    }
    /**
     * Sends the mobile-check request for the number in phone_num; onClick has already validated
     * that number. On a code 0 reply, parseResponseStrhader_code calls get_codes.
     */
    private void  get_code() {
        // Seconds since the epoch, cast to int, so the timestamp header and signature carry whole
        // seconds.
        int time= (int) (System.currentTimeMillis() / 1000);
        String path = "/api/user/mobileCheck";
        String pathMd5= Http_tools.md5Decode(path);
        String token= OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        // traceId is "android-" + seconds + "-0-" + the hash of the request path. For time T it reads
        // "android-T-0-" followed by md5Decode("/api/user/mobileCheck"). The time is read once so
        // the timestamp header, traceId and the signature all carry the same value.
        final String traceId="android-"+time+"-0-"+pathMd5;
        String traceIdReinforce=Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // xinz joins token, timestamp, traceId, traceIdReinforce, "android", version and "alpha" with "&", in the
        // same order and with the same values sent in the YYAPP headers below. A header changed
        // without changing this string makes the two disagree.
        String xinz =token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        // A new client is built for every request. Connect and write each time out after 10
        // seconds and reads after 20, and a timeout ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
        // Line breaks are stripped from the encrypted number so the single-line value placed in
        // the JSON body is the same one placed in paramStr and signed.
        String userMobileRsa= Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n","");
        JSONObject jsonObject =new JSONObject();
        try{
            jsonObject.put("userMobileRsa",userMobileRsa );
        }catch (Exception e){
            e.printStackTrace();
        }
        // paramStr must list the same key=value pairs as the JSON body, in the same order, each
        // followed by "&".
        String paramStr="userMobileRsa=" + userMobileRsa + "&";
        // The body is the JSON text sent as application/json; its one key is the same one listed
        // in paramStr.
        RequestBody requestBody =FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+jsonObject);
        // The signed string is xinz, then "&/api/user/mobileCheck&", then paramStr, then "&" and the
        // fixed suffix. Because paramStr already ends in "&", the body fields and the suffix are
        // separated by "&&".
        final Request request = new Request.Builder()
                .url(IS_BIND)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(xinz + "&/api/user/mobileCheck&" + paramStr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once. OkHttp runs the callbacks on its own worker thread, which is
        // why both paths switch to the UI thread before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure here only hides the dialog; the user sees no message.
                        no_view();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on the worker thread, and only the parsing and view
                // work move to the UI thread.
                String string=response.body().string();
                parseResponseStrhader_code(string);
            }
        });
    }

    private void parseResponseStrhader_code(String string) {
        Log.e("string",string);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is hidden before parsing, so it goes away even when the reply is
                    // not valid JSON or lacks "code" or "msg". Those cases are caught below with
                    // no message to the user.
                    no_view();
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    // Code 40004 opens LoginActivity with a toast; this activity stays on the back
                    // stack.
                    if (code==40004){
                        startActivity(new Intent(Binds_on_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Binds_on_Activity.this,"登录过期，请重新登录",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code==0){
                        // The dialog has already been hidden, so the get-code request that follows
                        // runs without it.
                        get_codes();
                    }else{
                        ToastUtils.showToast(Binds_on_Activity.this,msg,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Requests a verification code for phone_num, with the same signing scheme as get_code but the
     * getCode path and an extra "type" field. It runs only after a code 0 mobile-check reply, and
     * a code 0 reply to it starts the countdown.
     */
    private void get_codes() {
        int time= (int) (System.currentTimeMillis() / 1000);
        String path = "/api/user/getCode";
        String pathMd5= Http_tools.md5Decode(path);
        String token= OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        final String traceId="android-"+time+"-0-"+pathMd5;
        String traceIdReinforce=Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String xinz =token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
        String userMobileRsa= Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n","");
        JSONObject jsonObject =new JSONObject();
        try{
            jsonObject.put("type",0);
            jsonObject.put("userMobileRsa",userMobileRsa );
        }catch (Exception e){
            e.printStackTrace();
        }
        // With E as the encrypted number, paramStr is "type=0&userMobileRsa=E&", so the signed
        // string ends in "&/api/user/getCode&type=0&userMobileRsa=E&&" and then the suffix. The
        // keys follow the same order as the JSON puts above.
        String paramStr="type=0&userMobileRsa=" + userMobileRsa + "&";
        RequestBody requestBody =FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+jsonObject);
        final Request request = new Request.Builder()
                .url(GET_CODES)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(xinz + "&/api/user/getCode&" + paramStr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the dialog is hidden, so the code button stays usable and no
                        // countdown starts.
                        no_view();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string=response.body().string();
                parseResponseStrhader_codes(string);
            }
        });
    }

    /**
     * Parses the getCode reply. A code 0 reply starts the countdown; any other code except 40004
     * shows the server's msg.
     */
    private void parseResponseStrhader_codes(String string) {
        Log.e("string",string);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code==40004){
                        startActivity(new Intent(Binds_on_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Binds_on_Activity.this,"登录过期，请重新登录",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code==0){
                        // Removing any pending tick before sending a new one keeps a single
                        // countdown chain. The first tick runs at once, decrementing from the
                        // current limitTime.
                        mHandler.removeMessages(MSG_CODE);
                        mHandler.sendEmptyMessage(MSG_CODE);
                    }else{
                        ToastUtils.showToast(Binds_on_Activity.this,msg,Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Sends the new number and the typed code to the mobile-update endpoint with the same signed
     * headers. Unlike the code flow, it does not check the number with the server first.
     */
    private void bind_tel_num() {
        int time= (int) (System.currentTimeMillis() / 1000);
        String path = "/api/user/mobileUpdate";
        String pathMd5= Http_tools.md5Decode(path);
        String token= OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        final String traceId="android-"+time+"-0-"+pathMd5;
        String traceIdReinforce=Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String xinz =token + "&" + time + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
        String userMobileRsa= Http_tools.login_enccriptData3(phone_num.getText().toString()).replaceAll("\\n","");
        JSONObject jsonObject =new JSONObject();
        try{
            // The typed code goes into the body as a string, and the identical text goes into
            // paramStr, so both always show the same value.
            jsonObject.put("code",phone_code.getText().toString());
            jsonObject.put("mobileBind",0 );
            jsonObject.put("type",0);
            jsonObject.put("userMobileRsa",userMobileRsa );
        }catch (Exception e){
            e.printStackTrace();
        }
        // The keys code, mobileBind, type and userMobileRsa appear in the same order as the JSON
        // puts, and each pair ends in "&", as in the other two requests.
        String paramStr = "code=" +
                phone_code.getText().toString() + "&" + "mobileBind=0&type=0&userMobileRsa=" + userMobileRsa + "&";
        RequestBody requestBody =FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+jsonObject);
        final Request request = new Request.Builder()
                .url(BIND_TEL_NUM)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(xinz + "&/api/user/mobileUpdate&" + paramStr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("qqqq", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Only this request shows a failure toast when the network call fails.
                        ToastUtils.showToast(Binds_on_Activity.this,"更改失败",Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string=response.body().string();
                parseResponseStrhader_bind(string);
            }
        });
    }

    /**
     * Parses the mobile-update reply. Code 40004 goes to login, any other non-zero code shows msg,
     * and code 0 saves the number and closes the screen.
     */
    private void parseResponseStrhader_bind(String string) {
        Log.e("bind_code",string);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject=new JSONObject(string);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code==40004){
                        startActivity(new Intent(Binds_on_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Binds_on_Activity.this,"登录过期，请重新登录",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code!=0){
                        ToastUtils.showToast(Binds_on_Activity.this,msg,Toast.LENGTH_LONG).show();
                    }
                    if (code==0){
                        // Saving under "mobile" means later SPUtils reads of that key, such as the
                        // one in onResume, return the new number.
                        SPUtils.put(Binds_on_Activity.this,"mobile",phone_num.getText().toString());
                        ToastUtils.showToast(Binds_on_Activity.this,"修改成功",Toast.LENGTH_LONG).show();
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every response and failure callback ends up here, so this is the one place the loading
     * dialog is closed; it calls dismiss and then cancel on the same dialog.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

}
