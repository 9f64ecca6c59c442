/*
 * A form screen for entering a shipping address: the recipient's name and phone, a province, city
 * and area, a detailed address, and a two-way choice sent as "sort". Picker dialogs report their
 * choices back through EventBus messages, which MessageServer writes into the id fields and
 * labels. Cascading resets keep the city and area consistent with the province. send_data checks
 * that every required field is filled, then addCompanyApply posts the values as JSON with a set of
 * signed headers. The reply is parsed on the UI thread, where it can send the user to login, close
 * the screen or show the server's message. onCreate also loads province.json into three parallel
 * nested lists.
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
import com.example.waterfertilizer.main.LoginActivity;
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
 * 填写收货地址界面
 */
public class Add_Harvest_Address_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * send_data checks these inputs before sending, and addCompanyApply reads the same texts again
     * for both the JSON body and the signed parameter string.
     */
    EditText Detailed_address,work_text,introduce_text,tel,work_introduce,low_money,top_money,names;
    /**
     * The texts of tv_province, tv_city and tv_area are what send_data checks and what is sent as
     * names; the numeric ids below only drive the pickers.
     */
    TextView Assessment_text,year_text,start_time,end_time,titleDetailTxt,tv_city,tv_area,tv_province,education_text,gone_work,view_work;
    ShowAssessmentDialog  showAssessmentDialog;
    EducationYearDialog  educationYearDialog;//资历选择
    ProvinceDialog provinceDialog;
    Area_City_Dialog area_city_dialog;
    LoadingDialog loadingDialog;
    ShowYearDialog showYearDialog;
    AreaDialog areaDialog;
    /**
     * A value of 0 in province_id, city_id or area_id means "not chosen yet", and onClick relies
     * on this. work_type starts at 1, matching the view_work choice, and is sent as "sort".
     */
    int id,province_id=0,city_id=0,area_id=0,work_type=1;
    /**
     * addShippingAddressUrl is built once, from OkhttpUrl.url as it stands when the activity
     * instance is created.
     */
    String work_year,assessmen="1",education,addShippingAddressUrl= OkhttpUrl.url+"user/addShippingAddress";
    private TimeSelector timeSelector;
    private TimeSelectors timeSelectors;

    /**
     * parseJson fills these so that index i in provinceBeanList, cityList and districtList refers
     * to the same province.
     */
    ArrayList<String> cities,district;
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> districts, cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Every picker result arrives here as JSON text with keys type, id and text, on the main
     * thread. type selects the field to update, so {"type":11,"id":"7","text":...} sets city_id to
     * 7. A missing key or a non-numeric id throws, and the message is dropped after its stack
     * trace is printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient){
        Log.e("success_id",messageClient.getMsg());
        try {
            JSONObject jsonObject_main=new JSONObject(messageClient.getMsg());
            int type=jsonObject_main.getInt("type");
            String id=jsonObject_main.getString("id");
            String text=jsonObject_main.getString("text");

            // Only id "1" means online; any other id stores "0" and shows offline.
            if (type==2){//考核形式
                if(id.equals("1")){
                    assessmen="1";
                    Assessment_text.setText("线上考核");
                }else {
                    assessmen="0";
                    Assessment_text.setText("线下考核");
                }

            }

            if(type==3){//年限
                work_year=id;
                year_text.setText(text);
            }

            if(type==4){//学历
                education=id;
                education_text.setText(text);
            }

            if(type==10){//省份选择回调

                int provinceid=Integer.parseInt(id);
                // A new province different from a chosen one clears city and area. For example,
                // province 3 then province 5 resets city_id and area_id to 0 and blanks their
                // labels, so a city from province 3 cannot be sent with province 5. Picking the
                // same province again keeps them.
                if(province_id!=0){
                    if(province_id!=provinceid){
                        city_id=0;tv_city.setText("");
                        area_id=0;tv_area.setText("");
                    }
                }
                province_id=Integer.parseInt(id);
                tv_province.setText(text);

            }
            if(type==11){//城市选择回调
                int cityid=Integer.parseInt(id);
                // In the same way, changing the city clears only the area.
                if(city_id!=0){
                    if(city_id!=cityid){
                        area_id=0;tv_area.setText("");
                    }
                }
                city_id=Integer.parseInt(id);
                tv_city.setText(text);

            }
            if(type==12){//区域回调
                // Area is the last level, so nothing depends on it and nothing is reset.
                area_id=Integer.parseInt(id);
                tv_area.setText(text);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "id" extra defaults to 0 when it is absent. Only the five views passed to
        // setOnClickListener here reach onClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        id=getIntent().getIntExtra("id",0);
        Assessment_text=findViewById(R.id.Assessment_text);
        end_time=findViewById(R.id.end_time);
        gone_work=findViewById(R.id.gone_work);
        view_work=findViewById(R.id.view_work);
        tel=findViewById(R.id.tel);
        names=findViewById(R.id.names);
        titleDetailTxt=findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("填写信息");
        education_text=findViewById(R.id.education_text);//招聘要求
        Detailed_address=findViewById(R.id.Detailed_address);//详细地址
        work_introduce=findViewById(R.id.work_introduce);//招工信息
        introduce_text=findViewById(R.id.introduce_text);//公司介绍
        tv_city=findViewById(R.id.tv_city);
        tv_area=findViewById(R.id.tv_area);
        showAssessmentDialog=new ShowAssessmentDialog();
        educationYearDialog=new EducationYearDialog();
        provinceDialog=new ProvinceDialog();
        area_city_dialog=new Area_City_Dialog();
        areaDialog=new AreaDialog();
        loadingDialog=new LoadingDialog(this);
        showYearDialog=new ShowYearDialog();

        tv_province=findViewById(R.id.tv_province);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        gone_work.setOnClickListener(this);
        view_work.setOnClickListener(this);
        // The selectors must exist before a time view is clicked. Each one runs from the current
        // minute up to the fixed end string.
        initData();initDatas();
        String json = JsonFileReader.getJson(this,"province.json");
        parseJson(json);

    }
    private void initData() {
        // 回调接口，获得选中的时间
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Shows the chosen start time in start_time and echoes it in a long toast.
                start_time.setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00");

    }
    private void initDatas() {
        // 回调接口，获得选中的时间
        timeSelectors = new TimeSelectors(this, new TimeSelectors.ResultHandler() {
            @Override
            public void handle(String time) {
                // Same as initData, but the result goes to end_time.
                end_time.setText(time);
                Toast.makeText(getApplicationContext(), time, Toast.LENGTH_LONG).show();
            }
        }, getNowTime(), "2030-01-30 00:00");

    }


    public String getNowTime() {
        // The minute-precision pattern matches the format of the selector's range strings. It uses
        // the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = sdf.format(new Date());
        return dateString;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber registers twice. Because onStop unregisters, picker results are only
        // received while the activity is visible.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    public void back(View view){
        finish();
    }


    private void no_view()
    {
        // Called from onDestroy and after every network result, so the loading dialog never
        // outlives a request.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_time://招聘截止时间
                timeSelectors.show();
                break;
            case R.id.start_time://招聘开始时间
                timeSelector.show();
                break;
            case R.id.year_text://年限选择
                showYearDialog.BottomDialog(Add_Harvest_Address_Activity.this);
                break;
            case R.id.education_text://资历
                educationYearDialog.BottomDialog(Add_Harvest_Address_Activity.this);
                break;
            case R.id.tv_province://省份选择
                provinceDialog.AreaDialog(Add_Harvest_Address_Activity.this);

                break;
            case R.id.tv_city://城市选择
                // The city dialog is given province_id to list that province's cities, so it
                // cannot open before a province is chosen.
                if(province_id==0){
                    ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请先选择省",1).show();
                    return;
                }
                area_city_dialog.Area_City_Dialog(Add_Harvest_Address_Activity.this,province_id);

                break;
            case R.id.tv_area://区域选择
                // The area dialog needs city_id, and a city needs a province, so both are checked
                // with the province first.
                if(province_id==0){
                    ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请先选择省",1).show();
                    return;
                }
                if(city_id==0){
                    ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请先选择市",1).show();
                    return;
                }
                areaDialog.AreaDialog(Add_Harvest_Address_Activity.this,city_id);

                break;
            case R.id.gone_work://是否下班
                // The two options behave like a radio pair: the chosen one turns blue, the other
                // gets the default color, and work_type becomes 0 or 1.
                gone_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                view_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type=0;

                break;
            case R.id.view_work:
                view_work.setTextColor(getResources().getColor(R.color.bottom_font_blue));
                gone_work.setTextColor(getResources().getColor(R.color.color_customerAdd));
                work_type=1;

                break;
            default:
                break;
        }
    }

//解析省份和城市的数据
    public void parseJson(String provinceJson) {

        // Expects an array of objects, each with a "name" and a "city" array; each city has a
        // "name" and an "area" array of strings. A province with 2 cities of 3 areas each adds one
        // name, a 2-element city list and a 2-by-3 district list. If a "city" or "area" array is
        // missing, optJSONArray returns null, the exception is caught, and the remaining provinces
        // are not read; entries already added stay.
        try {
            //通过JSONArray来解析JSONObject得到每个name和value
            JSONArray provinceArray = new JSONArray(provinceJson);
            for (int i = 0; i < provinceArray.length(); i++) {
                //获取JSONArray里面的 i 个JSONObject
                JSONObject jb1 = provinceArray.optJSONObject(i);
                String provinceName = jb1.getString("name");
                provinceBeanList.add(provinceName);
                JSONArray cityArray = jb1.optJSONArray("city");
                //城市集合
                cities = new ArrayList<String>();
                //区县集合
                districts = new ArrayList<List<String>>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject e = cityArray.optJSONObject(j);
                    String cityName = e.optString("name");
                    cities.add(cityName);
                    district = new ArrayList<String>();
                    JSONArray streetArray = e.optJSONArray("area");
                    for (int k = 0; k < streetArray.length(); k++) {
                        String streetName = streetArray.getString(k);
                        district.add(streetName);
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






    public void send_data(View view)
    {

        // The checks run in on-screen order: name, phone, province, city, area, detailed address.
        // The first empty one shows its toast and stops. The address checks look at the label
        // texts, which MessageServer sets together with the ids.
        if(TextUtils.isEmpty(names.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输入收货人姓名",1).show();
            return;
        }


        if(TextUtils.isEmpty(tel.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输入收货人电话",1).show();
            return;
        }

        if(TextUtils.isEmpty(tv_province.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输选择工作地点的省份",1).show();
            return;
        }
        if(TextUtils.isEmpty(tv_city.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输选择工作地点的城市",1).show();
            return;
        }


        if(TextUtils.isEmpty(tv_area.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输选择工作地点的区",1).show();
            return;
        }


        if(TextUtils.isEmpty(Detailed_address.getText().toString()))
        {
            ToastUtils.showToast(Add_Harvest_Address_Activity.this,"请输输入详细地址",1).show();
            return;
        }

        // The loading dialog is shown before the request and dismissed through no_view in both
        // callbacks.
        loadingDialog.show();
        addCompanyApply();
    }
    private void addCompanyApply() {
        // A timestamp in whole seconds. The same value goes into RequestID, the signed string and
        // the YYAPP-TIMESTAMP header, so all three agree.
        int time=(int)(System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;

        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        String path="/api/user/addShippingAddress";
        String md5 = Http_tools.md5Decode(path);
        // With time T, RequestID is "android-T-0-" followed by what Http_tools.md5Decode returns
        // for the path.
        String RequestID= "android-"+time+"-0-"+md5;
        String str_RequestID = Http_tools.enccriptData3(RequestID);
        // Newlines are removed from the encrypted value because OkHttp rejects header values that
        // contain them, and data_str is sent as a header.
        String data_str=str_RequestID.replaceAll("\\n","");
        // Token, time, RequestID, data_str, the type "android", the version and "alpha" are joined
        // with "&" in the same order as the headers that carry them.
        String signature =token+ "&" + time + "&" + RequestID + "&" + data_str + "&" + "android" + "&" + yyAppVersion + "&" +"alpha";
        String signKey="YOUR_SIGN_SECRET";
        // A new client is built for each submission, with 10 s connect and write timeouts and a 20
        // s read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // If a put fails, the exception is caught and the body is sent with the keys set so far.
        // tag is always 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address",Detailed_address.getText().toString());//详细地址
            jsonObject.put("area",tv_area.getText().toString());//区域名称
            jsonObject.put("city",tv_city.getText().toString());//城市名称
            jsonObject.put("mobile",tel.getText().toString());//联系电话
            jsonObject.put("name",names.getText().toString());//收件人姓名
            jsonObject.put("province",tv_province.getText().toString());//省份名称
            jsonObject.put("sort",work_type);
            jsonObject.put("tag",0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取参数
        String paramStr="address="+Detailed_address.getText().toString()+"&"+"area="+tv_area.getText().toString()+"&"+
                "city="+tv_city.getText().toString()+"&"+"mobile="+tel.getText().toString()+"&"+"name="+names.getText().toString()+"&"+
                "province="+tv_province.getText().toString()+"&"+"sort="+work_type+"&"+"tag="+0+"&";
        // The JSON text is sent as the raw body with a JSON media type, not as form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");

        Request request = new Request.Builder()
                .url(addShippingAddressUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(signature+"&"+ path + "&"+paramStr+"&"+signKey))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",RequestID)
                .header("YYAPP-TRACEID-REINFORCE",data_str)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the request off the main thread. Its callbacks also run on a background
        // thread, so any UI work goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                Add_Harvest_Address_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Add_Harvest_Address_Activity.this,"上传失败",1).show();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the callback thread, and only the parsing moves to the
                // UI thread.
                parseResponseStrhader_position(response.body().string());
            }

        });
    }
    /**
     * The loading dialog is closed first. The reply must contain "data", "msg" and "code"; if any
     * is missing, the catch shows the failure toast. Code 40004 opens LoginActivity, code 0
     * confirms the save, and any other code shows the server's msg.
     */
    private void parseResponseStrhader_position(String responseBody_string) {
        Log.e("dfg",responseBody_string);
        Add_Harvest_Address_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject_main=new JSONObject(responseBody_string);
                    String data=jsonObject_main.getString("data");
                    Log.e("user_data222",""+jsonObject_main);
                    String msg=jsonObject_main.getString("msg");
                    final int code=jsonObject_main.getInt("code");
                    if (code==40004){
                        startActivity(new Intent(Add_Harvest_Address_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Add_Harvest_Address_Activity.this,"登录过期，请重新登录",1).show();
                    }
                    else  if(code==0)
                    {
                        ToastUtils.showToast(Add_Harvest_Address_Activity.this,"保存成功",1).show();
                        // The Timer runs its task on its own thread after 1000 ms, which leaves
                        // time to see the success toast. The task calls finish and then cancels
                        // the timer so its thread ends after this single run.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                finish();
                                timer.cancel();
                            }
                        };
                        timer.schedule(task,1000);
                    }
                    else
                    {
                        ToastUtils.showToast(Add_Harvest_Address_Activity.this,msg,1).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Add_Harvest_Address_Activity.this,"上传失败",1).show();
                }
            }
        });
    }

}
