/*
 * Shows the companies the user has joined, with a horizontal strip of company types above a
 * vertical list of companies. onCreate wires the views and refresh listeners, then Header_List
 * fetches the type list. A MessageClient event whose text parses to a type id resets paging and
 * calls Body_List for that type. Both requests are signed the same way: a trace id built from the
 * time and the MD5 of the API path, that trace id RSA-encrypted, and an MD5 signature over the
 * joined header values, path and parameters. Responses are parsed on the UI thread, and the shared
 * page field is rolled back when a page comes back empty or fails.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Company_Administration_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.ManufactorBenAdapter;
import com.example.waterfertilizer.adapter.ManufactorBen_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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
import org.json.JSONObject;

public class My_Joined_Business_Avtivity extends AppCompatActivity implements View.OnClickListener{
    ListView check_list;
    private TextView titleDetailTxt;
    private RecyclerView recycler,recycler_title;
    private GridLayoutManager layoutManager,layoutManager_title;
    /**
     * Latest page of companies shown in recycler; each successful Body_List response replaces it
     * wholesale rather than appending to it.
     */
    private List<ManufactorBen> data=new ArrayList<>();
    /**
     * Company types from Header_List, feeding the horizontal title strip.
     */
    private List<ManufactorBen> data_title=new ArrayList<>();
    //下拉刷新和上啦加载控件
    private RefreshLayout mRefreshLayout;
    ImageView add_img;
    String myJoinCompanyListUrl= OkhttpUrl.url+"user/myJoinCompanyList";
    String companyTypeUrl= OkhttpUrl.url+"user/companyTypeList";
    /**
     * One-based page index shared by the refresh and load-more listeners, MessageServer and the
     * response handlers; listeners move it before the request, and handlers may move it back
     * afterwards.
     */
    int page=1;
    int pageSize=50;
    private static SimpleDateFormat sf=null;

    LinearLayout data_view;
    private TextView name;
    /**
     * Read from the launching intent (0 if absent) and handed unchanged to ManufactorBenAdapter.
     */
    int moduleId;
    int maidian=6;
    /**
     * Stays 0 until a MessageClient event arrives; it is sent as typeId by Body_List and passed on
     * by onClick.
     */
    int typeId ;

    /**
     * Runs on the main thread; a message that is not an integer throws NumberFormatException
     * before any field changes, so typeId, page and the list stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient){
        try {
            typeId= Integer.parseInt(messageClient.getMsg());
            Log.e("First",""+messageClient.getMsg());
            page=1;
            pageSize=50;
            // Hiding the list first means a failed request for the new type shows data_view
            // instead of leaving the previous type's companies on screen.
            recycler.setVisibility(View.GONE);
            Body_List(page,pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity4);
        try {
            moduleId = getIntent().getIntExtra("moduleId", 0);
            Log.e("yyyyy",moduleId+"//");
            recycler = (RecyclerView) findViewById(R.id.recycler);
            add_img = (ImageView)findViewById(R.id.add_img);
            recycler_title = (RecyclerView) findViewById(R.id.recycler_title);
            name = (TextView) findViewById(R.id.name);
            data_view = (LinearLayout)  findViewById(R.id.data_view);
            name.setVisibility(View.GONE);


            //设置recyclerview布局方式为网格布局  设置列数
            layoutManager = new GridLayoutManager(My_Joined_Business_Avtivity.this, 1);
            //列表纵向排列，标题栏横向排列
            layoutManager.setOrientation(layoutManager.VERTICAL);
            // A one-span GridLayoutManager with horizontal orientation lays the type items out in
            // a single scrolling row.
            layoutManager_title = new GridLayoutManager(My_Joined_Business_Avtivity.this, 1);
            layoutManager_title.setOrientation(layoutManager.HORIZONTAL);

            //给recyclerview设置布局方式
            recycler.setLayoutManager(layoutManager);
            recycler_title.setLayoutManager(layoutManager_title);
            mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            //设置点击、刷新和加载监听
            add_img.setOnClickListener(this);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The indicator closes after two seconds whatever the request returns.
                    // Pull-down steps back one page: on page 3 it loads page 2, while on page 1 it
                    // reloads page 1 and shows the reached-top toast.
                    refreshlayout.finishRefresh(2000);
                    if (page > 1) {
                        page--;
                        Body_List(page, pageSize);
                    } else {
                        Body_List(page, pageSize);
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this, "到顶了", 1);
                    }
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    refreshlayout.finishLoadMore(2000);
                    // The page is advanced before the request; if that page turns out empty or
                    // fails, the response handlers step it back.
                    page++;
                    Body_List(page, pageSize);
                }
            });

            check_list = (ListView) findViewById(R.id.check_list);
            titleDetailTxt = (TextView) findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("安全厂商");
            // Only the type list is fetched here; the company list is first requested when a type
            // event, refresh or load-more arrives.
            Header_List();
        }catch (Exception e){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground after onStop has unregistered; the check
        // avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册eventBus
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means events posted while the activity is hidden are not delivered to
        // it.
        EventBus.getDefault().unregister(this);//反注册eventBus
    }
    private void Header_List(){

        Log.e("SS","1111111111");
        // Seconds since the epoch; the same value goes into the trace id, the signed string and
        // the timestamp header.
        int time=(int)(System.currentTimeMillis()/1000);//时间戳
        String token= OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        // Format is "android-<seconds>-0-" followed by the 32 hex characters of the path's MD5.
        String requestTrace =  "android-"+time+"-0-"+md5Decode("/api/user/companyTypeList");
        // Base64.DEFAULT inserts line breaks, which are stripped so the value fits in one header;
        // if encryption fails, this is an empty string and is still sent.
        String requestKey = enccriptData3(requestTrace).replaceAll("\\n","");
        // Joins the same values sent as headers, in header order, so the receiver can rebuild the
        // signed string.
        String all=token+"&"+time+"&"+requestTrace+"&"+requestKey+"&android&"+yyAppVersion+"&alpha";

        OkHttpClient mOkhttpClient=new OkHttpClient.Builder()
                //链接超时时间
                .connectTimeout(10, TimeUnit.SECONDS)
                //写入超时时间
                .writeTimeout(10,TimeUnit.SECONDS)
                //读取超时时间
                .readTimeout(20,TimeUnit.SECONDS)
                .build();

        // This endpoint takes no parameters, so the body is an empty JSON object and the parameter
        // slot in the signature is empty, leaving "&&" before the trailing constant.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),"{}");
        Request request=new Request.Builder()
                .url(companyTypeUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(all+"&/api/user/companyTypeList&&YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))

                .header("YYAPP-TRACEID",requestTrace)
                .header("YYAPP-TRACEID-REINFORCE",requestKey)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(formBody)
                .build();
        Log.e("ffff",formBody.toString());
        //表示将请求添加到调度中
        Call call=mOkhttpClient.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread, and parsing and view updates are
                // handed to the UI thread.
                parseResponseStrhader3(response.body().string());
            }
        });
    }

    private void parseResponseStrhader3(final String responseText){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    JSONObject jsonObject=new JSONObject(responseText);

                    // "data" is read before "code" is checked, so a reply without a data key
                    // throws here and is only logged.
                    String data=jsonObject.getString("data");
                    Log.e("allcircle",jsonObject+"");

                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code==40004){
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,"登录过期,请退出重新登录",1);
                    }else if (code!=0){
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,msg,1);
                    }else if (data.equals("[]")){
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,"没有数据了",1);
                    }else {
                        Gson gson4=new Gson();
                        data_title=gson4.fromJson(data,new TypeToken<List<ManufactorBen>>(){}.getType());
                        // Already on the UI thread, so runOnUiThread runs this block immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recycler_title.setAdapter(new ManufactorBen_Adapter(My_Joined_Business_Avtivity.this,data_title));
                                recycler_title.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The parameters shadow the page and pageSize fields, so the request uses the values passed
     * in, not the fields at send time.
     */
    private void Body_List(int page,int pageSize){

        int time=(int)(System.currentTimeMillis()/1000);//时间戳
        String token= OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",time+"");
        String requestTrace =  "android-"+time+"-0-"+md5Decode("/api/user/myJoinCompanyList");
        String requestKey = enccriptData3(requestTrace).replaceAll("\\n","");
        String all=token+"&"+time+"&"+requestTrace+"&"+requestKey+"&android&"+yyAppVersion+"&alpha";

        OkHttpClient mOkhttpClient=new OkHttpClient.Builder()
                //链接超时时间
                .connectTimeout(10, TimeUnit.SECONDS)
                //写入超时时间
                .writeTimeout(10,TimeUnit.SECONDS)
                //读取超时时间
                .readTimeout(20,TimeUnit.SECONDS)
                .build();

        // page, pageSize and typeId are sent as strings in the JSON body built from this object.
        SendLoction sendLoction=new SendLoction();
        sendLoction.setPage(""+page);
        sendLoction.setPageSize(""+pageSize);
        sendLoction.setTypeId(""+typeId);
        Log.e("TAG",""+sendLoction);
        String json=new Gson().toJson(sendLoction);

        // Must list the same values as the body in the same order, with a trailing "&". For
        // example, page 2, size 50 and type 7 give "page=2&pageSize=50&typeId=7&", so the signed
        // string ends "/api/user/myJoinCompanyList&page=2&pageSize=50&typeId=7&&" plus the
        // constant.
        String paramStr="page="+page+"&"+"pageSize="+pageSize+"&"+"typeId="+typeId+"&"+"";
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request=new Request.Builder()
                .url(myJoinCompanyListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(all+"&/api/user/myJoinCompanyList&"+paramStr+"&YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))

                .header("YYAPP-TRACEID",requestTrace)
                .header("YYAPP-TRACEID-REINFORCE",requestKey)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(formBody)
                .build();
        //表示将请求添加到调度中
        Call call=mOkhttpClient.newCall(request);
        // Captures which page this call asked for. On failure, page is stepped back only if it
        // still equals that value, so a page move made after this request started is not undone.
        // For example, load-more moves page to 3, the call fails, and page returns to 2.
        final int requested = page;
        //加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requested > 1 && My_Joined_Business_Avtivity.this.page == requested) {
                            My_Joined_Business_Avtivity.this.page--;
                        }
                        // A failed first load, with the list hidden, shows data_view; a failed
                        // later page keeps the list already on screen.
                        if (recycler.getVisibility() != View.VISIBLE) {
                            data_view.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,"请求失败",1);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }
    /**
     * Code 40004 means the login expired, and any other non-zero code shows the server's msg. An
     * empty page steps page back and shows data_view without hiding the list. Otherwise the list
     * is replaced by the new page, so load-more shows one page at a time.
     */
    private void parseResponseStrhader(final String responseText){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("FirstData",responseText);
                    JSONObject jsonObject=new JSONObject(responseText);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code=jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    String data=jsonObject.getString("data");
                    if (code==40004){
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,"登录过期，请退出重新登录",1);
                    }else if (code!=0){
                        ToastUtils.showToast(My_Joined_Business_Avtivity.this,msg,1);
                    }else if (data.equals("[]")){
                        // This reads the current field, not the requested page: load-more from 1
                        // to 2 that returns "[]" brings page back to 1.
                        if (page > 1) {
                            page--;
                        }
                        data_view.setVisibility(View.VISIBLE);
                    }else {
                        Gson gson4=new Gson();
                        My_Joined_Business_Avtivity.this.data=gson4.fromJson(data,new TypeToken<List<ManufactorBen>>(){}.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                data_view.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                recycler.setAdapter(new ManufactorBenAdapter(My_Joined_Business_Avtivity.this,My_Joined_Business_Avtivity.this.data,moduleId,maidian,0));
                                recycler.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Parse failures, such as a reply missing the code, msg or data keys, also
                    // step the page back and show the failure toast.
                    if (page>1){
                        page--;
                    }
                    ToastUtils.showToast(My_Joined_Business_Avtivity.this,"请求失败",1);
                }
            }
        });
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters; an algorithm or
     * encoding failure becomes a RuntimeException.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        try {
            byte[] byteArray = inStr.getBytes("UTF-8");
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
            for (byte md5Byte : md5Bytes) {
                // The mask turns the signed byte into 0–255; without it, byte -1 would print as
                // "ffffffff" instead of "ff".
                int val = ((int) md5Byte) & 0xff;
                // Pads single-digit values, so 0x0a becomes "0a" rather than "a" and the output
                // length stays fixed.
                if (val < 16) { hexValue.append("0"); }
                hexValue.append(Integer.toHexString(val));
            }
            Log.e("md5",hexValue.toString());
            return hexValue.toString();

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }
    public void back(View view) {
        finish();
    }

    /**
     * Decodes OkhttpUrl.rsaPublicKey from Base64 as an X.509 public key, encrypts with RSA PKCS#1
     * v1.5 padding, and Base64-encodes the result with line breaks. Any exception is printed and
     * an empty string is returned. PKCS#1 v1.5 limits the input to the key's modulus length in
     * bytes minus 11.
     */
    public String enccriptData3(String data) {
        String encodedstr = "";
        try {
            byte[] encodedKey = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            encodedstr = Base64.encodeToString(cipher
                    .doFinal(data.getBytes()), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodedstr;
    }

    @Override
    public void onClick(View v) {
       // Only add_img is handled; it opens Company_Administration_Activity with the current
       // typeId, which is 0 if no type event has arrived yet.
       switch (v.getId()){
           case R.id.add_img:
               Intent intent=new Intent(My_Joined_Business_Avtivity.this, Company_Administration_Activity.class);
               intent.putExtra("typeId",typeId);
               startActivity(intent);
               break;

       }
    }
}
