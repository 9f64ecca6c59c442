/*
 * Deletes the signed-in user's account on the server and, on success, clears the locally stored
 * profile. Account checks the shared token and the network, then View_info builds a signed POST: a
 * trace id made from the timestamp and an MD5 of the API path, an RSA-encrypted copy of that id,
 * and an MD5 signature over token, timestamp, ids, platform, version and key. The OkHttp callback
 * runs off the main thread, so parseResponseStrhader switches back with runOnUiThread before it
 * touches preferences, toasts or finish().
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;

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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_CancellationActivity extends AppCompatActivity {

    /**
     * Built once per instance from the shared base URL; its path must match the one hashed into
     * the trace id and the signature.
     */
    String releaseUserUrl = OkhttpUrl.url+"user/releaseUser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
    }
    public void back(View view){
        this.finish();
    }

    /**
     * Click handler: an empty shared token means no user is signed in, so nothing is sent; the
     * network check skips a request that could not reach the server.
     */
    public void Account(View view){
        if (OkhttpUrl.token.isEmpty()){
            Toast.makeText(Account_CancellationActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
        }else {
            if (UIUtils.isNetworkAvailable(Account_CancellationActivity.this)){
                View_info();
            }else {
                ToastUtils.showToast(Account_CancellationActivity.this,"请检查网络连接",Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * 注销账户
     */
    private void View_info(){
        // Seconds since the epoch; this one value feeds the trace id, the signature string and the
        // TIMESTAMP header, so it must be read only once.
        int timeStamp=(int)(System.currentTimeMillis()/1000);//时间戳
        String key="YOUR_SIGNING_KEY";
        String token = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        Log.e("time", ""+timeStamp);
        // Trace id has the form android-<seconds>-0-<32 hex chars>, e.g. with timeStamp 1000 it
        // starts "android-1000-0-" followed by the MD5 of the API path.
        String yyappTraceId ="android-"+timeStamp+"-"+0+"-"+md5Decode("/api/user/releaseUser");
        // Base64.DEFAULT inserts line breaks, including one at the end; removing them keeps the
        // value on one line so it can be sent as a header.
        String yyappTraceIdReinforce = enccriptData3(yyappTraceId).replaceAll("\\n","");
        // Fields are joined with '&' in a fixed order, and the API path, two empty fields and the
        // key are appended below before hashing; reordering any part changes the digest.
        String yyappSignaTure ="" + token +"&"+ timeStamp +"&"+ yyappTraceId +"&"+ yyappTraceIdReinforce + "&android&" + versionName + "&alpha";

        // A new client is built for each request, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient clicet = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is an empty JSON object; all request data travels in the headers.
        RequestBody body = FormBody.create(MEDIA_TYPE_JSON,"{}");

        Request request = new Request.Builder()
                .url(releaseUserUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", md5Decode(yyappSignaTure+"&/api/user/releaseUser"+"&"+"&"+key))
                .header("YYAPP-TIMESTAMP",String.valueOf(timeStamp))
                .header("YYAPP-TRACEID",yyappTraceId)
                .header("YYAPP-TRACEID-REINFORCE",yyappTraceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",versionName)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        //创建call对象,回调请求结果
        clicet.newCall(request).enqueue(new Callback() {

            // Runs on an OkHttp worker thread after a connection failure or timeout, so the toast
            // has to be posted to the UI thread.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                Account_CancellationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Account_CancellationActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string; onResponse fires for any HTTP status, so a
                // non-JSON error page reaches the parser and ends in its JSONException branch.
                String msg = response.body().string();
                parseResponseStrhader(msg);
            }
        });
    }
    /**
     * Expects JSON with an int "code" and a string "msg"; code 0 means success, any other code
     * shows msg and closes the screen, and a missing field or malformed body shows a generic
     * failure and leaves the screen open.
     */
    private void parseResponseStrhader(String msg) {
        //使用json解析返回的数据
        Log.e("exit_login", ""+msg);

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int errorCode = jsonObject.getInt("code");//提取状态码
            String hint = jsonObject.getString("msg");
            if (errorCode == 0) {
                Account_CancellationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each cached user field is reset, text to "" and numeric ones to 0, so
                        // other screens that read these preferences see a signed-out state.
                        SPUtils.put(Account_CancellationActivity.this,"userIcon","");

                        SPUtils.put(Account_CancellationActivity.this,"token","");
                        SPUtils.put(Account_CancellationActivity.this,"userId","");
                        SPUtils.put(Account_CancellationActivity.this,"search_list","");
                        SPUtils.put(Account_CancellationActivity.this,"userIcon","");
                        SPUtils.put(Account_CancellationActivity.this,"userName","");
                        SPUtils.put(Account_CancellationActivity.this,"jobId",0);
                        SPUtils.put(Account_CancellationActivity.this,"jobName","");
                        SPUtils.put(Account_CancellationActivity.this,"educationId",0);
                        SPUtils.put(Account_CancellationActivity.this,"educationName","");
                        SPUtils.put(Account_CancellationActivity.this,"sex",0);
                        SPUtils.put(Account_CancellationActivity.this,"birthday",0);
                        SPUtils.put(Account_CancellationActivity.this,"userDescription","");
                        Toast.makeText(Account_CancellationActivity.this, "注销成功", Toast.LENGTH_SHORT).show();

                        // The screen closes only after the preferences have been cleared.
                        finish();

                    }
                });

            } else {
                Account_CancellationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Account_CancellationActivity.this, hint, Toast.LENGTH_SHORT).show();

                        finish();
                    }
                });

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Account_CancellationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Account_CancellationActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Decodes the Base64 X.509 public key held in OkhttpUrl, encrypts the string's bytes with
     * PKCS#1 v1.5 padding and returns the ciphertext as Base64 text; if any step throws, the trace
     * is printed and the initial empty string is returned.
     */
    public String enccriptData3(String data) {
        String status = "";
        PublicKey public_key = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] key = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
            public_key = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, public_key);
            byte[] result = cipher.doFinal(data.getBytes());
            status = Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex characters; a
     * missing algorithm or charset is rethrown as an unchecked exception.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives "ff"
            // rather than "ffffffff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Values below 16 give a single hex digit, e.g. 10 gives "a", so a leading "0" keeps
            // every byte at two characters ("0a").
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }
}
