/*
 * Drives the app's profile tab. It binds the profile views and sends their taps to other screens.
 * On each resume it copies the saved token and user id from SPUtils into OkhttpUrl's static
 * fields. If a token exists, it requests the user's basic info and, while the saved type_show flag
 * is 0, asks whether an assessment prompt should be shown. All three server calls build the same
 * signed header set, run on OkHttp's background threads and hand their JSON back to the UI thread
 * for parsing. Profile fields parsed from the basic-info reply are kept in this fragment and
 * reused as extras for the QR-code and edit screens, while MessageClient events delivered through
 * EventBus open the dialer, possibly after a runtime-permission round trip.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.business.Business_Add_Activity;
import com.example.collection.CollectionActivity;
import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Manufacturer_Activity;
import com.example.manufactor.My_Order_Activity;
import com.example.manufactor.User_Look_Assessment_Activity;
import com.example.waterfertilizer.CodeActivity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.setting.MoreSettingActivity;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ShowServiceBottomDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Me_Fragment extends Fragment implements View.OnClickListener {
    TextView login;
    LinearLayout linear;
    TextView Collection, Profile;
    LinearLayout Invite_friends, manufactor, user_feedback, Join_merchants;
    LinearLayout my_order, scan;
    LinearLayout Account_cancellation, privacy_policy;
    /**
     * The SDK handle created in registToWX; the refresh receiver re-registers the app id through
     * it.
     */
    public IWXAPI mWxApi;
    /**
     * Holds the receiver installed by registToWX so onDestroyView can unregister that exact
     * instance and then set the field back to null.
     */
    private BroadcastReceiver wxReceiver;
    TextView name;
    TextView integral;
    TextView fans, follow;
    ImageView code_img;
    ImageView service_img;
    private ShowServiceBottomDialog showBottomDialog;
    /**
     * Mirrors the persisted "type_show" flag. 0 means the assessment check has not run for the
     * stored preferences, and onResume writes 1 before the request goes out.
     */
    int type_show = 0;
    /**
     * Profile values filled by parseResponseStrhader on a code-0 reply. Only path starts as an
     * empty string, which is what the QR-code tap tests before opening its screen; the others stay
     * null until the first successful load.
     */
    String path = "", sex, userName, jobName, educationName, userDescription, birthday, jobId, educationId, mobile;
    String shareUrl;
    LinearLayout more_setting;
    ImageView creat_user_icon;
    /**
     * Full endpoint for the merchant-application check. isApply posts to this URL, while its trace
     * id and signature are built from the relative path "/api/user/isApply".
     */
    String ISAPPLyY = OkhttpUrl.url + "user/isApply";//注册商家
    /**
     * Created anew in every onResume. The Join_merchants tap shows it and no_view dismisses it, so
     * both use whichever instance the latest onResume made.
     */
    LoadingDialog loadingDialog;
    /**
     * Set to 1 once a code-0 basic-info reply has been parsed.
     */
    int type = 0;
    /**
     * Request code for the CALL_PHONE permission; onRequestPermissionsResult compares against it
     * to know the result belongs to startCallPhone.
     */
    public static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;
    /**
     * Number remembered by startCallPhone, so the dial can still happen after the permission
     * dialog returns through onRequestPermissionsResult.
     */
    String phoneNuber;

    /**
     * Inflates the layout, binds the views, makes this fragment the click listener for the
     * tappable ones, then registers with the WeChat SDK.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Everything after inflation sits in one try. If a lookup returns null and a listener call
        // throws, the remaining listeners and registToWX are skipped, but the inflated view is
        // still returned.
        try {
            // The bottom-sheet helper is made once here and reused by every service_img tap.
            showBottomDialog = new ShowServiceBottomDialog();
            more_setting = (LinearLayout) view.findViewById(R.id.more_setting);
            login = (TextView) view.findViewById(R.id.login);
            linear = (LinearLayout) view.findViewById(R.id.linear);
            code_img = (ImageView) view.findViewById(R.id.code_img);
            creat_user_icon = (ImageView) view.findViewById(R.id.creat_user_icon);
            name = (TextView) view.findViewById(R.id.name);
            Profile = (TextView) view.findViewById(R.id.Profile);
            user_feedback = (LinearLayout) view.findViewById(R.id.user_feedback);
            Invite_friends = (LinearLayout) view.findViewById(R.id.Invite_friends);
            manufactor = (LinearLayout) view.findViewById(R.id.manufactor);
            scan = view.findViewById(R.id.scan);
            Collection = (TextView) view.findViewById(R.id.Collection);
            follow = (TextView) view.findViewById(R.id.follow);
            fans = (TextView) view.findViewById(R.id.fans);
            name = (TextView) view.findViewById(R.id.name);
            integral = (TextView) view.findViewById(R.id.integral);
            Account_cancellation = (LinearLayout) view.findViewById(R.id.Account_cancellation);
            privacy_policy = (LinearLayout) view.findViewById(R.id.privacy_policy);
            my_order = (LinearLayout) view.findViewById(R.id.my_order);
            follow = (TextView) view.findViewById(R.id.follow);
            service_img = (ImageView) view.findViewById(R.id.service_img);
            Join_merchants = view.findViewById(R.id.Join_merchants);

            Collection.setOnClickListener(this);
            more_setting.setOnClickListener(this);
            login.setOnClickListener(this);
            creat_user_icon.setOnClickListener(this);
            user_feedback.setOnClickListener(this);
            Invite_friends.setOnClickListener(this);
            scan.setOnClickListener(this);
            manufactor.setOnClickListener(this);
            follow.setOnClickListener(this);
            fans.setOnClickListener(this);
            integral.setOnClickListener(this);
            Account_cancellation.setOnClickListener(this);
            privacy_policy.setOnClickListener(this);
            code_img.setOnClickListener(this);
            Join_merchants.setOnClickListener(this);
            my_order.setOnClickListener(this);
            service_img.setOnClickListener(this);
            // The receiver installed here lives until onDestroyView removes it.
            registToWX();
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Receives MessageClient events while registered, which is between onResume and onStop. The
     * message must be JSON holding integers "type" and "id"; getInt("type") throws when that key
     * is missing or not numeric, so such a message is dropped by the catch before any call starts.
     * id 1 selects the first fixed number and any other id the second, so {"type":0,"id":3} dials
     * the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageEvent) {
        Log.e("allsuccess", messageEvent.getMsg());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(messageEvent.getMsg());
                    object.getInt("type");
                    int id = object.getInt("id");
                    if (id == 1) {
                        startCallPhone("13000000000");
                    } else {
                        startCallPhone("4000-000-000");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the SDK API object with OkhttpUrl.APP_ID and registers the app id at once. It then
     * re-registers the id each time the SDK's refresh broadcast arrives.
     */
    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(getActivity(), OkhttpUrl.APP_ID, true);
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        // 通过广播将SDK注册到微信
        IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The receiver is registered on the hosting activity, not the fragment, so it must be
        // removed explicitly; onDestroyView does that through wxReceiver.
        getActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将应用的appId注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, intentFilter);
    }

    /**
     * Re-reads the login state on every resume, so a login or logout done on another screen shows
     * when this tab returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters, but onResume can run again after a pause without a stop in between.
        // EventBus throws when an already-registered subscriber registers again, which this check
        // prevents.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog(getActivity());
        Log.e("Me_Fragment", "onResume");
        // The token and user id are copied into OkhttpUrl's static fields, which the request
        // builders below read instead of preferences. The empty-string default is what the isEmpty
        // checks treat as logged out.
        OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
        OkhttpUrl.userId_String = SPUtils.get(getContext(), "userId", "").toString();

        // Only whether the token is empty decides between the logged-in header and the login
        // button.
        if (!OkhttpUrl.token.isEmpty()) {
            login.setVisibility(View.GONE);
            linear.setVisibility(View.VISIBLE);
            loadBasicInfo(OkhttpUrl.userId_String);
            // The flag is written as 1 before examination runs, so a failed or ignored reply still
            // counts and the check is not repeated on later resumes while the preference keeps
            // that value.
            type_show = (int) SPUtils.get(getContext(), "type_show", 0);
            if (type_show == 0) {
                SPUtils.put(getActivity(), "type_show", 1);
                examination();
            }
        } else {
            login.setVisibility(View.VISIBLE);
            linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("Me_Fragment", "onHiddenChanged");
    }

    /**
     * Unregisters on every stop, so the call prompts sent to MessageServer only arrive while the
     * fragment is resumed or paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("Me_Fragment", "onStart");
    }

    /**
     * Stores the number first, then either dials at once or asks for CALL_PHONE. When it asks, the
     * dial is completed later by onRequestPermissionsResult using the stored number.
     */
    protected void startCallPhone(String phoneNuber) {
        this.phoneNuber = phoneNuber;
        // On API 23 and up the fragment's own requestPermissions is used, so the answer comes back
        // to this fragment's onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断Android版本是否不低于23
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                return;
            } else {
                callPhone(phoneNuber);
            }
        } else {
            // On older APIs, with the permission missing, a toast is shown and the app's system
            // settings page opens when a rationale should be shown. Otherwise the request goes
            // through ActivityCompat on the activity.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                    Toast.makeText(getActivity(), "请授权", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a "package:" URI with this app's package name, which the
                    // application-details settings action uses to pick the page to open.
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            } else {
                callPhone(phoneNuber);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still places the call.
     * The "tel:" scheme is what lets the dialer read the string as a number.
     */
    private void callPhone(String phoneNuber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNuber));
        // setFlags replaces any flags already on the intent with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks the server whether an assessment prompt should be shown and passes the reply to
     * parseResponseStrhader_examination. It is called only from onResume, when the saved type_show
     * is 0.
     */
    private void examination() {
        // Seconds since the epoch, cast to int. This one value feeds the trace id, the signature
        // text and the timestamp header, so all three agree.
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String OkhttpUrl_String = "/api/user/hasTest";
        // The trace id has the form "android-<time>-<OkhttpUrl.userId>-<md5 of the basic-info
        // path>". For example, time 1000 and user 42 give "android-1000-42-" followed by that
        // digest.
        String traceId = "android-" + time + "-" + OkhttpUrl.userId + "-" + Http_tools.md5Decode("/api/user/getBasicInfo");
        String reinforce_String = Http_tools.enccriptData3(traceId);
        // "\\n" is the regex for a line feed, and each one is removed because OkHttp rejects
        // header values containing line breaks. The stripped value enters both the header and the
        // signature.
        String reinforceString = reinforce_String.replaceAll("\\n", "");
        // Joins token, time, trace id, reinforce value, platform, app version and version type
        // with "&". The same values are also sent one by one in the headers below.
        String SYYAPP_SIGNATURE_String = token + "&" + time + "&" + traceId + "&" + reinforceString + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        //data数据
        LoginBen test = new LoginBen();
        Gson gson = new Gson();
        // The body is Gson's JSON for a fresh LoginBen, but the signature covers parmstr, which is
        // empty, not this body.
        String logStr = gson.toJson(test);
        Log.e("sssss", logStr);
        String parmstr = "";
        Log.e("parmstr", parmstr);
        // The signed text appends the endpoint path, the empty parameter string and the key
        // constant. Only its MD5 digest is sent, in the signature header.
        String signSource = SYYAPP_SIGNATURE_String + "&" + OkhttpUrl_String + "&" + parmstr + "&" + "YOUR_YYAPP_SECRET_KEY";
        // A new client is built per call, with 10 s connect and write timeouts and a 20 s read
        // timeout. A timeout ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody_new = RequestBody.create(mediaType, logStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.EXAMIONTIAN)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signSource))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforceString)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody_new)
                .build();
        Log.e("ffff", requestBody_new.toString());
        // enqueue runs the call on OkHttp's dispatcher thread, so both callbacks run off the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is only logged. Nothing retries it, and type_show is already 1.
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                String json = response.body().string();
                parseResponseStrhader_examination(json);
            }
        });
    }


    /**
     * Moves to the UI thread and shows the prompt only for code 0 with data above 0. For example,
     * {"code":0,"data":2,"msg":"..."} shows msg, while data 0 or any non-zero code does nothing.
     */
    private void parseResponseStrhader_examination(final String json) {
        final FragmentActivity activity = getActivity();
        // The reply can arrive after the fragment has detached. With no activity there is neither
        // a UI thread handle nor a dialog context, so the reply is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("examination", json);
                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    // getInt throws when "data" is absent or not numeric, and the catch then
                    // suppresses the prompt.
                    int data = object.getInt("data");
                    String msg = object.getString("msg");
                    if (code == 0 && data > 0) {
                        showDialog(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Inflates the assessment dialog, puts the server message in its text view and wires two
     * exits. The close icon only dismisses, while the button dismisses and opens
     * User_Look_Assessment_Activity.
     */
    private void showDialog(String value) {
        //创建弹窗
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.examination_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view1)
                .create();
        Button btn_cancel_high = view1.findViewById(R.id.btn_cancel_high_close);
        TextView userpassord = view1.findViewById(R.id.userPassword);
        ImageView cleose = view1.findViewById(R.id.close);
        userpassord.setText(value);
        cleose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent toTest = new Intent(getContext(), User_Look_Assessment_Activity.class);
                startActivity(toTest);
            }
        });
        dialog.show();
        // Non-cancelable means back presses and taps outside are ignored, so only the two wired
        // views close the dialog.
        dialog.setCancelable(false);//设置点击空白不关闭
        //可以自由调整弹窗的大小
        Window window = dialog.getWindow();
        // Integer division happens before the multiply, so the width rounds down to a whole
        // eighth. For example, 1080 px gives 135 * 7 = 945 and 1000 px gives 125 * 7 = 875.
        int width = ScreenUtils.getScreenWidth(getContext()) / 8 * 7;
        // The height wraps the inflated content; only the width is fixed.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles every tap, dispatched on view id. Most branches re-read the token from SPUtils
     * rather than trusting OkhttpUrl.token, so a logout made elsewhere is honoured. With an empty
     * token the user gets a login toast, LoginActivity opens and the branch returns.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_setting:
                startActivity(new Intent(getActivity(), MoreSettingActivity.class));
                break;
            case R.id.login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            // Four entries share one branch: logged-out users go to login, and logged-in users get
            // no new screen here.
            case R.id.scan:
            case R.id.manufactor:
            case R.id.user_feedback:
            case R.id.Invite_friends:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                } else {
                    ToastUtils.showToast(getContext(), "此版本暂不支持改功能", Toast.LENGTH_LONG);
                }
                break;
            case R.id.Collection:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                } else {
                    Intent toTest = new Intent(getContext(), CollectionActivity.class);
                    startActivity(toTest);
                }
                break;
            case R.id.code_img:
                try {
                    // path is non-empty only after a basic-info load returned an icon, so taps
                    // before that do nothing.
                    if (!path.equals("")) {
                        Intent toTest = new Intent(getActivity(), CodeActivity.class);
                        toTest.putExtra("img_path", path);
                        toTest.putExtra("sex", sex);
                        toTest.putExtra("userName", userName);
                        toTest.putExtra("jobName", jobName);
                        toTest.putExtra("educationName", educationName);
                        toTest.putExtra("userDescription", userDescription);
                        // org.json's getString returns the text "null" for a JSON null, so that
                        // value is treated like an empty birthday. Otherwise the seconds value is
                        // formatted through getDate.
                        if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
                            // Long.valueOf throws on a non-numeric birthday, and the surrounding
                            // catch then drops the tap without opening the screen.
                            Long l = Long.valueOf(birthday);
                            toTest.putExtra("birthday", getDate(l));
                        } else {
                            toTest.putExtra("birthday", "");
                        }
                        toTest.putExtra("jobId", jobId);
                        toTest.putExtra("educationId", educationId);
                        startActivity(toTest);
                    }
                } catch (Exception e) {

                }

                break;
            case R.id.service_img:
                // Needs no login; the bottom-sheet helper receives the hosting activity.
                showBottomDialog.BottomDialog(getActivity());
                break;
            case R.id.my_order:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                } else {
                    Intent toTest = new Intent(getContext(), My_Order_Activity.class);
                    startActivity(toTest);
                }
                break;
            case R.id.creat_user_icon:
                try {
                    OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                    if (OkhttpUrl.token.isEmpty()) {
                        ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                        Intent toTest = new Intent(getContext(), LoginActivity.class);
                        startActivity(toTest);
                        return;
                    }
                    // Unlike the QR-code tap, this opens even while path is still "" and the other
                    // fields are null, such as before the first load finishes.
                    Intent toTest = new Intent(getActivity(), UserInfoEditActivity.class);
                    toTest.putExtra("img_path", path);
                    toTest.putExtra("sex", sex);
                    toTest.putExtra("userName", userName);
                    toTest.putExtra("jobName", jobName);
                    toTest.putExtra("educationName", educationName);
                    toTest.putExtra("userDescription", userDescription);
                    if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
                        Long l = Long.valueOf(birthday);
                        toTest.putExtra("birthday", getDate(l));
                    } else {
                        toTest.putExtra("birthday", "");
                    }
                    toTest.putExtra("jobId", jobId);
                    toTest.putExtra("educationId", educationId);
                    startActivity(toTest);

                } catch (Exception e) {
                }
                break;
            case R.id.fans:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                // A second check on the stored user id: a token without a user id shows a login
                // toast, but no login screen opens.
                String userId = SPUtils.get(getContext(), "userId", "").toString();
                if (TextUtils.isEmpty(userId)) {
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    Intent toTest = new Intent(getContext(), FansActivity.class);
                    startActivity(toTest);
                }
                break;
            case R.id.privacy_policy:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                Intent privacy = new Intent(getContext(), PrivacyPolicyActivity.class);
                startActivity(privacy);
                break;
            case R.id.follow:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                Intent followIntent = new Intent(getContext(), FollowActivity.class);
                startActivity(followIntent);
                break;
            case R.id.integral:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                Intent Integral = new Intent(getContext(), Integral_Activity.class);
                startActivity(Integral);
                break;
            case R.id.Join_merchants:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                // The network check comes before the loading dialog, so the dialog appears only
                // when a request is really sent. no_view dismisses it on both outcomes.
                if (!UIUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "检查网络连接", 1).show();
                    return;
                }
                // loadingDialog is the instance created by the latest onResume.
                loadingDialog.show();
                isApply();
                break;
            case R.id.Account_cancellation:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                if (OkhttpUrl.token.isEmpty()) {
                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    Intent toTest = new Intent(getContext(), LoginActivity.class);
                    startActivity(toTest);
                    return;
                }
                Intent Account_Cancellation = new Intent(getContext(), Account_CancellationActivity.class);
                startActivity(Account_Cancellation);
                break;
        }

    }


    /**
     * Asks whether the user has a merchant application. It posts to ISAPPLyY, sends the reply to
     * parseResponseStrhader_position, and on failure only clears the loading dialog.
     */
    private void isApply() {

        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;//用户未登录没有此参数
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String OkhttpUrl_String = "/api/user/isApply";
        // Unlike the other two requests, the user slot in the trace id is the literal 0. For
        // example, time 1000 gives "android-1000-0-" plus the md5 of "/api/user/isApply".
        String traceId = "android-" + time + "-" + 0 + "-" + Http_tools.md5Decode(OkhttpUrl_String);
        String reinforce_String = Http_tools.enccriptData3(traceId);
        String reinforceString = reinforce_String.replaceAll("\\n", "");
        String SYYAPP_SIGNATURE_String = token + "&" + time + "&" + traceId + "&" + reinforceString + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        //data数据
        JSONObject test = new JSONObject();

        String parmstr = "";
        // Same signed-text layout as the other calls, using this endpoint's path and the empty
        // parameter string.
        String signSource = SYYAPP_SIGNATURE_String + "&" + OkhttpUrl_String + "&" + parmstr + "&" + "YOUR_YYAPP_SECRET_KEY";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // An empty JSONObject joined with "" becomes the text "{}", which is the request body.
        RequestBody requestBody_new = RequestBody.create(mediaType, test + "");
        Request request = new Request.Builder()
                .url(ISAPPLyY)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signSource))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforceString)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody_new)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // Failure arrives on a background thread, so the dialog is dismissed through the
                // UI thread, and a detached fragment skips that step.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                parseResponseStrhader_position(json);
            }
        });
    }


    /**
     * Dismisses the loading dialog first, then routes by code. 2 opens Business_Add_Activity, 1
     * opens My_Manufacturer_Activity, 0 shows an in-progress toast, and 70001 shows the server
     * message with a request to log in again; any other code does nothing visible.
     */
    private void parseResponseStrhader_position(final String json) {
        Log.e("dfg", json);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs before parsing, so even an unparsable reply, caught below, leaves no
                    // loading dialog on screen.
                    no_view();
                    JSONObject object = new JSONObject(json);
                    // msg is read before code, so a reply lacking "msg" throws and no route is
                    // taken.
                    String msg = object.getString("msg");
                    int code = object.getInt("code");
                    if (code == 2) {
                        startActivity(new Intent(getActivity(), Business_Add_Activity.class));
                    } else if (code == 1) {
                        startActivity(new Intent(getActivity(), My_Manufacturer_Activity.class));
                    } else if (code == 0) {
                        ToastUtils.showToast(getActivity(), "正在申请中", 1).show();
                    } else {
                        if (code == 70001) {
                            Toast.makeText(getContext(), msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the basic profile for the given user id and passes the JSON to
     * parseResponseStrhader. Failures are only logged, so the header keeps whatever it showed
     * before.
     */
    private void loadBasicInfo(String userId) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String OkhttpUrl_String = "/api/user/getBasicInfo";
        // Here the user slot carries the userId argument, which onResume takes from the saved
        // "userId". For example, user 42 at time 1000 gives "android-1000-42-" plus the md5 of
        // "/api/user/getBasicInfo".
        String traceId = "android-" + time + "-" + userId + "-" + Http_tools.md5Decode(OkhttpUrl_String);
        String reinforce_String = Http_tools.enccriptData3(traceId);
        String reinforceString = reinforce_String.replaceAll("\\n", "");
        String SYYAPP_SIGNATURE_String = token + "&" + time + "&" + traceId + "&" + reinforceString + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        //data数据
        LoginBen test = new LoginBen();
        Gson gson = new Gson();
        String logStr = gson.toJson(test);
        Log.e("sssss", logStr);
        String parmstr = "";
        Log.e("parmstr", parmstr);
        String signSource = SYYAPP_SIGNATURE_String + "&" + OkhttpUrl_String + "&" + parmstr + "&" + "YOUR_YYAPP_SECRET_KEY";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is Gson's JSON for an empty LoginBen, while the signature's parameter part
        // stays the empty string.
        RequestBody requestBody_new = RequestBody.create(mediaType, logStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.USER_INFO)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signSource))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", reinforceString)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody_new)
                .build();
        Log.e("ffff", requestBody_new.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only logged; the next onResume sends a fresh request.
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                parseResponseStrhader(json);
            }
        });
    }


    /**
     * On code 0 it copies the data object's fields into this fragment, updates name, avatar and
     * profile text, and writes the values to SPUtils. Any other code changes nothing.
     */
    private void parseResponseStrhader(final String json) {
        if (json != null || !json.equals("")) {
            try {
                // The parsing is posted to the UI thread because it assigns views and the fields
                // read by onClick.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(json);
                            // getString on "data" returns the nested object as text, which is
                            // parsed again below once the code is known.
                            String datajson = object.getString("data");
                            Log.e("user_data222", "" + object);
                            object.getString("msg");
                            int code = object.getInt("code");
                            if (code == 0) {
                                JSONObject dataObject = new JSONObject(datajson);
                                // Each getString throws if its key is absent. A reply missing any
                                // of these ten keys keeps the fields assigned so far and skips the
                                // view and preference updates.
                                path = dataObject.getString("userIcon");
                                sex = dataObject.getString("sex");
                                userName = dataObject.getString("userName");
                                jobId = dataObject.getString("jobId");
                                educationId = dataObject.getString("educationId");
                                userDescription = dataObject.getString("userDescription");
                                jobName = dataObject.getString("jobName");
                                educationName = dataObject.getString("educationName");
                                birthday = dataObject.getString("birthday");
                                mobile = dataObject.getString("mobile");
                                type = 1;
                                // Empty values leave the previous text or image in place rather
                                // than clearing it.
                                if (!TextUtils.isEmpty(userName)) {
                                    name.setText(userName);
                                }
                                if (!TextUtils.isEmpty(path)) {
                                    // Picasso loads the image asynchronously and applies
                                    // CircleTransform before placing it in the avatar view.
                                    Picasso.with(getContext()).load(path)
                                            .transform(new CircleTransform()).into(creat_user_icon);
                                }
                                // "null" again marks a JSON null, so no profile line is written
                                // for it.
                                if (!TextUtils.isEmpty(userDescription) && !userDescription.equals("null")) {
                                    Profile.setText("个人简介: " + userDescription);
                                }
                                if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
                                    // Stored already formatted as yyyy-MM-dd; a missing or null
                                    // birthday is saved as the empty string.
                                    Long l = Long.valueOf(birthday);
                                    SPUtils.put(getContext(), "birthday", getDate(l));
                                } else {
                                    SPUtils.put(getContext(), "birthday", "");
                                }
                                // These preference writes run only when every key above was
                                // present, so the stored values always come from a single reply.
                                SPUtils.put(getContext(), "userIcon", path);
                                SPUtils.put(getContext(), "userName", userName);
                                SPUtils.put(getContext(), "jobId", jobId);
                                SPUtils.put(getContext(), "jobName", jobName);
                                SPUtils.put(getContext(), "educationId", educationId);
                                SPUtils.put(getContext(), "educationName", educationName);
                                SPUtils.put(getContext(), "sex", sex);
                                SPUtils.put(getContext(), "userDescription", userDescription);
                                SPUtils.put(getContext(), "mobile", mobile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Treats the argument as seconds, multiplies by 1000 to get milliseconds and formats the
     * result in yyyy-MM-dd form. For example, 86400 becomes 86,400,000 ms, one day past the epoch.
     */
    private String getDate(Long timeStamp) {
        // Locale.ENGLISH sets only the calendar's locale. The time zone is still the device
        // default, so the same timestamp can print a different day in different zones.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // The multiply is done in long arithmetic because timeStamp is a Long, so large second
        // counts do not overflow int.
        calendar.setTimeInMillis(timeStamp * 1000);
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    /**
     * Undoes the registration from registToWX. Setting the field to null keeps a second
     * onDestroyView from unregistering the same receiver again, which would throw.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wxReceiver != null) {
            getActivity().unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }

    /**
     * Closes the loading dialog when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        no_view();
    }

    /**
     * Both calls run on the one loadingDialog instance. It is shared by the isApply failure path,
     * the isApply reply handler and onDestroy.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Handles only the CALL_PHONE request code. An empty grantResults, as when the request is
     * interrupted, counts as refused; on a grant it dials the number saved by startCallPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone(phoneNuber);
            } else {
                Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
