/*
 * Shows one job position together with the company offering it, and lets the user sign up for that
 * position. onCreate reads the company id and position id from the launching Intent, shows a
 * loading dialog and starts two requests at once: one for the position details and one for the
 * company details. Each response is parsed on the UI thread and fills its own views; whichever
 * request finishes first dismisses the shared dialog. Every request carries the same set of
 * headers: a seconds timestamp, a trace id built from the API path, a reinforced trace id and a
 * signature over all of these joined with "&". A click on the sign-up button compares the shown
 * exam start time with the current time before sending the sign-up request.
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

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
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
 * Implements View.OnClickListener so that the activity itself handles clicks on the sign-up
 * button, which is registered in onCreate.
 */
public class Positionss_info_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView position_name, money, address_text, year_text, education_text, details_text, assessment_text, examination_start_time, examination_end_time, examination_type;
    ImageView manufactor_image;
    TextView manufactor_name;
    TextView introduce_text;
    Button sign_up_btn;
    TextView sign_up_btn_ok;
    LoadingDialog loadingDialog;
    /**
     * id is sent as the company id (companyId in sign-up, id in company details) and work_id as
     * the position id; both are 0 when the Intent lacks the extra.
     */
    int id, work_id;
    /**
     * url, name and introduction are filled only by parseResponseStrhader from the "company"
     * object of the company-details response.
     */
    String url;
    String name;
    String introduction;
    /**
     * Instance field initializers run at construction, before onCreate, so OkhttpUrl.url is read
     * once per activity instance.
     */
    String SING_UP = OkhttpUrl.url + "user/joinPosition";

    ///判断是否已经报名
    int hasJoin;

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
        examination_end_time = findViewById(R.id.examination_end_time);
        examination_type = findViewById(R.id.examination_type);

        manufactor_image = findViewById(R.id.manufactor_image);
        manufactor_name = findViewById(R.id.manufactor_name);
        introduce_text = findViewById(R.id.introduce_text);

        //报名信息
        sign_up_btn = findViewById(R.id.sign_up_btn);
        sign_up_btn_ok = findViewById(R.id.sign_up_btn_ok);
        // Both sign-up views start hidden; onClick reveals sign_up_btn_ok only in the "exam
        // already started" branch.
        sign_up_btn.setVisibility(View.GONE);
        sign_up_btn_ok.setVisibility(View.GONE);
        //报名功能
        sign_up_btn.setOnClickListener(this);

        // One dialog is shared by both startup requests and by sign-up; every completion path,
        // success or failure, calls no_view to close it.
        loadingDialog = new LoadingDialog(Positionss_info_Activity.this);
        loadingDialog.show();
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        work_id = intent.getIntExtra("work_id", 0);
        // Both requests are enqueued back to back and run in parallel, so their responses may
        // arrive in either order.
        get_position();
        Body_List();
    }

    public void back(View view) {
        finish();
    }

    ///这里连接接口
    String POSITION = OkhttpUrl.url + "user/positionDetails";

    /**
     * Requests the position details for work_id and passes the raw body to
     * parseResponseStrhader_position, or shows a failure toast.
     */
    private void get_position() {
        //时间戳
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        // The token and version are read from OkhttpUrl at call time and reused in both the
        // headers and the signature string, so the two always agree.
        String ACCESSTOKEN = OkhttpUrl.token;
        String ver = OkhttpUrl.yyAppVersion;
        Log.e("time222", timeStamp + "");
        //生成TraceId（请求链路追踪Id）
        String traceid = "android" + "-" + timeStamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/positionDetails");
        //生成TraceIdReinForce
        String traceidreinforce = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //签名字段
        String string = ACCESSTOKEN + "&" + timeStamp + "&" + traceid + "&" + traceidreinforce
                + "&" + "android" + "&" + ver + "&" + "alpha";
        //请求头
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

//      请求的参数
        JSONObject json2 = new JSONObject();
        try {
            json2.put("id", work_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // paramStr repeats the body's fields in key=value form with a trailing "&"; for work_id 12
        // it is "id=12&".
        String paramStr = "id=" + work_id + "&";
        RequestBody requestBody2 = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json2 + "");
        // The signature input ends with "&/api/user/positionDetails&id=12&&" and then the secret;
        // the doubled "&" comes from paramStr's trailing "&" plus the separator.
        Request request = new Request.Builder().url(POSITION)
                //添加请求头
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(string + "&" + "/api/user/positionDetails" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidreinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", ver)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody2)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call on an OkHttp background thread, so both callbacks must hop to the
        // UI thread before touching views or the dialog.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败执行的方法
                String response = e.toString();
                Log.e("TAG", response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //数据加载完成
                        no_view();
                        ToastUtils.showToast(Positionss_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // The body is read to a string here on the background thread; only the parsing and
            // view updates are posted to the UI thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法
                parseResponseStrhader_position(response.body().string());
            }
        });
    }

    /**
     * Any missing key or malformed JSON throws inside the try and is only printed, so views filled
     * before the failing key keep their values.
     */
    private void parseResponseStrhader_position(String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //数据加载完成
                    no_view();
                    Log.e("all_postion_baoming", response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("position_info", String.valueOf(jsonObject));
                    // Code 40004 means an expired login, 0 means success, and any other code shows
                    // the server's msg.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (code == 40004) {
                        ToastUtils.showToast(Positionss_info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        JSONObject jsonObject2 = new JSONObject(data);
                        jsonObject2.getInt("hasEntry");
                        position_name.setText(jsonObject2.getString("name"));
                        // The salary shows as a range, e.g. moneyDown 3000 and moneyUp 5000 give
                        // "3000-5000".
                        money.setText(jsonObject2.getString("moneyDown") + "-" + jsonObject2.getString("moneyUp"));
                        // Province, city, area and street are joined with no separators.
                        address_text.setText(jsonObject2.getString("province") + jsonObject2.getString("city") + jsonObject2.getString("area") + jsonObject2.getString("address"));
                        education_text.setText(jsonObject2.getString("educationName"));
                        year_text.setText(jsonObject2.getString("years"));
                        details_text.setText(jsonObject2.getString("details"));
                        assessment_text.setText(jsonObject2.getString("assessment"));
                        // startTime and endTime are seconds; getDate multiplies by 1000. The start
                        // time text set here is what onClick later compares against the current
                        // time.
                        examination_start_time.setText(getDate(jsonObject2.getLong("startTime")));
                        examination_end_time.setText(getDate(jsonObject2.getLong("endTime")));
                        int mode = jsonObject2.getInt("mode");
                        sign_up_btn.setVisibility(View.GONE);
                        sign_up_btn_ok.setVisibility(View.GONE);
                        // Mode 0 means an offline assessment; any other value means an online one.
                        if (mode == 0) {
                            examination_type.setText("线下考核");
                        } else {
                            examination_type.setText("线上考核");
                        }

                    } else {
                        ToastUtils.showToast(Positionss_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the loading dialog. It is called from every response and failure path and from
     * onDestroy, so it may run more than once.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Closing the dialog here covers the case where the activity ends before either request has
     * finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    /**
     * Converts a seconds timestamp to "yyyy-MM-dd HH:mm" in the device's default time zone; for
     * example, 1700000000 becomes 1700000000000 ms before formatting.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);//传入的时间戳
        String date = DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
        return date;
    }

    /**
     * Sends the sign-up for this company and position; it is started only from onClick after the
     * time and network checks pass.
     */
    private void sigb_op() {
        //时间戳
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String ACCESSTOKEN = OkhttpUrl.token;
        String ver = OkhttpUrl.yyAppVersion;
        Log.e("time222", timeStamp + "");
        //生成TraceId（请求链路追踪Id）
        String traceid = "android" + "-" + timeStamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/joinPosition");
        //生成TraceIdReinForce
        String traceidreinforce = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //签名字段
        String string = ACCESSTOKEN + "&" + timeStamp + "&" + traceid + "&" + traceidreinforce
                + "&" + "android" + "&" + ver + "&" + "alpha";
        //请求头
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

//      请求的参数
        JSONObject json2 = new JSONObject();
        try {
            json2.put("companyId", id);
            json2.put("positionId", work_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For id 5 and work_id 12, paramStr is "companyId=5&positionId=12&". The order here must
        // match the signature the server computes.
        String paramStr = "companyId=" + id + "&positionId=" + work_id + "&";
        RequestBody requestBody2 = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json2 + "");
        Request request = new Request.Builder().url(SING_UP)
                //添加请求头
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(string + "&" + "/api/user/joinPosition" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidreinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", ver)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody2)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败执行的方法
                String response = e.toString();
                Log.e("TAG", response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //数据加载完成
                        no_view();
                        ToastUtils.showToast(Positionss_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法
                parseResponseStrhader_sing_up(response.body().string());
            }
        });
    }

    /**
     * Success only shows a toast; it leaves the button visibility and hasJoin unchanged.
     */
    private void parseResponseStrhader_sing_up(String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //数据加载完成
                    no_view();
                    Log.e("all_postion_ss", response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("position_info", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    jsonObject.getString("data");
                    if (code == 40004) {
                        ToastUtils.showToast(Positionss_info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        ToastUtils.showToast(Positionss_info_Activity.this, "报名成功了", Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showToast(Positionss_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the company details for id and hands the body to parseResponseStrhader; it follows
     * the same header and signature steps as the other two requests.
     */
    private void Body_List() {
        //时间戳
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        String ACCESSTOKEN = OkhttpUrl.token;
        String ver = OkhttpUrl.yyAppVersion;
        Log.e("time", timeStamp + "");
        //生成TraceId（请求链路追踪Id）
        String traceid = "android" + "-" + timeStamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/companyDetails");
        //生成TraceIdReinForce
        String traceidreinforce = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //签名字段
        String string = ACCESSTOKEN + "&" + timeStamp + "&" + traceid + "&" + traceidreinforce
                + "&" + "android" + "&" + ver + "&" + "alpha";
        //请求头
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

//      请求的参数
        JSONObject json2 = new JSONObject();
        try {
            json2.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "id=" + id + "&";
        RequestBody requestBody2 = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json2 + "");
        // companyDetailsUrl is declared further down, but as a field initializer it is already set
        // before onCreate calls this method.
        Request request = new Request.Builder().url(companyDetailsUrl)
                //添加请求头
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(string + "&" + "/api/user/companyDetails" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidreinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", ver)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody2)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败执行的方法
                String response = e.toString();
                Log.e("TAG", response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //数据加载完成
                        no_view();
                        ToastUtils.showToast(Positionss_info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法
                parseResponseStrhader(response.body().string());
            }
        });
    }

    //公司详情接口
    String companyDetailsUrl = OkhttpUrl.url + "user/companyDetails";

    /**
     * Parses the company-details response: the outer "data" holds "company", "position", "video"
     * and "hasJoin", and only "company" and "hasJoin" are kept.
     */
    private void parseResponseStrhader(String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //数据加载完成
                    no_view();
                    Log.e("FirstData_manufactor", response);
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    if (code == 40004) {
                        ToastUtils.showToast(Positionss_info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        JSONObject jsonObject2 = new JSONObject(data);
                        String company = jsonObject2.getString("company");
                        jsonObject2.getString("position");
                        jsonObject2.getString("video");
                        // hasJoin is stored in the field; getInt throws if the key is absent,
                        // which skips the rest of the success branch.
                        hasJoin = jsonObject2.getInt("hasJoin");
                        //公司信息
                        JSONObject jsonObject3 = new JSONObject(company);
                        // url, name and introduction are read from the nested "company" object,
                        // which is parsed from its string form.
                        url = jsonObject3.getString("url");
                        name = jsonObject3.getString("name");
                        introduction = jsonObject3.getString("introduction");
                        //公司名字
                        name = jsonObject3.getString("name");
                        //介绍
                        introduction = jsonObject3.getString("introduction");
                        //图片
                        url = jsonObject3.getString("url");
                        // The image is loaded only when url is non-empty, so an empty value leaves
                        // the layout's default image in place.
                        if (!TextUtils.isEmpty(url)) {
                            Picasso.with(Positionss_info_Activity.this)
                                    .load(url)
                                    .into(manufactor_image);
                        }
                        manufactor_name.setText(name);
                        introduce_text.setText(introduction);

                    } else {
                        ToastUtils.showToast(Positionss_info_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Only sign_up_btn is handled; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_up_btn) {
            // The first argument is the start time text in getDate's format, shown once the
            // position details have loaded. When the check returns true, the button is swapped for
            // the timed-out label.
            if (Http_tools.isDateOneBigger1(examination_start_time.getText().toString(), Http_tools.getTime())) {
                ToastUtils.showToast(Positionss_info_Activity.this, "抱歉，考试已经开始不能报名了", Toast.LENGTH_LONG).show();
                //隐藏报名按钮
                sign_up_btn.setVisibility(View.GONE);
                //显示报名超时
                sign_up_btn_ok.setVisibility(View.VISIBLE);
                sign_up_btn_ok.setText("报名超时");
            } else {
                // The network check runs before the dialog is shown, so a missing connection gives
                // only a toast and no spinner.
                if (!UIUtils.isNetworkAvailable(Positionss_info_Activity.this)) {
                    ToastUtils.showToast(Positionss_info_Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is reopened here because the startup responses already dismissed
                    // it; parseResponseStrhader_sing_up or onFailure closes it again.
                    loadingDialog.show();
                    sigb_op();
                }
            }
        }
    }
}
