/*
 * Shows income and expenditure totals and a list of flow records for one month, fetched by a
 * signed POST to user/myWalletFlow. onResume registers with EventBus, resets the month label to
 * the current yyyy-MM and starts a load. Tapping time_lin calls progress_dialog.BottomDialog, and
 * a MessageClient event of type 24 that carries a month number rewrites the label and reloads. The
 * month label text is the only screen state the request reads, so it must be set before
 * loadWalletFlow runs. The OkHttp callback parses the reply on the UI thread, hides the loading
 * dialog and installs a new adapter built from the returned list.
 */
package com.example.moeny;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.view.TimeSelector;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Detail_Activity extends AppCompatActivity  implements View.OnClickListener{
    TextView  zc,sq,  time_s ;
    LinearLayout data_view,time_lin;
    private  TimeSelector meSelector;

    /**
     * The path /api/user/myWalletFlow is written out again in loadWalletFlow's trace id and
     * signature, separately from this URL.
     */
    String   myWalletFlowUrl = OkhttpUrl.url +"user/myWalletFlow";
    int page=1,     pageSize=100;

    Progress_Dialog  progress_dialog;
   /**
    * Runs on the main thread for each MessageClient posted while registered, and handles only type
    * 24, where project is a month number. The year comes from the first four characters of the
    * current label, and months below 10 get a leading zero, so project 3 gives yyyy-03 and project
    * 11 gives yyyy-11. The list is cleared and the adapter notified before the reload, so old rows
    * disappear while loading. A message that is not valid JSON is printed and ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient client) {
        Log.e("success_id", client.getMsg());
        try {
           JSONObject jsonObject = new JSONObject(client.getMsg());
            int  type= jsonObject.getInt("type");
            if (type == 24) {
                int   project = jsonObject.getInt("project");
                String year = time_s.getText().toString().substring(0, 4);
                if(project<10){
                    time_s.setText(year + "-0" +project);
                } else {
                    time_s.setText(year + "-" +project);
                }
                loadingDialog.show();
                fruitlist.clear();
                if (detailAdapter != null) detailAdapter.notifyDataSetChanged();
                loadWalletFlow();

                Log.e("project",project+"");
            }


           } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finds views and creates helpers; loading is left to onResume so it also runs when the
     * user returns to the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);
        zc=findViewById(R.id.zc);
        sq=findViewById(R.id.sq);
        time_s=findViewById(R.id.time);
        recyclerView=findViewById(R.id.recycler_view);
        data_view=findViewById(R.id.data_view);
        time_lin=findViewById(R.id.time_lin);

        progress_dialog=new Progress_Dialog();

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        loadingDialog = new LoadingDialog(this);

        time_lin.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is needed because onResume can run again without onStop in between, and
        // EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Each resume resets the month to the current one, dropping any month picked earlier.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        Date mydate= new Date(System.currentTimeMillis());
        time_s.setText(sf.format(mydate));
        loadingDialog.show();
        loadWalletFlow();
    }
    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.time_lin){
            progress_dialog.BottomDialog(this);
        }
    }
    /**
     * Unregisters here to pair with the registration in onResume, so events stop reaching the
     * screen once it is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    LoadingDialog  loadingDialog;

    private void loadWalletFlow() {
        // Seconds since the epoch; this one value feeds the trace id, the digest and the
        // YYAPP-TIMESTAMP header, so they all agree.
        int  time= (int) (System.currentTimeMillis()/1000);
        String mytoken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;

        Log.e("time",time+"");

        // The trace id is android-<seconds>-0-<MD5 of the API path>. The reinforce value is
        // Http_tools.enccriptData3 of the trace id with newlines removed so it fits in a single
        // header.
        String yytraceid ="android"+"-"+time+"-"+"0"+"-"+ Http_tools.md5Decode("/api/user/myWalletFlow");
        String yytraceid_reinforce =Http_tools.enccriptData3(yytraceid).replaceAll("\\n","");

        // Joins token, timestamp, trace id, reinforce value, platform, app version and version
        // type with &, in that order. The signature header is the MD5 of this digest, the API
        // path, parmstr and a fixed salt.
        String DIgest=mytoken+"&"+time+"&"+yytraceid+"&"+yytraceid_reinforce+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()

                .connectTimeout(10, TimeUnit.SECONDS)

                .writeTimeout(10, TimeUnit.SECONDS)

                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject =new JSONObject();
        try {
            // The body sends page 1 and pageSize 50 as strings rather than the page and pageSize
            // fields, and month is the label text.
            jsonObject.put("month",time_s.getText().toString());
            jsonObject.put("page","1");
            jsonObject.put("pageSize","50");
         } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("pinglunsss",""+jsonObject);
        // parmstr repeats the body's fields as name=value pairs in the same order, ending with &;
        // it only feeds the signature, so any change to the body has to be mirrored here.
        String  parmstr="month="+time_s.getText().toString()+"&"+"page="+"1"+"&"+"pageSize="+"50"+"&";

        Log.e("parmstr",parmstr);

                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),""+jsonObject);


        final Request request = new Request.Builder()
                .url(myWalletFlowUrl)
                .header("YYAPP-ACCESSTOKEN",mytoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(DIgest+"&"+"/api/user/myWalletFlow"+"&" +parmstr+"&"+"YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",yytraceid)
                .header("YYAPP-TRACEID-REINFORCE",yytraceid_reinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",requestBody.toString());
        // enqueue runs the call on an OkHttp worker thread, so both callbacks arrive off the UI
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override

            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                // On a network failure only the loading dialog is hidden; the label, totals and
                // list stay as they were.
                runOnUiThread(new Runnable() {
                    @SuppressWarnings("ResultOfMethodCallIgnored")
                    @Override
                    public void run() {
                        no_view();
                    }
                });
            }





            @Override

            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string on the worker thread before parsing moves to the
                // UI thread.
                parseResponseStrhader(response.body().string());
            }

        });

    }


    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    List<Detail_Ben> fruitlist=new ArrayList<>();
    DetailAdapter detailAdapter;
    /**
     * Expects {code, msg, data}: code 0 fills the totals and the list, and any other code shows
     * msg as a toast. Totals are in hundredths, e.g. an income of 12345 shows as 收入 ¥ 123.45, and
     * optDouble gives NaN for a missing field.
     */
    private void parseResponseStrhader(final String responseBody) {
        runOnUiThread(new Runnable() {
            @Override

            public void run() {

                no_view();
                Log.e("ddddd",responseBody);
                try {
                    JSONObject jsonObject_ = new JSONObject(responseBody);
                    int  code = jsonObject_.getInt("code");
                    String  msg = jsonObject_.getString("msg");
                    if(code==0){
                        String  data = jsonObject_.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        double  income = jsonObject.optDouble("income");
                        double income_ =income/100;
                        double  expenditure = jsonObject.optDouble("expenditure");//支出
                        double expenditure_=expenditure/100;
                        sq.setText("收入 ¥ "+income_);
                        zc.setText("支出 ¥ "+expenditure_);
                        String  list = jsonObject.getString("list");
                        // An empty list "[]" shows the empty-state view and keeps the current
                        // adapter. Otherwise Gson builds a new list, which replaces fruitlist, and
                        // a new DetailAdapter replaces the old one.
                        if(!list.equals("[]")){
                            data_view.setVisibility(View.GONE);
                            fruitlist  =new Gson().fromJson(list,new TypeToken<List<Detail_Ben>>(){}.getType());
                            Log.e("gggg",""+fruitlist);
                            detailAdapter=new DetailAdapter(fruitlist,Detail_Activity.this);
                            recyclerView.setAdapter(detailAdapter);
                        }else{
                            data_view.setVisibility(View.VISIBLE);
                        }

                    }else{
                        Toast.makeText(Detail_Activity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });
    }



    /**
     * Hides the loading dialog; called from both the failure path and the response path.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

}
