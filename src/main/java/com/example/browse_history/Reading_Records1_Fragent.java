/*
 * Shows a paged list of reading records for module id 3, appending each new page to the list below
 * and toggling a load-more control. onCreateView sends the first request, and each tap on the more
 * view raises page and requests again. View_info builds a timestamped, signed POST whose headers
 * come from md5Decode and enccriptData3. The OkHttp callback passes the body to
 * parseResponseStrhader6, which switches to the UI thread, parses it with Gson and rebinds the
 * adapter over the accumulated list. The running item count is posted on EventBus after each
 * non-empty page, and again whenever the fragment becomes visible with data.
 */
package com.example.browse_history;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.ReadingrecordsBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.ToastUtils;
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

public class Reading_Records1_Fragent extends Fragment {
    /**
     * Holds only the most recent page as parsed by Gson and is replaced on every successful
     * response. data_body_all keeps every page appended in arrival order and is the list the
     * adapter shows.
     */
    List<ReadingrecordsBen> data_body = new ArrayList<>();
    List<ReadingrecordsBen> data_body_all = new ArrayList<>();
    Reading_record1_Adapter fruitAdapter5;
    RecyclerView recycler_view2;
    LinearLayoutManager layoutManager2;
    String readUrl = OkhttpUrl.url+"home/history/read";
    TextView more, no_more;
    /**
     * One-based page number, sent in both the JSON body and the signed parameter string. It is
     * raised before a load-more request and lowered again on failure, an error code or an empty
     * page, but never below 1.
     */
    int page = 1;
    /**
     * A returned page with fewer items than this is treated as the last one. A page of exactly 30
     * items still shows the more control, so another tap is needed to reach an empty page.
     */
    int pageSize = 30;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reading_records1, container, false);
        recycler_view2 = (RecyclerView)view.findViewById(R.id.recycler_view);
        more = view.findViewById(R.id.more);
        no_more = view.findViewById(R.id.no_more);
        layoutManager2  = new LinearLayoutManager(getActivity());
        recycler_view2.setLayoutManager(layoutManager2);

        // Requests the current page as soon as the views exist, since the response handler touches
        // more, no_more and recycler_view2.
        View_info();
        Log.e("TAG","Reading_Records1");
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is advanced first so View_info sends the next page number. The failure
                // paths undo this, so the same page is asked for on the next tap.
                page++;
                View_info();

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("reading_metch","onResume()1");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.e("reading_metch","onPause()1");
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e("reading_metch","onStop()1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("reading_metch","onHiddenChanged()1");

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint returns the value just passed to super, so this branch follows
        // isVisibleToUser.
        if(getUserVisibleHint()){ //是否可见状态为true
            // Posts the total count only once something has loaded, so no zero count is sent for a
            // fragment that has not received data.
            if(data_body_all.size()>0){
                EventBus.getDefault().post(new MessageClient(""+data_body_all.size()));
            }

            Log.e("reading_metch","onHiddenChanged()1可见");
           }else{
            Log.e("reading_metch","onHiddenChanged()1不可见");
        }
    }

    private void View_info() {
        // Seconds since the epoch. The same value goes into the trace id, the signature string and
        // the timestamp header, so all three agree for one request.
        int time = (int) (System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",""+time);
        // The trace id has the form android-<seconds>-0-<32 hex chars>, where the hex part is the
        // MD5 of the fixed API path and is the same on every call. With time 100 it begins
        // android-100-0-.
        String traceId="android-"+time+"-0-"+ md5Decode("/api/home/history/read");
        // Base64.DEFAULT wraps long output and ends it with a newline, and header values may not
        // contain line breaks. All newlines are therefore removed before the value is used in the
        // header and in the signature.
        String traceIdReinforce=enccriptData3(traceId).replaceAll("\\n","");
        // Joins token, time, trace id, its encrypted form, platform, version and version type with
        // &, in the same order as the matching request headers.
        String sign= token+"&"+ time+"&"+ traceId+
                "&"+ traceIdReinforce+"&android&"+ yyAppVersion +"&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
//创建一个请求对象
        JSONObject body = new JSONObject();
        try {
            // JSON keys sent to the server. The same values are repeated in paramStr below,
            // because only that string enters the signature.
            body.put("moduleId",3);
            body.put("page",page);
            body.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With page 2 this is moduleId=3&page=2&pageSize=30& and its trailing & means the signed
        // text contains && just before the final constant.
        String paramStr="moduleId=3"+"&page="+page+"&pageSize="+pageSize+"&";

        RequestBody postBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8")
                , ""+body);

        // The signature header is the MD5 hex of sign, the API path, paramStr and a constant,
        // joined by &. The other headers repeat the parts of sign one by one.
        Request request = new Request.Builder()
                .url(readUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(sign+"&/api/home/history/read&"+paramStr+"&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(time))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(postBody)
                .build();
//执行请求，发起一个异步请求
        client.newCall(request).enqueue(new Callback() {
            // Called on an OkHttp background thread. If the fragment is no longer attached there
            // is no activity, and the callback returns without rolling back page.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from the more tap so the next tap requests the same
                        // page again.
                        if(page>1){
                            page--;
                        }
                        Toast.makeText(activity,"请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Reads the whole body on the callback thread, since reading it is network I/O. It
            // hands the text to the parser, which does its own switch to the UI thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
//这里是异步处理的，所以不能在这里更新ui

                parseResponseStrhader6(response.body().string());
            }
        });
    }
    /**
     * Expects a JSON object with an integer code and a string msg, plus a data array of records
     * when code is 0. All view changes run inside runOnUiThread.
     */
    private void parseResponseStrhader6(final String json) {//解析json数据
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jb1 = new JSONObject(json);
                    int  code  = jb1.getInt("code");
                    String msg  = jb1.getString("msg");
                    if(code==0){
                        String data = jb1.getString("data");
                        Log.e("allcircle_title2111222",""+jb1);
                        // Compares the raw text of data, so only an exactly empty array counts as
                        // the end here. Both the more and no_more views are then hidden and page
                        // is rolled back.
                        if(data.equals("[]")){
                            if(page>1){
                                page--;
                            }
                            ToastUtils.showToast(getContext(),"没有数据了",Toast.LENGTH_LONG);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.GONE);


                        }else{
                            Gson gson = new Gson();
                            data_body = gson.fromJson(data, new TypeToken<List<ReadingrecordsBen>>() {
                            }.getType());
                            data_body_all.addAll(data_body);
                            // Posts the accumulated count, not the page size: after pages of 30
                            // and 12 it posts 42.
                            EventBus.getDefault().post(new MessageClient(""+data_body_all.size()));
                            // With pageSize 30, a page of 12 shows no_more and hides more, while a
                            // page of 30 keeps more visible.
                            if(data_body.size()<pageSize){
                                Log.e("data_fff",""+data_body.size());

                                no_more.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                            }else{
                                Log.e("data_fff",data_body.size()+"////");
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                            if (Build.VERSION.SDK_INT >= 24) {
                                // A new adapter over the whole accumulated list is built for each
                                // page, rather than notifying the existing one.
                                fruitAdapter5 = new Reading_record1_Adapter(getActivity(),data_body_all);
                            }

                            recycler_view2.setAdapter(fruitAdapter5);
                        }
                    }else{

                        // A nonzero code rolls back the page and shows the server's msg text as a
                        // toast.
                        if(page>1){
                            page--;
                        }

                        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here. It is only printed, and page
                    // keeps its raised value.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of str as 32 lowercase hex characters. The checked
     * exceptions are rethrown as unchecked ones.
     */
    public String md5Decode(String str) {
        MessageDigest md5 = null;//确定计算方法
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException",e);
        }
        byte[] byteArray = null;
        try {
            byteArray = md5.digest(str.getBytes("UTF-8"));//计算摘要
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException",e);
        }
        StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops the leading zero, so single-digit bytes are padded. Byte 0x0A
            // gives a and is written as 0a, while byte -1 masked with 0xFF gives 255 and is
            // written as ff.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append(0).append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        Log.e("md5",md5StrBuff.toString());
        return md5StrBuff.toString();

    }

    /**
     * Encrypts data with the RSA public key held Base64-encoded in OkhttpUrl, using PKCS#1 v1.5
     * padding, and returns the ciphertext as Base64 with line breaks. Any failure is printed and
     * an empty string is returned instead.
     */
    public String enccriptData3(String data) {
        try {
            byte[] pk = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pk);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Uses the platform default charset. PKCS#1 v1.5 accepts at most the key length in
            // bytes minus 11, and a longer input throws into the catch below.
            byte[] resultBytes = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(resultBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
