/*
 * Loads and shows a horizontal strip of categories and a vertical list of items for the module id
 * passed in the launching intent, each fetched by a signed HTTP POST. onCreate reads moduleId,
 * sets up the pull-to-refresh and load-more listeners and calls Header_List, whose response fills
 * the category strip. A MessageClient event posted on EventBus carries a type id; it resets page
 * to 1 and calls Body_List, which fetches that page of items. Both requests build the same
 * headers: a timestamped trace id, its RSA encryption from enccriptData3, and an MD5 signature
 * from md5Decode over those headers, the path and the parameters. The page counter is moved by the
 * listeners and stepped back when a page comes back empty.
 */
package com.example.waterfertilizer.main;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.RecyclerGridAllCircleAdapter2;
import com.example.waterfertilizer.adapter.Security_Inquiry_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.Security_Inquiry;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FirstAvtivity5 extends AppCompatActivity {
    private static SimpleDateFormat sf;

    private RecyclerView recycler,recycler_title;
    private RefreshLayout mRefreshLayout;

    private TextView titleDetailTxt;
    private TextView name;

    private GridLayoutManager layoutManager,layoutManager_title;
    /**
     * Holds only the latest page of items: each non-empty response replaces the list rather than
     * appending to it.
     */
    private List<Check_Lovtion> data = new ArrayList<>();

    /**
     * Categories from the last Header_List response, replaced wholesale each time.
     */
    private List<Security_Inquiry> data_title = new ArrayList<>();




    String secureScienceDetailsUrl= OkhttpUrl.url+"home/tourists/secureScience/details";    //服务器接口

    String typeListUrl= OkhttpUrl.url+"home/tourists/security/typeList";

    /**
     * Page numbers start at 1; pageSize stays 50 unless changed, and MessageServer sets it back to
     * 50.
     */
    int page = 1;
    int pageSize = 50;



    ListView check_list;

    /**
     * Sent with every Body_List request; it stays 0 until a MessageClient event sets it.
     */
    int typeId;
    int moduleId;

    /**
     * Passed unchanged to the item adapter.
     */
    int maidian = 4;

    /**
     * Runs on the main thread; if the message text is not an integer, parseInt throws, which is
     * caught, so typeId and page stay as they were and no request is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient mess) {
        try
        {
            typeId = Integer.parseInt(mess.getMsg());
            Log.e("First",mess.getMsg());
            page = 1;
            pageSize = 50;
            Body_List(page,pageSize);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_avtivity5);
        try
        {


            // Defaults to 0 when the extra is missing; it goes into the Header_List body and
            // signature and into the item adapter.
            moduleId = getIntent().getIntExtra("moduleId", 0);
            Log.e("yyyyy",moduleId +"//");


            recycler = (RecyclerView)findViewById(R.id.recycler);
            recycler_title = (RecyclerView)findViewById(R.id.recycler_title);



            name = (TextView)findViewById(R.id.name);
            name.setVisibility(View.GONE);
            // A span count of 1 makes each grid behave as a single-column or single-row list.
            layoutManager = new GridLayoutManager(FirstAvtivity5.this, 1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager_title = new GridLayoutManager(FirstAvtivity5.this, 1);
            layoutManager_title.setOrientation(LinearLayoutManager.HORIZONTAL);//横向排列

            recycler.setLayoutManager(layoutManager);
            recycler_title.setLayoutManager(layoutManager_title);



            mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The indicator closes after a fixed 2000 ms delay, regardless of when the
                    // request finishes.
                    refreshLayout.finishRefresh(2000);
                    // Pulling down steps back one page rather than reloading from the start; at
                    // page 1 it reloads page 1 and also shows a "reached the top" toast.
                    if (page > 1){
                        page--;
                        Body_List(page,pageSize);
                    }else {
                        Body_List(page,pageSize);
                        ToastUtils.showToast(FirstAvtivity5.this, "到顶了", Toast.LENGTH_LONG);
                    }

                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(2000);
                    // The page is raised before the request; if that page comes back empty,
                    // parseResponseStrhader lowers it again.
                    page++;
                    Body_List(page,pageSize);
                }
            });
            check_list = (ListView)findViewById(R.id.check_list);
            titleDetailTxt = (TextView)findViewById(R.id.titleDetailTxt);
            titleDetailTxt.setText("网安科普");


            // Only the categories load here; the item list stays empty until a MessageClient event
            // supplies a typeId.
            Header_List();
        }catch (Exception e)
        {

        }




    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume; events posted while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }




    private void Header_List() {
        Log.e("SS","1111111111");
        // Seconds since the epoch, truncated to int; the same value goes into the trace id, the
        // signature and the timestamp header.
        final int unix = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final   String version = OkhttpUrl.yyAppVersion;
        Log.e("time",""+unix);
        // The trace id has the form "android-<seconds>-0-<32 hex chars of the path's MD5>", e.g.
        // "android-1000-0-" plus the digest at second 1000.
        final String tokendata = "android-"+unix+"-0-"+md5Decode("/api/home/tourists/security/typeList");

        // Base64.DEFAULT breaks its output into lines, so newlines are removed to keep the value
        // usable as one header.
        String data_enccript = enccriptData3(tokendata).replaceAll("\\n","");

        // Joins with "&" the same values the headers carry, in the order the signature is built
        // from.
        final String all = token+"&"+unix+"&"+tokendata+"&"+data_enccript+"&android&"+version+"&alpha";



        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();



        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("moduleId",moduleId);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // With moduleId 3 this is "moduleId=3&", so start_data ends
        // "...&/api/home/tourists/security/typeList&moduleId=3&&" followed by the fixed string.
        String start = "moduleId="+moduleId+"&";



        String start_data = all+"&"+"/api/home/tourists/security/typeList"+"&"+start+"&"+"SIGN_SECRET_PLACEHOLDER";
        // The signature is the lowercase hex MD5 of start_data; any change to field order,
        // separators or values gives a different signature.
        final String all_str = md5Decode(start_data);
        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBodyPost = null;
        // Concatenation calls toString, giving a body such as {"moduleId":3}.
        String strEntity = object+"";
        requestBodyPost = RequestBody.create(MEDIA_TYPE_MARKDOWN, strEntity);


        //联网操作
        Request request = new Request.Builder()
                .url(typeListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",all_str)
                .header("YYAPP-TIMESTAMP",String.valueOf(unix))
                .header("YYAPP-TRACEID",""+tokendata)
                .header("YYAPP-TRACEID-REINFORCE",""+data_enccript)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBodyPost)
                .build();
        Log.e("ffff",requestBodyPost.toString());
        // enqueue runs the callback on an OkHttp worker thread, which is why the parser moves its
        // work to the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the category strip stays empty.
                Log.e("1111111",e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string before parsing.
                String json = response.body().string();
                parseResponseStrhader3(json);
            }
        });
    }

    private void parseResponseStrhader3(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {




                    JSONObject jsonObject = new JSONObject(json);

                    // For an array value getString returns its JSON text, so an empty list
                    // compares equal to "[]" below.
                    String data = jsonObject.getString("data");

                    String msg  = jsonObject.getString("msg");

                    int code = jsonObject.getInt("code");


                    // A non-zero code shows the server's message; 1 equals Toast.LENGTH_LONG.
                    if (code != 0)
                    {
                        ToastUtils.showToast(FirstAvtivity5.this,msg,1);
                    }else
                    {
                        Log.e("allcircle",""+jsonObject);

                        if (data.equals("[]"))
                        {
                            ToastUtils.showToast(FirstAvtivity5.this,"没有数据了",1);
                        }else {
                            Gson gson = new Gson();
                            // A new adapter is built over the parsed list each time, replacing the
                            // previous strip.
                            data_title = gson.fromJson(data, new TypeToken<List<Security_Inquiry>>() {
                            }.getType());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_title.setAdapter(new Security_Inquiry_Adapter(FirstAvtivity5.this,data_title));
                                    recycler_title.setItemAnimator(new DefaultItemAnimator());
                                }


                            });
                        }
                    }



                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one page. pageNo is the page and size the page size; both are sent as strings in the body.
     */
    private void Body_List(int pageNo,int size) {
        // Uses the same signing scheme as Header_List, but with the details path and page
        // parameters.
        final int unix = (int) (System.currentTimeMillis() / 1000);
        final String token = OkhttpUrl.token;
        final   String version = OkhttpUrl.yyAppVersion;
        Log.e("time",""+unix);
        final String tokendata = "android-"+unix+"-0-"+md5Decode("/api/home/tourists/secureScience/details");

        String data_enccript = enccriptData3(tokendata).replaceAll("\\n","");

        final String all = token+"&"+unix+"&"+tokendata+"&"+data_enccript+"&android&"+version+"&alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();




    // The page, size and type id are set as strings, and Gson turns this object into the JSON
    // body.
    SendLoction sendLoction = new SendLoction();
    sendLoction.setPage(""+pageNo);
    sendLoction.setPageSize(""+size);
    sendLoction.setTypeId(""+typeId);
    Log.e("TAG",sendLoction+"");
    Gson gson = new Gson();
    String data = gson.toJson(sendLoction);




        // For page 2, size 50 and typeId 7 this is "page=2&pageSize=50&typeId=7&"; the signed
        // values must match those in the body.
        String start = "page="+pageNo+"&"+"pageSize="+size+"&typeId="+typeId+"&";
        String start_data = all+"&"+"/api/home/tourists/secureScience/details"+"&"+start+"&"+"SIGN_SECRET_PLACEHOLDER";
        final String all_str = md5Decode(start_data);

        MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBodyPost = RequestBody.create(MEDIA_TYPE_MARKDOWN, data);


        //联网操作
        Request request = new Request.Builder()
                .url(secureScienceDetailsUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",""+all_str)
                .header("YYAPP-TIMESTAMP",String.valueOf(unix))
                .header("YYAPP-TRACEID",""+tokendata)
                .header("YYAPP-TRACEID-REINFORCE",""+data_enccript)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",version)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBodyPost)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Only logged; page keeps the value the listener gave it.
                Log.e("TAG",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();

                    // Parsing is moved to the main thread, where the refresh and load-more
                    // listeners also change page.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parseResponseStrhader(json);
                        }
                    });



            }
        });



    }

    /**
     * Code 0 with a non-empty list replaces the shown items; an empty list steps the page back, so
     * a load-more that finds page 3 empty returns page to 2, and the next load-more asks for page
     * 3 again.
     */
    private void parseResponseStrhader(final String json) {

        try {
            Log.e("FirstData",json);
            JSONObject jsonObject = new JSONObject(json);

            Log.e("dfg1111",String.valueOf(jsonObject));
            int code =  jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");

            if (code != 0)
            {
                ToastUtils.showToast(this,msg,Toast.LENGTH_LONG);
            }else {

                if (data.equals("[]"))
                {
                    // Keeps the page from dropping below 1 when the first page is empty.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showToast(FirstAvtivity5.this, "没有数据了", Toast.LENGTH_LONG);
                }else {
                    Gson gson = new Gson();
                    // Qualified because the local String named data hides the field.
                    FirstAvtivity5.this.data = gson.fromJson(data, new TypeToken<List<Check_Lovtion>>() {
                    }.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter per response means the list shows only the current
                            // page.
                            recycler.setAdapter(new RecyclerGridAllCircleAdapter2(FirstAvtivity5.this, FirstAvtivity5.this.data,moduleId,maidian));
                            recycler.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                }

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    //md5摘要，转为小写十六进制
    public String md5Decode(String content) {
        // 得到一个信息摘要器
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] result = new byte[0];
        try {
            result = digest.digest(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        // Each byte becomes two hex digits, so a 16-byte MD5 gives 32 characters.
        StringBuilder buffer = new StringBuilder(result.length * 2);
        for (byte b : result) {
            // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 ("ff"), and values
            // under 16 such as 10 get a leading zero ("0a").
            int value = b & 0xFF;
            if (value < 16)
                buffer.append("0");
            buffer.append(Integer.toHexString(value));
        }

        Log.e("md5",buffer.toString());

        return buffer.toString();

    }



    /**
     * Closes the screen; the View parameter fits a click handler declared in the layout.
     */
    public void back(View view) {
        finish();
    }

    //公钥加密
    public String enccriptData3(String dataOrg){

        String encrypData = "";
        try {
            //公钥

            byte[] publicKeyBytes = Base64.decode(OkhttpUrl.rsaPublicKey,Base64.DEFAULT );

            // The decoded key bytes are read as an X.509 SubjectPublicKeyInfo structure.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = null;


            keyFactory = KeyFactory.getInstance("RSA");

            PublicKey publicKey = null;


            publicKey = keyFactory.generatePublic(keySpec);

            Cipher cipher = null;

            // PKCS#1 v1.5 padding is randomized, so the same trace id encrypts to a different
            // value on each call, and the input must be at most the key size minus 11 bytes.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);


            // Uses the platform default charset; the trace id holds only ASCII characters.
            byte[] bytes = cipher.doFinal(dataOrg.getBytes());


            // DEFAULT inserts line breaks, which the callers strip.
            encrypData = Base64.encodeToString(bytes,Base64.DEFAULT);
        }catch (Exception e)
        {
            // On any failure the method returns an empty string, so that empty value is sent in
            // the header and included in the signature.
            e.printStackTrace();
        }



        return  encrypData;
    }
}
