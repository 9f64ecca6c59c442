/*
 * Shows a paged list of collected items from module 7, starting again at page 1 each time the
 * activity comes to the foreground. onResume shows a loading dialog, clears both lists and
 * requests page 1; taps on "more" request the next page. Requests are signed the same way as the
 * study history, using the Http_tools helpers for the MD5 and RSA steps. Each response dismisses
 * the dialog, appends its items and rebuilds the adapter, which also receives the id taken from
 * the launching intent.
 */
package com.example.browse_history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Video_ben;
import com.example.waterfertilizer.adapter.Collect_All_Train_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Collect_All_Train_Activity extends AppCompatActivity implements View.OnClickListener{
    TextView more;
    RecyclerView recycler_view;//列表
    String collectListMoreUrl = OkhttpUrl.url+"home/content/collectListMore";
    Collect_All_Train_Adapter fruitAdapter3;
    LinearLayoutManager layoutManager;
    TextView no_more;
    /**
     * Every page received since the last onResume; data_body holds only the latest page.
     */
    List<Video_ben> data_body_all = new ArrayList<>();
    List<Video_ben> data_body = new ArrayList<>();

    int page = 1;
    int pageSize = 30;
    /**
     * Taken from the launching intent, 0 when the extra is absent, and only passed on to the
     * adapter.
     */
    int id;
    LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_all_view);
        loadingDialog = new LoadingDialog(Collect_All_Train_Activity.this);
        id = getIntent().getIntExtra("id",0);
        recycler_view = findViewById(R.id.recycler_view);
        more = findViewById(R.id.more);
        no_more = findViewById(R.id.no_more);
        layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        more.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadingDialog.show();
        // Both lists are emptied and the adapter told, so the old rows disappear before page 1 is
        // fetched again; without the reset the reload would append a duplicate copy of the items.
        data_body.clear();
        data_body_all.clear();
        if (fruitAdapter3 != null) fruitAdapter3.notifyDataSetChanged();
        page = 1;
        loadCollectListMore(page);
    }
    public void back(View view) {
        finish();
    }

    /**
     * The parameter hides the field; the callbacks change the field through
     * Collect_All_Train_Activity.this.page.
     */
    private void loadCollectListMore(int page) {
        //获取时间戳
        long timestamp = System.currentTimeMillis()/1000;
        int timeUnix = (int)timestamp;
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;

        Log.e("time",timeUnix+"");
        String app_info = "android"+"-"+timeUnix+"-"+"0"+"-"+Http_tools.md5Decode("/api/home/content/collectListMore");
        // Line breaks from the Base64 ciphertext are removed so it fits in a single header value.
        String app_info2 = (Http_tools.enccriptData3(app_info)).replaceAll("\\n","");

        String mdString_all = token+"&"+timeUnix+"&"+app_info+"&"+app_info2+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();

        JSONObject localJSONObject = new JSONObject();
        try {
            // moduleId is fixed at 7 and must match the 7 in paramStr.
            localJSONObject.put("moduleId",7);
            localJSONObject.put("page",page);
            localJSONObject.put("pageSize",pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Lists the body keys in the same order, e.g. page 1 gives
        // "moduleId=7&page=1&pageSize=30&".
        String paramStr = "moduleId"+"="+7+"&"+"page"+"="+page+"&"+"pageSize"+"="+pageSize+"&";

        // JSONObject's string form is the request body, sent as application/json.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), localJSONObject+"");

        Request request = new Request.Builder()
                .url(collectListMoreUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(mdString_all+"&"+"/api/home/content/collectListMore"+"&"+paramStr+"&"+"YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",timeUnix+"")
                .header("YYAPP-TRACEID",app_info)
                .header("YYAPP-TRACEID-REINFORCE",app_info2)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The dialog is closed on failure too, so it never stays open after a
                        // network error.
                        no_view();
                        if(Collect_All_Train_Activity.this.page>1){
                            Collect_All_Train_Activity.this.page--;
                        }
                        ToastUtils.showToast(Collect_All_Train_Activity.this,"请求失败",0).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }

    private void parseResponseStrhader(final String responseStr) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Called before parsing so the dialog closes whatever the outcome below.
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("video_info", responseStr);
                    String data_ = jsonObject.getString("data");
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");

                    if(code!=0){
                        ToastUtils.showToast(Collect_All_Train_Activity.this, msg,0).show();
                    }else {
                        // Here data is the list itself rather than an object holding one; "[]"
                        // means no further items.
                        if(data_.equals("[]")){
                            if(page>1){
                                page--;
                            }
                            ToastUtils.showToast(Collect_All_Train_Activity.this,"没有数据了",1);

                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                            return;
                        }
                        data_body= new Gson().fromJson(data_, new TypeToken<List<Video_ben>>(){}.getType());

                        data_body_all.addAll(data_body);
                        // Fewer than pageSize items marks the last page and swaps "more" for the
                        // no-more label.
                        if (data_body.size() < pageSize) {
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                        } else {
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }
                        // The adapter is rebuilt over the whole accumulated list on each page.
                        fruitAdapter3 = new Collect_All_Train_Adapter(Collect_All_Train_Activity.this, data_body_all,id);
                        recycler_view.setAdapter(fruitAdapter3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(page>1){
                        page--;
                    }
                    ToastUtils.showToast(Collect_All_Train_Activity.this,"请求失败",0).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:
                // Raised before the request; failures and empty pages step it back so a retry asks
                // for the same page.
                page++;
                loadCollectListMore(page);
                break;
            case R.id.leang_more:
                startActivity(new Intent(Collect_All_Train_Activity.this,Collect_All_Train_Activity.class));
                break;
            default:
        }
    }



    /**
     * Run at the start of every outcome to close the loading dialog opened in onResume.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
