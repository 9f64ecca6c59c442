/*
 * Shows the paged list of all courses. Each resume clears the accumulated list and reloads page 1.
 * Each tap on "more" asks for the next page. loadCollectListMore builds a signed POST whose
 * form-style parameter string and JSON body carry the same values, and sends it asynchronously.
 * parseResponseStrhader then runs on the UI thread: it appends the page, rebuilds the adapter over
 * the whole list and toggles the more/no-more views. The shared field page is rolled back on
 * failure or an empty page, so the next tap asks for the same page again.
 */
package com.example.browse_history;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Video_ben2;
import com.example.waterfertilizer.adapter.Collect_All_Train_Adapter2;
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

/*
* 全部课程
*
* */
public class Curriculum_All_Train_Activity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Tapped to load the next page; it is shown only while the last page came back full.
     */
    TextView more;
    /**
     * Shown instead of "more" once the server returns a short or empty page.
     */
    TextView no_more;//没有数据
    //标题和recycler_view
    TextView titleDetailTxt;
    LoadingDialog loadingDialog;  //加载动画

    LinearLayoutManager layoutManager;
    RecyclerView recycler_view;
    Collect_All_Train_Adapter2 fruitAdapter3;//全部课程
    String collectListMoreUrl= OkhttpUrl.url+"home/content/collectListMore";
    /**
     * All pages loaded since the last resume, in request order; the adapter always shows this
     * list.
     */
    List<Video_ben2> data_body_all=new ArrayList<>();
    /**
     * Only the page most recently parsed; its size decides whether "more" stays visible.
     */
    List<Video_ben2> data_body=new ArrayList<>();

    /**
     * Read from the intent with a default of 0 and passed on to every adapter that is built.
     */
    int id;//课程id
    /**
     * page is 1-based and never drops below 1, because every rollback checks page > 1 first.
     */
    int page =1;int pageSize =30;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_all_view);
        id=this.getIntent().getIntExtra("id",0);

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        titleDetailTxt=(TextView) findViewById(R.id.titleDetailTxt);
        loadingDialog=new LoadingDialog(this);


        titleDetailTxt.setText("课程");
        more =(TextView)findViewById(R.id.more);
        no_more=(TextView)findViewById(R.id.no_more);

        layoutManager= new LinearLayoutManager(this);

        recycler_view.setLayoutManager(layoutManager);


        more.setOnClickListener(this);
    }

    //回退
    public void back(View view){
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadingDialog.show();
        // Without clearing, returning to this screen would append page 1 again after the items
        // already held.
        data_body_all.clear(); data_body.clear();
        //列表已清空，从第一页重新加载
        page = 1;
        loadCollectListMore(page);

    }
    //post请求，分页获取课程列表
    private void loadCollectListMore(int page) {

        // The same seconds value goes into traceid, the sign string and the timestamp header, so
        // they all agree.
        int time= (int) (System.currentTimeMillis()/1000);//秒级时间戳
        String accessToken=OkhttpUrl.token;
        String version= OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        //traceid= android-时间戳-0-接口路径的md5
        String md5Decode="";
        md5Decode = Http_tools.md5Decode("/api/home/content/collectListMore");
        String traceid="android-"+time+"-0-"+md5Decode;
        //加强后的traceid
        String finish_traceid =Http_tools.enccriptData3(traceid);
        // Header values cannot carry line breaks, so any newline from the encoding step is
        // stripped before use.
        finish_traceid= finish_traceid.replaceAll("\\n","");//去除换行符
        //用来加密signature参数的字符串
        String sign=accessToken+"&"+time+"&"+traceid+"&"+finish_traceid+"&android&"+version+"&alpha";

        //创建okhttp对象
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // The JSON body must carry the same moduleId, page and pageSize as paramStr below, because
        // only paramStr is signed.
        JSONObject paramsJonn = new JSONObject();
        try {
            paramsJonn.put("moduleId",2);
            paramsJonn.put("page", page);
            paramsJonn.put("pageSize",pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For page 2 this gives "moduleId=2&page=2&pageSize=30&".
        String paramStr="moduleId=2&page="+page+"&pageSize="+pageSize+"&";
        //拼接字符串，signature的md5参数
        String multiFormData="&/api/home/content/collectListMore&"+paramStr+"&"+ "YOUR_SIGNATURE_SECRET";
        //拼接上后面参数后加密
        String preSignStr=(sign+multiFormData);
        // The signature is the MD5 of sign followed by multiFormData. Any change to the field order
        // or the "&" separators changes the hash.
        String signature=Http_tools.md5Decode(preSignStr);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + paramsJonn);//创建请求对象


        Request request1 = new Request.Builder()
                .url(collectListMoreUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE",signature)
                .header("YYAPP-TIMESTAMP",String.valueOf(time))//同时间戳
                .header("YYAPP-TRACEID",traceid)
                .header("YYAPP-TRACEID-REINFORCE",finish_traceid)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post( body)
                .build();
        // Runs off the main thread, so both callbacks hand UI work over to runOnUiThread.
        client.newCall(request1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       no_view();
                       // Undoes the increment made by the "more" tap, so the failed page is asked
                       // for again next time.
                       if (Curriculum_All_Train_Activity.this.page > 1){
                           Curriculum_All_Train_Activity.this.page--;
                       }
                       ToastUtils.showToast(Curriculum_All_Train_Activity.this,"请求失败", Toast.LENGTH_LONG);
                   }
               });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on the network thread; only parsing and view updates
                    // move to the UI thread.
                    String responseStr=response.body().string();
                    parseResponseStrhader(responseStr);


            }
        });
    }
    private void parseResponseStrhader(final String responseStr) {
        Curriculum_All_Train_Activity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses the loading dialog before any branch runs, so it closes on
                    // success, error codes and exceptions alike.
                    no_view();
                    JSONObject jsObject =new JSONObject(responseStr);
                    Log.e("video_info",responseStr);
                    // getString throws if a key is missing; the catch below then rolls the page
                    // back and shows a failure toast.
                    String data=jsObject.getString("data");//得到数据
                    String msg=jsObject.getString("msg");//得到信息
                   int code=jsObject.getInt("code");//获取code值
                    if (code==0){
                        //空列表时不再解析
                        if (data.equals("[]")){
                            //同时改变page 值
                            if (page > 1){
                                page--;
                            }
                            ToastUtils.showToast(Curriculum_All_Train_Activity.this,"没有数据了", Toast.LENGTH_LONG);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);

                            return;
                        }
                        data_body = new Gson().fromJson(data, new TypeToken<List<Video_ben2>>() {}.getType());
                        data_body_all.addAll(data_body);
                        // With pageSize 30, a page of 12 items hides "more". A page of exactly 30
                        // keeps it visible, and the next tap may then get "[]".
                        if (data_body.size() < pageSize) { //如果小于分页数，说明没有更多数据
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                        } else {
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }
                        // A new adapter is built over the full accumulated list each time, rather
                        // than notifying the old one.
                        fruitAdapter3 = new Collect_All_Train_Adapter2(Curriculum_All_Train_Activity.this, data_body_all,id);
                        recycler_view.setAdapter(fruitAdapter3);

                    }else{
                        //当有错误信息时，toast提示
                        Toast.makeText(Curriculum_All_Train_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (page > 1){
                        page--;
                    }
                    ToastUtils.showToast(Curriculum_All_Train_Activity.this,"请求失败", Toast.LENGTH_LONG);
                }
            }
        });
    }
  //加载动画消失
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:
                // page is advanced before the request; the failure and empty-page paths step it
                // back.
                page++;
                loadCollectListMore(page);
                break;
            case R.id.leang_more:
                startActivity(new Intent(this,Curriculum_All_Train_Activity.class));
                break;
        }
    }
}
