/*
 * Shows the text of one rule. onCreate reads the rule id and a title ("rult") from the Intent,
 * shows the title and the loading dialog, then calls Body_List. Body_List posts a signed request
 * for that id to getRuleById. The OkHttp callback passes the body to parseResponseStrhader, which
 * handles it on the UI thread. An empty body, a login-expired code or another non-zero code each
 * ends in a toast. Code 0 parses the data object and renders its content into the TextView named
 * webview. The loading dialog is closed on each path.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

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

/**
 * 规则详情
 */
public class Text_Rule_Activity extends AppCompatActivity implements View.OnClickListener {
    TextView titleDetailTxt;
    LoadingDialog loadingDialog;
    /**
     * Built from OkhttpUrl.url when the field is set up. The path signed in Body_List is written
     * out separately, so the two are kept in step by hand.
     */
    String getRuleByIdUrl = OkhttpUrl.url+"article/rule/getRuleById";
    int id ;
  TextView webview;
    String  rult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_rule_info);
        loadingDialog = new LoadingDialog(this);
        webview = (TextView) findViewById(R.id.webview);
        titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and that 0 is sent to the server as-is.
        id = intent.getIntExtra("id", 0);
        rult =intent.getStringExtra("rult");
       titleDetailTxt.setText(rult);
        loadingDialog.show();
        Body_List();

    }
    private void Body_List(){
        // Unix seconds taken at call time; the same value goes into the trace id, the signed
        // string and the YYAPP-TIMESTAMP header.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String VERSION = OkhttpUrl.yyAppVersion;//程序的版本名
        // 请求头和签名使用同一个时间戳
        Log.e("time",""+timeStamp);
        // The trace id is android-<seconds>-0-<md5 of the path>. Its encrypted copy has line
        // breaks removed so it can be a header value and matches str.
        String traceId = "android-" +timeStamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/article/rule/getRuleById");
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String str  = token + "&" + timeStamp + "&" + traceId + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + VERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS) //设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build(); //设置读取数据超时时间
        JSONObject param=null;
        try {
            param = new JSONObject();
            //added json property
            param.put("id",id);
        }catch(Exception e) {
            e.printStackTrace();
        }
        // The signature covers this key=value text rather than the JSON body, so it must list the
        // same id that param holds.
        String parmstr="id="+id+"&";
        RequestBody Body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), param + "");
        final Request request = new Request.Builder()
                .url(getRuleByIdUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str +"&"+"/api/article/rule/getRuleById"+"&"+parmstr+"&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",  timeStamp + "")
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE",  YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(Body)
                .build();
        //创建请求的call对象
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Text_Rule_Activity.this, "获取文章失败", 2).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // This runs on OkHttp's background thread; the body can be read only once, so its
                // text is read here and passed on.
                final  String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });

    }
    private void parseResponseStrhader(final String json){
        // A null or empty body skips JSON parsing and only closes the dialog and shows a failure
        // toast.
        if(json==null||json.equals("")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                    Toast.makeText(Text_Rule_Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            no_view();
                            Log.e("wen",""+json);
                            JSONObject data1 = new JSONObject(json);
                            // data, msg and code are all read before code is checked. JSONObject
                            // throws if any key is missing, so control lands in the catch below.
                            String data = data1.getString("data");
                            String msg = data1.getString("msg");
                            int code=data1.getInt("code");
                            if(code==40004){
                                Toast.makeText(Text_Rule_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                            }else if(code!=0){
                                Toast.makeText(Text_Rule_Activity.this,msg,Toast.LENGTH_SHORT).show();
                            }else{
                                // On success, data is itself a JSON object string, and its content
                                // field holds the rule text.
                                JSONObject data2=new JSONObject(data);
                                String content = data2.getString("content");
                                // RichText renders the content string into the TextView instead of
                                // showing it as plain text.
                                RichText.from(content)
                                        .into(webview);

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){

            }
        }

    }
    /**
     * Closes the loading dialog on every path, whether success, server error or network failure.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 返回上一个界面
     */
    public void back(View view){
        finish();
    }
}
