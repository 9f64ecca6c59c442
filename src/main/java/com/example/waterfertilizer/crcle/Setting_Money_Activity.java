/*
 * Lets the user change a circle's fee. onCreate reads team_id and price (in cents) from the
 * launching Intent and shows the price in yuan. Tapping send_2 turns the typed yuan into cents and
 * passes them to report. report signs and posts aid and price, and its OkHttp callback hands the
 * body to parseResponseStrhader2. That method switches to the UI thread, closes the loading
 * dialog, and then opens login, shows the server message, or finishes the screen.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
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

/**
 * 设置收费金额
 */
public class Setting_Money_Activity extends AppCompatActivity implements View.OnClickListener{
    Button send_2;
    EditText money_text;
    LoadingDialog loadingDialog;
    int allowJoin;
    String team_id;
    /**
     * Price passed in by the caller, in cents; it is 0 when the extra is absent, so the box then
     * shows 0.0.
     */
    double price;
    int yyAppTimestamp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_money);
        // Unix time in seconds, cut to int, captured once per screen instance, so every request
        // from this screen carries the same value.
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        team_id=intent.getStringExtra("team_id");
        allowJoin=intent.getIntExtra("allowJoin",0);
        price=intent.getDoubleExtra("price",0);
        Log.e("rmb",""+price);
        send_2=findViewById(R.id.send_2);
        money_text=findViewById(R.id.money_text);

        // 价格以分为单位，显示为元
        money_text.setText(""+price/100);
        send_2.setOnClickListener(this);
    }

    /**
     * 返回上一个界面
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.send_2) {
            // Empty input is rejected here; text that parseDouble cannot read is rejected below.
            if(TextUtils.isEmpty(money_text.getText().toString())){
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }

            double a;
            try {
                // Yuan to cents as a double. For example "12.5" gives 1250.0, but "0.29" gives
                // 28.999999999999996, which report rounds back to 29.
                a=Double.parseDouble(money_text.getText().toString())*100;
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("rmb",""+a);
            // The dialog is shown before the asynchronous call, and both the failure path and the
            // response path close it through no_view.
            loadingDialog.show();
            report(a);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //修改收费价格
    private void report(double money){
        // Math.round gives the nearest whole cent as a long, which is then cut to int, so
        // 28.999999999999996 becomes 29.
        int pay=(int) Math.round(money);
        String  token = OkhttpUrl.token;
        String VERSION = OkhttpUrl.yyAppVersion;//程序的版本名
        // 时间戳在 onCreate 中记录，请求头和签名使用同一个值
        Log.e("time",""+yyAppTimestamp);
        String timeStamp =yyAppTimestamp+"";
        // The path string here and in the signature below must be identical and must match the
        // endpoint in OkhttpUrl.MONY_StTING.
        String traceId = "android-" +timeStamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/article/fees/updatePrice");
        // Line breaks are removed from the encrypted trace id so it can be used as a header value
        // and matches the copy inside str.
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // Joins token, timestamp, trace id, its encrypted form, platform, version and version type
        // with "&", in the same order and with the same values as the headers below.
        String str  = token + "&" + timeStamp + "&" + traceId + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + VERSION + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS) //设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build(); //设置读取数据超时时间
        JSONObject param=null;
        // If put throws, the exception is only printed and param is sent with whatever fields it
        // already holds.
        try {
            param = new JSONObject();
            //added json property
            param.put("aid",team_id);
            param.put("price",pay);
        }catch(Exception e) {
            e.printStackTrace();
        }
        Log.e("rmb",""+param);//接口参数
        // The signature covers this key=value string, not the JSON body, so its fields and values
        // are kept in step with param by hand.
        String parmstr="aid="+team_id+"&price="+pay+"&";
        Log.e("parmstr",parmstr);

        RequestBody Body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), param + "");
        final Request request = new Request.Builder()
                .url(OkhttpUrl.MONY_StTING)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str +"&"+"/api/article/fees/updatePrice"+"&"+parmstr+"&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",  timeStamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE",  YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(Body)
                .build();
        Log.e("ffff",Body.toString());
        //创建请求的call对象
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Setting_Money_Activity.this, "举报失败", 2).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // This runs on OkHttp's background thread; the body can be read only once, so the
                // string is read here and passed on.
                final String responseStr = response.body().string();
                parseResponseStrhader2(responseStr);
            }
        });
    }
    /**
     * Code 40004 opens LoginActivity without closing this screen. Any other non-zero code shows
     * msg and keeps the screen open for a retry. Code 0 shows msg and finishes. A JSON parse error
     * is only printed, and the dialog is already closed at that point.
     */
    private void parseResponseStrhader2(final String json){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if(code==40004){
                        startActivity(new Intent(Setting_Money_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Setting_Money_Activity.this,"登录过期，请重新登录",1).show();
                    }else if(code!=0){
                        ToastUtils.showToast(Setting_Money_Activity.this,msg,1).show();
                    }else{
                        ToastUtils.showToast(Setting_Money_Activity.this,msg,1).show();
                        finish();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Closes the loading dialog on every outcome of report.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
