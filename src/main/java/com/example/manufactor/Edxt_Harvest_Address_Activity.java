/*
 * Edits one saved shipping address and sends the change to the server. onCreate reads the current
 * values from the launching intent and fills the form. Province, city and area picks arrive later
 * as EventBus MessageClient messages, which MessageServer applies to the views and ids. send_data
 * checks the form and then calls addCompanyApply. That method posts a JSON body with signed
 * headers, and parseResponseStrhader_position closes the screen one second after a success code.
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

//收货地址
public class Edxt_Harvest_Address_Activity extends AppCompatActivity implements View.OnClickListener{
    private TimeSelector timeSelector;
    private TimeSelectors timeSelectors;
    //弹出层
    ShowYearDialog showYearDialog;
    ShowAssessmentDialog showAssessmentDialog;
    ProvinceDialog provinceDialog;
    LoadingDialog  loadingDialog;
    EducationYearDialog educationYearDialog;
    Area_City_Dialog area_city_dialog;
    AreaDialog areaDialog;
    EditText  tel;
    EditText names;
    TextView tv_province,tv_city,tv_area;
    /**
     * Zero means no pick has been made in this session. The names from the intent fill only the
     * TextViews, so these ids stay 0 until a dialog reports a choice, and onClick blocks the city
     * and area dialogs while they are 0.
     */
    int province_id=0,city_id=0,area_id=0;

    //兼职，全职
    TextView gone_work;
    TextView view_work;
    EditText Detailed_address;
    EditText work_introduce;
    EditText introduce_text;
    //线上考核   低薪    高薪  学历
    TextView Assessment_text;
    EditText low_money;
    EditText top_money;
    TextView education_text;
    String education;
    //收货地址修改
    String updateShippingAddressUrl = OkhttpUrl.url +"user/updateShippingAddress";
    TextView  start_time;
    TextView  end_time;
    String work_year;
    /**
     * Starts as the intent's "sort" value and is sent as "sort". The gone_work button sets it to 0
     * and view_work sets it to 1, and initView colours the two buttons to match.
     */
    int work_type = 1;
    int sort;
    String name;
    String tel_tex;
    String province;
    String city;
    String area;
    String address;
    int id;
    TextView  year_text;
    /**
     * Set to "1" or "0" by type 2 messages.
     */
    String assessmen = "1";
    TextView titleDetailTxt;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {

        // The message is a JSON string with "type", "id" and "text". A missing key or a
        // non-numeric id for types 10 to 12 throws, and the catch below skips the rest of the
        // handler.
        Log.e("success_id",messageClient.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            int type = jsonObject.getInt("type");
            String  id_string = jsonObject.getString("id");
            String  text = jsonObject.getString("text");
            if(type ==2){
                if(id_string.equals("1")){
                    assessmen = "1";
                    Assessment_text .setText("线上考核");
                }else{
                    assessmen  ="0";
                    Assessment_text .setText("线下考核");

                }
                // Returns early so that type 2 never reaches the checks below. The other types run
                // one at a time through the chain of ifs.
                return;
            }
            if(type==3){
                work_year = id_string;
                year_text .setText(text);

            }

            if(type ==4){
                education = id_string;
                education_text .setText(text);
            }


            if(type==10){
                int province =Integer.parseInt(id_string);
                // City and area are cleared whenever the new province id differs from the current
                // one. On the first pick province_id is 0, so the city and area text taken from the
                // intent is cleared too.
                if(province_id!=province){
                    city_id = 0;
                    tv_city.setText("");
                    area_id = 0;
                    tv_area.setText("");
                }
                province_id =Integer.parseInt(id_string);
                tv_province.setText(text);
            }
            if(type==11){
                int city =Integer.parseInt(id_string);
                // Area is cleared only when a city was already picked and the new one differs. For
                // example, with city_id 3 a message {"type":11,"id":"5"} clears the area and sets
                // city_id to 5. With city_id 0 the area text from the intent is kept.
                if(city_id!=0&&city_id!=city){
                    area_id = 0;
                    tv_area.setText("");
                }
                city_id =Integer.parseInt(id_string);
                tv_city.setText(text);
            }
            if(type==12){
                area_id =Integer.parseInt(id_string);
                tv_area.setText(text);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edxt_add);
        Intent intent =getIntent();
        // Defaults to 0 when the extra is absent. It is sent back unchanged as "id" in the
        // request.
        id = intent.getIntExtra("id",0);
        name = intent.getStringExtra("name");
        tel_tex = intent.getStringExtra("tel");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        area = intent.getStringExtra("area");
        address = intent.getStringExtra("address");
        sort =  intent.getIntExtra("sort",0);
        work_type = sort;

        // Must run after the intent fields are read, because initView copies them into the views.
        initView();
        initData();
        initDatas();
        // Loads the bundled province.json and parses it into the three region lists below.
        String json = JsonFileReader.getJson(this, "province.json");
        parseJson(json);
    }

    private void initView() {
        Assessment_text =(TextView) findViewById(R.id.Assessment_text);
        end_time =(TextView) findViewById(R.id.end_time);
        gone_work =(TextView) findViewById(R.id.gone_work);
        view_work =(TextView) findViewById(R.id.view_work);
        education_text =(TextView) findViewById(R.id.education_text);
        Detailed_address =(EditText) findViewById(R.id.Detailed_address);
        work_introduce =(EditText) findViewById(R.id.work_introduce);
        introduce_text =(EditText) findViewById(R.id.introduce_text);
        tv_city  =(TextView) findViewById(R.id.tv_city);
        tv_area  =(TextView) findViewById(R.id.tv_area);
        tv_province  =(TextView) findViewById(R.id.tv_province);
        tel =(EditText) findViewById(R.id.tel);
        names =(EditText) findViewById(R.id.names);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("编辑");
        tel.setText(tel_tex);
        tv_province.setText(province);
        tv_city.setText(city);
        tv_area.setText(area);
        Detailed_address.setText(address);

        // The button that matches the current work_type gets bottom_font_blue and the other gets
        // color_customerAdd, the same scheme onClick uses.
        if(work_type==1){
            gone_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
            view_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
        }else{
            gone_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
            view_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
        }
        showAssessmentDialog = new ShowAssessmentDialog();
        educationYearDialog = new EducationYearDialog();
        provinceDialog = new ProvinceDialog();
        area_city_dialog = new Area_City_Dialog();
        areaDialog =  new AreaDialog();
        loadingDialog = new LoadingDialog(this);

        showYearDialog = new ShowYearDialog();
        tv_province=findViewById(R.id.tv_province);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        gone_work.setOnClickListener(this);
        view_work.setOnClickListener(this);
        names.setText(name);
    }




    private void initData() {
        // The picker's range runs from the current minute to "2030-01-30 00:00", and the chosen
        // time is written to start_time.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                start_time .setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00");
    }

    private void initDatas() {
        timeSelectors = new TimeSelectors(this, new TimeSelectors.ResultHandler() {
            @Override
            public void handle(String time) {
                end_time.setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00");
    }

    public String getNowTime() {     //可用于获取当前时间。
        // Uses the same "yyyy-MM-dd HH:mm" pattern as the upper bound passed to both pickers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The guard is needed because onResume runs on every return to the foreground. Registering
        // a subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means picks posted while the screen is stopped are not delivered.
        EventBus.getDefault().unregister(this);
    }
    public void back(View v){
        finish();
    }

    private void no_view(){
        // Shared by onDestroy and both request callbacks, so the loading dialog closes whatever
        // the outcome.
        loadingDialog.dismiss();
        loadingDialog.cancel();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        no_view();
    }
    //点击事件的监听
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.year_text:
                showYearDialog.BottomDialog(this);
                break;
            case R.id.start_time:
                timeSelector.show();
                break;
            case R.id.end_time:
                timeSelectors.show();
                break;
            case R.id.education_text:
                educationYearDialog.BottomDialog(this);
                break;
            case R.id.gone_work:
                gone_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                view_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type = 0;
                break;
            case R.id.view_work:
                view_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                gone_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type = 1;
                break;

            case R.id.tv_province:
                provinceDialog.AreaDialog(this);
                break;


            case R.id.tv_city:
                // The city dialog is given province_id and the area dialog city_id, so each level
                // needs the one above it picked first.
                if(province_id ==0){
                    ToastUtils.showToast(this, "请先选择省", Toast.LENGTH_LONG).show();
                    return;
                }

                area_city_dialog.Area_City_Dialog(this,province_id);
                break;
            case R.id.tv_area:
                if(province_id ==0){
                    ToastUtils.showToast(this, "请先选择省", Toast.LENGTH_LONG).show();
                    return;
                }
                if(city_id ==0){
                    ToastUtils.showToast(this, "请先选择市", Toast.LENGTH_LONG).show();
                    return;
                }

                areaDialog.AreaDialog(this,city_id);
                break;
        }
    }


    ArrayList<String> provinceBeanList = new ArrayList<>();   //省
    ArrayList<List<String>> cityList = new ArrayList<>();  //市
    ArrayList<List<List<String>>> districtList = new ArrayList<>();   //区
    ArrayList<String> cities;
    ArrayList<List<String>> districts;
    ArrayList<String> district;
    /**
     * Builds three parallel lists with province index i, city index j and area index k. For
     * example, [{"name":"P","city":[{"name":"C","area":["A1","A2"]}]}] gives provinceBeanList
     * ["P"], cityList [["C"]] and districtList [[["A1","A2"]]].
     */
    public void parseJson(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            for (int i = 0; i < jsonArray.length(); i++) {
                //解析省份获取省信息
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                String provinceStr = jsonObject1.getString("name");
                // The province name is added before its cities are read. If a later step throws,
                // cityList and districtList end up one entry shorter than provinceBeanList.
                provinceBeanList.add(provinceStr);

                //获得第二层获取市的信息
                JSONArray jsonArray2 = jsonObject1.optJSONArray("city");
                // A new list is made for each province and each city, so no entries are shared
                // between them.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                // optJSONArray returns null when "city" or "area" is missing. The length call then
                // throws, and the outer catch ends parsing with the lists partly filled.
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                    String cityStr =  jsonObject2.optString("name");
                    cities.add(cityStr);

                    //获得第三层区县
                    district = new ArrayList<>();
                    JSONArray jsonArray3 = jsonObject2.optJSONArray("area");
                    for (int k = 0; k < jsonArray3.length(); k++) {
                        String districtStr   = jsonArray3.getString(k);

                        district.add(districtStr);
                    }
                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send_data(View view){

        // The first empty field shows its toast and stops the save. Only a form with all six
        // fields filled shows the loading dialog and sends. The checks read the displayed text,
        // not the ids, so an address filled from the intent passes without any new picks.
        if(TextUtils.isEmpty(names.getText().toString())){
            ToastUtils.showToast(this, "请输入收货人姓名", Toast.LENGTH_LONG).show();
            return;
        }

        if(TextUtils.isEmpty(tel.getText().toString())){
            ToastUtils.showToast(this, "请输入收货人电话", Toast.LENGTH_LONG).show();
            return;
        }

        if(TextUtils.isEmpty(tv_province.getText().toString())){
            ToastUtils.showToast(this, "请输选择工作地点的省份", Toast.LENGTH_LONG).show();
            return;
        }

        if(TextUtils.isEmpty(tv_city.getText().toString())){
            ToastUtils.showToast(this, "请输选择工作地点的市", Toast.LENGTH_LONG).show();
            return;
        }

        if(TextUtils.isEmpty(tv_area.getText().toString())){
            ToastUtils.showToast(this, "请输选择工作地点的区", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(Detailed_address.getText().toString())){
            ToastUtils.showToast(this, "请输输入详细地址", Toast.LENGTH_LONG).show();
            return;
        }

        loadingDialog.show();
        addCompanyApply();
    }

    private void addCompanyApply() {//修改
        // Unix time in seconds, narrowed to int. The same value goes into the trace id, the signed
        // string and the TIMESTAMP header.
        long time_curent =System.currentTimeMillis()/1000;
        int timestamp = (int) time_curent;
        String token = OkhttpUrl.token;
        String versionName =  OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp+"");
        String header_url = "/api/user/updateShippingAddress";

        // Made of "android-", the timestamp, "-0-" and the md5Decode result of the API path.
        String traceId = "android-" + timestamp + "-0-" + Http_tools.md5Decode(header_url);

        // Line breaks are removed so the value fits in a single header line.
        String TRACEID_REINFORCE = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // Joins token, timestamp, trace id, reinforced id, platform, version and "alpha" with "&".
        // The same values are sent again in the separate headers below.
        String header_operate = token + "&" + timestamp + "&" + traceId + "&" + TRACEID_REINFORCE + "&android&" +versionName + "&alpha";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject1 = new JSONObject();
        try {
            // put only throws for a null key or a non-finite number. The catch just logs, and the
            // request still goes out with whatever was added.
            jsonObject1.put("address",Detailed_address.getText().toString());
            jsonObject1.put("area",tv_area.getText().toString());
            jsonObject1.put("city",tv_city.getText().toString());
            jsonObject1.put("id",id);
            jsonObject1.put("mobile",tel.getText().toString());
            jsonObject1.put("name",names.getText().toString());
            jsonObject1.put("province",tv_province.getText().toString());
            jsonObject1.put("sort",work_type);
            jsonObject1.put("tag",0);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // 签名用的参数串，按参数名排序
        String paramStr = "address="+Detailed_address.getText().toString() +"&"+
                "area="+tv_area.getText().toString() +"&"+"city="+tv_city.getText().toString() +"&"+
                "id="+id +"&"+
                "mobile="+tel.getText().toString()  +"&"+"name="+names.getText().toString() +"&"+
                "province="+tv_province.getText().toString()  +"&"+
                "sort="+work_type   +
                "&tag=0&";


        // Although it is named formBody, this is the JSON text sent as application/json, not form
        // fields.
        RequestBody formBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonObject1+"");

        Request request = new Request.Builder().url(updateShippingAddressUrl)
                .header("YYAPP-ACCESSTOKEN", token )
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(header_operate+"&/api/user/updateShippingAddress"  + "&" +  paramStr +"&YOUR_API_SIGN_KEY"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp) )
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(formBody).build();

        // OkHttp runs these callbacks on a background thread, so each branch moves its UI work
        // onto the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Edxt_Harvest_Address_Activity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string. Each OkHttp response body can be read only
                // once.
                String str = response.body().string();
                parseResponseStrhader_position(str);
            }
        });
    }

    private void parseResponseStrhader_position(final String responseBody){
        Log.e("dfg",responseBody);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the parse
                    // fails.
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The result is not used, but getString throws when "data" is missing. In that
                    // case the failure toast is shown and the screen stays open.
                    jsonObject.getString("data");

                    Log.e("user_data222",jsonObject+"");
                    // A missing "msg" or "code" throws into the catch, which shows the generic
                    // failure toast.
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // Zero is the only code treated as success. Any other code shows the server's
                    // "msg" and keeps the form open for another try.
                    if(code==0){
                        ToastUtils.showToast(Edxt_Harvest_Address_Activity.this, "保存成功", Toast.LENGTH_LONG).show();
                        // The one-second delay lets the success toast appear before the screen
                        // closes. Cancelling the timer inside the task ends its thread after that
                        // single run.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                                timer.cancel();
                            }};
                        timer.schedule(task, 1000);

                    }else{
                        ToastUtils.showToast(Edxt_Harvest_Address_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    // Covers a body that is not JSON and a missing key, which leaves the screen
                    // open.
                    e.printStackTrace();
                    ToastUtils.showToast(Edxt_Harvest_Address_Activity.this, "上传失败", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
