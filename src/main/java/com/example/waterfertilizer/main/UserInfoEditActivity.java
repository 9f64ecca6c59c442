/*
 * Lets a signed-in user edit their profile: name, sex, birthday, job, education, a short
 * description and an avatar. onCreate fills the form from Intent extras and calls loadUserInfo,
 * which fetches the job and education option lists as raw JSON text; tapping occupation or
 * education parses that text into a RecyclerView panel. Picks made in a panel and the avatar
 * source both arrive as MessageClient events through EventBus. An avatar goes gallery or camera,
 * then onActivityResult, then ys to compress it, then upload2, which replaces img_path; send
 * checks the form and saveUserInfo posts it. The three requests share one header scheme: a seconds
 * timestamp, a trace id built from an MD5 of the API path, a second form of that trace id, and an
 * MD5 signature.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.EducationBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.UserInfoTxtBen;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.time.TimeUtil;
import com.example.waterfertilizer.utils.BitmapUtils;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowEstablishCircleDialogs;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//个人信息编辑
public class UserInfoEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * recycler_view lists occupations inside panel line, and recycler_view2 lists education levels
     * inside panel line2.
     */
    RecyclerView recycler_view, recycler_view2;
    private ShowEstablishCircleDialogs showBottomDialog;
    String teamImage = "";
    /**
     * Request code sent with the storage permission request from both requestPermission and
     * checkPermissionAndCamera.
     */
    private static final int REQUEST_CODE = 1024;
    LoadingDialog loadingDialog;
    LinearLayout line, line2;
    TextView time, man, girl, occupation, education;
    EditText userName_tex, resume;
    ImageView creat_user_icon;
    /**
     * img_path is the avatar URL: it comes from the Intent and is replaced after an upload
     * succeeds, and send refuses an empty one. sex holds "0" or "1". job_id and educationName_id
     * are the committed ids that saveUserInfo sends.
     */
    String img_path, sex, job_id, educationName_id, JobName, EducationName;
    /**
     * Replaced each time a panel opens, with whichever option list was parsed last.
     */
    List<EducationBen> fruitlist = new ArrayList<>();
    /**
     * Pending picks from MessageServer; yes and yes2 copy them into job_id and educationName_id,
     * so closing a panel with close or close2 keeps the earlier committed id.
     */
    int job_ids, educationName_ids;

    /**
     * Handles JSON events shaped {type, id, text} on the main thread, so it may start activities.
     * Type 16 chooses the avatar source: id 1 opens the gallery and any other id the camera. Type
     * 0 stores a pending job, and any other type a pending education. For example
     * {"type":0,"id":3,"text":"X"} sets job_ids=3 and JobName="X", and the occupation text stays
     * as it was until yes runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("success", messageClient.getMsg());
        try {
            JSONObject object = new JSONObject(messageClient.getMsg());
            int type = object.getInt("type");
            if (type == 16) {
                if (object.getInt("id") == 1) {
                    requestPermission();
                } else {
                    checkPermissionAndCamera();
                }

            } else {
                if (type == 0) {
                    job_ids = object.getInt("id");
                    JobName = object.getString("text");
                    Log.e("id", "" + job_id);
                } else {
                    educationName_ids = object.getInt("id");
                    EducationName = object.getString("text");
                    Log.e("id", "" + educationName_id);

                }
            }

        } catch (Exception e) {
            // A malformed message or a missing key throws JSONException, which is caught here, so
            // that event is dropped.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        try {
            // This has to run before loadUserInfo, because every request reads OkhttpUrl.token for
            // its access-token header and its signature.
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            layoutManager = new LinearLayoutManager(UserInfoEditActivity.this);
            showBottomDialog = new ShowEstablishCircleDialogs();
            recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
            recycler_view.setLayoutManager(layoutManager);
            layoutManager2 = new LinearLayoutManager(UserInfoEditActivity.this);
            recycler_view2 = (RecyclerView) findViewById(R.id.recycler_view2);
            recycler_view2.setLayoutManager(layoutManager2);
            loadingDialog = new LoadingDialog(UserInfoEditActivity.this);
            line = findViewById(R.id.line);
            line2 = findViewById(R.id.line2);

            time = findViewById(R.id.time);
            man = findViewById(R.id.man);
            girl = findViewById(R.id.girl);
            userName_tex = findViewById(R.id.userName_tex);
            creat_user_icon = findViewById(R.id.creat_user_icon);
            occupation = findViewById(R.id.occupation);
            education = findViewById(R.id.education);
            resume = findViewById(R.id.resume);

            man.setOnClickListener(this);
            girl.setOnClickListener(this);
            occupation.setOnClickListener(this);
            education.setOnClickListener(this);
            time.setOnClickListener(this);
            creat_user_icon.setOnClickListener(this);
            Intent intent = getIntent();
            img_path = intent.getStringExtra("img_path");
            sex = intent.getStringExtra("sex");
            String userName = intent.getStringExtra("userName");
            if (!TextUtils.isEmpty(userName) && !userName.equals("null")) {
                userName_tex.setText(userName);

            }
            String jobName = intent.getStringExtra("jobName");
            if (!TextUtils.isEmpty(jobName) && !jobName.equals("null")) {
                occupation.setText(jobName);
            }

            // The ids are kept exactly as received; saveUserInfo sends "0" in place of an empty or
            // "null" id.
            job_id = intent.getStringExtra("jobId");
            educationName_id = intent.getStringExtra("educationId");
            String educationName = intent.getStringExtra("educationName");
            if (!TextUtils.isEmpty(educationName) && !educationName.equals("null")) {
                education.setText(educationName);
            }

            String userDescription = intent.getStringExtra("userDescription");
            if (!TextUtils.isEmpty(userDescription) && !userDescription.equals("null")) {
                resume.setText(userDescription);
            }

            String birthday = intent.getStringExtra("birthday");
            if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
                time.setText(birthday);

            }
            // Shows the current avatar cropped to a circle by CircleTransform.
            Picasso.with(this)
                    .load(img_path)
                    .transform(new CircleTransform())
                    .into(creat_user_icon);
            if (!TextUtils.isEmpty(sex) && !sex.equals("null")) {
                // "0" highlights the man button and any other number the girl button. A
                // non-numeric value throws NumberFormatException; the outer catch swallows it, so
                // loadUserInfo is not reached.
                if (Integer.parseInt(sex) == 0) {
                    man.setBackgroundResource(R.drawable.btn_login_bg);
                } else {
                    girl.setBackgroundResource(R.drawable.btn_login_bg);
                }
            }
            // Fetches the option lists that the occupation and education panels parse later.
            loadUserInfo();
        } catch (Exception e) {
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the check keeps the activity from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the onResume registration, so no MessageClient events reach this activity while
        // it is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                // TimeUtil writes the chosen date into time; saveUserInfo later reads it back as
                // yyyy-MM-dd through dateToStamp.
                TimeUtil.selectMonthTimes(this, time);
                break;
            case R.id.man:
                // Each sex button sets sex and resets the other button to white, so only one is
                // highlighted at a time.
                sex = "0";
                man.setBackgroundResource(R.drawable.btn_login_bg);
                girl.setBackgroundResource(R.color.white);
                break;
            case R.id.girl:
                sex = "1";
                girl.setBackgroundResource(R.drawable.btn_login_bg);
                man.setBackgroundResource(R.color.white);
                break;
            // 职业
            case R.id.occupation:
                // Shows the occupation panel and hides the education panel, so only one is open.
                // occupation_data is set only after parseUserInfoResponse has handled a successful
                // reply.
                type = 0;
                line.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                Gson gson = new Gson();//定义Gson对象
                fruitlist = gson.fromJson(occupation_data, new TypeToken<List<EducationBen>>() {
                }.getType());
                // A new adapter is built on every tap from the list just parsed.
                userInfoEdiAdapter = new UserInfoEdiAdapter(fruitlist, UserInfoEditActivity.this, 0);
                recycler_view.setAdapter(userInfoEdiAdapter);
                break;
            // 学历
            case R.id.education:
                // Mirrors the occupation case, using education_data, panel line2 and
                // recycler_view2.
                type = 1;
                line2.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                Gson gson2 = new Gson();//定义Gson对象
                fruitlist = gson2.fromJson(education_data, new TypeToken<List<EducationBen>>() {
                }.getType());
                userInfoEdiAdapter = new UserInfoEdiAdapter(fruitlist, UserInfoEditActivity.this, 1);
                recycler_view2.setAdapter(userInfoEdiAdapter);
                break;

            case R.id.name:
                line.setVisibility(View.VISIBLE);
                break;
            // 上传头像
            case R.id.creat_user_icon:
                // Opens the avatar source dialog; the choice comes back to MessageServer as a type
                // 16 event.
                showBottomDialog.BottomDialog(UserInfoEditActivity.this);
                break;
            default:
                break;
        }
    }

    LinearLayoutManager layoutManager, layoutManager2;
    UserInfoEdiAdapter userInfoEdiAdapter;

    /**
     * Posts a LoginBen as JSON to OkhttpUrl.USER_INFO_EDIO and hands the reply to
     * parseUserInfoResponse. The timestamp is epoch milliseconds divided by 1000 and cast to int,
     * so 12345678 ms gives 12345.
     */
    private void loadUserInfo() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        // Trace id format: "android-<timestamp>-0-<MD5 of the API path>".
        String traceId = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/tourists/loginByUserName");
        // Line breaks are stripped because OkHttp refuses header values that contain them.
        String traceIdFinal = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        ///签名验证 accessToken, timestamp, traceId, traceIdFinal, type, verionType,
        String Signature = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdFinal + "&" + "android" + "&" + versionName + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(loginBen);
        Log.e("sssss", jsonStr);
        // No parameters take part in this request's signature, so the signed text holds an empty
        // field between two "&".
        String paramStr = "";
        Log.e("parmstr", paramStr);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.USER_INFO_EDIO)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(Signature + "&" + "/api/user/tourists/getBasicSelect" + "&" + paramStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdFinal)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // enqueue runs asynchronously, and its callbacks run on an OkHttp worker thread;
        // parseUserInfoResponse therefore switches to the UI thread itself.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so the whole text is passed along.
                parseUserInfoResponse(response.body().string());

            }
        });
    }

    /**
     * Raw JSON array text taken from the reply's data.education and data.job; it is parsed into
     * EducationBen lists each time a panel opens.
     */
    String education_data, occupation_data;

    /**
     * Ignores null or empty text. On the UI thread, code 40004 opens LoginActivity with a toast,
     * code 0 stores the two option strings, and any other code is dropped. "data" is read before
     * "code", so a reply with no data key throws and is only printed, even when it carries 40004.
     */
    private void parseUserInfoResponse(final String responseText) {
        if (responseText == null || responseText.equals("")) {
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        String data_json = jsonObject.getString("data");
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 40004) {
                            startActivity(new Intent(UserInfoEditActivity.this, LoginActivity.class));
                            ToastUtils.showToast(UserInfoEditActivity.this, "登录过期，请重新登录", 1).show();
                            return;
                        }
                        if (code == 0) {
                            JSONObject datajson = new JSONObject(data_json);
                            education_data = datajson.getString("education");
                            occupation_data = datajson.getString("job");

                            Log.e("user_data_edio", "" + education);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Hides the occupation panel without committing the pending pick.
     */
    public void close(View view) {
        line.setVisibility(View.GONE);
    }

    public void yes(View view) {
        // If no job was picked since the activity started, job_ids is still 0, so job_id becomes
        // "0".
        job_id = job_ids + "";
        line.setVisibility(View.GONE);
        occupation.setText(JobName);
    }


    public void close2(View view) {
        line2.setVisibility(View.GONE);
    }

    /**
     * Commits the pending education pick, in the same way yes commits the job pick.
     */
    public void yes2(View view) {
        line2.setVisibility(View.GONE);
        educationName_id = educationName_ids + "";
        education.setText(EducationName);
    }

    /**
     * Checks sex, then user name, then avatar, and stops at the first one that fails with a toast;
     * only a form that passes all three is saved.
     */
    public void send(View view) {
        if (TextUtils.isEmpty(sex) || sex.equals("null")) {
            ToastUtils.showToast(UserInfoEditActivity.this, "请选择性别", 1).show();
            return;
        } else if (TextUtils.isEmpty(userName_tex.getText().toString())) {
            ToastUtils.showToast(UserInfoEditActivity.this, "用户名不能为空", 1).show();
            return;
        } else if (TextUtils.isEmpty(img_path)) {
            ToastUtils.showToast(UserInfoEditActivity.this, "请上传头像", 1).show();
            return;
        }
        saveUserInfo();
    }

    /**
     * Posts the form as UserInfoTxtBen JSON to OkhttpUrl.USER_INFO_TXT and signs it with paramStr,
     * which repeats the same fields as key=value pairs. The body and the signature must agree, so
     * both use the same "0" fallbacks.
     */
    private void saveUserInfo() {
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        String traceId = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/saveBasicInfo");
        String traceIdFinal = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        ///签名验证 accessToken, timestamp, traceId, traceIdFinal, type, verionType,
        String Signature = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdFinal + "&" + "android" + "&" + versionName + "&" + "alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        UserInfoTxtBen loginBen = new UserInfoTxtBen();
        Gson gson = new Gson();
        // The birthday is sent as epoch seconds and is left out when the date field is empty.
        if (!TextUtils.isEmpty(time.getText().toString())) {//出生日期
            String s = dateToStamp(time.getText().toString());
            loginBen.setBirthday(s);
        }
        // Starts at "0" so that paramStr uses "0" whenever the body gets "0".
        String educationId = "0";
        if (TextUtils.isEmpty(educationName_id) || educationName_id.equals("null")) {
            loginBen.setEducationId("0");
        } else {
            educationId = educationName_id;
            loginBen.setEducationId(educationName_id + "");

        }

        String JobId = "0";
        if (TextUtils.isEmpty(job_id) || job_id.equals("null")) {
            loginBen.setJobId("0");
        } else {
            JobId = job_id;
            loginBen.setJobId(job_id + "");

        }
        loginBen.setSex(sex + "");
        loginBen.setUserDescription(resume.getText().toString());
        loginBen.setUserIcon(img_path);
        loginBen.setUserName(userName_tex.getText().toString());
        String jsonStr = gson.toJson(loginBen);
        Log.e("sssss", jsonStr);
        String paramStr = "";
        if (!TextUtils.isEmpty(time.getText().toString())) {
            // Keys follow alphabetical order, raw values are not URL-encoded, and a trailing "&"
            // ends the string. With no birthday, educationId "0", jobId "5", sex "1", description
            // "hi", icon p and name n the result is
            // "educationId=0&jobId=5&sex=1&userDescription=hi&userIcon=p&userName=n&".
            paramStr = "birthday=" + dateToStamp(time.getText().toString()) +
                    "&educationId=" + educationId
                    + "&jobId=" + JobId
                    + "&sex=" + sex
                    + "&userDescription=" + resume.getText().toString()
                    + "&userIcon=" + img_path
                    + "&userName=" + userName_tex.getText().toString()
                    + "&";
        } else {
            paramStr = "educationId=" + educationId
                    + "&jobId=" + JobId
                    + "&sex=" + sex
                    + "&userDescription=" + resume.getText().toString()
                    + "&userIcon=" + img_path
                    + "&userName=" + userName_tex.getText().toString()
                    + "&";

        }
        Log.e("parmstr", paramStr);
        // The body is JSON text; paramStr is used only inside the signature.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.USER_INFO_TXT)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(Signature + "&" + "/api/user/saveBasicInfo" + "&" + paramStr + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdFinal)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // Asynchronous call; parseSaveResponse moves to the UI thread itself.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                parseSaveResponse(response.body().string());
            }
        });

    }

    /**
     * Code 0 shows a success toast and finishes, which returns to the caller. Code 40004 opens
     * LoginActivity. Code 70001 shows the server msg followed by a re-login hint. Any other code
     * does nothing.
     */
    private void parseSaveResponse(final String responseText) {
        if (responseText == null || responseText.equals("")) {
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        Log.e("dfg", responseText);
                        if (code == 40004) {
                            startActivity(new Intent(UserInfoEditActivity.this, LoginActivity.class));
                            ToastUtils.showToast(UserInfoEditActivity.this, "登录过期，请重新登录", 1).show();
                            return;
                        }
                        if (code == 0) {
                            Toast.makeText(UserInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (code == 70001) {
                                Toast.makeText(UserInfoEditActivity.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                            }
                            return;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
        }
    }


    // 日期转时间戳
    public String dateToStamp(String s) {
        // Parses yyyy-MM-dd in the default time zone, which gives local midnight, then divides the
        // milliseconds by 1000 and returns the whole seconds as a string. Text that cannot be
        // parsed leaves date null, so getTime throws NullPointerException.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        res = String.valueOf(ts / 1000);
        return res;
    }

    /**
     * Content or file URI of the camera output, set by openCamera and read back in
     * onActivityResult.
     */
    private Uri imageUri;
    private File outputImage;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 18;
    /**
     * Request code for the camera capture; the gallery pick uses 2.
     */
    private int takePhoto = 1;
    /**
     * Built when the field is initialised, so it uses whatever OkhttpUrl.url holds at that moment.
     */
    String uploadUrl = OkhttpUrl.url + "thirdparty/file/uploadByModuleType";
    int type = 0;
    Uri uri;
    /**
     * Written by the upload2 worker thread for each upload.
     */
    int yyAppTimestamp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!UIUtils.isNetworkAvailable(UserInfoEditActivity.this)) {
            ToastUtils.showToast(UserInfoEditActivity.this, "请检查网络连接", 1).show();
            return;
        }
        try {
            // Request code 2 matches the gallery pick started in requestPermission; the MediaStore
            // DATA column turns the returned URI into a file path for ys.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                Log.e(getClass().getName(), "Result:" + data.toString());
                if (data != null) {
                    uri = data.getData();
                    String path = getUriPath(uri);
                    ys(path);
                    Log.e("url", "Uri1:" + path);
                }

            }


            if (requestCode == takePhoto && resultCode == Activity.RESULT_OK) {
                Log.e("eeeee", "" + imageUri);
                try {
                    // 保存拍摄的照片并压缩上传
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed in finally, so it is released even when decoding
                        // throws.
                        if (in != null) {
                            in.close();
                        }
                    }

                    // The decoded bitmap is saved again by BitmapUtils, and the path it returns
                    // goes on to compression.
                    ys(BitmapUtils.saveImageToGallery(UserInfoEditActivity.this, bitmap));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Rotates about the origin and creates a filtered copy, so 90 degrees swaps width and height.
     * It recycles the input, so the caller must use only the bitmap returned.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

    public String getUriPath(Uri uri) {
        // Null selection and arguments: the query matches on the URI alone.
        return getDataColumn(this, uri, null, null);

    }

    /**
     * Compresses the image with Luban, where ignoreBy(50) leaves files under 50 KB as they are.
     * Paths the filter rejects, empty ones or ones ending in ".jpeg", are not compressed. Each
     * successful result goes to upload2 if a network is available.
     */
    public void ys(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(50)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".jpeg"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (!UIUtils.isNetworkAvailable(UserInfoEditActivity.this)) {
                            ToastUtils.showToast(UserInfoEditActivity.this, "请检查网络连接", 1).show();
                            return;
                        }
                        upload2(file);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用

                    }
                }).launch();
    }

    /**
     * Uploads the file as a multipart form from a new thread. paramStr lists the same metadata
     * fields alphabetically with a trailing "&" for the signature. Both callbacks dismiss the
     * loading dialog on the UI thread. Code 0 sets img_path to data.filePath and redraws the
     * avatar. Code 40004 only shows a toast.
     */
    public void upload2(final File file) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String accessToken = OkhttpUrl.token;
                String versionName = OkhttpUrl.yyAppVersion;
                Log.e("yyAppVersion", "" + versionName);
                // Stored in the shared field; the headers below read it back from that field.
                yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
                String traceId = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/thirdparty/file/uploadByModuleType");
                String traceIdFinal = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
                ///签名验证 accessToken, timestamp, traceId, traceIdFinal, type, verionType,
                String Signature = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdFinal + "&" + "android" + "&" + versionName + "&" + "alpha";

                // The file MD5 is computed here and again for the form part, and both must match
                // because the signed text and the body have to agree.
                String paramStr = "fileExt=jpeg&fileModule=20&fileName=" + file.getName() + "&fileType=0&fileUploadHash=" + Http_tools.md5ForFile(file) + "&";

                Log.e("paramStr", paramStr);
                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                OkHttpClient client = new OkHttpClient();
                // The file part is sent under the media type given just above.
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
                Log.e("fileName", file.getName());
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileBody)
                        .addFormDataPart("fileExt", "jpeg")
                        .addFormDataPart("fileModule", "20")
                        .addFormDataPart("fileName", file.getName())
                        .addFormDataPart("fileType", "0")
                        .addFormDataPart("fileUploadHash", Http_tools.md5ForFile(file))

                        .build();

                Request request = new Request.Builder()
                        .url(uploadUrl)
                        .header("YYAPP-ACCESSTOKEN", accessToken)
                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(Signature + "&" + "/api/thirdparty/file/uploadByModuleType" + "&" + paramStr + "&" + "YOUR_SIGN_SECRET"))
                        .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                        .header("YYAPP-TRACEID", traceId)
                        .header("YYAPP-TRACEID-REINFORCE", traceIdFinal)
                        .header("YYAPP-TYPE", "android")
                        .header("YYAPP-VERSION", versionName)
                        .header("YYAPP-VERSIONTYPE", "alpha")
                        .post(requestBody)
                        .build();
                System.out.println(request);
                // enqueue is asynchronous, so this thread ends right away and the callbacks run on
                // an OkHttp worker thread.
                client.newCall(request).enqueue(new Callback() {

                    @Override

                    public void onFailure(Call call, final IOException e) {
                        // 在这里对异常情况进行处理
                        Log.e("FFFF", "上传失败" + e.toString());
                        // Dialogs and toasts must be touched on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                Toast.makeText(UserInfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        // Read on the worker thread before switching, because body().string() does
                        // blocking I/O.
                        final String result = response.body().string();
                        Log.e("FFFF", "图片上传成功" + result);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                no_view();
                                try {

                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (code == 40004) {
                                        Toast.makeText(UserInfoEditActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (code == 0) {
                                        Toast.makeText(UserInfoEditActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                                        String data = jsonObject.getString("data");

                                        JSONObject data_json = new JSONObject(data);
                                        // The server path replaces img_path, so send and
                                        // saveUserInfo now submit the uploaded avatar.
                                        img_path = data_json.getString("filePath");
                                        Picasso.with(UserInfoEditActivity.this)
                                                .load(img_path)
                                                .transform(new CircleTransform())
                                                .into(creat_user_icon);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
            }
        }).start();
    }

    //通过uri和selection来获取真实的图片路径。
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        //判断当前Android版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the gallery opens only when both storage permissions are granted;
            // otherwise they are requested and the user has to tap again after granting.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
            } else {
                Log.e("ddddd", "无111111");
                //如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(UserInfoEditActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, REQUEST_CODE);
            }
        } else {
            // Below API 23 the permissions are granted at install time, so the picker opens
            // directly.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 使用照相机
     */
    private void checkPermissionAndCamera() {
        Log.e("ddddd", "有11");
        // The camera permission is checked first, then storage on API 23 and up; openCamera runs
        // only when every check passes, and each missing permission gets a toast and a request.
        int hasCameraPermission = ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.CAMERA);

        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //有调起相机拍照。
            //判断当前Android版本号
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "请在设置中打开存储权限",
                            Toast.LENGTH_SHORT).show();
                    //如果没有授予该权限，就去提示用户请求
                    ActivityCompat.requestPermissions(UserInfoEditActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, REQUEST_CODE);

                }
            } else {
                openCamera();
            }


        } else {
            Log.e("ddddd", "无");
            Toast.makeText(this, "请在设置中打开相机权限",
                    Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Recreates an empty output_image.jpg in the external cache directory, so an earlier photo
     * cannot be read back as the new one.
     */
    private void openCamera() {
        //创建File对象，用于存储拍照后的图片
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }

        try {
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 on, the camera app is given a content URI from FileProvider; the
                // authority string has to match a provider declared for this app. Older versions
                // use a plain file URI.
                imageUri = FileProvider.getUriForFile(this, "com.example.permissiontest.fileprovider", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, takePhoto);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both upload callbacks, so the loading dialog is closed whether the upload
     * succeeds or fails.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
