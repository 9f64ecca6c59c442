/*
 * Loads one existing job position from the server, lets the user edit it, and posts the edited
 * version back. onCreate binds the views and calls get_position with the intent's "id". The reply
 * fills the form and stores server ids (work_id, province/city/area, education, years, mode,
 * state) in fields. Picker dialogs report choices through EventBus to MessageServer, which updates
 * those fields and keeps province, city and area consistent, while onClick controls which pickers
 * may open. send_data checks the form and calls addCompanyApply, which signs and posts every
 * field; both requests finish on OkHttp threads and switch to the UI thread before touching views.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.AreaDialog;
import com.example.waterfertilizer.utils.Area_City_Dialog;
import com.example.waterfertilizer.utils.EducationYearDialog;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ProvinceDialog;
import com.example.waterfertilizer.utils.ShowAssessmentDialog;
import com.example.waterfertilizer.utils.ShowYearDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.view.TimeSelector;
import com.example.waterfertilizer.view.TimeSelectors;
import com.f69952604.sje.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Position_info_Edit_Activity extends AppCompatActivity implements View.OnClickListener {
     EditText work_text,low_money,top_money;
     TextView start_time,year_text,Assessment_text,end_time,titleDetailTxt;
     EditText Detailed_address;
     TextView education_text,tv_province,tv_city,tv_area,gone_work,view_work;
     EditText introduce_text,work_introduce;
     String area,citys,work_year;
     /**
      * Location ids use 0 to mean "not chosen yet", and onClick and MessageServer rely on that.
      * work_type is the "state" sent to the server: 1 highlights view_work and 0 highlights
      * gone_work.
      */
     int province_id = 0,city_id = 0,area_id = 0,work_type = 1;
     /**
      * education and work_year hold the ids sent as educationId and yearsId, not the label text.
      * assessmen is the "mode" value, where "1" shows the online label and any other value the
      * offline one.
      */
     String education,province,assessmen = "1";
     ProvinceDialog provinceDialog;
     Area_City_Dialog area_city_dialog;
     AreaDialog areaDialog;
     ShowAssessmentDialog showAssessmentDialog;
     EducationYearDialog educationYearDialog;
     ShowYearDialog showYearDialog;
     LoadingDialog loadingDialog;
     private TimeSelector timeSelector;
     private TimeSelectors timeSelectors;
     /**
      * id comes from the launching intent (0 if absent) and is only used to fetch details. work_id
      * is the id returned in that reply and is what the update request sends back.
      */
     int id,work_id;
     String positionUpdateUrl = OkhttpUrl.url + "user/positionUpdate";
     String POSITION = OkhttpUrl.url + "user/positionDetails";

    /**
     * Runs on the main thread, so it may write to views directly. The message must be JSON with
     * "type", "id" and "text". If a key is missing, or a location id is not numeric, the exception
     * is caught and nothing after the failing step changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient ev) {
        Log.e("success_id",ev.getMsg());
        try {
            JSONObject json = new JSONObject(ev.getMsg());
            int type = json.getInt("type");
            String id = json.getString("id");
            String text = json.getString("text");
            // Type 2 is the assessment mode picker. It returns early, while the other types fall
            // through to later checks that cannot match.
            if(type == 2){
                if(id.equals("1")){
                    assessmen = "1";
                    Assessment_text.setText("线上考核");
                }else {
                    assessmen = "0";
                    Assessment_text.setText("线下考核");
                }
                return;
            }
            if(type == 3){
                work_year = id;
                year_text.setText(text);
            }
            if(type == 4){
                education = id;
                education_text.setText(text);
            }
            if(type == 10){
                int idX = Integer.parseInt(id);
                // Choosing a different province clears city and area, so no stale city of the old
                // province is sent. Example: province_id 5 and an event with id "7" reset city_id
                // and area_id to 0. A first pick (province_id 0) or re-picking 5 keeps them.
                if(province_id != 0 && province_id != idX){
                    city_id = 0;
                    tv_city.setText("");
                    area_id = 0;
                    tv_area.setText("");
                }
                province_id = Integer.parseInt(id);
                tv_province.setText(text);
            }
            if(type == 11){
                int idX = Integer.parseInt(id);
                // The same cascade one level down: a new city clears only the area, and the first
                // city pick clears nothing.
                if(city_id != 0 && city_id != idX){
                    area_id = 0;
                    tv_area.setText("");
                }
                city_id = Integer.parseInt(id);
                tv_city.setText(text);
            }
            if(type == 12){
                area_id = Integer.parseInt(id);
                tv_area.setText(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_info_add);
        id = getIntent().getIntExtra("id",0);
        work_text = findViewById(R.id.work_text);
        low_money = findViewById(R.id.low_money);
        top_money = findViewById(R.id.top_money);
        start_time = findViewById(R.id.start_time);
        year_text = findViewById(R.id.year_text);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("编辑职位");
        Assessment_text = findViewById(R.id.Assessment_text);
        end_time = findViewById(R.id.end_time);
        education_text = findViewById(R.id.education_text);
        Detailed_address = findViewById(R.id.Detailed_address);
        work_introduce = findViewById(R.id.work_introduce);
        introduce_text = findViewById(R.id.introduce_text);
        tv_province = findViewById(R.id.tv_province);
        tv_city = findViewById(R.id.tv_city);
        tv_area = findViewById(R.id.tv_area);
        gone_work = findViewById(R.id.gone_work);
        view_work = findViewById(R.id.view_work);

        provinceDialog  = new ProvinceDialog();
        area_city_dialog  = new Area_City_Dialog();
        areaDialog  = new AreaDialog();
        showAssessmentDialog  = new ShowAssessmentDialog();
        educationYearDialog  = new EducationYearDialog();
        loadingDialog  = new LoadingDialog(this);
        showYearDialog  = new ShowYearDialog();
        // Every picker view routes to onClick below, which opens the matching dialog or time
        // selector.
        start_time.setOnClickListener(this);
        Assessment_text.setOnClickListener(this);
        end_time.setOnClickListener(this);
        year_text.setOnClickListener(this);
        education_text.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        gone_work.setOnClickListener(this);
        view_work.setOnClickListener(this);
        // Both time selectors are created before get_position runs, so they exist before any reply
        // or tap can use them.
        initData();
        initDatas();
        get_position();
    }

    /**
     * Builds the start-time picker, allowing times from now up to a fixed upper bound. The chosen
     * string is written into start_time and later parsed by dateToStamp, so the two "yyyy-MM-dd
     * HH:mm" patterns must stay the same.
     */
    private void initData() {
        String now = getNowTime();
        String time = "2030-01-30" +" "+ "00:00";
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String s) {
                start_time.setText(s);
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        },now,time);
    }

    /**
     * Same as initData but for the end time, using TimeSelectors and writing into end_time.
     */
    private void initDatas() {
        String now = getNowTime();
        String time = "2030-01-30" +" "+ "00:00";
        timeSelectors = new TimeSelectors(this, new TimeSelectors.ResultHandler() {
            @Override
            public void handle(String s) {
                end_time.setText(s);
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }
        },now,time);
    }

    /**
     * Formats the current moment in the device's default time zone. The pattern matches the one
     * the pickers and dateToStamp use.
     */
    public String getNowTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String now = format.format(date);
        return now;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard prevents registering twice when the activity resumes again without having
        // passed through onStop, for example after only onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events are delivered only between onResume and onStop, so picker results that arrive
        // while the screen is stopped are not applied.
        EventBus.getDefault().unregister(this);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Used both after a request ends and in onDestroy, so the loading dialog never stays attached
     * to a finished activity.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_province:
                provinceDialog.AreaDialog(this);
                return;
            // The city picker needs a province id to list cities, so it stays closed until one is
            // chosen or loaded from the server.
            case R.id.tv_city:
                if(province_id == 0){
                    ToastUtils.showToast(this,"请先选择省",1).show();
                    return;
                }
                area_city_dialog.Area_City_Dialog(this,province_id);
                return;
            // The area picker needs a city id, and a city needs a province, so both are checked in
            // that order and the first missing one is reported.
            case R.id.tv_area:
                if(province_id == 0){
                    ToastUtils.showToast(this,"请先选择省",1).show();
                    return;
                }
                if(city_id == 0){
                    ToastUtils.showToast(this,"请先选择市",1).show();
                    return;
                }
                areaDialog.AreaDialog(this,city_id);
                return;
            case R.id.education_text:
                educationYearDialog.BottomDialog(this);
                return;
            case R.id.Assessment_text:
                showAssessmentDialog.BottomDialog(this);
                return;
            case R.id.year_text:
                showYearDialog.BottomDialog(this);
                return;
            case R.id.start_time:
                timeSelector.show();
                return;
            case R.id.end_time:
                timeSelectors.show();
                return;
            // Switching status only changes the two text colours and work_type. The value is sent
            // on the next save, not immediately.
            case R.id.gone_work:
                gone_work.setTextColor(this.getResources().getColor(R.color.bottom_font_blue));
                view_work.setTextColor(this.getResources().getColor(R.color.color_customerAdd));
                work_type = 0;
                return;
            case R.id.view_work:
                view_work.setTextColor(this.getResources().getColor(R.color.bottom_font_blue));
                gone_work.setTextColor(this.getResources().getColor(R.color.color_customerAdd));
                work_type = 1;
                return;
            default:
                break;
        }
    }

    /**
     * Checks the visible text of twelve fields in a fixed order, shows a toast for the first empty
     * one, and stops there. Province and city are not checked separately, because an area can only
     * be picked after both are set. Only when all twelve have text does it show the loading dialog
     * and send the update.
     */
    public void send_data(View view) {
        if(TextUtils.isEmpty(work_text.getText().toString())){
            ToastUtils.showToast(this,"请输入职位名称",1).show();
        }else  if(TextUtils.isEmpty(low_money.getText().toString())){
            ToastUtils.showToast(this,"请输入薪资下限",1).show();
        }else  if(TextUtils.isEmpty(top_money.getText().toString())){
            ToastUtils.showToast(this,"请输入薪资上限",1).show();
        }else  if(TextUtils.isEmpty(tv_area.getText().toString())){
            ToastUtils.showToast(this,"请输选择工作地点的区",1).show();
        }else  if(TextUtils.isEmpty(Detailed_address.getText().toString())){
            ToastUtils.showToast(this,"请输输入详细地址",1).show();
        }else  if(TextUtils.isEmpty(education_text.getText().toString())){
            ToastUtils.showToast(this,"请输选择学历要求",1).show();
        }else  if(TextUtils.isEmpty(year_text.getText().toString())){
            ToastUtils.showToast(this,"请输选择工作年限",1).show();
        }else  if(TextUtils.isEmpty(work_introduce.getText().toString())){
            ToastUtils.showToast(this,"请输输入职位详情",1).show();
        }else  if(TextUtils.isEmpty(introduce_text.getText().toString())){
            ToastUtils.showToast(this,"请输输入考核要求",1).show();
        }else  if(TextUtils.isEmpty(start_time.getText().toString())){
            ToastUtils.showToast(this,"请输选择考核开始时间",1).show();
        }else  if(TextUtils.isEmpty(end_time.getText().toString())){
            ToastUtils.showToast(this,"请输选择考核结束时间",1).show();
        }else  if(TextUtils.isEmpty(Assessment_text.getText().toString())){
            ToastUtils.showToast(this,"请输选择考核方式",1).show();
        }else {
            loadingDialog.show();
            addCompanyApply();
        }
    }

    private void addCompanyApply() {
        // t is the Unix time in seconds. The same value goes into signT, the joined header string
        // and the YYAPP-TIMESTAMP header, so they all agree.
        int t = (int)(System.currentTimeMillis()/1000);
        String token = OkhttpUrl.token;
        String yyapp = OkhttpUrl.yyAppVersion;
        Log.e("time",""+t);
        // signT joins the platform tag, t, a "-0" segment and the Http_tools.md5Decode result of
        // the API path. It is sent as YYAPP-TRACEID, and its enccriptData3 form, with newlines
        // removed so it fits in a header value, is sent as YYAPP-TRACEID-REINFORCE.
        String signT = "android-"+t+"-0"+"-"+ Http_tools.md5Decode("/api/user/positionUpdate");
        String traceID = Http_tools.enccriptData3(signT).replaceAll("\\n","");
        // ip joins the token, time, both trace values, platform, app version and version type with
        // "&", in the order the signature input expects.
        String ip = token +"&"+ t+"&" + signT +"&" +traceID+"&android"+"&"+yyapp+"&"+"alpha";
        // Each call builds its own client, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //添加参数
        JSONObject postJson = new JSONObject();
        // The JSON body and paramStr below list the same seventeen keys in the same alphabetical
        // order. The signature is computed over paramStr, not the body, so a field added or
        // renamed in one must be changed in the other as well. Both times are sent as
        // seconds-since-epoch strings produced by dateToStamp.
        try {
        postJson.put("address",Detailed_address.getText().toString());
        postJson.put("area",tv_area.getText().toString());
        postJson.put("areaId",area_id);
        postJson.put("assessment",introduce_text.getText().toString());
        postJson.put("city",tv_city.getText().toString());
        postJson.put("details",work_introduce.getText().toString());
        postJson.put("educationId",education);
        postJson.put("endTime",dateToStamp(end_time.getText().toString()));
        postJson.put("id",work_id);
        postJson.put("mode",assessmen);
        postJson.put("moneyDown",low_money.getText().toString());
        postJson.put("moneyUp",top_money.getText().toString());
        postJson.put("name",work_text.getText().toString());
        postJson.put("province",tv_province.getText().toString());
        postJson.put("startTime",dateToStamp(start_time.getText().toString()));
        postJson.put("state",work_type);
        postJson.put("yearsId",work_year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // paramStr ends with a trailing "&", and that trailing "&" is part of the signed string.
        String paramStr = "address="+Detailed_address.getText().toString()+"&"+
                "area="+tv_area.getText().toString()+"&"+
                "areaId="+area_id+"&"+
                "assessment="+introduce_text.getText().toString()+"&"+
                "city="+tv_city.getText().toString()+"&"+
                "details="+work_introduce.getText().toString()+"&"+
                "educationId="+education+"&"+
                "endTime="+dateToStamp(end_time.getText().toString())+"&"+
                "id="+work_id+"&"+
                "mode="+assessmen+"&"+
                "moneyDown="+low_money.getText().toString()+"&"+
                "moneyUp="+top_money.getText().toString()+"&"+
                "name="+work_text.getText().toString()+"&"+
                "province="+tv_province.getText().toString()+"&"+
                "startTime="+dateToStamp(start_time.getText().toString())+"&"+
                "state="+work_type+"&"+
                "yearsId="+work_year+"&";
        // The body is the JSON text sent with a JSON content type, even though it is created
        // through FormBody.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+postJson);
        Request request = new Request.Builder()
                .url(positionUpdateUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(ip+"&"+"/api/user/positionUpdate"+"&"+paramStr+"&"+"YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(t))
                .header("YYAPP-TRACEID",signT)
                .header("YYAPP-TRACEID-REINFORCE",traceID)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyapp)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the request off the UI thread. Both callbacks therefore reach the views
        // only through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                Position_info_Edit_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Position_info_Edit_Activity.this,"上传失败",1).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, and only the resulting string is handed
                // to the UI-thread parser.
                String re = response.body().string();
                Position_info_Edit_Activity.this.parseResponseStrhader_position(re);
            }
        });
    }

    /**
     * Runs on the UI thread. The reply must contain "data", "msg" and "code"; if any is missing,
     * the exception is caught and no toast appears, although the loading dialog has already been
     * dismissed.
     */
    private void parseResponseStrhader_position(String re) {
        Log.e("dfg", re);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject json1 = new JSONObject(re);
                    json1.getString("data");
                    Log.e("user_data222",""+json1);
                    String msg = json1.getString("msg");
                    int code = json1.getInt("code");
                    // On code 0 the server message is shown and the screen closes after 1000 ms,
                    // which leaves time for the toast to be seen. The timer cancels itself after
                    // finishing the activity.
                    if(code==0){
                        ToastUtils.showToast(Position_info_Edit_Activity.this,msg,1).show();
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                Position_info_Edit_Activity.this.finish();
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                    }else {
                        ToastUtils.showToast(Position_info_Edit_Activity.this,msg,1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string in the default time zone and returns whole seconds as
     * text. Example: a time 60 seconds after the epoch parses to 60000 ms, and dividing by 1000
     * gives "60".
     */
    public String dateToStamp(String data) {/*日期字符串转换成时间戳（秒）*/

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = null;
        try {
            date = simpleDateFormat.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long ts = date.getTime()/1000;
        String res = String.valueOf(ts);/*通过String.valueOf(ts)方法，把long类型转为string类型*/
        return res;
    }
    /**
     * Signs and posts the details request the same way addCompanyApply does. It uses the details
     * path, sends only the intent id, and builds paramStr as "id=<id>&".
     */
    private void get_position() {
        int t = (int)(System.currentTimeMillis()/1000);
        String token = OkhttpUrl.token;
        String yyapp = OkhttpUrl.yyAppVersion;
        Log.e("time222",""+t);
        String signT = "android-"+t+"-0"+"-"+ Http_tools.md5Decode("/api/user/positionDetails");
        String traceID = Http_tools.enccriptData3(signT).replaceAll("\\n","");
        String ip = token +"&"+ t+"&" + signT +"&" +traceID+"&android"+"&"+yyapp+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //添加参数
        JSONObject postJson = new JSONObject();
        try {
            postJson.put("id",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = "id="+id+"&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),""+postJson);
        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(ip+"&"+"/api/user/positionDetails"+"&"+paramStr+"&"+"YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(t))
                .header("YYAPP-TRACEID",signT)
                .header("YYAPP-TRACEID-REINFORCE",traceID)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyapp)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                Position_info_Edit_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Position_info_Edit_Activity.this,"请求失败",1).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String re = response.body().string();
                Position_info_Edit_Activity.this.parseResponseStrhader_getdata(re);
            }
        });
    }

    /**
     * Runs on the UI thread. "data" is read as a string and parsed again, so it must hold a JSON
     * object whenever code is 0.
     */
    private void parseResponseStrhader_getdata(String re) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_ss",re);
                    JSONObject json1 = new JSONObject(re);
                    Log.e("position_info",String.valueOf(json1));
                    int code = json1.getInt("code");
                    String msg = json1.getString("msg");
                    String data = json1.getString("data");
                    // Code 40004 opens the login screen and leaves this one in the back stack. Any
                    // code other than 0 or 40004 only shows the server's message.
                    if(code == 40004){
                        startActivity(new Intent(Position_info_Edit_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Position_info_Edit_Activity.this,"登录过期，请重新登录",1).show();
                    }else if(code == 0){
                        JSONObject json = new JSONObject(data);
                        // Keys are read in order, so a missing key stops filling at that point and
                        // leaves the remaining fields unchanged.
                        work_id = json.getInt("id");
                        work_text.setText(json.getString("name"));
                        low_money.setText(json.getString("moneyDown"));
                        top_money.setText(json.getString("moneyUp"));
                        province = json.getString("province");
                        citys = json.getString("city");
                        area = json.getString("area");
                        area_id = json.getInt("areaId");
                        work_type = json.getInt("state");
                        // The status colours are set here the same way onClick sets them, so a
                        // reloaded position shows its saved state.
                        if(work_type == 1){
                            view_work.setTextColor(Position_info_Edit_Activity.this.getResources().getColor(R.color.bottom_font_blue));
                            gone_work.setTextColor(Position_info_Edit_Activity.this.getResources().getColor(R.color.color_customerAdd));
                        }else {
                            gone_work.setTextColor(Position_info_Edit_Activity.this.getResources().getColor(R.color.bottom_font_blue));
                            view_work.setTextColor(Position_info_Edit_Activity.this.getResources().getColor(R.color.color_customerAdd));
                        }
                        // Storing the province and city ids lets the city and area pickers open at
                        // once, and the MessageServer cascade only clears them when the user picks
                        // a different one.
                        province_id = json.getInt("provinceId");
                        city_id = json.getInt("cityId");
                        tv_province.setText(province);
                        tv_city.setText(citys);
                        tv_area.setText(area);
                        education = json.getString("educationId");
                        Detailed_address.setText(json.getString("address"));
                        education_text.setText(json.getString("educationName"));
                        work_year = json.getString("yearsId");
                        year_text.setText(json.getString("years"));
                        work_introduce.setText(json.getString("details"));
                        introduce_text.setText(json.getString("assessment"));
                        // The stored mode string decides the label: "1" shows the online label,
                        // and any other value shows the offline one, matching how MessageServer
                        // handles the picker.
                        assessmen = json.getString("mode");
                        if(assessmen.equals("1")){
                            Assessment_text.setText("线上考核");
                        }else {
                            Assessment_text.setText("线下考核");
                        }
                        // The server's second-based times are turned back into the picker format,
                        // so a save that does not touch the times sends the same values it
                        // received.
                        start_time.setText(getDate(json.getLong("startTime")));
                        end_time.setText(getDate(json.getLong("endTime")));
                    } else {
                        ToastUtils.showToast(Position_info_Edit_Activity.this,msg,1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Multiplies seconds by 1000 for Calendar, which takes milliseconds; for example, 60 becomes
     * 60000. The Locale sets only the calendar's locale, so the time zone stays the device default
     * and the round trip through dateToStamp returns the same seconds.
     */
    private String getDate(long timestamp){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timestamp * 1000);
        String date = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return date;
    }
}
