/*
 * Runs a keyword search against the multi-module search endpoint and shows the results as a
 * vertical list, or shows an empty-state view when the reply list is empty. A search starts in two
 * ways: onResume uses the keyword kept in shared preferences, and an EventBus message with
 * fragemnt_type 2 supplies its own keyword. View_info builds a signed POST carrying a trace id, an
 * RSA-encrypted copy of that id and an MD5 signature. The OkHttp callback thread passes the reply
 * to parseResponseStrhader, which turns it into CalendarBen items and posts each view change to
 * the main thread. The page field is shared by the request and the empty-reply handling.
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

import com.example.waterfertilizer.base.CalendarBen;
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

public class Activity_Search_Fragent extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Each non-empty reply replaces this list with a new one and hands it to a fresh adapter.
     */
    private List<CalendarBen> data = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    /**
     * Seconds since the epoch, set when the view is created; View_info reads its own fresh time
     * for each request instead.
     */
    int yyAppTimestamp;

    RecyclerView recycler;
    LinearLayoutManager layoutManager;
    LinearLayout data_view;
    /**
     * Built from OkhttpUrl.url when the fragment object is constructed.
     */
    String searchUrl = OkhttpUrl.url + "thirdparty/tourists/search/multi";

    /**
     * One-based page number sent in both the JSON body and the signed parameter string; an empty
     * reply on a later page steps it back by one.
     */
    int page = 1;
    int pageSize = 15;


    public Activity_Search_Fragent() {
    }

    /**
     * The two strings go into the arguments Bundle, which the framework keeps when it recreates
     * the fragment; onCreate reads them back.
     */
    public static Activity_Search_Fragent newInstance(String param1, String param2) {
        Activity_Search_Fragent fragment = new Activity_Search_Fragent();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
//    EventBus 接受消息或者 event事件等
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event) {
        // Delivered on the main thread. The message must be a JSON object with an int
        // fragemnt_type and a string text. Bad JSON or a missing key throws JSONException, which
        // is logged, and the message is dropped. Only type 2 starts a search in this fragment.
        Log.e("weixinLoginss", event.getMsg());
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(event.getMsg());
            int fragemnt_type = jsonObject.getInt("fragemnt_type");
            String text = jsonObject.getString("text");
            if (fragemnt_type == 2) {
                View_info(text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // An exception while binding the views is swallowed, so the inflated view is still
        // returned.
        try {
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);

            recycler = (RecyclerView) view.findViewById(R.id.recycler_view);

            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recycler.setLayoutManager(layoutManager);

            data_view = (LinearLayout) view.findViewById(R.id.data_view);
        } catch (Exception e) {

        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when the same subscriber registers twice, so the check lets repeated
        // resumes pass; onStop removes the registration again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every resume repeats the search with the keyword saved under text_content_info, or an
        // empty string when none is stored.
        Object text_content = SPUtils.get(getContext(), "text_content_info", "");
        View_info(text_content.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    private void View_info(String text) {
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        final String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", time + "");
        // For time 1000 this gives "android-1000-0-" followed by the 32 hex digits of the path's
        // MD5.
        String TraceId = "android-" + time + "-" + 0 + "-" + md5Decode("/api/thirdparty/tourists/search/multi");

        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. Removing them
        // keeps the header on one line and identical to the copy inside sign. An encryption failure
        // yields "".
        final String traceIdReinforce = enccriptData3(TraceId).replaceAll("\\n", "");
        // Joins the token, time, trace id, its encrypted copy, platform, version and version type
        // with "&". The same values also go out as separate headers, so both places must change
        // together.
        String sign = token + "&" + time + "&" + TraceId + "&" + traceIdReinforce + "&android&" + yyAppVersion + "&alpha";

        // A new client is built for each search, with 10-second connect and write limits and a
        // 20-second read limit.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword",  text);
            // moduleId and the paging values must stay equal to the ones repeated in paramStr below.
            jsonObject.put("moduleId", 1);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trailing "&" meets the "&" placed before the secret in the signature input, so with
        // page 1 the input ends in "pageSize=15&&" and then the secret.
        String paramStr = "keyword=" +text + "&moduleId=" + 1 + "&page=" + page + "&pageSize=" + pageSize + "&";

        // The create call used here is the static RequestBody factory, so the body is the raw JSON
        // text with a JSON media type, not form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // The signature is the MD5 hex of sign, the API path, paramStr and the app secret, joined with
        // "&".
        Request request = new Request.Builder()
                .url(searchUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(sign + "&"  + "/api/thirdparty/tourists/search/multi" + "&" + paramStr + "&YOUR_APP_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", TraceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the list and the empty view keep their previous
                // state.
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               // string() reads the whole body into memory and closes it.
               parseResponseStrhader(response.body().string());
            }

        });
    }


    /**
     * Runs on the OkHttp worker thread, so each view change is posted with runOnUiThread. Only
     * code 0 counts as success; any other code shows msg as a toast.
     */
    private void parseResponseStrhader(String FirstData) {
        try {
            Log.e("FirstData", FirstData);
            JSONObject jsonObject = new JSONObject(FirstData);
            Log.e("dfgvideo", String.valueOf(jsonObject));
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            if (code == 0) {
                String dataJson = jsonObject.getString("data");
                JSONObject jsonObject1 = new JSONObject(dataJson);
                String list = jsonObject1.getString("list");
                // getString returns the array's text, and an empty array prints as []. If page is
                // 2, an empty reply steps it to 1 and then shows the empty view. If page is 3, it
                // steps to 2 and the views are left as they were.
                if (list.equals("[]")) {
                    if (page > 1) {
                        page = page - 1;
                    }
                    if (page == 1) {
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
                // The anonymous TypeToken subclass carries the generic type List<CalendarBen>, so
                // Gson builds a typed list.
                data = new Gson().fromJson(list, new TypeToken<List<CalendarBen>>() {
                }.getType());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycler.setVisibility(View.VISIBLE);
                        data_view.setVisibility(View.GONE);

                        // A new adapter for each reply replaces the shown items instead of adding
                        // to them.
                        recycler.setAdapter(new Recycler_Activity_Search_Adapter(getContext(), data));
                        recycler.setItemAnimator(new DefaultItemAnimator());
                    }
                });

            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            // Any parse error, such as a missing data or list key, is logged and leaves the views
            // unchanged.
            e.printStackTrace();
        }
    }


    /**
     * Hashes the UTF-8 bytes of the input with MD5 and returns 32 lowercase hex digits. Both
     * checked exceptions are rethrown unchecked, because Java requires every platform to provide
     * MD5 and UTF-8.
     */
    public String md5Decode(String inputText) {
        byte[] md5Bytes;//使用agorithm指定的摘要算法对指定的字节数组求哈希值
        try {
            md5Bytes = MessageDigest.getInstance("MD5").digest(inputText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("UnsupportedEncodingException", ex);
        }
        //通过toHexString把每个字节转换为对应的16进制数字符串
        StringBuilder sb = new StringBuilder(md5Bytes.length * 2);
        for (byte md5B : md5Bytes) {
            // Masking reads the byte as unsigned, so -1 becomes 255 and prints as ff. The value 10
            // would print as a single "a", so a leading 0 is added to give 0a and keep two digits
            // for each byte.
            int v = md5B & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(v));
        }
        Log.e("md5", sb.toString());
        return sb.toString();
    }


    /**
     * 采用公钥加密 使用RSA加密算法
     *
     * @param key 待加密信息
     */
    public String enccriptData3(String key) {
        // Decodes the Base64 public key as an X.509 SubjectPublicKeyInfo, encrypts the input with
        // RSA and PKCS#1 v1.5 padding, and returns the ciphertext as Base64. The padding is
        // random, so the same trace id encrypts differently on each call. Input longer than the
        // key size minus 11 bytes, a malformed key or any other exception makes the method return
        // an empty string.
        try {
            String string;
            PublicKey rsaPublicKey;

            String RSA_PUBLIC_KEY = OkhttpUrl.rsaPublicKey;
            byte[] encoded = Base64.decode(RSA_PUBLIC_KEY,
                    Base64.DEFAULT);//Base64编码的公钥
            X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(encoded);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            rsaPublicKey = kf.generatePublic(pubX509);

            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            // getBytes uses the platform default charset; the trace id is plain ASCII, so the
            // bytes are the same in any ASCII-compatible charset.
            byte[] encryptByte = cipher.doFinal(key.getBytes());
            // 为了方便观察把加密后的数据用base64加密转一下，要不然看起来是乱码,所以解密是也是要用Base64先转换
            string = Base64.encodeToString(encryptByte, Base64.DEFAULT);//公钥加密
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}
