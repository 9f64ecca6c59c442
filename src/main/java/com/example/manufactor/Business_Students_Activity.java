/*
 * Shows a paged list of students for one company and position. It fetches pages from the
 * myStudentsList endpoint with the same signed-header scheme used for the positions list. onCreate
 * reads the company and position ids, shows a loading dialog and requests page 1. get_students
 * sends an asynchronous POST, and parseResponseStrhader_students handles the reply on the UI
 * thread, appending each page to student_all_data and rebuilding the adapter over it. The "more"
 * button advances page, and every failed, empty or short reply moves page back.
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

import com.example.waterfertilizer.adapter.Business_Student_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Student_Ben;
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

public class Business_Students_Activity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recycler_recruit;

    private GridLayoutManager layoutManager;

    String myStudentsListUrl = OkhttpUrl.url + "user/myStudentsList";

    /**
     * student_data is replaced by each parsed page. student_all_data accumulates every page and
     * backs the adapter.
     */
    private List<Student_Ben> student_data = new ArrayList<>();

    private List<Student_Ben> student_all_data = new ArrayList<>();

    /**
     * id is sent as companyId and work_id as positionId. Both default to 0 when the Intent lacks
     * them.
     */
    int id, work_id;

    /**
     * page is 1-based and only grows through onClick. Each reply path except a full page lowers it
     * again, never below 1.
     */
    int page = 1;

    int pageSize = 15;

    TextView no_more, more;
    LinearLayout data_view;

    LoadingDialog loadingDialog;

    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_student);


        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        work_id = intent.getIntExtra("work_id", 0);

        Log.e("ids", id + "");

        loadingDialog=new LoadingDialog(Business_Students_Activity.this);

        // The dialog stays up until a reply or failure calls no_view.
        loadingDialog.show();

        // The request is sent before the views are looked up. This works because the reply is
        // posted to the main thread and cannot run until onCreate returns.
        get_students();

        layoutManager = new GridLayoutManager(Business_Students_Activity.this, 1);

        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recycler_recruit = findViewById(R.id.recycler_recruit);

        recycler_recruit.setLayoutManager(layoutManager);

        no_more = findViewById(R.id.no_more);
        more = findViewById(R.id.more);
        data_view = findViewById(R.id.data_view);

        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    public void back(View view)
    {
        finish();
    }

    /**
     * Builds the signing values for the current page, posts the JSON filter and forwards the raw
     * reply text to parseResponseStrhader_students.
     */
    private void get_students() {

        int time = (int) (System.currentTimeMillis() / 1000);
        String path = "/api/user/myStudentsList";
        String md5_url = Http_tools.md5Decode(path);
        String access_token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_student", time + "");
        // For example, time 1000 gives "android-1000-0-" followed by md5_url. The same traceid is
        // sent as a header and used in str.
        String traceid = "android" + "-" + time + "-" + "0" + "-" + md5_url;
        String camd5_base64_url = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        // The signature below is computed over this fixed "&"-joined order of seven fields, so
        // reordering changes it.
        String str = access_token + "&" + time + "&" + traceid + "&" + camd5_base64_url + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            // hasJoin is always sent as 1 here and is hard-coded to match in paramStr.
            jsonObject.put("hasJoin", 1);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("positionId", work_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The keys here mirror the JSON body in alphabetical order. For example, id 5, page 1 and
        // work_id 9 give "companyId=5&hasJoin=1&page=1&pageSize=15&positionId=9&". Changing a body
        // field means changing this string too, because the signature covers this text and not the
        // body.
        String paramStr = "companyId=" + id + "&" + "hasJoin=1&" + "page=" + page + "&" + "pageSize=" + pageSize + "&" + "positionId=" + work_id + "&";

        // FormBody.create is the inherited RequestBody.create, so the JSON text is posted
        // unchanged with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");

        Request request = new Request.Builder()
                .url(myStudentsListUrl)
                .header("YYAPP-ACCESSTOKEN", access_token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str + "&" + "/api/user/myStudentsList" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", camd5_base64_url)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        // The callbacks run on an OkHttp thread, so dialog, view and page updates are posted to
        // the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        no_view();

                        // This undoes the increment from onClick, so retrying "more" requests the
                        // same page again.
                        if (page > 1){
                            page--;
                        }

                        ToastUtils.showToast(Business_Students_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json_data = response.body().string();

                parseResponseStrhader_students(json_data);
            }
        });
    }

    /**
     * Dispatches on the reply's code. 40004 opens the login screen, 0 shows students or an empty
     * state, and any other code shows the server's msg as a toast.
     */
    private void parseResponseStrhader_students(final String json) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Closed first so the dialog goes away even when parsing throws.
                    no_view();

                    Log.e("all_postion_studen", json);

                    JSONObject jsonObject = new JSONObject(json);

                    Log.e("all_postion", String.valueOf(jsonObject));

                    // If code, msg or data is missing, JSONException jumps to the catch block,
                    // which lowers page and shows a generic error toast.
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");

                    String data=jsonObject.getString("data");

                    if (code == 40004) {

                        if (page>1){
                            page--;
                        }

                        // The login screen opens on top, and this activity is not finished.
                        startActivity(new Intent(Business_Students_Activity.this,LoginActivity.class));

                        ToastUtils.showToast(Business_Students_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();

                    }else if (code==0){

                        // Only the exact text "[]" is treated as empty here. Other empty forms
                        // reach Gson and are caught by the size check below.
                        if (data.equals("[]")) {
                            // On page 1 an empty reply shows the data_view placeholder. On a later
                            // page it keeps the list, shows no_more and lowers page.
                            if (page==1){
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }else {

                                if (page>1){
                                    page--;
                                }

                                recycler_recruit.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                            }

                        } else {

                            student_data = new Gson().fromJson(data, new TypeToken<List<Student_Ben>>() {
                            }.getType());

                            student_all_data.addAll(student_data);

                            // This catches data that is not literally "[]" but still parses to an
                            // empty list, which shows the placeholder instead of the list.
                            if (student_all_data.size() == 0) {
                                data_view.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                            } else {

                                Log.e("data_sss", student_data + "");

                                // This already runs on the UI thread, so the block executes at
                                // once, before the size check below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        data_view.setVisibility(View.GONE);
                                        recycler_recruit.setVisibility(View.VISIBLE);
                                        // The adapter is rebuilt over the whole accumulated list.
                                        // The layout state is saved and restored around setAdapter
                                        // on pages after the first, so the visible position is
                                        // kept.
                                        Parcelable state = page > 1 ? layoutManager.onSaveInstanceState() : null;
                                        recycler_recruit.setAdapter(new Business_Student_Adapter(Business_Students_Activity.this, student_all_data, id, name));
                                        if(state != null)
                                            layoutManager.onRestoreInstanceState(state);
                                        recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                    }
                                });

                                // A short page means nothing more is available. For example, 4
                                // items on page 3 set page back to 2, hide "more" and show
                                // no_more, while a full 15 keeps "more" visible.
                                if (student_data.size() < pageSize) {

                                    if (page>1){
                                        page--;
                                    }

                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                } else {
                                    more.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else {
                        if (page>1){
                            page--;
                        }

                        // Any code other than 0 or 40004 shows the server's msg text as a toast.
                        ToastUtils.showToast(Business_Students_Activity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();

                    if (page>1){
                        page--;
                    }

                    ToastUtils.showToast(Business_Students_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs after every request outcome and again in onDestroy, so it can be called on a dialog
     * that is already closed.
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
        // Only the "more" button is handled. no_more shares this listener but falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.more:
                loadingDialog.show();
                // page is raised before the request, and every path except a full page lowers it
                // again.
                page++;
                get_students();
                break;
            default:
                break;
        }
    }
}
