/*
 * Lists the user's own circle articles. onCreate records a single timestamp in seconds, sets up a
 * vertical RecyclerView and calls loadMyList, which posts a signed request for page 1 with 50
 * items. The OkHttp callback passes the body to parseResponseStrhader2, which decodes "data" into
 * CooperationBen5 objects on the UI thread and attaches a FruitAdapter5. The same timestamp is
 * used in the signature and the header and is also handed to the adapter.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.CooperationBen5;
import com.example.waterfertilizer.adapter.FruitAdapter5;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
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

public class MyCircleActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    List<CooperationBen5> fruitlist = new ArrayList<>();

    FruitAdapter5 fruitAdapter1;

    LinearLayoutManager layoutManager;

    /**
     * Set once in onCreate and shared by the signature, the timestamp header and the adapter, so
     * all three carry the same value.
     */
    int yyAppTimestamp;

    String myListUrl = OkhttpUrl.url+"article/team/myList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        // Any exception during setup is swallowed, which leaves the screen blank without an error.
        try{
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recyclerView = (RecyclerView)findViewById(R.id.recycler_view);

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            loadMyList();
        }catch (Exception e){

        }
    }

    public void back(View view){
        finish();
    }

    private void loadMyList(){
        String yyAppToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",""+yyAppTimestamp);
        // This signed string has four fields (token, timestamp, platform, version) and no trace
        // id, matching the smaller header set sent below.
        String sign = yyAppToken+"&"+yyAppTimestamp+"&"+"android"+"&"+yyAppVersion;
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
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //构造请求对象
        Request request = new Request.Builder()
                .url(myListUrl)
                .header("YYAPP-ACCESSTOKEN",yyAppToken)
                .header("YYAPP-SIGNATURE",md5Decode(sign+"&/api/article/team/myList&page=1&pageSize=50&&"+"YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)

                .post(body)
                .build();

        Log.e("ffff",body.toString());
        //异步发送请求
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //失败
                Log.e("1111111",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //成功
                String json = response.body().string();
                parseResponseStrhader2(json);

            }
        });

    }

    /**
     * Reads "data" without checking any result code; if the key is missing or the JSON is
     * malformed, the catch keeps the previous list.
     */
    private void parseResponseStrhader2(String json){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject jsonObject = new JSONObject(json);

                    String data = jsonObject.getString("data");

                    Log.e("myquzi",""+ data);

                    fruitlist = new Gson().fromJson(data, new TypeToken<List<CooperationBen5>>() {
                    }.getType());

                    Log.e("pinglun",""+fruitlist);

                    // Each response gets a new adapter, which receives the timestamp captured in
                    // onCreate.
                    fruitAdapter1 = new FruitAdapter5(fruitlist,MyCircleActivity.this,yyAppTimestamp);

                    recyclerView.setAdapter(fruitAdapter1);


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of text and is used to build
     * the signature header.
     */
    public String md5Decode(String text) {
        MessageDigest md5=null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        byte[] byteArray=null;
        try {
            byteArray = md5.digest(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hexValue = new StringBuilder(byteArray.length * 2);
        for(byte b:byteArray) {
            // For example, byte -16 masks to 240, which is "f0", while 5 is padded to "05" so each
            // byte yields exactly two hex digits.
            int value = b & 0xFF;
            if(value < 16) {
                hexValue .append("0");
            }
            hexValue .append(Integer.toHexString(value));
        }

        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

}
