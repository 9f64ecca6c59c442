/*
 * Runs a keyword search screen for circle posts. A tap on the search button shows the loading
 * dialogs, hides the result list and the empty view, and has View_info post a signed JSON request
 * with OkHttp. parseResponseStrhader then handles the reply on the UI thread: code 40004 opens the
 * login screen, any other non-zero code shows the server message, an empty "list" shows the empty
 * view, and a non-empty one is parsed with Gson into a new adapter. Every request signs an MD5
 * over its header values, route, parameters and secret key, plus an RSA-encrypted copy of its
 * trace id.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.RecyclerCircle_Search_Adapter;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.GridViewData2_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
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

/**
 * 圈子搜索
 */
public class Circle_Search_Activity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Set only in onCreate; View_info declares a local of the same name, so this field keeps the
     * creation time and is not the value that gets sent.
     */
    int yyAppTimestamp;
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    /**
     * Replaced as a whole by the Gson result of each successful non-empty reply, and handed to a
     * fresh adapter.
     */
    private List<GridViewData2_Circle> data = new ArrayList<>();

    LinearLayout data_view;
    ImageView rm_view;
    TextView close_view,search_view;
    EditText text_content;

    /**
     * View_info hashes the literal "/api/thirdparty/tourists/search/multi" into the trace id and
     * signature, so those strings must follow this route.
     */
    String searchUrl = OkhttpUrl.url + "thirdparty/tourists/search/multi";
    /**
     * Sent in both the JSON body and the signed parameter string, so both must carry the same
     * values. Only an empty reply changes page, lowering it while it is above 1.
     */
    int page = 1,pageSize=15;
    /**
     * The activity's own dialog; no_view dismisses this one, while the callbacks hide the shared
     * LoadingDialog.getInstance separately.
     */
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_search);
        // onClick and the response handlers use text_content, recyclerView and data_view, so they
        // must be looked up here before the first click.
        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recyclerView =(RecyclerView)findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(Circle_Search_Activity.this);

            recyclerView.setLayoutManager(layoutManager);
            data_view = (LinearLayout)findViewById(R.id.data_view);
            rm_view = (ImageView)findViewById(R.id.rm_view);
            close_view = (TextView)findViewById(R.id.close_view);
            search_view = (TextView)findViewById(R.id.search_view);
            text_content = (EditText)findViewById(R.id.text_content);

            close_view.setOnClickListener(this);
            search_view.setOnClickListener(this);
            rm_view.setOnClickListener(this);

            loadingDialog = new LoadingDialog(Circle_Search_Activity.this);

        }catch (Exception e){

        }
    }




    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        // Passes null to LoadingDialog.setInstance on stop; onClick and the callbacks fetch it
        // again through getInstance.
        LoadingDialog.setInstance(null);
        super.onStop();
    }

    /**
     * Builds one signed search request for the given keyword and queues it; the reply is handled
     * in parseResponseStrhader. The timestamp is taken fresh on each call, so it feeds the trace
     * id, the signature and the TIMESTAMP header with the same value.
     */
    private void View_info(String content){
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);//YYAPP-TIMESTAMP
        String yyAppAccesstoken = OkhttpUrl.token;//YYAPP-ACCESSTOKEN
        String yyType = "android";//YYAPP-TYPE
        String yyAppVersion = OkhttpUrl.yyAppVersion;//YYAPP-VERSION
        String yyVersionType = "alpha";//YYAPP-VERSIONTYPE
        Log.e("time",""+yyAppTimestamp);
        // The trace id has the form "android-<seconds>-0-<32 hex digits>", where the hex is
        // md5Decode of the route path.
        String yytraceid = yyType + "-" + yyAppTimestamp + "-" + "0" + "-"   + md5Decode("/api/thirdparty/tourists/search/multi");//YYAPP-TRACEID
        // Base64.DEFAULT breaks long output into lines, so the newlines are stripped to keep the
        // header value on one line. If encryption fails, enccriptData3 returns "" and this header
        // is empty.
        String appTraceIdReinforce = enccriptData3(yytraceid).replaceAll("\\n", "");//YYAPP-TRACEID-REINFORCE

        //加签，自己的密钥
        String yysecretKey = "YOUR_SIGNING_SECRET";
        String yysignatureTolen = "/api/thirdparty/tourists/search/multi";
        String yySignature = yyAppAccesstoken + "&" + yyAppTimestamp + "&" + yytraceid + "&" + appTraceIdReinforce + "&" +
                yyType + "&" + yyAppVersion + "&" + yyVersionType;

        //加签，业务参数
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // Exceptions from put are only printed, so a failed put sends a body that is missing
        // fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword",content);
            jsonObject.put("moduleId",20);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must list the same keys and values as the JSON body, in this order, each followed by
        // "&"; the keyword is inserted raw, without encoding.
        String yyRequestParams = "keyword="+content+"&moduleId="+20 +"&page="+page+"&pageSize="+pageSize+"&";

        // Despite the FormBody call, the body is the JSON text with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");

        Request request = new Request.Builder()
                .url(searchUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccesstoken)
                .header("YYAPP-SIGNATURE", md5Decode(yySignature + "&" + yysignatureTolen + "&" + yyRequestParams + "&" + yysecretKey))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yytraceid)
                .header("YYAPP-TRACEID-REINFORCE", appTraceIdReinforce)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE",yyVersionType).post(body)
                .build();
        // enqueue returns at once; OkHttp calls back on its own worker thread, so all UI work is
        // posted with runOnUiThread.
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure, both dialogs are closed and a "query failed" toast
                        // is shown.
                        LoadingDialog.getInstance(Circle_Search_Activity.this).hide();
                        no_view();
                        ToastUtils.showToast(Circle_Search_Activity.this,"查询失败！",2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string on the worker thread before handing it to the
                // UI thread.
                parseResponseStrhader(response.body().string());
            }
        });
    }
    /**
     * Runs on the UI thread. Any parse error, such as a missing "code" or "data", drops to the
     * catch, which closes the dialog and shows the failure toast.
     */
    private void parseResponseStrhader(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadingDialog.getInstance(Circle_Search_Activity.this).hide();

                    Log.e("FirstDataqz", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // 40004 is handled as an expired login: the dialog closes and the login screen
                    // opens.
                    if(code==40004){
                        no_view();
                        startActivity(new Intent( Circle_Search_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Circle_Search_Activity.this,"登录过期，请重新登录",1).show();
                    }else {
                        if(code!=0){
                            no_view();
                            ToastUtils.showToast(Circle_Search_Activity.this,msg,1).show();
                        }else {
                            String dataJson = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(dataJson);
                            String list = jsonObject1.getString("list");
                            // Compares the raw JSON text, so only an empty array written exactly
                            // as "[]" takes this path.
                            if(list.equals("[]")){
                                if (page > 1){
                                    page--;
                                }
                                // The empty view is shown only on the first page; on later pages
                                // the current list stays as it is.
                                if (page ==1){
                                    // Called on the UI thread already, so Activity.runOnUiThread
                                    // runs this block at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            no_view();
                                            recyclerView.setVisibility(View.GONE);
                                            data_view.setVisibility(View.VISIBLE);
                                        }
                                    });

                                }
                            }else {
                                Gson gson = new Gson();
                                // The list JSON is mapped into GridViewData2_Circle objects
                                // through Gson's generic TypeToken.
                                data = gson.fromJson(list,new TypeToken<List<GridViewData2_Circle>>(){}.getType());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        no_view();
                                        recyclerView.setVisibility(View.VISIBLE);
                                        data_view.setVisibility(View.GONE);
                                        recyclerView.setAdapter(new RecyclerCircle_Search_Adapter(Circle_Search_Activity.this, data));
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    no_view();
                    ToastUtils.showToast(Circle_Search_Activity.this,"查询失败！",2).show();
                }
            }
        });
    }

    /**
     * 方法描述：签名md5加密
     *
     * @param: [source]需要加密的内容 /api/+路由+参数,参数拼成k=v&k=v再加签名密钥
     */
    public String md5Decode(String source) {
        // Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. Both checked
        // exceptions are rethrown unchecked.
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException",e);
        }
        byte[] bytes = new byte[0];
        try {
            bytes = md5.digest(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException",e);
        }
        StringBuilder builder = new StringBuilder(bytes.length*2);
        for (byte b:bytes){
            //byte是有符号的，转int，低8位有效
            int v = b&0xFF;
            // Zero-pads single-digit bytes: a byte of 10 gives "0a" rather than "a", and -1
            // becomes 255 and gives "ff".
            if (v<16){
                builder.append("0");
            }
            builder.append(Integer.toHexString(v));
        }
        String ret = builder.toString();
        Log.e("md5",ret);
        return ret;
    }
    /**
     * 用RSA公钥加密并做Base64编码，失败时返回空串
     *
     */
    public String enccriptData3(String source) {
        // Stays "" when anything below throws, so callers get an empty string instead of an
        // exception.
        String strs = "";
        try {
            // The key text is Base64 of an X.509 SubjectPublicKeyInfo. With PKCS#1 padding the
            // input can be at most the key size minus 11 bytes, and random padding makes the
            // output differ on every call.
            byte[] decoded = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(bobPubKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] output = cipher.doFinal(source.getBytes());
            strs = Base64.encodeToString(output, Base64.DEFAULT);
            return strs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_view:
                finish();
                break;
            case R.id.rm_view:
                text_content.setText("");
                break;
            case R.id.search_view:
                // TextUtils.isEmpty only tests for length 0, so text made of spaces is still
                // searched.
                if (!TextUtils.isEmpty(text_content.getText().toString())){
                    // Shows both the shared dialog and the activity's own one; the reply paths
                    // close each of them.
                    LoadingDialog.getInstance(Circle_Search_Activity.this).show();

                    recyclerView.setVisibility(View.GONE);
                    data_view.setVisibility(View.GONE);
                    loadingDialog.show();

                    View_info(text_content.getText().toString());
                }else {
                    ToastUtils.showToast(Circle_Search_Activity.this,"请输入要查询的内容",1).show();
                }
                break;
        }
    }
    /**
     * Closes only this activity's own dialog; the shared instance is hidden separately in the
     * callbacks.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
