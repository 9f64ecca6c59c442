/*
 * Shows a learning screen with three lists: a horizontal row of course types, a second list of
 * sub-types, and a list of courses for one type. onCreate sets up the three RecyclerViews and
 * requests the top-level types. After that, MessageClient events from EventBus, delivered on the
 * main thread while the activity is registered, decide whether to load sub-types or go straight to
 * the course list. Each request method builds a signed JSON POST with the same YYAPP headers and
 * sends it asynchronously with OkHttp. It then passes the raw body to a parse method that moves to
 * the UI thread, turns the "data" field into model lists with Gson and installs a new adapter;
 * loading sub-types also loads the courses of the first sub-type.
 */
package com.example.waterfertilizer.learningcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Learning_Center_Adapter;
import com.example.waterfertilizer.adapter.Learning_Center_Adapter2;
import com.example.waterfertilizer.adapter.Learning_Center_Adapter3;
import com.example.waterfertilizer.base.LearningCenter;
import com.example.waterfertilizer.base.LearningCenter_Body;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.ToastUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Activity whose three lists are filled only from network callbacks; the one piece of cross-call
 * state is the type field, which links an incoming event to how the second list is shown.
 */
public class LearningCenterActivity extends AppCompatActivity {

    /**
     * recycler_title shows the top-level types, recycler_title2 the sub-types, and recycler_view
     * the courses of the chosen type.
     */
    private RecyclerView recycler_title,recycler_title2,recycler_view;
    private GridLayoutManager layoutManager_title;
    LinearLayoutManager layoutManager,layoutManager2;

    /**
     * Replaced with a new instance on every load rather than updated in place.
     */
    Learning_Center_Adapter2 fruitAdapter1;
    Learning_Center_Adapter3 fruitAdapter3;

    /**
     * Both the sub-type request and the top-level request post to courseTypeUrl and differ only in
     * the pid they send; courseListUrl is used only by body_List.
     */
    String courseTypeUrl=OkhttpUrl.url+"home/tourists/courseTypeList";
    String courseListUrl=OkhttpUrl.url+"home/tourists/courseListByTypeId";

    /**
     * Reassigned, never mutated, by both title parsers, so after a sub-type load it holds the
     * sub-types, not the top-level row.
     */
    List<LearningCenter> data_title=new ArrayList<>();
    List<LearningCenter_Body> data_body=new ArrayList<>();

    /**
     * Kept between events; Header_List2 passes the value it starts with on to
     * parseResponseStrhader2. If an event fails to parse, the previous value stays.
     */
    int type=0;

    /**
     * Expects a JSON message with integer "type" and "pid". Types 1 and 2 both load sub-types of
     * pid, and 4 loads courses for pid directly; any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event) {
        Log.e("success_learing", event.getMsg());
        // Starts at 0 for each event, so when parsing fails the retained type is paired with pid
        // 0, for example a previous type 2 reloads the sub-types of pid 0.
        int pid =0;
        try {
            JSONObject from_Server = new JSONObject(event.getMsg());
            type=from_Server.getInt("type");
            pid=from_Server.getInt("pid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(type==1){
            Header_List2(pid);
        }
        if(type==2){
            Header_List2(pid);
        }
        // The sub-type row is hidden before the course request goes out, so it stays hidden
        // whatever body_List returns.
        if(type==4){
            recycler_title2.setVisibility(View.GONE);
            body_List(pid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_center);

        //标题一
        recycler_title = (RecyclerView) findViewById(R.id.recycler_title);
        // A one-span grid turned horizontal lays the top-level types out as a single scrolling
        // row.
        layoutManager_title=  new GridLayoutManager(this, 1);
        layoutManager_title.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_title.setLayoutManager(layoutManager_title);

        //标题二
        recycler_title2 = (RecyclerView) findViewById(R.id.recycler_title2);
        layoutManager =new LinearLayoutManager(this);
        recycler_title2.setLayoutManager(layoutManager);

        //视频body
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager2 =new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager2);

        // Only the top-level types load on creation; the other two lists stay empty until an event
        // or a sub-type response arrives.
        Header_List();


    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times in one lifetime, and registering an already-registered
        // subscriber makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
    }

    //解绑
    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop means events posted while the activity is not visible are not
        // delivered here and are never replayed.
        EventBus.getDefault().unregister(this);
    }

    private void Header_List(){
        Log.e("SS","1111111111");
        // Seconds since the epoch, truncated to int: 1234567890123 ms becomes 1234567890.
        int    timestamp = (int) (System.currentTimeMillis () / 1000);
        String accessToken =OkhttpUrl.token;
        String version =OkhttpUrl.yyAppVersion;

        Log.e("time",""+timestamp);
        // The trace id combines platform, timestamp, a fixed 0 and the endpoint path passed
        // through Http_tools.md5Decode, so it changes each second.
        String traceId ="android-"+timestamp+"-0-"+ Http_tools.md5Decode("/api/home/tourists/courseTypeList");
        String traceIdReinforce = Http_tools.enccriptData3(traceId);
        // Removes newline characters from the result, because OkHttp rejects header values that
        // contain line breaks.
        traceIdReinforce=traceIdReinforce.replaceAll("\\n", "");
        // Seven fields joined with "&" in a fixed order; every request method builds this same
        // string, and the endpoint and parameters are appended later.
        String signatureBase = accessToken+
                "&"+timestamp+
                "&"+traceId+
                "&"+traceIdReinforce+
                "&"+"android"+
                "&"+version+
                "&alpha";

        // A new client is built for each request, with a 10 s connect and write timeout and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder ()
                .connectTimeout (10, TimeUnit.SECONDS)
                .writeTimeout (10, TimeUnit.SECONDS)
                .readTimeout (20, TimeUnit.SECONDS)
                .build ();

        JSONObject rowObject = null;
        try {
            rowObject=new JSONObject();
            rowObject.put("page",1);
            rowObject.put("pageSize",50);
            rowObject.put("pid",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only logs the parameter string; here the signature repeats the same parameters inline
        // instead of through a paramStr variable.
        Log.e("all_s1", "/api/home/tourists/courseTypeList"+"&page=1&pageSize=50&pid=0"+"&");
        // The body carries page 1, pageSize 50 and pid 0, the same values written into the
        // signature text below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rowObject+"");

        // The signature is the md5Decode of base + "&" + path + "&" + params + "&" + a fixed
        // literal. Because the params already end in "&", the text contains "...pid=0&&" before
        // the literal.
        Request request = new Request.Builder ()
                .url (courseTypeUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(signatureBase+"&/api/home/tourists/courseTypeList"+"&page=1&pageSize=50&pid=0"+"&"+
                        "&"+"YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP",timestamp+"")
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build ();
        Log.e("ffff",requestBody.toString());
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, and a failure is
        // only logged, so the row stays empty.
        client.newCall (request).enqueue (new Callback () {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }
            @Override

            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text; the parser handles its own thread switch.
                String string = response.body ().string ();
                parseResponseStrhader3 (string);
            }
        });

    }
    private void parseResponseStrhader3(final String responseBody) {
        // Posts to the UI thread because adapters and toasts must not be touched from the OkHttp
        // thread.
        runOnUiThread(new Runnable () {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String status = jsonObject.getString("data");
                    Log.e("allcircle_title", jsonObject + "");

                    // getString turns the "data" array into text, so only the exact form "[]"
                    // counts as empty; a missing "data" key throws and is caught below.
                    if (status.equals("[]")) {
                        ToastUtils.showToast(LearningCenterActivity.this, "没有数据了", 1);
                    }else {
                        data_title = new Gson().fromJson(status, new TypeToken<List<LearningCenter>>() {}.getType());
                        // Already on the UI thread here, so runOnUiThread runs this immediately
                        // instead of queueing it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recycler_title.setAdapter( new Learning_Center_Adapter(LearningCenterActivity.this,data_title));
                                recycler_title.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Header_List2(int pid){
        // Copies type when the request starts, so an event that arrives before the response cannot
        // change whether this response hides the sub-type row.
        final int loadType = type;
        Log.e("SS","1111111111");
        int    timestamp = (int) (System.currentTimeMillis () / 1000);
        String accessToken =OkhttpUrl.token;
        String version =OkhttpUrl.yyAppVersion;

        Log.e("time",""+timestamp);
        // Same endpoint path as Header_List, because sub-types are fetched from the type list with
        // a non-zero pid.
        String traceId ="android-"+timestamp+"-0-"+ Http_tools.md5Decode("/api/home/tourists/courseTypeList");
        String traceIdReinforce = Http_tools.enccriptData3(traceId);
        traceIdReinforce=traceIdReinforce.replaceAll("\\n", "");
        String signatureBase = accessToken+
                "&"+timestamp+
                "&"+traceId+
                "&"+traceIdReinforce+
                "&"+"android"+
                "&"+version+
                "&alpha";

        OkHttpClient client = new OkHttpClient.Builder ()
                .connectTimeout (10, TimeUnit.SECONDS)
                .writeTimeout (10, TimeUnit.SECONDS)
                .readTimeout (20, TimeUnit.SECONDS)
                .build ();

        JSONObject rowObject = null;
        try {
            rowObject=new JSONObject();
            rowObject.put("page",1);
            rowObject.put("pageSize",50);
            rowObject.put("pid",pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("all_s1", "/api/home/tourists/courseTypeList"+"&page=1&pageSize=50&pid="+pid+"&");

        // Must list the same page, pageSize and pid values as rowObject above, in this order and
        // ending in "&"; the two are kept in step by hand.
        String paramStr="page=1&pageSize=50&pid="+pid+"&";

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rowObject+"");

        Request request = new Request.Builder ()
                .url (courseTypeUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(signatureBase+"&/api/home/tourists/courseTypeList"+"&"+paramStr+
                        "&"+"YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP",timestamp+"")
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build ();
        Log.e("ffff",requestBody.toString());
        client.newCall (request).enqueue (new Callback () {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }
            @Override

            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body ().string ();
                // loadType travels with the response so that the visibility decision uses the type
                // captured when this request was made.
                parseResponseStrhader2 (string, loadType);

            }
        });

    }
    private void parseResponseStrhader2(final String responseBody, final int loadType) {
        runOnUiThread(new Runnable () {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String status = jsonObject.getString("data");
                    Log.e("allcircle_title2111", jsonObject + "");


                    // On an empty result the previous sub-type adapter and courses remain on
                    // screen; only a toast is shown.
                    if (status.equals("[]")) {
                        ToastUtils.showToast(LearningCenterActivity.this, "没有数据了", 1);
                    } else {
                        data_title = new Gson().fromJson(status, new TypeToken<List<LearningCenter>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //列表
                                fruitAdapter1 = new Learning_Center_Adapter2(LearningCenterActivity.this, data_title);
                                recycler_title2.setAdapter(fruitAdapter1);

                                //隐藏二级标题
                                if (loadType == 1) {
                                    // Type 1 fills the sub-type adapter but keeps the row hidden,
                                    // while type 2 shows it; both still load courses for the first
                                    // entry below.
                                    recycler_title2.setVisibility(View.GONE);
                                } else {
                                    recycler_title2.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // runOnUiThread has already run the adapter swap inline, so data_title
                        // here is the new sub-type list; its first id, for example 7, is sent to
                        // body_List(7).
                        if (data_title.size() > 0) {
                            int id = data_title.get(0).getId();
                            Log.e("allcircle_title2111", id + "");
                            body_List(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void body_List(int id){
        Log.e("SS","1111111111");
        int    timestamp = (int) (System.currentTimeMillis () / 1000);
        String accessToken =OkhttpUrl.token;
        String version =OkhttpUrl.yyAppVersion;

        Log.e("time",""+timestamp);
        // Uses the course-list path for both the trace id and the signature, matching
        // courseListUrl.
        String traceId ="android-"+timestamp+"-0-"+ Http_tools.md5Decode("/api/home/tourists/courseListByTypeId");
        String traceIdReinforce = Http_tools.enccriptData3(traceId);
        traceIdReinforce=traceIdReinforce.replaceAll("\\n", "");
        String signatureBase = accessToken+
                "&"+timestamp+
                "&"+traceId+
                "&"+traceIdReinforce+
                "&"+"android"+
                "&"+version+
                "&alpha";

        OkHttpClient client = new OkHttpClient.Builder ()
                .connectTimeout (10, TimeUnit.SECONDS)
                .writeTimeout (10, TimeUnit.SECONDS)
                .readTimeout (20, TimeUnit.SECONDS)
                .build ();

        JSONObject rowObject = null;
        try {
            rowObject=new JSONObject();
            rowObject.put("page",1);
            rowObject.put("pageSize",50);
            // The key is typeId, not pid, and paramStr below uses the same name and value.
            rowObject.put("typeId",id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("all_s1", "/api/home/tourists/courseListByTypeId"+"&page=1&pageSize=50&typeId="+id+"&");

        String paramStr="page=1&pageSize=50&typeId="+id+"&";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rowObject+"");

        Request request = new Request.Builder ()
                .url (courseListUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(signatureBase+"&/api/home/tourists/courseListByTypeId"+"&"+paramStr+
                        "&"+"YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP",timestamp+"")
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build ();
        Log.e("ffff",requestBody.toString());
        client.newCall (request).enqueue (new Callback () {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }
            @Override

            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body ().string ();
                parseResponseStrhader_body (string);

            }
        });

    }
    private void parseResponseStrhader_body(final String responseBody) {
        runOnUiThread(new Runnable () {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String status = jsonObject.getString("data");
                    Log.e("allcircle_kkk111", jsonObject + "");


                    // Unlike the title parsers, an empty course result installs an empty adapter,
                    // so courses from the previous type do not stay visible.
                    if (status.equals("[]")) {
                        ToastUtils.showToast(LearningCenterActivity.this, "没有数据了", 1);
                        data_body = new ArrayList<>();
                        fruitAdapter3 = new Learning_Center_Adapter3(LearningCenterActivity.this, data_body);
                        recycler_view.setAdapter(fruitAdapter3);
                    } else {
                        // A "data" value that Gson cannot map to LearningCenter_Body throws, is
                        // caught below, and leaves the previous adapter in place.
                        data_body = new Gson().fromJson(status, new TypeToken<List<LearningCenter_Body>>() {
                        }.getType());
                            fruitAdapter3 = new Learning_Center_Adapter3(LearningCenterActivity.this, data_body);
                            recycler_view.setAdapter(fruitAdapter3);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the activity; it takes a View so a layout can use it as a click handler.
     */
    public void back(View view) {
        finish();
    }
}
