/*
 * Shows the details of one job position and lets the user sign up for it. onCreate fills in the
 * company name, introduction and logo from the Intent extras, shows a loading dialog and calls
 * get_position. That method posts a signed request, and parseResponseStrhader_position renders the
 * reply on the UI thread. A click on the sign-up button checks the exam start time and the network
 * before sigb_op posts a signed join request, whose reply parseResponseStrhader_sing_up handles.
 * Both requests build the same headers from a timestamp in seconds, a trace id, its enccriptData3
 * form and an md5 signature, while id, work_id, url and hasJoin are set once in onCreate and read
 * by the later callbacks.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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
 * The single onClick dispatches by view id, serving both sign_up_btn and manufactor_image.
 */
public class Position_info_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * sign_up_btn_ok is a TextView that replaces the button once the user has signed up or the
     * exam has started; in the second case its text changes to the timeout message.
     */
    TextView position_name,money,address_text,year_text,education_text,details_text,
            assessment_text,examination_start_time,examination_end_time,examination_type,
    manufactor_name,introduce_text,sign_up_btn_ok;
    Button sign_up_btn;
    ImageView manufactor_image;
    /**
     * The signature is built from a separate path literal in sigb_op, so changing this endpoint
     * alone would make the signed path differ from the requested one.
     */
    String SING_UP= OkhttpUrl.url+"user/joinPosition";

    /**
     * get_position signs its own path literal, which has to stay in step with this endpoint.
     */
    String POSITION= OkhttpUrl.url+"user/positionDetails";

    LoadingDialog loadingDialog;
    /**
     * Falls back to 0 when the Intent lacks the extra, and is sent as companyId when signing up.
     */
    int id;//公司id
    /**
     * Falls back to 0 when absent; it is sent as id in the details request and as positionId in
     * the join request.
     */
    int work_id;//职位id
    String name,introduction;
    /**
     * The value 2 hides both the sign-up button and its label once details load, whatever the
     * server says.
     */
    int hasJoin;
    /**
     * The company logo URL; when it is null or empty, no image is loaded and a click on the image
     * does nothing.
     */
    String url;
    /**
     * Cleared before each image click, so it holds exactly the one logo URL that is passed on.
     */
    List<String> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_info);

        position_name=findViewById(R.id.position_name);
        money=findViewById(R.id.money);
        address_text=findViewById(R.id.address_text);
        year_text=findViewById(R.id.year_text);
        education_text=findViewById(R.id.education_text);
        details_text=findViewById(R.id.details_text);
        assessment_text=findViewById(R.id.assessment_text);
        examination_start_time=findViewById(R.id.examination_start_time);
        examination_end_time=findViewById(R.id.examination_end_time);
        examination_type=findViewById(R.id.examination_type);

        manufactor_image=findViewById(R.id.manufactor_image);
        manufactor_name=findViewById(R.id.manufactor_name);
        introduce_text=findViewById(R.id.introduce_text);
        sign_up_btn=findViewById(R.id.sign_up_btn);
        sign_up_btn_ok=findViewById(R.id.sign_up_btn_ok);

        sign_up_btn.setOnClickListener(this);
        manufactor_image.setOnClickListener(this);

        // The dialog stays up until no_view runs, on failure, on any parsed reply, or in
        // onDestroy.
        loadingDialog=new LoadingDialog(Position_info_Activity.this);
        loadingDialog.show();
        Intent intent=getIntent();
        id=intent.getIntExtra("id",0);
        work_id=intent.getIntExtra("work_id",0);
        name=intent.getStringExtra("name");//公司名称
        hasJoin=intent.getIntExtra("hasJoin",0);
        introduction=intent.getStringExtra("introduction");//公司介绍
        url=intent.getStringExtra("url");//公司图片
        // TextUtils.isEmpty covers both null and "", so Picasso is only called with a real string.
        if (!TextUtils.isEmpty(url)){
            Picasso.with(this).load(url).into(manufactor_image);
        }
        manufactor_name.setText(name);
        introduce_text.setText(introduction);
        // Runs last, because its reply handler writes into the views bound above.
        get_position();
    }

    public void back(View view) {
        finish();
    }

    //请求职位详情头
    private void get_position(){
        // Unix time in seconds; the same value goes into TraceId, headerStr and YYAPP-TIMESTAMP,
        // so it is read only once per request.
        int times = (int)(System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String Version=OkhttpUrl.yyAppVersion;
        Log.e("time222", times + "");


        String url = "/api/user/positionDetails";
        // For times 1000 this gives "android-1000-0-" followed by the md5 of the path.
        String TraceId = "android-" + times + "-" + 0 + "-" + Http_tools.md5Decode(url);
        // Line breaks are removed because OkHttp rejects header values that contain them.
        String reinforce = Http_tools.enccriptData3(TraceId).replaceAll("\n", "");


        // A new client is built on every call, with a 10 s connect and write timeout and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                .readTimeout(20, TimeUnit.SECONDS)//读取超时
                .build();

        JSONObject jSONObject = new JSONObject();
        try {
            // A put failure is only printed, so the request still goes out with whatever the
            // object holds.
            jSONObject.put("id", work_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Mirrors the JSON body as key=value pairs with a trailing "&", so body and signature
        // carry the same work_id.
        String signp="id="+work_id+"&";
//加密字符串
        String headerStr = token + "&" + times + "&" + TraceId + "&" + reinforce + "&android&" + Version + "&alpha";
        // The signature input is headerStr, the path, signp and the app secret, joined by "&". Since
        // signp already ends in "&", work_id 5 gives "...&/api/user/positionDetails&id=5&&"
        // followed by the secret. Any change to order or separators changes YYAPP-SIGNATURE.
        String signStr = headerStr + "&" + url + "&" + signp + "&" + "YOUR_APP_SECRET";

        // The hex digest of signStr becomes YYAPP-SIGNATURE.
        String encrypt = Http_tools.md5Decode(signStr);

        // This is the static RequestBody.create reached through FormBody, so the body is the JSON
        // text with a JSON media type, not form fields.
        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , "" + jSONObject);

        // Each header repeats one piece of headerStr, so a header value and its signed counterpart
        // must come from the same variable.
        Request request3 = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", encrypt)
                .header("YYAPP-TIMESTAMP", String.valueOf(times))
                .header("YYAPP-TRACEID", TraceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", Version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread, which is why every UI change is
        // posted with runOnUiThread.
        client.newCall(request3).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Position_info_Activity.this,"请求失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body on the background thread before the parsing is
                // handed to the UI thread.
                String responseStr = response.body().string();
                parseResponseStrhader_position(responseStr);
            }
        });


    }

    //解析数据
    private void parseResponseStrhader_position(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismissing the dialog first ensures it closes even when the JSON parsing
                    // below throws.
                    no_view();
                    Log.e("all_postion_baoming", responseStr);
                    JSONObject jsobject = new JSONObject(responseStr);
                    Log.e("position_info", String.valueOf(jsobject));
                    int code = jsobject.getInt("code");
                    String msg = jsobject.getString("msg");


                    // optString gives "" when "data" is missing, so the 40004 and error branches
                    // still run without a "data" key.
                    String date =jsobject.optString("data");
                    // A code of 40004 opens the login screen but leaves this activity open
                    // underneath it.
                    if (code==40004){
                        startActivity(new Intent(Position_info_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Position_info_Activity.this,"登录过期，请重新登录",1).show();
                    }else if (code==0){

                        // Each getString, getInt or getLong throws when its field is missing; the
                        // catch below then stops filling the remaining views.
                        JSONObject jdate = new JSONObject(date);
                        int hasEntry=jdate.getInt("hasEntry");//判断是否报名

                        position_name.setText(jdate.getString("name"));
                        // A range such as moneyDown 3000 and moneyUp 5000 is shown as "3000-5000".
                        money.setText(jdate.getString("moneyDown")+"-"+jdate.getString("moneyUp"));
                        // Province, city, area and address are joined with no separator.
                        address_text.setText(jdate.getString("province")+jdate.getString("city")+jdate.getString("area")+jdate.getString("address"));
                        education_text.setText(jdate.getString("educationName"));
                        year_text.setText(jdate.getString("years"));
                        details_text.setText(jdate.getString("details"));
                        assessment_text.setText(jdate.getString("assessment"));
                        // startTime comes in seconds and is shown to the minute through getDate.
                        examination_start_time.setText(getDate(jdate.getLong("startTime")));
                        examination_end_time.setText(getDate(jdate.getLong("endTime")));//获取后台时间

                        int mode=jdate.getInt("mode");
                        // The checks run in order and later ones win: an existing entry shows the
                        // label, a started exam also changes its text, and hasJoin 2 hides both.
                        if (hasEntry==1){
                            sign_up_btn.setVisibility(View.GONE);
                            sign_up_btn_ok.setVisibility(View.VISIBLE);
                        }
                        if (Http_tools.isDateOneBigger1(examination_start_time.getText().toString(), Http_tools.getTime())){//已经考试开始不能报名
                            sign_up_btn.setVisibility(View.GONE);
                            sign_up_btn_ok.setVisibility(View.VISIBLE);
                            Log.e("baoming_time","过期了");
                            sign_up_btn_ok.setText("报名超时");
                        }
                        if (hasJoin==2){
                            sign_up_btn.setVisibility(View.GONE);
                            sign_up_btn_ok.setVisibility(View.GONE);
                        }
                        // Only 0 maps to the offline assessment; every other value shows the
                        // online one.
                        if (mode==0){
                            examination_type.setText("线下考核");
                        }else {
                            examination_type.setText("线上考核");
                        }

                    }else {
                        ToastUtils.showToast(Position_info_Activity.this,msg,1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called from several paths, including onDestroy after a reply has already closed the dialog.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity ends while a request is still pending.
        no_view();
    }

    /**
     * Multiplies seconds by 1000 for Calendar; the pattern drops seconds, and the device's default
     * time zone decides the clock shown.
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);//指定地区
        calendar.setTimeInMillis(time * 1000);//放入的要是毫秒
        String date = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return date;
    }

    //报名
    private void sigb_op(){
        int times = (int)(System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String Version=OkhttpUrl.yyAppVersion;
        Log.e("time222", times + "");


        String url = "/api/user/joinPosition";
        // Built the same way as in get_position, but over the join path.
        String TraceId = "android-" + times + "-" + 0 + "-" + Http_tools.md5Decode(url);
        String reinforce = Http_tools.enccriptData3(TraceId).replaceAll("\n", "");


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入超时
                .readTimeout(20, TimeUnit.SECONDS)//读取超时
                .build();

        JSONObject jSONObject = new JSONObject();
        try {
            // The key order here matches signp below.
            jSONObject.put("companyId", id);
            jSONObject.put("positionId", work_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        // For id 7 and work_id 5 this gives "companyId=7&positionId=5&".
        String signp="companyId="+id+"&positionId="+work_id+"&";
//加密字符串
        String headerStr = token + "&" + times + "&" + TraceId + "&" + reinforce + "&android&" + Version + "&alpha";
        // Uses the same signing layout as get_position, only with a different path and parameter
        // string.
        String signStr = headerStr + "&" + url + "&" + signp + "&" + "YOUR_APP_SECRET";

        String encrypt = Http_tools.md5Decode(signStr);

        RequestBody requestBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , "" + jSONObject);

        Request request3 = new Request.Builder()
                .url(SING_UP)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", encrypt)
                .header("YYAPP-TIMESTAMP", String.valueOf(times))
                .header("YYAPP-TRACEID", TraceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", Version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request3).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Position_info_Activity.this,"请求失败",1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();
                parseResponseStrhader_sing_up(responseStr);
            }
        });


    }

    //解析数据
    private void parseResponseStrhader_sing_up(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_ss", responseStr);
                    JSONObject jsobject = new JSONObject(responseStr);
                    Log.e("position_info", String.valueOf(jsobject));
                    int code = jsobject.getInt("code");
                    String msg = jsobject.getString("msg");

                    // The value is unused. optString returns "" when "data" is absent, so every
                    // branch below still runs.
                    jsobject.optString("data");
                    // The data field is not needed here, since success only closes the screen.
                    if (code==40004){
                        startActivity(new Intent(Position_info_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Position_info_Activity.this,"登录过期，请重新登录",1).show();
                    }else if (code==0){
                        // The activity finishes first; the toast still shows because it only needs
                        // the context object.
                        Position_info_Activity.this.finish();
                        ToastUtils.showToast(Position_info_Activity.this,"报名成功了",1).show();

                    }else {
                        ToastUtils.showToast(Position_info_Activity.this,msg,1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sign_up_btn://报名
                // Repeats the start-time check at click time, because the exam may begin while the
                // screen is open.
                if (Http_tools.isDateOneBigger1(examination_start_time.getText().toString(), Http_tools.getTime())){
                    ToastUtils.showToast(Position_info_Activity.this,"抱歉，考试已经开始不能报名了",1).show();
                    sign_up_btn.setVisibility(View.GONE);
                    sign_up_btn_ok.setVisibility(View.VISIBLE);
                    sign_up_btn_ok.setText("报名超时");
                }else {
                    // With no network, no request is sent and the dialog stays hidden.
                    if(!UIUtils.isNetworkAvailable(Position_info_Activity.this)){
                        ToastUtils.showToast(Position_info_Activity.this,"请检查网络连接",1).show();
                    }else {
                        // The dialog is shown again because no_view closed it once the details had
                        // loaded.
                        loadingDialog.show();
                        sigb_op();
                    }
                }

                break;
            case R.id.manufactor_image://图片
                // The return leaves onClick, so the image stays inert without a logo URL.
                if (TextUtils.isEmpty(url)){
                   return;
                }else {
                    list.clear();
                    list.add(url);
                    Log.e("uuuuu",""+list);
                    Intent intent=new Intent(Position_info_Activity.this, Banna_Cs_rActivity.class);
                    // The cast holds because list is always created as an ArrayList.
                    intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                    startActivity(intent);
                }
                break;
        }

    }
}
