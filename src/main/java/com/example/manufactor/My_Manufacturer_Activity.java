/*
 * Shows the current user's own company and reloads it each time the screen resumes. onResume shows
 * a loading dialog and sends one signed POST to user/myCompany. The parser, running on the UI
 * thread, fills the header views and two RecyclerViews with job positions and videos from the
 * reply. The company id, name, logo url, introduction and hasJoin value it parses are kept in
 * fields. These fields are later passed to the position list screen, the administration screen and
 * every RecruitAdapter row. hasJoin decides whether the administration button appears or a join
 * prompt opens, and code 40004 sends the user to the login screen.
 */
package com.example.manufactor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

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

public class My_Manufacturer_Activity extends AppCompatActivity implements View.OnClickListener {

    TextView introduce_text,manufactor_name,manufactor_addas,titleDetailTxt,Administration;
    /**
     * Set from the company object of each successful reply; until then they are null, and that is
     * what the "more" intent would carry.
     */
    String url,name,introduction;
    /**
     * Also set from the reply and 0 until then. The click handler uses this id field, but inside
     * Body_List a local variable of the same name shadows it.
     */
    int hasJoin,id;
    LoadingDialog loadingDialog;
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit,recycler;
    TextView more;
    ImageView manufactorImage;
    private GridLayoutManager layoutManager_video;
    /**
     * Replaced as a whole by Gson output on each reply, not appended to.
     */
    private List<Video_ben> video_data = new ArrayList<>();
    String myCompanyUrl=OkhttpUrl.url+"user/myCompany";
    /**
     * Like video_data, reassigned on each reply and then given to a new RecruitAdapter.
     */
    private List<RecruitBen> data=new ArrayList<>();//招聘数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufactor_name);
        // A single-column grid makes the positions list a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        manufactorImage=findViewById(R.id.manufactor_image);
        manufactor_name=findViewById(R.id.manufactor_name);
        manufactor_addas=findViewById(R.id.manufactor_addas);
        recycler_recruit =findViewById(R.id.recycler_recruit);
        Administration=findViewById(R.id.Administration);
        introduce_text=findViewById(R.id.introduce_text);
        titleDetailTxt=findViewById(R.id.titleDetailTxt);
        more=findViewById(R.id.more);
        recycler_recruit.setLayoutManager(layoutManager);
        recycler = findViewById(R.id.recycler);// 初始化RecyclerView
        // The video grid takes no focus and does not scroll on its own, so it grows to fit its
        // content and scrolls with the enclosing layout.
        recycler.setFocusable(false);
        recycler.setHasFixedSize(false);
        recycler.setNestedScrollingEnabled(false);
        // The video grid uses two columns.
        layoutManager_video = new GridLayoutManager(this,2);
        layoutManager_video.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager_video.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(layoutManager_video);
        loadingDialog=new LoadingDialog(this);
        more.setOnClickListener(this);
        Administration.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the data every time the user returns, for example from
        // All_PositionActivity, and also rebuilds both adapters.
        loadingDialog.show();
        Body_List();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id==R.id.more){
            Intent intent=new Intent(My_Manufacturer_Activity.this, All_PositionActivity.class);
            // this.id is the company id from the last reply; the local id above holds the clicked
            // view's id.
            intent.putExtra("id",this.id);
            intent.putExtra("name",name);
            intent.putExtra("introduction",introduction);
            intent.putExtra("url",url);
            intent.putExtra("hasJoin",hasJoin);
            startActivity(intent);
        }else if (id==R.id.Administration){
            Intent intent=new Intent(My_Manufacturer_Activity.this, Administration_Activity.class);
            intent.putExtra("id",this.id);
            startActivity(intent);
        }

    }

    //签名请求
    private void Body_List(){
        long time = System.currentTimeMillis() / 1000;
        String tokens = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        final  int yyAppTimestamp= (int) time;
        Log.e("time",yyAppTimestamp+"");
        String API = "/api/user/myCompany";
        // This local id is the API path hash used in the trace id, not the company id field.
        String id = Http_tools.md5Decode(API);
        final  String yyAppTraceid="android-"+yyAppTimestamp+"-"+0+"-"+id;
        String yyAppTraceidReinforce = Http_tools.enccriptData3(yyAppTraceid).replaceAll("\\n","");
        // There are no parameters, so the signed tail is "&/api/user/myCompany&&" followed by the
        // secret.
        String paramStr = "";
        String YKashers = "YOUR_SIGNING_SECRET";
        String yyAppType="android";
        String yyAppVersionType="alpha";
        String yyAppSignatureTemporary=tokens+"&"+time+"&"+yyAppTraceid+"&"+yyAppTraceidReinforce+"&"+yyAppType+"&"+yyAppVersion+"&"+yyAppVersionType;
        String yyAppSignatureTemporary2="&"+API+"&"+paramStr+"&";
        String yyAppSignatureTemporary3=yyAppSignatureTemporary2+YKashers;
        // Uses the same signature recipe as the other signed requests: the header values below
        // must equal the parts hashed here.
        final  String yyAppSignature = Http_tools.md5Decode(yyAppSignatureTemporary + yyAppSignatureTemporary3);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        //创建请求报文
        JSONObject jObject = new JSONObject();
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(MEDIA_TYPE_JSON,jObject+"");
        //创建请求
        Request request=new Request.Builder()
                .url(myCompanyUrl)
                .header("YYAPP-ACCESSTOKEN",tokens)
                .header("YYAPP-SIGNATURE", yyAppSignature)
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceid)
                .header("YYAPP-TRACEID-REINFORCE",yyAppTraceidReinforce)
                .header("YYAPP-TYPE",yyAppType)
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE",yyAppVersionType)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        no_view();
                        // On failure the dialog closes and a long toast reports it.
                        ToastUtils.showToast(My_Manufacturer_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the OkHttp worker thread; all view updates happen in the
                // parser's UI-thread block.
                parseResponseStrhader(response.body().string());//子线程访问网络 解析
            }
        });

    }

    //解析数据
    private void parseResponseStrhader(String jsondatas) {

        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                try {
                   // The dialog is dismissed before parsing, so it also closes when the reply
                   // cannot be parsed.
                   no_view();
                    Log.e("FirstData_manufactor", jsondatas);
                    JSONObject jsonObject = new JSONObject(jsondatas);
                    Log.e("dfg1111",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // getString throws when "data" is missing, even for code 40004. The reply then
                    // lands in the catch and shows the failure toast instead of opening the login
                    // screen.
                    String s = jsonObject.getString("data");

                    if(code==40004){
                        // 登录过期，跳转登录页
                        Intent intent = new Intent(My_Manufacturer_Activity.this, LoginActivity.class);
                        startActivity(intent);
                        ToastUtils.showToast(My_Manufacturer_Activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();
                    }else {
                        if(code==0){
                            // data must be an object with company, position, video and hasJoin
                            // keys. Any missing key throws into the catch below.
                            JSONObject jsonObject1=new JSONObject(s);
                            String company = jsonObject1.getString("company");
                            String position = jsonObject1.getString("position");
                            String video = jsonObject1.getString("video");
                            hasJoin=jsonObject1.getInt("hasJoin");

                            JSONObject jsonObject2=new JSONObject(company);
                            url=jsonObject2.getString("url");
                            id=jsonObject2.getInt("id");
                            name=jsonObject2.getString("name");
                            titleDetailTxt.setText(name);
                            String address=jsonObject2.getString("address");
                            introduction=jsonObject2.getString("introduction");
                            String rule=jsonObject2.getString("rule");
                            Log.e("hjk",video);
                            // Picasso is called only for a non-empty url; otherwise the image
                            // keeps whatever the layout gives it.
                            if(!TextUtils.isEmpty(url)){
                                Picasso.with(My_Manufacturer_Activity.this).load(url).into(manufactorImage);
                            }
                            introduce_text.setText("简介："+introduction);
                            manufactor_name.setText(name);
                            manufactor_addas.setText("地址："+address);
                            if(!TextUtils.isEmpty(position)){
                                Gson gson_Hjk=new Gson();
                                // position is a JSON array string, and Gson maps each element to
                                // one RecruitBen row.
                                data= gson_Hjk.fromJson(position, new TypeToken<List<RecruitBen>>(){}.getType());
                                Log.e("data_sss",""+data);
                                // This block already runs on the UI thread, so runOnUiThread
                                // executes it at once instead of posting it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each row receives the company fields so it can open
                                        // detail screens for this company.
                                        recycler_recruit.setAdapter(new RecruitAdapter(My_Manufacturer_Activity.this, data,id,name,url,introduction,hasJoin));
                                        recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                    }
                                });
                            }
                            if(!TextUtils.isEmpty(video)){
                                Gson gson_Hjk=new Gson();
                                // The video array is mapped to Video_ben items for the two-column
                                // grid.
                                video_data= gson_Hjk.fromJson(video, new TypeToken<List<Video_ben>>(){}.getType());
                                Log.e("data_sss",""+video_data);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recycler.setAdapter(new RecyclerGrid_Video_Adapter(My_Manufacturer_Activity.this, video_data,1));
                                        //设置视频九宫格
                                        recycler.setItemAnimator(new DefaultItemAnimator());
                                    }
                                });

                            }

                            // hasJoin 2 reveals the administration button, 0 opens the join
                            // prompt, and any other value does neither. Because the screen reloads
                            // on every resume, a hasJoin of 0 brings the prompt back each time.
                            if(hasJoin==2){
                                Administration.setVisibility(View.VISIBLE);
                            }else if(hasJoin==0){
                                showDialog(rule);
                            }


                        }else{

                            // For any code other than 0 or 40004, the server's msg is shown as is.
                            ToastUtils.showToast(My_Manufacturer_Activity.this, msg, Toast.LENGTH_LONG).show();
                        }


                    }
                }  catch (Exception e) {
                    e.printStackTrace();
                    // Covers both malformed JSON and missing keys; the dialog has already been
                    // closed above.
                    ToastUtils.showToast(My_Manufacturer_Activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Builds a modal join prompt from rm_comment_dialog. Its two buttons become "not now" and
     * "join", and the company rule is shown as the join note.
     */
    private void showDialog(String rule) {
        final View view = LayoutInflater.from(this).inflate(R.layout.rm_comment_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        Button btn_cancel_high_opion = (Button) view.findViewById(R.id.btn_cancel_high_opion);
        Button btn_cancel_high_close = (Button) view.findViewById(R.id.btn_cancel_high_close);
        btn_cancel_high_close.setText("加入");
        btn_cancel_high_opion.setText("暂不加入");
        TextView text_info = (TextView) view.findViewById(R.id.text_info);
        TextView explain_text = (TextView) view.findViewById(R.id.explain_text);
        //显示加入说明
        explain_text.setVisibility(View.VISIBLE);
        explain_text.setText("加入说明："+rule);
        text_info.setText("是否加入该厂商的招聘？");
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection the dialog closes. Without one it stays open and a toast asks
                // the user to check the network.
                if (UIUtils.isNetworkAvailable(My_Manufacturer_Activity.this)) {
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(My_Manufacturer_Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }

            }
        });
        dialog.show();
        // Turning off cancelable blocks the back key and outside touches, so only the two buttons
        // close the dialog.
        dialog.setCancelable(false);
        // Integer division runs first. A 1080-pixel-wide screen gives 1080/8 = 135, times 7 = 945
        // pixels, and the height wraps the content. This is applied after show(), when the dialog
        // window exists.
        dialog.getWindow().setLayout( ScreenUtils.getScreenWidth(this)/8*7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called from the failure callback, the parser and onDestroy, so it may run on a dialog that
     * is already closed.
     */
    private  void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog when the activity is destroyed, so it is not left on a window
        // that no longer exists.
        no_view();
    }
}
