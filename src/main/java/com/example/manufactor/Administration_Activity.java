/*
 * Edits one company record, chosen by the "id" intent extra. It loads the cover image, name,
 * introduction, price, rule, job positions and videos from user/companyDetails, lets the user edit
 * the text fields and replace the cover, and sends the result to user/companyUpdate. Replacing the
 * cover runs through an EventBus MessageClient event, a permission check, the gallery or camera,
 * onActivityResult, Luban compression and a multipart upload; the uploaded file's filePath becomes
 * teamImage. All three requests carry the same header set: a trace id, an encrypted copy of it,
 * and an md5 signature over those values, the API path and a key=value parameter string. teamImage
 * is the state shared by load, upload and save, and backFromPicture keeps onResume from reloading
 * over a freshly picked cover.
 */
package com.example.manufactor;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.browse_history.All_Train_Text_Activity;
import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.adapter.RecruitAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.BitmapUtils;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.LoadingDialog_video;
import com.example.waterfertilizer.utils.ShowEstablishCircleDialog_Manage;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener for the five views wired in onCreate, and holds the EventBus
 * subscriber that starts a cover change.
 */
public class Administration_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * recycler_recruit lists job positions in one column, and recycler lists videos in two
     * columns; both get new adapters after each details load.
     */
    RecyclerView recycler_recruit,recycler;

    /**
     * Runs on the main thread while the screen is registered, between onResume and onStop. The
     * message must be JSON with an integer "type" and a string "id". An id of "1" opens the
     * gallery path and any other id opens the camera path, so {"type":0,"id":"1"} picks from the
     * gallery. Malformed JSON only logs a stack trace.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient){
        Log.e("success_id", messageClient.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            // The value is thrown away, but a missing or non-integer "type" still throws here,
            // which skips both branches.
            jsonObject.getInt("type");
            // This local string hides the int field id for the rest of the method.
            String id=jsonObject.getString("id");
            if (id.equals("1")){
                requestPermission();
            }else {
                checkPermissionAndCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private GridLayoutManager layoutManager_video;
    /**
     * Requested as one batch from onCreate, so a single dialog flow can cover storage and camera
     * together.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    /**
     * Permission request code used when the gallery or camera path finds storage access missing.
     */
    private static final int REQUEST_CODE = 0x400;
    /**
     * Permission request code for the onCreate batch; onRequestPermissionsResult has no branch for
     * it.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Activity request code for the gallery pick, and the value onActivityResult checks to handle
     * a picked image.
     */
    private static int REQUEST_PERMISSION_CODES = 2;
    /**
     * Permission request code for the camera-only request. A denial of it produces the "拍照权限被拒绝"
     * toast.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 0x12;
    Button setting_img;
    Uri uri;
    EditText manufactor_name,introduce_text,money_text,rule_text;
    /**
     * Company id taken from the intent, 0 when the extra is absent. It is sent in the details and
     * update requests and passed to every child screen and to RecruitAdapter.
     */
    int id;
    private ShowEstablishCircleDialog_Manage showBottomDialog;
    LoadingDialog loadingDialog;
    LoadingDialog_video loadingDialog_video;
    TextView edit,video_text,video_send;
    /**
     * Endpoint for loading the record; OkhttpUrl.url supplies the server prefix shared with the
     * other two endpoints.
     */
    String companyDetailsUrl=OkhttpUrl.url+"user/companyDetails";
    /**
     * Replaced by a new list on each details response that carries a non-empty position string;
     * the old list is not reused.
     */
    private List<RecruitBen> data = new ArrayList<>();
    private List<Video_ben> video_data = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private File outputImage;
    private Uri imageUri;
    ImageView iv_image;
    /**
     * Reused holder for the single cover url handed to the image viewer; cleared before each use.
     */
    List<String> list=new ArrayList<>();
    /**
     * Cover url. It starts empty and is set by a details response or a successful upload. While it
     * is empty, saving is refused and tapping the cover does nothing. The url sent by
     * companyUpdate is always this value, never the ImageView content.
     */
    String teamImage="";
    /**
     * Set by onActivityResult for the gallery and camera request codes, read and cleared by the
     * next onResume.
     */
    boolean backFromPicture=false;
    String uploadUrl=OkhttpUrl.url+"thirdparty/file/uploadByModuleType";
    /**
     * Upload timestamp in seconds, fixed once in onCreate. Every upload from this screen instance
     * signs with it, while the details and update requests take a fresh timestamp per call.
     */
    int yyAppTimestamp;
    String name;
    String introduction;
    String  companyUpdateUrl=OkhttpUrl.url+"user/companyUpdate";
    /**
     * Comes from the details response and is only forwarded to RecruitAdapter.
     */
    int hasJoin;
    /**
     * Activity request code for the camera capture. It equals REQUEST_PERMISSION_CODE, but one is
     * a permission code and the other an activity result code, so they never meet in the same
     * callback.
     */
    private int takePhoto = 1;
    /**
     * Binds views and listeners and sets up both grids. It does not load data; the first load
     * happens in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administration2);
        showBottomDialog = new ShowEstablishCircleDialog_Manage();
        // Read before any request is built, because Body_List in the following onResume signs with
        // this id.
        id = getIntent().getIntExtra("id", 0);
        iv_image=findViewById(R.id.iv_image);
        loadingDialog_video = new LoadingDialog_video(this);
        // Seconds since the epoch, truncated to int. For example, 1234567 ms gives 1234.
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        rule_text=findViewById(R.id.rule_text);
        manufactor_name=findViewById(R.id.manufactor_name);
        introduce_text=findViewById(R.id.introduce_text);
        money_text=findViewById(R.id.money_text);
        setting_img=findViewById(R.id.setting_img);
        edit=findViewById(R.id.edit);
        video_text=findViewById(R.id.video_text);
        video_send=findViewById(R.id.video_send);
        // One column, vertical, so each job position takes a full row.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        setting_img.setOnClickListener(this);
        edit.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        video_text.setOnClickListener(this);
        video_send.setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
        // The video grid neither takes focus nor scrolls on its own. With a fixed size switched
        // off, it measures to its full content height.
        recycler.setFocusable(false);
        recycler.setHasFixedSize(false);
        recycler.setNestedScrollingEnabled(false);
        // Two videos per row.
        layoutManager_video=new GridLayoutManager(this,2);
        layoutManager_video.setOrientation(RecyclerView.VERTICAL);
        layoutManager_video.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(layoutManager_video);
        loadingDialog=new LoadingDialog(Administration_Activity.this);
        // Both checks may fire, and each requests all three permissions with the same code, so the
        // user can see the request twice when storage and camera are both missing.
        if (Build.VERSION.SDK_INT > 21) {
            if (ActivityCompat.checkSelfPermission(Administration_Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Administration_Activity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
            if (ActivityCompat.checkSelfPermission(Administration_Activity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Administration_Activity.this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
    }
    /**
     * Registers for EventBus at every resume and normally reloads the details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs many times per instance, and a second register of the same subscriber is
        // refused by EventBus, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Details are reloaded on every resume, so returning from the recruit, video or image
        // screens refreshes the lists. Any field the server returns non-empty overwrites what is
        // on screen, and teamImage is replaced by the server's url. The return from the gallery or
        // camera skips the reload, so unsaved edits and the new cover stay.
        if (backFromPicture) {
            // Cleared here, so only the first resume after a pick or capture is skipped.
            backFromPicture = false;
            return;
        }
        // Shown before the call, and closed by no_view in both the failure and the response paths.
        loadingDialog.show();
        Body_List();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here stops cover events while another screen is on top, and onResume
        // registers again. Both loading dialogs are closed so none is left on screen across the
        // stop.
        EventBus.getDefault().unregister(this);
        no_view();
        no_view_video();
    }
    /**
     * Builds and sends the signed details request. With timestamp 1000, the trace id is
     * "android-1000-0-" plus the md5 of "/api/user/companyDetails". sortParam then joins token,
     * timestamp, trace id, encrypted trace id, "android", the app version and "alpha" with "&".
     * The signature is the md5 of sortParam, the path, paramStr and the fixed suffix, joined by
     * "&".
     */
    private void Body_List() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        final  String token = OkhttpUrl.token;
        String    yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String  yyAppTraceId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/companyDetails");
        String encriptData = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String sortParam = token + "&" + timestamp + "&" + yyAppTraceId + "&" + encriptData + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        String paramStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // For id 5, paramStr is "id=5&", which goes into the signature, while the body is
            // {"id":5}. Both must describe the same id.
            paramStr = "id=" + id + "&";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is the JSON text of the object, sent with a JSON content type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The server reads these headers to check the signature, so their values must match the
        // ones folded into sortParam above.
        Request request = new Request.Builder()
                .url(companyDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sortParam + "&" + "/api/user/companyDetails" + "&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", timestamp + "")
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", encriptData)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, which is why
        // the failure branch posts its UI work.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Administration_Activity.this,"请求失败",1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on the worker thread. Parsing and all view updates
                // are then moved to the UI thread.
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });
    }
    /**
     * Checks the response in this order: 40004 opens LoginActivity and stops, any other non-zero
     * code shows the server's msg, and 0 fills the form. A body without "data" throws before the
     * code is checked, and then only the log records it.
     */
    private void parseResponseStrhader(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loading dialog is closed first, so it disappears even when parsing
                    // throws further down.
                    no_view();
                    Log.e("FirstData_manufactor",responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("dfg1111",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String dataStr = jsonObject.getString("data");
                    if (code==40004){
                        startActivity(new Intent(Administration_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Administration_Activity.this,"登录过期，请重新登录",1).show();
                        return;
                    }
                    if (code != 0) {
                        ToastUtils.showToast(Administration_Activity.this,msg,1).show();
                        return;
                    }
                    // All keys are read before any view is touched, so a missing key throws before
                    // the first setText and leaves the screen as it was.
                    JSONObject jsonObjects = new JSONObject(dataStr);
                    String company = jsonObjects.getString("company");
                    String position = jsonObjects.getString("position");
                    String video = jsonObjects.getString("video");
                     hasJoin = jsonObjects.getInt("hasJoin");
                    JSONObject jsonObject1 = new JSONObject(company);
                    teamImage = jsonObject1.getString("url");
                    name = jsonObject1.getString("name");
                    // Shown only when above zero, and formatted by Double, so 100 appears as
                    // "100.0" and 12.5 as "12.5"; 0 leaves whatever the field held.
                    Double price = jsonObject1.getDouble("price");
                    introduction = jsonObject1.getString("introduction");
                    String rule = jsonObject1.getString("rule");
                    Log.e("hjk",video);
                    // Each text field is overwritten only when the server value is non-empty, so
                    // an empty value keeps the current text.
                    if ((!TextUtils.isEmpty(teamImage))) {
                        Picasso.with(Administration_Activity.this).load(teamImage).into(iv_image);
                    }
                    if ((!TextUtils.isEmpty(introduction))) {
                        introduce_text.setText(introduction);
                    }
                    if ((!TextUtils.isEmpty(name))) {
                        manufactor_name.setText(name);
                    }
                    if ((!TextUtils.isEmpty(name))) {
                        manufactor_name.setText(name);
                    }
                    if (price>0){
                        money_text.setText(price+"");
                    }
                    if ((!TextUtils.isEmpty(rule))) {
                        rule_text.setText(rule+"");
                    }
                    // The position string is parsed as a JSON array of RecruitBen. An empty string
                    // keeps the previous adapter in place.
                    if ((!TextUtils.isEmpty(position))) {
                        data = new Gson().fromJson(position,
                                new TypeToken<List<RecruitBen>>() {
                                }.getType());
                        Log.e("data_sss", "" + String.valueOf(data));
                        // This code already runs on the UI thread, so runOnUiThread executes the
                        // block right away.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter gets a copy of the company id, name, cover url,
                                // introduction and hasJoin exactly as this response set them.
                                final RecruitAdapter mAdapter = new RecruitAdapter(Administration_Activity.this, data, id, name,teamImage,introduction,hasJoin);
                                recycler_recruit.setAdapter(mAdapter);
                                recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    }
                    // Same pattern as the positions: an empty video string keeps the previous
                    // video adapter, and otherwise a new one replaces it.
                    if ((!TextUtils.isEmpty(video))) {
                        video_data = new Gson().fromJson(video,
                                new TypeToken<List<Video_ben>>() {
                                }.getType());
                        Log.e("data_sss", "" + String.valueOf(video_data));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final RecyclerGrid_Video_Adapter mAdapter = new RecyclerGrid_Video_Adapter(Administration_Activity.this, video_data,1);
                                recycler.setAdapter(mAdapter);
                                recycler.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A camera denial produces a toast. A grant for REQUEST_CODE only re-reads the permission
     * state and discards it, so the gallery or camera does not open by itself; the user has to
     * choose again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //提示用户开启
                Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }

        if (requestCode == REQUEST_CODE) {
            if (ActivityCompat.checkSelfPermission(Administration_Activity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(Administration_Activity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }
    /**
     * Calls both dismiss and cancel, so any cancel listener the dialog has also runs.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    private void no_view_video() {
        loadingDialog_video.dismiss();
        loadingDialog_video.cancel();
    }
    public void back(View v) {
        finish();
    }
    /**
     * Checks are made in this order: cover, name, introduction, price, rule, network. The first
     * failure shows its toast and stops. Only emptiness is tested, so any non-empty price text
     * passes.
     */
    public void send_data(View v) {
        if (TextUtils.isEmpty(teamImage)) {
            ToastUtils.showToast(this,"请置封面图",1).show();
            return;
        }
        if (TextUtils.isEmpty(manufactor_name.getText().toString())) {
            ToastUtils.showToast(this,"请输入公司名称",1).show();
            return;
        }
        if (TextUtils.isEmpty(introduce_text.getText().toString())) {
            ToastUtils.showToast(this,"请输入公司简介",1).show();
            return;
        }
        if (TextUtils.isEmpty(money_text.getText().toString())) {
            ToastUtils.showToast(this,"请输入开通金额",1).show();
            return;
        }
        if (TextUtils.isEmpty(rule_text.getText().toString())) {
            ToastUtils.showToast(this,"请输入加入规则",1).show();
            return;
        }
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"检查网络连接",1).show();
            return;
        }
        loadingDialog.show();
        addCompanyApply();
    }
    /**
     * Sends all six fields both in the JSON body and in paramStr. paramStr lists the keys in
     * alphabetical order with the raw text unencoded. For id 5, introduction "a", name "b", price
     * "10", rule "c" and url "u", it becomes "id=5&introduction=a&name=b&price=10&rule=c&url=u&".
     */
    private void addCompanyApply() {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        String yyAppTraceId = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/companyUpdate");
        String encriptData = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String sortParam = token + "&" + timestamp + "&" + yyAppTraceId + "&" + encriptData + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        String paramStr = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);//公司ID
            jsonObject.put("introduction", introduce_text.getText().toString());//公司简介
            jsonObject.put("name", manufactor_name.getText().toString());//公司名
            // The price is sent as the typed string, not as a number.
            jsonObject.put("price", money_text.getText().toString());//开通金额
            jsonObject.put("rule", rule_text.getText().toString());//加入规则
            jsonObject.put("url", teamImage);//图片
            paramStr = "id=" + id + "&introduction="+introduce_text.getText().toString()+"&name="+manufactor_name.getText().toString()+"&price="+money_text.getText().toString()+
                    "&rule="+rule_text.getText().toString() +"&url="+teamImage+"&";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp, trace id and signature follow the same scheme as Body_List, with the
        // update path in place of the details path.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(companyUpdateUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sortParam + "&" + "/api/user/companyUpdate" + "&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", timestamp + "")
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", encriptData)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Administration_Activity.this,"上传失败",1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader_position(responseStr);
            }
        });
    }
    /**
     * Code 0 closes the screen, and any other code shows the server message and keeps the edits. A
     * reply without "data" throws at the discarded read, after the dialog is already closed, so
     * nothing else is shown.
     */
    private void parseResponseStrhader_position(final String responseStr) {
        Log.e("dfg",responseStr);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    jsonObject.getString("data");
                    Log.e("user_data222",jsonObject + "");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // finish comes before the toast. That still works, because the toast only
                        // needs the activity as a context while it is finishing.
                        finish();
                        ToastUtils.showToast(Administration_Activity.this,msg,1).show();
                    } else {
                        ToastUtils.showToast(Administration_Activity.this,msg,1).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles taps on the three navigation links, the cover picker and the cover image. Each
     * navigation passes the company id. Coming back from those screens runs onResume, which
     * reloads the details.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                Intent i=new Intent(this,Recruit_Edits_Activity.class);
                i.putExtra("id",id);
                startActivity(i);
                break;
            case R.id.video_send:
                Intent j=new Intent(this,Add_Video_Activity.class);
                j.putExtra("id",id);
                startActivity(j);
                break;
            case R.id.video_text:
                Intent k=new Intent(this,All_Train_Text_Activity.class);
                k.putExtra("id",id);
                startActivity(k);
                break;
            case R.id.setting_img:
                // Only shows the bottom dialog. The gallery or camera choice comes back through
                // MessageServer.
                showBottomDialog.BottomDialog(this);
                break;
            case R.id.iv_image:
                if (TextUtils.isEmpty(teamImage)) {
                    return;
                }
                // The list is cleared first, so exactly one url, the current cover, reaches the
                // viewer.
                list.clear();
                list.add(teamImage);
                Log.e("uuuuu",""+list);
                Intent y=new Intent(this, Banna_Cs_rActivity.class);
                y.putStringArrayListExtra("list", (ArrayList<String>) list);
                startActivity(y);
                break;
        }
    }
    /**
     * Opens the system gallery for images. From API 23 on, both storage permissions must be
     * granted first; otherwise they are requested with REQUEST_CODE and the gallery does not open.
     * The picked image returns to onActivityResult under REQUEST_PERMISSION_CODES.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            //有权限，直接启动System相册，不想要截取的直接传也可，否则默认为相册图片的uri
            if (ActivityCompat.checkSelfPermission(this,
                    "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png"等的类型
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picture, REQUEST_PERMISSION_CODES);
            } else {

                Log.e("ddddd","无111111");
                //没权限，先请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE);
            }
        } else {
            //低于6.0直接打开相册
            Intent picture = new Intent(Intent.ACTION_PICK, null);
            // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png"等的类型
            picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(picture, REQUEST_PERMISSION_CODES);
        }
    }
    /**
     * Checks the camera permission first and then storage, on API 23 and later. Without camera,
     * only CAMERA is requested, under PERMISSION_CAMERA_REQUEST_CODE. Without storage, both
     * storage permissions are requested under REQUEST_CODE. The camera opens only when every
     * needed permission is held.
     */
    private void checkPermissionAndCamera() {
        Log.e("ddddd","有11");
        int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
            //	有调起相机拍照。
            if (Build.VERSION.SDK_INT >= 23) {
                if (ActivityCompat.checkSelfPermission(this,
                        "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "请在设置中打开存储权限", Toast.LENGTH_SHORT).show();
                    //   没有权限，申请权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CODE);
                }
            } else {
                openCamera();
            }
        } else {
            //没有拍照权限。直接申请拍照权限
            Log.e("ddddd","无");
            Toast.makeText(this, "请在设置中打开相机权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(Administration_Activity.this
                    , new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Gives the camera a fixed output file in the external cache folder. Deleting and recreating
     * it means each capture writes to an empty file of the same name.
     */
    private void openCamera() {
        //创建file对象,用于存储拍照后的图片,放在应用的关联缓存目录中,
        // 应用的关联缓存目录：指SDCard中用于存放应用临时数据的方法调用getExternalCacheDir得到的目录
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        try {
            outputImage.createNewFile();
            // From API 24 on, a content uri from FileProvider is used, and the authority string
            // must match a provider declared for this app. Older versions pass a plain file uri.
            if (Build.VERSION.SDK_INT >= 24) {
                //大于7.0使用此方法
                imageUri = FileProvider.getUriForFile(this, "com.example.permissiontest.fileprovider", outputImage);

            } else {
                //小于7.0使用此方法
                imageUri = Uri.fromFile(outputImage);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to imageUri, and
            // onActivityResult reads it back from there instead of from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, takePhoto);
        } catch (IOException e) {
            // If the file cannot be created, the camera is not started and only a stack trace is
            // logged.
            e.printStackTrace();
        }

    }
    /**
     * Turns a gallery pick or camera capture into a file path, shows the upload dialog and starts
     * compression with ys.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before any check, so a cancelled pick or a missing network also skips the next
        // reload and keeps the current form.
        backFromPicture = requestCode == REQUEST_PERMISSION_CODES || requestCode == takePhoto;
        // Without network, the method returns before reading the image, so the upload dialog is
        // never shown.
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this,"请检查网络连接",1).show();
            return;
        }
        try {
            if (requestCode == REQUEST_PERMISSION_CODES && resultCode == RESULT_OK) {
                Log.e(getClass().getName(), "Result:" + data);
                if (data != null) {
                    loadingDialog_video.show();
                    // The gallery uri is turned into a file path through the "_data" column. Luban
                    // then compresses that path.
                    uri = data.getData();
                    //取得url
                    String url = getUriPath(uri);
                    ys(url);
                    Log.e("url", "Uri1:" + url);
                }
            }
            if (requestCode == takePhoto && resultCode == RESULT_OK) {//拍照
                Log.e("eeeee",""+imageUri);
                try {
                    loadingDialog_video.show();
                    //将拍摄的照片保存到相册后压缩上传
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    // The stream is closed in finally whether decoding succeeds or not. The
                    // decoded bitmap is then saved through BitmapUtils, and the path it returns is
                    // what gets compressed.
                    Bitmap decodeStream;
                    try {
                        decodeStream = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    String url = BitmapUtils.saveImageToGallery(this, decodeStream);
                    ys(url);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    no_view_video();
                    Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            no_view_video();
            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Resolves the uri through getDataColumn and returns null when no row or column value is
     * found.
     */
    public String getUriPath(Uri uri) {
        String uriPath = null;    //取得这个uri的路径
        uriPath = getDataColumn(this, uri, null, null);
        return uriPath;
    }
    /**
     * Queries only the "_data" column and reads it from the first row. It returns null when the
     * query gives no cursor or an empty one. The cursor is closed in finally on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";//取得这条数据对应的一个列
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    /**
     * 旋转图片
     *
     * @param bitmap
     * @param degrees
     * @return
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Rotates about the origin; createBitmap then places the result in a new bitmap sized to
        // the rotated bounds, with filtering on. The input bitmap is recycled, so callers must use
        // only the returned bitmap afterwards.
        Matrix mat = new Matrix();
        mat.postRotate(degrees);
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        bitmap.recycle();
        return bitmap1;
    }
    /**
     * Compresses the image with Luban and passes the resulting file to upload2. Files of 50 KB or
     * less are left uncompressed.
     */
    public void ys(String url) {
        Luban.with(this)
                .load(url)
                .ignoreBy(50)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths, and paths ending in ".jpeg" in any letter case, are
                        // excluded from compression. So "a.JPEG" is skipped, while "a.jpg" is
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".jpeg"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Network is checked again, because compression runs asynchronously and
                        // the connection can drop meanwhile.
                        if (!UIUtils.isNetworkAvailable(Administration_Activity.this)) {
                            ToastUtils.showToast(Administration_Activity.this,"请检查网络连接",1).show();
                            return;
                        }
                        upload2(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        no_view_video();
                        Toast.makeText(Administration_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }
    //上传封面图片
    public void upload2(File file) {
        // Builds the multipart upload on a new thread, because computing the file md5 reads the
        // whole file. The parameter string repeats the five form fields in alphabetical order, for
        // example "fileExt=jpeg&fileModule=20&fileName=x.jpg&fileType=0&fileUploadHash=<md5>&".
        // Its values must equal the form parts, since the signature covers that string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String token = OkhttpUrl.token;
                String yyAppVersion1 = OkhttpUrl.yyAppVersion;
                Log.e("yyAppVersion", "" + yyAppVersion1);
                String yyAppTraceId = "android-" + yyAppTimestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/thirdparty/file/uploadByModuleType");
                String encriptData = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
                // Uses yyAppTimestamp rather than the current time, and the same value is sent in
                // YYAPP-TIMESTAMP, so the two stay consistent.
                String sortParam = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + encriptData + "&" + "android" + "&" + yyAppVersion1 + "&" + "alpha";
                String paramStr = "";
                paramStr = "fileExt=jpeg" + "&fileModule=20&fileName=" + file.getName() + "&fileType=0&fileUploadHash=" + Http_tools.md5ForFile(file) + "&";
                Log.e("paramStr", paramStr);
                MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
                // A client with OkHttp's default timeouts, unlike the 10 s and 20 s limits on the
                // other two requests.
                OkHttpClient client = new OkHttpClient();
                RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
                Log.e("fileName", file.getName());
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), fileBody)
                        .addFormDataPart("fileExt", "jpeg")
                        .addFormDataPart("fileModule", "20")
                        .addFormDataPart("fileName", file.getName())
                        .addFormDataPart("fileType", "0")
                        .addFormDataPart("fileUploadHash", Http_tools.md5ForFile(file))
                        .build();
                final Request request1 = new Request.Builder()
                        .url(uploadUrl).header("YYAPP-ACCESSTOKEN", token)
                        .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sortParam + "&" + "/api/thirdparty/file/uploadByModuleType" + "&" + paramStr + "&" + "SIGNATURE_SECRET_PLACEHOLDER"))
                        .header("YYAPP-TIMESTAMP", yyAppTimestamp + "")
                        .header("YYAPP-TRACEID", yyAppTraceId)
                        .header("YYAPP-TRACEID-REINFORCE", encriptData)
                        .header("YYAPP-TYPE", "android")
                        .header("YYAPP-VERSION", yyAppVersion1)
                        .header("YYAPP-VERSIONTYPE", "alpha")
                        .post(requestBody)
                        .build();
                System.out.println(request1);
                client.newCall(request1).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.e("FFFF", "上传失败" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                no_view_video();
                                Toast.makeText(Administration_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Parses the reply on the worker thread and moves only the view changes to the
                    // UI thread.
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseStr = response.body().string();
                        Log.e("FFFF", "图片上传成功" + responseStr);
                        try {
                            final JSONObject jsonObject = new JSONObject(responseStr);
                            // A body that is not JSON or has no "code" throws here, is caught
                            // below and reported as a failure.
                            final int code = jsonObject.getInt("code");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Codes 40004 and 0 are handled here. Any other code
                                    // closes the dialog and reports the failure.
                                    if (code == 40004) {
                                        no_view_video();
                                        Toast.makeText(Administration_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (code == 0) {
                                        no_view_video();
                                        Toast.makeText(Administration_Activity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                                        try {
                                            String data = jsonObject.getString("data");
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            // The new url only replaces the in-memory cover and
                                            // the ImageView. The company record changes on the
                                            // server only when send_data sends teamImage through
                                            // companyUpdate.
                                            teamImage = jsonObject1.getString("filePath");
                                            if ((!TextUtils.isEmpty(teamImage))) {
                                                Picasso.with(Administration_Activity.this).load(teamImage).into(iv_image);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                    no_view_video();
                                    Toast.makeText(Administration_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    no_view_video();
                                    Toast.makeText(Administration_Activity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

}
