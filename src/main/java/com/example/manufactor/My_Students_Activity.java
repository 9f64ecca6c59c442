/*
 * Shows the students a company has recruited as a paged list that grows with each "more" tap,
 * filtered by a job position and by a yes/no join flag. At startup it fetches the company's
 * positions, takes the first one as the default filter, and then fetches page 1 of students; the
 * join-flag options are built locally. Both requests are signed POSTs enqueued on OkHttp, and
 * their replies are parsed back on the UI thread. Filter picks arrive as EventBus messages, which
 * reset paging, clear the list and refetch. Opening either dropdown closes the other.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.Student_Adapter;
import com.example.waterfertilizer.adapter.Students_Sign_Up_Adapter;
import com.example.waterfertilizer.adapter.Students_Sign_Up_Name_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.base.Sign_Up;
import com.example.waterfertilizer.base.Student_Ben;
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
 * Taps on the "more" footer and on the two dropdown headers all go through onClick. After a
 * failed, rejected, empty or short load, page is stepped back by one, but never below 1.
 */
public class My_Students_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Positions from the last position-list reply; the adapter for recycler_title2 is built on
     * this list.
     */
    private List<RecruitBen> data=new ArrayList<>();
    /**
     * Holds only the rows of the latest students page, and is replaced on each parse.
     */
    private List<Student_Ben> student_data=new ArrayList<>();
    /**
     * Holds every student loaded since the last filter change. Each page is appended here, the
     * list adapter is rebuilt over the whole of it, and a filter event clears it.
     */
    private List<Student_Ben> student_all_data=new ArrayList<>();
    /**
     * Join-flag options parsed from the local JSON in sign_up and shown in recycler_title3.
     */
    private List<Sign_Up> sign_up_data=new ArrayList<>();
    LinearLayout data_view;
    LoadingDialog loadingDialog;
    RecyclerView recycler_recruit;
    TextView no_more,more;
    String POSITION= OkhttpUrl.url+"user/positionList";
    String myStudentsListUrl= OkhttpUrl.url+"user/myStudentsList";
    /**
     * page and pageSize (15) drive the students request; pages and pageSizes (100) drive the
     * single positions request. id is the company id from the intent, or 0 when the extra is
     * absent.
     */
    int page=1,id,pageSize=15,pages=1,pageSizes=100;
    LinearLayoutManager layoutManager,layoutManager2,layoutManager3;
    private RecyclerView recycler_title2,recycler_title3;
    LinearLayout sign_up_work,sign_up_lin;
    ImageView sign_up_img,sign_up_type_img;
    //  0---关闭  1----打开
    int sing_up_type,sing_up_name_type,student_type=0;

    /**
     * Holds the join-flag options as {"data":[...]}. set_JSON builds it and sign_up reads it back,
     * so set_JSON must run first.
     */
    JSONObject  jsonObject = new JSONObject();

    /**
     * Receives filter picks on the main thread while registered, which is between onResume and
     * onStop. The message text is JSON. Type 5 sets the join flag from HasJoin and closes its
     * dropdown; any other type sets positionId and name and closes the position dropdown. Example:
     * {"type":5,"HasJoin":1} refetches page 1 with hasJoin 1 and the current positionId. A parse
     * error, such as a missing key, is printed and nothing is fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {

        Log.e("success_id",messageClient.getMsg());
            try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
                int type=jsonObject.getInt("type");
                if(type==5)
                {
                    student_type=jsonObject.getInt("HasJoin");
                    recycler_title3.setVisibility(View.GONE);
                    sing_up_name_type=0;
                    sign_up_type_img.setBackgroundResource(R.mipmap.down_img);
                }
                else
                {
                    positionId=jsonObject.getInt("positionId");
                    name=jsonObject.getString("name");
                    recycler_title2.setVisibility(View.GONE);
                    sing_up_type=0;
                    sign_up_img.setBackgroundResource(R.mipmap.down_img);
                }
                loadingDialog.show();
                // Paging restarts because the filter changed, so the next "more" tap asks for page
                // 2 of the new result.
                page=1;
                if(student_all_data!=null)
                {
                    student_all_data.clear();
                    // The list stays hidden until the new first page arrives, so rows from the old
                    // filter are not shown meanwhile.
                    recycler_recruit.setVisibility(View.GONE);
                }
                get_students();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Reads the company id, wires the two dropdown lists and the main list, and starts the
     * position request. set_JSON and sign_up fill the join-flag dropdown before that request's
     * reply can be handled, because the reply is posted to this same UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_my_student);

        id=getIntent().getIntExtra("id",0);
        loadingDialog=new LoadingDialog(this);

        recycler_title2 = findViewById(R.id.recycler_title2);
        layoutManager2 = new LinearLayoutManager(this);
        recycler_title2.setLayoutManager(layoutManager2);

        recycler_title3 = findViewById(R.id.recycler_title3);
        layoutManager3 = new LinearLayoutManager(this);
        recycler_title3.setLayoutManager(layoutManager3);
    //  点击工作职务
        sign_up_work=findViewById(R.id.sign_up_work);
        sign_up_img=findViewById(R.id.sign_up_img_work);
        sign_up_work.setOnClickListener(this);

        sign_up_lin=findViewById(R.id.sign_up_lin);
        sign_up_type_img=findViewById(R.id.sign_up_lin_img);
        sign_up_lin.setOnClickListener(this);

        // A grid with one column, so rows are laid out as a vertical list.
        layoutManager = new GridLayoutManager(this, 1);//获取到布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置展示部分是横向滑动还是纵向滑动

        recycler_recruit = findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more=findViewById(R.id.no_more);
        more=findViewById(R.id.more);
        data_view=findViewById(R.id.data_view);

        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        // This call is asynchronous. Its reply picks the default position and only then requests
        // students, so the first student load depends on this call returning a non-empty list.
        get_position();
    //     将工作状态转换成json
        set_JSON();
        // Needs the jsonObject field that set_JSON filled on the line above.
        sign_up();
    }

    /**
     * Requests page `page` of students for company id, filtered by hasJoin (student_type) and
     * positionId, and hands the reply body to parseResponseStrhader_students. positionId is 0
     * until a position is known.
     */
    private void get_students()
    {
        // Unix time in seconds. The same value goes into traceId, the signed text and the
        // timestamp header, so it is read only once.
        final int time = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;

        Log.e("time_student",""+time);
        // Example: at time 1000 the trace id is "android-1000-0-" followed by Http_tools.md5Decode
        // of the API path.
        String traceId = "android-"+time+"-0-"+Http_tools.md5Decode("/api/user/myStudentsList");
        //加密签名
        final String traceIdReinforce =  Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // First part of the signed text: the token, timestamp, trace, reinforced-trace, type,
        // version and version-type header values, joined by '&' in that order. The reinforced id
        // had its line breaks removed on the line above because it is also sent as a header value,
        // and OkHttp rejects header values that contain newlines.
        String signature_Params = token
                + "&" + time
                + "&" + traceId
                + "&" + traceIdReinforce
                + "&" + "android"
                + "&" + yyAppVersion
                + "&" + "alpha";

        //构造OkHttpClient对象
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // A local request body that shadows the jsonObject field, which this method leaves
        // untouched.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("companyId",id);
            jsonObject.put("hasJoin",student_type);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("positionId",positionId);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Second part of the signed text: the body fields as key=value pairs in alphabetical key
        // order, each followed by '&'. A field added to the body must also be added here, since
        // the signature is computed from this text. Example: id 7, flag 0, page 2 and position 3
        // give "companyId=7&hasJoin=0&page=2&pageSize=15&positionId=3&".
        String signature_Params2 = "companyId="   + id +"&"
                                   + "hasJoin="   + student_type
                                   + "&" + "page="   + page
                                   + "&" + "pageSize="   + pageSize
                                   + "&" + "positionId="   + positionId + "&";

        // The static create inherited from RequestBody sends the JSON text unchanged with a JSON
        // content type. In the signature header, this param text keeps its trailing '&' and
        // another '&' is added before the constant key string, so two '&' stand side by side
        // there.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                                                  jsonObject + "");
        //发起请求
        Request request = new Request.Builder()
                .url(myStudentsListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature_Params + "&" +"/api/user/myStudentsList&"+ signature_Params2 + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp background thread, so each one hops to the UI thread
        // before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

                // On a network failure the dialog closes and page is stepped back, undoing the
                // increment from a "more" tap. Example: if page 3 fails, page becomes 2 and the
                // next tap requests page 3 again.
                My_Students_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新主线程的代码块
                        no_view();
                        if(page>1)
                            page--;
                        ToastUtils.showToast(My_Students_Activity.this, "请求失败", 1).show();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read here on the background thread; only parsing and view updates
                // are posted to the UI thread.
                parseResponseStrhader_students(response.body().string());
            }
        });
    }

    /**
     * Runs wholly on the UI thread. The reply is a JSON object with code, msg and data. Code 40004
     * opens the login screen, code 0 shows the data, and any other code shows msg as a toast.
     * Missing keys or unparsable data fall into the catch, which steps page back and shows a
     * failure toast.
     */
    private void parseResponseStrhader_students(String string)
    {


            My_Students_Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        no_view();
                        Log.e("all_postion_student", string);
                        JSONObject jsonObject = new JSONObject(string);
                        Log.e("all_postion", String.valueOf(jsonObject));
                        int msg = jsonObject.getInt("code");
                        String data_msg = jsonObject.getString("msg");
                        String data_info = jsonObject.getString("data");

                        if (msg == 40004) {

                            if(page>1)
                                page--;
                            My_Students_Activity.this.startActivity(new Intent(My_Students_Activity.this, LoginActivity.class));
                            ToastUtils.showToast(My_Students_Activity.this, "登录过期，请重新登录", 1).show();  
                        } else if (msg == 0) {

                            // An empty array on page 1 means the filter matches nobody, so the
                            // empty-state view replaces the list. On a later page it means the
                            // previous page was the last one, so page is stepped back and the
                            // no-more footer appears under the rows already shown.
                            if (data_info.equals("[]")) {

                                if (page == 1) {

                                    recycler_recruit.setVisibility(View.GONE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.GONE);
                                    data_view.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    if(page>1)
                                        page--;
                                    recycler_recruit.setVisibility(View.VISIBLE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                    data_view.setVisibility(View.GONE);
                                }
                            }
                            else {

                                    // The new page is appended to the earlier pages, so the list
                                    // keeps growing until a filter event clears it.
                                    student_data = new Gson().fromJson(data_info, new TypeToken<List<Student_Ben>>() {}.getType());
                                    student_all_data.addAll(student_data);
                            // Covers a data string that is not literally "[]" yet adds no rows,
                            // for example "[ ]" with a space inside.
                            if(student_all_data.size()==0)
                            {
                                data_view.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                            }
                            else {
                                Log.e("data_sss", "" + student_data);
                                // This code is already on the UI thread, so the block runs at
                                // once. A new adapter over the whole accumulated list replaces the
                                // old one on every page.
                                My_Students_Activity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //更新主线程的代码块
                                        data_view.setVisibility(View.GONE);
                                        recycler_recruit.setVisibility(View.VISIBLE);
                                        recycler_recruit.setAdapter(new Student_Adapter(My_Students_Activity.this,student_all_data,id,name));
                                        //添加动画
                                        recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                    }
                                });
                                // A page shorter than pageSize is treated as the last: "more" is
                                // hidden and page is stepped back. Example: if page 2 returns 7 of
                                // 15 rows, page goes back to 1 and the no-more footer shows. A
                                // full page of 15 shows "more" even if no rows remain; tapping it
                                // then returns "[]" and the footer switches.
                                if (student_data.size() < pageSize) {

                                    if (page > 1)
                                        page--;
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                } else {

                                    more.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                }
                            }
                                }
                            }
                            else {
                                // Any code other than 0 or 40004 shows the server message and
                                // steps page back.
                                if(page>1)
                                    page--;
                                ToastUtils.showToast(My_Students_Activity.this,data_msg,1).show();
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if(page>1)
                            page--;
                        ToastUtils.showToast(My_Students_Activity.this, "请求失败", 1).show();
                    }

                }
            });
    }
    //     将工作状态转换成json
    private void set_JSON()
    {
        // Builds the two join-flag options: hasJoin 1 with its yes label and hasJoin 0 with its no
        // label. They are stored under "data" in the jsonObject field, and these hasJoin values
        // are the ones sent as the students filter.
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {

            jsonObject1.put("hasJoin", 1);
            jsonObject1.put("content", "是");
            jsonObject2.put("hasJoin", 0);
            jsonObject2.put("content", "否");

            JSONArray jsonArray=new JSONArray();
            jsonArray.put(jsonObject1);
            jsonArray.put(jsonObject2);

            jsonObject.put("data",jsonArray);
            Log.e("jsonObject",""+jsonObject);
        }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    }
    //     将工作状态转换成recycler
    private void sign_up()
    {

        // Called from onCreate on the UI thread, so both runOnUiThread blocks run at once. The
        // field is copied into a new JSONObject via its text, the "data" array text is mapped with
        // Gson onto Sign_Up items for recycler_title3, and the dropdown stays hidden unless
        // sing_up_name_type is 1.
        My_Students_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject jsonObject = new JSONObject("" + String.valueOf(My_Students_Activity.this.jsonObject));
                    String data_info=jsonObject.getString("data");
                    sign_up_data = new Gson().fromJson(data_info, new TypeToken<List<Sign_Up>>() {}.getType());
                    Log.e("data_info",""+data_info);

                    My_Students_Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(sing_up_name_type==1)
                            recycler_title3.setVisibility(View.VISIBLE);
                            else
                            recycler_title3.setVisibility(View.GONE);

                    recycler_title3.setAdapter(new Students_Sign_Up_Name_Adapter(My_Students_Activity.this,sign_up_data,id));
                    //添加动画
                    recycler_title3.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Registers for filter events each time the screen comes to the front. The check is there
     * because EventBus throws if the same subscriber is registered twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //    EventBus.getDefault().post拿到
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Unregisters on stop, so events posted while the screen is stopped are not received.
     */
    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }
    /**
     * Closes the loading dialog. Every reply and failure handler calls it first, whether or not
     * the dialog was shown.
     */
    private void no_view()
    {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    public void back(View view) {

        finish();
    }

    /**
     * The current position filter and its name. Both come from the first position in the list or
     * from a position event, and stay 0 and null until then. name is passed on to Student_Adapter.
     */
    int positionId;
    String name;

    /**
     * Requests one page of up to 100 positions for the company and hands the body to
     * parseResponseStrhader_position. It is signed the same way as get_students, but over the
     * position path and only companyId, page and pageSize.
     */
    private void get_position()
    {
        final int time = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;

        Log.e("time222",""+time);
        String traceId = "android-"+time+"-0-"+Http_tools.md5Decode("/api/user/positionList");
        //加密签名
        final String traceIdReinforce =  Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String signature_Params = token
                + "&" + time
                + "&" + traceId
                + "&" + traceIdReinforce
                + "&" + "android"
                + "&" + yyAppVersion
                + "&" + "alpha";

        //构造OkHttpClient对象
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("companyId",id);
            jsonObject.put("page",pages);
            jsonObject.put("pageSize",pageSizes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Body fields in alphabetical order, each followed by '&', matching the JSON body above.
        String signature_Params2 = "companyId="   + id +"&"
                +"page="   + pages
                +"&" + "pageSize="   + pageSizes + "&";

        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject + "");
        //发起请求
        Request request = new Request.Builder()
                .url(POSITION)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature_Params + "&" +"/api/user/positionList&"+ signature_Params2 + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());

                // On failure only the dialog closes and a toast shows; the page counters are
                // unchanged and no students are requested.
                My_Students_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新主线程的代码块
                        no_view();
                        ToastUtils.showToast(My_Students_Activity.this, "请求失败", 1).show();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // As for students, the body is read on the background thread and parsing is posted
                // to the UI thread.
                parseResponseStrhader_position(response.body().string());
            }
        });
    }

    /**
     * On code 0 with positions, it takes the first position as the default filter, fills the
     * position dropdown, and then starts the student request. An empty array hides the dropdown
     * and requests no students. Code 40004 opens login and other codes show msg. Exceptions are
     * only printed, with no toast.
     */
    private void parseResponseStrhader_position(String string)
    {
        My_Students_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    no_view();
                    Log.e("all_postion_ss", string);
                    JSONObject jsonObject = new JSONObject(string);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int msg = jsonObject.getInt("code");
                    String data_msg = jsonObject.getString("msg");
                    String data_info = jsonObject.getString("data");

                    if (msg == 40004) {

                        My_Students_Activity.this.startActivity(new Intent(My_Students_Activity.this, LoginActivity.class));
                        ToastUtils.showToast(My_Students_Activity.this, "登录过期，请重新登录", 1).show();
                    } else if (msg == 0) {

                        if(data_info.equals("[]")) {
                            if(pages>1)
                                pages--;
                            recycler_title2.setVisibility(View.GONE);
                        }else {

                            data = new Gson().fromJson(data_info, new TypeToken<List<RecruitBen>>() {}.getType());
                        Log.e("data_sss", "" + data);
                            // Only index 0 sets the filter, so the default is always the first
                            // position returned.
                            for(int j=0;j<data.size();j++)
                            {
                                if(j==0)
                                {
                                    positionId=data.get(j).getId();
                                    name=data.get(j).getName();
                                }
                            }
                            // Runs at once because this is the UI thread. The dropdown becomes
                            // visible only if the user has already opened it.
                            My_Students_Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(sing_up_type==1)
                                    recycler_title2.setVisibility(View.VISIBLE);
                                    else
                                    recycler_title2.setVisibility(View.GONE);

                                    recycler_title2.setAdapter(new Students_Sign_Up_Adapter(My_Students_Activity.this,data,id));
                                    //添加动画
                                    recycler_title2.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                            // Placed after positionId is set, so page 1 is filtered by the first
                            // position.
                            get_students();
                        }
                    }
                    else ToastUtils.showToast(My_Students_Activity.this,data_msg,1).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Routes taps. "more" loads the next page, and each dropdown header toggles its own list while
     * closing the other and resetting its arrow.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.more:
                loadingDialog.show();
                // page is incremented before the request. Every failure path steps it back, so a
                // failed tap can be retried for the same page.
                page++;
                get_students();
                break;
                // Opening the position list closes the join-flag list and clears its flag, so
                // after any tap at most one dropdown is open.
                case R.id.sign_up_work:
            recycler_title3.setVisibility(View.GONE);
                sing_up_name_type=0;
                if(sing_up_type==0)
                {
                     sing_up_type=1;
                    recycler_title2.setVisibility(View.VISIBLE);
                    sign_up_img.setBackgroundResource(R.mipmap.top_img);
                    sign_up_type_img.setBackgroundResource(R.mipmap.down_img);
                }
                else
                {
                    sing_up_type=0;
                    recycler_title2.setVisibility(View.GONE);
                    sign_up_img.setBackgroundResource(R.mipmap.down_img);
                    sign_up_type_img.setBackgroundResource(R.mipmap.down_img);
                }
                break;
            // Mirrors the position case for the join-flag list, closing the position list and
            // clearing its flag.
            case R.id.sign_up_lin:
                recycler_title2.setVisibility(View.GONE);
                sing_up_type=0;
                if(sing_up_name_type==0)
                {
                    sing_up_name_type=1;
                    recycler_title3.setVisibility(View.VISIBLE);
                    sign_up_type_img.setBackgroundResource(R.mipmap.top_img);
                    sign_up_img.setBackgroundResource(R.mipmap.down_img);

                }
                else
                {
                    sing_up_name_type=0;
                    recycler_title3.setVisibility(View.GONE);
                    sign_up_type_img.setBackgroundResource(R.mipmap.down_img);
                    sign_up_img.setBackgroundResource(R.mipmap.down_img);
                }
                break;
        }
    }
}
