/*
 * Acts as a menu for wallet, address and payment settings. On each resume it shows a loading
 * dialog and posts the same signed empty request to the myWallet endpoint, keeping the
 * hasPassword, hasRealName and aliBind flags from the reply. Tapping the payment-settings row
 * forwards those three flags to Pay_seting_Activity as int extras. The other two rows only open
 * Moeny_Activity or Harvest_Address_Activity. Network callbacks switch to the UI thread, where
 * no_view closes the dialog.
 */
package com.example.moeny;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Harvest_Address_Activity;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.f69952604.sje.R;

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

public class My_moeny_Activity extends AppCompatActivity implements View.OnClickListener{

    LinearLayout my_order,more_setting,pay_seting;
    String myWalletUrl=OkhttpUrl.url+"user/myWallet";
    LoadingDialog loadingDialog;

    /**
     * All three flags start at 0 and are set only by a successful reply, so a tap on payment
     * settings before then sends 0s.
     */
    int hasPassword;//是否有密码0否1是
    int hasRealName;//实名认证0否1是
    int aliBind;//支付宝绑定情况0否1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_money);
        my_order=findViewById(R.id.my_order);
        more_setting=findViewById(R.id.more_setting);
        pay_seting=findViewById(R.id.pay_seting);
        
        loadingDialog=new LoadingDialog(this);

        my_order.setOnClickListener(this);
        more_setting.setOnClickListener(this);
        pay_seting.setOnClickListener(this);
    }

    /**
     * Fetches again on every resume, so the flags are refreshed after returning from
     * Pay_seting_Activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingDialog.show();
        isApply();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_order://我的钱包
                startActivity(new Intent(this,Moeny_Activity.class));
                break;
            case R.id.more_setting://地址设置
                startActivity(new Intent(this,Harvest_Address_Activity.class));
                break;
            case R.id.pay_seting://支付设置
                // Pay_seting_Activity reads these with a default of 0 and chooses which panel to
                // show from them.
                Intent intent=new Intent(this,Pay_seting_Activity.class);
                intent.putExtra("hasPassword",hasPassword);
                intent.putExtra("hasRealName",hasRealName);
                intent.putExtra("aliBind",aliBind);
                startActivity(intent);
                break;
        }
    }

    /**
     * Uses the same header scheme as the wallet screen: a signature over the token, timestamp,
     * trace IDs, platform, version, path and an empty parameter part, with the call enqueued off
     * the UI thread.
     */
    private void isApply() {
        int timestamp= (int)(System.currentTimeMillis()/1000);//时间戳
        String token=OkhttpUrl.token;
        String YYAPP_SIGN="/api/user/myWallet";
        String YYAPP_VERSION=OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        // Layout is android-<timestamp>-0-<md5Decode of the path>; the timestamp matches the
        // YYAPP-TIMESTAMP header.
        String YYAPP_TRACEID= "android"+"-"+timestamp+"-"+"0"+"-"+Http_tools.md5Decode(YYAPP_SIGN);
        String YYAPP_TRACEID_REINFORCE= Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n","");
        String signatureString = token + "&" + timestamp + "&" +YYAPP_TRACEID+"&"+YYAPP_TRACEID_REINFORCE+ "&" + "android" + "&"+YYAPP_VERSION +"&alpha";

        OkHttpClient client=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//设置写入超时
                .readTimeout(20,TimeUnit.SECONDS)//设置读取数据超时时长
                .build();
        JSONObject jsonObject = new JSONObject();//创建json对象

        // The posted body is {} with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        Request request=new Request.Builder()
                .url(myWalletUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString+ "&"+YYAPP_SIGN+ "&"+"&"+"YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", YYAPP_VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; any body text is handed to the parser.
                String responseStrhader_position = response.body().string();
                parseResponseStrhader_position(responseStrhader_position);
            }
        });
    }
    /**
     * Switches to the UI thread before touching the dialog and the flag fields.
     */
    private void parseResponseStrhader_position(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string", responseText);
                JSONObject jsonObject = null;
                try {
                    // This is the first statement in the try, so the dialog closes even when
                    // parsing fails.
                    no_view();
                    jsonObject = new JSONObject(responseText);
                    // data is read before code, so a reply without data throws into the catch and
                    // no message is shown.
                    String data= jsonObject.getString("data");
                    Log.e("user_data222",""+jsonObject);
                    String msg= jsonObject.getString("msg");
                    // A nonzero code shows the server message and keeps the old flags.
                    if (jsonObject.getInt("code")!=0){
                        Toast.makeText(My_moeny_Activity.this,msg,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // data is itself a JSON string. The flags are read in order, so if hasRealName
                    // is missing, hasPassword keeps its new value and the later two keep their old
                    // ones.
                    JSONObject jsonObject1=new JSONObject(data);
                    hasPassword=jsonObject1.getInt("hasPassword");//是否有密码0否1是
                    hasRealName=jsonObject1.getInt("hasRealName");//实名认证0否1是
                    aliBind=jsonObject1.getInt("aliBind");//支付宝绑定情况0否1是
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Closes the loading dialog from either callback path.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
