/*
 * Shows a paged, single-column list of subject entries for the position passed in the launching
 * intent, fetched from the user/subjectList endpoint. onResume resets to page 1 and calls
 * get_position, which signs the request and posts it asynchronously. The callback hands the body
 * to parseResponseStrhader_position, which on the UI thread appends the page to datas, rebuilds
 * the TitleAdapter and switches between the more, no_more and empty views. Tapping more advances
 * page and repeats the request. add_title opens Title_Add_Activity with the same work_id and id,
 * and coming back from it reloads from page 1 through onResume.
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

import com.example.waterfertilizer.adapter.TitleAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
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

public class Set_Title_Subject_Info_Activity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycler_recruit;
    /**
     * Current page, counted from 1. Failures, empty pages and short pages move it back by one, but
     * never below 1, because each decrement is guarded by page>1.
     */
    int page=1;
    int pageSize=15;
    String subjectListUrl= OkhttpUrl.url+"user/subjectList";

    /**
     * Holds only the page just parsed and is replaced on each non-empty response; its size decides
     * whether more pages may exist.
     */
    private List<Set_Title_Ben> data=new ArrayList<>();
    /**
     * Accumulates every page loaded since the last onResume and is the list handed to
     * TitleAdapter.
     */
    private List<Set_Title_Ben> datas=new ArrayList<>();
    private GridLayoutManager layoutManager;
    /**
     * work_id and id are read from the launching intent and default to 0 when absent. work_id is
     * sent as positionId, and both are passed on to TitleAdapter and Title_Add_Activity.
     */
    int work_id;
    int id;
    TextView no_more,more,add_title;
    LinearLayout data_view;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_title_info);
        loadingDialog = new LoadingDialog(this);
        Intent intent=getIntent();
        work_id= intent.getIntExtra("work_id",0);
        id= intent.getIntExtra("id",0);
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(this, 1);
        //布局为垂直
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit=(RecyclerView)findViewById(R.id.recycler_recruit);
        add_title=(TextView)findViewById(R.id.add_title);

        recycler_recruit.setLayoutManager(layoutManager);
        no_more=(TextView)findViewById(R.id.no_more);
        more=(TextView)findViewById(R.id.more);
        data_view=(LinearLayout)findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        add_title.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("set_title","onResume");
        // Clearing the accumulated rows and resetting to page 1 means every return to this screen,
        // including from Title_Add_Activity, reloads the list from the start instead of appending
        // the same rows again.
        if(datas!=null){
            datas.clear();
        }
        page=1;
        loadingDialog.show();

        get_position();
    }
    public void back(View view) {
        finish();
    }

    private void get_position(){

        // Unix time in seconds. The same value goes into the trace id, the joined header string
        // that is signed and the TIMESTAMP header, so all three carry one number.
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyapp_accessToken= OkhttpUrl.token;
        String yyappVersion=OkhttpUrl.yyAppVersion;
        Log.e("time222",""+currentTimestamp);
        String path="/api/user/subjectList";
        String md5=Http_tools.md5Decode(path);
        // The trace id is built as android-<seconds>-0- followed by the Http_tools.md5Decode
        // result for the request path.
        String yyapp_tracied="android"+"-"+currentTimestamp+"-0-"+md5;
        // Newlines are removed because the value is sent as a header and is also joined into the
        // signed string.
        String encriptData3=Http_tools.enccriptData3(yyapp_tracied).replaceAll("\\n", "");
        //拼接参数
        String yyappCanshu=yyapp_accessToken+"&"+currentTimestamp+"&"+yyapp_tracied+"&"+encriptData3+"&"+"android"+"&"+yyappVersion+"&"+"alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // The JSON body and the signed parameter string below carry the same three values, so they
        // must be changed together.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("positionId", work_id);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // For page 2, pageSize 15 and work_id 7 this gives page=2&pageSize=15&positionId=7&. The
        // next line appends another '&' and the salt constant, so the text ends in positionId=7&&
        // followed by the salt.
        String body_paragem="page="+page+"&pageSize="+pageSize+"&positionId="+work_id+"&";
        String prarem=body_paragem+'&'+"YOUR_SIGNATURE_SALT";
        // The signature input joins the seven header values, the path and the parameter string
        // with '&'. That input is passed through Http_tools.md5Decode and sent as YYAPP-SIGNATURE.
        String paregmd5=Http_tools.md5Decode(yyappCanshu+'&'+path+'&'+prarem);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        //创建request对象
        Request request = new Request.Builder().url(subjectListUrl)
                .header("YYAPP-ACCESSTOKEN", yyapp_accessToken)
                .header("YYAPP-SIGNATURE", paregmd5)
                .header("YYAPP-TIMESTAMP",String.valueOf(currentTimestamp))
                .header("YYAPP-TRACEID",yyapp_tracied)
                .header("YYAPP-TRACEID-REINFORCE",encriptData3)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyappVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody).build();
        //通过Request最终的到response对象
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // On a network failure this switches to the UI thread. It steps page back so that
                // a later tap on more asks for the same page again, closes the dialog and shows a
                // failure toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(page>1){
                            page--;
                        }
                        no_view();
                        ToastUtils.showToast(Set_Title_Subject_Info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp worker thread, so the body is only read here and all view
                // work is left to the parser.
                String responseStr = response.body().string();
                parseResponseStrhader_position(responseStr);
            }
        });
    }

    /**
     * Parses the response on the UI thread and updates datas, the adapter and the visibility of
     * more, no_more and data_view.
     */
    private void parseResponseStrhader_position(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed before parsing, so it also disappears when the body is
                    // not valid JSON and the catch block runs.
                    no_view();
                    Log.e("all_title_tiku",responseStr);

                    final JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("all_postion",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // Code 40004 only steps page back and shows a fixed toast; the list and the
                    // more and no_more views are left as they were.
                    if (code == 40004) {
                        if(page>1){
                            page--;
                        }
                        ToastUtils.showToast(Set_Title_Subject_Info_Activity.this, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    } else if (code ==0) {
                        // getString returns the array's JSON text, so an empty page arrives as the
                        // literal [].
                        if(data.equals("[]")){
                            if(page>1){
                                page--;
                            }
                            // If nothing has loaded since onResume, the list area is replaced by
                            // the empty-state data_view. Otherwise the loaded rows stay and
                            // no_more marks the end.
                            if(datas.isEmpty()){
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }else {
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }
                        }else {
                            Log.e("fghjk",data);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Set_Title_Ben>>() {}.getType();
                            Set_Title_Subject_Info_Activity.this.data = gson.fromJson(data, type);

                            datas.addAll(Set_Title_Subject_Info_Activity.this.data);
                            Log.e("data_sss", "" + String.valueOf(Set_Title_Subject_Info_Activity.this.data));
                            // This code already runs on the UI thread, so runOnUiThread runs this
                            // block at once, before the size check below. Each time, a new adapter
                            // is built over the whole datas list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    data_view.setVisibility(View.GONE);
                                    recycler_recruit.setVisibility(View.VISIBLE);
                                    recycler_recruit.setAdapter(new TitleAdapter(Set_Title_Subject_Info_Activity.this,datas,id,work_id));
                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());

                                }
                            });

                            // A page shorter than pageSize is taken as the last one. For example,
                            // 15 rows keep more visible, while 9 rows hide it and show no_more.
                            if(Set_Title_Subject_Info_Activity.this.data.size()<pageSize){
                                if(page>1){
                                    page--;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else {
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }

                        }

                    }else {
                        // Any other code steps page back and shows the server's msg text.
                        if(page>1){
                            page--;
                        }
                        ToastUtils.showToast(Set_Title_Subject_Info_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any JSON or Gson error, including a missing code, msg or data key, ends here
                    // with a failure toast.
                    e.printStackTrace();
                    if(page>1){
                        page--;
                    }
                    ToastUtils.showToast(Set_Title_Subject_Info_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Called on every response path and in onDestroy, so the loading dialog does not stay up after
     * the request or the activity.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:
                loadingDialog.show();
                // page is advanced before the request is sent. The response handlers move it back
                // if that page comes back empty, short or failed.
                page++;
                get_position();
                break;
            case R.id.add_title:
                Intent intent=new Intent(Set_Title_Subject_Info_Activity.this,Title_Add_Activity.class);
                intent.putExtra("work_id",work_id);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }

    }
}
