/*
 * Shows a two-level list screen. On creation it posts the moduleId from the launching intent to a
 * type-list endpoint and shows the returned types in a horizontal RecyclerView. Content loads into
 * a vertical RecyclerView only after a MessageClient event on EventBus supplies a type id, or
 * after a pull gesture. Pull-down and pull-up move the shared page counter back or forward and
 * reload it, and failed or empty replies roll the counter back. Every request is signed the same
 * way: a trace id built from the time and the MD5 of the API path, its RSA-encrypted form, and an
 * MD5 over those values plus the token, version and parameters, with each reply handed to the main
 * thread before any view changes.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.RecyclerGridAllCircleAdapter2;
import com.example.waterfertilizer.adapter.Security_Inquiry_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Security_Inquiry;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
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

/**
 * 网安智库
 */
public class FirstAvtivity3 extends AppCompatActivity {
    private static SimpleDateFormat sf = null;
    private RecyclerView recycler;
    private GridLayoutManager layoutManager;
    private RecyclerView recycler_title;
    private GridLayoutManager layoutManager_title;
    private TextView name;
    ListView check_list;
    private RefreshLayout mRefreshLayout;
    /**
     * Read once from the launching intent, defaulting to 0; sent with the type-list request and
     * passed to every content adapter.
     */
    int moduleId;
    /**
     * Set only by MessageServer from the event text, so it stays 0 until the first event and a
     * pull gesture before then requests typeId=0.
     */
    int typeId;
    //List
    String intelligentStockDetailsUrl= OkhttpUrl.url+"home/tourists/intelligentStock/details";//内容列表
    //Title
    String typeListUrl=OkhttpUrl.url+"home/tourists/security/typeList";//标题列表

    private TextView titleDetailTxt;

    /**
     * The content list is a one-column vertical grid and the title list a one-row horizontal grid.
     * Only the type list is requested here; content waits for a type event or a gesture. An
     * exception anywhere in setup skips the remaining steps without any message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity3);
        try {
            moduleId = getIntent().getIntExtra("moduleId", 0);
            Log.e("yyyyy", moduleId + "//");
            recycler = findViewById(R.id.recycler);
            recycler_title = findViewById(R.id.recycler_title);
            name = findViewById(R.id.name);
            name.setVisibility(View.GONE);
            layoutManager = new GridLayoutManager(this, 1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager_title = new GridLayoutManager(this, 1);
            layoutManager_title.setOrientation(RecyclerView.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);
            recycler_title.setLayoutManager(layoutManager_title);
            mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // finishRefresh(2000) only schedules the spinner to close after two seconds;
                    // it does not wait for the request below.
                    refreshLayout.finishRefresh(2000);
                    // Pull-down walks back one page, so from page 3 it loads page 2. At page 1 it
                    // reloads page 1 and also shows a top-of-list toast.
                    if (page > 1) {
                        page--;
                        Body_List(page, pageSize);
                    } else {
                        Body_List(page, pageSize);
                        ToastUtils.showToast(FirstAvtivity3.this, "到顶了", Toast.LENGTH_LONG);
                    }

                }
            });
            //上拉加载
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(2000);
                    // loadMorePage records the page this gesture asked for, so a failed request
                    // undoes the increment only while page still equals it.
                    page++;
                    loadMorePage = page;
                    Body_List(page, pageSize);
                }
            });
            check_list = findViewById(R.id.check_list);
            titleDetailTxt = findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("网安智库");
            Header_List();
        } catch (Exception e) {

        }


    }
    /**
     * Shared page counter starting at 1. Both gestures, MessageServer and the failure and
     * empty-reply handlers change it, and all of them run on the main thread. None of them lets it
     * fall below 1.
     */
    int page = 1;
    int pageSize = 50;
    int maidian = 5;
    /**
     * Stays 0 until the first pull-up, and after that is always at least 2, so a failure can never
     * match it while page is 1.
     */
    int loadMorePage = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The check matters because onResume can run again after onPause without an onStop in
        // between, and EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Type events posted while the screen is stopped are not received; onResume registers
        // again on return.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Text that does not parse as an int throws before any field changes,
     * so typeId and page keep their values. Text "7" sets typeId=7, resets paging to page 1 of 50
     * and loads that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient msg) {
        //在这里拿到了它传递过来的数据
        try {
            typeId = Integer.parseInt(msg.getMsg());
            Log.e("First", msg.getMsg());
            page = 1;
            pageSize = 50;
            Body_List(page, pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds only the latest page of content; each successful reply replaces the list rather than
     * appending to it.
     */
    private List<Check_Lovtion> data = new ArrayList<>();

    /**
     * Fetches the type list for moduleId and hands the raw reply to parseResponseStrhader3.
     */
    private void Header_List() {
        Log.e("SS", "1111111111");
        // Seconds since the epoch. The same value goes into the trace id, the signature and the
        // timestamp header, so all three agree.
        int int_time = (int) (System.currentTimeMillis() / 1000);
        String yykey = OkhttpUrl.token;
        String yyappv = OkhttpUrl.yyAppVersion;
        Log.e("time", int_time + "");
        // The trace id has the form "android-T-0-" followed by the 32-character MD5 hex of the API
        // path, where T is the timestamp above.
        String android_time = "android-" + int_time + "-0-" + md5Decode("/api/home/tourists/security/typeList");
        // RSA padding is randomized, so encrypt once and reuse the same value for signature and header
        String reinforce = enccriptData3(android_time).replaceAll("\\n", "");
        // A new client is built on each call, so each gets its own connection pool along with
        // these timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("moduleId", moduleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors the JSON body in key=value& form for signing. With moduleId 5 it is
        // "moduleId=5&", and because the template adds another & before the secret, the signed
        // text reads "moduleId=5&&" followed by the secret.
        String paramStr = "moduleId=" + moduleId + "&";
        Log.e("all_s1", "&/api/home/tourists/security/typeList&" + paramStr);
        // Concatenating with "" serialises the object to text such as {"moduleId":5}, and the body
        // goes out with a JSON media type.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature is the MD5 hex of the token, timestamp, trace id, encrypted trace id,
        // platform, version, version type, API path, parameter string and a fixed secret joined
        // with &, in exactly that order. Changing any header value without changing the matching
        // piece here makes the two disagree.
        Request request = new Request.Builder()
                .url(typeListUrl)
                .header("YYAPP-ACCESSTOKEN", yykey)
                .header("YYAPP-SIGNATURE", md5Decode(yykey + "&" + int_time + "&" + android_time + "&" + reinforce + "&" + "android&" + yyappv + "&alpha" + "&/api/home/tourists/security/typeList&" + paramStr + "&YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(int_time))
                .header("YYAPP-TRACEID", android_time)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappv)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(formBody)
                .build();
        Log.e("ffff", formBody.toString());
        // Callbacks run on an OkHttp background thread. A network failure is only logged, so the
        // title row stays empty.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. Replies with any HTTP status reach
                // the parser, which judges success by the JSON code field alone.
                String json = response.body().string();
                parseResponseStrhader3(json);
            }
        });

    }

    /**
     * Replaced on each successful type-list reply.
     */
    private List<Security_Inquiry> data_title = new ArrayList<>();

    /**
     * The whole parse runs on the main thread. data and msg are read before code, so a reply
     * missing either key ends in the catch without a toast. A non-zero code shows msg, and a
     * literal "[]" data string shows an empty-data toast and keeps the old titles.
     */
    private void parseResponseStrhader3(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        ToastUtils.showToast(FirstAvtivity3.this, msg, Toast.LENGTH_LONG);
                        return;
                    }
                    Log.e("allcircle_title", jsonObject + "");
                    if (data.equals("[]")) {
                        ToastUtils.showToast(FirstAvtivity3.this, "没有数据了", Toast.LENGTH_LONG);
                        return;
                    }
                    Gson gson = new Gson();
                    data_title = gson.fromJson(data, new TypeToken<List<Security_Inquiry>>() {
                    }.getType());
                    // This already runs on the main thread, so runOnUiThread executes the block
                    // immediately.
                    FirstAvtivity3.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycler_title.setAdapter(new Security_Inquiry_Adapter(FirstAvtivity3.this, data_title));
                            recycler_title.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests one page of content for the current typeId, with pageNo and size taken from the
     * shared counters. It signs the request like Header_List but with its own API path.
     */
    private void Body_List(int pageNo, int size) {
        int int_time = (int) (System.currentTimeMillis() / 1000);
        String yykey = OkhttpUrl.token;
        String yyappv = OkhttpUrl.yyAppVersion;
        Log.e("time", int_time + "");
        String android_time = "android-" + int_time + "-0-" + md5Decode("/api/home/tourists/intelligentStock/details");
        // RSA padding is randomized, so encrypt once and reuse the same value for signature and header
        String reinforce = enccriptData3(android_time).replaceAll("\\n", "");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The body carries the values as strings, for example page "2", pageSize "50" and typeId
        // "7". paramStr must carry the same values, here giving "page=2&pageSize=50&typeId=7&".
        SendLoction sendLoction = new SendLoction();
        sendLoction.setPage("" + pageNo);
        sendLoction.setPageSize("" + size);
        sendLoction.setTypeId("" + typeId);
        Log.e("TAG", "" + sendLoction);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(sendLoction);
        String paramStr = "page=" + pageNo + "&pageSize=" + size + "&typeId=" + typeId + "&";
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        Request request = new Request.Builder()
                .url(intelligentStockDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", yykey)
                .header("YYAPP-SIGNATURE", md5Decode(yykey + "&" + int_time + "&" + android_time + "&" + reinforce + "&" + "android&" + yyappv + "&alpha" + "&/api/home/tourists/intelligentStock/details&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(int_time))
                .header("YYAPP-TRACEID", android_time)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyappv)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // After a pull-up from 2 to 3, page and loadMorePage are both 3, so a failure sets
                // page back to 2. A failed refresh usually leaves page alone because its page is
                // below loadMorePage.
                FirstAvtivity3.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == loadMorePage) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                parseResponseStrhader(json);
            }
        });
    }



    /**
     * Runs on the OkHttp thread. Parsing happens here, and only toasts, page changes and adapter
     * swaps are posted to the main thread. Unlike the type-list parser, it checks code before
     * reading data.
     */
    private void parseResponseStrhader(final String json) {
        try {
            Log.e("FirstData", json);
            JSONObject jsonObject = new JSONObject(json);
            Log.e("dfg1111", String.valueOf(jsonObject));
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(FirstAvtivity3.this, msg, Toast.LENGTH_LONG);
                    }
                });
                return;
            }
            String data = jsonObject.getString("data");
            // An empty array means the requested page is past the end. page steps back one, for
            // example from 4 to 3, so the next pull-up asks for 4 again, and the list on screen is
            // kept.
            if (data.equals("[]")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtils.showToast(FirstAvtivity3.this, "没有数据了", Toast.LENGTH_LONG);
                    }
                });
                return;
            }
            Gson gson = new Gson();
            // The field is replaced on the background thread and read later on the main thread
            // when the adapter is built. The new adapter wraps only this page and gets moduleId
            // and maidian unchanged.
            FirstAvtivity3.this.data = gson.fromJson(data, new TypeToken<List<Check_Lovtion>>() {
            }.getType());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recycler.setAdapter(new RecyclerGridAllCircleAdapter2(FirstAvtivity3.this, FirstAvtivity3.this.data, moduleId, maidian));
                   recycler.setItemAnimator(new DefaultItemAnimator());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the lowercase 32-character hex MD5 of the UTF-8 bytes; a null input throws from
     * getBytes. Masking with 0xff turns a negative byte such as -1 into 255, written "ff". Values
     * below 16 get a leading zero, so 10 becomes "0a"; without it the hex would come out shorter
     * and signatures would no longer match.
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

    public void back(View view) {
        finish();
    }

    /**
     * Encrypts the text with the RSA public key stored Base64-encoded in OkhttpUrl.rsaPublicKey,
     * using PKCS#1 v1.5 padding, and returns the ciphertext in Base64. Base64.DEFAULT inserts a
     * newline every 76 characters and at the end, which is why callers strip \n. Any failure, such
     * as a bad key or input longer than the key's byte length minus 11, is printed and yields an
     * empty string, and that empty value then goes into the header and the signature.
     */
    public String enccriptData3(String uname) {
        String i = "";
        try {
            byte[] encodedKey = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec pubKS = new X509EncodedKeySpec(encodedKey);
            KeyFactory rsaKF = KeyFactory.getInstance("RSA");
            PublicKey senderPubKey = rsaKF.generatePublic(pubKS);
            Cipher cpr = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cpr.init(Cipher.ENCRYPT_MODE, senderPubKey);
            String b = Base64.encodeToString(cpr.doFinal(uname.getBytes()), Base64.DEFAULT);
            i = b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }
}
