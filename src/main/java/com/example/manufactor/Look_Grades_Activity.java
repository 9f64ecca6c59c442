/*
 * Shows one position's student exam results as a paged list, with two dropdown filters: sort order
 * and the "qualified" value. onCreate reads work_id and id from the intent, builds both option
 * lists as JSON, binds them to recycler_title3 and recycler_title2, then fetches page 1. A filter
 * choice arrives as an EventBus MessageClient in MessageServer, which clears the accumulated rows,
 * resets page to 1 and fetches again; the "more" button increments page and appends. The field
 * page is shared by the request and response paths, and every error path steps it back so the next
 * "more" asks for the same page again.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.Look_Grades_Adapter;
import com.example.waterfertilizer.adapter.Look_Qualified_Adapter;
import com.example.waterfertilizer.adapter.Student_Fraction_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Qualified_Up;
import com.example.waterfertilizer.base.Sort_Up;
import com.example.waterfertilizer.base.Student_Fraction_Ben;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试成绩
 * */

public class Look_Grades_Activity extends AppCompatActivity implements View.OnClickListener {
    TextView titleDetailTxt,more,no_more;
    /**
     * Read from the "id" intent extra (0 if absent) and passed unchanged to all three adapters.
     */
    int id;
    /**
     * Qualified options parsed from jsonObject2 and shown in recycler_title2.
     */
    private List<Qualified_Up> data = new ArrayList<>();
    /**
     * Rows of the latest page only; its size decides whether another page may exist.
     */
    private List<Student_Fraction_Ben> student_data = new ArrayList<>();
    /**
     * All rows loaded so far across pages; each response appends here and the list adapter is
     * rebuilt on it, and a filter change clears it.
     */
    private List<Student_Fraction_Ben> student_all_data = new ArrayList<>();
    private RecyclerView recycler_title2,recycler_title3;
    /**
     * Sort options parsed from jsonObject and shown in recycler_title3.
     */
    private List<Sort_Up> sign_up_data = new ArrayList<>();
    private List<Qualified_Up> sign_qualified_data = new ArrayList<>();
    /**
     * 岗位学员成绩
     * */
    String name,stuExaminationListUrl = OkhttpUrl.url +"user/stuExaminationList";

    ImageView sign_up_img_woek,sign_up_ing_img;
    LinearLayout sign_up_lin,data_view;
    LinearLayout sign_up_work;
    /**
     * sing_up_type and sing_up_name_type are 0/1 open flags for the qualified and sort dropdowns.
     * onClick keeps at most one of them at 1. pageSize 15 is both sent to the server and used to
     * detect the last page.
     */
    int work_id,page = 1,pageSize = 15,sing_up_type,sing_up_name_type;
    /**
     * Initial filter values sent with the first request, before any MessageServer update replaces
     * them.
     */
    int qualified = 3,sort = 1;
    /**
     * jsonObject holds the sort options and jsonObject2 the qualified options; set_Json_num and
     * set_Json_qualified must fill them before sign_up and sign_qualified parse them.
     */
    JSONObject jsonObject = new JSONObject(),jsonObject2 = new JSONObject();
    /**
     * Runs on the main thread. type 5 means a sort choice: {"type":5,"sort":0} sets sort to 0,
     * closes the sort dropdown and reloads from page 1. Any other type reads "qualified" and
     * closes the qualified dropdown. A missing key throws, the exception is only logged, and
     * nothing reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient clients){
        Log.e("success_id",clients.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(clients.getMsg());
            int type = jsonObject.getInt("type");
            if(type == 5){
                sort = jsonObject.getInt("sort");
                sing_up_name_type = 0;
                recycler_title3.setVisibility(View.GONE);
                sign_up_img_woek.setBackgroundResource(R.mipmap.down_img);
                sign_up_ing_img.setBackgroundResource(R.mipmap.down_img);
            }else {
                qualified = jsonObject.getInt("qualified");
                sing_up_type = 0;
                recycler_title2.setVisibility(View.GONE);
                sign_up_img_woek.setBackgroundResource(R.mipmap.down_img);
            }
            loadingDialog.show();
            // Clearing before the request means the response's addAll starts from an empty list
            // instead of appending to rows from the old filter.
            if(student_all_data != null){
                student_all_data.clear();
                recycler_recruit.setVisibility(View.GONE);
            }
            // 筛选条件变化后从第一页重新加载
            page = 1;
            get_students();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    LoadingDialog loadingDialog;
    LinearLayoutManager layoutManager,layoutManager2,layoutManager3;
    RecyclerView recycler_recruit;
    /**
     * The order matters: both option JSON objects are built before sign_up and sign_qualified
     * parse them, and the first fetch uses the initial filter fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_grades);
        Intent intent = getIntent();
        work_id = intent.getIntExtra("work_id",0);
        id = intent.getIntExtra("id",0);
        loadingDialog = new LoadingDialog(Look_Grades_Activity.this);
        recycler_title2 = findViewById(R.id.recycler_title2);
        layoutManager2 = new LinearLayoutManager(this);
        recycler_title2.setLayoutManager(layoutManager2);
        recycler_title3 = findViewById(R.id.recycler_title3);
        layoutManager3 = new LinearLayoutManager(this);
        recycler_title3.setLayoutManager(layoutManager3);
        sign_up_work = (LinearLayout) findViewById(R.id.sign_up_work);
        sign_up_img_woek = findViewById(R.id.sign_up_img_work);
        sign_up_work.setOnClickListener(this);
        sign_up_lin = (LinearLayout) findViewById(R.id.sign_up_lin);
        sign_up_ing_img = findViewById(R.id.sign_up_lin_img);
        titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("查看成绩");
        sign_up_lin.setOnClickListener(this);

        // A one-column grid lays rows out as a vertical list. The same manager later saves and
        // restores the scroll position.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = (TextView) findViewById(R.id.no_more);
        more = (TextView) findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        set_Json_num();
        set_Json_qualified();
        sign_up();
        sign_qualified();
        get_students();
    }

    /**
     * Posts one page request with signed headers. timestamp is Unix seconds. The trace id is
     * "android-<timestamp>-0-<md5 of the path>". The signature is the md5 of token, timestamp,
     * trace id, its encrypted form, platform, version, "alpha", path, parameter string and salt,
     * all joined with "&".
     */
    private void get_students() {
        int timestamp = (int) (System.currentTimeMillis()/1000);
        String access_token = OkhttpUrl.token;
        String app_version_name = OkhttpUrl.yyAppVersion;
        Log.e("time_student",timestamp+"");
        String url = "/api/user/stuExaminationList";
        String trance_id = "android" + "-" + timestamp + "-" +0+"-"+ Http_tools.md5Decode(url);
        // OkHttp rejects header values that contain line breaks, so every newline is stripped
        // before the value goes into the header and the signature.
        String trance_enc = Http_tools.enccriptData3(trance_id).replaceAll("\\n", "");
        String string_sign = access_token + "&" + timestamp+ "&"+trance_id+"&"+trance_enc+"&"+"android"
                + "&" + app_version_name +"&"+"alpha";
        // A new client is built for each call, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The JSON body carries the same five values as the signed string. A failed put is only
        // logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("positionId", work_id);
            jsonObject.put("qualified", qualified);
            jsonObject.put("sort", sort);
        }catch (Exception e){
            e.printStackTrace();
        }
        // For page=2, work_id=7 and the initial filters this yields
        // "page=2&pageSize=15&positionId=7&qualified=3&sort=1&". Changing the field order or the
        // trailing "&" changes the hash.
        String string = "page="+page+"&pageSize="+pageSize+"&positionId="+work_id+
                "&qualified="+ qualified +"&sort="+sort+"&";
        // The signed path is the fixed "/api/..." string, not stuExaminationListUrl.
        String sign =Http_tools. md5Decode( string_sign+ "&" + url + "&" + string + "&" + "YOUR_SIGNATURE_SALT" );
        // FormBody.create is the inherited RequestBody.create, so the body is the JSON text sent
        // with a JSON media type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request request = new Request.Builder()
                .url(stuExaminationListUrl)
                .header("YYAPP-ACCESSTOKEN",access_token )
                .header("YYAPP-SIGNATURE", sign)
                .header("YYAPP-TIMESTAMP", ""+timestamp)
                .header("YYAPP-TRACEID", trance_id)
                .header("YYAPP-TRACEID-REINFORCE", trance_enc)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", app_version_name)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view change is posted
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stepping page back undoes the increment made by the "more" click, so
                        // tapping "more" again retries the same page.
                        no_view();
                        if(page>1)
                            page = page-1;
                        ToastUtils.showToast(Look_Grades_Activity.this, "请求失败",1).show();
                    }
                });

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. Parsing happens in
                // parseResponseStrhader_students on the UI thread.
                String json1 = response.body().string();
                parseResponseStrhader_students(json1);
            }
        });
    }

    /**
     * Every branch first dismisses the loading dialog. A response missing "code", "msg" or "data"
     * throws, and the page steps back.
     */
    private void parseResponseStrhader_students(String json) {
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
            try {
                no_view();
                Log.e("all_postion_chengji",json);
                JSONObject jsonObject = new JSONObject(json);
                Log.e("all_postion",String.valueOf(jsonObject));
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                String data_info = jsonObject.getString("data");
                // Code 40004 opens LoginActivity without finishing this screen.
                if(code == 40004){
                    if(page>1)
                        page = page-1;
                    startActivity(new Intent(Look_Grades_Activity.this, LoginActivity.class));
                    ToastUtils.showToast(Look_Grades_Activity.this,"登录过期，请重新登录",1).show();return;}
                if(code != 0){
                    if(page>1)
                        page = page-1;
                    ToastUtils.showToast(Look_Grades_Activity.this,msg,1).show();return;
                }
                // An empty array on page 1 shows the empty-state view. On a later page it keeps
                // the loaded rows, shows "no more" and undoes the page increment.
                if(data_info.equals("[]")){
                    if(page == 1){
                        recycler_recruit.setVisibility(View.GONE);
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        data_view.setVisibility(View.VISIBLE);
                    }else {
                        if(page>1)
                            page = page-1;
                        recycler_recruit.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                        data_view.setVisibility(View.GONE);
                    }
                }else {
                    Gson gson = new Gson();
                    // The parsed page is appended. For example, 15 rows on page 1 followed by 5 on
                    // page 2 leaves 20 rows in student_all_data.
                    student_data = gson.fromJson(data_info, new TypeToken<List<Student_Fraction_Ben>>() {}.getType());
                    student_all_data.addAll(student_data);
                    if(student_all_data.size() == 0){
                        data_view.setVisibility(View.VISIBLE);
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.GONE);
                        return;
                    }
                    Log.e("data_sss", ""+student_data);
                    // This code already runs on the UI thread, so runOnUiThread executes the block
                    // immediately rather than queuing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data_view.setVisibility(View.GONE);
                            recycler_recruit.setVisibility(View.VISIBLE);
                            // A new adapter would jump back to the top. From page 2 on, the scroll
                            // state is saved first and restored after setAdapter, while page 1
                            // starts at the top.
                            Parcelable state = page > 1 ? layoutManager.onSaveInstanceState() : null;
                            recycler_recruit.setAdapter(new Student_Fraction_Adapter(Look_Grades_Activity.this, student_all_data,id,name));
                            if(state != null)
                                layoutManager.onRestoreInstanceState(state);
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                    // Fewer than pageSize rows marks the last page. With 20 rows in total, page 1
                    // brings 15 and shows "more"; page 2 brings 5, hides "more", shows "no more"
                    // and steps page back to 1.
                    if(student_data.size()<pageSize){
                        if(page>1)
                            page = page-1;
                        more.setVisibility(View.GONE);
                        no_more.setVisibility(View.VISIBLE);
                    }else {
                        more.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                    }

                }
            }catch (Exception e){
                // Covers malformed JSON and the missing keys named above. The dialog was already
                // dismissed by no_view at the start.
                e.printStackTrace();
                if(page>1)
                    page = page-1;
            }
            }});
    }

    /**
     * Builds {"data":[{"sort":1,"content":"升序"},{"sort":0,"content":"降序"}]} in jsonObject: 1 is
     * labelled ascending and 0 descending.
     */
    private void set_Json_num(){
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json1.put("sort",1);
            json1.put("content","升序");
            json2.put("sort",0);
            json2.put("content","降序");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(json1);
            jsonArray.put(json2);
            jsonObject.put("data",jsonArray);
            Log.e("jsonObject",""+jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the same shape in jsonObject2 for the qualified filter: 1 is labelled "是" (yes) and 0
     * "否" (no).
     */
    private void set_Json_qualified(){
        JSONObject json1 = new JSONObject();
        JSONObject json2 = new JSONObject();
        try {
            json1.put("qualified",1);
            json1.put("content","是");
            json2.put("qualified",0);
            json2.put("content","否");
            JSONArray jsonArray2 = new JSONArray();
            jsonArray2.put(json1);
            jsonArray2.put(json2);
            jsonObject2.put("data",jsonArray2);
            Log.e("jsonObject",""+jsonObject2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes "data" from jsonObject's string form, maps it with Gson to Sort_Up items and binds
     * Look_Grades_Adapter to recycler_title3. The list starts visible only if sing_up_name_type is
     * 1. Parse errors are only logged, which leaves the list without an adapter.
     */
    private void sign_up() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(String.valueOf(jsonObject));
                    String data_info = object.getString("data");
                    Gson gson = new Gson();
                    sign_up_data = gson.fromJson(data_info, new TypeToken<List<Sort_Up>>() {
                    }.getType());
                    Log.e("data_info", "" + data_info);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sing_up_name_type == 1)
                                recycler_title3.setVisibility(View.VISIBLE);
                            else
                                recycler_title3.setVisibility(View.GONE);
                            recycler_title3.setAdapter(new Look_Grades_Adapter(Look_Grades_Activity.this, sign_up_data,id));
                            recycler_title3.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does the same for jsonObject2: it maps the options to Qualified_Up and binds
     * Look_Qualified_Adapter to recycler_title2.
     */
    private void sign_qualified() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object2 = new JSONObject(String.valueOf(jsonObject2));
                    String data_info = object2.getString("data");
                    Gson gson = new Gson();
                    data = gson.fromJson(data_info, new TypeToken<List<Qualified_Up>>() {
                    }.getType());
                    Log.e("data_info", "" + data_info);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sing_up_name_type == 1)
                                recycler_title3.setVisibility(View.VISIBLE);
                            else
                                recycler_title3.setVisibility(View.GONE);
                            recycler_title2.setAdapter(new Look_Qualified_Adapter(Look_Grades_Activity.this, data,id));
                            recycler_title2.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the check keeps repeated onResume
     * calls from failing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // While the screen is stopped, filter messages are not delivered. Registration returns in
        // onResume.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Hides the loading dialog. Each response and failure path calls this first.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    public void back(View view) {
        finish();
    }

    /**
     * "more" shows the dialog, increments page and fetches; the response paths undo the increment
     * when nothing new is kept. sign_up_work toggles the qualified dropdown and sign_up_lin
     * toggles the sort dropdown. Opening one sets the other's flag to 0 and hides its list, and
     * the arrow icons switch between top_img and down_img to match.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.more:
                loadingDialog.show();
                page ++;
                get_students();
                break;
            case R.id.sign_up_work:
                if(sing_up_type == 0){
                    sing_up_type = 1;
                    sing_up_name_type = 0;
                    recycler_title3.setVisibility(View.GONE);
                    recycler_title2.setVisibility(View.VISIBLE);
                    sign_up_img_woek.setBackgroundResource(R.mipmap.top_img);
                    sign_up_ing_img.setBackgroundResource(R.mipmap.down_img);
                }else {
                    sing_up_type = 0;
                    recycler_title2.setVisibility(View.GONE);
                    sign_up_img_woek.setBackgroundResource(R.mipmap.down_img);
                }
                break;
            case R.id.sign_up_lin:
                if(sing_up_name_type == 0){
                    sing_up_name_type = 1;
                    sing_up_type = 0;
                    recycler_title3.setVisibility(View.VISIBLE);
                    sign_up_img_woek.setBackgroundResource(R.mipmap.down_img);
                    sign_up_ing_img.setBackgroundResource(R.mipmap.top_img);
                    recycler_title2.setVisibility(View.GONE);
                }else {
                    sing_up_name_type = 0;
                    recycler_title3.setVisibility(View.GONE);
                    sign_up_ing_img.setBackgroundResource(R.mipmap.down_img);
                }
                break;
        }
    }
}
