/*
 * Shows one job position with its company and lets the user sign up for it. onCreate reads a
 * company id and a position id from the launching Intent, shows a loading dialog, and starts two
 * asynchronous POSTs at once: positionDetails for the position and companyDetails for the company.
 * Each reply is parsed on the UI thread, fills its part of the screen and dismisses the dialog.
 * The two replies share hasJoin, and both change the sign-up buttons, so the final button state
 * depends on which reply lands last. Tapping sign-up rechecks the exam start time and the network,
 * then posts joinPosition with both ids and closes the screen when the reply code is 0; all three
 * requests build the same signed header set from OkhttpUrl.token and the app version.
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
import android.widget.Toast;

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
 * onClick serves as the single tap handler for the company image and the sign-up button registered
 * in onCreate.
 */
public class Positions_info_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from the two server replies; examination_start_time also serves as the input for the
     * start-time checks, because its displayed text is read back and compared.
     */
    TextView position_name, money, address_text, year_text, education_text,details_text,assessment_text,
            examination_start_time,examination_end_time,examination_type,manufactor_name,introduce_text;

    ImageView manufactor_image;

    /**
     * sign_up_btn starts a sign-up; sign_up_btn_ok replaces it as a status button when the user
     * has an entry or the exam has started, and both are hidden when hasJoin is 2.
     */
    Button sign_up_btn,sign_up_btn_ok;

    /**
     * Full joinPosition URL; the path signed in sigb_op must name the same endpoint.
     */
    String SING_UP = OkhttpUrl.url + "user/joinPosition" ;

    /**
     * Full positionDetails URL used by get_position, whose signature embeds the matching path.
     */
    String POSITION = OkhttpUrl.url + "user/positionDetails" ;

    /**
     * Reused for each image tap and cleared first, so it holds at most one URL when passed to the
     * image viewer.
     */
    List<String> list = new ArrayList<>();

    /**
     * Only companyDetailsUrl is initialised here; it holds the companyDetails endpoint used by Body_List.
     * url, name and introduction stay null until the companyDetails reply.
     */
    String url,name,introduction,companyDetailsUrl = OkhttpUrl.url + "user/companyDetails" ;

    /**
     * work_id is the position id and id the company id, both from the Intent; hasJoin is written
     * only by the companyDetails reply and read by the positionDetails reply.
     */
    int work_id,id,hasJoin;

    /**
     * One dialog is shared by all three requests; whichever handler runs first dismisses it
     * through no_view.
     */
    LoadingDialog loadingDialog;

    /**
     * Binds the views, registers the tap handlers, then starts both detail requests without
     * waiting for either, so their replies may arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_info);
        position_name = findViewById(R.id.position_name);
        money = findViewById(R.id.money);
        address_text = findViewById(R.id.address_text);
        year_text = findViewById(R.id.year_text);
        education_text = findViewById(R.id.education_text);
        details_text = findViewById(R.id.details_text);
        assessment_text = findViewById(R.id.assessment_text);
        examination_start_time = findViewById(R.id.examination_start_time);
        examination_end_time=findViewById(R.id.examination_end_time);
        examination_type=findViewById(R.id.examination_type);
        manufactor_image=findViewById(R.id.manufactor_image);
        manufactor_name=findViewById(R.id.manufactor_name);
        introduce_text=findViewById(R.id.introduce_text);
        sign_up_btn=findViewById(R.id.sign_up_btn);
        sign_up_btn_ok= findViewById(R.id.sign_up_btn_ok);


        // onClick only switches on these two view ids.
        sign_up_btn.setOnClickListener(this);
        manufactor_image.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        Intent intent=getIntent();
        // A missing extra gives 0, and the request is then sent with id 0 rather than skipped.
        id = intent.getIntExtra("id",0);
        work_id=intent.getIntExtra("work_id",0);

        // Both calls only enqueue work and return at once; the screen is filled later from
        // OkHttp's callback threads via runOnUiThread.
        get_position();
        Body_List();
    }

    /**
     * Has the public void (View) signature that an XML android:onClick handler needs; it only
     * closes the screen.
     */
    public void back(View view) {
        finish();
    }



    /**
     * Posts {"id": work_id} to positionDetails with the signed headers and passes the reply body
     * to parseResponseStrhader_position.
     */
    private void get_position() {
        // Seconds since the epoch; the same value goes into traceId, the signed string and the
        // TIMESTAMP header, so all three must come from this one variable.
        int time = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", "" + time);
        final String path = "/api/user/positionDetails";
        final String a_ddriod = "android-";
        final String ii = "-0-";
        // Builds "android-" + time + "-0-" + md5Decode(path); with time 1000 the text begins
        // "android-1000-0-" and ends with the digest of the path.
        final String traceId = a_ddriod + time + ii + Http_tools.md5Decode(path);
        final String first = "&";
        //加密
        String encrypt = Http_tools.enccriptData3(traceId);
        // Removes newline characters from the enccriptData3 output, because OkHttp rejects header
        // values that contain line breaks and this string is sent as a header.
        String encrypt_str = encrypt.replaceAll("\\n", "");
        final String second = "&android&";
        final String th = appVersion + "&alpha";
        // Joins the header values with '&' in a fixed order: token, time, traceId, encrypt_str,
        // "android", appVersion, "alpha". With token "t", time 1000 and version "2" it reads
        // "t&1000&<traceId>&<encrypt_str>&android&2&alpha".
        final String str = token + first + time + first + traceId + first + encrypt_str + second + th;
        //获取对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // Putting an int key cannot really fail here; the catch only satisfies the checked
        // JSONException.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", work_id);


        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "id=" + work_id + "&";
        // The signed input is str, then the API path, then the body fields as key=value& pairs,
        // then the fixed trailing string. With work_id 12 the middle reads
        // "&/api/user/positionDetails&id=12&&". Keep paramStr carrying the same values as the JSON
        // body.
        final String signature = Http_tools.md5Decode(str + "&/api/user/positionDetails&" + paramStr + "&SIGN_SECRET_PLACEHOLDER");
        // The body is the JSON text itself, for example {"id":12}, sent with a JSON media type
        // despite the FormBody reference.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", encrypt_str)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)

                .build();

        //发起POST请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Network failure: clears the loading dialog on the UI thread and shows a failure
            // toast; no retry is made.
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Positions_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on the OkHttp thread without checking the HTTP status; a
                // body that is not JSON fails later in the parser and is only printed.
                String responseText = response.body().string();
                parseResponseStrhader_position(responseText);
            }
        });
    }

    /**
     * 解析请求成功后的数据
     */
    private void parseResponseStrhader_position(final String responseText) {
        // Views may be touched only on the main thread, so parsing and every setText run inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses the dialog before parsing, so it closes even when the code is an
                    // error or the JSON is malformed.
                    no_view();
                    Log.e("all_postion_baoming", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("position_info", String.valueOf(jsonObject));

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // Code 40004 only shows a login-expired toast here; unlike the companyDetails
                    // handler, it does not open LoginActivity.
                    if (code == 40004) {
                        ToastUtils.showToast(Positions_info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code != 0) {
                        ToastUtils.showToast(Positions_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Every field below uses getString, getInt or getLong, which throw on a
                    // missing key; the catch then stops filling, leaving later views at their
                    // layout text.
                    JSONObject dataObject = new JSONObject(data);
                    int  hasEntry=dataObject.getInt("hasEntry");

                    position_name.setText(dataObject.getString("name"));
                    // Salary range shown as "moneyDown-moneyUp", for example "3000-5000".
                    money.setText(dataObject.getString("moneyDown")+"-"+dataObject.getString("moneyUp"));
                    // Province, city, area and street are joined with no separator.
                    address_text.setText(dataObject.getString("province")+dataObject.getString("city")+dataObject.getString("area")+dataObject.getString("address"));
                    education_text.setText(dataObject.getString("educationName"));
                    year_text.setText(dataObject.getString("years"));
                    details_text.setText(dataObject.getString("details"));
                    assessment_text.setText(dataObject.getString("assessment"));
                    // Start and end times arrive as epoch seconds and are shown through getDate in
                    // "yyyy-MM-dd HH:mm" form.
                    examination_start_time.setText(getDate(dataObject.getLong("startTime")));
                    examination_end_time.setText(getDate(dataObject.getLong("endTime")));
                    int mode=dataObject.getInt("mode");
                    // An existing entry swaps the sign-up button for the status button, keeping
                    // its layout text.
                    if(hasEntry==1)
                    {
                        sign_up_btn.setVisibility(View.GONE);
                        sign_up_btn_ok.setVisibility(View.VISIBLE);
                    }
                    if(Http_tools.isDateOneBigger1(examination_start_time.getText().toString(),Http_tools.getTime()))
                    {
                        sign_up_btn.setVisibility(View.GONE);
                        sign_up_btn_ok.setVisibility(View.VISIBLE);
                        Log.e("baoming_time","过期了");
                        sign_up_btn_ok.setText("报名超时");
                    }
                    // hasJoin is set only by the companyDetails reply in parseResponseStrhader.
                    // Both requests start together in onCreate, so if this position reply lands
                    // first hasJoin is still 0 and this branch is skipped; the companyDetails
                    // reply then hides the buttons itself.
                    if(hasJoin==2)
                    {
                        sign_up_btn.setVisibility(View.GONE);
                        sign_up_btn_ok.setVisibility(View.GONE);
                    }
                    // Mode 0 is labelled as an offline exam; any other value is labelled online.
                    if(mode==0)
                    {
                        examination_type.setText("线下考核");
                    }else
                    {
                        examination_type.setText("线上考核");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by every reply and failure handler and by onDestroy, so with two parallel requests it
     * runs more than once per screen.
     */
    private void no_view() {

        loadingDialog.dismiss();
        loadingDialog.cancel();
    }



    /**
     * Dismisses the dialog when the screen goes away, even if no reply has come back yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    /**
     * Converts epoch seconds to milliseconds (90 becomes 90000) before formatting with the device
     * time zone.
     */
    private String getDate(long time) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time*1000);
        String date = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return date;
    }


    /**
     * Same signing scheme as get_position, but for joinPosition with both ids; the reply goes to
     * parseResponseStrhader_sing_up.
     */
    private void sigb_op()
    {
        int time = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", "" + time);
        final String path = "/api/user/joinPosition";
        final String a_ddriod = "android-";
        final String ii = "-0-";
        final String traceId = a_ddriod + time + ii + Http_tools.md5Decode(path);
        final String first = "&";
        //加密
        String encrypt = Http_tools.enccriptData3(traceId);
        String encrypt_str = encrypt.replaceAll("\\n", "");
        final String second = "&android&";
        final String th = appVersion + "&alpha";
        final String str = token + first + time + first + traceId + first + encrypt_str + second + th;
        //获取对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // The JSON key order companyId then positionId matches the order in paramStr below.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("companyId", id);
            jsonObject.put("positionId", work_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With id 3 and work_id 12 this gives "companyId=3&positionId=12&", which is then signed
        // as "&/api/user/joinPosition&companyId=3&positionId=12&&" followed by the fixed tail.
        String paramStr = "companyId="+id+"&positionId="+ work_id + "&";
        final String signature = Http_tools.md5Decode(str + "&/api/user/joinPosition&" + paramStr + "&SIGN_SECRET_PLACEHOLDER");
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(SING_UP)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", encrypt_str)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)

                .build();

        //发起POST请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Positions_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The sign-up reply is handed to its own parser; it does not touch hasJoin or the
                // buttons.
                String responseText = response.body().string();
                parseResponseStrhader_sing_up(responseText);
            }
        });

    }


    /**
     * Handles the joinPosition reply: error codes show a toast and keep the screen open, and code
     * 0 closes it.
     */
    private void parseResponseStrhader_sing_up(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes the dialog that onClick reopened before calling sigb_op.
                    no_view();
                    Log.e("all_postion_ss", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("position_info", String.valueOf(jsonObject));

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (code == 40004) {
                        ToastUtils.showToast(Positions_info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code != 0) {
                        ToastUtils.showToast(Positions_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                   // finish only schedules closing, so the activity context is still valid for the
                   // toast on the next line.
                   finish();
                    ToastUtils.showToast(Positions_info_Activity.this, "报名成功了", Toast.LENGTH_LONG).show();



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts {"id": id} to companyDetails with the same signed headers and passes the reply to
     * parseResponseStrhader.
     */
    private void Body_List()
    {
        int time = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        final String path = "/api/user/companyDetails";
        final String a_ddriod = "android-";
        final String ii = "-0-";
        final String traceId = a_ddriod + time + ii + Http_tools.md5Decode(path);
        final String first = "&";
        //加密
        String encrypt = Http_tools.enccriptData3(traceId);
        String encrypt_str = encrypt.replaceAll("\\n", "");
        final String second = "&android&";
        final String th = appVersion + "&alpha";
        final String str = token + first + time + first + traceId + first + encrypt_str + second + th;
        //获取对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", id);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signed parameter text is "id=" + company id + "&", matching the JSON body; with id 3
        // it is "id=3&".
        String paramStr = "id="+id+"&";
        final String signature = Http_tools.md5Decode(str + "&/api/user/companyDetails&" + paramStr + "&SIGN_SECRET_PLACEHOLDER");
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(companyDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", encrypt_str)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)

                .build();

        //发起POST请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Positions_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                parseResponseStrhader(responseText);
            }
        });
    }


    /**
     * 解析请求成功后的数据
     */
    private void parseResponseStrhader(final String responseText) {
        // Handles the companyDetails reply: stores hasJoin, then fills the company image, name and
        // introduction.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closes the dialog before parsing, as the position handler also does.
                    no_view();
                    Log.e("FirstData_manufactor", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("dfg1111", String.valueOf(jsonObject));

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (code == 40004) {
                        // Opens the login screen on an expired login but leaves this screen in the
                        // back stack.
                        startActivity(new Intent(Positions_info_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Positions_info_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (code != 0) {
                        ToastUtils.showToast(Positions_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // company, position and video must all be present; a missing key throws and
                    // skips the rest of this handler.
                    JSONObject dataObject = new JSONObject(data);
                    String companyJson = dataObject.getString("company");
                    String  positionJson=dataObject.getString("position");
                    String videoJson = dataObject.getString("video");

                    // Stored in the field so the position handler sees it if that reply arrives
                    // later; the value 2 hides both sign-up buttons at once.
                    hasJoin= dataObject.getInt("hasJoin");
                    if(hasJoin==2)
                    {
                        sign_up_btn.setVisibility(View.GONE);
                        sign_up_btn_ok.setVisibility(View.GONE);
                    }
                    JSONObject companyJson1 = new JSONObject(companyJson);
                    url = companyJson1.getString("url");
                    name = companyJson1.getString("name");
                    introduction = companyJson1.getString("introduction");

                    name = companyJson1.getString("name");
                    introduction = companyJson1.getString("introduction");
                    url = companyJson1.getString("url");
                    // Loads the image only when url is non-empty, which is also the test that
                    // enables the image tap in onClick.
                    if(!TextUtils.isEmpty(url))
                    {
                        Picasso.with(Positions_info_Activity.this).load(url).into(manufactor_image);
                    }
                    manufactor_name.setText(name);
                    introduce_text.setText(introduction);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Does nothing until the companyDetails reply has set a non-empty url.
            case R.id.manufactor_image:
                if(TextUtils.isEmpty(url))
                {
                    return;
                }
                list.clear();
                list.add(url);
                Log.e("uuuuu", "" + list);
                Intent start_iamge = new Intent(this, Banna_Cs_rActivity.class);
                // The cast holds because list is always created as an ArrayList.
                start_iamge.putStringArrayListExtra("list", (ArrayList<String>) list);
                startActivity(start_iamge);
                break;

            case  R.id.sign_up_btn:
                // Re-checks the start time at tap time, since the screen may stay open past the
                // start; it reads the start time from its TextView as the position handler does.
                if(Http_tools.isDateOneBigger1(examination_start_time.getText().toString(),Http_tools.getTime())) {
                    ToastUtils.showToast(Positions_info_Activity.this,"抱歉，考试已经开始不能报名了", Toast.LENGTH_LONG).show();
                    sign_up_btn.setVisibility(View.GONE);
                    sign_up_btn_ok.setVisibility(View.VISIBLE);
                    sign_up_btn_ok.setText("报名超时");
                    return;
                }
                // Checks the network before showing the dialog, so an offline tap never leaves the
                // dialog open.
                if (!UIUtils.isNetworkAvailable(Positions_info_Activity.this)) {
                    ToastUtils.showToast(Positions_info_Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reopens the shared dialog; the sign-up reply or failure handler closes it.
                loadingDialog.show();
                sigb_op();
                break;
            default:
                break;

        }




    }
}
