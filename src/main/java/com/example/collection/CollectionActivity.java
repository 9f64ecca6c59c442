/*
 * Shows the user's collected items in three vertical lists and reloads them from a signed POST to
 * the collectList endpoint each time the screen resumes. onResume shows the loading dialog,
 * empties the three backing lists and refreshes any adapters already attached, then Body_List
 * builds the signing headers and enqueues the OkHttp call. The callback passes the body to
 * parseResponseString, which moves to the UI thread, closes the dialog and fills each list from
 * one field of the response's data object. The "more" buttons check those same lists, so their
 * empty check reflects the last response that parsed.
 */
package com.example.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.browse_history.Collect_All_Train_Activity;
import com.example.browse_history.Curriculum_All_Train_Activity;
import com.example.manufactor.Http_tools;
import com.example.manufactor.Video_ben;
import com.example.manufactor.Video_ben2;
import com.example.waterfertilizer.adapter.Collect_All_Train_Adapter;
import com.example.waterfertilizer.adapter.Collect_All_Train_Adapter2;
import com.example.waterfertilizer.adapter.RecyclerGridAllCircleAdapter2;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.Check_Lovtion;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CollectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each list shows one field of the response: recycler gets module_3, recycler_view2 gets
     * module_2 and recycler_video_view gets module_7.
     */
    private RecyclerView recycler, recycler_view2,recycler_video_view;
    private List<Check_Lovtion> data = new ArrayList<>();
    private GridLayoutManager layoutManager, layoutManager2, layoutManager3;
    String collectListUrl = OkhttpUrl.url + "home/content/collectList";
    /**
     * A successful parse replaces these lists with new Gson-built ones; until then they are the
     * lists the previous adapters were built on.
     */
    List<Video_ben2> data_body2 = new ArrayList<>();
    List<Video_ben> data_body = new ArrayList<>();
    Collect_All_Train_Adapter fruitAdapter3;
    Collect_All_Train_Adapter2 fruitAdapter2;
    LoadingDialog loadingDialog;
    TextView collect_more_img,video_more_img,collect_more_img2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        recycler = findViewById(R.id.recycler_view);
        recycler_view2 = findViewById(R.id.recycler_view2);
        recycler_video_view = findViewById(R.id.recycler_video_view);

        collect_more_img = findViewById(R.id.collect_more_img);
        video_more_img = findViewById(R.id.video_more_img);
        collect_more_img2 = findViewById(R.id.collect_more_img2);
        // A span count of 1 with vertical orientation makes each grid act as a single-column list.
        layoutManager = new GridLayoutManager(CollectionActivity.this, 1);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager2 = new GridLayoutManager(CollectionActivity.this, 1);
        layoutManager2.setOrientation(OrientationHelper.VERTICAL);
        layoutManager3 = new GridLayoutManager(CollectionActivity.this, 1);
        layoutManager3.setOrientation(OrientationHelper.VERTICAL);
        //设置布局管理器
        recycler.setLayoutManager(layoutManager);
        recycler_view2.setLayoutManager(layoutManager2);
        recycler_video_view.setLayoutManager(layoutManager3);
        collect_more_img.setOnClickListener(this);
        video_more_img.setOnClickListener(this);
        collect_more_img2.setOnClickListener(this);
        // The dialog is created before the network check, so onResume and onDestroy can use it
        // even when onCreate returns early.
        loadingDialog = new LoadingDialog(this);
        // With no network, only a toast is shown; onResume still runs after onCreate and sends the
        // request anyway.
        if (!UIUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(CollectionActivity.this, "检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        Log.e("collection","onCreate");
    }

    public void back(View view) {
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("collection","onResume");
        // Dismissed by no_view in both the failure and the response path.
        loadingDialog.show();
        // Adapters from the last response hold these same list objects, so clearing and notifying
        // blanks the screen until new data arrives. recycler's adapter is reached through
        // getAdapter because no field keeps it.
        data.clear();
        data_body.clear();
        data_body2.clear();
        if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
        if (fruitAdapter3 != null) fruitAdapter3.notifyDataSetChanged();
        if (fruitAdapter2 != null) fruitAdapter2.notifyDataSetChanged();
        Body_List();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("collection","onStart");
    }

    /**
     * Builds the trace and signature values from one timestamp and token, posts them with the page
     * size, and hands the reply to parseResponseString or no_view.
     */
    private void Body_List() {
        // Seconds since the epoch. This one value goes into traceId, sign and the timestamp
        // header, so all three always agree.
        int changeTime = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + changeTime);
        // The trace id is "android-", the seconds, "-0-", then md5Decode of the API path; at
        // changeTime 1000 it starts "android-1000-0-".
        String traceId = "android-" + changeTime + "-0-" + Http_tools.md5Decode("/api/home/content/collectList");
        String encryptedTraceId = Http_tools.enccriptData3(traceId);
        // Line breaks are removed because this value goes into a header and into sign, and OkHttp
        // rejects header values with line breaks.
        String traceIdReinforce = encryptedTraceId.replaceAll("\\n", "");


        // Joins token, time, traceId, traceIdReinforce, platform, version and version type with
        // "&"; each of these is also sent as its own header below, so both must use the same
        // values.
        String sign = token + "&" + changeTime + "&" + traceId + "&" + traceIdReinforce + "&android&" + version + "&alpha";
        // A new client is built per request, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //设置连接、读、写超时
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            // This 6 must match the "pageSize=6" text in preSignStr; changing only one makes the
            // signature input differ from the body sent.
            jsonObject.put("pageSize", 6);
        }catch (Exception e){
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The body is the object's string form, {"pageSize":6}.
        RequestBody json = RequestBody.create(JSON, jsonObject + "");


        // Signature input: sign, then the API path and the body parameters as "key=value" text.
        String preSignStr = sign + "&/api/home/content/collectList&pageSize=6&&YOUR_API_SIGNING_KEY";
        // md5Decode of the joined string is sent as YYAPP-SIGNATURE.
        String signature = Http_tools.md5Decode(preSignStr);
        Request request = new Request.Builder().url(collectListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(changeTime))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(json)
                .build();

        // OkHttp runs these callbacks off the main thread, so every view change below goes through
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is closed and the lists stay empty, as onResume
                        // left them.
                        no_view();
                        ToastUtils.showToast(CollectionActivity.this, "请求失败！",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here on the background thread; only the parsed string
                // crosses to the UI thread.
                parseResponseString(response.body().string());
            }
        });
    }

    private void parseResponseString(final String responseString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed before parsing, so a JSON error caught below cannot
                    // leave it showing.
                    no_view();
                    Log.e("FirstData", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String firstData = jsonObject.getString("msg");
                    // 40004 opens LoginActivity with a toast, 0 fills the lists, and any other
                    // code shows the server's msg text.
                    if (code == 40004) {
                        startActivity(new Intent(CollectionActivity.this, LoginActivity.class));
                        ToastUtils.showToast(CollectionActivity.this, "登录过期，请重新登录",
                                Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        String datas = jsonObject.getString("data");
                        JSONObject jsonObject_data = new JSONObject(datas);
                        // getString throws if a module key is absent, which jumps to the catch and
                        // leaves all three lists unfilled; a JSON null comes back as the text
                        // "null", hence the checks below.
                        String module_3 = jsonObject_data.getString("module_3");
                        String module_2 = jsonObject_data.getString("module_2");
                        String module_7 = jsonObject_data.getString("module_7");
                        Log.e("module_3", module_3);
                        Log.e("module_7", module_7);
                        if (TextUtils.isEmpty(module_2) || module_2.equals("null")) {
                            Log.e("FirstData", "FirstData");
                            recycler_view2.setVisibility(View.GONE);
                        } else {
                            /**
                             * 课程成列表数据
                             * */
                            Gson gson2 = new Gson();
                            // An adapter is built only when the array has items; for an empty
                            // array recycler_view2 keeps its earlier visibility and adapter.
                            data_body2 = gson2.fromJson(module_2, new TypeToken<List<Video_ben2>>() {
                            }.getType());
                            if (data_body2.size() > 0) {
                                recycler_view2.setVisibility(View.VISIBLE);
                                fruitAdapter2 = new Collect_All_Train_Adapter2(CollectionActivity.this, data_body2, 1);
                                recycler_view2.setAdapter(fruitAdapter2);
                            }
                        }
                        if (TextUtils.isEmpty(module_3) || module_3.equals("null")) {
                            recycler.setVisibility(View.GONE);
                        } else {
                            Log.e("module_3","////"+ module_3);
                            // Here the list is made visible before the size check, so an empty
                            // array leaves it visible with the adapter it already had.
                            recycler.setVisibility(View.VISIBLE);
                            Gson gson = new Gson();
                            data = gson.fromJson(module_3, new TypeToken<List<Check_Lovtion>>() {
                            }.getType());
                            if (data.size() > 0) {
                                recycler.setAdapter(new RecyclerGridAllCircleAdapter2(CollectionActivity.this, data, 3, 3));
                                recycler.setItemAnimator(new DefaultItemAnimator());
                            }
                        }
                        if (!TextUtils.isEmpty(module_7) && !module_7.equals("null")) {
                            // Hidden first and shown again only when at least one item parses;
                            // when module_7 is empty or null its visibility is left untouched.
                            recycler_video_view.setVisibility(View.GONE);
                            Gson gson3 = new Gson();
                            data_body = gson3.fromJson(module_7, new TypeToken<List<Video_ben>>() {
                            }.getType());
                            if (data_body.size() > 0) {
                                recycler_video_view.setVisibility(View.VISIBLE);
                                fruitAdapter3 = new Collect_All_Train_Adapter(CollectionActivity.this, data_body, 1);
                                recycler_video_view.setAdapter(fruitAdapter3);
                            }
                        }
                    } else {
                        ToastUtils.showToast(CollectionActivity.this, firstData,
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // collect_more_img always opens CollectionMoreActivity, while the other two open their
        // screens only when the last parse gave items.
        switch (v.getId()) {
            case R.id.collect_more_img:
                Intent intent = new Intent(CollectionActivity.this, CollectionMoreActivity.class);
                startActivity(intent);
                break;
            case R.id.collect_more_img2:
                if (data_body2 == null || data_body2.size() == 0) {
                    ToastUtils.showToast(CollectionActivity.this, "暂无数据",
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent3 = new Intent(CollectionActivity.this, Curriculum_All_Train_Activity.class);
                    startActivity(intent3);
                }
                break;
            //视频更多
            case R.id.video_more_img:
                if (data_body == null || data_body.size() == 0) {
                    ToastUtils.showToast(CollectionActivity.this, "暂无数据",
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intent2 = new Intent(CollectionActivity.this, Collect_All_Train_Activity.class);
                    startActivity(intent2);
                }
                break;

        }
    }
    /**
     * Called from both request outcomes and from onDestroy, so the dialog is not left open after
     * the activity is gone.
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
