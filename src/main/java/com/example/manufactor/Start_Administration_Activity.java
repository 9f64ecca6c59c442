/*
 * Runs a timed multiple-choice exam. It fetches one exam for the company and position passed in
 * the Intent, shows its questions one at a time with up to four options and an optional image, and
 * saves the chosen option to the server before moving forward or back. Every server call builds
 * the same YYAPP-* headers and a signature over the token, those headers, the path and the body
 * fields, posts a JSON body with OkHttp, and hands the reply text to a parser that runs on the UI
 * thread. The raw exam JSON in info, the question index size, and the shown question's ids, option
 * ids and answer_text are shared by json(), the navigation methods and the request builders. A
 * Handler ticks each second to show the time left until the exam's endTime and submits the paper
 * when it runs out; finishing goes through unfinisheduExam, an optional confirm dialog, then
 * submitAnswers and a result dialog.
 */
package com.example.manufactor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles the previous, next, image and
 * submit views registered in onCreate.
 */
public class Start_Administration_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Group holding the four option buttons; its listener keeps answer_text in step with whichever
     * button is checked.
     */
    private RadioGroup mRadGrpSex;
    /**
     * Raw "data" object of the startExamination reply, kept as text and parsed again by json()
     * each time a question is rendered.
     */
    String info;
    /**
     * Company id read from the Intent extra "id", or 0 when the extra is absent; sent as companyId
     * when the exam is fetched.
     */
    int id;
    /**
     * Position id read from the Intent extra "work_id", or 0 when absent; sent with
     * startExamination and with unfinisheduExam.
     */
    int work_id;
    TextView num, all_num, end_time;
    ImageView iv_image;
    Button naxt, up;
    RadioButton radBtnMaleA, radBtnMaleB, radBtnMaleC, radBtnMaleD;
    TextView titleDetailTxt,work_text,A_text,B_text,C_text,D_text,complete;
    LinearLayout data_view,yes_data_view,line_view,up_line,naxt_line;
    /**
     * All four endpoints are built on OkhttpUrl.url; the path after it is also typed out inside
     * each request's signature string, so a path change must be made in both places.
     */
    String startExaminationUrl = OkhttpUrl.url + "user/startExamination";
    String RECORDANSWERS = OkhttpUrl.url + "user/recordAnswers";
    String SUBMITANSWERS = OkhttpUrl.url + "user/submitAnswers";
    String UNFINISHEDUEXAM = OkhttpUrl.url + "user/unfinisheduExam";

    /**
     * Copied from the question on screen by json() and sent with recordAnswers and submitAnswers;
     * companyId stays 0 until a question has been rendered, which complete() checks before
     * submitting.
     */
    int companyId, positionId, subjectId;
    /**
     * myAnswer is the option letter the exam data holds for the shown question; url is the shown
     * question's image, handed to the image viewer on tap.
     */
    String myAnswer, url;
    LoadingDialog loadingDialog;
    int yyAppTimestamp;
    int all_size;
    /**
     * Zero-based index of the question on screen; the num label shows size + 1, and json() renders
     * only the entry at this index.
     */
    int size=0;//记录现在第几题
    /**
     * Server ids of the options shown as A to D, filled from the shown question's answers array;
     * the checked letter is turned into one of these ids when an answer is saved.
     */
    int optionId_A,optionId_B,optionId_C,optionId_D;
    int page;
    /**
     * Question list parsed from subjectVOList; all_size holds its length.
     */
    JSONArray jsonArray;
    /**
     * Option list of the question on screen, rebuilt by json() for each render.
     */
    JSONArray jsonArray2;
    private List<RecruitBen> data = new ArrayList<>();
    private List<Video_ben> video_data = new ArrayList<>();
    Message message;
    /**
     * Set to 1 when the user opens the results screen from the success dialog, so onRestart closes
     * this screen when the user comes back.
     */
    int type=0;
    /**
     * Single-item list reused for the image viewer; cleared before each use so it never holds more
     * than the current url.
     */
    List<String> list = new ArrayList<>();
    /**
     * Letter of the checked option, or null or empty when nothing is checked; previous and next
     * refuse to move without it, while the last-question submit path checks unanswered questions
     * straight away instead.
     */
    String answer_text;//答案
    /**
     * End time text produced by Http_tools.getDate_case(endTime); countnum parses it with the
     * pattern "yyyy-MM-dd HH:mm:ss", so text in another layout makes that parse throw and the
     * countdown label show null.
     */
    String case_end_time;

    private long timeSeconds;
    /**
     * Keeps the countdown running; countnum sets it false once no time is left, after which the
     * Handler stops posting new ticks.
     */
    private boolean isenable = true;
    /**
     * Countdown loop: each message 1 reads the clock, asks countnum for the time left, shows it,
     * and posts another message 1 one second later while isenable is true; onCreate posts the
     * first tick and onDestroy removes any pending one.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                timeSeconds = System.currentTimeMillis();// 获取系统时间
                if (isenable) {
                    // 定义时间格式
                    String dateNowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(timeSeconds);
                    String now_court = countnum(dateNowStr);

                    // countnum may already have set isenable false and started submission by the
                    // time this label is set, yet the next tick below is still posted; that tick
                    // then sees isenable false and stops.
                    end_time.setText("考试剩余时间：" +now_court);

                    Message message2 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message2, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Maps the checked button to a letter. clearCheck() calls this with id -1, which matches no
     * branch and leaves answer_text as it was, so callers blank answer_text themselves right after
     * clearing.
     */
    private RadioGroup.OnCheckedChangeListener radGrpSexOnCheckedChange = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radBtnMaleA) {//获取选中的id
                Log.e("dfgs","A");
                answer_text = "A";
            } else if (checkedId == R.id.radBtnMaleB) {//获取选中的id
                answer_text = "B";
                Log.e("dfgs","B");
            } else if (checkedId == R.id.radBtnMaleC) {//获取选中的id
                answer_text = "C";
                Log.e("dfgs","C");
            } else if (checkedId == R.id.radBtnMaleD) {//获取选中的id
                answer_text = "D";
                Log.e("dfgs","D");
            }
        }
    };


    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient msg) {
        Log.e("success_id",msg.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(msg.getMsg());
            jsonObject.getInt("type");
            jsonObject.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_administartion);
        Log.e("time_kaoti","dfdfdf");

        Intent intent = getIntent();
        // Missing extras fall back to 0, and those zeros go to the server unchanged in the exam
        // request.
        id = intent.getIntExtra("id", 0);
        work_id = intent.getIntExtra("work_id", 0);
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        // The loading dialog stays up until the exam reply or a failure arrives; every reply and
        // failure handler in this class closes it through no_view.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        end_time = findViewById(R.id.end_time);
        work_text = findViewById(R.id.work_text);
        iv_image = findViewById(R.id.iv_image);
        yes_data_view = findViewById(R.id.yes_data_view);
        data_view = findViewById(R.id.data_view);
        complete = findViewById(R.id.complete);
        A_text = findViewById(R.id.A_text);
        B_text = findViewById(R.id.B_text);
        C_text = findViewById(R.id.C_text);
        D_text = findViewById(R.id.D_text);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("考试答题");
        num = findViewById(R.id.num);
        all_num = findViewById(R.id.all_num);
        up = findViewById(R.id.up);
        up_line = findViewById(R.id.up_line);
        naxt_line = findViewById(R.id.naxt_line);
        naxt = findViewById(R.id.naxt);
        line_view = findViewById(R.id.line_view);
        radBtnMaleA = findViewById(R.id.radBtnMaleA);
        radBtnMaleB = findViewById(R.id.radBtnMaleB);
        radBtnMaleC = findViewById(R.id.radBtnMaleC);
        radBtnMaleD = findViewById(R.id.radBtnMaleD);
        mRadGrpSex = findViewById(R.id.radGrpSex);
        // The listener is attached before any question is rendered, so the setChecked calls json()
        // makes for a saved answer also fill answer_text.
        mRadGrpSex.setOnCheckedChangeListener(radGrpSexOnCheckedChange);
        naxt.setOnClickListener(this);
        up.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        complete.setOnClickListener(this);

        // With no network neither the exam request nor the countdown starts, and only a toast is
        // shown.
        if (UIUtils.isNetworkAvailable(this)) {
            loadingDialog.show();
            Body_List();

            // The timer starts before the exam reply arrives; until case_end_time is set the parse
            // in countnum throws, is caught, and null is returned, so the label reads
            // "考试剩余时间：null" for those first ticks.
            message = handler.obtainMessage(1);//消息
            handler.sendMessageDelayed(message, 1 * 1000);//定时器超时


        } else {
            ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Returns the time left from dateNowStr to case_end_time as "H小时M分S秒", and starts submission
     * when none is left. Example: 3,723,000 ms left gives day 0, hour 1, minute 2, second 3, shown
     * as "1小时2分3秒". Days are not printed, so hour is only the remainder past whole days: 26 hours
     * left shows as "2小时0分0秒".
     */
    private String countnum(String dateNowStr) {
        String min = null;
        //时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date endDate = simpleDateFormat.parse(case_end_time);//结束时间
            Date date = simpleDateFormat.parse(dateNowStr); //当前日期时间
            // l turns zero or negative once the end time is reached; every part then comes out
            // zero or negative, which leads to the time-up branch below.
            long l = endDate.getTime() - date.getTime(); // 结束时间-当前时间

            long day = l / (24 * 60 * 60 * 1000); //天

            long hour = (l / (60 * 60 * 1000) - day * 24);//时

            long min2 = 0, se = 0;
            min2 = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);//分
            se = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min2 * 60);//秒

            min = hour + "小时" + min2 + "分" + se + "秒";
            // Any positive part means time is left; for example l = 500 ms gives every part 0
            // after the integer divisions, which already counts as time up.
            if (day > 0 || hour > 0 || min2 > 0 || se > 0) {
                isenable=true;
            } else {
                // Clearing the flag stops the Handler loop, so this branch, and the complete()
                // call in it, runs once for each expiry.
                isenable=false;
                Log.e("time_end", "时间到了");
                loadingDialog.show();
                // Submits the paper with whatever answers are already saved; complete() itself
                // closes the loading dialog again when no question was ever rendered.
                complete();

                Toast.makeText(getApplicationContext(),"考试时间到了！", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return min;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus throws when the same
        // subscriber is registered twice, hence the check first.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);      //注册
        }
        Log.e("start_type", "onResume()" + type);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("start_type", "onRestart()" + type);
        // type is 1 only after the success dialog opened the results screen; coming back then ends
        // this screen instead of showing the submitted exam again.
        if (type == 1) {
            finish();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onResume, so events only reach this screen while it is
        // visible.
        EventBus.getDefault().unregister(this);         //释放EventBus
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown tick so the loop does not keep running and updating views
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /******************************************考试列表-----------------------------------------***************************************/
    private void Body_List() {

        // Seconds since the epoch; the same value goes into the trace id, the signed string and
        // the YYAPP-TIMESTAMP header, so all three agree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        // The API path is hashed and the trace id becomes "android-<seconds>-0-<hash>"; the other
        // request methods build it the same way with their own path.
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("startExamination"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        // The reinforce value is the Http_tools.enccriptData3 output for the trace id with newline
        // characters removed, because OkHttp rejects header values that contain line breaks.
        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        // Joins, in fixed order, token, timestamp, trace id, reinforce value, "android", app
        // version and "alpha" with "&"; these are the values sent as headers below, so a change to
        // one header needs the same change here.
        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        // A new client with 10 s connect and write timeouts and a 20 s read timeout is built for
        // each call.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        // The JSON body and the signed field string below carry the same two values, so both must
        // change together.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("positionId", work_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example with id 7 and work_id 3: this gives "companyId=7&positionId=3&", and the suffix
        // appended next turns it into "companyId=7&positionId=3&&YOUR_SIGN_SECRET".
        String concat_str2 = "companyId"
                + "=" + id
                + "&" + "positionId"
                + "=" + work_id + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature is md5Decode over concat_str + "&/api/user/startExamination" + "&" + the
        // field string, sent as YYAPP-SIGNATURE beside the raw header values it was built from.
        final Request request = new Request.Builder().url(startExaminationUrl)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/startExamination").concat("&" + calculation_concat_str)))//签名   body的签名
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, which is why all view work
        // inside them goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text is read on the worker thread; only the finished string is handed
                // to the UI thread.
                parseResponseStrhader(response.body().string());
            }

        });

    }

    /**
     * Handles the startExamination reply on the UI thread: code 40004 shows a login-expired toast,
     * code 0 stores the exam and renders it, and any other code shows the server's msg. Text that
     * is not JSON or lacks code or msg lands in the catch and shows a request-failed toast.
     */
    private void parseResponseStrhader(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("kaoti", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        info = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(info);
                        // The end time is stored before rendering so the next countdown tick can
                        // use it; json() then parses info again to render the question at index
                        // size.
                        case_end_time = Http_tools.getDate_case(jsonObject1.getLong("endTime"));
                        json();
                    } else {
                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Renders the question at index size from info. An empty subjectVOList shows the empty view
     * and hides the submit button. Otherwise it walks the list but acts only when i equals size,
     * so an index outside 0 to all_size - 1 leaves the views unchanged. Any missing key throws and
     * stops rendering partway, with only a printed trace.
     */
    private void json() {
        try {
            JSONObject jsonObject1 = new JSONObject(info);
            Log.e("time_iiii", Http_tools.getDate_case(jsonObject1.getLong("endTime")));
            String subjectVOList = jsonObject1.getString("subjectVOList");
            // The list is compared as raw text, so only the exact text "[]" counts as empty.
            if (subjectVOList.equals("[]")) {
                complete.setVisibility(View.GONE);
                data_view.setVisibility(View.VISIBLE);
                yes_data_view.setVisibility(View.GONE);

            } else {
                complete.setVisibility(View.VISIBLE);
                data_view.setVisibility(View.GONE);
                yes_data_view.setVisibility(View.VISIBLE);
                jsonArray = new JSONArray(subjectVOList);
                all_size = jsonArray.length();
                all_num.setText(all_size + "");

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Example with 5 questions: size 0 hides the previous button; size 4 hides
                    // next and shows previous; size 2 shows both. With a single question only the
                    // previous button is hidden and next is left as it was.
                    if (i == size) {
                        if (size == 0) {
                            up_line.setVisibility(View.GONE);
                        } else {
                            if (size+1 == all_size) {
                                naxt_line.setVisibility(View.GONE);
                                up_line.setVisibility(View.VISIBLE);
                            } else {
                                up_line.setVisibility(View.VISIBLE);
                                naxt_line.setVisibility(View.VISIBLE);
                            }

                        }

                        num.setText((size + 1) + "");//第几题

                        JSONObject jsonObject = new JSONObject(String.valueOf(jsonArray.get(i)));
                        work_text.setText(jsonObject.getString("details"));//题目
                        companyId = jsonObject.getInt("companyId");
                        myAnswer = jsonObject.getString("myAnswer");
                        positionId = jsonObject.getInt("positionId");
                        subjectId = jsonObject.getInt("id");
                        // Checking the saved letter fires the radio listener, so answer_text takes
                        // that letter and next can proceed without a new tap.
                        if (!TextUtils.isEmpty(myAnswer)) {
                            if (myAnswer.equals("A")) {
                                radBtnMaleA.setChecked(true);
                            }

                            if (myAnswer.equals("B")) {
                                radBtnMaleB.setChecked(true);
                            }

                            if (myAnswer.equals("C")) {
                                radBtnMaleC.setChecked(true);
                            }

                            if (myAnswer.equals("D")) {
                                radBtnMaleD.setChecked(true);
                            }
                        }

                        // getString throws when the "url" key is absent, which ends rendering
                        // through the catch; an empty url hides the image row.
                        if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                            url = jsonObject.getString("url");
                            line_view.setVisibility(View.VISIBLE);
                            Picasso.with(this).load(jsonObject.getString("url")).into(iv_image);
                        } else {
                            line_view.setVisibility(View.GONE);
                        }


                        String answers = jsonObject.getString("answers");
                        jsonArray2 = new JSONArray(answers);
                        // Only entries 0 to 3 are read, mapped to A to D in array order; each
                        // entry's content is shown and its id kept for saving.
                        for (int i2 = 0; i2 < jsonArray2.length(); i2++) {
                            if (i2 == 0) {
                                JSONObject jsonObject3 = new JSONObject(String.valueOf(jsonArray2.get(i2)));//A
                                A_text.setText(jsonObject3.getString("content"));
                                optionId_A = jsonObject3.getInt("id");
                            }
                            if (i2 == 1) {
                                JSONObject jsonObject3 = new JSONObject(String.valueOf(jsonArray2.get(i2)));//B
                                B_text.setText(jsonObject3.getString("content"));
                                optionId_B = jsonObject3.getInt("id");
                            }
                            if (i2 == 2) {
                                JSONObject jsonObject3 = new JSONObject(String.valueOf(jsonArray2.get(i2)));//C
                                C_text.setText(jsonObject3.getString("content"));
                                optionId_C = jsonObject3.getInt("id");
                            }
                            if (i2 == 3) {
                                JSONObject jsonObject3 = new JSONObject(String.valueOf(jsonArray2.get(i2)));//D
                                D_text.setText(jsonObject3.getString("content"));
                                optionId_D = jsonObject3.getInt("id");
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog; called first in every reply and failure handler so the spinner
     * goes away whatever the outcome.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    public void back(View view) {
        finish();
    }

    /**
     * Routes clicks from the views registered in onCreate; any other id falls through and does
     * nothing.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.up:
                up_send();
                break;

            case R.id.naxt:
                next_send();
                break;
            case R.id.iv_image:
                // The viewer gets a one-item list holding the current question's image under the
                // extra "list".
                list.clear();
                list.add(url);
                Log.e("uuuuu",list+"");
                intent = new Intent(this, Banna_Cs_rActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                startActivity(intent);
                break;
            case R.id.complete:
                loadingDialog.show();
                // num and all_num show the same text only on the last question, for example "5"
                // and "5": the current pick is saved and then unanswered questions are checked. On
                // any other question the check runs without saving the current pick.
                if (num.getText().toString().equals(all_num.getText().toString())) {
                    Log.e("up_send2","up_send2");

                    up_send2();
                }else {

                    unfinisheduExam();
                }
                break;
        }
    }

/****************************************************************************************************/
//提交答案

    private void recordAnswers(int optionId) {

        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("recordAnswers"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("optionId", optionId);
            jsonObject.put("positionId", positionId);
            jsonObject.put("subjectId", subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fields are joined as companyId, optionId, positionId, subjectId; example 1, 20, 3, 40
        // gives "companyId=1&optionId=20&positionId=3&subjectId=40&", then "&YOUR_SIGN_SECRET" is
        // appended.
        String concat_str2 = "companyId"
                + "=" + companyId
                + "&" + "optionId"
                + "=" + optionId
                + "&" + "positionId"
                + "=" + positionId
                + "&" + "subjectId"
                + "=" + subjectId + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(RECORDANSWERS)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/recordAnswers").concat("&" + calculation_concat_str)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_recordAnswers(response.body().string());
            }

        });

    }

    /**
     * On code 0 it either stays on the last question with a toast or advances by one. Advancing
     * renders from info as first fetched, so the next question's pre-check comes from the exam
     * data held since loading, not from a new fetch.
     */
    private void parseResponseStrhader_recordAnswers(final String string) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetText18n")
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("kaoti", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        // Example: 5 questions and size 4 gives 5 - 4 = 1, so the screen stays on
                        // question 5 and no index change happens.
                        if (all_size - size == 1) {
                            ToastUtils.showToast(Start_Administration_Activity.this, "最后一道题了", Toast.LENGTH_LONG).show();

                        }else{
                            // The group is cleared and the letter blanked before rendering, so the
                            // next question starts unchecked unless its data holds a saved answer.
                            mRadGrpSex.clearCheck();
                            answer_text = "";
                            size++;
                            json();
                        }

                    }else{

                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /******************************************提交答卷-----------------------------------------***************************************/
    public void complete() {
        if (UIUtils.isNetworkAvailable(this)) {
            // companyId is still 0 only when no question was ever rendered, so there is nothing to
            // submit and just the loading dialog is closed.
            if (companyId == 0) {
                no_view();
                return;
            }
            loadingDialog.show();
            complete_data();
        } else {
            ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends submitAnswers with the companyId and positionId copied from the last rendered
     * question, signed the same way as the other calls.
     */
    private void complete_data() {

        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("submitAnswers"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("positionId", positionId);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Example with companyId 1 and positionId 3: "companyId=1&positionId=3&" and then
        // "&YOUR_SIGN_SECRET" is appended.
        String concat_str2 = "companyId"
                + "=" + companyId
                + "&" + "positionId"
                + "=" + positionId + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(SUBMITANSWERS)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/submitAnswers").concat("&" + calculation_concat_str)))//签名   body的签名
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_commit(response.body().string());
            }

        });

    }

    /**
     * Handles the submitAnswers reply: code 0 opens the success dialog, 40004 shows the
     * login-expired toast, and other codes show msg.
     */
    private void parseResponseStrhader_commit(final String string) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetText18n")
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("kaoti", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        showDialog();
                    } else {
                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the submit-success dialog; the close icon is hidden and the dialog cannot be
     * cancelled, so its button is the way out. The button sets type to 1 and opens
     * My_learning_record_Activity; onRestart then closes this screen on return.
     */
    private void showDialog() {
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.examination_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(textEntryView)
                .create();
        Button btnCancel = textEntryView.findViewById(R.id.btn_cancel_high_close);
        TextView userPassword = textEntryView.findViewById(R.id.userPassword);
        TextView dialog_title = textEntryView.findViewById(R.id.titleDetailTxt);
        dialog_title.setText("提交成功");
        userPassword.setVisibility(View.GONE);//提示内容

        ImageView close = textEntryView.findViewById(R.id.close);
        close.setVisibility(View.GONE);
        btnCancel.setText("查看成绩");//确定
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                type=1;
                startActivity(new Intent(Start_Administration_Activity.this, My_learning_record_Activity.class));

            }
        });

        dialog.show();
        // setCancelable after show() still applies and blocks taps outside the dialog and the back
        // key.
        dialog.setCancelable(false);//设置点击弹框外不退出
        // Width is 7/8 of the screen, divided first: 1080 px gives 1080 / 8 = 135, then 135 × 7 =
        // 945 px.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    /******************************************上一题提交报存答案---------------------------------------------***************************************/
    //提交答案

    private void recordAnswersAndGoBack(int optionId) {

        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("recordAnswers"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("optionId", optionId);
            jsonObject.put("positionId", positionId);
            jsonObject.put("subjectId", subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String concat_str2 = "companyId"
                + "=" + companyId
                + "&" + "optionId"
                + "=" + optionId
                + "&" + "positionId"
                + "=" + positionId
                + "&" + "subjectId"
                + "=" + subjectId + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(RECORDANSWERS)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/recordAnswers").concat("&" + calculation_concat_str)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_recordAnswersAndGoBack(response.body().string());
            }

        });

    }

    /**
     * On code 0 it clears the pick, lowers size and fetches the exam again, so the previous
     * question shows the answer the server now holds.
     */
    private void parseResponseStrhader_recordAnswersAndGoBack(final String string) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetText18n")
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("kaoti", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        //保存后回到上一题
                        mRadGrpSex.clearCheck();
                        answer_text = "";
                        // size is lowered before the fetch so that json(), reached from the
                        // fetch's parser, renders the previous question.
                        size--;
                        Body_List();
                    } else {
                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /************提交问卷前校验所有试卷都已提交成功------------------------------------------------------------------------------------------------*/
    private void unfinisheduExam() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("unfinisheduExam"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("positionId", work_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String concat_str2 = "positionId"
                + "=" + work_id + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(UNFINISHEDUEXAM)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/unfinisheduExam").concat("&" + calculation_concat_str)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_unfinisheduExam(response.body().string());
            }

        });
    }

    /**
     * Handles the unanswered-questions reply: a data text of exactly "[]" submits at once;
     * anything else asks the user whether to keep answering.
     */
    private void parseResponseStrhader_unfinisheduExam(final String string) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetText18n")
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("unfinisheduExam_111", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // data is read before code is checked, so a reply without data throws and only
                    // prints a trace; the loading dialog is already closed by no_view.
                    String data = jsonObject.getString("data");
                    if (code == 40004) {
                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        //没有未答题目则直接提交
                        if (data.equals("[]")) {
                            complete();

                        }else{
                            showDialog_type();
                        }

                    } else {
                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Confirm dialog shown when questions remain unanswered: close_go submits anyway, while go
     * only dismisses it so the user can keep answering.
     */
    private void showDialog_type() {
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.examination_dialog_type, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(textEntryView)
                .create();
        TextView userPassword = textEntryView.findViewById(R.id.userPassword);
        TextView dialog_title = textEntryView.findViewById(R.id.titleDetailTxt);
        dialog_title.setText("提示");
        userPassword.setText("还有题目没做，是否继续答题？");//提示内容
        Button close_go = textEntryView.findViewById(R.id.close_go);

        Button go = textEntryView.findViewById(R.id.go);
        close_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                loadingDialog.show();

                complete();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(false);//设置点击弹框外不退出
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);
    }


/******************************************上下一题-----------------------------------------***************************************/

    public void up_send(){
        if (size > 0) {
            //上一题

            if (TextUtils.isEmpty(answer_text)) {
                ToastUtils.showToast(this, "请先选择答案", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog.show();
                // The letter is turned into the option id shown for it; answer_text holds one
                // letter, so only one of these checks sends a request.
                if (answer_text.equals("A")){
                    recordAnswersAndGoBack(optionId_A);
                }
                if (answer_text.equals("B")){
                    recordAnswersAndGoBack(optionId_B);
                }
                if (answer_text.equals("C")){
                    recordAnswersAndGoBack(optionId_C);
                }
                if (answer_text.equals("D")){
                    recordAnswersAndGoBack(optionId_D);
                }

            }
        } else {
            ToastUtils.showToast(this, "没有上一题了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last-question path from the submit button: with no pick it checks unanswered questions at
     * once, otherwise it saves the pick first and checks once the save returns.
     */
    public void up_send2(){
        if (size >= 0) {
            //最后一题：保存答案后校验是否还有未答题目

            if (TextUtils.isEmpty(answer_text)) {
                unfinisheduExam();
            } else {
                loadingDialog.show();
                if (answer_text.equals("A")){
                    recordAnswersAndCheckUnfinished(optionId_A);
                }
                if (answer_text.equals("B")){
                    recordAnswersAndCheckUnfinished(optionId_B);
                }
                if (answer_text.equals("C")){
                    recordAnswersAndCheckUnfinished(optionId_C);
                }
                if (answer_text.equals("D")){
                    recordAnswersAndCheckUnfinished(optionId_D);
                }

            }
        }
    }

    /**
     * Requires a pick and a network connection, then saves the pick through recordAnswers and
     * returns; moving to the next question happens in that call's reply parser.
     */
    private void next_send() {

        if (TextUtils.isEmpty(answer_text)) {
            ToastUtils.showToast(this, "请选择答案", Toast.LENGTH_LONG).show();
        } else {
            // While a question is shown size is below all_size, so this holds; the last-question
            // stop is made in the recordAnswers parser.
            if (size < all_size) {
                Log.e("size_timv",size+"///"+all_size);
                Log.e("num",size + "///" + all_size);
                if (UIUtils.isNetworkAvailable(this)) {
                    loadingDialog.show();
                    if (answer_text.equals("A")){
                        recordAnswers(optionId_A);
                        return;
                    }
                    if (answer_text.equals("B")){
                        recordAnswers(optionId_B);
                        return;
                    }
                    if (answer_text.equals("C")){
                        recordAnswers(optionId_C);
                        return;
                    }
                    if (answer_text.equals("D")){
                        recordAnswers(optionId_D);
                        return;
                    }
                    // Reached only when answer_text is set to something other than A to D.
                    if(size<all_size){
                        size++;
                        json();
                    }
                } else {
                    ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }


            }else{
                ToastUtils.showToast(this, "最后一道题了", Toast.LENGTH_SHORT).show();
                naxt_line.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Saves the pick on the last question; its parser then runs the unanswered check without
     * changing the index.
     */
    private void recordAnswersAndCheckUnfinished(int optionId) {

        int timestamp = (int) (System.currentTimeMillis() / 1000);//时间戳
        String ACCESSTOKEN = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_kaoti", timestamp + "");
        String YYAPP_SIGNATURE0 = Http_tools.md5Decode("/".concat("api/").concat("user/").concat("recordAnswers"));
        String YYAPP_TRACEID = "android-" + timestamp + "-" + "0" + "-" + YYAPP_SIGNATURE0;

        String YYAPP_SIGNATURE1 = Http_tools.enccriptData3(YYAPP_TRACEID).replaceAll("\\n", "");

        String concat_str = ACCESSTOKEN.concat(
                "&" + timestamp +
                        "&" + YYAPP_TRACEID +
                        "&" + YYAPP_SIGNATURE1 +
                        "&android"
                        + "&" + yyAppVersion + "&alpha");//token+timestamp+traceid+reinforce+type+version+versionType

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", companyId);
            jsonObject.put("optionId", optionId);
            jsonObject.put("positionId", positionId);
            jsonObject.put("subjectId", subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String concat_str2 = "companyId"
                + "=" + companyId
                + "&" + "optionId"
                + "=" + optionId
                + "&" + "positionId"
                + "=" + positionId
                + "&" + "subjectId"
                + "=" + subjectId + "&";

        String calculation_concat_str = concat_str2.concat("&YOUR_SIGN_SECRET");

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(RECORDANSWERS)
                .header("YYAPP-ACCESSTOKEN", ACCESSTOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(concat_str.concat("&/api/user/recordAnswers").concat("&" + calculation_concat_str)))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))//yyAppTimestamp请求时间
                .header("YYAPP-TRACEID", YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_SIGNATURE1)//签名
                .header("YYAPP-TYPE", "android")//yyAppType
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Start_Administration_Activity.this, "请求失败", Toast.LENGTH_LONG).show();

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_recordAnswersAndCheckUnfinished(response.body().string());
            }

        });

    }

    /**
     * Like the other parsers, but code 40004 here also opens LoginActivity; on code 0 the pick is
     * cleared and the unanswered check starts.
     */
    private void parseResponseStrhader_recordAnswersAndCheckUnfinished(final String string) {
        runOnUiThread(new Runnable() {
            @SuppressLint("SetText18n")
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("kaoti", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 40004) {
                        startActivity(new Intent(Start_Administration_Activity.this, LoginActivity.class));

                        ToastUtils.showToast(Start_Administration_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        //保存后校验未答题目
                        mRadGrpSex.clearCheck();
                        answer_text = "";

                        // The check starts only after the save reply came back with code 0, so a
                        // failed save never leads on to submission.
                        unfinisheduExam();
                    } else {
                        ToastUtils.showToast(Start_Administration_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
