/*
 * Shows a search screen with two three-column grids: hot search terms fetched once from the server
 * in onCreate, and a history of past terms kept in SPUtils under "search_list". loadHotWords
 * builds a signed POST that OkHttp sends on a background thread, and parseResponseStrhader3 hands
 * the reply to the UI thread to fill the hot grid. A term can be typed here, or can arrive as a
 * MessageClient over EventBus while the screen is between onResume and onStop. Either way it is
 * added to search_list, saved, and sent to Search_Fragment_Activity as the "text_content" extra.
 * getNewList removes repeats from the history wherever it is saved or shown.
 */
package com.example.waterfertilizer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.RecyclerHistoryGridAdapter;
import com.example.waterfertilizer.adapter.RecyclerSearchGridAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.SearchBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search_Activity extends AppCompatActivity implements View.OnClickListener {
    //返回
    TextView close_view;
    //输入框
    EditText text_content;
    //搜索
    TextView search_view;
    //删除文字
    ImageView rm_view;
    /**
     * The path here must match the path hashed into the trace id and the signature in loadHotWords.
     * Changing one without the others breaks the signed request.
     */
    String hotUrl = OkhttpUrl.url + "thirdparty/tourists/search/hot";
    /**
     * Grid for the hot terms; it is filled only when the hot-words reply has code 0.
     */
    private RecyclerView recycler;
    private GridLayoutManager layoutManager;
    /**
     * Hot terms from the last successful reply; each reply replaces the whole list rather than
     * adding to it.
     */
    List<SearchBen> datas2 = new ArrayList<>();
    /**
     * Grid for the search history, rebuilt from getNewList(search_list) after each change.
     */
    private RecyclerView history_recycler;
    private GridLayoutManager history_layoutManager;
    /**
     * In-memory history in insertion order; it may hold repeats, which getNewList removes before
     * saving or display.
     */
    List<String> search_list = new ArrayList<>();

    /**
     * EventBus calls this on the main thread for each MessageClient posted while this activity is
     * registered, from onResume until onStop. The message text is treated as a search term: it
     * joins the history, the history is saved, and the results screen opens with that term.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event) {
        Log.e("weixinLogin", event.getMsg());
        search_list.add(event.getMsg());
        // The stored value is the list's toString form, e.g. "[a, b]", as onResume reads it back.
        SPUtils.put(this, "search_list", "" + getNewList(search_list));
        Intent intent = new Intent(this, Search_Fragment_Activity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(this, Search_Fragment_Activity.class);
        }
        intent.putExtra("text_content", event.getMsg());
        startActivity(intent);
    }

    /**
     * Both grids use three vertical columns. Hot words are requested once per creation, so
     * returning to this screen does not refresh them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lactivity);
        //三列网格布局
        recycler = findViewById(R.id.recycler);
        history_recycler = findViewById(R.id.history_recycler);
        history_layoutManager = new GridLayoutManager(this, 3);
        history_layoutManager.setOrientation(OrientationHelper.VERTICAL);
        history_recycler.setLayoutManager(history_layoutManager);

        layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        text_content = findViewById(R.id.text_content);
        close_view = findViewById(R.id.close_view);
        search_view = findViewById(R.id.search_view);
        rm_view = findViewById(R.id.rm_view);
        recycler.setLayoutManager(layoutManager);
        search_view.setOnClickListener(this);
        close_view.setOnClickListener(this);
        rm_view.setOnClickListener(this);
        loadHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check stops a second register call, which EventBus rejects, when
        // onResume runs again without an onStop in between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The saved history is appended to search_list on every resume, so entries repeat in
        // memory and getNewList de-duplicates them for display. The value is the list's toString
        // form, "[a, b]": its terms are what stands between the brackets, split at ", ".
        String list = SPUtils.get(Search_Activity.this, "search_list", "").toString();
        // Only values longer than "[]" hold terms, so a missing value (default "") or "[]" is
        // skipped. Example: "[rice, wheat]" is cut to "rice, wheat" and then split into rice and
        // wheat. A term that itself contains ", " comes back as two terms.
        if (list.length() > 2) {
            search_list.addAll(Arrays.asList(list.substring(1, list.length() - 1).split(", ")));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                history_recycler.setAdapter(new RecyclerHistoryGridAdapter(Search_Activity.this, getNewList(search_list)));
                //添加动画效果
                history_recycler.setItemAnimator(new DefaultItemAnimator());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onResume, so MessageServer stops firing once the screen
        // is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns a new list that keeps each term's first occurrence in order and drops later repeats;
     * the input list is not changed. Example: [a, b, a, c, b] gives [a, b, c]. Each contains call
     * scans the new list, so the cost grows with the square of the size.
     */
    public List<String> getNewList(List<String> oldList) {
        List<String> newList = new ArrayList<>();
        //判断原先集合里的数据是否在新集合里有记录
        for (int i = 0; i < oldList.size(); i++) {
            //如果没有就添加到新集合里
            if (!newList.contains(oldList.get(i))) {
                newList.add(oldList.get(i));
            }
        }
        return newList;
    }


    /**
     * Builds the signed POST for up to 100 hot terms and sends it without blocking. The reply goes
     * to parseResponseStrhader3, and a failure is only logged.
     */
    private void loadHotWords() {
        String token = OkhttpUrl.token;
        //获取时间戳
        long millis = System.currentTimeMillis();
        String liuming = String.valueOf(millis);
        // Drops the last three digits of the millisecond clock to get whole seconds: 1234567890123
        // becomes "1234567890" and then 1234567890. The same value is sent as YYAPP-TIMESTAMP and
        // goes into both the trace id and the signature, so all three must use it.
        int time = (int) Double.parseDouble(liuming.substring(0, liuming.length() - 3));
        String YYAPPVERSION = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + time);
        // The trace id is "android-", then the seconds, then "-0-", then the 32-character MD5 hex
        // of the API path written without its leading slash.
        String TraceId2 = "android-" + time + "-0-" + md5Decode("api/thirdparty/tourists/search/hot");
        // Base64.DEFAULT breaks its output with newlines, which a header value cannot carry, so
        // they are removed before this value is signed and sent.
        String TraceIdPut3 = enccriptData3(TraceId2).replaceAll("\\n", "");
        // The fields are joined with "&" in a fixed order. The server must rebuild the same
        // string, so adding, removing or reordering any field changes the signature.
        String signatureString = token + "&" + time + "&" + TraceId2 + "&" + TraceIdPut3 + "&android&" + YYAPPVERSION + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject obj = new JSONObject();
        try {
            // The value 100 also appears as text in the signed string below, so the two must be
            // changed together.
            obj.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + obj);
        // The signature is the MD5 of the joined fields, followed by the path with a leading
        // slash, the pageSize parameter and a fixed suffix. Each header below carries one of the
        // values that went into it.
        Request request = new Request.Builder()
                .url(hotUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(signatureString + "&/api/thirdparty/tourists/search/hot&pageSize=100&&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", TraceId2)
                .header("YYAPP-TRACEID-REINFORCE", TraceIdPut3)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", YYAPPVERSION)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());

        // enqueue runs both callbacks on an OkHttp worker thread, not the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on the worker thread. Views are touched only
                // inside the runOnUiThread in parseResponseStrhader3.
                parseResponseStrhader3(response.body().string());
            }
        });
    }
    /**
     * Parses the reply on the UI thread. data, msg and code are all read before code is checked,
     * so a reply missing any of them falls into the catch and shows nothing. Code 0 turns data
     * into a list of SearchBen for the hot grid; any other code shows msg in a toast.
     */
    private void parseResponseStrhader3(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    String json_data = obj.getString("data");
                    String msg = obj.getString("msg");
                    int code = obj.getInt("code");
                    if (code == 0) {
                        Log.e("search", "" + obj);
                        Gson gson2 = new Gson();
                        Type listType = new TypeToken<List<SearchBen>>() {
                        }.getType();
                        datas2 = gson2.fromJson(json_data, listType);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setAdapter(new RecyclerSearchGridAdapter(Search_Activity.this, datas2));
                                //添加动画效果
                                recycler.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                    } else {
                        Toast.makeText(Search_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //MD5加密
    public String md5Decode(String inStr) {
        // Returns the MD5 of the UTF-8 bytes of inStr as 32 lowercase hex characters. Both checked
        // exceptions are rethrown unchecked.
        MessageDigest md5;
        byte[] byteArray;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byteArray = md5.digest(inStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        StringBuilder md5StrBuff = new StringBuilder(byteArray.length * 2);
        for (byte element : byteArray) {
            // Bytes below 0x10 give a single hex digit, so a zero is put in front: byte 0x0a
            // becomes "0a", not "a", which keeps every byte at two characters.
            if (Integer.toHexString(0xFF & element).length() == 1) {
                md5StrBuff.append(0).append(Integer.toHexString(0xFF & element));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & element));
            }
        }
        Log.e("md5", md5StrBuff.toString());
        return md5StrBuff.toString();
    }

    /**
     * Handles back, clear and search. The search branch saves history the same way MessageServer
     * does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view://关闭
                finish();
                break;
            case R.id.rm_view:
                text_content.setText("");
                break;
            case R.id.search_view://搜索
                // An empty box only shows a toast. The text is not trimmed, so spaces alone count
                // as input.
                if (text_content.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入查询关键字", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, Search_Fragment_Activity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(this, Search_Fragment_Activity.class);
                    }
                    intent.putExtra("text_content", text_content.getText().toString());
                    startActivity(intent);

                    // The term is added after the results screen starts. The history is then saved
                    // and the grid rebuilt from the list with repeats removed.
                    search_list.add(text_content.getText().toString());
                    SPUtils.put(this, "search_list", "" + getNewList(search_list));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            history_recycler.setAdapter(new RecyclerHistoryGridAdapter(Search_Activity.this, getNewList(search_list)));
                            //添加动画效果
                            history_recycler.setItemAnimator(new DefaultItemAnimator());
                        }
                    });
                    Log.e("list", "" + search_list);
                }
                break;
        }
    }

    /**
     * Encrypts the bytes of data, in the platform default charset, with the RSA public key from
     * OkhttpUrl.rsaPublicKey (Base64 X.509) using PKCS#1 v1.5 padding, and returns the result as
     * Base64 text. Any failure, such as a bad key, is printed and the empty result is returned
     * instead. This padding limits one call to the key size in bytes minus 11, e.g. 245 bytes for
     * a 2048-bit key.
     */
    public String enccriptData3(String data) {
        String result = "";
        try {
            String publicKey = OkhttpUrl.rsaPublicKey;
            byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            result = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
