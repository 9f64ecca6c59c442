/*
 * Fetches one page of exam-result records for the position id passed in the launching intent, and
 * reacts to the server's reply. get_position signs each request by hashing the API path into a
 * trace id and RSA-encrypting that id. It then sends an MD5 signature over the token, timestamp,
 * trace values, query parameters and app secret as headers on an asynchronous OkHttp POST. Both
 * callbacks move to the main thread, close the loading dialog and, on any failure, step page back
 * so the next tap on more retries the same page. The page counter and the loading dialog are the
 * state shared between onCreate, onClick and the callbacks.
 */
package com.example.manufactor;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;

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

import org.json.JSONObject;

public class Look_Achievement_Activity extends AppCompatActivity implements View.OnClickListener {
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    private List<RecruitBen> data = new ArrayList<>();
    private List<RecruitBen> datas = new ArrayList<>();
    /**
     * The signature and the trace id hash the literal path /api/user/stuExaminationList written in
     * get_position, not this URL, so changing the endpoint here leaves those strings as they are.
     */
    String stuExaminationListUrl = OkhttpUrl.url + "user/stuExaminationList";
    int work_id;
    /**
     * One-based page number; onClick raises it before a fetch, and the failure, error-code,
     * empty-data and exception branches lower it again when it is above 1, so after a handled
     * reply it names the last page that returned data, or 1.
     */
    int page = 1;
    TextView no_more;
    TextView more;
    LinearLayout data_view;
    /**
     * pageSize, qualified and sort go out twice per request, in the JSON body and in the signed
     * params string, so both carry the same values.
     */
    int pageSize = 15;
    int qualified = 2;
    int sort = 0;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        // Defaults to 0 when the intent carries no work_id; the value is sent as positionId.
        work_id = getIntent().getIntExtra("work_id",0);
        Log.e("ids",work_id+"");

        loadingDialog = new LoadingDialog(Look_Achievement_Activity.this);
        // Shown before the request starts and closed by no_view once the reply or failure is
        // handled on the main thread.
        loadingDialog.show();
        //请求网络
        get_position();
        //调用GridLayoutManager构造方法设置每行几列
        layoutManager   = new GridLayoutManager(Look_Achievement_Activity.this,1);
        //设置具体是哪个布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //绑定并且设置具体样式
        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);

        // These views are assigned after get_position has been called; this works because results
        // reach them only through runOnUiThread, and those runnables cannot run on the main thread
        // until onCreate returns.
        no_more= findViewById(R.id.no_more);
        more = findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);

        no_more.setOnClickListener(this);
        more.setOnClickListener(this);

    }

    public void back(View view) {
        finish();
    }


    /**
     * Builds a fresh OkHttpClient for each call, with 10 s connect and write timeouts and a 20 s
     * read timeout, so every tap on more creates its own client.
     */
    private void get_position(){
        long time  = System.currentTimeMillis();
        // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345; the same value goes into
        // TraceId, the signature and the timestamp header.
        int system = (int) (time/1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time222", system + "");
        //TraceId
        String TraceId = "android-" + system + "-" + 0 + "-" + md5Decode("/api/user/stuExaminationList");
        //TraceId_REINFORCE
        String TraceId_REINFORCE = enccriptData3(TraceId);
        // Base64.DEFAULT output contains newline characters; removing them keeps the header value
        // on one line and the signed string identical to what is sent.
        String TraceId_REINFORCEs = TraceId_REINFORCE.replaceAll("\\n", "");
        //前端Signature算法字符串拼接
        String stringSignatures =
                token + "&" + system + "&" + TraceId + "&" + TraceId_REINFORCEs + "&android&" + version + "&" + "alpha";
        String api = "/api/user/stuExaminationList";
        String app_secret = "YOUR_APP_SECRET";
        // Mirrors the JSON body field by field, e.g.
        // page=1&pageSize=15&positionId=7&qualified=2&sort=0& with a trailing ampersand, which the
        // join below follows with another & before app_secret.
        String params = "page=" + page +
                "&pageSize=" + pageSize +
                "&positionId=" + work_id +
                "&qualified=" + qualified +
                "&sort=" + sort +
                "&";
        //前端Signature算法字符串拼接
        String stringSignature = stringSignatures + "&" + api + "&" + params + "&" + app_secret;
        //初始化Okhttp
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //构建请求body
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("positionId", work_id);
            jsonObject.put("qualified", qualified);
            jsonObject.put("sort",sort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //开启网络请求
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(stuExaminationListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(stringSignature))
                .header("YYAPP-TIMESTAMP", String.valueOf(system))
                .header("YYAPP-TRACEID", TraceId)
                .header("YYAPP-TRACEID-REINFORCE", TraceId_REINFORCEs)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs both callbacks on its own worker thread, not
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {// 返回失败
                Log.e("TAG", e.toString());
                // Dialog, toast and view work must happen on the main thread, hence the switch.
                runOnUiThread(new Runnable() {
                    public void run() {
                        no_view();

                        //重置page
                        if (page > 1) {
                            // Undoes onClick's increment: if loading page 3 fails, page goes back
                            // to 2 and the next tap asks for 3 again; page 1 is never lowered to
                            // 0.
                            page -= 1;
                        }
                        ToastUtils.showToast(Look_Achievement_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {// 返回成功
                // The body is read to a string here on the worker thread; parsing and UI updates
                // are posted to the main thread by parseResponseStrhader_position.
                String json = response.body().string();
                parseResponseStrhader_position(json);
            }
        });
    }

    private void parseResponseStrhader_position(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_ss", str);
                    JSONObject object = new JSONObject(str);
                    Log.e("all_postion", String.valueOf(object));

                    // getInt and getString throw when code, msg or data is missing or the text is
                    // not JSON, which lands in the catch below with the same page rollback.
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    String data = object.getString("data");

                    // Code 40004 gets a fixed login-expired message; any other non-zero code shows
                    // the server's msg text instead.
                    if (code == 40004) {
                        //重置page
                        if (page > 1) {
                            page -= 1;
                        }
                        ToastUtils.showToast(Look_Achievement_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }else if(code!=0){
                        //重置page
                        if (page > 1) {
                            page -= 1;
                        }
                        ToastUtils.showToast(Look_Achievement_Activity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // getString on an empty JSON array yields "[]", so this detects a page with no
                    // records, hides the list and the more and no_more views, and shows data_view.
                    if(data.equals("[]")){
                        //重置page
                        if (page > 1) {
                            page -= 1;
                        }
                        recycler_recruit.setVisibility(View.GONE);

                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        data_view.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //重置page
                    if (page > 1) {
                        page -= 1;
                    }
                    ToastUtils.showToast(Look_Achievement_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Returns the MD5 digest of the UTF-8 bytes of inStr as 32 lowercase hex characters; it is
     * used both for the trace id hash and for the signature header.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 =null;
        try {
            md5 =MessageDigest.getInstance("MD5");
        }catch(NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }

        byte[] byteArray =null;
        try {
            byteArray =inStr.getBytes("UTF-8");
        }catch(UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        byte[]md5Bytes =md5.digest(byteArray);

        StringBuffer hexValue =new StringBuffer();

        for(int i =0; i <md5Bytes.length; i++) {

            // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and prints ff;
            // values below 16 get a leading 0, so 10 prints 0a and every byte takes two
            // characters.
            int val =((int)md5Bytes[i]) &0xff;

            if(val <16) {

                hexValue.append("0");

            }

            hexValue.append(Integer.toHexString(val));

        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();

    }
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    /**
     * Encrypts data.getBytes(), in the platform charset, with the RSA public key decoded from the
     * Base64 X.509 text in OkhttpUrl.rsaPublicKey, and returns the Base64 ciphertext; any
     * exception is printed and an empty string is returned.
     */
    public  String enccriptData3(String data) {
        String suo = "";
        try {
            String key = OkhttpUrl.rsaPublicKey;
            byte[]public_key = Base64.decode(key, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(public_key);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pu  = keyFactory.generatePublic(x509KeySpec);
            // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11, e.g. 117 bytes
            // for a 1024-bit key; the trace id is a few dozen ASCII characters.
            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            ci.init(Cipher.ENCRYPT_MODE, pu);
            byte xx[]=ci.doFinal(data.getBytes());
            suo = new String(Base64.encodeToString(xx,Base64.DEFAULT));
        }catch (Exception e){
            e.printStackTrace();
        }
        return suo;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing, so its window does not outlive the activity.
        no_view();
    }

    @Override
    public void onClick(View v) {
        // Only the more view triggers work: it reopens the dialog, advances page and refetches; a
        // failed fetch rolls page back.
        switch (v.getId()){
            case R.id.more:
                loadingDialog.show();
                page++;
                get_position();
                break;
        }
    }
}
