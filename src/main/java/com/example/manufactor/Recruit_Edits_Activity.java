/*
 * Shows a paged list of recruitment positions for the company id passed in the launching intent.
 * get_position signs and posts one request on OkHttp's background thread.
 * parseResponseStrhader_position then moves to the UI thread, appends the new page to datas and
 * rebuilds the adapter. page is shared state: onResume resets it to 1 with an empty list, a tap on
 * more raises it, and every failure path lowers it again when above 1. The loading dialog is shown
 * before each request and closed by no_view once an answer or error arrives.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.RecruitAdapters;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

public class Recruit_Edits_Activity extends AppCompatActivity implements View.OnClickListener {
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    int id;
    /**
     * Holds only the latest page as parsed by Gson, and each successful response replaces it.
     */
    private List<RecruitBen> data = new ArrayList<RecruitBen>();
    /**
     * Collects every page loaded since the last onResume and is the list the adapter shows;
     * onResume assigns a new list instead of clearing this one.
     */
    private List<RecruitBen> datas = new ArrayList<RecruitBen>();
    TextView no_more, titleDetailTxt,more;
    /**
     * The signature below hashes the literal path /api/user/positionList, not this full URL.
     */
    String POSITION = OkhttpUrl.url + "user/positionList";
    /**
     * One-based page sent with each request; pageSize is also the size below which a page counts
     * as the last one.
     */
    int page = 1;
    int pageSize = 15;
    LoadingDialog loadingDialog;
    LinearLayout data_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_edit);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so requests then carry companyId 0.
        id = intent.getIntExtra("id", 0);
        Log.e("ids", id + "");
        loadingDialog = new LoadingDialog(this);
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = findViewById(R.id.no_more);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("招聘信息");
        more = findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);

        no_more.setOnClickListener(this);
        more.setOnClickListener(this);

    }

    /**
     * Runs on first display and on every return, for example after new_recruit's screen closes, so
     * the list always reloads from page 1 into a fresh datas.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadingDialog.show();
        datas = new ArrayList<>();
        page = 1;
        get_position();
        Log.e("Recruit_Edits_Activity", "onResume");
    }


    /**
     * Passes the same company id to the add screen; onResume reloads the list when this activity
     * comes back.
     */
    public void new_recruit(View view) {
        Intent intent = new Intent(this, Position_info_Add_Activity.class);
        intent.putExtra("id", this.id);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    private void get_position() {

        // Whole seconds; the same string goes into the trace id, the TIMESTAMP header and the
        // signature text, so all three agree.
        Long tsLong = System.currentTimeMillis() / 1000;
        final String ts = tsLong.intValue() + "";

        String accessToken = OkhttpUrl.token;
        Log.e("yyAppAccessToken", "///" + id);
        String clientVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", ts);
        // The trace id has the form android-<ts>-0-<Http_tools.md5Decode of the path>. Newlines
        // are stripped from its enccriptData3 result because OkHttp rejects header values that
        // contain them.
        String trId = "android-" + ts + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/positionList");
        String trIdReinforce = Http_tools.enccriptData3(trId).replaceAll("\n", "");

        //签名原文：请求头各字段以&拼接
        String str = accessToken + "&" + ts + "&" + trId + "&" + trIdReinforce + "&" + "android" + "&" + clientVersion + "&" + "alpha";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Parameters in form style, used only inside the signature. With id 5, page 2 and pageSize
        // 15 this is companyId=5&page=2&pageSize=15&, and because it already ends in &, the signed
        // text has && before the sign key.
        String params_json = "companyId=" + id + "&" + "page=" + page + "&" + "pageSize=" + pageSize + "&";

        // The values are sent as JSON text with an application/json type, not as form fields, so
        // jsonObject and params_json must carry the same three values.
        RequestBody body = FormBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , jsonObject + "");
        // The signature is str, the path, params_json and the sign key, joined by & and passed to
        // Http_tools.md5Decode; each header value here must equal its part of str.
        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str + "&" + "/api/user/positionList" + "&" + params_json + "&" + "YOUR_APP_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(ts))
                .header("YYAPP-TRACEID", trId)
                .header("YYAPP-TRACEID-REINFORCE", trIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", clientVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                //请求失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Undoes the increment from a more tap so the next tap asks for the same
                        // page; page never goes below 1.
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(Recruit_Edits_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a body be read only once; it is read here, off the UI thread, and
                // passed on as a string.
                String str_json = response.body().string();
                parseResponseStrhader_position(str_json);
            }
        });
    }

    /**
     * Everything here runs on the UI thread. A parse error or missing field is printed and steps
     * page back, and the list stays as it was.
     */
    private void parseResponseStrhader_position(String str_json) {
        //请求成功
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_ss", str_json);
                    JSONObject jsonObject = new JSONObject(str_json);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // Code 40004 opens LoginActivity, 0 means success, and any other code shows
                    // the server's msg; none of these branches changes datas.
                    if (code == 40004) {
                        if (page>1){
                            page--;
                        }
                        startActivity(new Intent(Recruit_Edits_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(Recruit_Edits_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                        return;
                    } else if (code != 0) {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(Recruit_Edits_Activity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }else if (data.equals("[]")){
                        if (page>1){
                            page--;
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                            return;
                        }
                        recycler_recruit.setVisibility(View.GONE);
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        data_view.setVisibility(View.VISIBLE);
                        return;
                    }
                    Gson gson = new Gson();
                    //TypeToken将Gson转为范型集合,必须
                    Recruit_Edits_Activity.this.data = gson.fromJson(data, new TypeToken<List<RecruitBen>>() {
                    }.getType());
                    // Appends the new page, then the adapter is replaced by one over all of datas.
                    datas.addAll(Recruit_Edits_Activity.this.data);
                    Log.e("data_sss", "" + String.valueOf(Recruit_Edits_Activity.this.data));
                    // Already on the UI thread, so runOnUiThread runs this at once, before the
                    // label checks below.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data_view.setVisibility(View.GONE);
                            recycler_recruit.setVisibility(View.VISIBLE);
                            recycler_recruit.setAdapter(new RecruitAdapters(Recruit_Edits_Activity.this, datas));    //设置适配器
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                        }
                    });

                    // A short page counts as the last one. With 7 of 15 items on page 2, page
                    // steps back to 1, more is hidden and no_more is shown; a full page of 15
                    // keeps more visible.
                    if (Recruit_Edits_Activity.this.data.size()<pageSize){
                        if (page>1){
                            page--;
                        }
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                    }else {
                        more.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (page>1){
                        page--;
                    }
                }
            }
        });
    }

    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * no_more is registered as well but matches no case, so taps on it do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // page is raised before the call, so get_position sends the new number.
            case R.id.more:
                loadingDialog.show();
                page = page + 1;
                get_position();

                break;


        }
    }
}
