/*
 * Lets a user set a pricing offer for the team named by the `team_id` intent extra: a discount, a
 * fixed price or a free offer. A three-column grid built from the embedded `refund_data` JSON
 * lists these kinds. An EventBus message of type 108 with id 1, 2 or 3 shows the matching input
 * panel `line1`, `line2` or `line3`. Each start or end field is filled in two steps: a
 * DatePickerDialog sets the date part `times`, then TimeSelector_R appends hour and minute, with
 * the shared `type` field recording which field is being filled. A send button validates its panel
 * and posts a signed JSON request on an OkHttp thread; `parseResponseStrhader` then returns to the
 * UI thread, hides the loading dialog and finishes on code 0 or shows the server message.
 */
package com.example.waterfertilizer.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TimeSelector_R;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.My_Circle_Mang_Activity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.oncreatquanzi.EstablisBen;
import com.example.waterfertilizer.oncreatquanzi.RecyclerGridAdapter7;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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

/**
 * Also serves as the click listener for every send button, time field and the `manger` view
 * registered in onCreate, dispatching in onClick by view id.
 */
public class String_Money_Activity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler_type3;
    LinearLayout line1;
    LinearLayout line2;
    LinearLayout line3;
    TextView start_time2;
    TextView end_time2;
    EditText activity_name2;
    EditText activity_money2;
    Button send_2;
    TextView manger;
    TextView start_time1;
    TextView end_time1;
    EditText activity_name1;
    EditText activity_zk1;
    Button send_1;
    EditText no_money;
    TextView start_time3;
    TextView end_time3;
    Button send_3;
    /**
     * Date last chosen in the date picker, seeded with today in onCreate; `mMonth` is zero-based
     * as Calendar and DatePicker return it. `mHous` comes from Calendar.HOUR, the 12-hour clock
     * value.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHous;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG=1;
    /**
     * Built once in initData_r; display() opens it after every date pick, so it must exist before
     * any time field is tapped.
     */
    private TimeSelector_R timeSelector_r;
    String team_id;
    int allowJoin;
    int price;
    LoadingDialog loadingDialog;
    /**
     * Target of the next TimeSelector_R result: 1 and 2 are start_time2/end_time2, 3 and 4 are
     * start_time1/end_time1, 5 and 6 are start_time3/end_time3. It stays 0 until a time field is
     * tapped, and with 0 the handler writes nothing.
     */
    int type=0;
    /**
     * Date part "yyyy-MM-dd" set by display() just before the time selector opens, then prefixed
     * to the chosen hour and minute.
     */
    String times;
    int yyAppTimestamp;
    /**
     * Endpoint that all three offer requests post to; the signed path
     * "/api/article/preferential/add" must name the same route.
     */
    String addUrl= OkhttpUrl.url+"article/preferential/add";
    private GridLayoutManager layoutManager_type3;
    List<EstablisBen> datas5 = new ArrayList<EstablisBen>();
    /**
     * Three grid entries with ids 1, 2 and 3, the same id values MessageServer compares to choose
     * a panel.
     */
    String refund_data="[{\"id\":1,\"areaName\":\"折扣价格\",\"createTime\":1663567324},{\"id\":2,\"areaName\":\"固定价格\",\"createTime\":1663567324},{\"id\":3,\"areaName\":\"免费\",\"createTime\":1663567324}]";
    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may change view visibility
     * directly. The message must be JSON with an integer "type" and an "id"; getString coerces a
     * numeric id, so 1 and "1" both match. Only type 108 is acted on, and any other id leaves all
     * three panels as they were. Malformed JSON or a missing key is caught and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("success_id", messageClient.getMsg());
        try {
            JSONObject jsonObject=new JSONObject(messageClient.getMsg());
            int messageType=jsonObject.getInt("type");
            String id=jsonObject.getString("id");
            if (messageType==108){
                if (id.equals("1")){
                    line1.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }
                if (id.equals("2")){
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.VISIBLE);
                    line3.setVisibility(View.GONE);
                }
                if (id.equals("3")){
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    line3.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception E){
            E.printStackTrace();
        }
    }
    /**
     * Binds views, reads the intent extras, fills the offer grid, loads credentials, registers
     * click listeners, builds the time selector and seeds the date picker with today's date.
     */
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.string_money);
        recycler_type3 = (RecyclerView) findViewById(R.id.recycler_type3);
        line1=(LinearLayout)findViewById(R.id.line1);
        line2=(LinearLayout)findViewById(R.id.line2);
        line3=(LinearLayout)findViewById(R.id.line3);
        start_time2=(TextView)findViewById(R.id.start_time2);
        end_time2=(TextView)findViewById(R.id.end_time2);
        activity_name2=(EditText)findViewById(R.id.activity_name2);
        activity_money2=(EditText)findViewById(R.id.activity_money2);
        send_2=(Button)findViewById(R.id.send_2);
        manger=(TextView)findViewById(R.id.manger);
        start_time1=(TextView)findViewById(R.id.start_time1);
        end_time1=(TextView)findViewById(R.id.end_time1);
        activity_name1=(EditText)findViewById(R.id.activity_name1);
        activity_zk1=(EditText)findViewById(R.id.activity_zk1);
        send_1=(Button)findViewById(R.id.send_1);
        no_money=(EditText)findViewById(R.id.no_money);
        start_time3=(TextView)findViewById(R.id.start_time3);
        end_time3=(TextView)findViewById(R.id.end_time3);
        send_3=(Button)findViewById(R.id.send_3);

        Intent intent=getIntent();
        team_id=intent.getStringExtra("team_id");
        Log.e("team_id",team_id);
        // Both fall back to 0 when the starting intent lacks the extra.
        allowJoin=intent.getIntExtra("allowJoin",0);
        price=intent.getIntExtra("price",0);
        // Three columns laid out vertically, so the three offer kinds sit in one row.
        layoutManager_type3 = new GridLayoutManager(this, 3);//这里三列
        layoutManager_type3.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_type3.setLayoutManager(layoutManager_type3);
        Gson gson_address=new Gson();
        // The TypeToken carries the generic List<EstablisBen> type, which a plain class literal
        // would lose to erasure; the result replaces the empty list the field started with.
        datas5 =gson_address.fromJson(refund_data,new TypeToken<List<EstablisBen>>(){}.getType()) ;
        RecyclerGridAdapter7 recyclerGridAdapter=new RecyclerGridAdapter7(this,datas5);
        recycler_type3.setAdapter(recyclerGridAdapter);
        recycler_type3.setItemAnimator(new DefaultItemAnimator());
        try {
            // Copies the saved token and userId into the static OkhttpUrl fields; every request
            // method reads OkhttpUrl.token, so this must run before a send. Unsaved values default
            // to empty strings, and any failure here is swallowed, leaving the static fields
            // unchanged.
            OkhttpUrl.token= SPUtils.get(this,"token","").toString();
            OkhttpUrl.userId_String=SPUtils.get(this,"userId","").toString();
            // Current time in whole seconds since the epoch, narrowed to int.
            long millis= System.currentTimeMillis();
            yyAppTimestamp = (int) (millis / 1000);

        }catch (Exception e){

        }


        // Shown by each send branch once validation passes and hidden by no_view on failure or
        // after any response.
        loadingDialog=new LoadingDialog(this);
        start_time2.setOnClickListener(this);
        end_time2.setOnClickListener(this);
        start_time1.setOnClickListener(this);
        end_time1.setOnClickListener(this);
        send_3.setOnClickListener(this);
        send_2.setOnClickListener(this);
        send_1.setOnClickListener(this);
        end_time3.setOnClickListener(this);
        start_time3.setOnClickListener(this);
        manger.setOnClickListener(this);

        // Must run before a time field can be tapped, since display() calls timeSelector_r.show().
        initData_r();
        // Seeds the first date picker with today's date.
        final Calendar c = Calendar.getInstance();//获取日历对象
        mYear = c.get(Calendar.YEAR);//得到年
        mMonth = c.get(Calendar.MONTH);//得到月
        mDay = c.get(Calendar.DAY_OF_MONTH);//得到日
        mDay = c.get(Calendar.DAY_OF_MONTH);//得到日
        mHous = c.get(Calendar.HOUR);//得到小时
    }

    /**
     * Closes the activity; the View parameter lets it act as a click handler.
     */
    public void back(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps repeated onResume calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so panel-switch messages are only received
        // while the activity is between onResume and onStop.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the loading dialog; called on network failure and at the start of every response
     * handling.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Creates the time selector limited to 2018-01-01 00:00 through 2035-01-30 00:00. Its handler
     * keeps characters 11 to 15 of the returned string; for a value shaped like those bounds, such
     * as "2024-03-05 09:30", that is "09:30". With `times` = "2024-03-05" the target field then
     * shows "2024-03-05 09:30".
     */
    private void initData_r() {
        timeSelector_r = new TimeSelector_R(this, new TimeSelector_R.ResultHandler() {
            @Override
            public void handle(String time) {
                if (type==1){
                    start_time2.setText(times+" "+time.substring(11,16));
                }else if(type==2){
                    end_time2.setText(times+" "+time.substring(11,16));
                }else if(type==3){
                    start_time1.setText(times+" "+time.substring(11,16));
                }else if(type==4){
                    end_time1.setText(times+" "+time.substring(11,16));
                }else if(type==5){
                    start_time3.setText(times+" "+time.substring(11,16));
                }else if(type==6){
                    end_time3.setText(times+" "+time.substring(11,16));
                }
            }
        }, "2018-01-01 00:00", "2035-01-30 00:00");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id: the three send buttons validate and post, the six time fields
        // open the date picker, and `manger` opens the management screen.
        switch (v.getId()){
            // Discount panel: each empty field stops the branch with a toast, checked in order
            // name, discount, start, end. Only when all four are filled does the loading dialog
            // show and the request go out with offer type 0.
            case R.id.send_1:
                if (TextUtil.isEmpty(activity_name1.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动名称",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(activity_zk1.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动折扣",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(start_time1.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(end_time1.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                addDiscountOffer(0);
                break;
            // Fixed-price panel, checked the same way with the price field, then posted with offer
            // type 1.
            case R.id.send_2:
                if (TextUtil.isEmpty(activity_name2.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动名称",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(activity_money2.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动价格",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(start_time2.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(end_time2.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                addFixedPriceOffer(1);
                break;
            // Free panel: `no_money` is the name field here, and there is no amount to check;
            // posted with offer type 2.
            case R.id.send_3:
                if (TextUtil.isEmpty(no_money.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动名称",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(start_time3.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }if (TextUtil.isEmpty(end_time3.getText().toString())){
                    Toast.makeText(String_Money_Activity.this,"请输入活动结束时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                loadingDialog.show();
                addFreeOffer(2);
                break;
            // Opens My_Circle_Mang_Activity for the same team only on Android 8.0 (API 26) and
            // later; on older versions the tap does nothing.
            case R.id.manger:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent2 = new Intent(String_Money_Activity.this, My_Circle_Mang_Activity.class);
                    intent2.putExtra("team_id", team_id);
                    startActivity(intent2);
                }
                break;
            // The date dialog shows without blocking, so setting `type` right after showDialog
            // still happens before the user can pick a date and time.
            case R.id.start_time2:
                showDialog(DATE_DIALOG);
                type=1;
                break;
            case R.id.end_time2:
                showDialog(DATE_DIALOG);
                type=2;
                break;
            case R.id.start_time1:
                showDialog(DATE_DIALOG);
                type=3;
                break;
            case R.id.end_time1:
                showDialog(DATE_DIALOG);
                type=4;
                break;
            case R.id.start_time3:
                showDialog(DATE_DIALOG);
                type=5;
                break;
            case R.id.end_time3:
                showDialog(DATE_DIALOG);
                type=6;
                break;
            default:
                break;
        }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG://如果点击的日期选择器
                return new DatePickerDialog(this, dateListener, mYear, mMonth, mDay);
        }
        return null;
    }
    /**
     * Stores the picked date and moves on to the time step through display().
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display();
        }
    };
    /**
     * Builds `times` as "yyyy-MM-dd" with zero padding, then opens the time selector. For example,
     * year 2024, `mMonth` 2 and `mDay` 5 take the first branch and give "2024-03-05". With
     * `mMonth` 10 and `mDay` 5, the third branch gives "2024-11-05".
     */
    public void display() {
        // mMonth is zero-based, so the displayed month is mMonth + 1
        if (mMonth + 1<10&&mDay<10) {
            times = String.valueOf(new StringBuffer().append(mYear).append("-0").append(mMonth + 1).append("-0").append(mDay).append(""));
            timeSelector_r.show();
        }else if (mMonth + 1<10) {
            times = String.valueOf(new StringBuffer().append(mYear).append("-0").append(mMonth + 1).append("-").append(mDay).append(""));
            timeSelector_r.show();
        }else if (mDay<10) {
            times = String.valueOf(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-0").append(mDay).append(""));
            timeSelector_r.show();
        }else{
            times = String.valueOf(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(""));
            Log.e("timer",times);
            timeSelector_r.show();
        }
    }
    /**
     * Posts a discount offer built from panel 1. The steps are: one seconds timestamp, trace id
     * and reinforce value, the JSON body, a field string and an MD5 signature over all of them,
     * and a request whose headers repeat each signed value. The sibling methods below follow the
     * same scheme for the other panels.
     */
    private void addDiscountOffer(int offerType) {
        int timestamp= (int) (System.currentTimeMillis() / 1000);
        String token=OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp+"");
        // The trace id is "android-", the seconds timestamp, "-0-" and the MD5 of the API path.
        // For example, timestamp=1700000000 gives "android-1700000000-0-" followed by that hash.
        // The same `timestamp` is sent as YYAPP-TIMESTAMP, so both must come from this one read.
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/article/preferential/add");
        // Newlines are stripped from the encoded value because OkHttp rejects header values that
        // contain line breaks.
        String traceIds=Http_tools.enccriptData3(traceId);
        String yyAppTraceReinforce=traceIds.replaceAll("\\n","");
        // First seven parts of the signed string, joined with "&" in the order the signature
        // expects.
        String body_head=token + "&" +timestamp + "&" + traceId + "&" + yyAppTraceReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        // A new client is built for each request, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Time fields hold "yyyy-MM-dd HH:mm", so ":00" adds the seconds before conversion;
        // "2024-03-05 09:30" becomes "2024-03-05 09:30:00". An exception from put is only printed,
        // and the request is still sent with the fields added so far.
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("aid",team_id);
            jsonObject.put("endTime",Http_tools.getStringTimestamp(end_time1.getText().toString()+":00"));
            jsonObject.put("name",activity_name1.getText().toString());
            jsonObject.put("number",activity_zk1.getText().toString());
            jsonObject.put("startTime",Http_tools.getStringTimestamp(start_time1.getText().toString()+":00"));
            jsonObject.put("type",offerType);
        }catch (Exception e){
            e.printStackTrace();
        }
        // `paramStr` must list the same fields, with the same values, as the JSON body, in this
        // order, each followed by "&". For example
        // `aid=7&endTime=…&name=A&number=8&startTime=…&type=0&`. Because `paramStr` already ends
        // in "&", `total_Headr` gets "&&" before the final constant. Values go in raw, with no URL
        // encoding.
        String paramStr="aid="+team_id+"&"+
                "endTime="+Http_tools.getStringTimestamp(end_time1.getText().toString()+":00")+"&"+
                "name="+activity_name1.getText().toString()+"&"+
                "number="+activity_zk1.getText().toString()+"&"+
                "startTime="+Http_tools.getStringTimestamp(start_time1.getText().toString()+":00")+"&"+
                "type="+offerType+"&"
                ;
        // The MD5 signature covers, in this order: token, timestamp, trace id, reinforce value,
        // "android", version, "alpha", path, the `paramStr` field string and the final constant.
        // Each header below must send the same value that went into this string.
        String total_Headr=body_head+ "&"  +"/api/article/preferential/add"+ "&"+paramStr+"&"+"APP_SECRET_PLACEHOLDER";
        // The JSON text is sent as the raw request body with an application/json media type.
        final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        // Every header value below must equal the value that went into `total_Headr`, or the
        // signature will not match.
        Request request = new Request.Builder()
                .url(addUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(total_Headr))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks must switch to the
        // UI thread before touching views.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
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
                // Reads the whole body on the worker thread, whatever the HTTP status;
                // parseResponseStrhader then handles it on the UI thread.
                String responseText = response.body().string();
                parseResponseStrhader(responseText);

            }
        });
    }
    /**
     * Same signed request as addDiscountOffer, built from panel 2, with the price field sent as
     * "number" and offer type 1.
     */
    private void addFixedPriceOffer(int offerType) {
        int timestamp= (int) (System.currentTimeMillis() / 1000);
        String token=OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp+"");
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/article/preferential/add");
        String traceIds=Http_tools.enccriptData3(traceId);
        String yyAppTraceReinforce=traceIds.replaceAll("\\n","");
        String body_head=token + "&" +timestamp + "&" + traceId + "&" + yyAppTraceReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("aid",team_id);
            jsonObject.put("endTime",Http_tools.getStringTimestamp(end_time2.getText().toString()+":00"));
            jsonObject.put("name",activity_name2.getText().toString());
            jsonObject.put("number",activity_money2.getText().toString());
            jsonObject.put("startTime",Http_tools.getStringTimestamp(start_time2.getText().toString()+":00"));
            jsonObject.put("type",offerType);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Lists the same fields in the same order as the JSON above; any change to one must be
        // made to the other, or the signature will not match.
        String paramStr="aid="+team_id+"&"+
                "endTime="+Http_tools.getStringTimestamp(end_time2.getText().toString()+":00")+"&"+
                "name="+activity_name2.getText().toString()+"&"+
                "number="+activity_money2.getText().toString()+"&"+
                "startTime="+Http_tools.getStringTimestamp(start_time2.getText().toString()+":00")+"&"+
                "type="+offerType+"&"
                ;
        // Signed as body_head, path, field string and final constant; the field string's trailing
        // "&" makes "&&" before the constant.
        String total_Headr=body_head+ "&" +"/api/article/preferential/add" + "&"+paramStr+"&"+"APP_SECRET_PLACEHOLDER";
        final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        Request request = new Request.Builder()
                .url(addUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(total_Headr))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();

        // Failure only hides the loading dialog; the activity stays open so the user can send
        // again.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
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
                String responseText = response.body().string();
                parseResponseStrhader(responseText);

            }
        });
    }
    /**
     * Same signed request built from panel 3, with offer type 2 and no "number" field.
     */
    private void addFreeOffer(int offerType) {
        int timestamp= (int) (System.currentTimeMillis() / 1000);
        String token=OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp+"");
        String traceId="android-"+timestamp+"-0-"+Http_tools.md5Decode("/api/article/preferential/add");
        String traceIds=Http_tools.enccriptData3(traceId);
        String yyAppTraceReinforce=traceIds.replaceAll("\\n","");
        String body_head=token + "&" +timestamp + "&" + traceId + "&" + yyAppTraceReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("aid",team_id);
            jsonObject.put("endTime",Http_tools.getStringTimestamp(end_time3.getText().toString()+":00"));
            // The free offer uses the `no_money` field as its name and sends no "number". Both the
            // JSON and `paramStr` leave it out, and they must stay in step for the signature.
            jsonObject.put("name",no_money.getText().toString());
            jsonObject.put("startTime",Http_tools.getStringTimestamp(start_time3.getText().toString()+":00"));
            jsonObject.put("type",offerType);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Field string for the free offer: the same order as the JSON, with no "number" entry.
        String paramStr="aid="+team_id+"&"+
                "endTime="+Http_tools.getStringTimestamp(end_time3.getText().toString()+":00")+"&"+
                "name="+no_money.getText().toString()+"&"+
                "startTime="+Http_tools.getStringTimestamp(start_time3.getText().toString()+":00")+"&"+
                "type="+offerType+"&"
                ;
        // Same layout of signed parts as in the other two offer methods.
        String total_Headr=body_head+ "&" +"/api/article/preferential/add" + "&"+paramStr+"&"+"APP_SECRET_PLACEHOLDER";
        final RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject+"");
        Request request = new Request.Builder()
                .url(addUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(total_Headr))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();

        // Both callbacks end in no_view, so the loading dialog closes on success and on failure.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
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
                String responseText = response.body().string();
                parseResponseStrhader(responseText);

            }
        });
    }
    /**
     * Handles every response on the UI thread. no_view runs first, so the dialog closes even if
     * parsing fails. Code 0 shows a success toast and finishes the activity; any other code shows
     * the server's "msg". A body that is not JSON, or lacks "code" or "msg", is only printed,
     * leaving the activity open with no toast.
     */
    private void parseResponseStrhader(final String responseText) {
        Log.e("dddd",responseText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try{
                    JSONObject jsonObject=new JSONObject(responseText);
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code==0) {
                        Toast.makeText(String_Money_Activity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(String_Money_Activity.this,msg, Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception E){
                    E.printStackTrace();
                }
            }
        });
    }
}
