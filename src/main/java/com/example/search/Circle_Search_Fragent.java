/*
 * Runs a keyword search for circles against the backend and shows the results in a vertical list,
 * or an empty-state view when nothing matches. The search runs from two entry points: onResume
 * reads the last saved text from SPUtils, and MessageServer re-runs it when an EventBus message of
 * type 3 arrives. View_info builds a signed POST request whose headers carry a timestamp, a trace
 * id, an RSA-encrypted copy of that trace id and an MD5 signature, and sends it asynchronously.
 * parseResponseStrhader then moves to the UI thread, checks the response code and either swaps in
 * a new adapter or shows data_view.
 */
package com.example.search;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.GridViewData2_Circle;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Circle_Search_Fragent extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LinearLayout data_view;
    /**
     * Replaced as a whole by each non-empty response and handed to a new adapter, so results are
     * never appended.
     */
    private List<GridViewData2_Circle> data = new ArrayList<GridViewData2_Circle>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String searchUrl = OkhttpUrl.url + "thirdparty/tourists/search/multi";
    private String mParam1;
    private String mParam2;
    /**
     * Arguments go into a Bundle so the framework restores them when it recreates the fragment;
     * onCreate reads them back.
     */
    public static Circle_Search_Fragent newInstance(String param1, String param2) {
        Circle_Search_Fragent fragment = new Circle_Search_Fragent();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Delivered on the main thread. The message must be JSON with an int "fragemnt_type" and a
     * string "text"; a missing key throws JSONException, which is only logged. Only type 3 starts
     * a search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("weixinLoginss",messageClient.getMsg());

        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            int fragemnt_type = jsonObject.getInt("fragemnt_type");
            String text = jsonObject.getString("text");
            if (fragemnt_type==3){
                View_info(text);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }//解析数据
    }

    /**
     * Sent with every request; the empty-list branch lowers it only while it is above 1, so it
     * never drops below 1.
     */
    int page=1;
    int pageSize=15;
    int yyAppTimestamp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局，并且添加到这个类中，所以直接使用即可。
        View view = inflater.inflate(R.layout.fragment_my_created_fragent, container, false);

        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recyclerView = view.findViewById(R.id.recycler_view);
            // The layout manager is set here, before any adapter is attached, so rows can be laid
            // out as soon as results arrive.
            layoutManager = new LinearLayoutManager(getActivity()) ;//使用线性布局
            recyclerView.setLayoutManager(layoutManager);
            data_view=view.findViewById(R.id.data_view);

        } catch (Exception e) {

        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume can run again without an onStop in between, and EventBus throws if the same
        // subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Repeats the search on every resume with the saved text, or with "" when nothing is
        // stored under that key.
        View_info(SPUtils.get(getContext(),"text_content_info","").toString());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no search messages reach the fragment while
        // it is stopped.
        EventBus.getDefault().unregister(this);
    }



    private void View_info(String content){
        // A new client is built for each search, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Seconds since the epoch. This local shadows the field of the same name, and the same
        // value goes into the trace id, the signature and the timestamp header.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
//        1.请求的token
        String yyAppToken= OkhttpUrl.token;
        final String yyAppVersionType = "alpha";
        final String yyAppVersion= OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        // Format is "android-" + seconds + "-0-" + 32 hex chars; for example, 1000 seconds gives
        // "android-1000-0-" followed by the MD5 hex of the API path.
        String yyAppTraceId = "android-"+yyAppTimestamp + "-0-" + md5Decode("/api/thirdparty/tourists/search/multi");
        // Base64.DEFAULT adds line breaks to the encoded cipher text, and header values cannot
        // hold newlines, so they are removed. If encryption fails, this header is sent as "".
        String yyAppTraceIdReinforce = enccriptData3(yyAppTraceId).replaceAll("\\n","");

        // Joins seven fields with "&" in a fixed order. Any change to that order changes the MD5
        // sent in YYAPP-SIGNATURE.
        String sign = yyAppToken + "&"+ yyAppTimestamp+ "&" + yyAppTraceId
                + "&" +yyAppTraceIdReinforce + "&" + "android"+ "&" + yyAppVersion + "&"+yyAppVersionType;

        JSONObject params = new JSONObject();
        try {
            params.put("keyword", content);
            params.put("moduleId", 20);
            params.put("page", page);
            params.put("pageSize", pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //2. 构建数据
        String paramStr = "keyword="+content+"&moduleId=20&page="+page+"&pageSize="+pageSize+"&";

        // The request body is the JSON text of params, not paramStr.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), params+"");

//        添加请求头
        Request request = new Request.Builder()
                .url(searchUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppToken)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&"+"/api/thirdparty/tourists/search/multi&" + paramStr+"&YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyAppVersionType)
                .post(body)
                .build();

        //3.创建Call
        Call call = client.newCall(request);
        //4.发起请求 异步方式
        call.enqueue(new Callback() {
            //失败回调
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the list keeps whatever it showed before.
                Log.e("TAG", e.toString());
            }

            //成功回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. string() consumes the body, so it can be read
                // only once.
                final String responseStr = response.body().string();
                //该方法运行在子线程中，更新UI需要切换到主线程中，使用RunOnUiThread方法
                parseResponseStrhader(responseStr);
            }
        });
    }



    //解析data2数据数据
    private void parseResponseStrhader(String responseStr){
        // getActivity() is null once the fragment is detached; the response is then dropped.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.e("FirstDataqz",responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("dfg1111",jsonObject+"");

                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A non-zero code shows the server's msg as a toast and leaves the current
                    // list untouched.
                    if (code!=0){
                        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String datas = jsonObject.getString("data");
                    JSONObject jsonObject_data = new JSONObject(datas);
                    String list = jsonObject_data.getString("list");
                    // Empty result: on page 1 the list is hidden and data_view is shown. On a
                    // later page the counter goes back one and the screen is left as it is. This
                    // block already runs on the UI thread, so the inner runOnUiThread executes at
                    // once.
                    if (list.equals("[]")){
                        if(page>1){
                            page--;
                        }
                        if (page==1){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.setVisibility(View.GONE);
                                    data_view.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        return;

                    }
                    // Gson maps the JSON array text into GridViewData2_Circle objects through the
                    // TypeToken.
                    data = new Gson().fromJson(list, new TypeToken<List<GridViewData2_Circle>>() {}.getType());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            data_view.setVisibility(View.GONE);
                            // A fresh adapter is created for each response, so old rows are
                            // dropped rather than merged.
                            RecyclerCircle_Search_Adapter adapter_1 = new RecyclerCircle_Search_Adapter(getContext(),  data);
                            recyclerView.setAdapter(adapter_1);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //md5加密
    public String md5Decode(String content) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(content.getBytes("UTF-8"));
            // 把密文转换成十六进制的字符串形式
            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for (int i = 0; i < hash.length; i++) {
                int d = hash[i] & 0xFF;
                if (d < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(d));
            }
            Log.e("md5",hexString.toString());
            return hexString.toString();
            //在这里只负责返回对应的密文
        } catch (NoSuchAlgorithmException e) {
            // Both errors are rethrown unchecked. The Java platform must support MD5 and UTF-8, so
            // neither should occur in practice.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    //  对一段文字进行 公钥加密
    public String enccriptData3(String data) {
        try {
            byte[] keyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] result = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(result,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
