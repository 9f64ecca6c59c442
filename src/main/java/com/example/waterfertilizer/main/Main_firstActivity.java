/*
 * Hosts the app's main screen: a radio group at the bottom switches among five fragments in one
 * frame, and two background HTTP checks may raise dialogs over them. onCreate binds the views,
 * reads the saved token into the shared static OkhttpUrl fields, shows the terms dialog until it
 * has been accepted, and runs the assessment check only when a token exists. Each onResume reloads
 * the token and asks the server for the latest version, comparing it with the installed version
 * name. Both requests run on OkHttp worker threads and hand their JSON to the UI thread before any
 * dialog is built. The selected tab lives in the type field, which setRGPSelection reads to show
 * or lazily add the matching fragment.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.manufactor.Http_tools;
import com.example.manufactor.User_Look_Assessment_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.CompatStatusBarActivity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.VersionBen;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.sing_in.PrivacyPolicyActivity;
import com.example.waterfertilizer.sing_in.UserAgreementActivity;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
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

public class Main_firstActivity extends CompatStatusBarActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only forwards to the
     * superclass and does not check it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Seconds-since-epoch timestamp for the version request, kept in a field so the same value
     * goes into the trace id, the signature and the timestamp header.
     */
    int yyAppTimestamp;
    /**
     * Starts out null and is only appended to by getPersimmions.
     */
    private String permissionInfo;

    TextView titleDetailTxt, returnBtn;
    FrameLayout frame_customermanage;
    RadioButton rb_message;
    RadioButton rb_work;
    RadioButton rb_me;

    /**
     * The five tab fragments, created lazily on first selection and looked up again by tag from
     * the FragmentManager so restored instances are reused.
     */
    private CircleFragment workFragment;
    private MessageFragment messageFragment;
    private CooperationFragment cooperationFragment;
    private Me_Fragment me_fragment;
    private Mail_listFragment mail_listFragment;
    private FragmentManager mFragmentManager;
    RadioButton rb_mail_list;
    RadioGroup rg_customerManagement;
    RadioButton rb_cooperation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception thrown during setup is swallowed, so a missing view id leaves the screen
        // partly initialised with no crash and no log.
        try {
            Log.e("Main_firstActivity", "onCreate()");
            setContentView(R.layout.activity_first_main);
            Intent inn = getIntent();
            //当前打开的URL
            String url = inn.getDataString();
            // The missing-network case only shows a toast; setup and both requests still go ahead.
            if (!UIUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
            titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("首页");

            returnBtn = (TextView) findViewById(R.id.returnBtn);

            frame_customermanage = (FrameLayout) findViewById(R.id.frame_customermanage);
            rb_message = (RadioButton) findViewById(R.id.rb_message);
            rb_work = (RadioButton) findViewById(R.id.rb_work);
            rb_me = (RadioButton) findViewById(R.id.rb_me);
            rb_mail_list = (RadioButton) findViewById(R.id.rb_mail_list);
            rg_customerManagement = (RadioGroup) findViewById(R.id.rg_customerManagement);
            rb_cooperation = (RadioButton) findViewById(R.id.rb_cooperation);
            // Stored in the static field before any request is built, because both request
            // builders read the app version from OkhttpUrl.
            OkhttpUrl.yyAppVersion = getAppVersionName(this);
            initView();
            // The token is read into shared static state, which other request code reads from
            // OkhttpUrl.token.
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            String check = SPUtils.get(this, "check", "").toString();
            // The terms dialog comes back on every launch until its accept button stores "1" under
            // the "check" key.
            if (!check.equals("1")) {
                showDialogs();
            }
            // Without a saved token the assessment request is skipped, since its access-token
            // header would be empty.
            if (!OkhttpUrl.token.isEmpty()) {

                examination();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Main_firstActivity", "onResume()");
        // Reloaded on each resume, so a token saved on another screen (for example after login) is
        // used by the version check without recreating this activity.
        OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
        Log.e("meths", OkhttpUrl.token.isEmpty() ? "no token" : "token loaded");
        // Runs on every resume, so returning to this screen repeats the version request and may
        // show the update dialog again.
        getVersionCode();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Main_firstActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Main_firstActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Main_firstActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Main_firstActivity", "onDestroy");
    }

    private void examination() {
        // 时间戳
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);
        String url = "/api/user/getBasicInfo";
        // Trace id is "android-", the timestamp, the user id and the MD5 of the path, joined with
        // hyphens; the reinforce value is derived from it with newlines stripped so it is valid as
        // a header value.
        String traceId = "android-" + timestamp + "-" + OkhttpUrl.userId + "-" + Http_tools.md5Decode(url);
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Signed prefix: token, timestamp, trace id, reinforce value, platform, app version and
        // version type, joined with "&". The signature header appends the signed path, the
        // parameter string and the salt, then takes the MD5.
        String code_data = accessToken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + appVersion + "&alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        LoginBen registerVo = new LoginBen();
        Gson gson = new Gson();
        // The body is the JSON form of an empty LoginBen, and the signed parameter string stays
        // empty to match.
        String bodyJson = gson.toJson(registerVo);
        Log.e("sssss", bodyJson);
        String parmstr = "";
        Log.e("parmstr", parmstr);
        Log.e("wwww", code_data + "&" + "/api/user/hasTest" + "&" + parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        Request request = new Request.Builder()
                .url(OkhttpUrl.EXAMIONTIAN)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(code_data + "&" + "/api/user/hasTest" + "&" + parmstr + "&" + "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)

                .build();
        Log.e("ffff", body.toString());

        // enqueue returns at once; the callbacks run on an OkHttp worker thread, so nothing here
        // may touch views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the user sees no message and no dialog.
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is copied into a string before the
                // hand-off to the UI thread.
                final String json = response.body().string();//返回数据
                parseResponseStrhader_examination(json);
            }
        });
    }

    /**
     * Parses on the UI thread because showDialog builds and shows an AlertDialog. A dialog appears
     * only when code is 0 and data is a positive integer; a missing or non-numeric field throws
     * and is printed, so nothing is shown.
     */
    private void parseResponseStrhader_examination(final String json) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("examination", json);
                try {
                    JSONObject obj = new JSONObject(json);
                    int code = obj.getInt("code");
                    int data = obj.getInt("data");
                    String msg = obj.getString("msg");
                    if (code == 0) {
                        if (data > 0) {
                            showDialog(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the assessment notice: close only dismisses, while the button dismisses and opens
     * User_Look_Assessment_Activity.
     */
    private void showDialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(Main_firstActivity.this);
        final View view = inflater.inflate(R.layout.examination_dialog, null, false);
        AlertDialog.Builder ad = new AlertDialog.Builder(Main_firstActivity.this);
        ad.setView(view);
        final AlertDialog dialog = ad.create();
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView userPassword = (TextView) view.findViewById(R.id.userPassword);
        userPassword.setText(message);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Main_firstActivity.this, User_Look_Assessment_Activity.class);
                startActivity(intent);
            }
        });
        dialog.show();
        // Set after show so that neither the back key nor a touch outside closes the dialog; only
        // its own controls do.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        int width = ScreenUtils.getScreenWidth(Main_firstActivity.this);
        // Width is seven eighths of the screen, with integer division first: a 1080 px screen
        // gives 1080 / 8 = 135, then 135 * 7 = 945 px.
        dialogWindow.setLayout(width / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);  //宽高可设置具体大小
    }


    /*版本更新*/
    private void getVersionCode() {
        // 时间戳
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String appVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        // The user id slot in the trace id is fixed at 0 for this request.
        String traceId = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode("/api/thirdparty/version/androidUpdate");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String code_data = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdReinforce + "&android&" + appVersion + "&alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        VersionBen registerVo = new VersionBen();
        registerVo.setMarketName("qq");
        registerVo.setVersionType("alpha");
        Gson gson = new Gson();
        String bodyJson = gson.toJson(registerVo);
        Log.e("sssss", bodyJson);
        // Signed parameter string built by hand from the two fields set on the body above, with a
        // trailing "&"; changing either body field means changing this string too, or the
        // signature no longer covers the sent values.
        String parmstr = "marketName=qq&versionType=alpha&";
        Log.e("parmstr", parmstr);
        Log.e("code_data", code_data + "&" + "/api/thirdparty/version/androidUpdate" + "&" + parmstr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        Request request = new Request.Builder()
                .url(OkhttpUrl.VERSION_CODE)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(code_data + "&" + "/api/thirdparty/version/androidUpdate" + "&" + parmstr + "&" + "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", appVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        // As in examination, the response is read on a worker thread and parsed in
        // parseResponseStrhader.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();//返回数据
                parseResponseStrhader(json);
            }
        });
    }


    /**
     * Shows an update prompt only when code is 0 and the server's latestVersionNumber compares
     * higher than the installed version name (compareVersion returns 1). forceUpdate 0 picks the
     * dismissible dialog; any other value picks showDialog2, whose decline controls also finish
     * the activity. A malformed version such as "1.a" throws NumberFormatException, which is
     * caught and printed, so no dialog appears.
     */
    private void parseResponseStrhader(final String json) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("version_code", json);
                        JSONObject obj = new JSONObject(json);
                        int code = obj.getInt("code");
                        String data = obj.getString("data");
                        if (code == 0) {
                            JSONObject jsonObject = new JSONObject(data);
                            String latestVersionNumber = jsonObject.getString("latestVersionNumber");
                            String downloadUrl = jsonObject.getString("downloadUrl");
                            String versionIntroduction = jsonObject.getString("versionIntroduction");
                            int forceUpdate = jsonObject.getInt("forceUpdate");
                            int local = compareVersion(latestVersionNumber, getAppVersionName(Main_firstActivity.this));
                            if (local == 1) {
                                if (forceUpdate == 0) {
                                    showDialog(downloadUrl, versionIntroduction);
                                } else {
                                    showDialog2(downloadUrl, versionIntroduction);
                                }
                            }
                        }
                        Log.e("version_data", obj + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Requests the permissions that are still missing in one batch on API 23 and later. Camera is
     * queued whenever it is not granted. Storage goes through addPermission, which skips it when a
     * rationale should be shown.
     */
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Marshmallow+ Permission APIs
            ArrayList<String> requestPermissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.CAMERA);
            }
            if (addPermission(requestPermissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (requestPermissionList.size() > 0) {//有权限没有通过，需要申请
                requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    /**
     * Returns false and queues the permission only when it is not granted and no rationale is due.
     * It returns true when the permission is already granted or a rationale should be shown, and
     * in those cases the list is left unchanged.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Mapping from radio button to tab: cooperation 0, work 1, message 2, mail list 3, me 4. The
     * final setRGPSelection call shows the default tab before the user picks one.
     */
    private void initView() {

        rg_customerManagement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_message:
                        type = 2;
                        break;
                    case R.id.rb_work:
                        type = 1;
                        break;
                    case R.id.rb_me:
                        type = 4;
                        break;
                    case R.id.rb_mail_list:
                        type = 3;
                        break;
                    case R.id.rb_cooperation:
                        type = 0;
                        break;
                }
                setRGPSelection();
            }
        });
        // Sets a new listener with the same mapping, which replaces the one set just above, since
        // a RadioGroup holds one checked-change listener.
        rgpCheckChange();
        setRGPSelection();
    }

    private void rgpCheckChange() {

        rg_customerManagement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_message:
                        type = 2;
                        break;
                    case R.id.rb_work:
                        type = 1;
                        break;
                    case R.id.rb_me:
                        type = 4;
                        break;
                    case R.id.rb_mail_list:
                        type = 3;
                        break;

                    case R.id.rb_cooperation:
                        type = 0;
                        break;
                }
                setRGPSelection();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes this activity directly, and returning false means the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index of the visible tab, read by setRGPSelection; starts at 2, so the message fragment is
     * shown first.
     */
    private int type = 2;

    /**
     * Each call hides every existing fragment and then either shows the chosen one or adds it to
     * the frame under its tag, all in one transaction. The tag lookups first pick up fragments the
     * FragmentManager restored after recreation, so they are shown again rather than duplicated. A
     * type outside 0–4 leaves every fragment hidden.
     */
    public void setRGPSelection() {
        mFragmentManager = getSupportFragmentManager();
        if (cooperationFragment == null) {
            cooperationFragment = (CooperationFragment) mFragmentManager.findFragmentByTag("cooperation");
        }
        if (workFragment == null) {
            workFragment = (CircleFragment) mFragmentManager.findFragmentByTag("work");
        }
        if (messageFragment == null) {
            messageFragment = (MessageFragment) mFragmentManager.findFragmentByTag("message");
        }
        if (mail_listFragment == null) {
            mail_listFragment = (Mail_listFragment) mFragmentManager.findFragmentByTag("mail_list");
        }
        if (me_fragment == null) {
            me_fragment = (Me_Fragment) mFragmentManager.findFragmentByTag("me");
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideFragments(ft);
        switch (type) {
            case 0:
                if (cooperationFragment == null) {
                    cooperationFragment = new CooperationFragment();
                    ft.add(R.id.frame_customermanage, cooperationFragment, "cooperation");
                } else {
                    ft.show(cooperationFragment);
                }
                break;
            case 1:
                if (workFragment == null) {
                    workFragment = new CircleFragment();
                    ft.add(R.id.frame_customermanage, workFragment, "work");
                } else {
                    ft.show(workFragment);
                }
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    ft.add(R.id.frame_customermanage, messageFragment, "message");
                } else {
                    ft.show(messageFragment);
                }
                break;
            case 3:
                if (mail_listFragment == null) {
                    mail_listFragment = new Mail_listFragment();
                    ft.add(R.id.frame_customermanage, mail_listFragment, "mail_list");
                } else {
                    ft.show(mail_listFragment);
                }
                break;
            case 4:
                if (me_fragment == null) {
                    me_fragment = new Me_Fragment();
                    ft.add(R.id.frame_customermanage, me_fragment, "me");
                } else {
                    ft.show(me_fragment);
                }
                break;
        }
        // commit is asynchronous, so the new fragment is attached on a later frame, not when this
        // method returns.
        ft.commit();
    }

    /**
     * Hides only fragments that already exist; fragments never selected are still null and are
     * skipped.
     */
    private void hideFragments(FragmentTransaction ft) {

        if (messageFragment != null) {
            ft.hide(messageFragment);
        }
        if (cooperationFragment != null) {
            ft.hide(cooperationFragment);
        }
        if (workFragment != null) {
            ft.hide(workFragment);
        }
        if (mail_listFragment != null) {
            ft.hide(mail_listFragment);
        }
        if (me_fragment != null) {
            ft.hide(me_fragment);
        }
    }

    /**
     * Has no body, so any view that registers this activity as its click listener gets no
     * response.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Dismissible update prompt: the option button and the close icon only dismiss, and the other
     * button dismisses and opens the store page via launchAppDetail with an empty market package.
     */
    private void showDialog(final String downloadUrl, final String introduction) {
        LayoutInflater inflater = LayoutInflater.from(Main_firstActivity.this);
        final View view = inflater.inflate(R.layout.version_dialogs, null, false);
        AlertDialog.Builder ad = new AlertDialog.Builder(Main_firstActivity.this);
        ad.setView(view);
        final AlertDialog dialog = ad.create();
        Button btn_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView userPassword = (TextView) view.findViewById(R.id.userPassword);
        userPassword.setText(introduction);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        btn_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("pingpai", Build.BRAND);
                launchAppDetail(Main_firstActivity.this, "com.f69952604.sje", "");
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        int width = ScreenUtils.getScreenWidth(Main_firstActivity.this);
        dialogWindow.setLayout(width / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);  //宽高可设置具体大小
    }

    /**
     * Compares dot-separated numeric versions segment by segment and returns 1, 0 or -1. Example:
     * "1.2.10" against "1.2.9" matches on 1 and 2, then 10 − 9 = 1 gives 1. "1.2" against "1.2.0"
     * ends the loop with diff 0, and the extra segment is 0, so the result is 0. "1.2" against
     * "1.2.1" gives -1. Non-numeric segments throw NumberFormatException.
     */
    public static int compareVersion(String version1, String version2) {
        //是否是相等的版本号 相等直接返回0
        if (version1.equals(version2)) {
            return 0;
        }
        //使用"."将本地获取的版本号分割出来
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        Log.d("HomePageActivity", "version1Array==" + version1Array.length);
        Log.d("HomePageActivity", "version2Array==" + version2Array.length);
        //获取短的array的长度
        int minLen = Math.min(version1Array.length, version2Array.length);
        long diff = 0;
        Log.d("HomePageActivity", "verTag2=2222=" + version1Array[0]);

        //循环的去比较两个数组当中中的版本号
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        // Segments beyond the shorter version decide the result only if one of them is nonzero, so
        // trailing zeros do not count.
        if (diff == 0) {
            //如果上面比较结果返回的是0，则比较数组的长度
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    //意味着数组1的长度大于版本2的长度，版本1大于版本2 返回1
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    //意味着数组2的长度大于版本1的长度，版本1小于版本2 返回-1
                    return -1;
                }
            }

            // 一直循环获取下来还是相同的，就返回0
            return 0;
        } else {
            // diff不等于0 这直接返回1 或者 -1，得到的不等于0 不在上面的循环当中
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 获取当前app的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when the package lookup throws or versionName is null or empty, so callers
        // always get a non-null string.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg     目标App的包名
     * @param marketPkg  应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Terms dialog with links to the user agreement and privacy policy screens. The button that
     * stores "1" under "check" is the only path that stops the dialog on later launches. The other
     * button finishes the activity without storing anything.
     */
    private void showDialogs() {
        LayoutInflater inflater = LayoutInflater.from(Main_firstActivity.this);
        final View view = inflater.inflate(R.layout.main_service_dialog, null, false);
        AlertDialog.Builder ad = new AlertDialog.Builder(Main_firstActivity.this);
        ad.setView(view);
        final AlertDialog dialog = ad.create();
        Button btn_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView user_Agreement = (TextView) view.findViewById(R.id.user_Agreement);
        TextView privacy_Policy = (TextView) view.findViewById(R.id.privacy_Policy);
        user_Agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_firstActivity.this, UserAgreementActivity.class));
            }
        });
        privacy_Policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_firstActivity.this, PrivacyPolicyActivity.class));
            }
        });
        btn_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs before dismiss; the dialog is still dismissed explicitly so it is
                // closed with the activity.
                finish();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(Main_firstActivity.this, "check", "1");
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        int width = ScreenUtils.getScreenWidth(Main_firstActivity.this);
        dialogWindow.setLayout(width / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);  //宽高可设置具体大小
    }

    /**
     * Update prompt used when forceUpdate is nonzero. The option button and the close icon dismiss
     * and finish the activity, so declining leaves this screen. The remaining button only
     * dismisses and opens the store, so the activity stays open.
     */
    private void showDialog2(final String downloadUrl, final String introduction) {
        LayoutInflater inflater = LayoutInflater.from(Main_firstActivity.this);
        final View view = inflater.inflate(R.layout.version_dialogs, null, false);
        AlertDialog.Builder ad = new AlertDialog.Builder(Main_firstActivity.this);
        ad.setView(view);
        final AlertDialog dialog = ad.create();
        Button btn_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView userPassword = (TextView) view.findViewById(R.id.userPassword);
        userPassword.setText(introduction);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        btn_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.e("pingpai", Build.BRAND);
                launchAppDetail(Main_firstActivity.this, "com.f69952604.sje", "");
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        int width = ScreenUtils.getScreenWidth(Main_firstActivity.this);
        // Same seven-eighths width as the other dialogs; the height wraps the inflated content.
        dialogWindow.setLayout(width / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);  //宽高可设置具体大小
    }
}
