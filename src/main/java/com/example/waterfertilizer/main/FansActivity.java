/*
 * Loads and shows the current user's fans as one list. onCreate checks the network, shows the
 * loading dialog and calls loadFansList, which builds a signed POST and sends it asynchronously.
 * The OkHttp callback passes the body to parseResponseStrhader2, which moves to the UI thread,
 * closes the dialog and, on code 0, installs a new adapter over the parsed FansBen list. Between
 * onResume and onStop the activity is registered with EventBus, and a MessageClient carrying "0"
 * triggers the same reload. Each request signs itself from a seconds timestamp, a trace id, an
 * RSA-encrypted copy of that id and an MD5 over these values.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.FandAdapter;
import com.example.waterfertilizer.base.FansBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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

//我的粉丝
public class FansActivity extends AppCompatActivity {

    LinearLayoutManager layoutManager;
    FandAdapter userAdapter;
    RecyclerView recyclerView;
    /**
     * The trace id and signature below use the literal path "/api/user/fansList" rather than this
     * value, so changing one does not change the other.
     */
    String fansListUrl = OkhttpUrl.url + "user/fansList";
    /**
     * Never changed in this class, so every request asks for page 1. parseResponseStrhader2 also
     * reads it to decide whether an empty reply shows data_view.
     */
    int page = 1;
    /**
     * Sent as pageSize=100. With page fixed at 1, only that first block is ever requested.
     */
    int pageSize = 100;
    /**
     * Replaced, not extended, by each successful parse.
     */
    List<FansBen> fruitlist = new ArrayList<FansBen>();
    /**
     * Shown only in onCreate. no_view closes it on every response, on failure and in onDestroy.
     */
    LoadingDialog loadingDialog;
    /**
     * Empty-state view. It is made visible when page 1 returns no data and hidden when data
     * arrives.
     */
    LinearLayout data_view;
    /**
     * Delivered on the main thread because of ThreadMode.MAIN. The text "0" reloads the list when
     * online and toasts success; any other text only toasts failure. This reload does not show
     * loadingDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("jinghuasuccess", messageClient.getMsg());
        if (messageClient.getMsg().equals("0")) {
            if (!UIUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(FansActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
            } else {

                loadFansList(page, pageSize);
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);


        data_view = findViewById(R.id.data_view);
        recyclerView = findViewById(R.id.recycler_view);


        // The layout manager is in place before any adapter arrives from the response.
        layoutManager = new LinearLayoutManager(FansActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // Created before loadFansList, because both response paths call no_view, which needs a
        // dialog object to exist.
        loadingDialog = new LoadingDialog(this);

        // When offline, no request is made: the dialog is never shown, and the list stays empty
        // with data_view untouched.
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(FansActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
        } else {//有网情况下：并刷新
            loadingDialog.show();
            loadFansList(page, pageSize);
        }

    }

    @Override
    protected void onResume() {
        //注册eventbus
        super.onResume();
        // onResume can run many times per instance. The check avoids a second register, which
        // EventBus rejects with an exception. It pairs with the unregister in onStop, so events
        // posted while the screen is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //消除eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes a View so it can serve as an android:onClick handler. It only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    /*
     * 粉丝列表
     */
    private void loadFansList(int page, int pageSize) {

        // Seconds since the epoch, truncated to int. The same value goes into traceId, the
        // signature and the YYAPP-TIMESTAMP header, so all three agree within one request.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timeStamp);
        String baseUr1 = "/api/user/fansList";
        // Shape is "android-<timeStamp>-<userId>-<md5 of path>". For example, timeStamp 1234 gives
        // "android-1234-<userId>-" followed by 32 lowercase hex digits.
        String traceId = "android" + "-" + timeStamp + "-" + OkhttpUrl.userId_String + "-" + md5Decode(baseUr1);
        // Base64.DEFAULT wraps its output with newlines, which an HTTP header value cannot hold,
        // so they are stripped. If encryption fails, this is the empty string.
        String traceReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        // First part of the signature input. Fields are joined with "&" in a fixed order, so any
        // change to a value, a separator or the order changes the MD5.
        String connection = token + "&" + timeStamp + "&" + traceId + "&" + traceReinforce + "&" + "android" + "&" + appVersion + "&" + "alpha";
        // A new client with these timeouts is built for every call.
        OkHttpClient client = new OkHttpClient.Builder()

                .connectTimeout(10, TimeUnit.SECONDS)

                .writeTimeout(10, TimeUnit.SECONDS)

                .readTimeout(20, TimeUnit.SECONDS)

                .build();

        LoginBen login = new LoginBen();
        login.setPage(page + "");
        login.setPageSize(pageSize + "");


        Gson gson = new Gson();
        String json = gson.toJson(login);//获得了json串
        // Mirrors the body parameters in signing form, with a trailing "&". Page 1 and pageSize
        // 100 give "page=1&pageSize=100&", so the signed text ends
        // "&/api/user/fansList&page=1&pageSize=100&&" followed by the constant.
        String origion = "page=" + page + "&" + "pageSize=" + pageSize + "&";

        Log.e("my_s1", "/api/user/fansList&" + origion);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request2 = new Request.Builder().url(fansListUrl)
                .header("YYAPP-ACCESSTOKEN", token)

                .header("YYAPP-SIGNATURE", md5Decode(connection + "&/api/user/fansList&" + origion + "&" + "SIGN_SECRET_PLACEHOLDER"))

                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))

                .header("YYAPP-TRACEID", traceId)

                .header("YYAPP-TRACEID-REINFORCE", traceReinforce)

                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", "" + requestBody);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so any view or
        // toast work goes through runOnUiThread.
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the dialog before reporting the failure. The list keeps whatever
                        // it showed before.
                        no_view();
                        ToastUtils.showToast(FansActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override

            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can be called only once per
                // response.
                String responsesStr = response.body().string();
                parseResponseStrhader2(responsesStr);
            }
        });
    }

    /*
        利用MD5进行加密
    */
    public String md5Decode(String inStr) {
        // Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of inStr. Both checked
        // exceptions are rethrown wrapped in RuntimeException.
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

        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a signed byte into 0..255, so -1 becomes 255 ("ff"). Values below 16,
            // such as 10, get a leading zero so each byte yields exactly two digits ("0a").
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }
    /*
    粉丝列表
   * */

    private void parseResponseStrhader2(final String responseStr) {
        // All parsing runs on the UI thread, since several branches touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {
                    // Runs first so the dialog closes whatever the outcome, including a parse
                    // exception.
                    no_view();

                    Log.e("follw", "" + responseStr);
                    JSONObject me_jsonObject = new JSONObject(responseStr);
                    int code = me_jsonObject.getInt("code");
                    String msg = me_jsonObject.getString("msg");

                    // Only codes 40004 and 70001 show a message. Any other non-zero code leaves
                    // the screen as it was, with no feedback.
                    if (code != 0) {
                        if (code == 40004) {
                            Toast.makeText(FansActivity.this, msg + "登录过期了，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                        } else if (code == 70001) {
                            Toast.makeText(FansActivity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (code == 0) {
                            String data = me_jsonObject.getString("data");
                            // getString returns the text "null" for a JSON null, so both an empty
                            // string and that text mean no data. data_view is shown only when page
                            // is 1.
                            if (TextUtils.isEmpty(data) | data.equals("null")) {
                                if (page == 1) {
                                    data_view.setVisibility(View.VISIBLE);
                                }


                            } else {//3加载数据
                                data_view.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // The whole list is replaced and a new adapter is installed each
                                // time, so a reload redraws from scratch.
                                fruitlist = gson.fromJson(data, new TypeToken<List<FansBen>>() {
                                }.getType());//第一个参数为json串，第二个参数为对象集合类型

                                Log.e("gggg", "" + fruitlist);

                                userAdapter = new FandAdapter(fruitlist, FansActivity.this);
                                recyclerView.setAdapter(userAdapter);
                            }
                        }
                    }


                } catch (Exception e) {
                    // Catches malformed JSON, missing code, msg or data keys, and list items Gson
                    // cannot map. The user then sees a failure toast.
                    e.printStackTrace();
                    ToastUtils.showToast(FansActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    //字符串加密
    public static String enccriptData3(String s) {
        // Returns "" when any step throws, so callers get an empty header value rather than an
        // exception.
        String encry_result_str = "";
        try {
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo structure, as
            // X509EncodedKeySpec expects.
            byte[] publicKeyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            // PKCS#1 v1.5 padding is randomized, so the same traceId encrypts differently on each
            // call. The input may be at most the key size in bytes minus 11; longer input makes
            // doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bt = s.getBytes();
            byte[] data_out = cipher.doFinal(bt);
            String s_encry = Base64.encodeToString(data_out, Base64.DEFAULT);
            encry_result_str = s_encry;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encry_result_str;
    }

    private void no_view() {
        // Called from both network callbacks and from onDestroy, so it also runs when the dialog
        // was never shown or is already closed.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here avoids Android's leaked-window error when the activity ends
        // while the dialog is still showing.
        no_view();
    }
}
