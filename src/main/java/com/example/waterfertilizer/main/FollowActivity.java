/*
 * Lists what the signed-in user follows. onCreate sets up the recycler and a loading dialog. If
 * the network is available, it shows the dialog and calls loadFollowList, which signs and posts a
 * request for page 1. The reply is parsed on the UI thread into FollowBen items and shown through
 * a new FollowAdapter, or as the empty placeholder. Between onResume and onStop the activity is
 * registered on EventBus, and a MessageClient event with msg "0" reloads the list. md5Decode and
 * enccriptData3 build the hash and encrypted trace value that the request headers need.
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
import com.example.waterfertilizer.adapter.FollowAdapter;
import com.example.waterfertilizer.base.FollowBen;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FollowActivity extends AppCompatActivity {
    String followListUrl= OkhttpUrl.url+"user/followList";
    int page=1;
    /**
     * page and pageSize are never changed in this class, so every request asks for page 1 with up
     * to 100 items.
     */
    int pageSize=100;
    int type;
    RecyclerView recyclerView;
    List<FollowBen> fruitlist = new ArrayList<>();
    FollowAdapter userAdapter;
    LinearLayoutManager layoutManager;
    LoadingDialog loadingDialog;
    LinearLayout data_view;
    /**
     * EventBus delivers MessageClient posts on the main thread while the activity is registered. A
     * msg of "0" reloads the list when the network is up and shows a success toast. Any other msg
     * only shows a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient client) {
        Log.e("jinghuasuccess", client.getMsg());
        if (client.getMsg().equals("0")) {
            type = 1;
            if (!UIUtils.isNetworkAvailable(FollowActivity.this)) {
                ToastUtils.showToast(FollowActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
            } else {
                // A reload from an event does not show the loading dialog. The reply handler still
                // calls no_view, which dismisses a dialog that is not showing.
                loadFollowList(page, pageSize);
                Toast.makeText(FollowActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(FollowActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        recyclerView = findViewById(R.id.recycler_view);
        data_view = findViewById(R.id.data_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The dialog is created before the network check, so no_view in onDestroy always has a
        // dialog to dismiss, even when no request was sent.
        loadingDialog = new LoadingDialog(this);
        if (!UIUtils.isNetworkAvailable(FollowActivity.this)) {
            ToastUtils.showToast(FollowActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
        } else {
            loadingDialog.show();
            loadFollowList(page, pageSize);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if the same subscriber registers twice.
        // The check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the register call in onResume, so events posted while the activity is
        // stopped are not delivered.
        EventBus.getDefault().unregister(this);
    }

    public void back(View view) {
        finish();
    }


    private void loadFollowList(int page,int pageSize) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String url = "/api/user/followList";
        // This traceId embeds OkhttpUrl.userId_String between the time and the MD5 of the path:
        // "android-<time>-<userId>-<md5>".
        String traceId = "android" + "-" + time + "-" + OkhttpUrl.userId_String + "-" + md5Decode(url);
        //签名
        String traceId_data = enccriptData3(traceId).replaceAll("\\n", "");
        String signature = token + "&" + time + "&" + traceId + "&" + traceId_data + "&android" + "&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                //设置返回时间
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen login = new LoginBen();
        login.setPage(page+"");
        login.setPageSize(pageSize+"");
        Gson gson = new Gson();
        String reback = gson.toJson(login);
        // For example, page 1 and pageSize 100 give "page=1&pageSize=100&". This must match the
        // JSON body, because it is part of the signed input.
        String paramStr = "page="+page+"&pageSize=" + pageSize + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),reback);
        Request request = new Request.Builder()
                .url(followListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(signature + "&" + url + "&" + paramStr + "&" + "YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId_data)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // This logs the RequestBody object's toString, not the JSON it carries.
        Log.e("ffff",body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(FollowActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                parseResponseStrhader2(responseText);
            }
        });
    }
    /**
     * Hashes the UTF-8 bytes with MD5 and returns lowercase hex, two characters per byte, so 16
     * bytes give 32 characters. Both checked exceptions are rethrown as RuntimeException.
     */
    public String md5Decode(String content) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        //对生成的16字节数组进行补零操作
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF maps a signed byte to 0..255, so -1 becomes 255 and prints as "ff". Values
            // below 0x10 get a leading zero, because toHexString gives only one digit: 0x0A gives
            // "a", which is padded to "0a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        Log.e("md5", hex.toString());
        return hex.toString();
    }

    private void parseResponseStrhader2(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed before parsing, so it closes whether the reply
                    // succeeds, fails or throws.
                    no_view();
                    Log.e("follw", "" + json);
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    switch (code) {
                        case 0:
                            String data = object.getString("data");
                            // A JSON null data reads as the text "null". Both it and an empty
                            // string lead to an empty list and a cleared adapter.
                            if(TextUtils.isEmpty(data)|data.equals("null")){
                                fruitlist.clear();
                                Gson gson = new Gson();
                                fruitlist = gson.fromJson("[]", new TypeToken<List<FollowBen>>() {
                                }.getType());
                                Log.e("gggg", fruitlist + "");
                                userAdapter = new FollowAdapter(fruitlist, FollowActivity.this);
                                recyclerView.setAdapter(userAdapter);
                                // The empty placeholder is shown only on the first page. Since
                                // page is always 1 here, an empty reply always shows it.
                                if(page==1){
                                    data_view.setVisibility(View.VISIBLE);
                                }
                            }else {
                                data_view.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // Gson throws if data is not a JSON array of FollowBen. The catch
                                // then shows a failure toast, and the old list remains.
                                fruitlist = gson.fromJson(data, new TypeToken<List<FollowBen>>() {
                                }.getType());
                                Log.e("gggg", fruitlist + "");
                                userAdapter = new FollowAdapter(fruitlist, FollowActivity.this);
                                recyclerView.setAdapter(userAdapter);
                            }

                            break;
                        case 40004:
                            ToastUtils.showToast(FollowActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                            break;
                        case 70001:
                            ToastUtils.showToast(FollowActivity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing "code" or "msg" key, ends here with a
                    // failure toast.
                    e.printStackTrace();
                    ToastUtils.showToast(FollowActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Decodes OkhttpUrl.rsaPublicKey from Base64 as an X.509 key. It encrypts the content's
     * default-charset bytes with RSA and PKCS#1 v1.5 padding, then Base64-encodes the result with
     * line breaks. Any exception, including content longer than the key size in bytes minus 11,
     * makes it return an empty string.
     */
    public static String enccriptData3(String content) {
        String result = "";
        try {
            //Base64加载公钥
            byte[] publicBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec1 = new X509EncodedKeySpec(publicBytes);
            //获得公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec1);
            //用公钥加密
            byte[] publicEncrypt = null;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            publicEncrypt = cipher.doFinal(content.getBytes());
            //用base64编码加密后的字符串
            result = Base64.encodeToString(publicEncrypt, Base64.DEFAULT);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the loading dialog. Calling it when the dialog is not showing is harmless.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed here so it is not left attached to a destroyed activity's window.
        no_view();
    }
}
