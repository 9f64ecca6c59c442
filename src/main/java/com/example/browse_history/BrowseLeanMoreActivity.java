/*
 * Shows a paged list of study history together with a total-time line, fetching one page of 30 per
 * signed POST request. onCreate wires the views and requests page 1; each tap on "more" raises the
 * page counter and requests the next page, and the loading flag blocks a second tap until a
 * callback has run on the UI thread. Each request carries a trace string made from the platform,
 * the Unix seconds, "0" and the MD5 hex of the API path, an RSA-encrypted copy of that string, and
 * an MD5 signature over all header values, the path, the page parameters and a salt. Every page
 * that arrives is appended to one growing list, and the adapter is rebuilt over it. Failed or
 * empty pages step the counter back, so the next tap asks for the same page again.
 */
package com.example.browse_history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.BrowseHistory_Adapter;
import com.example.waterfertilizer.base.BrowseHistoryBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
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

import org.json.JSONObject;

public class BrowseLeanMoreActivity extends AppCompatActivity implements View.OnClickListener{
    RecyclerView recycler_view;
    ImageView leang_more;
    TextView totalTime_view;
    /**
     * Built once when the activity object is created, from whatever OkhttpUrl.url holds at that
     * moment.
     */
    String studyUrl = OkhttpUrl.url+"home/history/study";
    BrowseHistory_Adapter fruitAdapter3;
    LinearLayoutManager layoutManager;

    TextView more;
    TextView no_more;
    /**
     * Holds every page received so far and is the list the adapter shows; data_body holds only the
     * latest page and is used to decide whether more pages may exist.
     */
    List<BrowseHistoryBen> data_body_all = new ArrayList<>();
    List<BrowseHistoryBen> data_body = new ArrayList<>();

    /**
     * Number of the page last requested, starting at 1; callbacks step it back on failure so it
     * never drops below 1.
     */
    int page = 1;
    int pageSize = 30;
    /**
     * True from the start of a request until one of its callbacks clears it on the UI thread.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_lean_more);
        recycler_view = findViewById(R.id.recycler_view);
        totalTime_view = findViewById(R.id.totalTime_view);
        leang_more = findViewById(R.id.leang_more);
        more = findViewById(R.id.more);
        no_more = findViewById(R.id.no_more);
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);

        more.setOnClickListener(this);
        leang_more.setOnClickListener(this);
        loadStudyHistory(page);
    }

    public void back(View view) {
        finish();
    }

    /**
     * The parameter hides the field: the body and the signature use the value passed in, while the
     * callbacks adjust the field through BrowseLeanMoreActivity.this.page.
     */
    private void loadStudyHistory(int page) {
        loading = true;

        //获取时间戳
        long timestamp = System.currentTimeMillis()/1000;
        // Whole seconds, truncated to int; the same value goes into the trace string, the
        // signature input and the timestamp header, so all three agree.
        int timeUnix = (int)timestamp;

        String token = OkhttpUrl.token;

        String yyAppVersion = OkhttpUrl.yyAppVersion;

        Log.e("time",timeUnix+"");
        String app_info = "android"+"-"+timeUnix+"-"+"0"+"-"+md5Decode("/api/home/history/study");
        // Base64.DEFAULT adds line breaks to the encoded ciphertext, so they are removed to keep
        // the header on one line; if encryption fails this is an empty string.
        String app_info2 = (enccriptData3(app_info)).replaceAll("\\n","");

        // Signature input joined with "&" in a fixed order; changing the order or any value
        // changes the resulting digest.
        String mdString_all = token+"&"+timeUnix+"&"+app_info+"&"+app_info2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        // A new client is built for every request, with 10 s connect and write and 20 s read
        // timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        SendLoction sendLoction = new SendLoction();
        sendLoction.setPage(""+page);
        sendLoction.setPageSize(""+pageSize);
        Log.e("TAG", "" + sendLoction);
        //Json的解析类对象
        Gson gson = new Gson();
        //将分页参数转为json格式的字符串
        String jsonStr = gson.toJson(sendLoction);



        // Form-style copy of the body fields with a trailing "&"; page 2 gives
        // "page=2&pageSize=30&", so the signature input holds "&&" before the salt.
        String paramStr = "page"+"="+page+"&"+"pageSize"+"="+pageSize+"&";

        // The body is the Gson JSON of the paging object sent as application/json, even though it
        // is created through FormBody.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder()
                .url(studyUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(mdString_all+"&"+"/api/home/history/study"+"&"+paramStr+"&"+"YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",timeUnix+"")
                .header("YYAPP-TRACEID",app_info)
                .header("YYAPP-TRACEID-REINFORCE",app_info2)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a background thread, which is why every view or field
        // change below is posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs, steps the page counter back and tells the user. The list and buttons stay as they were.
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        loading = false;
                        if (BrowseLeanMoreActivity.this.page > 1) {
                            BrowseLeanMoreActivity.this.page--;
                        }
                        Toast.makeText(BrowseLeanMoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading the body can throw; routing that to onFailure resets the loading
                    // flag and the page counter the same way a network error does.
                    parseResponseStrhader(response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Expects {code, msg, data}, where data holds totalTime and list. Any missing key or malformed
     * JSON ends in the catch, which shows "请求失败".
     */
    private void parseResponseStrhader(final String responseStr) {
        // The loading flag is cleared before parsing, so "more" becomes usable again even when the
        // parse throws.
        runOnUiThread(new Runnable() {
            public void run() {
                loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);

                    String data_ = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");

                    if(code!=0){
                        Toast.makeText(BrowseLeanMoreActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }else {
                        Log.e("allcircle_title2111", jsonObject+"");

                        JSONObject jsonObject1 = new JSONObject(data_);
                        int  totalTime = jsonObject1.getInt("totalTime");
                        // Integer division truncates, so a totalTime of 125 shows as 2.
                        totalTime_view.setText("总时长："+(totalTime/60)+" 分钟");
                        String list = jsonObject1.getString("list");
                        // Compares the raw JSON text, so only a list written exactly as "[]" takes
                        // this branch.
                        if(list.equals("[]")){
                            if(page>1){
                                page--;
                            }
                            ToastUtils.showToast(BrowseLeanMoreActivity.this,"没有数据了",1);

                            // Already on the UI thread here, so this Runnable runs at once.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }
                            });
                            return;
                        }
                        data_body= new Gson().fromJson(list, new TypeToken<List<BrowseHistoryBen>>(){}.getType());

                        data_body_all.addAll(data_body);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A page shorter than pageSize marks the end; a full page of
                                // exactly 30 leaves "more" visible, and if the next page then
                                // comes back as "[]" the branch above hides it.
                                if (data_body.size() < pageSize) {
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                } else {
                                    more.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                }


                                // The position is read before setAdapter and restored after it, so
                                // after a new page is appended the list stays where the user was
                                // instead of starting from the top.
                                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                                fruitAdapter3 = new BrowseHistory_Adapter(BrowseLeanMoreActivity.this, data_body_all);
                                recycler_view.setAdapter(fruitAdapter3);
                                if (firstVisible > 0) {
                                    layoutManager.scrollToPosition(firstVisible);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on malformed JSON or any missing key, including inside data.
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(BrowseLeanMoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; used both for the trace
     * string and the signature header.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = new byte[0];
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255, e.g. -1 becomes 255 and prints as "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values so each byte takes two characters, e.g. 10 becomes "0a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:
                // Ignores taps while a request is pending, so quick double taps cannot skip a
                // page.
                if (loading) {
                    break;
                }
                page++;
                loadStudyHistory(page);
                break;
            case R.id.leang_more:

                // Opens another instance of this same activity, which loads its own list from page
                // 1.
                startActivity(new Intent(BrowseLeanMoreActivity.this,BrowseLeanMoreActivity.class));
                break;
        }
    }

    //加密
    public String enccriptData3(String str){
        // Encrypts the string with RSA PKCS#1 using the X.509 public key held Base64-encoded in
        // OkhttpUrl.rsaPublicKey, returning the Base64 ciphertext or an empty string if any step
        // throws.
        String mRsaPubKey = OkhttpUrl.rsaPublicKey;//公钥
        String encBase64="";
        try {

            byte[] publicBytes = Base64.decode(mRsaPubKey, Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, publicKey); // 公钥加密

            // Uses the platform default charset, which on Android is UTF-8; PKCS#1 padding limits
            // the input to the key length in bytes minus 11.
            byte[] bs = str.getBytes();

            byte[] encrypt = cipher.doFinal(bs);

            encBase64 = Base64.encodeToString(encrypt,Base64.DEFAULT);//byte to String


        }catch (Exception e){
            e.printStackTrace();
        }
        return encBase64;
    }
}
