/*
 * Lists positions for the company id passed in the launching intent. It sends the same signed,
 * paged positionList request as the recruitment list, but shows the results through
 * RecruitAdaptersss, which also gets the company id. The first page is fetched once in onCreate. A
 * tap on more raises page and fetches again, and failures lower it when above 1. Replies from
 * OkHttp's thread are handled on the UI thread, where the new page is appended to datas and the
 * adapter is rebuilt.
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

import com.example.waterfertilizer.adapter.RecruitAdaptersss;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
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

public class Set_Title_PositionActivity extends AppCompatActivity implements View.OnClickListener {


    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    int id;
    private List<RecruitBen> data = new ArrayList<RecruitBen>();
    private List<RecruitBen> datas = new ArrayList<RecruitBen>();
    TextView no_more, titleDetailTxt,more;
    String POSITION = OkhttpUrl.url + "user/positionList";
    int page = 1;
    int pageSize = 15;

    LoadingDialog loadingDialog;

    LinearLayout data_view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_title);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        Log.e("ids", id + "");
        loadingDialog = new LoadingDialog(this);

        // The reply is posted to the UI thread from OkHttp's thread, so it can run only after
        // onCreate returns and the views below have been found.
        loadingDialog.show();
        get_position();
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = findViewById(R.id.no_more);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("设置考题");
        more = findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);


        no_more.setOnClickListener(this);
        more.setOnClickListener(this);

    }



    public void back(View view) {
        finish();
    }

    /**
     * Signs and posts one request for the current page. datas is never reset, so each success adds
     * to what is already shown.
     */
    private void get_position() {

        // Whole seconds, reused in the trace id, the TIMESTAMP header and the signature text so
        // all three agree.
        Long tsLong = System.currentTimeMillis() / 1000;
        final String ts = tsLong.intValue() + "";

        String accessToken = OkhttpUrl.token;
        String clientVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", ts);
        String trId = "android-" + ts + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/positionList");
        // Newlines are removed because OkHttp rejects header values that contain them.
        String trIdReinforce = Http_tools.enccriptData3(trId).replaceAll("\n", "");

        //签名原文：请求头各字段以&拼接
        String str = accessToken + "&" + ts + "&" + trId + "&" + trIdReinforce + "&" + "android" + "&" + clientVersion + "&" + "alpha";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超
                .build();

        // The JSON body must carry the same companyId, page and pageSize that params_json puts
        // into the signature.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Used only in the signature text. With id 3 and page 1 it reads
        // companyId=3&page=1&pageSize=15&, ending in & before the join adds another.
        String params_json = "companyId=" + id + "&" + "page=" + page + "&" + "pageSize=" + pageSize + "&";

        RequestBody body = FormBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , jsonObject + "");
        // The signature is the md5 of the header values in order, then the path, params_json and sign
        // key, all joined by "&". Any header change must be mirrored in str.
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
                        // Returns to the page before the more tap so a retry asks for the same
                        // page; page stays at least 1.
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(Set_Title_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a body be read only once; it is read here, off the UI thread.
                String str_json = response.body().string();
                parseResponseStrhader_position(str_json);
            }
        });
    }

    private void parseResponseStrhader_position(String str_json) {
        //请求成功
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_szlt", str_json);
                    JSONObject jsonObject = new JSONObject(str_json);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // Code 40004 only shows a toast and stays on this screen, and other non-zero
                    // codes show the server's msg; neither branch changes datas.
                    if (code == 40004) {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(Set_Title_PositionActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                        return;
                    } else if (code != 0) {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(Set_Title_PositionActivity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }else if (data.equals("[]")){
                        // An empty first page hides the list and both paging labels and shows the
                        // empty-state view.
                        if (page>1){
                            // A later empty page keeps the list, steps page back and swaps more
                            // for no_more.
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
                    Set_Title_PositionActivity.this.data = gson.fromJson(data, new TypeToken<List<RecruitBen>>() {
                    }.getType());
                    // Appends the page; the new adapter gets all of datas plus the company id.
                    datas.addAll(Set_Title_PositionActivity.this.data);
                    Log.e("data_sss", "" + String.valueOf(Set_Title_PositionActivity.this.data));
                    // Already on the UI thread, so this runs at once, before the label checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycler_recruit.setAdapter(new RecruitAdaptersss(Set_Title_PositionActivity.this, datas,id));    //设置适配器
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                        }
                    });

                    // With 9 items on page 3, page steps back to 2 and no_more replaces more; a
                    // full page of 15 keeps more visible.
                    if (Set_Title_PositionActivity.this.data.size()<pageSize){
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
                    // Here a parse error or missing field also shows the request-failed toast.
                    ToastUtils.showToast(Set_Title_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    /**
     * Closes the dialog when the screen goes away while a request is still pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }



    @Override
    public void onClick(View view) {
        // Only more starts a load; no_more is registered but matches no case.
        switch (view.getId()) {

            case R.id.more:
                loadingDialog.show();
                page = page + 1;
                get_position();

                break;


        }
    }



}
