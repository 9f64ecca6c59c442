/*
 * Shows one circle's yearly price and lets a manager turn joining on or off. On every resume
 * first_ui posts a signed request for the circle's details. parseResponseStrhader then stores
 * allowJoin and shows only the open button or only the close button. Tapping either button calls
 * report, which posts a signed allowJoin change; parseResponseStrhader2 reloads the details on
 * success or opens login when the token has expired. Both requests overwrite the shared
 * yyAppTimestamp, read the token from OkhttpUrl.token, and move their replies to the UI thread
 * before touching any view.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子  管理-入群设置
 */

public class User_Add_SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Circle id from the launching Intent; it is sent as "aid" by report, as "id" by first_ui, and
     * passed on to Setting_Money_Activity.
     */
    String team_id;
    RelativeLayout to_type ;
    TextView price_text;
    /**
     * Price taken from the Intent as an int in hundredths of a yuan and kept as a double, so
     * dividing by 100 keeps the fraction.
     */
    double price;
    /**
     * Join flag from the server, where 1 means joining is allowed; only parseResponseStrhader sets
     * it, and the price screen receives it as an extra.
     */
    int allowJoin;
    Button open,close;
    LoadingDialog loadingDialog;
    String detailUrl = com.example.waterfertilizer.base.OkhttpUrl.url+"article/tourists/team/detail";
    /**
     * Unix time in seconds for the latest request; both requests overwrite it and use it in their
     * trace id and signature.
     */
    int yyAppTimestamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super .onCreate(savedInstanceState);
        setContentView(R.layout.user_add_setting);
        loadingDialog = new LoadingDialog(this);
        Intent intent=getIntent();
        team_id = intent.getStringExtra("team_id");
        Log.e("rrr",allowJoin+"");
        price =  intent.getIntExtra("price",0);
        price_text = (TextView)findViewById(R.id.price_text);
        to_type=(RelativeLayout)findViewById(R.id.to_type);
        open = (Button)findViewById(R.id.open);
        close=(Button)findViewById(R.id.close);
        // With price 1990 the label reads "固定期限   19.9元/年".
        price_text.setText("固定期限   " +(price/100)+ "元/年");
        to_type.setOnClickListener(this);
        open.setOnClickListener(this);
        close.setOnClickListener(this);
    }
    /**
     * Takes a View so it can serve as a click handler; it only closes the screen.
     */
    public void back(View view){
        finish();
    }

    /**
     * Reloads the join state each time the screen comes back, so the buttons match the server
     * after another screen is left.
     */
    @Override
    protected void onResume() {
        super.onResume();
        first_ui();
    }

    @Override
    public void onClick(View v) {
        // open sends 1 and close sends 0; the type row opens the price screen with the current id,
        // join flag and price.
        switch (v.getId()){
            case R.id.to_type:
                Intent intent_m=new Intent(User_Add_SettingActivity.this,Setting_Money_Activity.class);
                intent_m.putExtra("team_id",team_id);
                intent_m.putExtra("allowJoin",allowJoin);
                intent_m.putExtra("price",price);
                Log.e("oooo",price+"");
                startActivity(intent_m);
                break;
            case R.id.open:
                report(1.0);
                break;
            case R.id.close:
                report(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    /**
     * Posts the new join flag for this circle to OkhttpUrl.ALLOWJOIN with the signed YYAPP
     * headers, then passes the reply to parseResponseStrhader2.
     */
    private void report(double v) {
        // The cast turns 1.0 into 1 and 0 into 0, the values put in both the JSON body and the
        // signed parameter string.
        int allowJoinSign = (int) v;
        yyAppTimestamp =(int) (System.currentTimeMillis() / 1000);
        // Uses the token exactly as first_ui last stored it; first_ui refreshes that token on
        // every resume.
        String yyapaccesstokenClient=OkhttpUrl.token ;
        String yyAppVersion =OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        // Trace id has the form "android-<seconds>-0-<md5Decode of the API path>"; the path here
        // is the one also used in the signature.
        String yyapptraceidClient="android"+"-"+yyAppTimestamp+"-"+0+"-"+Http_tools.md5Decode("/api/article/fees/updateFees");
        String yyapptraceidReinforce= Http_tools.enccriptData3(yyapptraceidClient).replaceAll("\\n", "");
        // Signature base of seven fields joined with "&": token, timestamp, trace id, reinforced
        // trace id, "android", app version, "alpha".
        String unsignedParames_NO_Parames= yyapaccesstokenClient+"&"+yyAppTimestamp+"&"+yyapptraceidClient+"&"+yyapptraceidReinforce+ "&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        // Builds a new client per call with 10 s connect and write timeouts and a 20 s read
        // timeout.
        final OkHttpClient client=new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build();
        final JSONObject j = new JSONObject();
        try {
            j.put("aid",team_id);
            j.put("allowJoin",allowJoinSign);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.e("rmb", j + "");

        // With team_id "5" and flag 1 this gives "aid=5&allowJoin=1&", whose trailing "&" becomes
        // part of the signed text.
        String parmStr= "aid"+"="+team_id+"&"+"allowJoin"+"="+allowJoinSign+"&";
        Log.e("parmstr",parmStr);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), j + "");
        // The signature digests base + "&/api/article/fees/updateFees&" + parmStr + "&" + the
        // salt, e.g. "...&alpha&/api/article/fees/updateFees&aid=5&allowJoin=1&&" + salt.
        Request request = new Request.Builder().url(OkhttpUrl.ALLOWJOIN)
                .header("YYAPP-ACCESSTOKEN",yyapaccesstokenClient)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(unsignedParames_NO_Parames+"&/api/article/fees/updateFees&"+parmStr+"&"+ "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyapptraceidClient)
                .header("YYAPP-TRACEID-REINFORCE", yyapptraceidReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        // OkHttp calls both callbacks on a background thread, so any view work has to be posted to
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());

                // On a network failure the dialog is closed and a failure toast is shown on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(User_Add_SettingActivity.this,"举报失败",2).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread; only the parsed handling runs on the
                // UI thread.
                parseResponseStrhader2(response.body().string());

            }
        });

    }
    /**
     * Handles the update reply on the UI thread, choosing the action by the "code" field.
     */
    private void parseResponseStrhader2(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();

                JSONObject responseObj = null;
                try {
                    responseObj = new JSONObject(s);

                    // A reply without "code" or "msg" throws, lands in the catch below, and shows
                    // no toast.
                    int code = responseObj.getInt("code");
                    String msg = responseObj.getString("msg");
                    switch (code){
                        case 0:
                            //成功
                            ToastUtils.showToast(User_Add_SettingActivity.this,msg,1).show();
                            // Reloads the details so the open and close buttons swap to the new
                            // state.
                            first_ui();

                            break;
                        // 40004 means the token has expired; LoginActivity is started without
                        // finishing this screen.
                        case 40004:
                            //token过期
                            startActivity(new Intent(User_Add_SettingActivity.this, LoginActivity.class));
                            ToastUtils.showToast(User_Add_SettingActivity.this,"登录过期，请重新登录",1).show();
                            break;
                        default:
                            ToastUtils.showToast(User_Add_SettingActivity.this,msg,1).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts a signed request for the circle's details and passes the reply to
     * parseResponseStrhader.
     */
    private void first_ui() {
        // Copies the stored token, or "" when none is stored, into the shared OkhttpUrl.token,
        // which report also reads.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        yyAppTimestamp =(int) (System.currentTimeMillis() / 1000);
        String yyapaccesstokenClient=OkhttpUrl.token  ;
        String yyAppVersion =OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        String yyapptraceidClient="android"+"-"+yyAppTimestamp+"-"+0+"-"+Http_tools.md5Decode("/api/article/tourists/team/detail");
        String yyapptraceidReinforce= Http_tools.enccriptData3(yyapptraceidClient).replaceAll("\\n", "");
        String unsignedParames_NO_Parames= yyapaccesstokenClient+"&"+yyAppTimestamp+"&"+yyapptraceidClient+"&"+yyapptraceidReinforce+ "&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        final OkHttpClient client=new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build();
        final JSONObject j = new JSONObject();
        try {
            j.put("id",team_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With team_id "5" this gives "id=5&", signed together with the detail path.
        String parmStr= "id"+"="+team_id+"&";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), j + "");
        Request request = new Request.Builder().url(detailUrl)
                .header("YYAPP-ACCESSTOKEN",yyapaccesstokenClient)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(unsignedParames_NO_Parames+"&/api/article/tourists/team/detail&"+parmStr+"&"+ "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyapptraceidClient)
                .header("YYAPP-TRACEID-REINFORCE", yyapptraceidReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A failure is only logged, and the buttons keep their previous visibility.
                Log.e("AllCirc2",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());

            }
        });
    }
    /**
     * Reads articleFees.allowJoin from a successful detail reply on the UI thread and shows the
     * button that flips the current state.
     */
    private void parseResponseStrhader(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject responseObj = null;
                    responseObj = new JSONObject(s);
                    // "data" is read before "code" is checked, so a reply without it ends in the
                    // catch and shows no toast, even when code is not 0.
                    String data = responseObj.getString("data");
                    int code = responseObj.getInt("code");
                    String msg = responseObj.getString("msg");
                    switch (code){
                        case 0:
                            //成功
                            Log.e("AllCirc111",responseObj+"");
                            // "data" and then "articleFees" are read as strings and parsed again
                            // as JSON objects.
                            JSONObject objects =  new JSONObject(data);
                            String articleFees = objects.getString("articleFees");
                            JSONObject objects2 =  new JSONObject(articleFees);
                            allowJoin = objects2.getInt("allowJoin");
                            // When joining is allowed only close is shown; any other value shows
                            // only open.
                            if(allowJoin==1){
                                close.setVisibility(View.VISIBLE);
                                open.setVisibility(View.GONE);
                            }else {
                               open.setVisibility(View.VISIBLE) ;
                               close.setVisibility(View.GONE);
                            }
                            Log.e("allowJoin",allowJoin+"");
                            break;
                        default:
                            ToastUtils.showToast(User_Add_SettingActivity.this,msg,1).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Closes the loading dialog; it is called after each update reply and in onStop.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Closes the dialog when the screen stops, so it does not stay open after the screen is left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ///关闭
        no_view();
    }
}
