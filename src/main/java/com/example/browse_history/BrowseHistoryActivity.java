/*
 * Shows two recent-activity lists, study history with a total study time and reading history.
 * onCreate sets up both RecyclerViews and starts both requests at once. Each load method signs and
 * posts a fixed first-page request, and its own parser runs on the UI thread and installs a fresh
 * adapter. The two chains touch separate fields and views, so their responses may arrive in either
 * order. Failed requests are only logged, and the two "more" rows open BrowseLeanMoreActivity and
 * ReadHistoryActivity.
 */
package com.example.browse_history;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.adapter.BrowseHistory_Adapter;
import com.example.waterfertilizer.adapter.Reading_records_Adapter;
import com.example.waterfertilizer.base.BrowseHistoryBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.ReadingrecordsBen;
import com.example.waterfertilizer.okhttp.SendLoction;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
    浏览记录
 */
public class BrowseHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * recycler_view shows study history from studyUrl and recycler_view2 shows reading history from
     * readUrl. Each loads only a fixed first page.
     */
    RecyclerView recycler_view, recycler_view2;
    /**
     * Adapter for the study list, created only when a study response has a non-empty list.
     */
    BrowseHistory_Adapter fruitAdapter3;
    /**
     * Adapter for the reading list, created only on a non-empty reading response, and only on
     * Android 7.0 (API 24) or later.
     */
    Reading_records_Adapter fruitAdapter5;
    LinearLayoutManager layoutManager, layoutManager2;
    LinearLayout leang_more, read_more;
    String
            studyUrl = OkhttpUrl.url + "home/history/study",
            readUrl = OkhttpUrl.url + "home/history/read";
    /**
     * Latest study items; each response replaces them rather than appending.
     */
    List<BrowseHistoryBen> data_body = new ArrayList<>();
    /**
     * Latest reading items; each response replaces them.
     */
    List<ReadingrecordsBen> data_body5 = new ArrayList<>();
    /**
     * Shows the study total from the study response, in whole minutes.
     */
    TextView totalTime_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view2 = (RecyclerView) findViewById(R.id.recycler_view2);
        totalTime_view = (TextView) findViewById(R.id.totalTime_view);

        leang_more = (LinearLayout) findViewById(R.id.leang_more);
        read_more = (LinearLayout) findViewById(R.id.read_more);
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        layoutManager2 = new LinearLayoutManager(this);
        recycler_view2.setLayoutManager(layoutManager2);
        leang_more.setOnClickListener(this);
        read_more.setOnClickListener(this);
        // Both requests are enqueued back to back and run in parallel; neither waits for the
        // other.
        loadStudyHistory();
        loadReadHistory();
    }

    /**
     * Posts page 1 of reading history for module 3 with 10 items, signed the same way as the study
     * request.
     */
    private void loadReadHistory() {
        int t = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", t + "");
        // Built from the timestamp and the MD5 of this request's API path, so it differs from the
        // study trace id even within the same second.
        String traceid = "android-" + t + "-0-" + Http_tools.md5Decode("/api/home/history/read");
        String traceid_reinforce = Http_tools.enccriptData3(traceid);
        // Line breaks are removed from the encoded trace id because header values may not contain
        // them.
        traceid_reinforce = traceid_reinforce.replaceAll("\\n", "");
        // Joins these values in the same order the headers carry them. The signature hashes this
        // string plus the path, the parameter list and a fixed suffix.
        String singString = token + "&" + t + "&" + traceid + "&" + traceid_reinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            // These three values are also written literally into the signed string below. Changing
            // one here without the other makes the signature cover different values than the body.
            jsonObject.put("moduleId", 3);
            jsonObject.put("page", 1);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(readUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(singString + "&/api/home/history/read&moduleId=3&page=1&pageSize=10&&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", t + "")
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // Callbacks run on an OkHttp worker thread. onFailure only logs, so a failed request
        // leaves the reading list empty with no message.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; the view work happens in
                // parseResponseStrhader6 on the UI thread.
                parseResponseStrhader6(response.body().string());
            }
        });
    }

    private void parseResponseStrhader6(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getString and getInt throw when a key is missing. msg is read with
                    // optString, so a response may omit it.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.getInt("code");
                    Log.e("allcircle_title2111222", jsonObject + "");
                    if (code != 0) {
                        Toast.makeText(BrowseHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the exact text "[]" counts as empty. It shows a long toast and leaves
                    // any earlier adapter in place.
                    if (data.equals("[]")) {
                        ToastUtils.showToast(BrowseHistoryActivity.this, "没有数据了", Toast.LENGTH_LONG);
                    } else {
                        data_body5 = new Gson().fromJson(data, new TypeToken<List<ReadingrecordsBen>>() {
                        }.getType());
                        // Below Android 7.0 the parsed items stay in data_body5 but no adapter is
                        // set, so the reading list stays blank.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fruitAdapter5 = new Reading_records_Adapter(BrowseHistoryActivity.this, data_body5);
                            recycler_view2.setAdapter(fruitAdapter5);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Posts page 1 of study history with 15 items. The body is a SendLoction object serialized by
     * Gson rather than a hand-built JSONObject.
     */
    private void loadStudyHistory() {
        int t = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", t + "");
        String traceid = "android-" + t + "-0-" + Http_tools.md5Decode("/api/home/history/study");
        String traceid_reinforce = Http_tools.enccriptData3(traceid);
        traceid_reinforce = traceid_reinforce.replaceAll("\\n", "");
        String singString = token + "&" + t + "&" + traceid + "&" + traceid_reinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        SendLoction sendLoction = new SendLoction();
        // Page and size are set as strings. The signed string below repeats them as
        // "page=1&pageSize=15&" and must change with them.
        sendLoction.setPage("1");
        sendLoction.setPageSize("15");
        Log.e("TAG", sendLoction + "");
        Gson gson = new Gson();
        String jsonStr = gson.toJson(sendLoction);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        final Request request = new Request.Builder().url(studyUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(singString + "&/api/home/history/study&page=1&pageSize=15&&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", t + "")
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // As with the reading request, a failure is only logged, and the study list and total stay
        // empty.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * Unlike the reading response, data here is an object holding totalTime and list. Any missing
     * key throws and the catch only prints it. So a response without list still sets the total but
     * leaves the list unchanged.
     */
    private void parseResponseStrhader(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int code = jsonObject.getInt("code");
                    Log.e("gggdsdsdsvfvfv", jsonObject + "");
                    if(code!=0){
                        // msg is read only for an error code, and with getString, so an error
                        // response without msg throws and shows no toast.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(BrowseHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                        String data = jsonObject.getString("data");
                        Log.e("allcircle_title2111", jsonObject + "");
                        JSONObject jsonObject2 = new JSONObject(data);
                        int totalTime = jsonObject2.getInt("totalTime");
                        // Integer division by 60, so a totalTime of 150 shows "总时长：2 分钟" and any
                        // value under 60 shows 0.
                        totalTime_view.setText("总时长：" + totalTime / 60 + " 分钟");
                        String  list= jsonObject2.getString("list");
                    // Only the exact text "[]" counts as empty; the total is already on screen by
                    // then.
                    if (list.equals("[]")) {
                        ToastUtils.showToast(BrowseHistoryActivity.this, "没有数据了", Toast.LENGTH_LONG);
                    } else {
                        data_body = new Gson().fromJson(list, new TypeToken<List<BrowseHistoryBen>>() {
                        }.getType());
                        // A new adapter over the freshly parsed list replaces any earlier one.
                        fruitAdapter3 = new BrowseHistory_Adapter(BrowseHistoryActivity.this, data_body);
                        recycler_view.setAdapter(fruitAdapter3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own full-list activity for the matching history.
        switch (v.getId()) {
            case R.id.leang_more:
                startActivity(new Intent(BrowseHistoryActivity.this, BrowseLeanMoreActivity.class));
                break;
            case R.id.read_more:
                startActivity(new Intent(BrowseHistoryActivity.this, ReadHistoryActivity.class));
                break;
        }
    }
}
