/*
 * Fetches the first page of the collection list for module 6 and shows it as a single-column
 * RecyclerView. When the view is created, View_info builds a trace id, an RSA-encrypted copy of it
 * and an MD5 signature, then posts a JSON body with these as headers through OkHttp. The response
 * reaches parseResponseStrhader_query_list1 on OkHttp's worker thread, which checks the code,
 * handles empty data, parses the rest with Gson into the data field and posts every view change to
 * the UI thread.
 */
package com.example.collection;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.RecyclerGridAllCircleAdapter2;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.Check_Lovtion;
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

import org.json.JSONObject;

public class ManufacturerFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private GridLayoutManager layoutManager;
    private RecyclerView recycler;
    /**
     * moduleId selects the list and goes into the body, the signed query string and the adapter;
     * page and pageSize are never changed here, so only the first 20 items are requested.
     */
    int moduleId=6,page=1,pageSize=20;
    String collectListMoreUrl=OkhttpUrl.url+"home/content/collectListMore";
    /**
     * Replaced by each parsed response on the worker thread, then read by the UI-thread runnable
     * that builds the adapter.
     */
    private List<Check_Lovtion> data=new ArrayList<>();

    /**
     * The two strings travel in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2, which
     * onCreate reads back.
     */
    public static ManufacturerFragment newInstance(String param1, String param2) {
        ManufacturerFragment fragment = new ManufacturerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_manufacturer, container, false);
        recycler=(RecyclerView)inflate.findViewById(R.id.recycler_view);
        // One span in vertical orientation makes the grid behave as a plain vertical list.
        layoutManager = new GridLayoutManager(getContext(),1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // recycler must be assigned before this call, since the response handlers use it; each new
        // view fetches the list again.
        View_info();
        return inflate;
    }

    private void View_info() {

        // Seconds since the epoch; this one value is used in the trace id, the signed string and
        // the timestamp header.
        int timeStamp= (int) (System.currentTimeMillis()/1000);
        String accesstoken= OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time",timeStamp+"");
        String traceId_s="/api"+"/home/content/collectListMore";
        // With a timestamp of 1234 this is "android-1234-0-" followed by the 32 hex digits of the
        // MD5 of the API path.
        String traceId="android-"+timeStamp+"-"+0+"-"+md5Decode(traceId_s);
        String traceId_REINFORCE=enccriptData3(traceId);
        // Base64.DEFAULT wraps its output with newlines, which OkHttp rejects in header values. If
        // encryption failed the value is empty.
        traceId_REINFORCE=traceId_REINFORCE.replaceAll("\\n", "");

        String pre_fix="&";
        // Each part is also sent in its own header below, so a header value changed without
        // changing this string no longer matches what was signed.
        String sign=accesstoken+"&"+timeStamp+"&"+traceId+"&"+traceId_REINFORCE+"&"+"android"+"&"+yyAppVersion+"&alpha";


        //进行网络请求
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读超时时间
                .build();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("moduleId",moduleId);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String secret="YOUR_SIGNATURE_SECRET";
        // Ends with "&", so for module 6 it is "moduleId=6&page=1&pageSize=20&", and the signed
        // text ends "...pageSize=20&&" plus the secret.
        String query_string="moduleId="+moduleId+"&"+"page="+page+"&"+"pageSize="+pageSize+"&";
        RequestBody body = null;
        // The body is the JSON text of the same three values that appear in query_string.
        body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        //创建一个请求
        Request request = new Request.Builder()
                .url(collectListMoreUrl)
                .header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", md5Decode(sign+pre_fix+traceId_s+pre_fix+query_string+pre_fix+secret))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceId_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // A new client is built for each call: 10 s to connect or write, 20 s to read.
        Call call = client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, hence the
        // runOnUiThread calls.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.e("qqqq", e.toString());
                final Activity activity = getActivity();
                // The fragment may already be detached when the call fails, leaving no activity
                // for the toast.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_query_list1(response.body().string());
            }
        });
    }

    /**
     * A nonzero code shows the server's msg; an empty data string hides the list; "[]" shows a
     * no-more-data toast; anything else is parsed and bound. Missing keys or malformed JSON throw
     * and are caught below, leaving the list unchanged.
     */
    private void parseResponseStrhader_query_list1(String string) {
        // 用来解析请求到的数据转换为数组列表
        try {
            Log.e("FirstData",string);
            JSONObject jsonObject=new JSONObject(string);
            Log.e("dfg1111",String.valueOf(jsonObject));
            int code=jsonObject.getInt("code");
            final String msg=jsonObject.getString("msg");
            if (code!=0){getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() { Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show(); }
            });return;}

            // getString returns an array as its JSON text, which is why the empty array is matched
            // as the literal "[]".
            String data_json= jsonObject.getString("data");
            if(TextUtils.isEmpty(data_json)){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() { recycler.setVisibility(View.GONE); }
                });
                return;
            }
            if(data_json.equals("[]")){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() { ToastUtils.showToast(getContext(),"没有数据了",1); }
                });
                return;
            }
            // Posted before the adapter runnable and run in that order on the main thread, so the
            // list is shown before it is filled.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() { recycler.setVisibility(View.VISIBLE); }
            });
            Gson gson=new Gson();

            data = gson.fromJson(data_json, new TypeToken<List<Check_Lovtion>>() {}.getType());
            getActivity().runOnUiThread(new Runnable() {
                // 在UI线程创建对应的运行
                @Override
                public void run() {

                    // Each response gets a fresh adapter; moduleId is passed for both of the last
                    // two arguments.
                    RecyclerGridAllCircleAdapter2 adapter = new RecyclerGridAllCircleAdapter2(getContext(),data,moduleId,moduleId);
                    recycler.setAdapter(adapter);
                    recycler.setItemAnimator(new DefaultItemAnimator());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 X.509 key in OkhttpUrl.rsaPublicKey, encrypts the bytes of data with RSA
     * and PKCS#1 v1.5 padding and returns Base64 text. The padding is random, so equal inputs give
     * different outputs. Any failure is printed and "" is returned. Input may be at most the key
     * length in bytes minus 11; a trace id with a ten-digit timestamp is 53 bytes.
     */
    public String enccriptData3(String data) { //RSA
        String encryptData = "";
        try {
            byte[] decodedData = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);

            X509EncodedKeySpec dks = new X509EncodedKeySpec(decodedData);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey publ = kf.generatePublic(dks);

            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            ci.init(Cipher.ENCRYPT_MODE, publ);
            byte[] encryptedDatab = ci.doFinal(data.getBytes());
            encryptData = Base64.encodeToString(encryptedDatab, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of resource as 32 lowercase hex digits; the checked
     * exceptions are rethrown unchecked.
     */
    public String md5Decode(String resource) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(resource.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // b & 0xFF turns a negative byte such as -1 into 255 ("ff"); values below 16 get a
            // leading zero, so 10 becomes "0a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        Log.e("md5", hex.toString());
        return hex.toString();
    }
}
