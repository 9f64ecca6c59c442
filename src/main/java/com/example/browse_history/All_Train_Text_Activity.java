/*
 * Shows one company's videos as a list that grows page by page. onCreate reads the company id from
 * the launching intent, wires the buttons and requests page 1. Each "more" tap requests the next
 * page through loadVideoList, whose OkHttp callback hands the body to parseResponseStrhader on the
 * UI thread. Every received page is appended to data_body_all, and a new adapter is built over
 * that whole list. The page field is shared by the tap handler, the failure callback and the
 * parser, and is rolled back when a page fails or comes back empty.
 */
package com.example.browse_history;

import android.content.Intent;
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
import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.adapter.All_Train_Text_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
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

public class All_Train_Text_Activity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycler_view;
    All_Train_Text_Adapter fruitAdapter3;
    LinearLayoutManager layoutManager;
    TextView more, no_more, send, remove_icon, no_rm, collection_img;
    LinearLayout rm_line;
    /**
     * The path in this URL must match the path hashed into the trace id and the signed string in
     * loadVideoList.
     */
    String VIDEOLIST = OkhttpUrl.url + "home/company/videoList";
    /**
     * Holds every page received so far, while data_body holds only the latest page. The adapter is
     * always built over this accumulated list.
     */
    List<Video_ben> data_body_all = new ArrayList<>();
    List<Video_ben> data_body = new ArrayList<>();
    /**
     * page is the last page requested and starts at 1. pageSize is sent in the body and also
     * decides when "more" is hidden. id is the company id.
     */
    int page = 1, pageSize = 30, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_all_text_view);
        // Without an "id" extra the requests go out with companyId 0.
        id = getIntent().getIntExtra("id", 0);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        more = (TextView) findViewById(R.id.more);
        no_more = (TextView) findViewById(R.id.no_more);
        send = (TextView) findViewById(R.id.send);
        remove_icon = (TextView) findViewById(R.id.remove_icon);
        no_rm = (TextView) findViewById(R.id.no_rm);
        rm_line = (LinearLayout) findViewById(R.id.rm_line);
        collection_img = (TextView) findViewById(R.id.collection_img);
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        more.setOnClickListener(this);
        send.setOnClickListener(this);
        collection_img.setOnClickListener(this);
        remove_icon.setOnClickListener(this);
        no_rm.setOnClickListener(this);
        // The first page is requested as soon as the views are wired; later pages come only from
        // the "more" button.
        loadVideoList(page);

    }

    public void back(View view) {
        finish();
    }

    // Requests one page of the company's videos with signed headers
    private void loadVideoList(int page) {
        // Timestamp in whole seconds. It is sent as a header and also enters the trace id and the
        // signed string, so all three must use this one value.
        int t = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", t + "");
        // Joins the platform, the timestamp and the MD5 of the API path, giving the form
        // "android-<t>-0-<md5>".
        String traceid = "android-" + t + "-0-" + Http_tools.md5Decode("/api/home/company/videoList");
        String traceid_reinforce = Http_tools.enccriptData3(traceid);
        // Line breaks are stripped from the encoded trace id because header values may not contain
        // them.
        traceid_reinforce = traceid_reinforce.replaceAll("\\n", "");
        // Joins these values with "&" in the same order the headers carry them. The signature
        // below hashes this string followed by the path, the parameter string and a fixed suffix.
        String singString = token + "&" + t + "&" + traceid + "&" + traceid_reinforce + "&android&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parameter string for the signature, which must list the same values as the JSON body.
        // For id 5 and page 2 it is "companyId=5&page=2&pageSize=30&". Its trailing "&" plus the
        // separator give "&&" before the suffix.
        String paramStr = "companyId=" + id + "&" + "page=" + page + "&" + "pageSize=" + pageSize + "&";
        // The body is the JSON text sent with a JSON media type, even though FormBody's factory is
        // used.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder().url(VIDEOLIST)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(singString + "&/api/home/company/videoList&" + paramStr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", t + "")
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // enqueue runs the request off the main thread. Both callbacks arrive on an OkHttp worker
        // thread, so view and page updates are posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // The page that failed was never received, so the next "more" tap asks for it again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (All_Train_Text_Activity.this.page > 1) {
                            All_Train_Text_Activity.this.page--;
                        }
                        Toast.makeText(All_Train_Text_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread; parsing and view updates happen in
                // parseResponseStrhader on the UI thread.
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * A nonzero code shows the server message and changes nothing. An exact "[]" rolls page back
     * and shows the end marker; otherwise the page is appended and the adapter rebuilt. getString
     * and getInt throw on a missing key, and any exception is only printed, leaving the list as it
     * was.
     */
    private void parseResponseStrhader(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("dfgh", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String data = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        Toast.makeText(All_Train_Text_Activity.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (data.equals("[]")) {
                        if (page > 1) {
                            page--;
                        }
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                    } else {
                        data_body = new Gson().fromJson(data, new TypeToken<List<Video_ben>>() {
                        }.getType());
                        data_body_all.addAll(data_body);
                        // A short page means nothing follows. With pageSize 30, a page of 12 items
                        // hides "more" and shows "no_more". A page of exactly 30 keeps "more"
                        // visible, and if nothing follows, the next tap gets "[]".
                        if (data_body.size() < pageSize) {
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                        } else {
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }
                        // A new adapter replaces the old one on every page, so the list is redrawn
                        // over the whole accumulated data.
                        fruitAdapter3 = new All_Train_Text_Adapter(All_Train_Text_Activity.this, data_body_all, id, 0);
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
        switch (v.getId()) {
            case R.id.leang_more:
                startActivity(new Intent(All_Train_Text_Activity.this, All_Train_Text_Activity.class));
                break;
            case R.id.more:
                // page is raised before the request; a failure or an empty response lowers it
                // again, so the same page is asked for on the next tap.
                loadVideoList(++page);
                break;
            case R.id.remove_icon:
                // data_body_all only gains items in the branch that also creates fruitAdapter3, so
                // a non-empty list means the adapter exists.
                if (data_body_all.size() > 0) {
                    // Passes 1 to the adapter and shows the rm_line bar; the no_rm branch passes 0
                    // and hides the bar again.
                    fruitAdapter3.All_Train_Text_Adapterss(1);
                    rm_line.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.no_rm:
                if (data_body_all.size() > 0) {
                    fruitAdapter3.All_Train_Text_Adapterss(0);
                    rm_line.setVisibility(View.GONE);
                }
                break;
            case R.id.collection_img:
                // Checks the adapter itself, since this button can be tapped before any page has
                // arrived.
                if (fruitAdapter3 != null) {
                    fruitAdapter3.All_Train_Text_Adapterss(2);
                }
                break;
        }
    }
}
