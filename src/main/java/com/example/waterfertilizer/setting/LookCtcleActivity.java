/*
 * Shows the details of one team, fetched with a signed POST request. onCreate records a timestamp
 * in seconds and copies the stored token and user id into OkhttpUrl statics. It then binds the
 * views, and it starts loadTeamDetail only when the network is up and the token is non-empty.
 * loadTeamDetail builds a trace id, encrypts it with RSA in enccriptData3, and signs the request
 * with md5Decode. It then enqueues the call, and parseResponseStrhader fills the views on the UI
 * thread. Every path that ends the request calls no_view, which closes the loading dialog.
 */
package com.example.waterfertilizer.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 圈子详情
 */
public class LookCtcleActivity extends AppCompatActivity {

    ImageView img;
    TextView crcle_name,crcle_people,crcle_type,crclr_content;
    /**
     * Whole seconds since the epoch, set once in onCreate. The trace id, the signature and the
     * YYAPP-TIMESTAMP header all reuse it, so these three always carry the same value.
     */
    int yyAppTimestamp;
    LoadingDialog loadingDialog ;
    /**
     * Endpoint for the team detail request. The same path, without the host, goes into the trace
     * id hash and the signature string.
     */
    String detailUrl= OkhttpUrl.url+"article/tourists/team/detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_ctcle);

        try {
            final Long CurrentTime = System.currentTimeMillis();
            // Integer division drops the milliseconds, so 5,999 ms becomes 5 s.
            yyAppTimestamp = (int) (CurrentTime / 1000);
            // Copies the stored token and user id into shared static fields that loadTeamDetail
            // reads; a missing entry becomes "".
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            OkhttpUrl.userId_String = SPUtils.get(this, "userId", "").toString();

            img = findViewById(R.id.img);
            crcle_name = findViewById(R.id.crcle_name);
            crcle_people = findViewById(R.id.crcle_people);
            crcle_type = findViewById(R.id.crcle_type);
            crclr_content = findViewById(R.id.crclr_content);

            loadingDialog = new LoadingDialog(this);
            // When the network check or the token check fails, a toast is shown, and the loading
            // dialog is never opened.
            if (UIUtils.isNetworkAvailable(this)) {
                if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    loadingDialog.show();
                    loadTeamDetail();

                } else {
                    ToastUtils.showToast(this, "请先登录", 1).show();
                }
            } else {
                ToastUtils.showToast(this, "请检查网络连接", 1).show();
            }


        }catch (Exception e){

        }

    }

    /**
     * Reads OkhttpUrl.token, OkhttpUrl.userId_String and yyAppTimestamp, so it must run after
     * onCreate has set them.
     */
    private void loadTeamDetail() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");

        // Trace id layout is "android-<timestamp>-<userId>-<md5>", where the last part is the
        // 32-char hex hash of the API path. For example, timestamp 5 and user id "7" give
        // "android-5-7-" followed by that hash.
        String yyAppTraceid = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + md5Decode("/api/article/tourists/team/detail");
        // Base64.DEFAULT breaks its output into lines. Removing the "\n" characters keeps the
        // value on one line so it can be sent as a header. If encryption fails, this value is "".
        String yyAppTraceidReinforce = enccriptData3(yyAppTraceid).replaceAll("\\n", "");
        // Joins seven fields with "&": token, timestamp, trace id, encrypted trace id, "android",
        // version and "alpha". The same values go out as separate headers.
        String yyAppSignature2 = token + "&" + yyAppTimestamp + "&" + yyAppTraceid + "&" + yyAppTraceidReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";


        // A new client is built for each call: 10 s to connect or write, and 20 s to read.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // The body carries only the id, turned into a string, so the JSON holds just that field.
        LoginBen loginBen = new LoginBen();
        loginBen.setId(OkhttpUrl.id + "");

        final String bodyJson = new Gson().toJson(loginBen);
        Log.e("sssss", bodyJson);

        // 参与签名计算的参数串
        final String paramStr = "id=" + OkhttpUrl.id + "&";

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, bodyJson);
        // The signature is the MD5 of yyAppSignature2, the path, paramStr and the secret joined by
        // "&". Because paramStr already ends with "&", that part reads "id=<id>&&" before the
        // secret.
        Request request = new Request.Builder()
                // 接口地址
                .url(detailUrl)
                // 把header 放到请求里 token
                .header("YYAPP-ACCESSTOKEN", token)
                // 计算签名
                .header("YYAPP-SIGNATURE", md5Decode(yyAppSignature2 + "&" + "/api/article/tourists/team/detail" + "&" + paramStr + "&" + "YOUR_APP_SECRET"))
                // 时间戳
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceidReinforce)
                .header("YYAPP-TYPE", "android")
                // 版本号
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                // 提交
                .post(body)
                // 创建  封装完毕
                .build();
        Log.e("ffff", body.toString());
        // enqueue returns at once, and OkHttp runs both callbacks on a background thread. For that
        // reason, all dialog, toast and view work is posted to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                LookCtcleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(LookCtcleActivity.this, "获取失败", 0).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory. Parsing and view updates happen
                // inside parseResponseStrhader on the UI thread.
                final String json = response.body().string();
                parseResponseStrhader(json);
            }
        });


    }
    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Each byte is masked with
     * 0xff to give 0..255, and values below 16 get a leading "0". So byte -1 gives "ff" and byte
     * 10 gives "0a".
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to support MD5 and UTF-8, so these two checked
            // exceptions are wrapped rather than declared.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = new byte[0];
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (byte md5Byte : md5Bytes) {
            int val = ((int) md5Byte) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    /**
     * Expects a top-level object with "data", "msg" and "code". Code 40004 shows a login-expired
     * toast, and any other non-zero code shows the server's msg. Code 0 parses "data" as a second
     * JSON object.
     */
    private void parseResponseStrhader(final String responseText) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                try {
                    object = new JSONObject(responseText);
                    String data = object.getString("data");
                    String msg = object.getString("msg");
                    int code = object.getInt("code");
                    no_view();

                    if (code == 40004) {
                        ToastUtils.showToast(LookCtcleActivity.this, "登录过期，请退出该账号重新登录", 0).show();
                    } else if (code != 0) {
                        ToastUtils.showToast(LookCtcleActivity.this, msg, 0).show();
                    } else {
                        Log.e("setting",object+"");
                        // "data" arrives as JSON text and is parsed again here to reach the team
                        // fields.
                        JSONObject object2 = new JSONObject(data);



                        String teamImage = object2.getString("teamImage");
                        String userName = object2.getString("userName");
                        String teamDescription = object2.getString("teamDescription");
                        String teamAreaName = object2.getString("teamAreaName");
                        // 用户是否加入
                        int hasJoin = object2.getInt("hasJoin");
                        if (hasJoin == 0) {
                            Log.e("hasJoin",hasJoin+"/");
                        } else {
                            Log.e("hasJoin",hasJoin+"//");
                        }
                        // teamName goes to the name view, userName to the people view,
                        // teamAreaName to the type view and teamDescription to the content view.
                        crcle_name.setText(object2.getString("teamName"));
                        crcle_people.setText(userName);
                        crcle_type.setText(teamAreaName);
                        crclr_content.setText(teamDescription);
                        // Picasso loads the image from the teamImage URL asynchronously and sets
                        // it on img.
                        Picasso.with(LookCtcleActivity.this).load(teamImage).into(img);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }
    /**
     * Decodes OkhttpUrl.rsaPublicKey from Base64 as an X.509 key. It encrypts the data's
     * default-charset bytes with RSA/PKCS#1 padding and returns the result as Base64 with line
     * breaks. The input must fit one RSA block, which is the key size in bytes minus 11, for
     * example 117 bytes for a 1024-bit key. On any exception it returns "".
     */
    public String enccriptData3(String data) {
        String encryptString = "";
        try {
            byte[] decodekey = android.util.Base64.decode(OkhttpUrl.rsaPublicKey, android.util.Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodekey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);

            Cipher cipher = Cipher.getInstance("RSA" + "/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            byte[] encryptedData = cipher.doFinal(data.getBytes());
            encryptString = android.util.Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptString;
    }
    /**
     * Runs after success, after failure and in onDestroy, so the dialog window does not outlive
     * the activity.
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
}
