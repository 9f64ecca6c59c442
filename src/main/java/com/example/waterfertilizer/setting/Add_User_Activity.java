/*
 * Shows the users of a team fetched from the server and, on confirmation, asks the server to
 * change the role of one chosen user. onCreate copies the saved token and user id into OkhttpUrl's
 * static fields and, if the network is up and a token exists, calls get_all_crclrs; its reply is
 * parsed on the UI thread into fruitlist and a new RecyclerGridAdapter6. The chosen user's id
 * arrives as an EventBus MessageClient while the activity is registered (from onResume to onStop)
 * and is kept in the id field. Pressing yes_ok sends that id through add_manger. Both requests
 * share one header-signing scheme and the timestamp captured in onCreate, and every outcome closes
 * the loading dialog through no_view.
 */
package com.example.waterfertilizer.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.oncreatquanzi.RecyclerGridAdapter6;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shehuan.niv.NiceImageView;

import java.io.IOException;
import java.util.ArrayList;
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

public class Add_User_Activity extends AppCompatActivity implements View.OnClickListener{
    RecyclerGridAdapter6 userAdapter;
    /**
     * Replaced as a whole by each successful list load rather than added to.
     */
    List<UserBen> fruitlist = new ArrayList<>();
    NiceImageView creat_user_icon;
    TextView user_name;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView no_data;
    TextView yes_ok;
    LoadingDialog loadingDialog;
    /**
     * Id of the chosen user, written only by MessageServer; 0, the field default, means nothing
     * has been chosen and blocks the yes_ok request.
     */
    int id;
    /**
     * Seconds since the epoch, taken once in onCreate; both requests reuse it for the timestamp
     * header, the trace id and the signature.
     */
    int yyAppTimestamp;
    /**
     * Called on the main thread for each posted MessageClient while registered; the text is parsed
     * as JSON and only a message whose type is 112 updates id. Text that is not JSON, or that
     * lacks type or id, is logged and leaves id unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient str) {
        Log.e("success", str.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(str.getMsg());
            int type = jsonObject.getInt("type");
            if (type == 112) {
                id = jsonObject.getInt("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        try {
            // Both request builders read these static fields, so they must be filled before
            // get_all_crclrs or add_manger runs; an absent key gives an empty string.
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            OkhttpUrl.userId_String = SPUtils.get(this, "userId", "").toString();
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            creat_user_icon = (NiceImageView)findViewById(R.id.creat_user_icon);
            user_name = (TextView)findViewById(R.id.user_name);
            recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
            no_data = (TextView)findViewById(R.id.no_data);
            yes_ok = (TextView)findViewById(R.id.yes_ok);
            yes_ok.setOnClickListener(this);
             layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            loadingDialog = new LoadingDialog(this);
            // The list is requested only with a network and a stored token; otherwise a toast asks
            // the user to check the connection or to log in first, and the list stays empty.
            if (UIUtils.isNetworkAvailable(this)) {
                if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    // Shown before the request starts; every response branch, success or failure,
                    // closes it again through no_view.
                    loadingDialog.show();
                    get_all_crclrs();
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}

    }
    public void back (View view){
        finish();
    }
    /**
     * Hides the loading dialog; called from each request outcome and again in onDestroy.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus refuses a second registration
        // of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Ids posted while the screen is stopped are not delivered, because the subscriber is no
        // longer registered.
        EventBus.getDefault().unregister(this);
        Log.e("ALLCirc", "onStop");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }
    /**
     * Posts a signed request for page 1 of up to 50 users with roleId 2 in team OkhttpUrl.id, and
     * passes the reply text to parseResponseStrhaders.
     */
    private void get_all_crclrs() {
//获取Token
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
//第二步 地址
        String GET_ALL_USER = "/api/article/relation/getUsers";//获取所有用户
        // Trace id joins a prefix, the timestamp, the user id and the MD5 of the path; with
        // timestamp 1234 and user id 5 it reads android-1234-5- followed by that hash.
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode(GET_ALL_USER);
//生成加密Token
        String yyAppTokenEncrypt = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
//第一步 生成加密签名
        String addSalt = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTokenEncrypt + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("50");
        loginBen.setRoleId(2);
        loginBen.setTeamId(OkhttpUrl.id);
        Gson gson = new Gson();
        // The JSON body comes from LoginBen via Gson, while the signature is computed over
        // parmstr, which repeats the same values as key=value pairs.
        String value = gson.toJson(loginBen);
        Log.e("sssss", value);
        // Each pair ends with &, so with team 7 this is page=1&pageSize=50&roleId=2&teamId=7& and
        // the signed text contains a double & before the fixed suffix.
        String parmstr = "page=" + "1" + "&pageSize=" + "50" + "&roleId=2&" + "teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);
//第七步 创建表单请求体
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), value);
        Request request = new Request.Builder()
                .url(OkhttpUrl.MANGER_CIRCTE_USER)
                //以下添加请求头, 里面存放我们的关键成员, 是必须添加的
                //YYAPP-ACCESSTOKEN： token(登录成功后服务器返回它)
                .header("YYAPP-ACCESSTOKEN", token)
                //YYAPP-SIGNATURE: MD5 加密后的签名信息
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(addSalt + "&" + GET_ALL_USER + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                //YYAPP-TIMESTAMP：时间戳
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                //YYAPP-TRACEID: 明文, 包括前缀"android-" + yyAppTimestamp+ "-" + userId + "-" + Md5(接口地址)
                .header("YYAPP-TRACEID", yyAppTraceId)
                //YYAPP-TRACEID-REINFORCE: YYAPP-TRACEID 加密的结果
                .header("YYAPP-TRACEID-REINFORCE", yyAppTokenEncrypt)
                //YYAPP-TYPE: 固定字符串 "android"
                .header("YYAPP-TYPE", "android")
                //YYAPP-VERSION: 版本号
                .header("YYAPP-VERSION", yyAppVersion)
                //YYAPP-VERSIONTYPE: 固定字符串 "alpha"
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(formBody)
                .build();

        Log.e("ffff", formBody.toString());
        Call call = client.newCall(request);
//第八步enqueue回调
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                Add_User_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(Add_User_Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; string() consumes and closes it, so
                // it can be read only once.
                String stringhaders = response.body().string();
                parseResponseStrhaders(stringhaders);
            }
        });
    }
    /**
     * An empty or null reply only closes the dialog. Otherwise, on the UI thread: code 40004 shows
     * a login-expired toast, any other non-zero code shows the server's msg, and code 0 fills the
     * list from data.
     */
    private void parseResponseStrhaders(final String string) {
        if (string == null || string.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                }
            });
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("all_users", "" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        no_view();
                        if (code == 40004) {
                            Toast.makeText(Add_User_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();

                        } else if (code != 0) {
                            Toast.makeText(Add_User_Activity.this, msg, Toast.LENGTH_SHORT).show();

                        } else {
                            if (code == 0) {
                                String data = jsonObject.getString("data");
                                // getString returns a JSON array's compact text, so an empty array
                                // reads exactly [] and shows the no-data view in place of the
                                // list.
                                if (data.equals("[]")) {
                                    no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    Gson gson = new Gson();
                                    // A new adapter is built over the freshly parsed list on every
                                    // load instead of updating the old one.
                                    fruitlist = gson.fromJson(data, new TypeToken<List<UserBen>>() {
                                    }.getType());
                                    userAdapter = new RecyclerGridAdapter6(fruitlist, Add_User_Activity.this);
                                    recyclerView.setAdapter(userAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        no_view();
                        Toast.makeText(Add_User_Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and shadows the field; the chosen user is read
        // through this.id.
        int id = v.getId();
        if(id == R.id.yes_ok){
            // A zero id means no MessageServer message has set it yet, so the user is asked to
            // choose someone first.
            if(this.id == 0 ){
                Toast.makeText(Add_User_Activity.this, "请先选择人员", Toast.LENGTH_SHORT).show();
            }else {
                loadingDialog.show();
                add_manger();
            }
        }
    }

    /**
     * Posts a signed updateRole request that gives the chosen user roleId 1 in team OkhttpUrl.id,
     * and passes the reply text to parseResponseStrhaderss.
     */
    private void add_manger() {
//获取Token
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
//第二步 地址
        String UP_DATA_ROLE = "/api/article/relation/updateRole";//修改用户角色
        String yyAppTraceId = "android-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode(UP_DATA_ROLE);
//生成加密Token
        String yyAppTokenEncrypt = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
//第一步 生成加密签名
        String addSalt = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTokenEncrypt + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", 1);
            json.put("teamId", OkhttpUrl.id);
            json.put("userId", id);
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.e("up_data", ""+ json);
        // Mirrors the JSON body for the signature; with team 7 and user 42 it is
        // roleId=1&teamId=7&userId=42&.
        String parmstr = "roleId=1&" + "teamId=" + OkhttpUrl.id + "&" + "userId=" + id + "&";
        Log.e("parmstr", parmstr);
//第七步 创建表单请求体
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json+"");
        Request request = new Request.Builder()
                .url(OkhttpUrl.UP_DATA_ROLE)
                //以下添加请求头, 里面存放我们的关键成员, 是必须添加的
                //YYAPP-ACCESSTOKEN： token(登录成功后服务器返回它)
                .header("YYAPP-ACCESSTOKEN", token)
                //YYAPP-SIGNATURE: MD5 加密后的签名信息
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(addSalt + "&" + UP_DATA_ROLE + "&" + parmstr + "&YOUR_SIGN_SECRET"))
                //YYAPP-TIMESTAMP：时间戳
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                //YYAPP-TRACEID: 明文, 包括前缀"android-" + yyAppTimestamp+ "-" + userId + "-" + Md5(接口地址)
                .header("YYAPP-TRACEID", yyAppTraceId)
                //YYAPP-TRACEID-REINFORCE: YYAPP-TRACEID 加密的结果
                .header("YYAPP-TRACEID-REINFORCE", yyAppTokenEncrypt)
                //YYAPP-TYPE: 固定字符串 "android"
                .header("YYAPP-TYPE", "android")
                //YYAPP-VERSION: 版本号
                .header("YYAPP-VERSION", yyAppVersion)
                //YYAPP-VERSIONTYPE: 固定字符串 "alpha"
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(formBody)
                .build();

        Log.e("ffff", formBody.toString());
        Call call = client.newCall(request);
//第八步enqueue回调
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                Add_User_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        Toast.makeText(Add_User_Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String stringhaders = response.body().string();
                // Read on the worker thread like the list reply; parsing and all UI work happen in
                // parseResponseStrhaderss.
                parseResponseStrhaderss(stringhaders);
            }
        });

    }

    /**
     * Same code handling as parseResponseStrhaders, except that code 0 closes the screen and
     * confirms success instead of filling a list.
     */
    private void parseResponseStrhaderss(final String string) {
        if (string == null || string.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                }
            });
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("all_users", "" + string);
                        JSONObject jsonObject = new JSONObject(string);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        no_view();
                        if (code == 40004) {
                            Toast.makeText(Add_User_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();

                        } else if (code != 0) {
                            Toast.makeText(Add_User_Activity.this, msg, Toast.LENGTH_SHORT).show();

                        } else {
                            if (code == 0) {
                                // finish only schedules the close, so the lines below still run
                                // and the success toast is shown.
                                finish();
                                jsonObject.getString("data");
                                Toast.makeText(Add_User_Activity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        no_view();
                        Toast.makeText(Add_User_Activity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){

        }

    }
}
