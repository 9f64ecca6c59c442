/*
 * Shows a team's members: it fetches the creator (roleId 0) once in onCreate and the other users
 * (roleId 1) on every onResume, both POSTed to OkhttpUrl.MANGER_CIRCTE_USER with signed YYAPP-*
 * headers. Each request completes on an OkHttp background thread, and its callback passes the body
 * string to a parse method that moves all view work onto the main thread with runOnUiThread. The
 * creator's name and icon fill the header views, and the user list is turned into UserBen objects
 * that a MangerAdapter shows in the RecyclerView. The requests share the static OkhttpUrl token,
 * userId_String and id, the yyAppTimestamp captured once in onCreate, and the loadingDialog that
 * no_view closes. Tapping add_user opens Add_User_Activity.
 */
package com.example.waterfertilizer.setting;

import android.content.Intent;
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
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class MangerUserActivity extends AppCompatActivity implements View.OnClickListener {
    TextView user_name, no_data, add_user;
    NiceImageView creat_user_icon;
    LoadingDialog loadingDialog;
    /**
     * Seconds since the epoch, set once in onCreate, so requests fired by later onResume calls
     * still carry the creation-time value in both the headers and the signature.
     */
    int yyAppTimestamp;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MangerAdapter userAdapter;
    /**
     * Replaced wholesale by each successful list parse; the initial empty list is never given to
     * an adapter.
     */
    List<UserBen> fruitlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manger_user);
        try {
            // Copies the saved token and userId from preferences (default "") into static
            // OkhttpUrl fields, which both request builders read instead of reading preferences
            // again.
            OkhttpUrl.token = SPUtils.get(MangerUserActivity.this, "token", "").toString();
            OkhttpUrl.userId_String = SPUtils.get(MangerUserActivity.this, "userId", "").toString();
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            creat_user_icon = (NiceImageView) findViewById(R.id.creat_user_icon);
            user_name = (TextView) findViewById(R.id.user_name);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            no_data = (TextView) findViewById(R.id.no_data);
            add_user = (TextView) findViewById(R.id.add_user);
            add_user.setOnClickListener(this);
            layoutManager = new LinearLayoutManager(this);
            // The layout manager must be set before an adapter is attached, or the RecyclerView
            // lays out no rows.
            recyclerView.setLayoutManager(layoutManager);
            //加载提示
            loadingDialog = new LoadingDialog(this);
            //开始请求
            if (UIUtils.isNetworkAvailable(MangerUserActivity.this)) {
                if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    loadingDialog.show();
                    get_all_crclr();
                } else {
                    ToastUtils.showToast(MangerUserActivity.this, "请先登录", 1).show();
                }
            } else {
                ToastUtils.showToast(MangerUserActivity.this, "请检查网络连接", 1).show();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Takes a View so it fits a click-handler signature; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UIUtils.isNetworkAvailable(MangerUserActivity.this)) {
            if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                loadingDialog.show();
                get_all_crclrs();
            } else {
                ToastUtils.showToast(MangerUserActivity.this, "请先登录", 1).show();
            }
        } else {
            ToastUtils.showToast(MangerUserActivity.this, "请检查网络连接", 1).show();
        }
    }

    //创建者
    private void get_all_crclr() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        // Joins platform, timestamp, user id and the md5Decode result of the endpoint path with
        // '-'. For example, timestamp 1000 and userId "7" give "android-1000-7-" followed by the
        // path hash.
        String yyAppTraceId = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/article/relation/getUsers");
        // Line breaks are removed from the encrypted output because a header value cannot contain
        // them.
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        // Joins, with '&', the same token, timestamp, trace ids, platform, version and "alpha"
        // that go into the headers below. Changing a header value without changing it here makes
        // the two disagree.
        String sign = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        LoginBen userBen = new LoginBen();
        userBen.setPage("1");
        userBen.setPageSize("50");
        userBen.setRoleId(0);
        userBen.setTeamId(OkhttpUrl.id);
        String bodyStr = new Gson().toJson(userBen);
        Log.e("sssss", bodyStr);
        // Mirrors the JSON body fields as key=value pairs with a trailing '&'. With OkhttpUrl.id 5
        // it is "page=1&pageSize=50&roleId=0&teamId=5&". Only this string, not bodyStr, enters the
        // signature, so a body change needs the same change here.
        String parmstr = "page=1&pageSize=50&roleId=0&teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);
        // After the extra '&' separator the middle reads "...teamId=5&&YOUR_APP_SECRET". Its
        // md5Decode result becomes YYAPP-SIGNATURE.
        String preSignStr = sign + "&" + "/api/article/relation/getUsers" + "&" + parmstr + "&" + "YOUR_APP_SECRET";
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the raw
        // JSON string sent as application/json, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.MANGER_CIRCTE_USER)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", (Http_tools.md5Decode(preSignStr)))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // enqueue returns at once. Both callbacks run off the main thread, which is why every view
        // change below goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                //在主线程中刷新布局
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(MangerUserActivity.this, "获取失败", 0).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full without checking the HTTP status, so error responses
                // are also parsed as JSON. A non-JSON body then fails in the parser's catch.
                String responseStrhader = response.body().string();
                parseResponseStrhader(responseStrhader);
            }
        });
    }

    /**
     * Runs on the network thread. A null or empty body only closes the dialog, with no toast.
     */
    private void parseResponseStrhader(final String responseStr) {
        if (responseStr == null || responseStr.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                }
            });
            return;
        }
        try {
            //在主线程中刷新布局
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("all_user", responseStr + "");
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // Closing the dialog before branching makes every parsed outcome end the
                        // loading state.
                        no_view();
                        // 40004 gets a fixed login-expired message; any other nonzero code shows
                        // the server's msg text.
                        if (code == 40004) {
                            ToastUtils.showToast(MangerUserActivity.this, "登录过期，请退出该账号重新登录", 0).show();
                        } else if (code != 0) {
                            ToastUtils.showToast(MangerUserActivity.this, msg, 0).show();
                        } else {
                            if (code != 0) {
                                Toast.makeText(MangerUserActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 0) {
                                String data = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                String data2 = null;
                                // The loop runs once, so only element 0 of the data array is used
                                // as the creator. An empty array makes get(0) throw, which is
                                // caught below and shows the failure toast.
                                for (int i = 0; i < 1; i++) {
                                    data2 = jsonArray.get(i) + "";
                                }
                                Log.e("mmmm", data2 + "");
                                JSONObject json = new JSONObject(data2);
                                String userIcon = json.getString("userIcon");
                                String userName = json.getString("userName");
                                user_name.setText(userName);
                                // Loads the icon URL asynchronously, crops it to a circle with
                                // CircleTransform and places it in the header image.
                                Picasso.with(MangerUserActivity.this).load(userIcon)
                                        .transform(new CircleTransform())
                                        .into(creat_user_icon);
                            }
                        }
                    } catch (Exception e) {
                        // Catches JSON errors such as a missing code, msg, userIcon or userName,
                        // and closes the dialog again before showing the failure toast.
                        e.printStackTrace();
                        no_view();
                        ToastUtils.showToast(MangerUserActivity.this, "获取失败", 0).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Called from every completion path and from onDestroy. Calling it more than once, as happens
     * when both requests finish, repeats dismiss and cancel on the same dialog.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay attached to a window that is being destroyed.
        no_view();
    }

    /**
     * Same request as get_all_crclr except that roleId is 1 in both the body and the signed
     * parameter string, and the response goes to parseResponseStrhaders.
     */
    private void get_all_crclrs() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String yyAppTraceId = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/article/relation/getUsers");
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        String sign = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        LoginBen userBen = new LoginBen();
        userBen.setPage("1");
        userBen.setPageSize("50");
        userBen.setRoleId(1);
        userBen.setTeamId(OkhttpUrl.id);
        String bodyStr = new Gson().toJson(userBen);
        Log.e("sssss", bodyStr);
        // roleId=1 here must match setRoleId(1) above, or the server sees a signature for
        // different parameters.
        String parmstr = "page=1&pageSize=50&roleId=1&teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);
        String preSignStr = sign + "&" + "/api/article/relation/getUsers" + "&" + parmstr + "&" + "YOUR_APP_SECRET";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyStr);
        Request request = new Request.Builder()
                .url(OkhttpUrl.MANGER_CIRCTE_USER)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", (Http_tools.md5Decode(preSignStr)))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                //在主线程中刷新布局
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(MangerUserActivity.this, "获取失败", 0).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStrhaders = response.body().string();
                parseResponseStrhaders(responseStrhaders);
            }
        });
    }

    /**
     * Same code handling as parseResponseStrhader, but it fills the list instead of the creator
     * header.
     */
    private void parseResponseStrhaders(final String responseStr) {
        if (responseStr == null || responseStr.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                }
            });
            return;
        }
        try {
            //在主线程中刷新布局
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("all_users", responseStr + "");
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        no_view();
                        if (code == 40004) {
                            ToastUtils.showToast(MangerUserActivity.this, "登录过期，请退出该账号重新登录", 0).show();
                        } else if (code != 0) {
                            ToastUtils.showToast(MangerUserActivity.this, msg, 0).show();
                        } else {
                            if (code != 0) {
                                Toast.makeText(MangerUserActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 0) {
                                String data = jsonObject.getString("data");
                                // An exact "[]" match shows the no_data text. Any other array
                                // form, such as one with whitespace, goes to Gson instead.
                                if (data.equals("[]")) {
                                    no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // The TypeToken subclass keeps the generic List<UserBen> type
                                    // so Gson builds UserBen objects instead of maps. A new
                                    // adapter replaces the previous one on each successful reload.
                                    fruitlist = new Gson().fromJson(data, new TypeToken<List<UserBen>>() {
                                    }.getType());
                                    userAdapter = new MangerAdapter(fruitlist, MangerUserActivity.this);
                                    recyclerView.setAdapter(userAdapter);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        no_view();
                        ToastUtils.showToast(MangerUserActivity.this, "获取失败", 0).show();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Only add_user registers this listener, so other views never reach this method.
        if (v.getId() == R.id.add_user) {
            startActivity(new Intent(MangerUserActivity.this, Add_User_Activity.class));
        }
    }
}
