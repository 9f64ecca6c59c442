/*
 * Takes the user through real-name verification and then setting a payment password, choosing the
 * starting panel from the hasRealName and hasPassword extras. Three panels are switched by
 * visibility: authentication_lin for name and ID number, password_lin for entering a password, and
 * set_up_lin once both steps are done. The next button posts the name and the ID number, run
 * through Http_tools.login_enccriptData3, to the authentication endpoint; on success the screen
 * moves to the password panel. yes_ok posts the password, processed the same way, to the
 * payment-password endpoint; on success the screen moves to set_up_lin. Both requests use the
 * signed header scheme, and each includes its parameter string in the signature.
 */
package com.example.moeny;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class Pay_seting_Activity extends AppCompatActivity implements View.OnClickListener{
    /**
     * set_up_lin is the panel shown when hasRealName and hasPassword are both nonzero.
     */
    LinearLayout toll_pwd,set_up_lin;
    LinearLayout password_lin;
    LinearLayout authentication_lin;//实名认证

    TextView next,yes_ok;
    LinearLayout forget_seting;

    EditText name_text,card_id,pwd_text;


    /**
     * Read from the launching intent with a default of 0, so a launch without extras starts at the
     * verification panel.
     */
    int hasPassword;//是否有密码0否1是
    int hasRealName;//实名认证0否1是
    int aliBind;//支付宝绑定情况0否1是

    LoadingDialog loadingDialog;

    String authenticationUrl=OkhttpUrl.url+"user/authentication";
    /**
     * The password endpoint, used by setPwd; authenticationUrl is used by isApply.
     */
    String SETPWD=OkhttpUrl.url+"user/paymentPassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_seting);
        set_up_lin=findViewById(R.id.set_up_lin);
        next=findViewById(R.id.next);
        name_text=findViewById(R.id.name_text);
        card_id=findViewById(R.id.card_id);
        password_lin=findViewById(R.id.password_lin);
        yes_ok=findViewById(R.id.yes_ok);
        forget_seting=findViewById(R.id.forget_seting);
        pwd_text=findViewById(R.id.pwd_text);
        authentication_lin=findViewById(R.id.authentication_lin);

        loadingDialog=new LoadingDialog(this);
        Intent intent=getIntent();
        hasPassword=intent.getIntExtra("hasPassword",0);
        hasRealName=intent.getIntExtra("hasRealName",0);
        aliBind=intent.getIntExtra("aliBind",0);

        toll_pwd=findViewById(R.id.toll_pwd);
        toll_pwd.setOnClickListener(this);
        next.setOnClickListener(this);
        yes_ok.setOnClickListener(this);
        forget_seting.setOnClickListener(this);

        // If hasRealName is 0, the verification panel is shown. Otherwise a hasPassword of 0 shows
        // password entry and any other value shows set_up_lin; for example, 1 and 0 leads to
        // password_lin.
        if (hasRealName==0){
            //没有实名认证
            set_up_lin.setVisibility(View.GONE);
            authentication_lin.setVisibility(View.VISIBLE);
        }else{
            //实名认证
            set_up_lin.setVisibility(View.VISIBLE);
            authentication_lin.setVisibility(View.GONE);
            //判断有没有密码
            if (hasPassword==0){
                // Overrides the set_up_lin VISIBLE set just above, so set_up_lin is hidden while
                // the password panel shows.
                set_up_lin.setVisibility(View.GONE);
                password_lin.setVisibility(View.VISIBLE);
            }else{
                //有密码
                set_up_lin.setVisibility(View.VISIBLE);
                password_lin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            case R.id.next:
                //下一步
                if(TextUtils.isEmpty(name_text.getText().toString())){
                    Toast.makeText(Pay_seting_Activity.this,"请输入真实姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(card_id.getText().toString())){
                    Toast.makeText(Pay_seting_Activity.this,"请输入身份证号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown before the call and closed by no_view in either callback
                // path.
                loadingDialog.show();
                isApply();
                break;
            case R.id.forget_seting:
                startActivity(new Intent(this,Forget_Pwd_Activity.class));
                break;
            case R.id.toll_pwd:
                //修改支付密码
                startActivity(new Intent(this,Exd_Pwd_Activity.class));
                break;
            case R.id.yes_ok:
                //设置支付密码
                if(TextUtils.isEmpty(pwd_text.getText().toString())){
                    Toast.makeText(Pay_seting_Activity.this,"请输入支付密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                setPwd();
                break;
        }
    }

    /**
     * Sends the verification request: signed headers plus a JSON body holding the processed ID
     * number and the raw name.
     */
    private void isApply() {
        int timestamp= (int)(System.currentTimeMillis()/1000);//时间戳
        String token=OkhttpUrl.token;
        // This path feeds both the trace ID and the signature.
        String YYAPP_SIGN="/api/user/authentication";
        String YYAPP_VERSION=OkhttpUrl.yyAppVersion;

        Log.e("time",""+timestamp);
        String YYAPP_TRACEID= "android"+"-"+timestamp+"-"+"0"+"-"+Http_tools.md5Decode(YYAPP_SIGN);
        String YYAPP_TRACEID_REINFORCE= Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n","");
        String signatureString = token + "&" + timestamp + "&" +YYAPP_TRACEID+"&"+YYAPP_TRACEID_REINFORCE+ "&" + "android" + "&"+YYAPP_VERSION +"&alpha";

        OkHttpClient client=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//设置写入超时
                .readTimeout(20,TimeUnit.SECONDS)//设置读取数据超时时长
                .build();

        // The ID number goes through login_enccriptData3 with line breaks removed; this processed
        // value, not the typed text, goes into both the body and the signature.
        String cardid= Http_tools.login_enccriptData3(card_id.getText().toString()).replaceAll("\\n","");

        JSONObject jsonObject = new JSONObject();//创建json对象

        try {
            // A failure here is only logged, and the request is still sent with whatever keys were
            // added.
            jsonObject.put("idcard",cardid);
            jsonObject.put("name",name_text.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Has the form idcard=<value>&name=<value>&. In the signature it follows the path:
        // ...&/api/user/authentication&idcard=…&name=…&&<final constant>.
        String Params="idcard="+cardid+"&name="+name_text.getText().toString()+"&";

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");

        Request request=new Request.Builder()
                .url(authenticationUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString+ "&"+YYAPP_SIGN+ "&"+Params+"&"+"YOUR_SIGNATURE_SALT"))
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
                // The HTTP status is not checked; any body text is parsed.
                String responseStrhader_position = response.body().string();
                parseResponseStrhader_position(responseStrhader_position);
            }
        });
    }
    /**
     * Switches to the UI thread because it changes panel visibility and shows toasts.
     */
    private void parseResponseStrhader_position(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string", responseText);
                JSONObject jsonObject = null;
                try {
                    // The dialog closes before parsing, so it is dismissed even when the JSON is
                    // bad.
                    no_view();
                    jsonObject = new JSONObject(responseText);
                    // The result is discarded; the call only makes a missing data key throw into
                    // the catch, which shows the failure toast.
                    jsonObject.getString("data");
                    Log.e("user_data222",""+jsonObject);
                    String msg= jsonObject.getString("msg");
                    // A nonzero code shows the server message and leaves the panels as they were.
                    if (jsonObject.getInt("code")!=0){
                        Toast.makeText(Pay_seting_Activity.this,msg,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the screen moves to password entry, the same state onCreate picks
                    // when hasRealName is nonzero and hasPassword is 0.
                    authentication_lin.setVisibility(View.GONE);
                    set_up_lin.setVisibility(View.GONE);
                    password_lin.setVisibility(View.VISIBLE);
                    Toast.makeText(Pay_seting_Activity.this,"认证成功",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error or missing key ends with the generic failure toast.
                    Toast.makeText(Pay_seting_Activity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Mirrors isApply for the password endpoint; only the path, the body key, the parameter string
     * and the parser differ.
     */
    private void setPwd() {
        int timestamp= (int)(System.currentTimeMillis()/1000);//时间戳
        String token=OkhttpUrl.token;
        String YYAPP_SIGN="/api/user/paymentPassword";
        String YYAPP_VERSION=OkhttpUrl.yyAppVersion;

        Log.e("time",""+timestamp);
        String YYAPP_TRACEID= "android"+"-"+timestamp+"-"+"0"+"-"+Http_tools.md5Decode(YYAPP_SIGN);
        String YYAPP_TRACEID_REINFORCE= Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n","");
        String signatureString = token + "&" + timestamp + "&" +YYAPP_TRACEID+"&"+YYAPP_TRACEID_REINFORCE+ "&" + "android" + "&"+YYAPP_VERSION +"&alpha";

        OkHttpClient client=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时
                .writeTimeout(10,TimeUnit.SECONDS)//设置写入超时
                .readTimeout(20,TimeUnit.SECONDS)//设置读取数据超时时长
                .build();
        // The entered password is processed like the ID number before it goes into the body and
        // the signature.
        String password= Http_tools.login_enccriptData3(pwd_text.getText().toString()).replaceAll("\\n","");

        JSONObject jsonObject = new JSONObject();//创建json对象

        try {
            jsonObject.put("password",password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Has the form password=<processed value>&, joined after the path in the signature.
        String Params="password="+password+"&";

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");

        Request request=new Request.Builder()
                .url(SETPWD)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signatureString+ "&"+YYAPP_SIGN+ "&"+Params+"&"+"YOUR_SIGNATURE_SALT"))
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
                String responseStrhader_position = response.body().string();
                // Goes to the password parser, not the verification one, so success ends on
                // set_up_lin.
                parseResponseStrhader_pwd(responseStrhader_position);
            }
        });
    }
    /**
     * Switches to the UI thread to close the dialog and change panels after the password reply.
     */
    private void parseResponseStrhader_pwd(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("string", responseText);
                JSONObject jsonObject = null;
                try {
                    no_view();
                    jsonObject = new JSONObject(responseText);
                    // Read only so that a reply without data throws into the catch.
                    jsonObject.getString("data");
                    Log.e("user_data222",""+jsonObject);
                    String msg= jsonObject.getString("msg");
                    if (jsonObject.getInt("code")!=0){
                        Toast.makeText(Pay_seting_Activity.this,msg,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Success ends in the state onCreate picks when both flags are nonzero.
                    authentication_lin.setVisibility(View.GONE);
                    password_lin.setVisibility(View.GONE);
                    set_up_lin.setVisibility(View.VISIBLE);
                    Toast.makeText(Pay_seting_Activity.this,"设置成功",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Pay_seting_Activity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Closes the loading dialog from both the failure and the response paths of either request.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
