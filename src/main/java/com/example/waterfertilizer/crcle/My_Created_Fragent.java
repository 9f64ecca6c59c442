/*
 * Shows the teams the user created, loaded as one signed page from the server. When the view is
 * built, it copies the saved token into the shared OkhttpUrl.token. It then either opens the login
 * screen or calls loadMyCreateList. That method derives every request header from one seconds
 * timestamp, a trace id, the trace id's RSA ciphertext from enccriptData3 and an MD5 signature
 * from md5Decode. OkHttp answers on a worker thread, and parseResponseStrhader2 moves to the UI
 * thread to show the empty-state view or a new FruitAdapter5.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.CooperationBen5;
import com.example.waterfertilizer.adapter.FruitAdapter5;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.SPUtils;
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

public class My_Created_Fragent extends Fragment {
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerView;
    FruitAdapter5 fruitAdapter1;
    /**
     * Each successful parse replaces this list outright rather than appending to it.
     */
    List<CooperationBen5> fruitlist = new ArrayList<>();
    LinearLayoutManager layoutManager;
    String myCreateListUrl= OkhttpUrl.url+"article/team/myCreateList";
    LinearLayout data_view;
    /**
     * Sent both in the JSON body and in the signed parameter string, and page also decides whether
     * an empty reply reveals data_view.
     */
    int page=1;
    int pageSize=50;
    /**
     * Seconds since the epoch, taken once per onCreateView, so the trace id, the timestamp header
     * and the adapter all see the same value.
     */
    int yyAppTimestamp;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public My_Created_Fragent() {
    }
    /**
     * Puts both strings in the arguments Bundle so they survive fragment recreation, and onCreate
     * reads them back.
     */
    public static My_Created_Fragent newInstance(String param1, String param2) {
        My_Created_Fragent fragment = new My_Created_Fragent();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_created_fragent,container, false);
        // Any exception here is swallowed and the inflated view is still returned, leaving an
        // empty list with no message.
        try {
            data_view=view.findViewById(R.id.data_view);
            // Integer division drops the milliseconds, for example 12345678 ms becomes 12345, and
            // the int cast holds values up to 2147483647.
            yyAppTimestamp = (int) ( System.currentTimeMillis() / 1000);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // An absent token comes back as "", which sends the user to login and skips the
            // request entirely.
            OkhttpUrl.token= SPUtils.get(getContext(),"token","").toString();
            if (TextUtils.isEmpty(OkhttpUrl.token)){
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }else {
                loadMyCreateList(page,pageSize);
            }
        } catch (Exception e) {
        }
        return view;
    }
    /**
     * These parameters shadow the page and pageSize fields, while the response handler later reads
     * the field page.
     */
    private void loadMyCreateList(int page,int pageSize) {
        String token=OkhttpUrl.token;
        String yyAppVersion= OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        // Gives "android-<timestamp>-<userId>-<32-char hash of the API path>", and the same path
        // string is appended to the signature input.
        String traceId="android"+"-"+yyAppTimestamp+"-"+OkhttpUrl.userId_String+"-"+md5Decode("/api/article/team/myCreateList");
        String encryptedTraceId=enccriptData3(traceId);
        // Base64.DEFAULT breaks its output with newlines, and OkHttp rejects newline characters in
        // header values, so they are stripped; if encryption failed this is "".
        String traceIdReinforce=encryptedTraceId.replaceAll("\\n", "");
        // Seven fields joined by "&" in a fixed order, and changing the order or any value changes
        // the MD5 sent as YYAPP-SIGNATURE.
        String signature=token+"&"+yyAppTimestamp+"&"+traceId+"&"+traceIdReinforce+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";
        // A new client is built for every call, with 10-second connect and write limits and a
        // 20-second read limit.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        LoginBen loginBen=new LoginBen();
        loginBen.setPage(""+page);
        loginBen.setPageSize(""+pageSize);
        Gson gson = new Gson();
        String renying = gson.toJson(loginBen);
        // With page=1 and pageSize=50 this is "page=1&pageSize=50&", so the signed text ends
        // "...&page=1&pageSize=50&&" followed by the secret.
        String paramStr="page="+page+"&"+"pageSize="+pageSize+"&";
        // The body is the Gson JSON of LoginBen, with page and pageSize set as strings, and it is
        // labelled as JSON.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"),renying );
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(myCreateListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md5Decode(signature+"&"+"/api/article/team/myCreateList"+"&"+paramStr+"&"+"YOUR_SIGNING_SECRET"))
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        Log.e("ffff",""+requestBody.toString());
        Call call = client.newCall(request);
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111",e.toString());
                // getActivity returns null after the fragment is detached, so a late failure is
                // dropped instead of crashing on a toast.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"请检查网络连接",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can only be
                // called once per response.
                String responseStr = response.body().string();
                parseResponseStrhader2(responseStr);
            }
        });
    }
    /**
     * Safe to call from any thread because all view work is posted through runOnUiThread, and
     * nothing happens if the fragment is detached.
     */
    private void parseResponseStrhader2(String responseStr) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject1 = new JSONObject(responseStr);
                    // getString turns a JSON array into its text, so an empty array is "[]". A
                    // missing data, msg or code field throws, and the exception is printed below.
                    String data = jsonObject1.getString("data");
                    Log.e("myquzi",""+data);
                    String msg = jsonObject1.getString("msg");
                    int code = jsonObject1.getInt("code");
                    // Only code 0 (list returned) and code 70001 (a toast asking to log in again)
                    // are acted on, and any other code leaves the screen unchanged.
                    switch (code){
                        case 0:
                            if(data.equals("[]")){
                                if(page==1){
                                    data_view.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Gson rebuilds a List<CooperationBen5> from the array text, using
                                // the anonymous TypeToken to keep the element type.
                                fruitlist =new Gson().fromJson(data,new TypeToken<List<CooperationBen5>>(){}.getType());
                                if(fruitlist.size()==0){
                                    if(page==1){
                                        data_view.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    Log.e("pinglun",""+fruitlist);
                                    // Each non-empty reply installs a fresh adapter that gets the
                                    // shared timestamp.
                                    fruitAdapter1 = new FruitAdapter5(fruitlist, getActivity(),yyAppTimestamp);
                                    //创建FruitAdapter实例
                                    recyclerView.setAdapter(fruitAdapter1);
                                }
                            }
                            break;
                        case 70001:
                            Toast.makeText(getContext(),msg+"请重新登陆",Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Returns the MD5 of the string's UTF-8 bytes as lowercase hex, always 32 characters for the
     * 16-byte digest. Checked exceptions are rethrown as RuntimeException.
     */
    public String md5Decode(String inStr) {
        // 创建具有指定算法名称的信息摘要
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        //使用指定的字节数组对摘要进行最后更新，然后完成摘要计算。
        byte[] byteArray;
        try {
            byteArray = md5.digest(inStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder hexValueBuilder = new StringBuilder(byteArray.length * 2);
        for (byte byteC : byteArray) {
            // Masking maps the signed byte to 0..255, for example -1 becomes 255 and prints as
            // "ff".
            int i = byteC & 0xff;
            // toHexString drops leading zeros, so 10 would print as "a", and the padding makes it
            // "0a" to keep two characters per byte.
            if (i < 0x10) {
                hexValueBuilder.append("0");
            }
            hexValueBuilder.append(Integer.toHexString(i));
        }
        Log.e("md5", hexValueBuilder.toString());
        return hexValueBuilder.toString();
    }


    /**
     * Encrypts with the Base64 X.509 public key in OkhttpUrl.rsaPublicKey and returns Base64 text
     * with line breaks, or "" if any step throws. PKCS#1 v1.5 padding caps the input at the key
     * size in bytes minus 11.
     */
    public String enccriptData3(String data) {//加密函数
        String s1 = "";
        try {
            //公钥进行Base64解码
            byte[] decoded = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            //转码
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decoded);
            //先创建KeyFactory工厂，然后使用公钥转换规则，转型到 X509格式的公钥key
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            //指定格式化
            PublicKey publicKey1 = keyFactory.generatePublic(x509KeySpec);
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cp.init(Cipher.ENCRYPT_MODE, publicKey1);
            // getBytes() without an argument uses the platform default charset, which is UTF-8 on
            // Android.
            byte[] arr = cp.doFinal(data.getBytes());
            s1 = Base64.encodeToString(arr, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s1;
    }




}
