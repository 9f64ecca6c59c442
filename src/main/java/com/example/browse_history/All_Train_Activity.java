/*
 * Shows a company's training videos as a paged, growing list and loads one more page each time the
 * "more" control is tapped. The company id from the launching intent and the shared page counter
 * shape each signed POST request. The response is read on OkHttp's background thread and handed to
 * the main thread, where it is parsed. Each successful page is appended to data_body_all, and the
 * adapter is rebuilt over that whole list. On a network error, a parse error or an empty page, the
 * counter steps back one so the next tap asks for the same page again.
 */
package com.example.browse_history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.adapter.All_Train_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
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

//全部宣教页面
public class All_Train_Activity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycler_view;
    LinearLayoutManager layoutManager;
    All_Train_Adapter fruitAdapter3;
    TextView more , no_more;
    /**
     * Company whose videos are listed; it is 0 when the launching intent carries no "id" extra.
     */
    int id ;
    String VIDEOLIST =  OkhttpUrl.url + "home/company/videoList";                                                                                   //宣教视频
    /**
     * Holds every page loaded so far; it only grows, and each new adapter is given this list.
     */
    List<Video_ben> data_body_all = new ArrayList<>();
    /**
     * Holds only the most recently parsed page; its size decides whether "more" stays visible.
     */
    List<Video_ben> data_body = new ArrayList<>();
    /**
     * 1-based page number. It is raised before each extra load and lowered again on failure, but
     * never below 1.
     */
    int page = 1;//当前页码
    int pageSize = 30;//每页显示多少条数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_all_view);
        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        init();
    }
    private void init(){
        recycler_view = findViewById(R.id.recycler_view);
        more = findViewById(R.id.more);
        no_more = findViewById(R.id.no_more);
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        more.setOnClickListener(this);
        loadVideoList(page);
    }
    public void back(View view)
    {
        finish();
    }
    //宣教视频
    private void loadVideoList(int page)    {
        // Unix time in seconds; the same value goes into the trace id, the signed string and the
        // timestamp header.
        int time = (int) (System.currentTimeMillis()/1000);
        String access_token=OkhttpUrl.token;
        String version=OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        String apiPath ="/api/home/company/videoList";
        String md5Decode = Http_tools.md5Decode(apiPath);
        // Example: at time 1700000000 this gives "android-1700000000-0-" followed by the MD5 of
        // apiPath.
        String trace_id = "android-" + time + "-0-" + md5Decode;
        String trace =Http_tools.enccriptData3(trace_id).replaceAll("\\n","");
        // The order of these fields is part of what gets signed, so it must match the header
        // values sent below.
        String data = access_token + "&" + time + "&" + trace_id + "&" + trace + "&android&" + version + "&alpha";
        // For id 5 and page 2 this is "companyId=5&page=2&pageSize=30&". Because of the trailing
        // "&", the signed string ends with "&&" followed by the key.
        String paramStr ="companyId="+id+"&page="+page+"&pageSize="+pageSize+"&" ;
        String pass = "YOUR_SIGNING_KEY";//key
        String signature_end =data + "&" + apiPath + "&" + paramStr + "&" + pass;
        String signature = Http_tools.md5Decode(signature_end);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout( 10,TimeUnit.SECONDS)
                .readTimeout(20,TimeUnit.SECONDS)
                .build();
        // These values must equal those in paramStr, or the body will not match the signature.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId",id);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Sends the JSON text with a JSON content type, even though the call goes through
        // FormBody.
        RequestBody body = FormBody.create(JSON, ""+jsonObject);
        //定义请求
        Request request = new Request.Builder()
                .url(VIDEOLIST)
                .header("YYAPP-ACCESSTOKEN",access_token)
                .header("YYAPP-SIGNATURE",signature)
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID",trace_id)
                .header("YYAPP-TRACEID-REINFORCE",trace)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        // Asynchronous, so init() returns at once. Both callbacks run off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String info= e.toString();
                Log.e("TAG",info);
                // Step back so the next tap asks for the same page again, never below 1, and tell the user.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (All_Train_Activity.this.page > 1)
                            All_Train_Activity.this.page--;
                        ToastUtils.showToast(All_Train_Activity.this, "请求失败", Toast.LENGTH_SHORT);
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {//子线程
                // The body is read here on the background thread; only the parsing and UI work
                // move to the main thread.
                String string = response.body().string();
                parseResponseStrhader(string);
            }
        });
    }
    //视频信息
    private void parseResponseStrhader(final String responseBody)    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {//主线程
                try {
                    JSONObject jsonobject = new JSONObject(responseBody);
                    Log.e("video_info",responseBody);
                    // getString returns a JSON array as its text, so an empty page comes back as
                    // exactly "[]".
                    String data = jsonobject.getString("data");
                    String msg = jsonobject.getString("msg");
                    int code = jsonobject.getInt("code");
                    if (code == 0) {
                        if (data.equals("[]")) {
                            {// 没有数据了
                                // An empty page means the counter went one past the last page, so
                                // it is rolled back.
                                if (page > 1)
                                    page--;
                                ToastUtils.showToast(All_Train_Activity.this, "没有数据了", Toast.LENGTH_LONG);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        more.setVisibility(View.GONE);
                                        no_more.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }else {
                            Gson gson3 = new Gson();
                            // Replaces the field with the new page, which the nested runnable
                            // below then reads.
                            data_body= gson3.fromJson(data, new TypeToken<List<Video_ben>>(){}.getType());
                            data_body_all.addAll(data_body);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example with pageSize 30: a page of 30 keeps "more" visible,
                                    // while a page of 12 shows "no more" instead.
                                    if (data_body.size() < pageSize)// 不足一页，表示数据已经加载完了，显示已经加载全部数据
                                    {
                                        more.setVisibility(View.GONE);
                                        no_more.setVisibility(View.VISIBLE);
                                    } else {
                                        more.setVisibility(View.VISIBLE);
                                        no_more.setVisibility(View.GONE);
                                    }
                                    // A fresh adapter is built over the full accumulated list each
                                    // time, rather than updating the old one.
                                    fruitAdapter3 = new All_Train_Adapter(All_Train_Activity.this, data_body_all,id);
                                    recycler_view.setAdapter(fruitAdapter3);
                                }
                            });
                        }
                    }else {
                        // A nonzero code shows the server's message, and the page counter is left
                        // as it is.
                        Toast.makeText(All_Train_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or mapping error is treated like a network failure: the page rolls
                    // back and a toast is shown.
                    if (page > 1)
                        page--;
                    ToastUtils.showToast(All_Train_Activity.this, "请求失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The counter is raised before the request, and the failure paths undo that if the
            // load fails.
            case R.id.more:
                // 页数自加一
                page++;
                // 加载页数
                loadVideoList(page);
                break;
            case R.id.leang_more:
                // Opens a new instance without an "id" extra, so that screen loads company 0.
                Intent intent = new Intent(All_Train_Activity.this,All_Train_Activity.class);
                startActivity(intent);
                 break;
            default:
                break;
        }
    }
}
