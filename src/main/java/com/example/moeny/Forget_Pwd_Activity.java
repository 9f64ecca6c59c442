/*
 * Resets a payment password in two user steps on one screen: an identity check, then setting the
 * new password. Clicking next requires a name and an ID card number, shows the loading dialog and
 * posts them to the real-name check; a code of 0 hides authentication_lin and shows password_lin.
 * Clicking yes_ok requires a password and posts it to the update endpoint, and a code of 0 closes
 * the activity. Each request is signed with the same YYAPP header scheme, built from
 * OkhttpUrl.token, OkhttpUrl.yyAppVersion and the current time. Each response parser hides the
 * dialog through no_view before it reads the response.
 */
package com.example.moeny;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.f69952604.sje.R;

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

public class Forget_Pwd_Activity extends AppCompatActivity implements View.OnClickListener {
    LoadingDialog loadingDialog;
    EditText name_text,card_id,pwd_text;
    TextView next,yes_ok;
    /**
     * Both endpoint URLs are built from OkhttpUrl.url when the activity instance is constructed.
     */
    String checkRealNameUrl = OkhttpUrl.url+"user/checkRealName";
    String SETPWD = OkhttpUrl.url+"user/updPaymentPassword";
    /**
     * On a code-0 identity response authentication_lin is set to GONE and password_lin to VISIBLE;
     * nothing in this class switches them back.
     */
    LinearLayout password_lin,authentication_lin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_seting);
        loadingDialog = new LoadingDialog(this);
        name_text = findViewById(R.id.name_text);
        card_id = findViewById(R.id.card_id);
        yes_ok = findViewById(R.id.yes_ok);
        password_lin = findViewById(R.id.password_lin);
        pwd_text = findViewById(R.id.pwd_text);
        authentication_lin = findViewById(R.id.authentication_lin);
        next = findViewById(R.id.next);
        // Both buttons share this listener, and onClick tells them apart by view id.
        next.setOnClickListener(this);
        yes_ok.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 返回按钮
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next:
                // The identity fields are checked in order, so an empty name is reported before an
                // empty ID; a field of only spaces passes TextUtils.isEmpty.
                if (TextUtils.isEmpty(name_text.getText().toString())){
                    Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(card_id.getText().toString())){
                    Toast.makeText(this,"请输入身份证号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown before each request; every failure callback and response
                // parser hides it again through no_view.
                loadingDialog.show();
                isApply();
                break;
            case R.id.yes_ok:
                // Only the password field is checked here; the result of the identity step is not
                // kept in any field of this class.
                if (TextUtils.isEmpty(pwd_text.getText().toString())){
                    Toast.makeText(this,"请输入支付密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                setPwd();
                break;
        }
    }
    private void isApply() {
        // Seconds since the epoch, cast to int; the one value goes into traceid, the signature and
        // YYAPP-TIMESTAMP, e.g. at 1000 seconds traceid starts with android-1000-0-.
        int cureentTime = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + cureentTime);
        // The path given to md5Decode here must match the path appended to the signature below.
        String traceid = "android" + "-" + cureentTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/user/checkRealName");
        // Every newline is removed because OkHttp rejects header values that contain line breaks.
        String url_traceid = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        // Seven fields joined with & in a fixed order; the signature header appends the path, the
        // parameter map and a signing constant before hashing.
        String signature = token + "&" + cureentTime + "&" + traceid + "&" + url_traceid + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        //  获取数据
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .build();
        // Only the ID card number goes through login_enccriptData3; the name is sent as typed,
        // both in the JSON body and in the signed parameter map.
        String localPwd = Http_tools.login_enccriptData3(card_id.getText().toString()).replaceAll("\\n", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idcard", localPwd);
            jsonObject.put("name", name_text.getText().toString());
        } catch (Exception e) {
            // JSONObject.put throws only for a null key or a non-finite number, so this catch is
            // not reached for these String values.
            e.printStackTrace();
        }
        // Parameters are signed idcard first, then name, each followed by &, e.g.
        // idcard=<value>&name=abc& for the name abc; the signed text then has two ampersands
        // before the constant.
        String x_url_urlParamMap = "idcard=" + localPwd + "&name=" + name_text.getText().toString() + "&";
        // Concatenating with an empty string calls toString on the JSON object to form the body.
        RequestBody requestBodyPost = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        // YYAPP-TIMESTAMP and YYAPP-TRACEID carry the same seconds value that went into the
        // signature.
        Request request = new Request.Builder()
                .url(checkRealNameUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/user/checkRealName" + "&" + x_url_urlParamMap + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(cureentTime))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", url_traceid)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBodyPost)
                .build();
        // enqueue runs the call on OkHttp's background threads, so the callbacks use runOnUiThread
        // before touching the dialog or the views.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs and hides the dialog; no toast is shown and the
                // identity section stays in place.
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
                // The whole body is read here on the background thread; the parser posts the UI
                // work.
                parseResponseStrhader_position(response.body().string());
            }
        });
    }
    /**
     * Hides the dialog, then swaps to the password section on code 0; any other code shows the
     * server's msg and leaves the identity fields open for another attempt.
     */
    private void parseResponseStrhader_position(String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string_OUT", string);
                JSONObject userJsonObj = null;
                try {
                    no_view();
                    userJsonObj = new JSONObject(string);
                    String userDesData = userJsonObj.optString("data");
                    Log.e("user_data222", "" + userJsonObj);
                    String msg = userJsonObj.getString("msg");
                    // getString and getInt throw when msg or code is missing or not convertible,
                    // and the catch turns that into the generic failure toast.
                    int code = userJsonObj.getInt("code");
                    if (code != 0) {
                        Toast.makeText(Forget_Pwd_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // The swap happens only in this branch, so the password section is
                        // revealed by a code-0 identity response.
                        authentication_lin.setVisibility(View.GONE);
                        password_lin.setVisibility(View.VISIBLE);
                        Toast.makeText(Forget_Pwd_Activity.this, "身份验证成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                    Toast.makeText(Forget_Pwd_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Same signing recipe as isApply, for the update path, with the entered password under the key
     * password; unlike the change-password screen, no old password is sent.
     */
    private void setPwd() {
        int cureentTime = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + cureentTime);
        String traceid = "android" + "-" + cureentTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/user/updPaymentPassword");
        String url_traceid = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String signature = token + "&" + cureentTime + "&" + traceid + "&" + url_traceid + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        //  获取数据
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
                .build();
        // The field is read when yes_ok is clicked, and the processed value is shared by the body
        // and the signed parameter map.
        String localPwd = Http_tools.login_enccriptData3(pwd_text.getText().toString()).replaceAll("\\n", "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", localPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Signed as password=<value>&, the same layout as the identity request.
        String x_url_urlParamMap = "password=" + localPwd + "&";
        RequestBody requestBodyPost = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(SETPWD)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/user/updPaymentPassword" + "&" + x_url_urlParamMap + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(cureentTime))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", url_traceid)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBodyPost)
                .build();
        // Same callback pattern as the identity request: the body is read off the UI thread and
        // parsed on it.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure only logs and hides the dialog, so the user can click yes_ok again.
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
                parseResponseStrhader_pwd(response.body().string());
            }
        });
    }
    /**
     * Hides the dialog first; code 0 finishes the activity with a success toast, any other code
     * shows msg and keeps the password section open.
     */
    private void parseResponseStrhader_pwd(String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string", string);
                JSONObject userJsonObj = null;
                try {
                    no_view();
                    userJsonObj = new JSONObject(string);
                    String userDesData = userJsonObj.optString("data");
                    Log.e("user_data222", "" + userJsonObj);
                    String msg = userJsonObj.getString("msg");
                    int code = userJsonObj.getInt("code");
                    if (code != 0) {
                        Toast.makeText(Forget_Pwd_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // finish only schedules the close, so the toast after it is still shown
                        // with the activity as its context.
                        finish();
                        Toast.makeText(Forget_Pwd_Activity.this, "设置成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                    Toast.makeText(Forget_Pwd_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Calls both dismiss and cancel on the same dialog; the failure callbacks and the response
     * parsers call it, sometimes after the dialog is already hidden.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
