/*
 * Shows the members of one team: the creator's name and round avatar at the top, and the other
 * users in a RecyclerView. onCreate loads the token and user id from storage into the static
 * OkhttpUrl fields and records the request timestamp. When the network is available and a token
 * exists, it shows the loading dialog and calls get_all_crclr. That method posts a signed request
 * for page 1 of up to 50 members of team OkhttpUrl.id, and parseResponseStrhader fills the views
 * on the UI thread from the returned data object.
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

import org.json.JSONObject;

public class LookCrclrUserActivity extends AppCompatActivity {

    /**
     * Set once in onCreate, so the request's timestamp header, trace id and signature all carry
     * the moment the screen was created.
     */
    int yyAppTimestamp;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Replaced wholesale by the parsed list on success, and a new UserAdapter is built around it
     * each time.
     */
    List<UserBen> fruitlist = new ArrayList<>();
    UserAdapter userAdapter;
    NiceImageView creat_user_icon;
    TextView user_name;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_crclr_user);
        // Any exception during setup is caught and discarded, which leaves the screen open without
        // a request.
        try {
            OkhttpUrl.token = SPUtils.get(this, "token", "").toString();
            OkhttpUrl.userId_String = SPUtils.get(this, "userId", "").toString();
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            creat_user_icon = findViewById(R.id.creat_user_icon);
            user_name = findViewById(R.id.user_name);
            recyclerView = findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(LookCrclrUserActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            loadingDialog = new LoadingDialog(LookCrclrUserActivity.this);
            //判断网络
            if (UIUtils.isNetworkAvailable(LookCrclrUserActivity.this)) {
                //判断是否登录
                if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    // The request runs only when the network is up and a token is stored;
                    // otherwise a toast says why the list stays empty.
                    loadingDialog.show();
                    get_all_crclr();
                } else {
                    ToastUtils.showToast(LookCrclrUserActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                }
            } else {
                ToastUtils.showToast(LookCrclrUserActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }

    }

    public void back(View view) {
        finish();
    }

    /**
     * Builds the same YYAPP header set and signature as in Account_security_Activity, using the
     * endpoint path in both the trace id and the signature input.
     */
    private void get_all_crclr() {
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppType = "android";
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        String yyAppVersionType = "alpha";
        Log.e("time", yyAppTimestamp + "");
        String traceld = "android" + "-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/article/team/members");
        String traceIdReinforce = Http_tools.enccriptData3(traceld).replaceAll("\\n", "");
        //请求参数签名字符串
        String signStr = yyAppAccessToken + "&" + yyAppTimestamp + "&" + traceld + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyAppVersionType;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The JSON body and the signature's parameter string use the same values: page "1",
        // pageSize "50" and the teamId read from the static OkhttpUrl.id.
        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("50");
        loginBen.setTeamId(OkhttpUrl.id);
        Gson gson = new Gson();
        String json = gson.toJson(loginBen);
        Log.e("sssss", json);
        // For example, teamId 12 gives "page=1&pageSize=50&teamId=12&", which sits between the
        // endpoint path and the fixed suffix in preSignStr.
        String parmstr = "page=1&pageSize=50" + "&teamId=" + OkhttpUrl.id + "&";
        Log.e("parmstr", parmstr);
        String preSignStr = signStr + "&" + "/api/article/team/members" + "&" + parmstr + "&YOUR_API_SIGN_SECRET";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(OkhttpUrl.ALL_CIRCTE_USER)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(preSignStr))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceld)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", yyAppType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // Callbacks arrive on OkHttp worker threads; on failure the dialog is closed and 获取失败 is
        // shown from the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(LookCrclrUserActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strhader = response.body().string();
                LookCrclrUserActivity.this.parseResponseStrhader(strhader);
            }
        });
    }

    private void parseResponseStrhader(final String strhader) {
        // An empty body only closes the loading dialog, without any JSON parsing or other view update.
        if (strhader == null || strhader.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_view();
                }
            });
            return;
        }
       // The outer try only guards posting the runnable. Errors during parsing are caught inside
       // the runnable and only printed, with no toast.
       try {
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   try {
                       Log.e("all_user", strhader + "");
                       JSONObject jsonObject = new JSONObject(strhader);
                       int code = jsonObject.getInt("code");
                       String msg = jsonObject.getString("msg");
                       no_view();
                       if (code == 40004) {
                           ToastUtils.showToast(LookCrclrUserActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_SHORT).show();
                       } else {
                           if (code != 0) {
                               ToastUtils.showToast(LookCrclrUserActivity.this, msg, Toast.LENGTH_SHORT).show();
                           } else {
                               if (code != 0) {
                                   Toast.makeText(LookCrclrUserActivity.this, msg, Toast.LENGTH_SHORT).show();
                               } else {
                                   if (code == 0) {
                                       // data is read as text and parsed again, with the expected
                                       // shape
                                       // {"users":[...],"createUser":{"userIcon":...,"userName":...}}.
                                       // Every key is read before any view is touched, so a
                                       // missing key throws into the catch and leaves the views
                                       // unchanged.
                                       String data = jsonObject.getString("data");
                                       JSONObject jsonObject1 = new JSONObject(data);
                                       String users = jsonObject1.getString("users");
                                       String createUser = jsonObject1.getString("createUser");
                                       JSONObject jsonObject2 = new JSONObject(createUser);
                                       String userIcon = jsonObject2.getString("userIcon");
                                       String userName = jsonObject2.getString("userName");
                                       user_name.setText(userName);
                                       // Picasso loads the avatar asynchronously, and
                                       // CircleTransform crops it round before it is set into
                                       // creat_user_icon.
                                       Picasso.with(LookCrclrUserActivity.this).load(userIcon).transform(new CircleTransform()).into(creat_user_icon);
                                       // The TypeToken carries the generic List<UserBen> type, so
                                       // Gson builds UserBen objects instead of plain maps.
                                       fruitlist = new Gson().fromJson(users, new TypeToken<List<UserBen>>() {
                                       }.getType());
                                       userAdapter = new UserAdapter(fruitlist, LookCrclrUserActivity.this);
                                       recyclerView.setAdapter(userAdapter);
                                   }
                               }
                           }
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }

               }
           });

       }catch (Exception ex){

       }
    }

    /**
     * Dismisses the loading dialog. It is also called from onDestroy, so the dialog is not left
     * attached to a finished activity.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }
}
