/*
 * Loads activities of pageType 1 from the home/myActivityList endpoint five at a time and appends
 * each page to a RecyclerView, with a "more" view that requests the next page. Requests are built
 * and signed exactly as in the pageType 0 fragment: Unix time, token, MD5 of the path, RSA trace
 * id and an MD5 signature header. The page field is shared state: onClick increments it before
 * each request, and a failed call or an empty reply steps it back so the next click asks for the
 * same page again. Successful pages accumulate in fruitlist_all, and each one rebuilds the adapter
 * over the whole list.
 */
package com.example.waterfertilizer.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.More_Activity_No_Start_Adapter;
import com.example.waterfertilizer.base.More_ActivityBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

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

import org.json.JSONObject;

public class Fragment_messagessss extends Fragment  implements View.OnClickListener  {
    String  myActivityListUrl = OkhttpUrl.url + "home/myActivityList";
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    More_Activity_No_Start_Adapter userAdapter;
    List<More_ActivityBen> fruitlist = new ArrayList<>();
    /**
     * Holds every non-empty page received so far, in arrival order; the adapter always shows this
     * list.
     */
    List<More_ActivityBen> fruitlist_all = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    int page = 1;
    /**
     * Five items per request, so each click on "more" adds at most five rows.
     */
    int pageSize = 5;
    LinearLayout data_view;
    TextView more,no_more;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        Log.e("TAG_9999","111+//");
        data_view = view.findViewById(R.id.data_view);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);

        // Clicking "more" loads the next page through onClick.
        more = view.findViewById(R.id.more);
        no_more = view.findViewById(R.id.no_more);
        // The fragment is its own listener; onClick tells views apart by id.
        more.setOnClickListener(this);
        getData(page, pageSize);
        return view;
    }


    /**
     * The parameters shadow the fields of the same name; the failure callback reaches the field
     * explicitly through Fragment_messagessss.this.
     */
    private void getData(int page, int pageSize) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String access_token = OkhttpUrl.token;
        String YYAPP_VERSION = OkhttpUrl.yyAppVersion;
        Log.e("time_weikais", time + "");
        String YYAPP_CARCEID = "android" + "-" + time + "-" + "0" + "-" + md5Decode("/api/home/myActivityList");
        // Newlines are stripped below because the Base64 output is wrapped, and header values
        // cannot contain line breaks.
        String enccripted = enccriptData3(YYAPP_CARCEID);
        enccripted = enccripted.replaceAll("\\n", "");
        String YYAPPREINFORCESIGN = access_token + "&" + time + "&" + YYAPP_CARCEID + "&" + enccripted + "&android&" + YYAPP_VERSION + "&alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageType", 1);
        } catch (Exception e) {

        }
        // For the second page this reads "page=2&pageSize=5&pageType=1&", matching the JSON body
        // built above.
        String signstr3 = "page" + "=" + page + "&pageSize" + "=" + pageSize + "&pageType=1&";
        String str_sign = YYAPPREINFORCESIGN + "&/api/home/myActivityList&" + signstr3 + "&YOUR_SIGN_SECRET";
        // The JSONObject's text is sent as a JSON body.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder().url(myActivityListUrl)
                .header("YYAPP-ACCESSTOKEN", access_token)
                .header("YYAPP-SIGNATURE", md5Decode(str_sign))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", YYAPP_CARCEID)
                .header("YYAPP-TRACEID-REINFORCE", enccripted)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", YYAPP_VERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // Callbacks run on an OkHttp worker thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                // Undoes the increment made by onClick so a later click retries the same page
                // number. No message is shown here.
                if (Fragment_messagessss.this.page > 1) {
                    Fragment_messagessss.this.page--;
                }
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() consumes and closes the body; it can be read only once.
                parseResponseStrhader(response.body().string());
            }
        });
    }


    private void parseResponseStrhader(final String responseStr) {

        if (responseStr == null || responseStr.equals("")) {
            return;
        }
        try {
            // A detached fragment makes getActivity() null; the outer catch swallows that and the
            // response is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("all_user", responseStr + "");
                        JSONObject jsonObject = new JSONObject(responseStr + "");
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code != 0) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            fruitlist = gson.fromJson(data+"",new TypeToken<List<More_ActivityBen>>(){}.getType());
                            // An empty later page only steps page back and keeps the rows already
                            // shown; the empty state appears only when page 1 is empty. For
                            // example, asking for page 3 and getting [] sets page to 2 and leaves
                            // ten rows.
                            if(fruitlist.size()==0){
                                if(page>1){
                                    page--;
                                }
                               else if(page==1){
                                    recyclerView.setVisibility(View.GONE);
                                    data_view.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            Log.e("gggg",fruitlist+"");
                            recyclerView.setVisibility(View.VISIBLE);
                            data_view.setVisibility(View.GONE);
                            // Appends before rebuilding, so the new adapter holds all pages so
                            // far.
                            fruitlist_all.addAll(fruitlist);
                            userAdapter =new  More_Activity_No_Start_Adapter(fruitlist_all,getContext());
                            recyclerView.setAdapter(userAdapter);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    //md5
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();


        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;

            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }

    /**
     * RSA PKCS#1 v1.5 encryption under the Base64 X.509 key in OkhttpUrl.rsaPublicKey, returning
     * wrapped Base64 text. Any exception is printed and "" is returned.
     */
    public String enccriptData3(String publicKey_config) {
        String endata = "";
        try {
            byte[] publicBytes = Base64.decode(OkhttpUrl.rsaPublicKey,
                    Base64.DEFAULT);

            X509EncodedKeySpec pubKey = new X509EncodedKeySpec(publicBytes);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey encodePublicKey = keyFactory.generatePublic(pubKey);

            Cipher cipher = null;

            cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");

            cipher.init(Cipher.ENCRYPT_MODE, encodePublicKey);
            byte[] encryptByte = cipher.doFinal(publicKey_config.getBytes());
            endata = Base64.encodeToString(encryptByte, Base64.DEFAULT);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return endata;

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.more){
            // Pre-increment updates the field before the request, so the callbacks and the parser
            // see the new page number.
            getData(++page, pageSize);
        }
    }
}
