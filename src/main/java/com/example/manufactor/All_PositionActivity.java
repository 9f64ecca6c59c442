/*
 * Shows a company's job positions as a paged, vertical list. onCreate reads the company id and
 * display values from the Intent, shows a loading dialog and requests page 1. get_position sends a
 * signed POST, and parseResponseStrhader_position handles the reply on the UI thread. Each page is
 * appended to datas, and the list adapter is rebuilt from it. The "more" button advances page and
 * repeats the request, while every failure or short page moves page back. The dialog is closed on
 * every outcome and again in onDestroy.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.RecruitAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.main.LoginActivity;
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

public class All_PositionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * id is sent as companyId and passed to each adapter. hasJoin only controls add_harvest's
     * visibility and is passed to the adapter.
     */
    int id, hasJoin;
    TextView add_harvest;

    RecyclerView recycler_recruit;
    private GridLayoutManager layoutManager;
    /**
     * data holds only the latest page that Gson parsed. datas keeps growing across pages and is
     * the list the adapter shows.
     */
    private List<RecruitBen> data = new ArrayList<>();
    private List<RecruitBen> datas = new ArrayList<>();
    String POSITION = OkhttpUrl.url + "user/positionList";
    /**
     * page is 1-based and is raised before a "more" request. Because every unsuccessful or short
     * reply lowers it again, it never drops below 1 and stays on the last page that came back
     * full.
     */
    int page = 1;
    int pageSize = 15;

    TextView no_more, more, titleDetailTxt;
    LinearLayout data_view;

    public void back(View view)
    {
        finish();
    }

    LoadingDialog loadingDialog;

    String name,introduction,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_position);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        name=intent.getStringExtra("name");
        introduction=intent.getStringExtra("introduction");
        url=intent.getStringExtra("url");
        hasJoin=intent.getIntExtra("hasJoin",0);

        add_harvest=findViewById(R.id.add_harvest);

        // Only the value 2 makes add_harvest visible. Any other value, including the default 0
        // when the extra is absent, leaves it as the layout declares it.
        if (hasJoin ==2)
        {
            add_harvest.setVisibility(View.VISIBLE);
        }


        Log.e("ids", id + "");

        loadingDialog=new LoadingDialog(All_PositionActivity.this);

        // The dialog is shown before the request, and each reply path closes it through no_view.
        loadingDialog.show();

        // The request starts before the views below are looked up. This works because the reply is
        // posted to the main thread and cannot run until onCreate returns.
        get_position();


        layoutManager = new GridLayoutManager(All_PositionActivity.this, 1);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recycler_recruit = findViewById(R.id.recycler_recruit);

        titleDetailTxt=findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("全部职位");

        recycler_recruit.setLayoutManager(layoutManager);

        no_more = findViewById(R.id.no_more);
        more = findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);


        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /**
     * Builds the signing headers for the current page, sends the request asynchronously and hands
     * the raw reply text to parseResponseStrhader_position.
     */
    private void get_position() {

        // The timestamp is in seconds. The same value goes into traceid, the signature input and
        // the YYAPP-TIMESTAMP header.
        int time = (int) (System.currentTimeMillis() / 1000);

        String path = "/api/user/positionList";
        String md5_url = Http_tools.md5Decode(path);

        String access_token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time222", time + "");
        // For example, time 1000 gives "android-1000-0-" followed by md5_url. Line breaks are then
        // stripped from the enccriptData3 output of traceid.
        String traceid = "android" + "-" + time + "-" + "0" + "-" + md5_url;

        String camd5_base64_url = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");

        // Seven fields are joined with "&" in a fixed order, and the signature below is computed
        // over this exact string. Reordering any field changes the signature.
        String str = access_token + "&" + time + "&" + traceid + "&" + camd5_base64_url + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // If put throws, the error is only printed and the request is still sent with whatever
        // keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With id 5 and page 2 this gives "companyId=5&page=2&pageSize=15&". The signature covers
        // this string rather than the JSON body, so the keys and values here must be changed
        // together with the ones above.
        String paramStr = "companyId=" + id + "&" + "page=" + page + "&" + "pageSize=" + pageSize + "&";

        // FormBody.create is the inherited RequestBody.create, so the JSON text is posted as-is
        // with a JSON media type rather than form-encoded.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");

        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN", access_token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str + "&" + "/api/user/positionList" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", camd5_base64_url)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        // OkHttp runs these callbacks on a background thread, so all view and dialog work is
        // posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();

                        // This undoes the increment made in onClick, so the next "more" tap asks
                        // for the same page again. Page 1 is never lowered.
                        if (page > 1){
                            page--;
                        }

                        ToastUtils.showToast(All_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json_data = response.body().string();

                parseResponseStrhader_position(json_data);
            }
        });
    }
    /**
     * Branches on the reply's code. 40004 opens the login screen, 0 shows data or an empty state,
     * and any other code shows the server's msg. Every branch except a full page lowers page.
     */
    private void parseResponseStrhader_position(final String json) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Closed first so the dialog also goes away when parsing throws.
                    no_view();

                    Log.e("all_postion_ss",json);

                    JSONObject jsonObject = new JSONObject(json);

                    Log.e("all_postion",String.valueOf(jsonObject));

                    // A missing code, msg or data key throws JSONException, which lands in the
                    // catch below.
                    int code=jsonObject.getInt("code");

                    String msg=jsonObject.getString("msg");

                    String data_json=jsonObject.getString("data");

                    // The login screen is started on top, and this activity stays open beneath it.
                    if (code == 40004){

                        if (page>1){
                            page--;
                        }

                        startActivity(new Intent(All_PositionActivity.this,LoginActivity.class));

                        ToastUtils.showToast(All_PositionActivity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();

                    }else if (code==0){

                        // This is a plain text comparison, so only the exact text "[]" counts as
                        // empty.
                        if (data_json.equals("[]")){

                            // An empty later page keeps the existing list and shows no_more. An
                            // empty first page hides the list and shows the data_view placeholder.
                            if (page>1){
                                page--;

                                recycler_recruit.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                            }else {
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }


                        }else {

                            data = new Gson().fromJson(data_json, new TypeToken<List<RecruitBen>>() {
                            }.getType());

                            datas.addAll(data);
                            Log.e("data_sss", data+"");

                            // This already runs on the UI thread, so runOnUiThread executes the
                            // block immediately, before the size check below.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The adapter is replaced with one over the whole of datas. On
                                    // later pages the layout state is saved and restored around
                                    // the swap, so scrolling stays where it was. Page 1 starts at
                                    // the top.
                                    Parcelable state = page > 1 ? layoutManager.onSaveInstanceState() : null;
                                    recycler_recruit.setAdapter(new RecruitAdapter(All_PositionActivity.this, datas,id,name,url,introduction,hasJoin));
                                    if(state != null)
                                        layoutManager.onRestoreInstanceState(state);

                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                }
                            });

                            // For example, if page 2 returns 7 items, page drops back to 1 and
                            // "more" is hidden. A full page of 15 leaves page at 2 and keeps
                            // "more" visible.
                            if (data.size() < pageSize) {

                                if (page>1){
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

                        if (page>1){
                            page--;
                        }

                        // Any other code shows the server's msg text as a toast.
                        ToastUtils.showToast(All_PositionActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();

                    // Reached on malformed JSON or a Gson failure. The list keeps what it already
                    // showed.
                    if (page>1){
                        page--;
                    }

                    ToastUtils.showToast(All_PositionActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called at the end of every request and in onDestroy, so it may run on a dialog that is
     * already closed.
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
        // Only "more" is handled. Taps on no_more, which also has this listener, fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.more:

                loadingDialog.show();

                page++;

                get_position();

                break;
            default:
                break;
        }
    }
}
