/*
 * Requests a payment order for the integer "id" extra and renders the returned content in a
 * WebView instead of drawing a QR code. onCreate reads the id, shows a loading dialog, hides the
 * action bar and looks up the WebView before Body_List posts the signed request {moduleId: 50,
 * sourceId: id} through OkHttp. The OkHttp callbacks switch to the UI thread. There
 * parseResponseStrhader closes the dialog and then does one of three things: it sends the user to
 * login on code 40004, loads "codeUrl" as HTML on code 0, or shows the server message. The back
 * key first walks the WebView history before closing the screen.
 */
package com.example.manufactor;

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

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Payment_ZFB_Activity extends AppCompatActivity {
    ImageView imsge_code;
    LoadingDialog loadingDialog;
    private Bitmap logoBitmap;
    TextView user_name;
    int id;
    /**
     * The endpoint path also appears, with an "/api" prefix, inside the trace id and the
     * signature.
     */
    String mobilePayUrl = OkhttpUrl.url + "thirdparty/ali/mobilePay";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbpay_code);
        id = getIntent().getIntExtra("id",0);
        Log.e("code_id",""+id);
        imsge_code = findViewById(R.id.imsge_code);
        user_name = findViewById(R.id.user_name);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_code);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The action bar is hidden only when the theme provides one, which leaves the screen to
        // the layout and the WebView.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Looked up before the request is sent, because the response handler and onKeyDown both
        // use this view.
        mWebView = (WebView) findViewById(R.id.webView1);
        Body_List();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 发起支付宝支付下单请求
     */
    private void Body_List() {
        // The timestamp is in whole seconds and is shared by the trace id, the signed value and
        // the TIMESTAMP header.
        long seconds = (System.currentTimeMillis() / 1000);
        int timestamp = (int) seconds;
        String token = OkhttpUrl.token;
        String type = "android";
        String versionCode = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);
        String str = Http_tools.md5Decode("/api/thirdparty/ali/mobilePay");
        // The trace id has the form "android-<seconds>-0-" followed by the MD5 of this endpoint's
        // path.
        String traceId = type + "-" + timestamp + "-0" + "-" + str;
        String rres1 = Http_tools.enccriptData3(traceId);
        // Line breaks in the encrypted output are removed so the result fits in a single-line
        // header value.
        String traceReinforce = rres1.replaceAll("\\n", "");
        String value = token + "&" + timestamp + "&" + traceId + "&" + traceReinforce + "&" + type + "&" + versionCode + "&alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("moduleId", 50);
            jsonObject1.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the body values as key=value pairs for the signature. For example, id 12 gives
        // "moduleId=50&sourceId=12&".
        String paramStr = "moduleId=50&sourceId="+id+"&";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject1);

        // Same header set as the other payment request, but this signature includes this
        // endpoint's path.
        Request request = new Request.Builder()
                .url(mobilePayUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(value + "&/api/thirdparty/ali/mobilePay&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceReinforce)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", versionCode)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp background thread, so each one switches to the UI thread
        // before touching views.
        call.enqueue(new Callback() {
            /**
             * 请求成功
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                parseResponseStrhader(str);
            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Payment_ZFB_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }


    /************************
     * 解析返回字符串
     * @param str 服务器返回的内容
     ************************/
    private void parseResponseStrhader(final String str) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("FirstData_zhifubao", str);
                    JSONObject object = new JSONObject(str);
                    Log.e("dfg1111", String.valueOf(object));
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // optString returns an empty string when "data" is missing. In the code 0
                    // branch, parsing that empty string throws and ends in the catch block.
                    String data = object.optString("data");
                    if (code == 40004) {


                        startActivity(new Intent(Payment_ZFB_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Payment_ZFB_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code == 0) {
                        // codeUrl is treated as HTML markup, not as an address. JavaScript is
                        // enabled before loading so any scripts in that markup run.
                        JSONObject objects = new JSONObject(data);
                        String codeUrl = objects.getString("codeUrl");

                        //支持javascript
                        mWebView.getSettings().setJavaScriptEnabled(true);

                        // With a null base URL, the markup is loaded directly as the page content.
                        mWebView.loadDataWithBaseURL(null, codeUrl, "text/html", "utf-8", null);

                        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
                        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块


                    } else {
                        ToastUtils.showToast(Payment_ZFB_Activity.this, msg, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    // Parse errors are only printed, so the user sees the closed dialog and no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    //监听回退按钮 ，点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and finishes the activity only when
        // there is none. Both paths report the key as handled, and every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
            }
            return true;
        } else {
            return false;
        }

    }


}
