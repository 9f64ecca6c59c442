/*
 * Shows security entries for one module: a horizontal row of category titles above a vertical list
 * of entries. onCreate reads moduleId from the Intent, configures both lists and the refresh
 * layout, then calls Header_List; its reply is parsed on the UI thread into the title adapter. The
 * entry list is filled by Body_List, which runs when an EventBus MessageClient carries a numeric
 * type id, on pull-to-refresh (one page back) or on load-more (one page forward). Body_List's
 * worker-thread callback parses the page and installs a new RecyclerGridAllCircleAdapter2. Both
 * requests are signed from a seconds timestamp, a trace id with user slot "0", its RSA-encrypted
 * copy and an MD5 over them.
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FirstAvtivity2 extends AppCompatActivity {

    /*申明刷新*/
    private RefreshLayout mRefreshLayout;

    /**
     * Entries of the current page. Each non-empty reply replaces them rather than extending them.
     */
    private List<Check_Lovtion> data = new ArrayList<>();
    private TextView name, titleDetailTxt;
    private RecyclerView recycler, recycler_title;
    private GridLayoutManager layoutManager, layoutManager_title;
    /**
     * Category titles parsed from the typeList reply.
     */
    private List<Security_Inquiry> data_title = new ArrayList<>();
    /*请求地址*/
    String securityDetailsUrl = OkhttpUrl.url + "home/tourists/security/details";
    /**
     * Same endpoint as securityDetailsUrl. onCreate copies it into listUrl, while Body_List posts
     * to securityDetailsUrl.
     */
    String touristsSecurityDetailsUrl = OkhttpUrl.url + "home/tourists/security/details";
   /*标题请求*/
    String typeListUrl =OkhttpUrl.url + "home/tourists/security/typeList";
    private static SimpleDateFormat sf;

    ListView check_list;
    /**
     * Read from the Intent, with 0 when the extra is absent. It is sent to typeList and passed to
     * each entry adapter.
     */
    int moduleId;
    /**
     * Set only from EventBus messages. Until one arrives it is 0, so a refresh or load-more before
     * then requests typeId=0.
     */
    int typeId;
    String listUrl = "";
    /**
     * One page is shown at a time. Load-more raises it, refresh lowers it, and an empty reply
     * undoes a raise.
     */
    int page = 1;
    int pageSize = 50;
    /**
     * Constant 3, handed to each RecyclerGridAllCircleAdapter2.
     */
    int maidian = 3;

    /*EventBus使用的地方
     * 接受类别Id
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {

        // The message text is parsed as the type id. A non-numeric text throws
        // NumberFormatException, which the catch absorbs before page changes or any request is
        // sent.
        try {
            typeId = Integer.parseInt(messageClient.getMsg());
            Log.e("First", messageClient.getMsg());
            // A new type starts again from page 1 with the default size of 50.
            page = 1;
            pageSize = 50;
            Body_List(page, pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity2);
        // 从Intent中获取moduleId
        try {
            // Everything in onCreate after setContentView sits in one try whose catch does
            // nothing. A failure in any step silently skips the remaining setup, including
            // Header_List.
            moduleId = getIntent().getIntExtra("moduleId", 0);
            Log.e("yyyyy", "" + moduleId + "//");
            recycler = findViewById(R.id.recycler);
            recycler_title = findViewById(R.id.recycler_title);

            name = findViewById(R.id.name);
            name.setVisibility(View.GONE);

            // A one-span grid behaves as a plain vertical list. The title grid, with one span and
            // HORIZONTAL orientation, becomes a single scrolling row.
            layoutManager = new GridLayoutManager(this, 1);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager_title = new GridLayoutManager(this, 1);


            layoutManager_title.setOrientation(GridLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(layoutManager);
            recycler_title.setLayoutManager(layoutManager_title);
            /*刷新布局*/
            mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

            /*设置刷新监听器*/

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // finishRefresh(2000) closes the header after 2 seconds whatever the request
                    // does. Refresh steps one page back, so page 3 reloads page 2; on page 1 it
                    // reloads page 1 and reports the top.
                    refreshLayout.finishRefresh(2000);
                    if (page > 1) {
                        page--;
                        Body_List(page, pageSize);
                    } else {
                        Body_List(page, pageSize);
                        ToastUtils.showToast(FirstAvtivity2.this, "到顶了", Toast.LENGTH_LONG);
                    }
                }
            });
            /*设置加载更多监听器*/
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // page is incremented before the request. If the next page comes back as "[]",
                    // parseResponseStrhader restores the previous number.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    Body_List(page, pageSize);
                }
            });
            check_list = findViewById(R.id.check_list);
            titleDetailTxt = findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("网安资讯");
            listUrl = touristsSecurityDetailsUrl;
            /*
            标题数据请求
             */
            Header_List();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        //注册eventbus
        super.onResume();
        // Prevents a second register when onResume repeats, since EventBus throws on registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here means type ids posted while the screen is stopped are never received.
        super.onStop();
        //消除eventbus
        EventBus.getDefault().unregister(this);
    }

    /*
      主要数据请求
     * */
    private void Body_List(int page, int pageSize) {
        // The parameters shadow the fields of the same name. Callers pass the field values after
        // the listeners have already moved page.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timeStamp);
        String baseUr1 = "/api/home/tourists/security/details";
        // The user slot of the trace id is the fixed "0". For example, timeStamp 1234 gives
        // "android-1234-0-" plus the 32-hex MD5 of the path.
        String traceId = "android" + "-" + timeStamp + "-" + "0" + "-" + md5Decode(baseUr1);
        // Newlines from Base64.DEFAULT are removed so the value fits in a header. If encryption
        // fails, this is "".
        String traceReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        // Order-sensitive signing prefix. Changing any field, separator or the order changes the
        // resulting MD5.
        String connection = token + "&" + timeStamp + "&" + traceId + "&" + traceReinforce + "&" + "android" + "&" + appVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // SendLoction carries page, pageSize and typeId as strings for the JSON body.
        SendLoction login = new SendLoction();
        login.setPage(page + "");
        login.setPageSize(pageSize + "");
        login.setTypeId(typeId + "");
        Log.e("TAG", "" + login);
        Gson gson = new Gson();
        String json = gson.toJson(login);//获得了json串
        // Signing text for the same parameters in a fixed order. Page 2, pageSize 50 and typeId 7
        // give "page=2&pageSize=50&typeId=7&".
        String origion = "page=" + page + "&" + "pageSize=" + pageSize + "&" + "typeId=" + typeId + "&";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The signature hashes connection, the literal path, origion and a constant joined with
        // "&". origion's own trailing "&" produces a double "&" before the constant.
        Request request2 = new Request.Builder().url(securityDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(connection + "&/api/home/tourists/security/details&" + origion + "&" + "SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Failure is only logged; the posted Runnable is empty. The user sees nothing, and
                // page keeps the value the listener set.
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsesStr = response.body().string();
                // Parsing is not moved to the UI thread here; parseResponseStrhader posts its own
                // UI work.
                parseResponseStrhader(responsesStr);
            }
        });
    }

    /**
     * Runs on the OkHttp worker thread. Toasts, the page rollback and the adapter swap are posted
     * to the UI thread.
     */
    private void parseResponseStrhader(final String responseStr) {

        try {
            Log.e("FirstData", responseStr);

            JSONObject all_jsonObject = new JSONObject(responseStr);
            Log.e("dfg1111", String.valueOf(all_jsonObject));
            int code = all_jsonObject.getInt("code");
            String msg = all_jsonObject.getString("msg");
            // A non-zero code shows the server's msg, and the entry list stays unchanged.
            if (code != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FirstAvtivity2.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String dataStr = all_jsonObject.getString("data");
                // Only the exact text "[]" counts as empty. If load-more to page 4 finds nothing,
                // page goes back to 3, so the next load-more asks for page 4 again.
                if (dataStr.equals("[]")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (page > 1) {
                                page--;
                            }
                            ToastUtils.showToast(FirstAvtivity2.this, "没有数据了", Toast.LENGTH_LONG);
                        }
                    });

                } else {

                    Gson gson = new Gson();
                    // data is assigned on the worker thread and read by the posted Runnable. Each
                    // page replaces the previous one rather than adding to it.
                    data = gson.fromJson(dataStr, new TypeToken<List<Check_Lovtion>>() {
                    }.getType());//第一个参数为json串，第二个参数为对象集合类型
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter for each reply, carrying moduleId and maidian along
                            // with the page's entries.
                            recycler.setAdapter(new RecyclerGridAllCircleAdapter2(FirstAvtivity2.this, data, moduleId, maidian));
                            recycler.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                }
            }
        } catch (Exception e) {
            // JSON or mapping errors are only logged. No toast appears, and page is not rolled
            // back.
            e.printStackTrace();
        }
    }


    /*
    左右（标签）
   * */
    private void Header_List() {
        Log.e("SS", "1111111111");
        // Same timestamp and trace scheme as Body_List, applied to the typeList path.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timeStamp);
        String baseUr1 = "/api/home/tourists/security/typeList";
        String traceId = "android" + "-" + timeStamp + "-" + "0" + "-" + md5Decode(baseUr1);
        String traceReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        String connection = token + "&" + timeStamp + "&" + traceId + "&" + traceReinforce + "&" + "android" + "&" + appVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject js = null;
        try {
            // Body is {"moduleId": <moduleId>}. origion below carries the same value in signing
            // form, so moduleId 5 gives "moduleId=5&".
            js = new JSONObject();
            js.put("moduleId", moduleId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String origion = "moduleId=" + moduleId + "&";

        Log.e("all_s1", "/api/home/tourists/security/typeList&" + origion);
        // js + "" calls JSONObject.toString(), which gives the compact JSON text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), js + "");
        Request request2 = new Request.Builder().url(typeListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(connection + "&/api/home/tourists/security/typeList&" + origion + "&" + "SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", "" + requestBody);
        client.newCall(request2).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Failure is only logged. The title row stays empty and no retry is made.
                Log.e("1111111", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responsesStr = response.body().string();
                parseResponseStrhader3(responsesStr);
            }
        });
    }

    /*
    利用MD5进行加密
*/
    public String md5Decode(String inStr) {
        // Produces the lowercase 32-digit hex MD5 of the UTF-8 bytes. Each byte is masked to
        // 0..255 and padded to two digits, so 10 becomes "0a".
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
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    /**
     * "code" and "msg" are read before "data", so an error reply shows its message even without a
     * data key.
     */
    private void parseResponseStrhader3(final String responseStr) {
        // The whole parse is posted to the UI thread. The inner runOnUiThread below is therefore
        // already on that thread and runs its Runnable at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject all_jsonObject = new JSONObject(responseStr);
                    String msg = all_jsonObject.getString("msg");
                    int code = all_jsonObject.getInt("code");

                    // A non-zero code shows msg and leaves the title row unchanged.
                    if (code != 0) {
                        ToastUtils.showToast(FirstAvtivity2.this, msg, Toast.LENGTH_LONG);
                    } else {
                        String data = all_jsonObject.getString("data");
                        Log.e("allcircle", "" + all_jsonObject);

                        // The exact text "[]" means the module returned no categories.
                        if (data.equals("[]")) {


                            ToastUtils.showToast(FirstAvtivity2.this, "没有数据了", Toast.LENGTH_LONG);

                        } else {

                            Gson gson = new Gson();
                            // Replaces data_title wholesale, and the adapter below receives the
                            // new list.
                            data_title = gson.fromJson(data, new TypeToken<List<Security_Inquiry>>() {
                            }.getType());//第一个参数为json串，第二个参数为对象集合类型


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_title.setAdapter(new Security_Inquiry_Adapter(FirstAvtivity2.this, data_title));
                                    recycler_title.setItemAnimator(new DefaultItemAnimator());
                                }
                            });


                        }
                    }

                } catch (Exception e) {

                    // Missing keys or malformed JSON are only logged, with no message to the user.
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Takes a View so it can serve as an android:onClick handler. It only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    public  String enccriptData3(String plainTexts)
    {
        // Decodes the Base64 X.509 public key, encrypts with RSA and PKCS#1 v1.5 padding, and
        // returns Base64 with line breaks, which callers strip. Returns "" on any failure.
        String encry_result_str="";
        try {
            byte[] publicKeyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Encodes with the platform default charset. Input longer than the key size in bytes
            // minus 11 makes doFinal throw, which leaves the result as "".
            byte[] bt = plainTexts.getBytes();
            byte[] data_out = cipher.doFinal(bt);
            String s_encry = Base64.encodeToString(data_out, Base64.DEFAULT);
            encry_result_str=s_encry;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return encry_result_str;
    }


}
