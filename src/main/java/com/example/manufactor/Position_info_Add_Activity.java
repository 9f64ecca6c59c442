/*
 * Lets a user fill in and submit a new job position for a company. Text fields are typed directly,
 * while assessment mode, experience years, education and the province/city/district come back as
 * EventBus messages and are stored in id fields. Start and end times come from two time selectors.
 * send_data checks every required field and shows a loading dialog, then addCompanyApply signs the
 * data and posts it as JSON with OkHttp. The reply is handled on the UI thread, and a success
 * closes the screen one second later.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.AreaDialog;
import com.example.waterfertilizer.utils.Area_City_Dialog;
import com.example.waterfertilizer.utils.EducationYearDialog;
import com.example.waterfertilizer.utils.JsonFileReader;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every selector view registered in onCreate. It also
 * holds the selection ids that MessageServer fills in and addCompanyApply reads.
 */
public class Position_info_Add_Activity extends AppCompatActivity implements View.OnClickListener{
    TextView titleDetailTxt,Assessment_text,education_text,year_text,start_time,end_time,view_work,gone_work;
    private TimeSelector timeSelector;
    private TimeSelectors timeSelectors;
    EducationYearDialog educationYearDialog;
    ShowAssessmentDialog showAssessmentDialog;
    ShowYearDialog showYearDialog;
    EditText introduce_text,Detailed_address, work_introduce, low_money, top_money, work_text;
    ProvinceDialog provinceDialog;
    LoadingDialog loadingDialog;
    Area_City_Dialog area_city_dialog;
    AreaDialog areaDialog;
    TextView tv_province,tv_city,tv_area;
    /**
     * An id of 0 means "nothing chosen yet", and the city and district pickers rely on that.
     * work_type starts at 1, matching view_work, and is sent as "state". id is the company id
     * taken from the launching Intent.
     */
    int province_id=0,city_id=0,area_id=0,work_type=1,id;
    /**
     * education and work_year stay null until their picker events arrive. assessmen starts at "1",
     * which pairs with the online-assessment label in MessageServer.
     */
    String education,assessmen="1", work_year;
    String positionAddUrl = OkhttpUrl.url+"user/positionAdd";
    /**
     * Receives picker results on the main thread as a JSON string with "type", "id" and "text".
     * Any parse error, such as a non-numeric id for types 10 to 12, is caught and logged, and the
     * event is ignored from that point on. It only runs while the activity is registered, between
     * onResume and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageEvent){
        Log.e("success_id", messageEvent.getMsg());
        try {
            JSONObject jsonObject=new JSONObject(messageEvent.getMsg());
            int type=jsonObject.getInt("type");
            String id=jsonObject.getString("id");
            String name=jsonObject.getString("text");
            // For type 2, only an id of exactly "1" selects online assessment. Any other id
            // selects the offline label with mode "0".
            if (type == 2){
                if (id.equals("1")){
                    assessmen="1";
                    Assessment_text.setText("线上考核");
                }else {
                    assessmen="0";
                    Assessment_text.setText("线下考核");
                }
            }
            if (type == 3){
                work_year = id;
                year_text.setText(name);
            }
            if (type == 4){
                education=id;
                education_text.setText(name);
            }
            if (type==10){   //选择省
                int new_province_id = Integer.parseInt(id);
                // A change of province makes the old city and district invalid, so both ids go
                // back to 0 and their labels are cleared. For example, with province 5, city 50
                // and district 500 set, choosing province 6 clears the city and district. Choosing
                // 5 again keeps them. The first choice, while province_id is still 0, clears
                // nothing.
                if (province_id!=0 && province_id != new_province_id){
                    city_id=0;
                    tv_city.setText("");
                    area_id=0;
                    tv_area.setText("");
                }
                province_id=Integer.parseInt(id);
                tv_province.setText(name);
            }
            if (type==11){   //选择市
                int new_city_id = Integer.parseInt(id);
                // The same cascade one level down: switching to a different city clears only the
                // district.
                if (city_id !=0 && city_id != new_city_id){
                    area_id=0;
                    tv_area.setText("");
                }
                city_id=Integer.parseInt(id);
                tv_city.setText(name);
            }
            if (type==12){  //选择的区
                area_id=Integer.parseInt(id);
                tv_area.setText(name);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Binds the views and creates the dialog helpers and both time selectors. Then it loads
     * province.json from the app package into the province/city/district lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_info_add);
        Intent intent = getIntent();
        // Without the extra, companyId is sent as 0.
        id = intent.getIntExtra("id", 0);
        work_text = findViewById(R.id.work_text);
        low_money=findViewById(R.id.low_money);
        top_money=findViewById(R.id.top_money);
        start_time=findViewById(R.id.start_time);
        year_text =findViewById(R.id.year_text);
        Assessment_text=findViewById(R.id.Assessment_text);
        end_time=findViewById(R.id.end_time);
        gone_work=findViewById(R.id.gone_work);
        view_work=findViewById(R.id.view_work);
        titleDetailTxt=findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("新增职位");
        education_text=findViewById(R.id.education_text);
        Detailed_address=findViewById(R.id.Detailed_address);
        work_introduce=findViewById(R.id.work_introduce);
        introduce_text=findViewById(R.id.introduce_text);
        tv_city=findViewById(R.id.tv_city);
        tv_area=findViewById(R.id.tv_area);
        showAssessmentDialog=new ShowAssessmentDialog();
        educationYearDialog=new EducationYearDialog();
        provinceDialog=new ProvinceDialog();
        area_city_dialog=new Area_City_Dialog();
        areaDialog=new AreaDialog();
        loadingDialog=new LoadingDialog(Position_info_Add_Activity.this);
        showYearDialog=new ShowYearDialog();
        tv_province=findViewById(R.id.tv_province);
        start_time.setOnClickListener(this);
        Assessment_text.setOnClickListener(this);
        end_time.setOnClickListener(this);
        year_text.setOnClickListener(this);
        education_text.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        gone_work.setOnClickListener(this);
        view_work.setOnClickListener(this);
        initData();
        initDatas();
        parseJson(JsonFileReader.getJson(Position_info_Add_Activity.this,
                "province.json"));
    }
    /**
     * The start-time selector writes its result into start_time, in the same "yyyy-MM-dd HH:mm"
     * text that dateToStamp later parses. Its earliest selectable time is the current minute.
     */
    private void initData() {
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                start_time.setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00"); // 这里是显示日期的开始时间，结束时间
    }
    /**
     * Mirrors initData for the end-time field, using the separate TimeSelectors class.
     */
    private void initDatas() {
        timeSelectors = new TimeSelectors(this, new TimeSelectors.ResultHandler() {
            @Override
            public void handle(String time) {
                end_time.setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00"); // 这里是显示日期的开始时间，结束时间

    }
    /**
     * 得到当前时间
     */
    public String getNowTime() {
        // The pattern must match the one in dateToStamp, because these strings bound the selectors
        // whose output is parsed there.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        return format.format(now);
    }
    /**
     * The isRegistered check matters because onResume runs again after every pause. Registering
     * twice would make EventBus throw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering here means picker events posted while the activity is stopped are not
     * delivered to it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    public void back (View view){
        finish();
    }
    /**
     * Closes the loading dialog. It is called on network failure, after any response, and in
     * onDestroy, so the dialog does not outlive the activity.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    /**
     * Opens the matching picker for each field. The city picker is given province_id and the
     * district picker city_id, so each one needs the level above it chosen first. view_work and
     * gone_work act as a two-way toggle that recolors both labels and sets work_type to 1 or 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_time:
                timeSelector.show();
                break;
            case R.id.end_time:
                timeSelectors.show();
                break;
            case R.id.year_text:
                showYearDialog.BottomDialog(Position_info_Add_Activity.this);
                break;
            case R.id.education_text:
                educationYearDialog.BottomDialog(Position_info_Add_Activity.this);
                break;
            case R.id.Assessment_text:
                showAssessmentDialog.BottomDialog(Position_info_Add_Activity.this);
                break;
            case R.id.tv_province:
                provinceDialog.AreaDialog(Position_info_Add_Activity.this);
                break;
            case R.id.tv_city:
                // A province_id of 0 means no province event has arrived yet. The city dialog
                // would have no province to list, so the user is told to pick one first.
                if (province_id==0){
                    ToastUtils.showToast(Position_info_Add_Activity.this,"请先选择省",1).show();
                    return;
                }
                area_city_dialog.Area_City_Dialog(Position_info_Add_Activity.this,province_id);
                break;
            case R.id.tv_area:
                if (province_id==0){
                    ToastUtils.showToast(Position_info_Add_Activity.this,"请先选择省",1).show();
                    return;
                }
                // The district needs both levels, so the province is checked first and then the
                // city.
                if (city_id==0){
                    ToastUtils.showToast(Position_info_Add_Activity.this,"请先选择市",1).show();
                    return;
                }
                areaDialog.AreaDialog(Position_info_Add_Activity.this,city_id);
                break;
            case R.id.view_work:
                view_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                gone_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type=1;
                break;
            case R.id.gone_work:
                gone_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                view_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type=0;
                break;
            default:
                break;
        }
    }
    /**
     * The three lists are indexed in parallel by parseJson. For province i, cityList.get(i) holds
     * its city names, and districtList.get(i).get(j) holds the district names of city j.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();//省份名称
    ArrayList<List<String>> cityList = new ArrayList<>();//城市名称
    ArrayList<String> cities;

    ArrayList<List<List<String>>> districtList = new ArrayList<>();//地区名称

    ArrayList<List<String>> districts;
    ArrayList<String> district;
    /**
     * Expects a JSON array of provinces, each with a "name" and a "city" array, where each city
     * has a "name" and an "area" array of strings. Any exception stops the loop and is logged, and
     * entries added before it stay in the lists. cities, districts and district are fields
     * reassigned for each province and city, so each list added is a fresh object.
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject province = jsonArray.optJSONObject(i);
                String province_name = province.getString("name");
                provinceBeanList.add(province_name);

                JSONArray cities_array = province.optJSONArray("city");
                cities = new ArrayList<>();
                districts = new ArrayList<>();

                for (int j = 0; j < cities_array.length(); j++) {
                    JSONObject city = cities_array.optJSONObject(j);
                    String city_name = city.optString("name");
                    cities.add(city_name);
                    //遍历某个市下的区域
                    district = new ArrayList<>();
                    JSONArray district_array = city.optJSONArray("area");
                    for (int k = 0; k < district_array.length(); k++) {
                        String district_name = district_array.getString(k);
                        district.add(district_name);
                    }
                    districts.add(district);
                }
                // Both lists are appended once per province, which keeps their indexes in step
                // with provinceBeanList.
                districtList.add(districts);//遍历完所有城市的区域，开始遍历全国所有省份
                cityList.add(cities);//将所有省份里的城市遍历完后，开始遍历全国所有的城市
            }
        } catch (Exception i) {
            i.printStackTrace();
        }
    }
    /**
     * Button handler that checks the fields in a fixed order and shows a message for the first
     * empty one. The district check reads tv_area's text, which MessageServer sets only together
     * with area_id. The picker fields are checked by their labels, not by the stored ids.
     */
    public void send_data (View view){
        if (TextUtils.isEmpty(work_text.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输入职位名称",1).show();
            return;
        }
        if (TextUtils.isEmpty(low_money.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输入薪资下限",1).show();
            return;
        }
        if (TextUtils.isEmpty(top_money.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输入薪资上限",1).show();
            return;
        }
        if (TextUtils.isEmpty(tv_area.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择工作地点的区",1).show();
            return;
        }
        if (TextUtils.isEmpty(Detailed_address.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输输入详细地址",1).show();
            return;
        }
        if (TextUtils.isEmpty(education_text.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择学历要求",1).show();
            return;
        }
        if (TextUtils.isEmpty(year_text.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择工作年限",1).show();
            return;
        }
        if (TextUtils.isEmpty(work_introduce.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输输入职位详情",1).show();
            return;
        }
        if (TextUtils.isEmpty(introduce_text.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输输入考核要求",1).show();
            return;
        }
        if (TextUtils.isEmpty(start_time.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择考核开始时间",1).show();
            return;
        }
        if (TextUtils.isEmpty(end_time.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择考核结束时间",1).show();
            return;
        }
        if (TextUtils.isEmpty(Assessment_text.getText().toString())){
            ToastUtils.showToast(Position_info_Add_Activity.this,"请输选择考核方式",1).show();
            return;
        }
        // The dialog is shown before the request is queued, and every reply path closes it through
        // no_view.
        loadingDialog.show();
        addCompanyApply();
    }

    /**
     * Builds the signature headers, serializes the form into JSON and posts it asynchronously. The
     * same field values are read twice: once for the JSON body and once for the signing string.
     * The two must stay in the same order and content, or the signature will not cover what is
     * sent.
     */
    private void addCompanyApply() {
        // Unix time in seconds, used in the trace id, the signing string and the timestamp header.
        int timeStap = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token, appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timeStap + "");
        // The trace id has the form "android-<seconds>-0-<md5Decode of the API path>". The same
        // path string appears again in tmpSignature.
        String traceId = "android" + "-" + timeStap + "-0-" + Http_tools.md5Decode("/api/user/positionAdd");
        // Newlines are removed because OkHttp rejects header values that contain control
        // characters.
        String traceId2 = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // The signing prefix joins token, time, both trace ids, platform, app version and build
        // type with "&". The same values are sent separately as headers below.
        String strSignature = token + "&" + timeStap + "&" + traceId + "&" + traceId2 + "&android&" + appVersion + "&alpha";
        //创建OkHttpClient对象
        OkHttpClient client;
        // Connect and write time out after 10 seconds and read after 20. A timeout reaches
        // onFailure as an IOException.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        // A failing put is only logged, so the request is still sent with whatever fields were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", Detailed_address.getText().toString());
            jsonObject.put("area", tv_area.getText().toString());
            jsonObject.put("areaId", area_id);
            jsonObject.put("assessment", introduce_text.getText().toString());
            jsonObject.put("city", tv_city.getText().toString());
            jsonObject.put("companyId", id);
            jsonObject.put("details", work_introduce.getText().toString());
            jsonObject.put("educationId",  education);
            jsonObject.put("endTime", dateToStamp(end_time.getText().toString()));
            jsonObject.put("mode", assessmen);
            jsonObject.put("moneyDown", low_money.getText().toString());
            jsonObject.put("moneyUp", top_money.getText().toString());
            jsonObject.put("name", work_text.getText().toString());
            jsonObject.put("province", tv_province.getText().toString());
            jsonObject.put("startTime", dateToStamp(start_time.getText().toString()));
            jsonObject.put("state", work_type);
            jsonObject.put("yearsId", work_year);
        }catch (Exception e){
            e.printStackTrace();
        }
        // This string is used only for signing and is never sent. The keys are in alphabetical
        // order, each pair ends with "&" including the last, and values are appended without URL
        // encoding.
        StringBuilder spbu = new StringBuilder();
        spbu.append("address=").append(Detailed_address.getText().toString()).append("&");
        spbu.append("area=").append(tv_area.getText().toString()).append("&");
        spbu.append("areaId=").append(area_id).append("&");
        spbu.append("assessment=").append(introduce_text.getText().toString()).append("&");
        spbu.append("city=").append(tv_city.getText().toString()).append("&");
        spbu.append("companyId=").append(id).append("&");
        spbu.append("details=").append(work_introduce.getText().toString()).append("&");
        spbu.append("educationId=").append( education).append("&");
        spbu.append("endTime=").append(dateToStamp(end_time.getText().toString())).append("&");
        spbu.append("mode=").append(assessmen).append("&");
        spbu.append("moneyDown=").append(low_money.getText().toString()).append("&");

        spbu.append("moneyUp=").append(top_money.getText().toString()).append("&");
        spbu.append("name=").append(work_text.getText().toString()).append("&");
        spbu.append("province=").append(tv_province.getText().toString()).append("&");
        spbu.append("startTime=").append(dateToStamp(start_time.getText().toString())).append("&");
        spbu.append("state=").append(work_type).append("&");
        spbu.append("yearsId=").append(work_year).append("&");
        String md5QueryString = spbu.toString();
        // The final signing text is the prefix, the API path, the query string and a fixed suffix,
        // joined with "&". It is then passed through Http_tools.md5Decode.
        String tmpSignature = strSignature + "&" + "/api/user/positionAdd" + "&" + md5QueryString + "&" + "YOUR_SIGNATURE_SALT";
        String signature = Http_tools.md5Decode(tmpSignature);
        // The body is the JSON text of jsonObject with a JSON media type, even though it is built
        // through the FormBody class.
        RequestBody json_data = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request.Builder request = new Request.Builder()
                .url(positionAddUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStap))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId2)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(json_data);
        //创建Request
        Request request1 = request.build();

        //得到Call对象
        Call call = client.newCall(request1);
        //执行异步请求
        call.enqueue(new Callback() {
            // Runs on an OkHttp background thread, so the dialog and toast are moved to the UI
            // thread.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Position_info_Add_Activity.this, "上传失败", 1).show();
                    }
                });
            }

            // Also runs off the UI thread. The body is read here, and for any HTTP status it is
            // handed to the parser, which switches to the UI thread itself.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                parseResponseStrhader_position(str);
            }
        });
    }
    /**
     * Parses "yyyy-MM-dd HH:mm" in the device's default time zone and returns whole epoch seconds
     * as a string. For example, a getTime() of 1700000000123 ms gives "1700000000". An unparseable
     * string leaves date null.
     */
    public String dateToStamp(String s){
        String res;
        //设置解析的格式
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date=null;
        try {
            date=simpleDateFormat.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Integer division drops the milliseconds, so the value lines up with the seconds-based
        // timestamps used elsewhere in the request.
        long ts=date.getTime();
        res= String.valueOf(ts/1000);
        return res;
    }
    /**
     * Closes the loading dialog, then reads "msg" and "code". The same msg is shown on success and
     * on failure. A reply that is not JSON, or that lacks any of these keys, is caught and logged
     * with no toast.
     */
    private void parseResponseStrhader_position(String responseStr) {
        Log.e("dfg", responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // Its value is not kept, but getString throws if the reply has no "data" key,
                    // which skips both toasts.
                    jsonObject.getString("data");
                    Log.e("user_data222", jsonObject + "");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // Only a code of 0 counts as success and leads to closing the screen.
                    if (code == 0) {
                        ToastUtils.showToast(Position_info_Add_Activity.this, msg, 1).show();
                        // The Timer waits 1000 ms so the success message can be seen. It then
                        // calls finish() from the timer's own thread and cancels the timer so its
                        // thread ends.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                             finish();
                             timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);
                    } else {
                        ToastUtils.showToast(Position_info_Add_Activity.this, msg, 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
