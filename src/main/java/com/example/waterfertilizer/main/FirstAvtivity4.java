/*
 * Android screen that shows a horizontal strip of company categories and a vertical list of
 * companies for the selected category. On create it requests the category list once. Each
 * MessageClient event received through EventBus carries a type id as text, which triggers a POST
 * for that type's company list. Both requests build the same signed header set from the token, a
 * seconds timestamp, a trace id and its encrypted form, then parse the JSON reply on the UI
 * thread. Company replies are dropped if typeId has changed since the request was sent.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Company_Administration_Activity;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.ManufactorBenAdapter;
import com.example.waterfertilizer.adapter.ManufactorBen_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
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

public class FirstAvtivity4 extends AppCompatActivity  implements View.OnClickListener {
    private RecyclerView recycler,recycler_title;
    private GridLayoutManager layoutManager,layoutManager_title;
    /**
     * Holds the last parsed company page; each successful reply replaces the whole list rather
     * than appending to it.
     */
    private List<ManufactorBen> data=new ArrayList<>();
    private List<ManufactorBen> data_title=new ArrayList<>();

    private TextView name;

    LinearLayout data_view;

    ListView check_list;

    String companyListUrl = OkhttpUrl.url + "user/companyList1";
    String companyTypeUrl = OkhttpUrl.url + "user/companyTypeList";

    /**
     * Reset to 1 and 50 on every type event; page is only lowered, by one, when a reply comes back
     * with an empty array.
     */
    int page =1;
    int pageSize =50;
    private static SimpleDateFormat sf = null;

    ImageView add_img;
    /**
     * Set only by MessageServer, so it stays 0 until the first event. It feeds the request body,
     * the signature, the stale-reply check and the add button.
     */
    int typeId;
    int moduleId;
    /**
     * Passed unchanged as the fourth argument to every ManufactorBenAdapter built here.
     */
    int maidian=6;

    private TextView titleDetailTxt;
    /**
     * Runs on the main thread. A message that is not an integer throws NumberFormatException into
     * the catch, leaving typeId unchanged and sending no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient Msg){
        try{
            typeId = Integer.parseInt(Msg.getMsg());
            Log.e("First",Msg.getMsg());
            page = 1;
            pageSize = 50;
            // Hides the old list until the new type's reply arrives; parseResponseStrhader shows
            // it again only when data is non-empty.
            recycler.setVisibility(View.GONE);


            Body_List(page,pageSize);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity4);
        try {
            // Falls back to 0 when the extra is absent; the value is forwarded to the company
            // adapter.
            moduleId = getIntent().getIntExtra("moduleId", 0);
            Log.e("yyyyy", moduleId+"//");

            recycler = findViewById(R.id.recycler);
            add_img = findViewById(R.id.add_img);
            recycler_title = findViewById(R.id.recycler_title);
            name = findViewById(R.id.name);
            data_view = findViewById(R.id.data_view);



            name.setVisibility(View.GONE);

            // A grid with one span lays items out as a plain single-column list; the title manager
            // below scrolls horizontally instead.
            layoutManager = new GridLayoutManager(this, 1);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager_title = new GridLayoutManager(this, 1);
            layoutManager_title.setOrientation(GridLayoutManager.HORIZONTAL);

            recycler.setLayoutManager(layoutManager);
            recycler_title.setLayoutManager(layoutManager_title);

            add_img.setOnClickListener(this);


            check_list = findViewById(R.id.check_list);

            titleDetailTxt = findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("安全厂商");
            // Must run after the views are bound, because its reply sets an adapter on
            // recycler_title. Any exception in this block is swallowed, leaving a partly set up
            // screen.
            Header_List();
        }catch (Exception e){

        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // The guard matters because onResume runs again after every onStop, and EventBus throws if
        // the same subscriber registers twice. Events posted while the activity is stopped are not
        // delivered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    private void Header_List(){
        Log.e("SS","1111111111");
        // Seconds since the epoch, truncated to int; the same value goes into the trace id, the
        // signature source and the timestamp header.
        int timestamp1 = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp1+"" );
        // Trace id format is "android-<seconds>-0-" followed by the MD5 of the API path, so two
        // calls in the same second share a trace id.
        String traceId = "android-"+timestamp1+"-0-" + Http_tools.md5Decode("/api/user/companyTypeList");
        // Line breaks are stripped because OkHttp rejects header values containing newlines.
        String encriptData = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // Signature source: token, timestamp, trace ids and client info
        String all_s1 = token + "&" + timestamp1 + "&" + traceId + "&" + encriptData + "&android&" + yyAppVersion + "&alpha";
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        Log.e("all_s1",traceId+"&/api/user/companyTypeList&");

        // The body is an empty JSON object, so the signature below has an empty parameter section,
        // producing "&&" before the secret suffix.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
        Request request = new Request.Builder()
                .url(companyTypeUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(all_s1+"&/api/user/companyTypeList&&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp1))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",encriptData)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        // The call runs asynchronously and its callbacks arrive on an OkHttp background thread. On
        // failure the error is only logged and the category strip stays empty.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on the background thread; parsing and view updates happen
                // in the posted Runnable.
                parseResponseStrhader3(response.body().string()); //处理返回数据
            }
        });
    }

    private void parseResponseStrhader3(final String s) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Read before the code check, so a reply without a "data" field lands in the
                    // catch even for the 40004 case.
                    String data = jo.getString("data");

                    Log.e("allcircle",""+jo);
                    int code = jo.getInt("code");
                    String message = jo.getString("msg");
                    // 40004 means the session expired: the user is sent to the login screen and
                    // shown a toast.
                    if (code == 40004) {
                        startActivity(new Intent(FirstAvtivity4.this, LoginActivity.class));
                        ToastUtils.showToast(FirstAvtivity4.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    } else {
                        if (code == 0) {
                            // Textual comparison, so an empty array written with whitespace such
                            // as "[ ]" is parsed and shown as an empty strip instead.
                            if (data.equals("[]")) {
                                ToastUtils.showToast(FirstAvtivity4.this, "没有数据了", Toast.LENGTH_LONG);

                            } else {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ManufactorBen>>() {
                                }.getType();
                                data_title = gson.fromJson(data, type);
                                // Already on the UI thread here, so this inner Runnable runs
                                // immediately rather than being queued.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        recycler_title.setAdapter(new ManufactorBen_Adapter(FirstAvtivity4.this, data_title));
                                        recycler_title.setItemAnimator(new DefaultItemAnimator());
                                    }

                                });


                            }

                        } else {
                            ToastUtils.showToast(FirstAvtivity4.this, message, Toast.LENGTH_LONG);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }













    private void Body_List(int page,int pageSize){
        int timestamp1 = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;


        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp1+"" );
        String traceId = "android-"+timestamp1+"-0-" + Http_tools.md5Decode("/api/user/companyList1");
        String encriptData = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        String all_s1 = token + "&" + timestamp1 + "&" + traceId + "&" + encriptData + "&android&" + yyAppVersion + "&alpha";
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        SendLoction sendLoction = new SendLoction();
        sendLoction.setPage(page+"");
        sendLoction.setPageSize(pageSize+"");
        sendLoction.setTypeId(typeId+"");
        // Captured so the callbacks can tell whether a newer type event has replaced typeId before
        // this reply arrived.
        final int requestedType = typeId;
        Log.e("TAG",sendLoction+"");
        Gson gson =new Gson();
        String param = gson.toJson(sendLoction);

        // Query-style parameter string used only for the signature
        String param3 = "page="+page+"&pageSize="+pageSize+"&typeId="+typeId+"&";
        // Body is the JSON form of SendLoction, with page, pageSize and typeId all set as strings.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        Request request = new Request.Builder()
                .url(companyListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(all_s1+"&/api/user/companyList1&" + param3 + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp1))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",encriptData)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the empty-state view only when the failed request is still for the
                        // current type, so a late failure cannot hide fresh results.
                        if (requestedType == typeId) {
                            data_view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() does blocking I/O, so the body is read here before switching to the UI
                // thread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for an older type is discarded; otherwise it could overwrite the
                        // list for the newly selected type.
                        if (requestedType == typeId) {
                            parseResponseStrhader(body); //处理返回数据
                        }
                    }
                });
            }
        });
    }

    private void parseResponseStrhader(final String s) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("FirstData",s);
                    JSONObject jo = new JSONObject(s);
                    Log.e("dfg1111",String.valueOf(jo));
                    int code = jo.getInt("code");
                    String message = jo.getString("msg");
                    String data = jo.getString("data");
                    if (code == 40004) {
                        // Unlike the category reply, an expired session here only shows a toast
                        // without opening the login screen.
                        ToastUtils.showToast(FirstAvtivity4.this, "登录过期，请退出重新登录", Toast.LENGTH_LONG);
                    } else {
                        if (code == 0) {
                            if (data.equals("[]")) {

                                // An empty page steps page back by one; after a type change this
                                // turns 1 into 0. The list stays hidden from MessageServer and the
                                // empty-state view is shown.
                                FirstAvtivity4.this.page = FirstAvtivity4.this.page - 1;
                                data_view.setVisibility(View.VISIBLE);

                            } else {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<ManufactorBen>>() {
                                }.getType();
                                // A new adapter is created for every reply, so list scroll
                                // position is not kept between types.
                                FirstAvtivity4.this.data = gson.fromJson(data, type);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        data_view.setVisibility(View.GONE);
                                        recycler.setVisibility(View.VISIBLE);
                                        recycler.setAdapter(new ManufactorBenAdapter(FirstAvtivity4.this, FirstAvtivity4.this.data,moduleId,maidian,0));
                                        recycler.setItemAnimator(new DefaultItemAnimator());
                                    }

                                });


                            }

                        } else {
                            ToastUtils.showToast(FirstAvtivity4.this, message, Toast.LENGTH_LONG);

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Closes this screen and returns to the previous activity.
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.add_img){
            Intent intent = new Intent(FirstAvtivity4.this, Company_Administration_Activity.class);
            // Forwards the currently selected type, or 0 when no type event has been received yet.
            intent.putExtra("typeId",typeId);
            startActivity(intent);



        }
    }
}
