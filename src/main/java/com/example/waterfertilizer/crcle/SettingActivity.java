/*
 * Shows a circle's settings screen: its rows open the circle info and member screens, and its
 * buttons send a signed request to quit the circle or to report it. Both requests are signed the
 * same way. A traceId is built from the platform type, the timestamp taken once in onCreate, a
 * user id and the MD5 of the URI, and that traceId is then RSA-encrypted. The signature is an MD5
 * over the joined header values, the URI and a parameter string. OkHttp delivers results on a
 * worker thread, so each result is posted to the UI thread, where no_view closes the loading
 * dialog shown before the request.
 */
package com.example.waterfertilizer.crcle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.setting.LookCrclrUserActivity;
import com.example.waterfertilizer.setting.LookCtcleActivity;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;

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

import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each row and the quit button send clicks to onClick, which chooses its action by view id.
     */
    RelativeLayout look_circle_info, to_type, look_crcle_user,reporting_circle;
    Button exit_crcle;

    LoadingDialog loadingDialog;
    /**
     * Seconds since the epoch, set once in onCreate; both requests reuse it in the TIMESTAMP
     * header, the traceId and the signature.
     */
    int yyAppTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        try {
            // Copies the stored token into the shared OkhttpUrl.token; the default is the empty
            // string when no token is stored.
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            // Milliseconds divided by 1000 give seconds, which fit in an int, e.g. 1700000000123
            // ms becomes 1700000000.
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            Intent intent = getIntent();
            // The extra defaults to 0 when absent, and only the value 1 reveals the quit button.
            int hasJoin = intent.getIntExtra("hasJoin", 0);
            look_circle_info = (RelativeLayout) findViewById(R.id.look_circle_info);
            look_crcle_user = (RelativeLayout) findViewById(R.id.look_crcle_user);
            exit_crcle = (Button) findViewById(R.id.exit_crcle);
            reporting_circle = (RelativeLayout) findViewById(R.id.reporting_circle);
            to_type = (RelativeLayout) findViewById(R.id.to_type);

            if (hasJoin == 1) {
                exit_crcle.setVisibility(View.VISIBLE);
            }

            exit_crcle.setOnClickListener(this);
            look_circle_info.setOnClickListener(this);
            look_crcle_user.setOnClickListener(this);
            reporting_circle.setOnClickListener(this);
            to_type.setOnClickListener(this);
            loadingDialog = new LoadingDialog(this);
        } catch (Exception e) {

        }
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_circle_info:
                startActivity(new Intent(this, LookCtcleActivity.class));
                break;
            case R.id.look_crcle_user:
                startActivity(new Intent(this, LookCrclrUserActivity.class));
                break;
            case R.id.exit_crcle:
                // Token and user id are read again at click time, so a login made after onCreate
                // is seen; exit_circte takes userId_String for its traceId.
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                OkhttpUrl.userId_String = SPUtils.get(this, "userId", "").toString();
                // An empty token means no login, so a toast is shown instead of the confirmation
                // dialog.
                if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    showDialogs();
                } else {
                    ToastUtils.showToast(this, "请先登录", 2).show();
                }
                break;
            case R.id.reporting_circle:
                // The loading dialog shown here is closed by no_view in either the failure
                // callback or parseResponseStrhader2.
                if(UIUtils.isNetworkAvailable(this)){
                    loadingDialog.show();
                    report();
                }else {
                    ToastUtils.showToast(this, "请检查网络连接", 2).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the quit request for circle OkhttpUrl.id, e.g. traceId "android-1700000000-42-"
     * followed by the 32 hex characters of the URI's MD5.
     */
    private void exit_circte() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String type = "android";
        String versionType = "alpha";

        //URI: api/article/team/quit
        //时间戳
        Log.e("time", "" + yyAppTimestamp);
        //traceId = yyapp-type-timestamp-userid-URI md5加密
        String uri = "/api/article/team/quit";
        String md5uri = md5Decode(uri);

        String userId = OkhttpUrl.userId_String;
        String traceId = type + "-" + yyAppTimestamp + "-" + userId + "-" + md5uri;
        // Base64.DEFAULT adds line breaks and a trailing newline, which are removed so the header
        // value is a single line and matches the copy inside the signature; if encryption fails
        // this is the empty string.
        String enccriptData3 = enccriptData3(traceId).replaceAll("\\n", "");
        // The fields are joined in this order with "&", and the signature below hashes this
        // string, so any change to the order or content changes every signature.
        String signal = token + "&" + yyAppTimestamp + "&" + traceId + "&" + enccriptData3 + "&" + type + "&" + yyAppVersion + "&" + versionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setId(OkhttpUrl.id + "");
        String json = new Gson().toJson(loginBen);
        Log.e("sssss", json);
        // Same id as in the JSON body, in query form with a trailing "&"; for id 7 the signature
        // input ends with "&id=7&&" and then the fixed suffix.
        String parmstr = "id=" + OkhttpUrl.id + "&";
        // FormBody inherits RequestBody's static create, so this body is the JSON text sent with a
        // JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.EXIT_CRCLE)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(signal + "&" + uri + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", yyAppTimestamp + "")
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", enccriptData3)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", versionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        Call call2 = client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp thread, so UI work is posted
        // with runOnUiThread.
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(SettingActivity.this, "退出失败", 2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; a non-2xx status also reaches this path
                // rather than onFailure.
                parseResponseStrhader(response.body().string());
            }
        });

    }

    /**
     * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters, wrapping
     * both checked exceptions in RuntimeException.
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
        for (byte b : md5Bytes) {
            // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and then "ff".
            int val = b & 0xff;
            // Values below 16 get a leading zero, e.g. 0x0a becomes "0a", so every byte adds
            // exactly two characters.
            if (val < 0x10) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    private void parseResponseStrhader(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loading dialog is closed before parsing, so it goes away even if the
                    // body is not valid JSON or lacks msg or code.
                    no_view();
                    Log.e("exit", responseStr + "");
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getString and getInt throw when msg or code is missing; the catch below then
                    // only prints the stack trace.
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // Code 40004 asks the user to log in again, code 0 closes the screen and
                    // reports success, and any other code shows the server's msg.
                    if (code == 40004) {
                        ToastUtils.showToast(SettingActivity.this, "登录过期，请退出该账号重新登录", 2).show();
                    } else {
                        if (code == 0) {finish();
                            ToastUtils.showToast(SettingActivity.this, "退出成功", 2).show();
                        } else {
                            ToastUtils.showToast(SettingActivity.this, msg, 2).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts a report for circle OkhttpUrl.id, signed like exit_circte but with user id fixed at
     * "0" and category "1".
     */
    private void report() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String type = "android";
        String versionType = "alpha";

        //URI: api/article/team/reportPage
        //时间戳
        Log.e("time", "" + yyAppTimestamp);
        //traceId = yyapp-type-timestamp-userid-URI md5加密
        String uri = "/api/article/team/reportPage";
        String md5uri = md5Decode(uri);

        String userId = 0 + "";
        String traceId = type + "-" + yyAppTimestamp + "-" + userId + "-" + md5uri;
        String enccriptData3 = enccriptData3(traceId).replaceAll("\\n", "");
        String signal = token + "&" + yyAppTimestamp + "&" + traceId + "&" + enccriptData3 + "&" + type + "&" + yyAppVersion + "&" + versionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setReportTypeCate("1");
        loginBen.setReportTypeId(OkhttpUrl.id + "");
        String json = new Gson().toJson(loginBen);
        Log.e("sssss", json);
        // For id 7 this is "reportTypeCate=1&reportTypeId=7&", the same values as the JSON body.
        String parmstr = "reportTypeCate=" + "1" + "&reportTypeId=" + OkhttpUrl.id + "&";
Log.e("parmstr",parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.REPORT_CIRCTE)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(signal + "&" + uri + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", yyAppTimestamp + "")
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", enccriptData3)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", versionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        Call call2 = client.newCall(request);
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(SettingActivity.this, "举报失败", 2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader2(response.body().string());
            }
        });

    }

    /**
     * Closes the loading dialog and shows the server's msg whatever the code is.
     */
    private void parseResponseStrhader2(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("report", responseStr + "");
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Asks for confirmation before quitting: btn_cancel_high_opion only closes the dialog, while
     * btn_cancel_high_close sends the request.
     */
    private void showDialogs() {
        View v = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
        Button btn_cancel_high_opion = v.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = v.findViewById(R.id.btn_cancel_high_close);

        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the dialog stays open and only a toast is shown.
                if(UIUtils.isNetworkAvailable(SettingActivity.this)){
                    loadingDialog.show();
                    exit_circte();
                    dialog.dismiss();
                }else {
                    ToastUtils.showToast(SettingActivity.this, "请检查网络连接", 2).show();
                }

            }
        });
        dialog.show();
        // Back press and outside taps no longer close the dialog, so only its two buttons do.
        dialog.setCancelable(false);
        // Integer math divides before multiplying, e.g. 1080 / 8 = 135, then 135 * 7 = 945 px
        // wide; the height wraps the content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Decodes OkhttpUrl.rsaPublicKey as an X.509 key and RSA-encrypts the content's bytes in the
     * default charset with PKCS#1 padding, then Base64-encodes the result. On any exception it
     * returns the empty string. PKCS#1 padding limits the input to the key size minus 11 bytes,
     * e.g. 245 bytes for a 2048-bit key.
     */
    public String enccriptData3(String content) {
        String result = "";
        try {
            //base64编码的公钥
            byte[] decoded = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
            //RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            result = Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called from both response paths, the failure callbacks and onDestroy.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the screen is destroyed while a request is still running.
        no_view();
    }
}
