/*
 * Shows the user's activities as a paged list fetched from the myActivityList endpoint.
 * onCreateView wires the views and requests the current page, and each tap on the "more" view
 * advances the shared page counter and requests the next page. getData builds signed headers (an
 * MD5 signature and an RSA-encrypted trace id from enccriptData3) and posts the paging JSON
 * asynchronously. The OkHttp callback passes the body to parseResponseStrhader, which switches to
 * the UI thread, appends rows to fruitlist_all and toggles the empty, "more" and "no more" views.
 * onDestroyView resets the list and counter, so a recreated view starts again at page 1.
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
import com.example.waterfertilizer.adapter.More_Activity_End_Adapter;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Fragment_note extends Fragment implements View.OnClickListener{

    TextView more,no_more;
    LinearLayout data_view;
    private RefreshLayout mRefreshLayout;// 刷新控件
    More_Activity_End_Adapter userAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    String myActivityListUrl = OkhttpUrl.url+"home/myActivityList";
    /**
     * fruitlist holds only the most recently parsed page, while fruitlist_all accumulates every
     * page and is the list the adapter shows.
     */
    List<More_ActivityBen> fruitlist = new ArrayList<>();
    List<More_ActivityBen> fruitlist_all = new ArrayList<>();
    /**
     * page is the 1-based index of the last requested page; onClick, the failure callback and the
     * parser all change it, and pageSize is also the threshold for deciding whether another page
     * may exist.
     */
    int page=1,pageSize=20;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_note, container, false);

        Log.e("TAG","111+//111");
        data_view = rootView.findViewById(R.id.data_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        more = rootView.findViewById(R.id.more);
        no_more = rootView.findViewById(R.id.no_more);
        more.setOnClickListener(this);
        // On first creation and after onDestroyView, page is 1, so this loads the first page.
        getData(page,pageSize);

        return rootView;
    }

    private  void getData(int pageIndex,int size){
        // Seconds since the epoch; the same value goes into the trace id, the signed token string
        // and the timestamp header.
        int timestamp = (int)(System.currentTimeMillis()/1000);
        String yyapp_accesstoken = OkhttpUrl.token;
        String yyapp_version = OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        // Yields "android-T-0-H", where T is the timestamp and H is the 32-character MD5 hex of
        // the API path.
        String  yyapp_traceid = "android-"+timestamp+"-0-"+ md5Decode("/api/home/myActivityList");//yyapp-traceid
        String yyapp_traceid_reinforce = enccriptData3(yyapp_traceid);//yyapp-traceid-reinforce
        // Base64.DEFAULT wraps output with newlines, which are stripped so the header value stays
        // on one line; if encryption failed this is just "".
        yyapp_traceid_reinforce = yyapp_traceid_reinforce.replaceAll("\\n", "");

        //yyapp-accesstoken & yyapp-timestamp & yyapp-traceid & yyapp-traceid-reinforce & yyapp-type & yyapp-version & yyapp-versiontype
        String token = "" + yyapp_accesstoken + "&" + timestamp + "&" + yyapp_traceid + "&" + yyapp_traceid_reinforce + "&" + "android" + "&" + yyapp_version+ "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("page", pageIndex);
            json.put("pageSize", size);
            json.put("pageType", 2);
        }catch (Exception e){

        }
        // Carries the same paging values as the JSON body in query form, with a trailing "&", and
        // is used only as signature input.
        String params="page="+pageIndex+"&pageSize="+size+"&pageType=2"+"&";
        Log.e("si","/api/home/myActivityList"+"&"+params);

        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        // json + "" serialises the object, e.g. {"page":1,"pageSize":20,"pageType":2}.
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, json + "");
        Request request = new Request.Builder()
                .url(myActivityListUrl)
                .header("YYAPP-ACCESSTOKEN", yyapp_accesstoken)
                .header("YYAPP-SIGNATURE", md5Decode(token+"&"+"/api/home/myActivityList"+"&"+params+"&"+"YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", yyapp_traceid)
                .header("YYAPP-TRACEID-REINFORCE", yyapp_traceid_reinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyapp_version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff",body.toString());
        // The call runs on an OkHttp background thread, so neither callback may touch views
        // directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                // Undoes the increment onClick made, so the next tap asks for the same page again;
                // page 1 is never decremented.
                if (pageIndex > 1) {
                    page = pageIndex - 1;
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; UI changes are posted inside
                // parseResponseStrhader.
                parseResponseStrhader(response.body().string());

            }
        });

    }

    private void parseResponseStrhader(final String responseText) {
        // A null or empty body is ignored without rolling back page.
        if (responseText == null || responseText.equals("")) {
            return;
        }
        try {
            // If the fragment is detached, getActivity() is null, and the exception is swallowed
            // by the outer catch, dropping the response.
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.e("all_user",""+responseText);
                        JSONObject json = new JSONObject(responseText);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        // Only code 0 is treated as success; any other code shows the server's msg
                        // as a toast.
                        if(code ==0){
                            String data = json.getString("data");

                            fruitlist = new Gson().fromJson(data, new TypeToken<List<More_ActivityBen>>()
                            {}.getType());

                            // An empty page rolls the counter back, e.g. an empty page 3 sets page
                            // to 2 and shows "no more", while an empty page 1 shows the
                            // empty-state view.
                            if(fruitlist.size()==0){
                                if (page>1){
                                    --page;
                                }
                                if(page==1){
                                    recyclerView.setVisibility(View.GONE);
                                    data_view.setVisibility(View.VISIBLE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.GONE);
                                }else {
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }

                            }else {
                                fruitlist_all.addAll(fruitlist);

                                // A short page, e.g. 7 rows with pageSize 20, is taken as the last
                                // one; a full page of 20 offers "more".
                                if(fruitlist.size()<pageSize ){
                                    data_view.setVisibility(View.GONE);
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                }else {
                                    data_view.setVisibility(View.GONE);
                                    no_more.setVisibility(View.GONE);
                                    more.setVisibility(View.VISIBLE);
                                }

                                Log.e("gggg",""+fruitlist);

                                recyclerView.setVisibility(View.VISIBLE);
                                // A new adapter over the whole accumulated list is set after each
                                // page, so the list is rebuilt from the top.
                                userAdapter = new More_Activity_End_Adapter(fruitlist_all,getContext());
                                recyclerView.setAdapter(userAdapter);
                            }

                        }else {
                            Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }catch (Exception e){}
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of inStr as 32 lowercase hex characters; it builds both
     * the trace id suffix and the signature.
     */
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
            // Masking turns the signed byte into 0–255, e.g. -1 becomes 255 and prints as "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single hex digits, e.g. 10 becomes "0a", so every byte takes two characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }

    public void onClick(View v){
        switch (v.getId()){

            case R.id.more:
                // Pre-increments before requesting, so each tap made before a response arrives
                // advances page again; failures and empty pages step it back.
                getData( ++page,pageSize);

                break;
        }
    }
    /**
     * Only logs whether the fragment is visible; loading does not depend on it.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Log.e("reading_metch", "onHiddenChanged()3可见");

        } else {
            Log.e("reading_metch", "onHiddenChanged()3不可见");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields outlive the view, so without this reset a recreated view would append onto the
        // old rows and resume at a later page.
        fruitlist_all.clear();
        page = 1;
    }
  
    /**
     * Decodes the Base64 X.509 public key and encrypts with RSA PKCS#1 v1.5 padding, then returns
     * the Base64 ciphertext, or "" on any exception. That padding limits the input to the key
     * length in bytes minus 11, and a trace id with a 10-digit timestamp is 53 bytes.
     */
    public String enccriptData3(String data){
        String public_key = OkhttpUrl.rsaPublicKey;
        String result = "";
        try {
            byte[] keyBytes = Base64.decode(public_key, Base64.DEFAULT);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes() uses the platform default charset; the trace id is plain ASCII, so the
            // bytes are the same under UTF-8.
            result = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
