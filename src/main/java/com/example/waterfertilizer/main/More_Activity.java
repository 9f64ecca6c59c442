/*
 * Shows a screen with an image carousel above a vertical list of activities. The carousel is
 * filled in onCreate from a JSON array passed in the launching intent's "Banner_data" extra; each
 * element supplies an image url and an id. The ids serve both as slide titles and as the id handed
 * to Activity_Info_Activity when a slide is tapped. Independently, getBannnerDatas posts a signed
 * request for page 1 with 50 items on an OkHttp background thread. parseResponseStrhader then
 * switches to the UI thread and binds the decoded list to the RecyclerView, while two icons open
 * My_Activity and Calendar_Activity.
 */
package com.example.waterfertilizer.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.More_Activity_Adapter;
import com.example.waterfertilizer.base.More_ActivityBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class More_Activity extends AppCompatActivity implements OnBannerListener, View.OnClickListener{

    private Banner banner_stud;
    /**
     * Image urls for the carousel, held as Strings in a raw list and kept index-aligned with
     * list_title_stud.
     */
    private ArrayList list_path_stud;
    /**
     * Carousel entry ids, in the same order as list_path_stud; an entry at index n is both the
     * title of slide n and the id sent when slide n is tapped.
     */
    private ArrayList list_title_stud;
    String Banner_data;
    RecyclerView recyclerView;
    /**
     * Replaced as a whole by the response parser rather than appended to, so each successful
     * response shows only its own items.
     */
    List<More_ActivityBen> fruitlist = new ArrayList<>();

    More_Activity_Adapter userAdapter;

    ImageView Browse_History,my_activity;

    LinearLayoutManager layoutManager;

    /**
     * Built once when the activity object is constructed, from whatever OkhttpUrl.url holds at
     * that moment.
     */
    String activityListUrl = OkhttpUrl.url+"home/tourists/activityList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        Banner_data = getIntent().getStringExtra("Banner_data");


        banner_stud = (Banner)findViewById(R.id.banner_stud);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        my_activity = (ImageView)findViewById(R.id.my_activity);
        Browse_History = (ImageView)findViewById(R.id.Browse_History);
        Browse_History.setOnClickListener(this);
        my_activity.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        list_path_stud = new ArrayList<>();
        list_title_stud = new ArrayList<>();

        try {
            // A malformed value makes this throw; the catch below then skips intiViews, so the
            // carousel never starts while the list request below still runs.
            JSONArray jsonArray = new JSONArray(Banner_data);
            list_path_stud.clear();
            list_title_stud.clear();
            // Each element must have both "url" and "id"; getString throws if either is missing,
            // which leaves the lists partly filled and the carousel unstarted.
            for (int i = 0; i < jsonArray.length();i++){
                String url = jsonArray.getJSONObject(i).getString("url");
                String id = jsonArray.getJSONObject(i).getString("id");
                list_path_stud.add(url);
                list_title_stud.add(id);
            }

            // onCreate already runs on the UI thread, so this Runnable executes at once, after
            // both lists are complete.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intiViews();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        // Called whether or not the carousel data parsed.
        getBannnerDatas();
    }

    public void back(View view){
        finish();
    }

    /**
     * Adapts the banner library's loader to Glide; the path is cast to String, which matches what
     * list_path_stud holds.
     */
    private class MyLoader_Stud extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    /**
     * Must run only after list_path_stud and list_title_stud are filled, because the banner is
     * handed those same lists.
     */
    private void intiViews(){
        //设置样式，里面有很多种样式可以自己都看看效果
        banner_stud.setBannerStyle(1);
        //设置图片加载器
        banner_stud.setImageLoader(new MyLoader_Stud());
        banner_stud.setImages(list_path_stud);
        //设置轮播动画
        banner_stud.setBannerAnimation(Transformer.Default);
        //设置轮播标题
        banner_stud.setBannerTitles(list_title_stud);
        //设置轮播时间
        banner_stud.setDelayTime(3000);
        //设置是否为自动轮播
        banner_stud.isAutoPlay(true);
        //设置指示器的位置，小点点，左中右。
        banner_stud.setIndicatorGravity(6)
                //轮播图的点击监听
                .setOnBannerListener(this)
                //必须最后调用的方法，启动轮播图。
                .start();
    }

    //轮播图的监听方法
    @Override
    public void OnBannerClick(int position) {
        //你可以通过图片的位置判断是哪一个轮播图，来做相应的操作。
        Intent intent = new Intent(this,Activity_Info_Activity.class);
        // position indexes list_title_stud; for example, with Banner_data
        // [{"url":"a.png","id":"7"}], tapping slide 0 sends the extra id "7".
        intent.putExtra("id",""+list_title_stud.get(position));
        Log.e("activity_info",""+list_title_stud.get(position));
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_activity:
                startActivity(new Intent(this,My_Activity.class));
                break;

            case R.id.Browse_History:
                startActivity(new Intent(this,Calendar_Activity.class));
                break;

        }
    }


    /**
     * Builds the header set: token, a seconds timestamp, a trace id, an RSA-encrypted copy of the
     * trace id, platform, version and version type, plus an MD5 signature over all of them.
     */
    private void getBannnerDatas() {

        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);

        // With T as the timestamp, the trace id is "android-T-0-" followed by the 32-character hex
        // MD5 of the API path.
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + 0 + "-" + md5Decode("/api/home/tourists/activityList");

        // Base64.DEFAULT output wraps lines and ends with a newline, and the newlines are stripped
        // here so the value fits a single header; if encryption failed, this is an empty string.
        String yyTraceid = enccriptData3(yyAppTraceId).replaceAll("\\n", "");

        // Joins seven fields with "&" in a fixed order; the signature below depends on exactly
        // this order.
        String sign = yyAppToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyTraceid + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //构造请求参数
        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("50");
        String json = new Gson().toJson(loginBen);
        // The JSON body carries the same page and pageSize values that are repeated in the signed
        // string, so changing one set means changing the other.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //构造请求对象
        Request request = new Request.Builder()
                .url(activityListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&/api/home/tourists/activityList&page=1&pageSize=50&&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyTraceid)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        Log.e("ffff", body.toString());
        //异步发送请求
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //成功
                String resutl = response.body().string();
                parseResponseStrhader(resutl);

            }
        });
    }

    private void parseResponseStrhader(String json) {
        // An empty or null body leaves the list untouched.
        if (json == null || json.equals("")) {
            return;
        }
        try {

            // The RecyclerView may only be changed on the UI thread, so parsing and adapter setup
            // are posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String data = null;
                    try {

                        Log.e("all_user", "" + json);
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // Only a code of 0 updates the list; any other code, or a missing "data"
                        // key, leaves the previous list on screen.
                        if (code == 0) {
                            data = jsonObject.getString("data");

                            fruitlist = new Gson().fromJson(data, new TypeToken<List<More_ActivityBen>>() {
                            }.getType());
                            Log.e("gggg", "" + fruitlist);

                            // A fresh adapter is created for each response instead of updating the
                            // existing one.
                            userAdapter = new More_Activity_Adapter(fruitlist, More_Activity.this);
                            recyclerView.setAdapter(userAdapter);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of text, which is always 32 characters
     * long; it is used for both the trace id and the signature.
     */
    public String md5Decode(String text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        byte[] byteArray = null;
        try {
            byteArray = md5.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hexValue = new StringBuilder(byteArray.length * 2);
        for (byte b : byteArray) {
            // Masking turns the signed byte into 0–255; for example, byte -1 becomes 255, which is
            // "ff".
            int value = b & 0xFF;
            // Pads single-digit values so every byte takes two characters; for example, 10 becomes
            // "0a" rather than "a".
            if (value < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(value));
        }

        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    /**
     * Encrypts data with RSA PKCS#1 v1.5 under the public key stored Base64-encoded in
     * OkhttpUrl.rsaPublicKey (X.509 form) and returns Base64 text. The input must fit in one RSA
     * block, which is the key length in bytes minus 11, and any exception yields "".
     */
    public String enccriptData3(String data) {
        String encriptData = "";
        try {
            PublicKey pubKey;
            byte[] b1 = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(b1); //构造X509EncodedKeySpec对象
            // RSA非对称加密算法
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            //取公钥对象
            pubKey = keyFactory.generatePublic(bobPubKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            encriptData = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encriptData;
    }

}
