/*
 * Loads the positions for one user and company from the server in pages of 15 and shows them in a
 * one-column RecyclerView with a "more" button. onCreate reads the ids from the intent, shows the
 * loading dialog and calls get_position. get_position builds signed headers and a JSON body, then
 * enqueues a POST; the reply goes to parseResponseStrhader_position, which works on the UI thread,
 * appends items to datas and sets a new adapter. The page field is shared state: a tap on "more"
 * raises it before a request, and each failed, empty or short reply lowers it again, never below
 * 1.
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

import com.example.waterfertilizer.adapter.User_Recruit_Adapter;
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

public class User_All_PositionActivity extends AppCompatActivity implements View.OnClickListener{
     LoadingDialog loadingDialog;
     /**
      * Both ids come from intent extras and default to 0 when missing; they go into the JSON body
      * and into the signed parameter string.
      */
     int user_id,companyId;
     RecyclerView recycler_recruit;
    /**
     * data holds only the most recently parsed page, while datas collects every page and is what
     * the adapter shows.
     */
    private List<RecruitBen> data = new ArrayList<>();
    private List<RecruitBen> datas = new ArrayList<>();
    private GridLayoutManager layoutManager;
    String POSITION=OkhttpUrl.url+"user/myPosition";
    /**
     * page is 1-based; the rollbacks below keep it at the last page that loaded in full.
     */
    int page=1;
    /**
     * pageSize is also the end test: a reply with fewer items than this is treated as the last
     * page.
     */
    int pageSize=15;
    TextView more;
    TextView no_more;
    LinearLayout data_view;
    int id;
    String name ,url,introduction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_all_position);
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);
        companyId= intent.getIntExtra("companyId", 0);
        Log.e("ids", ""+id);
        loadingDialog = new LoadingDialog(this);
        // The dialog and the request start before the views are looked up below; this works
        // because the reply is posted to the UI thread and so runs only after onCreate returns.
        loadingDialog.show();
        get_position();
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit = (RecyclerView) findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more=(TextView)findViewById(R.id.no_more);
        more=(TextView)findViewById(R.id.more);
        data_view=(LinearLayout)findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    private void get_position() {
        // The timestamp is in seconds and cut to int; the same value is sent as a header and built
        // into the trace id and the signature.
        long time=System.currentTimeMillis()/1000;
        int time2=(int)time;
        String token=OkhttpUrl.token;
        String versionOrADM=OkhttpUrl.yyAppVersion;
        Log.e("time222", ""+time2);
        String reinforce= Http_tools.md5Decode("/api/user/myPosition");
        // The trace id has the form "android-<seconds>-0-<md5 of the API path>"; reinforce3 is
        // that text passed through Http_tools.enccriptData3 with newlines removed, because OkHttp
        // rejects header values that contain line breaks.
        String reinforce2="android-"+time2+"-0-"+reinforce;
        String reinforce3=Http_tools.enccriptData3(reinforce2).replaceAll("\\n","");
        StringBuffer sb = new StringBuffer();
        // These are the header values joined by '&', in the same order as the headers below and
        // with a trailing '&', so the signature covers them.
        sb.append(token+"&"+ time2+"&"+reinforce2+"&"+reinforce3+"&"+ "android"+"&"+versionOrADM+"&"
                +"alpha"+"&");
        String one_data = sb.toString();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        /**body中的数据，json格式*/
        JSONObject object = new JSONObject();
        try {
            object.put("companyId", companyId);
            object.put("page",page);
            object.put("pageSize",pageSize);
            object.put("userId",user_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This repeats the body fields as key=value in a fixed order, for example
        // "companyId=3&page=1&pageSize=15&userId=7&"; any change to the JSON body has to be made
        // here as well, or the signature will no longer match it.
        StringBuffer sb2 = new StringBuffer();
        sb2.append("companyId="+ companyId+
                "&page="+page+
                "&pageSize="+pageSize+
                "&userId="+user_id+ "&");
        String one_data2 = sb2.toString();
        // The body is the JSON object's text, sent with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");
        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(one_data + "/api/user/myPosition"+
                        "&"+one_data2+
                        "&"+ "YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time2))
                .header("YYAPP-TRACEID",reinforce2)
                .header("YYAPP-TRACEID-REINFORCE",reinforce3)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionOrADM)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // OkHttp runs these callbacks on a background thread, so all view work is posted with
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Undoing the increment lets a failed "more" be retried with the same page
                        // number; page 1 is never lowered.
                        if(page>1){
                            page= page-1;
                        }
                        ToastUtils.showToast(User_All_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();

                    }

                });

            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once and is read here, off the UI thread; parsing
                // happens in the method below.
                final String responseStr = response.body().string();
                parseResponseStrhader_position(responseStr);
            }
        });

    }
    private void parseResponseStrhader_position(String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed first, whatever the reply contains.
                    no_view();
                    Log.e("all_postion_ss", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // optString returns "" when "data" is absent, and that case falls through to
                    // the Gson parse below.
                    String data22 = jsonObject.optString("data");
                    // Code 40004 is shown to the user as an expired login.
                    if (code == 40004) {
                        if(page>1){
                            page= page-1;
                        }
                        ToastUtils.showToast(User_All_PositionActivity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code == 0) {
                        // Only the exact text "[]" counts as empty. On the first page the list is
                        // hidden and the empty-state view is shown; on later pages only "more" is hidden.
                        if(data22.equals("[]")){
                            if(page>1){
                                page= page-1;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else{
                            recycler_recruit.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.GONE);
                            data_view.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // Gson turns the JSON array into a list of RecruitBen.
                            data = new Gson().fromJson(data22, new TypeToken<List<RecruitBen>>() {}.getType());
                            // 添加到数据源里
                            datas.addAll(data);
                            Log.e("data_sss", ""+String.valueOf(data));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new adapter is built over the whole accumulated list on
                                    // every page, passing id, name, url and introduction
                                    // unchanged.
                                    recycler_recruit.setAdapter(new User_Recruit_Adapter(User_All_PositionActivity.this, datas,id,name,url,introduction));
                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                            // For example, 15 items keep "more" visible; 9 items hide it, show
                            // no_more and roll page back.
                            if(data.size()<pageSize) {
                                if(page>1){
                                    page= page-1;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else {
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }

                        }

                    }else {
                        if(page>1){
                            page= page-1;
                        }
                        ToastUtils.showToast(User_All_PositionActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(page>1){
                        page= page-1;
                    }
                    ToastUtils.showToast(User_All_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();

                }

            }

        });

    }
    /**
     * This closes the loading dialog and is called after each reply and again from onDestroy.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }

    @Override
    public void onClick(View v) {
        // Only the "more" id starts a request; clicks on no_more reach this switch but match no
        // case.
        switch (v.getId()) {
            case R.id.more:
                loadingDialog.show();
                page = page + 1;
                get_position();
                break;
        }
    }

}
