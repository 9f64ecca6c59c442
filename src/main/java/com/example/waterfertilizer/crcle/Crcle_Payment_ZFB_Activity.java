/*
 * Requests a mobile payment for the item id from the launching Intent and renders the markup the
 * server returns inside a WebView. Body_List signs and posts the request the same way as
 * Crcle_Payment_Code_Activity; only the endpoint path differs. parseResponseStrhader switches to
 * the UI thread, closes the loading dialog and, on code 0, loads data.codeUrl into the WebView.
 * The back key steps back through the WebView's history before it closes the activity.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;

import java.io.IOException;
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

public class Crcle_Payment_ZFB_Activity extends AppCompatActivity {
    LoadingDialog loadingDialog;
    /**
     * The trace id and signature use the literal "/api/thirdparty/ali/mobilePay" string, not this
     * field, so a path change must be made in all three places.
     */
    String mobilePayUrl = OkhttpUrl.url + "thirdparty/ali/mobilePay";
    ImageView imsge_code;
    TextView user_name;
    String id;
    Bitmap logoBitmap;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbpay_code);
        id=getIntent().getStringExtra("id");
        Log.e("code_id",id+"");
        imsge_code= findViewById(R.id.imsge_code);
        user_name=findViewById(R.id.user_name);
        logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_code);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Hidden only when the current theme supplies an action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            actionBar.hide();
        }
        // Filled only after a response with code 0 arrives.
        mWebView = (WebView)findViewById(R.id.webView1);
        Body_List();//数据


    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    //返回
    public void back(View view) {
        finish();
    }
    //第二步
    private void Body_List() {
        // The same seconds value feeds the TIMESTAMP header, the trace id and the signature.
        int currentTime =(int) (System.currentTimeMillis() / 1000);//时间戳
        String TOKEN = OkhttpUrl.token;//密钥
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",currentTime+"");
        // Shape "android-<seconds>-0-" followed by the md5Decode result of this endpoint's path;
        // it is sent as the TRACEID header and folded into the signature.
        String TraceID = "android" + "-" + currentTime + "-" + "0" + "-" + Http_tools.md5Decode("/api/thirdparty/ali/mobilePay");//固定传值
        // Newlines removed so the value is accepted as a single-line header.
        String TraceID_fu = Http_tools.enccriptData3(TraceID).replaceAll("\\n","");//传值
        // Same field order as the headers below: token, timestamp, trace id, derived trace id,
        // platform, version, version type.
        String signature = TOKEN +"&"+currentTime+"&"+TraceID+"&"+TraceID_fu+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 20);
            // A null id removes the key, so the body then holds only moduleId.
            jsonObject.put("sourceId",id);

        }catch (Exception e) {
            e.printStackTrace();
        }
        //加密的顺序要和参数一样
        String s1_jiami = "moduleId=" + 20 + "&" +"sourceId=" +id+"&";
        String md_jiami = "YOUR_SIGNATURE_SECRET";//固的token
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // YYAPP-SIGNATURE is the md5Decode result over signature, path, s1_jiami and md_jiami; the
        // other headers carry the pieces it was built from.
        Request request = new Request.Builder()
                .url(mobilePayUrl)//地址
                .header("YYAPP-ACCESSTOKEN", TOKEN)//token
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/thirdparty/ali/mobilePay" + "&" + s1_jiami + "&" + md_jiami))
                .header("YYAPP-TIMESTAMP", String.valueOf(currentTime))
                .header("YYAPP-TRACEID", TraceID)
                .header("YYAPP-TRACEID-REINFORCE", TraceID_fu)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // Callbacks arrive on an OkHttp worker thread, hence the hops to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Crcle_Payment_ZFB_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the worker thread; only the string reaches parseResponseStrhader.
                parseResponseStrhader(response.body().string());
            }
        });
    }
    //第三步
    private void parseResponseStrhader(final String Data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closed before parsing, so malformed JSON still dismisses the dialog.
                    no_view();
                    Log.e("FirstData_zhifubao", Data);
                    JSONObject jsonObject = new JSONObject(Data);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A response without a "data" key yields an empty string here.
                    String data = jsonObject.optString("data");
                    // 40004 opens LoginActivity and keeps this screen on the back stack; other
                    // non-zero codes toast msg.
                    if (code == 40004) {
                        startActivity(new Intent(Crcle_Payment_ZFB_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Crcle_Payment_ZFB_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if(code != 0) {
                        ToastUtils.showToast(Crcle_Payment_ZFB_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }else {
                        // A missing codeUrl throws JSONException, which the catch turns into the
                        // failure toast.
                        JSONObject jsonObject1 = new JSONObject(data);
                        String codeUrl = jsonObject1.getString("codeUrl");
                        // JavaScript is enabled before loading, so scripts in the returned markup
                        // run.
                        mWebView.getSettings().setJavaScriptEnabled(true);
                        // codeUrl is loaded as page content, not navigated to: with a null base
                        // URL, the string itself is parsed as HTML.
                        mWebView.loadDataWithBaseURL(null,codeUrl, "text/html", "utf-8", null );
                        //WEb滚动条不显示
                        mWebView.setHorizontalScrollBarEnabled(false);
                        mWebView.setVerticalScrollBarEnabled(false);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure here also shows the failure toast, after the dialog has
                    // already been closed.
                    ToastUtils.showToast(Crcle_Payment_ZFB_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }



    //关闭dialag的方法
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击回退按钮的话，如果它是可以返回的话，那么就返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed: it goes to the previous WebView page if there is
            // one, otherwise it finishes the activity. Other keys return false.
            if (mWebView.canGoBack()) {
                mWebView.goBack();//返回上一个界面
                return true;
            } else {
                //否则销毁此Activity
                finish();
                return true;
            }
        }
        return false;
    }

}
