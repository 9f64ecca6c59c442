/*
 * Shows the user's point total, today's points and a paged list of point records. onCreate binds
 * the views, shows the loading dialog and calls getData for page 1, and each tap on "more" bumps
 * page and calls getData again. getData posts a signed JSON request with OkHttp, and the response
 * text goes to parseResponseStrhader, which updates the UI on the main thread. The shared page
 * counter is stepped back on every failure, empty page or short page, so the next "more" tap asks
 * for the same page again, while datas keeps growing with every page that returned records.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.PointAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.UserIntegralList;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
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

public class Point_balance_Activity extends AppCompatActivity implements View.OnClickListener {
    TextView max_num,day_num;
    TextView more,no_more;
    LoadingDialog loadingDialog;
    String userIntegralList;
    /**
     * Endpoint for both the totals and the record page; the path part must match the
     * "/api/user/integralList" text used in the trace id and signature.
     */
    String integralListUrl= OkhttpUrl.url+"user/integralList";
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    /**
     * page is 1-based and only rises in onClick; pageSize 15 also decides when a response counts
     * as the last page.
     */
    int page=1,pageSize=15;
    LinearLayout data_view;
    /**
     * data holds only the latest response's records, while datas accumulates every page and is
     * what the adapter shows.
     */
    private List<UserIntegralList> data= new ArrayList<UserIntegralList>();
    private List<UserIntegralList> datas= new ArrayList<UserIntegralList>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_balance);
        max_num=(TextView) findViewById(R.id.max_num);
        day_num=(TextView) findViewById(R.id.day_num);
        loadingDialog = new LoadingDialog(this);
        // Shown before the first load and closed by no_view on every outcome, success or failure.
        loadingDialog.show();
        // A one-column grid, so the records appear as a plain vertical list.
        layoutManager = new GridLayoutManager(Point_balance_Activity.this, 1);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        //列表
        recycler_recruit=(RecyclerView) findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more=(TextView) findViewById(R.id.no_more);
        more=(TextView) findViewById(R.id.more);
        data_view=(LinearLayout) findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        getData();
    }
    @Override
    protected void onResume() {
        super.onResume();


    }
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only R.id.more starts a load; page is raised before getData so the request body and
        // signature carry the new number.
        switch (v.getId()){
            case R.id.more:
                //加载下一页
                loadingDialog.show();
                page++;
                getData();
                break;
        }
    }


    private void getData() {
        // Whole seconds since the epoch; the same value goes into the trace id, JSON body,
        // signature string and timestamp header, so they all agree.
        int time=(int)(System.currentTimeMillis()/1000);
        String token= OkhttpUrl.token;
        String versioncode=OkhttpUrl.yyAppVersion;
        Log.e("time",""+time);
        String yypc="/api/user/integralList";
        // Trace id has the form "android-<time>-0-<md5Decode of the API path>", and it is sent as
        // a header and also folded into the signature input.
        String traceid="android-"+time+"-"+"0-"+ Http_tools.md5Decode(yypc);
        // Newline characters are stripped because a header value must be a single line.
        String YYAPP_TRACEID_REINFORCE_cha=Http_tools.enccriptData3(traceid).replaceAll("\\n","");
        String type="android";
        String versionType="alpha";
        // Appended last to the signature input below and never sent as a header of its own.
        String anniu="YOUR_SIGNING_SECRET";
        // Not sent as a header; it is the first part of the string whose md5Decode becomes
        // YYAPP-SIGNATURE, joined with '&' in this exact order.
        final String YYAPP_TRACEID_REINFORCE=token+"&"+time+"&"+traceid+"&"+YYAPP_TRACEID_REINFORCE_cha+"&"+type+"&"+versioncode+"&"+versionType;

        // A new client per request, with 10 s connect and write limits and a 20 s read limit; a
        // timeout ends in onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("timeStamp",time);
            jsonObject.put("timeZone","GMT");
        }catch (Exception e){
        }
        // Lists the same four values as the JSON body, in key order with a trailing '&'; it is
        // used only inside the signature, so it must change whenever the body fields change.
        String paramStr="page="+page+"&pageSize="+pageSize+"&timeStamp="+time+"&timeZone=GMT"+"&";
        Log.e("si","&/api/user/integralList&"+paramStr);
        // The body is the JSON object's text, sent with a JSON media type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder()
                .url(integralListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(YYAPP_TRACEID_REINFORCE+"&/api/user/integralList&"+paramStr+anniu))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE_cha)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", versioncode)
                .header("YYAPP-VERSIONTYPE", versionType)
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        Call call = client.newCall(request);
        //回调
        call.enqueue(new Callback() {
            //请求失败，判断网络异常
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                Point_balance_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Undoes the page++ from onClick so a retry requests the same page; page 1
                        // is never lowered below 1.
                        if(page>1){
                            page=page-1;
                        }
                        ToastUtils.showToast(Point_balance_Activity.this,"请求失败",1).show();
                    }
                });
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread, and it can be read only once, so the
                // text is passed on rather than the Response.
                String responseStrhader = response.body().string();
                parseResponseStrhader(responseStrhader);

            }
        });
    }
    /**
     * 把解析数据和更新UI放到同一方法执行
     */
    private void parseResponseStrhader(final String responseText) {
        Log.e("string",responseText);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(responseText);
                    int find_code = jsonObject.getInt("code");
                    String find_msg = jsonObject.getString("msg");
                    // Code 0 is success, 40004 sends the user to LoginActivity, and any other code
                    // shows the server's msg; every path except success rolls page back.
                    if(find_code==0){
                        String data_1 = jsonObject.getString("data");
                        JSONObject jsonObject_data = new JSONObject(data_1);
                        max_num.setText(""+jsonObject_data.getInt("integral"));
                        day_num.setText(""+jsonObject_data.getInt("todayIntegral"));
                        userIntegralList=jsonObject_data.getString("userIntegralList");
                        // Emptiness is detected by comparing the raw JSON text to "[]". On page 1
                        // the list is hidden and data_view shown; on a later page the existing
                        // list stays and no_more appears.
                        if(userIntegralList.equals("[]")){
                            if(page>1){
                                page=page-1;
                                recycler_recruit.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                            }else{
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }
                        }else{

                            data= (List<UserIntegralList>) new Gson().fromJson(userIntegralList,
                                    new TypeToken<List<UserIntegralList>>() {
                                    }.getType());
                            // Fewer than pageSize records marks the end: for example, if page 3
                            // returns 7 records, page drops to 2, "more" is hidden, and datas
                            // holds 15 + 15 + 7 = 37.
                            if(data.size()<pageSize){//最后一页
                                if(page>1){
                                    page=page-1;
                                }
                                more.setVisibility(View.GONE);
                                data_view.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);

                            }else{//中间
                                more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                            }
                            // Appends before the adapter is built, so the list always shows every
                            // page loaded so far.
                            datas.addAll(data);
                            Log.e("data_sss",""+datas.size());
                            // Already on the main thread here, so runOnUiThread runs this block at
                            // once.
                            Point_balance_Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_recruit.setVisibility(View.VISIBLE);
                                    // A new PointAdapter over the whole datas list replaces the
                                    // old one on each successful page.
                                    recycler_recruit.setAdapter(new PointAdapter(Point_balance_Activity.this,datas));
                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        }


                    }else if(find_code==40004){
                        if(page>1){
                            page=page-1;
                        }
                        startActivity(new Intent(Point_balance_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Point_balance_Activity.this,"登录过期，请重新登录",1).show();
                    }else{
                        if(page>1){
                            page=page-1;
                        }
                        ToastUtils.showToast(Point_balance_Activity.this,find_msg,1).show();

                    }

                } catch (Exception e) {e.printStackTrace();
                    if(page>1){
                        page=page-1;
                    }
                    ToastUtils.showToast(Point_balance_Activity.this,"请求失败",1).show();
                }

            }
        });
    }

    /**
     * Called first in both the failure and response paths, so the dialog opened in onCreate or
     * onClick always closes.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
