/*
 * Shows a monthly check-in calendar with a points summary and lets the user sign in for the day,
 * using two signed HTTP endpoints. onCreate wires the views and immediately asks the summary
 * endpoint for today's state. Its reply fills the counters, switches between the sign-in and
 * already-signed buttons, and builds the grid adapter from the returned days string. Paging by
 * arrow or horizontal fling loads another month's cells from CalendarTool and queries the same
 * endpoint with that month's end timestamp, which replaces only the adapter. The time_stamp field
 * is shared state: onCreate, paging and tapping a cell all overwrite it, and the check-in request
 * posts whatever it holds at that moment.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.cydelia.CalendarGridView;
import com.cydelia.CalendarGridViewAdapter_Integral;
import com.cydelia.CalendarTool;
import com.cydelia.DateEntity;
import com.dalvelix.Rule_Activity;

import java.io.IOException;
import java.text.SimpleDateFormat;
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

import org.json.JSONObject;

/**
 * Acts as its own gesture listener for the calendar grid, as the touch listener that feeds the
 * grid's events to that detector, and as the click listener for the rule link, the sign-in button
 * and the points area.
 */
public class Integral_Activity extends AppCompatActivity implements GestureDetector.OnGestureListener,View.OnTouchListener,View.OnClickListener {
    GestureDetector gesture_detector;
    private CalendarTool mCalendarTool;
    private CalendarGridViewAdapter_Integral mAdapter;
    private List<DateEntity> mDateEntityList;
    private Point mNowCalendarPoint;
    private TextView mCalendarTv;
    private CalendarGridView mGridView;
    private ImageView mPrevioursIv, mNextIv;
    /**
     * Paging thresholds for onFling: the finger must travel more than 80 pixels horizontally and
     * the horizontal velocity must exceed 200 pixels per second.
     */
    private static final int MaxWidth = 80, MaxSpeed = 200;
    /**
     * Seconds value as returned by Http_tools.dateToStamp, sent as timeStamp by check-in and
     * parsed as an int by integralRedPointss.
     */
    String time_stamp;
    TextView day_num, rule, view_no_data, integral_nums;
    Button register_btn, register_btn_yes;
    LinearLayout integral_num;
    String INTEGRAL = OkhttpUrl.url + "user/addIntegral";
    String InTEGRAlREDPOIRTS = OkhttpUrl.url + "user/integralRedPoints";
    LoadingDialog loadingDialog;
    /**
     * Today's date with a 1-based month, captured once in onCreate. day() compares against it so
     * the current month's timestamp ends today rather than on the month's last day.
     */
    int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so add one to match the 1-based months held in the
        // CalendarTool point and tested by day().
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        Log.e("year_month", year + "//" + month + "//" + day);
        // initView must run before the grid is used below, because it is what assigns mGridView.
        initView();
        loadingDialog = new LoadingDialog(Integral_Activity.this);
        rule = findViewById(R.id.rule);
        day_num = findViewById(R.id.day_num);
        register_btn = findViewById(R.id.register_btn);
        integral_num = findViewById(R.id.integral_num);
        register_btn_yes = findViewById(R.id.register_btn_yes);
        integral_nums = findViewById(R.id.integral_nums);
        gesture_detector = new GestureDetector(this);
        mGridView.setLongClickable(true);
        // This replaces the do-nothing listener set in initView, since a view holds only one
        // OnTouchListener; grid touches now reach the gesture detector.
        mGridView.setOnTouchListener(this);
        // Starts time_stamp at the last second of the current month, e.g. "2024-02-29 23:59:59" in
        // February 2024.
        time_stamp = Http_tools.dateToStamp(getTimeDta());
        Log.e("time_stamp", time_stamp);
        rule.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        integral_num.setOnClickListener(this);
        // The first load uses the current time, not time_stamp, so it always reports today's
        // sign-in state.
        integralRedPoints();
    }

    public void back(View v) {
        this.finish();
    }

    public void initView() {
        view_no_data = findViewById(R.id.view_no_data);
        mPrevioursIv = (ImageView) findViewById(R.id.calendar_bar_iv_previours);
        mNextIv = (ImageView) findViewById(R.id.calendar_bar_iv_next);
        mCalendarTv = (TextView) findViewById(R.id.calendar_bar_tv_date);
        mGridView = (CalendarGridView) findViewById(R.id.calendar_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new CalendarItemClickListener());
        mPrevioursIv.setOnClickListener(new ImageViewClickListener());
        mNextIv.setOnClickListener(new ImageViewClickListener());
        mCalendarTool = new CalendarTool(Integral_Activity.this);
        // x is the year and y the 1-based month; the header and every paging branch read them this
        // way.
        mNowCalendarPoint = mCalendarTool.getNowCalendar();
        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
        // The list is kept here and only reaches the grid once a summary reply builds an adapter
        // around it.
        mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y);
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A swipe from right to left moves one month forward. For example, a start x of 400 and an
        // end x of 250 travel 150 pixels, which passes the 80 pixel test.
        if (e1.getX() - e2.getX() > MaxWidth && Math.abs(velocityX) > MaxSpeed) {
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            mDateEntityList.clear();
            // Years outside 1990 to 2037 load no month, leaving the just-cleared list empty.
            if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {

            } else {
                // December wraps to January of the next year, e.g. 2024-12 loads (2025, 1).
                if (mNowCalendarPoint.y + 1 > 12) {
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                } else {
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                }
                // mAdapter is still null until the first summary reply arrives. The list is
                // updated either way and gets picked up when the adapter is built.
                if (mAdapter != null) {
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.setSeclection(-11);
                    mAdapter.notifyDataSetChanged();
                }
                // Re-read the point from CalendarTool so the header and timestamp follow the
                // tool's state, not the values computed above.
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
            }
            // In this branch the timestamp refresh sits outside the year check, so it runs even
            // when no month was loaded.
            try {
                // Builds an unpadded date such as "2025-1-31 23:59:59", ending on day()'s result
                // for that month.
                time_stamp = Http_tools.dateToStamp(mNowCalendarPoint.x + "-" + mNowCalendarPoint.y + "-" + day(mNowCalendarPoint.x, mNowCalendarPoint.y) + " 23:59:59");
                integralRedPointss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("timewwww", "右滑");
//            向右
        } else if (e2.getX() - e1.getX() > MaxWidth && Math.abs(velocityX) > MaxSpeed) {

            // A swipe from left to right moves one month back, using the same distance and speed
            // limits.
            Log.e("timewwww", "左滑");
            mDateEntityList.clear();
            mNowCalendarPoint = mCalendarTool.getNowCalendar();
            if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {

            } else {
                if (mNowCalendarPoint.y - 1 <= 0) {  //如果是1月份，则应该变成上一年的12月份
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                } else {//否则仅仅才减月份即可
                    mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                }
                Log.e("mDateEntityList", "" + mDateEntityList);
                if (mAdapter != null) {
                    mAdapter.setDateList(mDateEntityList);
                    mAdapter.setSeclection(-11);
                    mAdapter.notifyDataSetChanged();
                }
                mNowCalendarPoint = mCalendarTool.getNowCalendar();
                mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                // Here the refresh runs only when the year check passed. A failed dateToStamp or
                // parseInt lands in the catch and no query is sent.
                try {
                    time_stamp = Http_tools.dateToStamp(mNowCalendarPoint.x + "-" + mNowCalendarPoint.y + "-" + day(mNowCalendarPoint.x, mNowCalendarPoint.y) + " 23:59:59");
                    integralRedPointss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every fling is reported as consumed, including ones too short or slow to page.
        return true;
    }

    /**
     * Arrow taps page the calendar with the same steps as a fling: clear the list, wrap the month,
     * refresh the adapter if present, then query that month's signed days.
     */
    class ImageViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.calendar_bar_iv_previours://日历控件往前翻一页
                    mDateEntityList.clear();
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    // Same year range as the fling paths; outside it the list stays empty and no
                    // query is sent.
                    if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {

                    } else {
                        if (mNowCalendarPoint.y - 1 <= 0) {  //如果是1月份，则应该变成上一年的12月份
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x - 1, 12);
                        } else {//否则仅仅才减月份即可
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y - 1);
                        }
                        Log.e("mDateEntityList", "" + String.valueOf(mDateEntityList));
                        if (mAdapter != null) {
                            mAdapter.setDateList(mDateEntityList);
                            mAdapter.setSeclection(-11);
                            mAdapter.notifyDataSetChanged();
                        }
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                        try {
                            time_stamp = Http_tools.dateToStamp(mNowCalendarPoint.x + "-" + mNowCalendarPoint.y + "-" + day(mNowCalendarPoint.x, mNowCalendarPoint.y) + " 23:59:59");
                            integralRedPointss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.calendar_bar_iv_next://日历控件往后翻一页
                    mNowCalendarPoint = mCalendarTool.getNowCalendar();
                    mDateEntityList.clear();
                    if (mNowCalendarPoint.x < 1990 || mNowCalendarPoint.x >= 2038) {

                    } else {
                        if (mNowCalendarPoint.y + 1 > 12) {
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x + 1, 1);
                        } else {
                            mDateEntityList = mCalendarTool.getDateEntityList(mNowCalendarPoint.x, mNowCalendarPoint.y + 1);
                        }
                        if (mAdapter != null) {
                            mAdapter.setDateList(mDateEntityList);
                            mAdapter.setSeclection(-11);
                            mAdapter.notifyDataSetChanged();
                        }
                        mNowCalendarPoint = mCalendarTool.getNowCalendar();
                        mCalendarTv.setText(mNowCalendarPoint.x + "年" + mNowCalendarPoint.y + "月");
                        try {
                            time_stamp = Http_tools.dateToStamp(mNowCalendarPoint.x + "-" + mNowCalendarPoint.y + "-" + day(mNowCalendarPoint.x, mNowCalendarPoint.y) + " 23:59:59");
                            integralRedPointss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tapping a day marks it in the adapter and makes that day's last second the timestamp for the
     * next check-in.
     */
    class CalendarItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter must tag each cell view with its DateEntity, or this cast fails.
            DateEntity mDateEntity = (DateEntity) view.getTag();
            Log.e("position", "" + position);
            // mAdapter is non-null here: it is assigned before setAdapter in both reply handlers,
            // and the grid has no cells to tap until then.
            mAdapter.setSeclection(position);
            mAdapter.notifyDataSetChanged();
            // Only time_stamp changes; no request is sent until the sign-in button is pressed.
            time_stamp = Http_tools.dateToStamp(mDateEntity.year + "-" + mDateEntity.month + "-" + mDateEntity.day + " 23:59:59");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whatever the detector reports, so the grid's own handling, such as item clicks,
        // still runs for events the detector does not claim.
        return gesture_detector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rule:
                startActivity(new Intent(Integral_Activity.this, Rule_Activity.class));
                break;
            case R.id.register_btn:
                // The dialog stays up until a reply or failure reaches no_view.
                loadingDialog.show();
                getIntegral();
                break;
            case R.id.integral_num:
                startActivity(new Intent(Integral_Activity.this, Point_balance_Activity.class));
                break;
        }
    }

    public static String getTimeDta() { //获取当前月份最大天 例：2019-08-31 23:59:59
        StringBuffer stringBuffer = new StringBuffer();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = Calendar.getInstance();
        // getActualMaximum allows for leap years. The format pads with zeros, unlike the unpadded
        // dates built during paging.
        cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DATE));
        Log.e("month", Calendar.DATE + "//" + cale.getActualMaximum(Calendar.DATE));
        stringBuffer.append(dateFormat.format(cale.getTime()));
        stringBuffer.append(" 23:59:59");
        return stringBuffer.toString();
    }

    // 2.签到接口
    private void getIntegral() {
        // Epoch seconds truncated to int. The same value goes into the trace id, the signature and
        // the timestamp header, so they must agree.
        int time = (int) (System.currentTimeMillis() / 1000);
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String INTEGRALs = "/api/user/addIntegral";
        // Trace id is "android-<seconds>-0-" followed by Http_tools.md5Decode of the API path.
        String YYAPPTRACEID = "android-" + time + "-0-" + Http_tools.md5Decode(INTEGRALs);
        // Line breaks are removed because OkHttp rejects header values that contain newlines.
        String yyapp_traceid_reinforce = Http_tools.enccriptData3(YYAPPTRACEID).replaceAll("\\n", "");
        // The signature material joins token, time, trace ids, platform, version and version type
        // with "&". The signed path and params are appended below.
        String yyapp_signature = tokens + "&" + time + "&" + YYAPPTRACEID + "&" + yyapp_traceid_reinforce +
                "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            postData.put("timeStamp", time_stamp);
            postData.put("timeZone", "GMT");
            postData.put("type", 0);
        } catch (Exception e) {
        }
        // Must list the same fields in the same order as postData, with a trailing "&", since this
        // string is what gets signed.
        String params = "timeStamp=" + time_stamp + "&timeZone=GMT&type=0&";
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the JSON
        // text with a JSON media type. A null postData would be sent as the text "null".
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), postData + "");
        // The signature header hashes the material plus the API path, the params string and a
        // fixed trailing string. The signed path is a separate literal from the URL field, so both
        // must change together.
        Request request = new Request.Builder()
                .url(INTEGRAL)
                .header("YYAPP-ACCESSTOKEN", tokens)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyapp_signature + "&" + INTEGRALs + "&" + params + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", YYAPPTRACEID)
                .header("YYAPP-TRACEID-REINFORCE", yyapp_traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // OkHttp runs the callbacks on a background thread, which is why every UI change below is
        // posted to the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Integral_Activity.this, "请求失败", 1).show();
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread. The HTTP status is not checked, so
                // any body is handed to the JSON parser.
                parseResponseStrhader_integral(response.body().string());
            }
        });
    }

    /**
     * Only a JSON code of 0 counts as success. Other codes and unparsable text just close the
     * dialog.
     */
    private void parseResponseStrhader_integral(final String responseText) {
        Log.e("integral", responseText);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the dialog before parsing means it is dismissed whatever the reply
                // contains.
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {//成功获取
                        // After a successful sign-in, time_stamp goes back to the current month's
                        // end, and the summary reload switches the buttons to the signed state.
                        time_stamp = Http_tools.dateToStamp(getTimeDta());
                        integralRedPoints();
                        ToastUtils.showToast(Integral_Activity.this, "签到成功", 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by every success and failure path of all three requests, including ones that never
     * showed the dialog.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    public void integralRedPoints() { //积分首页
        int time = (int) (System.currentTimeMillis() / 1000);
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String INTEGRALs = "/api/user/integralRedPoints";
        String YYAPPTRACEID = "android-" + time + "-0-" + Http_tools.md5Decode(INTEGRALs);
        String yyapp_traceid_reinforce = Http_tools.enccriptData3(YYAPPTRACEID).replaceAll("\\n", "");
        String yyapp_signature = tokens + "&" + time + "&" + YYAPPTRACEID + "&" + yyapp_traceid_reinforce +
                "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            // Posts the current seconds and signs the same value in params.
            postData.put("timeStamp", time);
            postData.put("timeZone", "GMT");
        } catch (Exception e) {
        }
        String params = "timeStamp=" + time + "&timeZone=GMT&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), postData + "");
        Request request = new Request.Builder()
                .url(InTEGRAlREDPOIRTS)
                .header("YYAPP-ACCESSTOKEN", tokens)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyapp_signature + "&" + INTEGRALs + "&" + params + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", YYAPPTRACEID)
                .header("YYAPP-TRACEID-REINFORCE", yyapp_traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Integral_Activity.this, "请求失败", 1).show();
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_integralRedPoints(response.body().string());
            }
        });
    }

    /**
     * Applies the full summary: streak count, points total, today's sign state and a new adapter
     * built from the signed-days string.
     */
    private void parseResponseStrhader_integralRedPoints(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("integralRedPoints", responseText);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {//成功获取
                        // getString returns text whether data arrives as a nested object or as a
                        // JSON string, and that text is parsed again.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        int sign = jsonObject1.getInt("sign");
                        int num = jsonObject1.getInt("num");
                        // Fields are applied in order, so if a later key is missing the
                        // JSONException leaves the earlier views already updated.
                        day_num.setText(num + "天");
                        String days = jsonObject1.getString("days"); //签到日期
                        Log.e("days", days);
                        // getString also turns a numeric integral into text.
                        integral_nums.setText(jsonObject1.getString("integral"));
                        if (sign == 0) {//当天未签到
                            register_btn.setVisibility(View.VISIBLE);
                            register_btn_yes.setVisibility(View.GONE);
                        } else {
                            register_btn.setVisibility(View.GONE);
                            register_btn_yes.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built for every successful response, using the returned
                        // days string. mAdapter stays null until the first success, and the paging
                        // code skips it while it is null.
                        mAdapter = new CalendarGridViewAdapter_Integral(Integral_Activity.this, getResources(), days);
                        mAdapter.setDateList(mDateEntityList);
                        mGridView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used for month paging. It rebuilds only the adapter, so the streak, total and buttons keep
     * the values from the last full summary.
     */
    private void parseResponseStrhader_integralRedPointss(final String responseText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("integralRedPoints", responseText);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {//成功获取
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String days = jsonObject1.getString("days"); //签到日期
                        Log.e("days", days);
                        mAdapter = new CalendarGridViewAdapter_Integral(Integral_Activity.this, getResources(), days);
                        mAdapter.setDateList(mDateEntityList);
                        mGridView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void integralRedPointss() { //按所选月份查询签到日期
        // Throws NumberFormatException if time_stamp is not a decimal that fits in an int. Every
        // caller wraps this call in try/catch.
        int time = Integer.parseInt(time_stamp);
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String INTEGRALs = "/api/user/integralRedPoints";
        String YYAPPTRACEID = "android-" + time + "-0-" + Http_tools.md5Decode(INTEGRALs);
        String yyapp_traceid_reinforce = Http_tools.enccriptData3(YYAPPTRACEID).replaceAll("\\n", "");
        String yyapp_signature = tokens + "&" + time + "&" + YYAPPTRACEID + "&" + yyapp_traceid_reinforce +
                "&android&" + yyAppVersion + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject postData = null;
        try {
            postData = new JSONObject();
            // Unlike the first load, this posts and signs the chosen month's end timestamp, so the
            // server returns that month's signed days.
            postData.put("timeStamp", time);
            postData.put("timeZone", "GMT");
        } catch (Exception e) {
        }
        String params = "timeStamp=" + time + "&timeZone=GMT&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), postData + "");
        Request request = new Request.Builder()
                .url(InTEGRAlREDPOIRTS)
                .header("YYAPP-ACCESSTOKEN", tokens)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyapp_signature + "&" + INTEGRALs + "&" + params + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", YYAPPTRACEID)
                .header("YYAPP-TRACEID-REINFORCE", yyapp_traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(Integral_Activity.this, "请求失败", 1).show();
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_integralRedPointss(response.body().string());
            }
        });
    }

    /**
     * Returns the day used to end a month's timestamp: today for the current month, otherwise the
     * month's length, and 0 for a month outside 1 to 12.
     */
    private int day(int year, int month) {
        Log.e("time_s", year + "///" + month);
        int day = 0;
        // For the current month, days after today are left out, e.g. on 2024-03-15 the result is
        // 15, not 31.
        if (year == this.year && month == this.month) {
            day = this.day;
        } else {
            switch (month) { //判断大月份
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break; //判断小月
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    // Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
                    if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }
        }
        Log.e("day", day + "");
        return day;
    }
}
