/*
 * Shows the companies the signed-in user has joined, for the module id passed in the launching
 * intent. onCreate binds the views and click handlers, then calls isApply, which posts a signed
 * request. Its reply handler calls Body_List, which posts a second signed request for the
 * joined-company list using the page, pageSize and typeId fields. parseResponseStrhader turns that
 * reply into ManufactorBen items and attaches a ManufactorBenAdapter, passing it moduleId, maidian
 * and the id read from the first reply. Both replies arrive on OkHttp threads and are moved to the
 * UI thread before any view is touched.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.example.business.Business_Add_Activity;
import com.example.manufactor.Company_Administration_Activity;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.ManufactorBenAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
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

import org.json.JSONObject;

public class FirstAvtivity6 extends AppCompatActivity implements View.OnClickListener{
    /**
     * Replaced by the list Gson parses from each non-empty successful list reply, and that same
     * list object is handed to the adapter.
     */
    private List<ManufactorBen> data = new ArrayList<>();
    private List<ManufactorBen> data_title = new ArrayList<>();
    private RecyclerView recycler;
    private GridLayoutManager layoutManager;
    private TextView add_manufacturer;
    /**
     * Read from the "moduleId" intent extra, with 0 when the extra is absent, and passed on to
     * each new adapter.
     */
    int moduleId;
    /**
     * This class never assigns it, so within this class it is 0 wherever it is used: in the list
     * request body, in the signed parameter string and in the extra sent to
     * Company_Administration_Activity.
     */
    int typeId;
    private static SimpleDateFormat sf = null;
    private TextView name;
    String isApplyUrl = OkhttpUrl.url + "user/isApply";
    ImageView add_img;
    LinearLayout add_view;
    LinearLayout data_view;
    ListView check_list;
    /**
     * Taken from the "id" of the data object in the isApply reply. It stays 0 when that data is
     * empty or null, and it is passed to the adapter.
     */
    int id;
    private TextView Settle_in;
    String myJoinCompanyListUrl=OkhttpUrl.url+"user/myJoinCompanyList";
    /**
     * Starts at 1. parseResponseStrhader lowers it by one for each list reply whose data is
     * exactly "[]", so an empty first page leaves it at 0.
     */
    int page=1;
    int pageSize=50;
    /**
     * Fixed value handed to ManufactorBenAdapter as one of its constructor arguments.
     */
    int maidian=6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity6);
        // Any exception during view setup is caught and dropped, so a failure here leaves the
        // screen only partly wired and skips the network calls, instead of crashing.
        try{
            //传参值
            moduleId = this.getIntent().getIntExtra("moduleId",0);
            Log.e("yyyyy",moduleId+"//");
            recycler = this.findViewById(R.id.recycler);
            add_img = this.findViewById(R.id.add_img);
            name = this.findViewById(R.id.name);
            add_view = this.findViewById(R.id.add_view);
            data_view = this.findViewById(R.id.data_view);
            add_manufacturer = this.findViewById(R.id.add_manufacturer);
            name.setVisibility(View.GONE);
            // A grid with a span count of 1 lays the items out in a single vertical column, like a
            // plain list.
            layoutManager = new GridLayoutManager(this, 1);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recycler.setLayoutManager(layoutManager);

            add_img.setOnClickListener(this);
            add_manufacturer.setOnClickListener(this);
            check_list = this.findViewById(R.id.check_list);
            Settle_in = this.findViewById(R.id.Settle_in);

            Settle_in.setOnClickListener(this);
            // Only isApply is started here; the list request is sent from isApply's reply handler,
            // so the list never loads if that first call fails.
            isApply();
        }catch (Exception e){

        }



    }


    private void isApply() {
        // The epoch time in seconds. This one value feeds the traceId, the signature and the
        // TIMESTAMP header, so all three agree.
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String url = "/api/user/isApply";
        // The traceId has the form "android-<time>-0-<md5 of the path>". For example, time T gives
        // "android-T-0-" followed by Http_tools.md5Decode("/api/user/isApply").
        String traceId = "android" + "-" + time + "-" + "0" + "-" + Http_tools.md5Decode(url);
        //签名
        String traceId_data = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // The '&'-joined string of token, time, traceId, encrypted traceId, platform, version and
        // "alpha". The SIGNATURE header hashes this string followed by the path, an empty
        // parameter string and the secret field.
        String signature = token + "&" + time + "&" + traceId + "&" + traceId_data + "&android" + "&" + yyAppVersion + "&alpha";
        // A new client is built for every call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                //设置返回时间
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        // FormBody.create resolves to the static RequestBody factory here, so the body is the raw
        // text "{}" sent with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(isApplyUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + url + "&" + "" + "&" + "YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId_data)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("company_hjk", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread. The parser then switches to the UI
                // thread itself.
                String responseText = response.body().string();
                parseResponseStrhader_isApply(responseText);
            }
        });
    }

    private void parseResponseStrhader_isApply(String json) {
        Log.e("user_dataisappplay6", json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list request is sent before the reply is parsed, so it goes out even
                    // when the JSON turns out to be malformed.
                    Body_List(page,pageSize);
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when "data" is missing, which jumps to the catch. The list
                    // request has already been sent by then.
                    String data = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");
                    Log.e("user_data222sssss", jsonObject + "");
                    String msg = jsonObject.getString("msg");
                    // A JSON null data reads as the text "null" and is skipped like an empty one.
                    if (!TextUtils.isEmpty(data) && !jsonObject.isNull("data")) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        // When data holds an object, its id is stored and the list is requested
                        // again with the new id available for the adapter.
                        id=jsonObject1.getInt("id");
                        Body_List(page,pageSize);
                    }
                    // Only code 70001 produces a visible effect: a toast with the server message
                    // plus a re-login prompt. Code 0 and every other code do nothing here.
                    switch (code) {
                        case 0:

                            break;
                        case 70001:
                            Toast.makeText(FirstAvtivity6.this, msg + "请重新登陆", Toast.LENGTH_SHORT).show();
                            break;
                        default:

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void Body_List(int page, int pageSize) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        String url = "/api/user/myJoinCompanyList";
        String traceId = "android" + "-" + time + "-" + "0" + "-" + Http_tools.md5Decode(url);
        //签名
        String traceId_data = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signature = token + "&" + time + "&" + traceId + "&" + traceId_data + "&android" + "&" + yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                //设置返回时间
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // page, pageSize and typeId are stored as strings, and Gson serializes them as the JSON
        // request body.
        SendLoction sendLoction=new SendLoction();
        sendLoction.setPage(page+"");
        sendLoction.setPageSize(pageSize+"");
        sendLoction.setTypeId(typeId+"");
        Log.e("TAG",""+sendLoction);
        Gson gson=new Gson();
        String reback=gson.toJson(sendLoction);
        // The same three fields in name=value& form, with a trailing '&'. For example, page 1,
        // pageSize 50 and typeId 0 give "page=1&pageSize=50&typeId=0&". This string goes into the
        // signature hash, so its values must match the body.
        String paramStr="page="+page+"&pageSize="+pageSize+"&typeId="+typeId+"&";

        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), reback);
        Request request = new Request.Builder()
                .url(myJoinCompanyListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + url + "&" +paramStr + "&" + "YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId_data)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                parseResponseStrhader(responseText);
            }
        });

    }


    private void parseResponseStrhader(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    Log.e("FirstData",json);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // add_view is hidden first and shown again only when the code is -1.
                    add_view.setVisibility(View.GONE);


                    // 40004 is handled as an expired login. It only shows a toast, and the views
                    // are left as they are.
                    if (code==40004){
                        ToastUtils.showToast(FirstAvtivity6.this, "登录过期，请退出重新登录", Toast.LENGTH_LONG);
                    }else if (code==-1){
                        add_view.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(FirstAvtivity6.this,msg,Toast.LENGTH_LONG);
                    }else if (code == 0) {
                        // Only the exact text "[]" counts as empty. Any other data, even an array
                        // with whitespace inside, goes to the Gson branch.
                        if(data.equals("[]")){
                            page--;
                            data_view.setVisibility(View.VISIBLE);
                        }else {
                            Gson gson = new Gson();
                            // Gson throws if data is not a JSON array of ManufactorBen. The catch
                            // then leaves the old adapter in place.
                            FirstAvtivity6.this.data = gson.fromJson(data, new TypeToken<List<ManufactorBen>>() {
                            }.getType());
                            // This code is already on the UI thread, so runOnUiThread runs the
                            // Runnable at once instead of queuing it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    data_view.setVisibility(View.GONE);
                                    recycler.setVisibility(View.VISIBLE);
                                    // Each successful reply builds a new adapter instead of
                                    // updating the old one. The adapter receives the id value
                                    // current at that moment.
                                    ManufactorBenAdapter adapter = new ManufactorBenAdapter(FirstAvtivity6.this, FirstAvtivity6.this.data, moduleId,maidian,id);
                                    recycler.setAdapter(adapter);
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(FirstAvtivity6.this, msg, Toast.LENGTH_LONG);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_manufacturer:
                startActivity(new Intent(FirstAvtivity6.this,FirstAvtivity4.class));
                break;
            case R.id.add_img:
                Intent intent1 = new Intent(FirstAvtivity6.this, Company_Administration_Activity.class);
                intent1.putExtra("typeId", typeId);
                startActivity(intent1);
                break;
            case R.id.Settle_in:
                startActivity(new Intent(FirstAvtivity6.this,Business_Add_Activity.class));
                break;
        }
    }
}
