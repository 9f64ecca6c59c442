/*
 * Loads the signed-in user's joined-company data for one company type. onCreate reads typeId from
 * the launching intent, shows one shared loading dialog and enqueues two signed POSTs, isApply and
 * get_joined, which run in parallel. Each request builds the same YYAPP headers and a hashed
 * signature from the token and version held in OkhttpUrl. The raw reply is read on the OkHttp
 * worker thread and handed to a parse method that switches to the UI thread. Whichever callback
 * runs first closes the shared dialog through no_view, and both parsers show feedback only for
 * code 70001 or, in get_joined, a parse error.
 */
package com.example.manufactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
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

public class Me_Joined_Companles_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by both requests, so the first reply or failure closes it even if the other request
     * is still running.
     */
    LoadingDialog loadingDialog;
    String myJoinCompanyListUrl=OkhttpUrl.url+"user/myJoinCompanyList";
    String ISAPPLyYs=OkhttpUrl.url+"user/isApply";
    /**
     * Read from the "typeId" intent extra, 0 when absent; get_joined sends it both in the JSON
     * body and in the signed paramStr.
     */
    int typeId;
    /**
     * Nothing in this class changes these, so the list request always asks for page 1 with 15
     * entries.
     */
    int page=1,pageSize=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_joiend_companles);
        typeId=getIntent().getIntExtra("typeId",0);
        loadingDialog=new LoadingDialog(this);
        // Without a network neither request is sent and the dialog is never shown; only the toast
        // appears.
        if (UIUtils.isNetworkAvailable(this)) {
            loadingDialog.show();
            // Both calls return as soon as their request is enqueued, so their callbacks may
            // arrive in either order.
            isApply();
            get_joined();
        } else {
            ToastUtils.showToast(this, "检查网络连接", Toast.LENGTH_LONG).show();
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    //签名请求
    private void isApply(){
        // Seconds since the epoch. The long value goes into the signature and its int cast goes
        // into the TIMESTAMP header, so both carry the same digits.
        long time = System.currentTimeMillis() / 1000;
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        final  int yyAppTimestamp= (int) time;
        Log.e("time",yyAppTimestamp+"");
        String API = "/api/user/isApply";
        // The hash of the API path becomes the last segment of the trace id. For example, time
        // 1234 gives "android-1234-0-" followed by that hash.
        String id = Http_tools.md5Decode(API);
        final  String yyAppTraceid="android-"+yyAppTimestamp+"-"+0+"-"+id;
        // Line breaks are stripped because this value is sent as a header and is also signed, and
        // both copies must match exactly.
        String yyAppTraceidReinforce = Http_tools.enccriptData3(yyAppTraceid).replaceAll("\\n","");
        // This request has no parameters, so the signed tail is "&/api/user/isApply&&" followed by
        // the secret.
        String paramStr = "";
        String YKashers = "YOUR_SIGNING_SECRET";
        String yyAppType="android";
        String yyAppVersionType="alpha";
        String yyAppSignatureTemporary=tokens+"&"+time+"&"+yyAppTraceid+"&"+yyAppTraceidReinforce+"&"+yyAppType+"&"+yyAppVersion+"&"+yyAppVersionType;
        String yyAppSignatureTemporary2="&"+API+"&"+paramStr+"&";
        String yyAppSignatureTemporary3=yyAppSignatureTemporary2+YKashers;
        // The signature hashes token, seconds, trace id, reinforced trace id, type, version and
        // version type joined by "&", with "&API&paramStr&secret" appended. The server can check
        // it only if the headers below carry the same values.
        final  String yyAppSignature = Http_tools.md5Decode(yyAppSignatureTemporary + yyAppSignatureTemporary3);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建请求报文
        JSONObject jObject = new JSONObject();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // The body is the empty JSON object "{}", sent as application/json.
        RequestBody body = FormBody.create(MEDIA_TYPE_JSON,jObject+"");
        //创建请求
        Request request=new Request.Builder()
                .url(ISAPPLyYs)
                .header("YYAPP-ACCESSTOKEN",tokens)
                .header("YYAPP-SIGNATURE", yyAppSignature)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE",yyAppTraceidReinforce)
                .header("YYAPP-TYPE",yyAppType)
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE",yyAppVersionType)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call on an OkHttp worker thread, so these callbacks must not touch
        // views directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("company_hjk", e.toString());

                // A failure only closes the dialog; no message is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        no_view();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here, off the main thread, before the parser posts its work to
                // the UI thread.
                parseResponseStrhader_isApply(response.body().string());//子线程访问网络 解析
            }
        });

    }

    //解析数据 查看是否加入公司
    private void parseResponseStrhader_isApply(String jsondatas) {
        Log.e("user_dataisappplay",jsondatas);
        //返回主线程更新UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the JSON
                    // below throws.
                    no_view();
                    JSONObject jsonObject = new JSONObject(jsondatas);
                    // getString and getInt throw when a key is missing. The catch only prints the
                    // trace, so a malformed reply shows the user nothing.
                    String data = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");
                    Log.e("user_data222sssss", jsonObject + "");
                    String msg = jsonObject.getString("msg");

                    // data is parsed as an object only when it is present and not JSON null. A
                    // non-object value throws and skips the code checks below.
                    if(!TextUtils.isEmpty(data) && !jsonObject.isNull("data")){
                        JSONObject data1 = new JSONObject(data);
                    }

                    // Only code 70001 gives visible feedback: the server's msg followed by a
                    // prompt to log in again.
                    if (code == 0) {

                    } else if (code==70001){

                        Toast.makeText(Me_Joined_Companles_Activity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void get_joined() {
        long time = System.currentTimeMillis() / 1000;
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        final  int yyAppTimestamp= (int) time;
        Log.e("time",yyAppTimestamp+"");
        // Uses the same signing steps as isApply, but for the joined-company list and with paging
        // parameters included in the signature.
        String API = "/api/user/myJoinCompanyList";
        String id = Http_tools.md5Decode(API);
        final  String yyAppTraceid="android-"+yyAppTimestamp+"-"+0+"-"+id;
        String yyAppTraceidReinforce = Http_tools.enccriptData3(yyAppTraceid).replaceAll("\\n","");
        // Parameters are in the fixed order page, pageSize, typeId, each followed by "&". With
        // typeId 3 this is "page=1&pageSize=15&typeId=3&", so the signed tail becomes
        // "&/api/user/myJoinCompanyList&page=1&pageSize=15&typeId=3&&" plus the secret.
        String paramStr = "page="+page+"&"+"pageSize="+pageSize+"&"+"typeId="+typeId+"&";
        String YKashers = "YOUR_SIGNING_SECRET";
        String yyAppType="android";
        String yyAppVersionType="alpha";
        String yyAppSignatureTemporary=tokens+"&"+time+"&"+yyAppTraceid+"&"+yyAppTraceidReinforce+"&"+yyAppType+"&"+yyAppVersion+"&"+yyAppVersionType;
        String yyAppSignatureTemporary2="&"+API+"&"+paramStr+"&";
        String yyAppSignatureTemporary3=yyAppSignatureTemporary2+YKashers;
        final  String yyAppSignature = Http_tools.md5Decode(yyAppSignatureTemporary + yyAppSignatureTemporary3);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建请求报文
        JSONObject jObject = new JSONObject();
        try {
            // The JSON body repeats the values in paramStr; the two must agree for the signature
            // to match what is sent.
            jObject.put("page",page);
            jObject.put("pageSize",pageSize);
            jObject.put("typeId",typeId);
        }catch (Exception e){
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(MEDIA_TYPE_JSON,jObject+"");
        //创建请求
        Request request=new Request.Builder()
                .url(myJoinCompanyListUrl)
                .header("YYAPP-ACCESSTOKEN",tokens)
                .header("YYAPP-SIGNATURE", yyAppSignature)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE",yyAppTraceidReinforce)
                .header("YYAPP-TYPE",yyAppType)
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE",yyAppVersionType)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        no_view();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // As in isApply, the body is read on the worker thread and parsed on the UI
                // thread.
                parseResponseStrhader_position(response.body().string());//子线程访问网络 解析
            }
        });

    }

    //解析数据 查看已加入的公司
    private void parseResponseStrhader_position(String jsondatas) {
        Log.e("dfg",jsondatas);
        //返回主线程更新UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(jsondatas);
                    String data = jsonObject.getString("data");
                    Log.e("user_data222sssss", jsonObject + "");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");

                    // Codes 2, 1 and 0 take no action. Only 70001 shows a toast.
                    if(code==2){

                    }else if (code==1){

                    }
                    else if (code==0){

                    } else if (code==70001){

                        Toast.makeText(Me_Joined_Companles_Activity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the isApply parser, a parse error here also shows a generic failure
                    // toast.
                    Toast.makeText(Me_Joined_Companles_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Called from every callback of both requests, so it can run twice for a single show().
     */
    private  void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

}
