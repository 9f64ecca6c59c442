/*
 * Shows a month calendar grid whose day marks come from one server reply, with a list below of
 * events for the shown month or for a tapped day. Month changes come from the two arrow icons or
 * from a horizontal fling caught by GestureDetector. Each change rebuilds the day cells through
 * CalendarTool, updates the year-month label and requests that month's events with time_stamp set
 * to its last second. Every request signs its headers the same way from the current time, the
 * token and the body fields, reads its reply on an OkHttp thread, then hands it to the UI thread.
 * time_stamp must be set before a request is built, and mListRequestId lets only the newest month
 * or day reply replace the list.
 */
package com.example.waterfertilizer.main;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Calendar_Adapter;
import com.example.waterfertilizer.base.CalendarBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydelia.CalendarGridView;
import com.cydelia.CalendarGridViewAdapter;
import com.cydelia.CalendarTool;
import com.cydelia.DateEntity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own GestureDetector listener and as the grid's touch listener, so flings on the grid
 * can switch months; only onFling does any work.
 */
public class Calendar_Activity extends AppCompatActivity implements GestureDetector.OnGestureListener,
        View.OnTouchListener {

    /**
     * Minimum horizontal fling speed for a swipe to change month, in pixels per second as
     * GestureDetector reports velocityX.
     */
    private static final int MaxSpeed=200;
    /**
     * Minimum horizontal travel in pixels between the down and up points of a month-changing
     * fling.
     */
    private static final int MaxWidth=80;

    /**
     * Year in x and month 1 to 12 in y, as mCalendarTool reports them; re-read after each month
     * change and used by monthEnd.
     */
    private Point mNowCalendarPoint;
    private CalendarTool mCalendarTool;
    /**
     * Day cells for the shown month; handed to mAdapter once it exists, and replaced by a new list
     * on each month change.
     */
    private List<DateEntity> mDateEntityList;

    /**
     * Null until getData's reply arrives, which is why the month-change code checks it before
     * refreshing.
     */
    private CalendarGridViewAdapter mAdapter;

    private TextView mCalendarTv;
    private ImageView mPrevioursIv;
    private ImageView mNextIv;
    private CalendarGridView mGridView;

    GestureDetector gesture_detector; // 手势识别引用
    RecyclerView recyclerView;

    //    列表内容
    LinearLayoutManager layoutManager;
    /**
     * Replaced wholesale by the Gson result of each accepted list reply.
     */
    List<CalendarBen> fruitlist=new ArrayList<>();
    Calendar_Adapter userAdapter;
    TextView view_no_data;

    /**
     * Seconds since the epoch as a decimal string, marking 23:59:59 of a month's last day or of a
     * tapped day; getData, getMonth and getDay read it when they build their bodies, so it must be
     * set first.
     */
    String time_stamp;
    /**
     * Raised by getMonth and getDay on the UI thread; each reply compares the id it captured
     * against this value, so a slower earlier reply is dropped.
     */
    private int mListRequestId;
    String activityRedPointsUrl=OkhttpUrl.url+"home/activityRedPoints";
    String MONTH=OkhttpUrl.url+"home/activityCalendarMonthList";
    String DAY=OkhttpUrl.url+"home/activityCalendarDayList";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // initView must run first: it finds mGridView and creates mCalendarTool, which the next
        // lines and all the month logic use.
        initView();
        gesture_detector = new GestureDetector(this); // 创建手势识别实例
        mGridView.setLongClickable(true);
        // Replaces the do-nothing touch listener that initView installed, so every grid touch now
        // reaches onTouch and gesture_detector.
        mGridView.setOnTouchListener(this);
        // Seeds time_stamp with the current month's last second before any request body is built.
        time_stamp = dateToStamp( getTimeDta());
        // These three requests run in parallel and may answer in any order. getData's reply builds
        // the grid adapter, and of the other two only the one sent last fills the list.
        getData();
        getDay();
        getMonth();

        getTimeDta();
    }

    public void  back(View view){
        finish();
    }

    /**
     * 初始化界面布局
     */
    public void initView() {
        view_no_data=findViewById(R.id.view_no_data);
//        列表获取
        recyclerView=findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mPrevioursIv = (ImageView) findViewById(R.id.calendar_bar_iv_previours);
        mNextIv = (ImageView) findViewById(R.id.calendar_bar_iv_next);
        mCalendarTv = (TextView) findViewById(R.id.calendar_bar_tv_date);
        mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);

//        去掉item点击默认背景
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both arrows share one listener class that branches on the view id.
        mGridView.setOnItemClickListener(new CalendarItemClickListener());
        mPrevioursIv.setOnClickListener(new ImageViewClickListener());
        mNextIv.setOnClickListener(new ImageViewClickListener());
        mCalendarTool = new CalendarTool(this);
        // 获取当前
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        //设置TextView显示
        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        //获取当前月日历数据
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);


        // Overwritten in onCreate once initView returns; while in place, returning false leaves
        // every touch to the grid itself.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Steps the shown month back or forward by one, following the same steps as onFling.
     */
    class ImageViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.calendar_bar_iv_previours:
                    //获取当前日历
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    // The year is checked before the step, so at month 12 of 2037 the next arrow
                    // still reaches 2038, after which both arrows stop working.
                    if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                        mDateEntityList.clear();
                        // Month 1 steps back to month 12 of the previous year; otherwise only the
                        // month drops by one.
                        if (mNowCalendarPoint.y - 1 <= 0) {
                            //修改列表数据
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                        } else {
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                        }
                        Log.e("mDateEntityList",""+String.valueOf(mDateEntityList));
                        //刷新日历适配器
                        if (mAdapter != null) {
                            mAdapter.setDateList(mDateEntityList);
                            mAdapter.setSeclection(-11);
                            mAdapter.notifyDataSetChanged();
                        }
                        //获取当前日历
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        //修改TextView显示
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

                        // mNowCalendarPoint was read again after getDateEntityList, so the label
                        // and monthEnd follow the month the tool now reports. If dateToStamp
                        // throws, the catch keeps the click from crashing and getMonth is skipped.
                        try {
                            time_stamp=dateToStamp(monthEnd());
                            getMonth();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.calendar_bar_iv_next:
                    //获取当前日历
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                        mDateEntityList.clear();
                        // Month 12 rolls over to month 1 of the next year.
                        if (mNowCalendarPoint.y + 1 > 12) {
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                        } else {
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                        }
                        //刷新日历适配器
                        if (mAdapter != null) {
                            mAdapter.setDateList(mDateEntityList);
                            mAdapter.setSeclection(-11);
                            mAdapter.notifyDataSetChanged();
                        }
                        //获取当前日历
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        //修改TextView显示
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                        try {
                            time_stamp=dateToStamp(monthEnd());
                            getMonth();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Selects a tapped day and asks getDay for that day's events.
     */
    class CalendarItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //直接修改选择的样式
            DateEntity cdEntity = (DateEntity) view.getTag();
            Log.e("position",""+position);
            // The grid has no cells to tap until parseResponseStrhader gives it an adapter, so
            // mAdapter is set here; each cell view must carry its DateEntity as its tag for the
            // cast above.
            mAdapter.setSeclection(position);
            mAdapter.notifyDataSetChanged();
            // Month and day are not zero-padded, which the dashed pattern in dateToStamp still
            // parses; day 5 of month 3 gives "year-3-5 23:59:59", the last second of that day.
            time_stamp=dateToStamp(cdEntity.year + "-" + cdEntity.month+"-"+cdEntity.day+" "+"23:59:59");
            // getDay takes a newer request id, so any month reply still in flight is ignored once
            // this one is sent.
            getDay();
        }
    }


    /**
     * 手势识别实现
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false here and from the other unused callbacks leaves those events unconsumed;
        // only onFling reacts.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Leftward swipe: the down point lies more than MaxWidth pixels right of the up point and
        // the speed exceeds MaxSpeed. With down at x 300, up at x 200 and velocity -500, 100 > 80
        // and 500 > 200, so the next month is shown.
        if (motionEvent.getX() - motionEvent1.getX() > MaxWidth && Math.abs(v) > MaxSpeed) {//切换到下一月
            //获取当前日历
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                mDateEntityList.clear();
                if (mNowCalendarPoint.y + 1 > 12) {
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                } else {
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                }
                //刷新日历适配器
                if (mAdapter != null) {
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.setSeclection(-11);
                    mAdapter.notifyDataSetChanged();
                }
                //获取当前日历
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                //修改TextView显示
                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

            }
            // This request sits outside the year check, so it is also sent when that check fails,
            // using the unchanged month for time_stamp.
            try {
                time_stamp=dateToStamp(monthEnd());
                getMonth();
            }catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("timewwww","右滑");
            return true;

        } else if (motionEvent1.getX() - motionEvent.getX() > MaxWidth && Math.abs(v) > MaxSpeed) {//切换到上一月
            Log.e("timewwww","左滑");

            //获取当前日历
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            if (mNowCalendarPoint.x >= 1990 && mNowCalendarPoint.x < 2038) {
                mDateEntityList.clear();
                if (mNowCalendarPoint.y - 1 <= 0) {
                    //修改列表数据
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                } else {
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                }
                Log.e("mDateEntityList",""+mDateEntityList);

                //刷新日历适配器
                if (mAdapter != null) {
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.setSeclection(-11);
                    mAdapter.notifyDataSetChanged();
                }
                //获取当前日历
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                //修改TextView显示
                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");

                //刷新日历接口
                try {
                    time_stamp=dateToStamp(monthEnd());
                    getMonth();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Every fling is reported as handled, including ones too short or too slow to change
        // month.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // All grid touches are fed to gesture_detector, and its verdict becomes this listener's
        // return value.
        return gesture_detector.onTouchEvent(event);
    }
//    给服务器传参 获取日历每月打卡的日期 signParams请求的参数 data
   private void getData(){
       // Asks the red-points endpoint for the marks drawn on the grid; the reply goes to
       // parseResponseStrhader. All three request methods build their headers the same way,
       // starting from this time in seconds.
       int time=(int)(System.currentTimeMillis()/1000);
       String token=OkhttpUrl.token;
       String YYvision=OkhttpUrl.yyAppVersion;

       Log.e("time",""+time);

       String path="/api/home/activityRedPoints";
       // key4 joins the platform, the time and the path hash into one trace id, sent as its own
       // header and fed into key5.
       String key3= Http_tools.md5Decode(path);
       String key4="android-"+time+"-0-"+key3;
       // Newlines are stripped because key5 is sent as a header value and OkHttp rejects header
       // values that contain them.
       String key5=(Http_tools.enccriptData3(key4)).replaceAll("\\n","");

       // signsou lists the header values in a fixed order and is hashed into the signature key2,
       // so a header change must be mirrored here to keep key2 in step with what is sent.
       String signsou=token+"&"+time+"&"+key4+"&"+key5+"&android"+"&"+YYvision+"&"+"alpha";
       OkHttpClient okHttpClient=new OkHttpClient.Builder()
               .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
               .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
               .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
               .build();

       JSONObject jsonObject2 = null;
       try {
           jsonObject2 = new JSONObject();
           jsonObject2.put("timeStamp",time_stamp);
           jsonObject2.put("timeZone","GMT");
           jsonObject2.put("zoneCity","Asia/Shanghai");
       }catch (Exception i){}
      // signParams repeats each body field as key=value& in the body's order; edit it together
      // with jsonObject2.
      String signParams="timeStamp="+time_stamp+"&"+"timeZone="+"GMT"+"&"+"zoneCity="+"Asia/Shanghai"+"&";
       String key2=Http_tools.md5Decode(signsou+"&"+"/api/home/activityRedPoints"+"&"+signParams+"&"+"YOUR_SIGN_SECRET");

       // Concatenating with "" turns jsonObject2 into its JSON text for the body.
       RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject2+"");
       Request request=null;
       request=new Request.Builder().url(activityRedPointsUrl)//请求的url
               .header("YYAPP-ACCESSTOKEN",token)
               .header("YYAPP-SIGNATURE",key2)
               .header("YYAPP-TIMESTAMP",String.valueOf(time))
               .header("YYAPP-TRACEID",key4)
               .header("YYAPP-TRACEID-REINFORCE",key5)
               .header("YYAPP-TYPE","android")
               .header("YYAPP-VERSION",YYvision)
               .header("YYAPP-VERSIONTYPE","alpha")
               .post(requestBodyJson)
               .build();
       Log.e("ffff",requestBodyJson.toString());
       Call call = okHttpClient.newCall(request);
       // enqueue runs the call on an OkHttp worker thread, so the callbacks below may not touch
       // views directly.
       call.enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               // On failure nothing is shown and the grid keeps no adapter.
               Log.e("1111111",e.toString());
           }
           @Override
           public void onResponse(Call call, Response response) throws IOException {
               // The body is read whatever the HTTP status; a reply that is not JSON with a code
               // field fails inside the parser's try block and is only printed.
               String str = response.body().string();
               parseResponseStrhader(str);
           }
       });
   }

    //    解析打卡活动列表 data
    private void parseResponseStrhaders(String response) {
       // Fills the event list from getMonth and getDay replies alike; only the reply to the request
       // sent last reaches it. An exact "[]" switches to the empty view, a non-zero code
       // changes nothing, and a null or empty body returns before any UI work.
        if (response==null||response.equals("")){
            return;
        }runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from the UI thread by getMonth and getDay, so runOnUiThread runs this at
                // once rather than posting it.
                try {
                    Log.e("activity_list",""+response);
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    if(code==0){
                        // getString returns a JSON array re-serialized, so an empty array equals
                        // "[]" whatever spacing the reply used.
                        String data=jsonObject.getString("data");
                        if (data.equals("[]")){
                            view_no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            view_no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Gson gson=new Gson();
                            // Gson maps the data array onto CalendarBen objects; data that is not
                            // an array throws, is caught below, and leaves the old list on screen.
                            fruitlist = gson.fromJson(data,new TypeToken<List<CalendarBen>>(){}.getType());
                            Log.e("gggg",""+fruitlist);
                            // A new adapter is built for each reply rather than the old one being
                            // updated.
                            userAdapter = new Calendar_Adapter(fruitlist, Calendar_Activity.this);
//        把数据绑定给适配器
                            recyclerView.setAdapter(userAdapter);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    //    获取日历每月打卡的日期 signParams请求的参数 data
    private void parseResponseStrhader(String response) {
        // Builds the grid adapter from getData's reply; a null or empty body leaves the grid
        // without one.
        if (response==null||response.equals("")){
            return;
        }runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("all_user",""+response);
                    JSONObject jsonObject=new JSONObject(response);
                    int code=jsonObject.getInt("code");
                    // msg is read before the code check, so a reply without msg fails in the try
                    // block even when code is 0.
                    String msg=jsonObject.getString("msg");
                    if(code==0){
                        String data=jsonObject.getString("data");

//                        只传data数据
                        mAdapter = new CalendarGridViewAdapter(Calendar_Activity.this, Calendar_Activity.this.getResources(),
                                data);
                        // The adapter takes the raw data string plus whichever month list is
                        // current when the reply lands, so a month picked before the reply is the
                        // one shown.
                        mAdapter.setDateList(mDateEntityList);
                        mGridView.setAdapter(mAdapter);

                    }
                    else {
                        // A non-zero code shows the server's msg as a toast.
                        Toast.makeText(Calendar_Activity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

//    获取每月打卡事件
    private void getMonth(){
        // Requests the event list for time_stamp, which month changes set to the shown month's
        // last second; only page 1 of 50 items is asked for.
        int time=(int)(System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String YYvision=OkhttpUrl.yyAppVersion;

        Log.e("time",""+time);

        String path="/api/home/activityCalendarMonthList";
        String key3= Http_tools.md5Decode(path);
        String key4="android-"+time+"-0-"+key3;
        String key5=(Http_tools.enccriptData3(key4)).replaceAll("\\n","");

        String signsou=token+"&"+time+"&"+key4+"&"+key5+"&android"+"&"+YYvision+"&"+"alpha";
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
       JSONObject jsonObject2 = null;
       try {
           jsonObject2 = new JSONObject();
           jsonObject2.put("page","1");
           jsonObject2.put("pageSize","50");
           jsonObject2.put("timeStamp",time_stamp);
       }catch (Exception i){}
        String signParams="page="+"1"+"&"+"pageSize="+"50"+"&"+"timeStamp="+time_stamp+"&";
        String key2=Http_tools.md5Decode(signsou+"&"+"/api/home/activityCalendarMonthList"+"&"+signParams+"&"+"YOUR_SIGN_SECRET");

        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject2+"");
        Request request=null;
        request=new Request.Builder().url(MONTH)//请求的url
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",key2)
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",key4)
                .header("YYAPP-TRACEID-REINFORCE",key5)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",YYvision)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBodyJson)
                .build();
        Log.e("ffff",requestBodyJson.toString());
        // The id is taken on the calling UI thread before enqueue; a later getMonth or getDay call
        // raises mListRequestId and makes this reply stale.
        final int requestId = ++mListRequestId;
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call leaves the list as it was, though the id it took still makes any
                // older reply stale.
                Log.e("1111111",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Compared on the UI thread, where mListRequestId is also written, so the
                        // check cannot race with a new request.
                        if (requestId == mListRequestId) {
                            parseResponseStrhaders(str);
                        }
                    }
                });
            }
        });
    }

    //    获取每日打卡事件
    private void getDay(){
        // Same request shape as getMonth but for the day list; time_stamp holds a tapped day's
        // last second or, at start, the month's.
        int time=(int)(System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String YYvision=OkhttpUrl.yyAppVersion;

        Log.e("time",""+time);

        String path="/api/home/activityCalendarDayList";
        String key3= Http_tools.md5Decode(path);
        String key4="android-"+time+"-0-"+key3;
        String key5=(Http_tools.enccriptData3(key4)).replaceAll("\\n","");

        String signsou=token+"&"+time+"&"+key4+"&"+key5+"&android"+"&"+YYvision+"&"+"alpha";
        OkHttpClient okHttpClient=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject jsonObject2 = null;
        try {

            jsonObject2 = new JSONObject();
            jsonObject2.put("page","1");
            jsonObject2.put("pageSize","50");
            jsonObject2.put("timeStamp",time_stamp);
        }catch (Exception i){}
        String signParams="page="+"1"+"&"+"pageSize="+"50"+"&"+"timeStamp="+time_stamp+"&";
        String key2=Http_tools.md5Decode(signsou+"&"+"/api/home/activityCalendarDayList"+"&"+signParams+"&"+"YOUR_SIGN_SECRET");

        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject2+"");
        Request request=null;
        request=new Request.Builder().url(DAY)//请求的url
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",key2)
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",key4)
                .header("YYAPP-TRACEID-REINFORCE",key5)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",YYvision)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBodyJson)
                .build();
        Log.e("ffff",requestBodyJson.toString());
        // Shares mListRequestId with getMonth, so a tap drops any month reply still pending, and a
        // month change drops a pending day reply.
        final int requestId = ++mListRequestId;
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp thread; only the finished string crosses to the UI thread.
                final String str = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestId == mListRequestId) {
                            parseResponseStrhaders(str);
                        }
                    }
                });
            }
        });
    }

    //    时间戳和字符串格式时间转化
    public  String dateToStamp(String s)  {
        String res;
        // Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns whole seconds
        // with the milliseconds dropped: 1700000000123 ms gives "1700000000".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            // On a mismatch the exception is only printed and date stays null, so getTime below
            // throws NullPointerException; the month-change callers catch it, while onCreate and
            // the day click do not.
            e.printStackTrace();
        }
        long ts = date.getTime();
        res = String.valueOf(ts / 1000);
        return res;
    }

    // the shown month's last day at 23:59:59
    private String monthEnd() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence y - 1; day 1 keeps a current day such as 31 from
        // rolling a 30-day month into the next. For y = 2 in a leap year getActualMaximum gives
        // 29, so the result is "x-2-29 23:59:59".
        calendar.set(mNowCalendarPoint.x, mNowCalendarPoint.y - 1, 1);
        return mNowCalendarPoint.x + "-" + mNowCalendarPoint.y + "-" + calendar.getActualMaximum(Calendar.DATE) + " 23:59:59";
    }

//    获取当月最后一日
    public static  String   getTimeDta(){
        StringBuffer stringBuffer=new StringBuffer();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        // Uses today's month: its actual maximum, 28 to 31, becomes the day, so the formatted date
        // is that month's last day with zero-padded month and day.
        int s=calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, s);
        Log.e("month",  "5//"+calendar.getActualMaximum(Calendar.DATE));
        stringBuffer.append(simpleDateFormat.format(calendar.getTime()));
        // The fixed time makes dateToStamp return the month's last second.
        stringBuffer.append(" "+"23:59:59");
        return stringBuffer.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
