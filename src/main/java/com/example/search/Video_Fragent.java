/*
 * Runs a keyword search against a signed remote endpoint and shows the results in a vertical
 * RecyclerView, or an empty-state view when nothing is found. A search starts after a short delay,
 * either on resume with text saved in shared preferences or when an EventBus message with
 * fragemnt_type 1 arrives. View_info builds the request: an MD5 trace id, an RSA-encrypted copy of
 * it, and an MD5 signature over the token, timestamp and parameters, all sent as headers. OkHttp
 * delivers the response on a background thread, where parseResponseStrhader parses it and posts
 * every view change to the UI thread. The search module id is fixed at 7, and paging state lives
 * in page and pageSize.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.base.OkhttpUrl;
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
import java.util.Timer;
import java.util.TimerTask;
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

public class Video_Fragent extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the most recent page of results. Each non-empty response replaces the whole list, and
     * the list is then handed to a new adapter.
     */
    private List<Video_Ben>        data=new ArrayList<>();
    LinearLayoutManager layoutManager;
    RecyclerView recycler;
    LinearLayout data_view;
    int yyAppTimestamp ;

    String searchUrl = OkhttpUrl.url+"thirdparty/tourists/search/multi";
    private String mParam1;
    private String mParam2;
    /**
     * A 1-based page number that goes into both the JSON body and the signed params string. This
     * code only changes it by lowering it after an empty response past page 1.
     */
    int page=1;
    int   pageSize=15;
    /**
     * Runs on the main thread for each posted MessageClient. The message must be JSON with
     * fragemnt_type and text. If either key is missing, getInt or getString throws, the exception
     * is only printed, and no search is scheduled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageEvent) {
        Log.e("weixinLoginss_video", messageEvent.getMsg());
        try {
            JSONObject obj = new JSONObject(messageEvent.getMsg());
            int  fragemnt_type=obj.getInt("fragemnt_type");
            String text=obj.getString("text");
            if(fragemnt_type==1){
                // The 800 ms delay runs View_info on the Timer's own background thread. That is
                // acceptable because View_info only builds and enqueues the request, and the
                // response handler switches to the UI thread itself.
                Timer timer = new Timer();
                TimerTask timerTask =new TimerTask(){
                    @Override
                    public void run() {
                        View_info(text);
                        // Cancelling after the single run ends the Timer's thread. Without it,
                        // every event would leave an idle thread behind.
                        timer.cancel();
                    }};
                timer.schedule(timerTask, 800);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public Video_Fragent() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Video_Fragent.
     */
    public static Video_Fragent newInstance(String param1, String param2) {
        Video_Fragent fragment = new Video_Fragent();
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
        // Inflate the layout for this fragment
        View    view = inflater.inflate(R.layout.fragment_video, container, false);
        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
            data_view=view.findViewById(R.id.data_view);
            layoutManager=new LinearLayoutManager(getActivity());
            recycler.setLayoutManager(layoutManager);
        }catch (Exception e){}
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, and unregistration in onStop. The guard prevents a
        // second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        // Falls back to an empty string when nothing has been saved, so the 1 s delayed search
        // still runs with an empty keyword.
        Object  text_content = SPUtils.get(getContext(), "text_content_info", "");
        String text=text_content.toString();
        Timer timer = new Timer();
        TimerTask timerTask =new TimerTask(){
            @Override
            public void run() {
                    View_info(text);
                    timer.cancel();
            }};
        timer.schedule(timerTask, 1000);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so search events are only received while the
        // fragment is between resume and stop.
        EventBus.getDefault().unregister(this);
    }

    private void View_info(String querys) {
        // Seconds since the epoch, computed once so the trace id, the signature and the timestamp
        // header all carry the same value.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        String api_path = "/api/thirdparty/tourists/search/multi";
        Log.e("time",yyAppTimestamp+"");
        // Takes the form "android-<seconds>-0-<32 hex chars>", for example "android-1700000000-0-"
        // followed by the MD5 of api_path. That makes 53 ASCII bytes.
        String traceId = "android" + "-" + yyAppTimestamp + "-" + "0" +"-" + md5Decode(api_path);
        // Base64.DEFAULT inserts line breaks, which are not allowed in a header value, so they are
        // stripped. If encryption fails, this is an empty string and the header is sent empty.
        String traceIdReinforce = enccriptData3(traceId).replaceAll("\\n", "");
        // The field order here is part of the signature input, so it must not change.
        String signString = accessToken + "&" + yyAppTimestamp + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + versionName + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject  obj=new JSONObject();
        try {
            obj.put("keyword", querys);
            obj.put("moduleId", 7);
            obj.put("page", page);
            obj.put("pageSize", pageSize);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Repeats the JSON body's values as key=value pairs, with a trailing "&", because the
        // signature is computed over this string rather than over the body. For keyword "tea" on
        // page 1 this gives "keyword=tea&moduleId=7&page=1&pageSize=15&". Any change to the body
        // fields must be mirrored here.
        String params = "keyword" + "=" + querys + "&" + "moduleId" + "=" + "7" + "&" + "page" + "=" + page+ "&"  + "pageSize" + "=" +  pageSize + "&";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), obj+"");

        // YYAPP-SIGNATURE is the MD5 of signString, api_path, params and the salt, joined with
        // "&".
        Request request = new Request.Builder()
                .url(searchUrl)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE",md5Decode(signString  + "&" + api_path + "&" + params + "&" + "YOUR_SIGN_SALT"))
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",traceIdReinforce)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",versionName)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp worker thread, not the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged. The view keeps whatever it showed before.
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }
        });

    }
    private void parseResponseStrhader(String resultStr) {
        try {
            Log.e("FirstData_video11", resultStr);
            JSONObject obj = new JSONObject(resultStr);
            Log.e("dfgvideo", obj+"");
            // Both getInt("code") and getString("msg") throw if the key is missing, and the catch
            // below only prints the error, so a malformed reply leaves the screen unchanged.
            int stateCode = obj.getInt("code");
            String msg = obj.getString("msg");

            if (stateCode == 0) {
                String data = obj.getString("data");
                JSONObject obj_data = new JSONObject(data);
                String	list=obj_data.getString("list");
                // An empty JSON array serialises as "[]". On page 3 the page drops to 2 and the
                // current list stays. On page 2 it drops to 1, which then matches the next check
                // and shows the empty view. On page 1 the empty view is shown directly.
                if (list.equals("[]")){
                    if (page>1){
                        page=page-1;
                    }
                    if (page==1){
                        // If the fragment is detached, getActivity() is null. The resulting
                        // NullPointerException is thrown on this worker thread and caught below.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    return;
                }

                Gson gson = new Gson();

                // Gson maps each element of the list array to a Video_Ben.
                this.data = gson.fromJson(list, new TypeToken<List<Video_Ben>>() {}.getType());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycler.setVisibility(View.VISIBLE);
                        data_view.setVisibility(View.GONE);
                        // A new adapter is built for every response, so the list shows only this
                        // page and is not appended to earlier pages.
                        RecyclerVideoAdapter adapter = new RecyclerVideoAdapter(getContext(), Video_Fragent.this.data);
                        recycler.setAdapter(adapter);

                        DefaultItemAnimator animator = new DefaultItemAnimator();
                        recycler.setItemAnimator(animator);

                    }
                });
            } else {
                // For any non-zero code, the server's msg is shown as a toast on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 通过MD5加密.
     *
     * @param info the info to encrypt
     * @return MD5 result string.
     */
    public String md5Decode(String info) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so the result is 32 lowercase hex characters.
            byte[] bytes = messageDigest.digest(info.getBytes("UTF-8"));

            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so it prints as "ff"
                // and not as a sign-extended int.
                int val = b & 0XFF;

                // Integer.toHexString drops leading zeros, so byte 0x0a would print as "a". The
                // added "0" keeps every byte at two characters.
                if (val < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            Log.e("md5", sb.toString());
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }
    public String enccriptData3(String data) {
        try {
            // OkhttpUrl.rsaPublicKey is expected to be a Base64 X.509 public key.
            byte[] buffer = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            PublicKey key = keyFactory.generatePublic(keySpec);
            // PKCS#1 v1.5 padding limits input to the key's byte length minus 11, which is 117
            // bytes for a 1024-bit key. The 53-byte trace id fits.
            Cipher e = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            e.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(e.doFinal(data.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a bad key or an unavailable cipher, yields an empty string
            // instead of an exception.
            return "";
        }
    }
}
