/*
 * Shows the detail page of one activity and handles sharing, reporting and calling from it.
 * onCreate reads the "id" extra and posts a signed request for the activity's details. The
 * response fills the image and the status button, and stores the title, share link, options and
 * picture used later for sign-up and sharing. MessageServer receives MessageClient events from
 * EventBus and turns their "type" and "id" values into a WeChat share plus a points request, a
 * report request, a link copy or a phone dial. All three network calls build the same YYAPP header
 * set from the current second, the token and a trace id made from the path. Each call runs its
 * callback on an OkHttp thread and goes back to the main thread for any UI work.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.DraggingButton;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ShowServiceBottomDialog;
import com.example.waterfertilizer.utils.ShowShareCircleDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

//活动
public class Activity_Info_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Status button. Its text is set from the detail response, and onClick reads that text back to
     * decide whether a tap opens sign-up.
     */
    Button button_type;
    Button movebtn;
    LinearLayout share;
    ImageView img;
    /**
     * Activity id from the launching intent. It is sent as the detail request's id and as sourceId
     * in the points and report requests.
     */
    String id;
    LoadingDialog loadingDialog;
    String activityDetailUrl = OkhttpUrl.url + "home/activityDetail";
    private ShowServiceBottomDialog showBottomDialog;
    private DraggingButton mDraggintView;
    /**
     * Id returned by the detail response. It is written on the OkHttp thread and passed to the
     * sign-up page.
     */
    String activityDetailId;
    private ShowShareCircleDialog shareBottomDialog;
    //活动选项json串
    String activityOptions;
    /**
     * Location of a picture, fetched into bitmap for the share thumbnail.
     */
    String activityContent;
    private ClipboardManager mClipboard = null;
    /**
     * Keeps the number to dial while a permission request is pending, so
     * onRequestPermissionsResult can still dial it.
     */
    String phoneNuber;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone permission
     * result.
     */
    public static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;
    // IWXAPI 是第三方app和微信通信的openApi接口
    public IWXAPI mWxApi;
    /**
     * Kept so registToWX can drop the previous receiver and onDestroy can release the current one.
     */
    private BroadcastReceiver wxReceiver;
    /**
     * Edge length in pixels of the square thumbnail attached to a WeChat share.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * The title, share link and bitmap stay null until the detail response, or the picture
     * download, fills them in.
     */
    String title;
    String shareUrl;
    Bitmap bitmap;

    String addIntegralUrl = OkhttpUrl.url + "user/addIntegral";

    /**
     * Expects a JSON payload with int "type" and "id". For example {"type":16,"id":2} records
     * points and then shares to the WeChat timeline. With any type other than 16, id 1 dials the
     * first number and any other id dials the second. A missing key or bad JSON throws, and the
     * exception is only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageEvent) {


        Log.e("allsuccess", messageEvent.getMsg());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    json = new JSONObject(messageEvent.getMsg());
                    int type = json.getInt("type");
                    if (type == 16) {
                        int id = json.getInt("id");
                        if (id == 1) {
                            share_mth();
                            weiChat(0);
                        } else if (id == 2) {
                            share_mth();
                            weiChat(1);
                        } else if (id == 3) {
                            // The loading dialog stays up until no_view runs from either the
                            // failure path or the response path of report.
                            loadingDialog.show();
                            report();
                        } else if (id == 4) {
                            // Copying is skipped, with no toast, until the detail response has
                            // supplied a share link.
                            if (!TextUtils.isEmpty(shareUrl)) {
                                copyFromEditText1();
                                ToastUtils.showToast(Activity_Info_Activity.this, "复制成功", 1).show();
                            }
                        }
                    } else {
                        int id = json.getInt("id");
                        if (id == 1) {
                            startCallPhone("13000000000");
                        } else {
                            startCallPhone("4000-000-000");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up before getBannnerDatas runs, because its response
        // callback writes into img and button_type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        showBottomDialog = new ShowServiceBottomDialog();
        button_type = (Button) findViewById(R.id.button_type);
        movebtn = (Button) findViewById(R.id.movebtn);
        share = findViewById(R.id.share);
        loadingDialog = new LoadingDialog(this);
        shareBottomDialog = new ShowShareCircleDialog();
        button_type.setOnClickListener(this);
        share.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        Log.e("activity_info", id + "////");
        getBannnerDatas();
        // The date is only logged. Nothing else on this page uses it.
        String last = getFirstDayAndLastDayOfMonth();
        Log.e("month", last + " 23:59:59");

        mDraggintView = findViewById(R.id.tv_dragging);
        mDraggintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog.BottomDialog(Activity_Info_Activity.this);
            }
        });

    }

    /**
     * Creates the WeChat API object and registers the app with it. Because onResume can call this
     * many times, any earlier receiver is unregistered first, so only one stays registered. The
     * receiver registers the app again whenever WeChat sends its refresh broadcast.
     */
    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        // 将该app注册到微信
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Shares shareUrl as a web page with the stored title. Type 0 sends it to a chat, and any
     * other value posts it to the timeline. It returns silently when WeChat is not installed. The
     * transaction is the current time in milliseconds, so each request gets a different one.
     */
    private void weiChat(int type) {
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);

        // The picture is still downloading until bitmap is set; it is kept for the next share.
        if (bitmap != null) {
            // The picture is scaled to 150 by 150 and compressed to bytes, since thumbData takes
            // bytes and not a Bitmap.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
            msg.thumbData = Util.bmpToByteArray(thumb, true);
        }
        msg.title = title;
        msg.description = "";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);
    }



    /**
     * Copies shareUrl as plain text. The clipboard service is looked up on first use and then
     * reused.
     */
    private void copyFromEditText1() {
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText(
                /*  label */ "simple text",
                /*  text  */ shareUrl);
        // 把数据集设置（复制）到剪贴板
        mClipboard.setPrimaryClip(clipData);
    }

    @Override
    protected void onResume() {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The token is read again on every resume, so returning from the login screen shows the
        // share area and registers with WeChat.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        if (OkhttpUrl.token.isEmpty()) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
            registToWX();
            Log.e("info_activity", "onResume()");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("info_activity", "onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While the page is stopped, events are not delivered here. onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null means registToWX will not try to unregister a receiver that is
        // already released.
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    /**
     * Closes the page. Its public (View) signature is the shape Android needs for an onClick
     * attribute handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Posts the id as JSON to the activity detail endpoint. Trace id is "android-<seconds>-0-<md5
     * of path>". The signature is the md5 of the reinforce string, the path, the id in key=value&
     * form and a fixed suffix, joined with "&". For id 7 the signed part reads
     * "/api/home/activityDetail&id=7&".
     */
    private void getBannnerDatas() {


        int time1 = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", time1 + "");
        String yyTraceId = "android-" + time1 + "-0-" + Http_tools.md5Decode("/api/home/activityDetail");
        // Newlines from the encrypted text are removed because OkHttp rejects header values that
        // contain them.
        String enced_yyTraceId = Http_tools.enccriptData3(yyTraceId).replaceAll("\\n", "");
        String yyReiForce = token + "&" + time1 + "&" + yyTraceId + "&" + enced_yyTraceId
                + "&android&" + version + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setId(id + "");
        Gson gson = new Gson();
        String parms = gson.toJson(loginBen);
        Log.e("activity_info", parms);

        // This signed parameter string is built separately from the JSON body, so a change to the
        // body's fields needs the same change here.
        String s = "id=" + id + "&";
        Log.e("si", "/api/home/activityDetail&" + s);
        // RequestBody.create is reached through FormBody, but the body sent is JSON, not
        // form-encoded.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), parms);
        final Request request = new Request.Builder().url(activityDetailUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyReiForce + "&" + "/api/home/activityDetail&" + s + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time1))
                .header("YYAPP-TRACEID", yyTraceId)
                .header("YYAPP-TRACEID-REINFORCE", enced_yyTraceId)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString()
        );
        // Both callbacks run on an OkHttp worker thread, not on the main thread.
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged. The button keeps its layout state and
                        // the share fields stay null.
                        Log.e("1111111", e.toString());
                    }

                    @Override
                    public void onResponse(Call call,
                                           Response response) throws IOException {
                        String main_s = response.body().string();
                        Log.e("activity_info_s", main_s);

                        // Fields are read in order, so a missing key throws and leaves every later
                        // field unset. The UI update below is then skipped as well.
                        try {
                            JSONObject jsonObject = new JSONObject(main_s);
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            activityDetailId = jsonObject1.getString("id");
                            Log.e("activity_info", "活动ID" + id);
                            String imageUrl = jsonObject1.getString("imageUrl");
                            activityContent = jsonObject1.getString("activityContent");
                            if (!TextUtils.isEmpty(activityContent)) {
                                // The thumbnail download starts as soon as a picture location is
                                // known. It runs alongside the rest of this parsing.
                                getNetOrBitmap(activityContent);
                            }
                            title = jsonObject1.getString("title");
                            int activityType = jsonObject1.getInt("activityType");//活动状态 0进行中 2已结束
                            int hasJoin = jsonObject1.getInt("hasJoin");//是否报名（0：未报名，1：已报名）
                            activityOptions = jsonObject1.getString("activityOptions");
                            shareUrl = jsonObject1.getString("shareUrl");
                            Log.e("activity_info", "数据" + activityOptions);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Picasso.with(Activity_Info_Activity.this).load(imageUrl).into(img);
                                    button_type.setVisibility(View.VISIBLE);

                                    // Status 0 shows ongoing and 2 shows ended. Status 1 depends
                                    // on hasJoin: for example 1 with hasJoin 0 gives "马上报名", the
                                    // only text onClick opens sign-up for. Any other combination
                                    // leaves the button visible with its previous text.
                                    if (activityType == 0) {
                                        button_type.setText("进行中");
                                        button_type.setBackgroundResource(R.color.bottom_font_blue);
                                    } else if (activityType == 2) {
                                        button_type.setText("已结束");
                                        button_type.setBackgroundResource(R.color.color_84878as);
                                    } else if (activityType == 1 && hasJoin == 0) {
                                        button_type.setText("马上报名");
                                        button_type.setBackgroundResource(R.color.bottom_font_blue);
                                    } else if (activityType == 1 && hasJoin == 1) {
                                        button_type.setText("已报名");
                                        button_type.setBackgroundResource(R.color.bottom_font_blue);
                                    }
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fetches the picture on a new thread and assigns bitmap when it finishes. Until then, shares
     * go out without a thumbnail.
     */
    private void getNetOrBitmap(String path) {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    bitmap = Util.netToLoacalBitmap(path);
                    Log.e("bitmao", bitmap + "");
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_type:
                // The action is chosen by the button's current text, so this string must match the
                // one set in the detail response handler.
                String btn_string = button_type.getText().toString();
                if (btn_string.equals("马上报名")) {
                    Intent intent = new Intent(this, Sign_Up_Activity.class);
                    intent.putExtra("activityOptions", activityOptions);
                    intent.putExtra("activityDetailId", activityDetailId);
                    startActivity(intent);
                }
                break;
            case R.id.share:
                // The token is read again at click time. Without a login the share dialog is not
                // shown and the login page opens instead.
                OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {//没有token值 未登录
                    Intent intent_goto = new Intent(this, LoginActivity.class);
                    startActivity(intent_goto);
                } else {
                    shareBottomDialog.BottomDialog(this);
                }
                break;

        }
    }

    //    当月的最后一天 --活动
    public static String getFirstDayAndLastDayOfMonth() {
        // Moves today's calendar to the month's actual last day and formats only that date. In
        // February of a leap year it gives yyyy-02-29.
        StringBuffer buffer_data = new StringBuffer();
        SimpleDateFormat sdfSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarCalendar = Calendar.getInstance();
        calendarCalendar.set(Calendar.DAY_OF_MONTH, calendarCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));// 设置日历为当月的最后一天
        Log.e("month", 5 + "//" + calendarCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        buffer_data.append(sdfSimpleDateFormat.format(calendarCalendar.getTime()));// 输出当月最后一天的日期
        return buffer_data.toString();
    }


    /**
     * Stores the number first for the permission callback. On API 23 and later it dials at once
     * when CALL_PHONE is granted. Otherwise it asks for the permission and leaves the dialing to
     * onRequestPermissionsResult.
     */
    protected void startCallPhone(String number) {
        phoneNuber = number;
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
                callPhone(number);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            callPhone(number);
            boolean isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
                callPhone(number);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    //进行提示
                    Toast.makeText(this, "请授权", Toast.LENGTH_SHORT).show();
                    //跳转到系统设置权限页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                    startActivity(intent);
                } else {
                    //系统弹框提醒授权拨打电话权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            }
        }
    }

    private void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // An empty result array, as when the request is cancelled, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许该应用拨打电话
                callPhone(phoneNuber);
            } else {
                //用户不允许
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Records points for sharing this activity. It is fired alongside the WeChat share and does
     * not wait for it. The signed string lists the same five fields as the JSON body in the same
     * order: moduleId, sourceId, timeStamp, timeZone and type.
     */
    private void share_mth() {
        int time1 = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", time1 + "");
        String yyTraceId = "android-" + time1 + "-0-" + Http_tools.md5Decode("/api/user/addIntegral");
        String enced_yyTraceId = Http_tools.enccriptData3(yyTraceId).replaceAll("\\n", "");
        String yyReiForce = token + "&" + time1 + "&" + yyTraceId + "&" + enced_yyTraceId
                + "&android&" + version + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject blogs = null;
        try {
            blogs = new JSONObject();
            blogs.put("moduleId", 1);
            blogs.put("sourceId", id);
            blogs.put("timeStamp", time1);
            blogs.put("timeZone", "GMT");
            blogs.put("type", 1);
        } catch (Exception v) {
        }

        String parmstr = "moduleId=1&sourceId=" + id + "&timeStamp=" + time1 + "&timeZone=GMT&type=1&";

        Log.e("si", "/api/user/addIntegral&" + parmstr);
        // Adding "" to the JSONObject turns it into its JSON text for the body.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), blogs + "");
        final Request request = new Request.Builder().url(addIntegralUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyReiForce + "&" + "/api/user/addIntegral&" + parmstr + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time1))
                .header("YYAPP-TRACEID", yyTraceId)
                .header("YYAPP-TRACEID-REINFORCE", enced_yyTraceId)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString()
        );
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls this off the main thread, so the toast is posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(Activity_Info_Activity.this, "请求失败", 1).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call,
                                           Response response) throws IOException {
                        String main_s = response.body().string();
                        // Only a completed response reaches this point. Its content is logged and
                        // not checked.
                        parseResponseStrhader_sheare(main_s);
                    }
                });
    }

    private void parseResponseStrhader_sheare(String main_s) {
        Log.e("share", main_s);
    }

    /**
     * Hides the loading dialog opened before a report request.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Sends a report for this activity. The token is re-read from preferences before signing. The
     * request goes to OkhttpUrl.REPORTS, while the signature uses the path
     * /api/home/content/addReport with moduleId and sourceId.
     */
    private void report() {
        int time1 = (int) (System.currentTimeMillis() / 1000);
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", time1 + "");
        String yyTraceId = "android-" + time1 + "-0-" + Http_tools.md5Decode("/api/home/content/addReport");
        String enced_yyTraceId = Http_tools.enccriptData3(yyTraceId).replaceAll("\\n", "");
        String yyReiForce = token + "&" + time1 + "&" + yyTraceId + "&" + enced_yyTraceId
                + "&android&" + version + "&alpha";

        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject blogs = new JSONObject();
        try {
            blogs.put("moduleId", 1);
            blogs.put("sourceId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String parmstr = "moduleId=1&sourceId=" + id + "&";
        Log.e("parmstr", parmstr);

        Log.e("wwww", "/api/home/content/addReport&" + parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), blogs + "");
        final Request request = new Request.Builder().url(OkhttpUrl.REPORTS)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyReiForce + "&" + "/api/home/content/addReport&" + parmstr + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time1))
                .header("YYAPP-TRACEID", yyTraceId)
                .header("YYAPP-TRACEID-REINFORCE", enced_yyTraceId)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body).build();
        Log.e("ffff", body.toString()
        );
        mOkHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("AllCirc2", e.toString());
                        // A main-looper Handler does the same job as runOnUiThread here, moving
                        // the UI work off the OkHttp thread.
                        new Handler(Looper.getMainLooper())
                                //通过这个方法来关联到切换含UI的操作线程
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //执行切换后的ui操作，例如toast
                                        no_view();
                                        Toast.makeText(Activity_Info_Activity.this, "举报请求失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onResponse(Call call,
                                           Response response) throws IOException {
                        String main_s = response.body().string();
                        parseResponseStrhader_report(main_s);
                    }
                });
    }

    /**
     * Dismisses the loading dialog before parsing, so it closes even when the JSON is bad. Code
     * 40004 opens the login page with an expiry toast. Any other non-zero code shows the server's
     * msg, and 0 shows success.
     */
    private void parseResponseStrhader_report(String main_s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_view();
                try {
                    JSONObject userJson = new JSONObject(main_s);
                    int code = userJson.getInt("code");
                    String msg = userJson.getString("msg");
                    if (code == 40004) {
                        Intent intent = new Intent(Activity_Info_Activity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast(Activity_Info_Activity.this, "登录过期，请重新登录", 1).show();
                    } else if (code != 0) {
                        ToastUtils.showToast(Activity_Info_Activity.this, msg, 1).show();
                    } else {
                        ToastUtils.showToast(Activity_Info_Activity.this, "举报成功", 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
