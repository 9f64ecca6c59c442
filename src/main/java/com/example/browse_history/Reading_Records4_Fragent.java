/*
 * Shows module 6 reading-history records in a RecyclerView, ten at a time. onCreateView sets up
 * the views and requests page 1, and each tap on more raises page and requests again through
 * View_info. View_info signs a JSON POST and queues it on OkHttp, and parseResponseStrhader6 then
 * moves to the UI thread to append the page to data_body_all and rebuild the adapter over the full
 * list. page is the shared cursor: it moves forward before a request and back when the request
 * fails or the server returns a nonzero code.
 */
package com.example.browse_history;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Reading_Records4_Fragent extends Fragment {
    RecyclerView recycler_view2;
    Reading_record2_Adapter fruitAdapter5;
    LinearLayoutManager layoutManager2;
    TextView more,no_more;
    /**
     * data_body is only the latest page; data_body_all grows with each successful page and backs
     * the adapter.
     */
    List<Reading1Ben> data_body = new ArrayList<>();
    List<Reading1Ben> data_body_all = new ArrayList<>();
    String readUrl = OkhttpUrl.url+"home/history/read";
    /**
     * page is 1-based and is sent in both the JSON body and the signed parameter string; pageSize
     * 10 also sets the end test, where fewer than 10 items means there are no more pages.
     */
    int   page=1;
    int   pageSize=10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reading_records1, container, false);
        recycler_view2 = (RecyclerView) view.findViewById(R.id.recycler_view);
        more= (TextView) view.findViewById(R.id.more);
        no_more= (TextView) view.findViewById(R.id.no_more);
        layoutManager2 = new LinearLayoutManager(getActivity());
        recycler_view2.setLayoutManager(layoutManager2);

        // Page 1 is requested right after the views are found.
        View_info();
        Log.e("TAG", "Reading_Records4");


        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The increment comes before the request so the next page is asked for; the
                // failure paths undo it.
                page++;
                View_info();
            }
        });
        return view;
    }

    @Override
    public void onResume() {//Fragment生命周期函数，当存在的fragment对用户可见 (start)，执行到与它关联的 Activity 的 onResume() 完成时
        super.onResume();
        Log.e("reading_metch","onResume()4");
    }

    @Override
    public void onPause() {//Fragment生命周期函数，当存在的fragment对用户可见/失去焦点, 执行到与它关联的 Activity 的 onPause() 完成时
        super.onPause();
        Log.e("reading_metch","onPause()4");
    }


    @Override
    public void onStop() {//Fragment生命周期函数，当存在的fragment对用户不可见 (stop)，执行到与它关联的 Activity 的 onStop() 完成时
        super.onStop();
        Log.e("reading_metch","onStop()4");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("reading_metch","onHiddenChanged()4");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

            // Posts the number of records loaded so far as a string, for example "20" after two
            // full pages of 10, or "0" before any reply.
            EventBus.getDefault().post(new MessageClient(data_body_all.size()+""));
            Log.e("reading_metch","onHiddenChanged()4可见");
        }

        else {

            Log.e("reading_metch","onHiddenChanged()4不可见");
        }

    }

    private void View_info() {


        // Seconds since the epoch, cast to int; one value is shared by the trace id, the signed
        // string and the TIMESTAMP header.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String token=OkhttpUrl.token;
        String yyAppVersion= OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        // Trace id is "android-", the seconds, "-0-" and the hex MD5 of the API path, so it
        // changes each second but not with page.
        String YYAPP_TRACEID="android-"+timestamp+"-0-"+md5Decode("/api/home/history/read");
        // The Base64 output from enccriptData3 carries line breaks, which are removed for use as a
        // header value; if encryption fails this is empty.
        String YYAPP_TRACEID_REINFORCE=enccriptData3(YYAPP_TRACEID).replaceAll("\\n","");
        // The signed fields must keep this order, which matches the header values sent below.
        String md5_Data=token+"&"+timestamp+"&"+YYAPP_TRACEID+"&"+YYAPP_TRACEID_REINFORCE+"&android&"+yyAppVersion+"&alpha";
        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", 6);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Mirrors the JSON body as key=value pairs with a trailing &, for example
        // "moduleId=6&page=3&pageSize=10&"; only this string is signed, so it must match what the
        // body sends.
        String paramStr="moduleId=6&"+"page="+page+"&pageSize="+pageSize+"&";
        // Sends the JSON text with a JSON media type, even though it is built through FormBody.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature header is the hex MD5 of md5_Data, the API path, paramStr and a fixed
        // suffix joined by &; the trailing & of paramStr gives a double && before the suffix.
        Request request = new Request.Builder()
                .url(readUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(md5_Data+"&/api/home/history/read&"+paramStr+"&YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(timestamp))
                .header("YYAPP-TRACEID",YYAPP_TRACEID)
                .header("YYAPP-TRACEID-REINFORCE",YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        // Callbacks arrive on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString() );
                // Steps page back so a retry asks for the same page, never going below 1.
                if (page>1){
                    page=page-1;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here, and the text is passed on so view work happens on
                // the UI thread.
                String responseStr = response.body().string();
                parseResponseStrhader6(responseStr);

            }
        });
    }

    private void parseResponseStrhader6(String string) {
        FragmentActivity activity = getActivity();
        // A reply that arrives after the fragment is detached is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // code 0 means success, and data is a JSON array that Gson turns into
                    // Reading1Ben items.
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        Log.e("zhiku", jsonObject + "");
                        data_body = new Gson().fromJson(data, new TypeToken<List<Reading1Ben>>() {
                        }.getType());
                        data_body_all.addAll(data_body);
                        // For example, 7 items show no_more, while 10 keep more visible; a final
                        // page of exactly 10 keeps more visible until a later tap returns 0 items.
                        if(data_body.size()<pageSize){
                            Log.e("data_fff",""+data_body.size());
                            no_more.setVisibility(View.VISIBLE);
                            more.setVisibility(View.GONE);
                        }else{
                            Log.e("data_fff",data_body.size()+"////");
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }
                        // The adapter is rebuilt over the whole accumulated list for each page,
                        // only on API 24 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            fruitAdapter5 = new Reading_record2_Adapter(getActivity(), data_body_all);
                        }

                        recycler_view2.setAdapter(fruitAdapter5);


                    } else {
                        // Nonzero code: undo the click's increment and show the server's msg.
                        if (page>1){
                            page=page-1;
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    }



                } catch (Exception e) {
                    // Bad JSON, missing keys or a failed Gson parse end here and are only printed.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * md5标准32位加密
     */
    public String md5Decode(String password) {
        // Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters.
        byte[] secretBytes;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as RuntimeException.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            int value = b & 0xff;
            // Pads single-digit bytes, because toHexString(5) gives "5" and each byte needs two
            // digits.
            if (value < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(value));
        }
        Log.e("md5", md5code.toString());
        return md5code.toString();

    }

    /**
     * RSA公钥加密
     */
    public String enccriptData3(String str) {
        // Returned as "" whenever any step throws.
        String outStr = "";
        try {
            //base64编码的公钥
            byte[] decoded = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            // The decoded key bytes are read as an X.509 SubjectPublicKeyInfo encoding.
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            //RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single PKCS#1 v1.5 block, so input longer than the key size minus 11 bytes throws
            // and the result stays empty; getBytes uses the default charset.
            byte[] result = cipher.doFinal(str.getBytes());
            // DEFAULT flags insert line breaks, which are stripped in View_info.
            outStr = Base64.encodeToString(result, Base64.DEFAULT);
            return outStr;

        } catch (Exception e) {

            e.printStackTrace();
        }
        return outStr;
    }

}
