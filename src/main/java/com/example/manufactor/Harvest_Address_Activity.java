/*
 * Loads the user's shipping addresses page by page from the server and shows them in a one-column
 * list. Each onResume resets page to 1, clears both lists, shows the loading dialog and calls
 * get_position. get_position builds signed headers and POSTs page and pageSize as JSON. Its OkHttp
 * callback passes the body to parseResponseStrhader_position, which works on the UI thread,
 * appends the page to datas and rebuilds the HarvestAdapter. The more button raises page and
 * requests again, and every failure path lowers page when it is above 1 so the next tap retries
 * the same page.
 */
package com.example.manufactor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.adapter.HarvestAdapter;
import com.example.waterfertilizer.base.HarvestBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 收货地址列表
 */
public class Harvest_Address_Activity extends AppCompatActivity implements View.OnClickListener {
    TextView more,no_more,add_harvest;
    RecyclerView recycler_recruit;
    LinearLayout data_view;
    /**
     * Holds only the page parsed last; each successful response replaces it with a new list from
     * Gson.
     */
    private List<HarvestBen> data = new ArrayList<>();
    /**
     * Collects every page loaded since the last onResume and is the list the adapter shows;
     * onResume clears it so returning to the screen does not duplicate entries.
     */
    private List<HarvestBen> datas = new ArrayList<>();
    private GridLayoutManager layoutManager;
    String addressUrl= OkhttpUrl.url +"user/shippingAddressList";
    LoadingDialog loadingDialog;
    /**
     * page starts at 1 and goes up only through the more button; pageSize is sent to the server
     * and also decides whether a page was the last one. id and hasJoin come from the intent and
     * are only handed to the adapter.
     */
    int page=1,pageSize=15,id,hasJoin;
    String name,introduction,url;
    TextView delete_text,edit_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_position);
        Intent intent=getIntent();
        // Missing int extras default to 0; missing string extras stay null and are passed as they
        // are to HarvestAdapter.
        id=intent.getIntExtra("id",0);
         name=intent.getStringExtra("name");
        introduction=intent.getStringExtra("introduction");
        url=intent.getStringExtra("url");
        hasJoin=intent.getIntExtra("hasJoin",0);
        Log.e("ids", id + "");

        loadingDialog=new LoadingDialog(Harvest_Address_Activity.this);
        // A span count of 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(Harvest_Address_Activity.this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit=findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more=findViewById(R.id.no_more);
        more=findViewById(R.id.more);
        data_view=findViewById(R.id.data_view);
        add_harvest=findViewById(R.id.add_harvest);
        add_harvest.setVisibility(View.VISIBLE);
        delete_text=findViewById(R.id.delete_text);
        edit_text=findViewById(R.id.edit_text);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        add_harvest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the screen returns to the foreground, for example
        // after Add_Harvest_Address_Activity closes, so a newly added address shows up on reload.
        page=1;
        data.clear();
        datas.clear();
        loadingDialog.show();
        get_position();
    }

    public void back(View view){
        finish();
    }
    private void  get_position() {
        // Seconds since the epoch. The same value goes into the trace id, the signed text and the
        // YYAPP-TIMESTAMP header, so all three must come from this one read.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String path = "/api/user/shippingAddressList";
        String accessToken =OkhttpUrl.token;
        String yyAppVersion =OkhttpUrl.yyAppVersion;
        Log.e("time222", timestamp + "");
        // Gives "android-T-0-" followed by the 32 hex characters of the path's MD5, where T is the
        // timestamp above.
        String yyAppTraceId = "android" +
                "-" + timestamp + "-0-" + Http_tools.md5Decode(path);
        String yyAppTraceIdreinforce = Http_tools.enccriptData3(yyAppTraceId);
        // Base64.DEFAULT output contains line breaks, so they are stripped for the header value.
        // needSignText still uses the unstripped form.
        String yyappTraceIdreinforce = yyAppTraceIdreinforce.replaceAll("\\n", "");
        String needSignText = accessToken +
                "&" + timestamp +
                "&" + yyAppTraceId +
                "&" + yyAppTraceIdreinforce +
                "&android&" + yyAppVersion + "&alpha";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject object = new JSONObject();
        try {
            object.put("page",page);
            object.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the JSON body fields as key=value pairs with a trailing "&" for the signature,
        // so it must match the page and pageSize put into object.
        String paramStr = "page=" + page + "&pageSize=" + pageSize + "&";
        // 生成请求Json的请求体
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object + "");
        // The signature is the MD5 hex of needSignText, path, paramStr and a fixed secret, joined
        // with "&".
        final Request request = new Request.Builder()
                .url(addressUrl)
                .header("YYAPP-ACCESSTOKEN", accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(needSignText + "&" + path + "&" + paramStr + "&YOUR_SIGNING_SECRET"))

                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyappTraceIdreinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // enqueue calls back on an OkHttp background thread, so all view changes go through
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Undoes the increment made in onClick, so pressing more again asks for
                        // the same page.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(Harvest_Address_Activity.this, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string on the background thread, and the parse method then
                // moves to the UI thread.
                parseResponseStrhader_position(response.body().string());
            }
        });
    }


    /**
     * Parses the envelope's code, msg and data and switches the list, the more and no_more labels
     * and the empty view data_view to match. If code, msg or data is missing, the JSON getters
     * throw and the catch block treats it as a failed request.
     */
    private void parseResponseStrhader_position(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_ss",json);
                    JSONObject jsonObjects = new JSONObject(json);
                    Log.e("all_postion",String.valueOf(jsonObjects));
                    int code = jsonObjects.getInt("code");
                    String msg = jsonObjects.getString("msg");
                    String dataJson = jsonObjects.getString("data");
                    // Code 40004 sends the user to LoginActivity and leaves the current list as it
                    // is.
                    if (code == 40004) {
                        if (page > 1) {
                            page--;
                        }
                        startActivity(new Intent(Harvest_Address_Activity.this,LoginActivity.class));
                        ToastUtils.showToast(Harvest_Address_Activity.this, "登录过期，请重新登录", 1).show();
                    } else if (code == 0) {

                        // Only the exact text "[]" counts as empty here; any other data text goes
                        // to Gson.
                        if (!dataJson.equals("[]")) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<HarvestBen>>() {
                            }.getType();
                            data = gson.fromJson(dataJson, listType);
                            // Saves the scroll position only when appending a later page, because
                            // a new adapter would otherwise jump back to the top; page 1 starts at
                            // the top.
                            Parcelable state = page > 1 ? layoutManager.onSaveInstanceState() : null;
                            // A short page is treated as the last one. With pageSize 15, a page of
                            // 7 items hides more and shows no_more, and page drops back so it
                            // still points at the last full page.
                            if ((data.size() < pageSize)) {
                                if (page > 1) {
                                    page--;
                                }
                                more.setVisibility(View.GONE);
                                data_view.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                            }
                            datas.addAll(data);
                            Log.e("data_sss", datas.size() + "");
                            // Already on the UI thread here, so this Runnable runs at once and
                            // does not wait for a later pass of the message loop.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recycler_recruit.setVisibility(View.VISIBLE);
                                    // A new adapter over the whole datas list is built for every
                                    // page and not only for the new items.
                                    recycler_recruit.setAdapter(new HarvestAdapter(Harvest_Address_Activity.this,datas,id,name,url,introduction,hasJoin));
                                    if(state != null)
                                        layoutManager.onRestoreInstanceState(state);
                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        } else {
                            // An empty later page keeps the rows already shown and only shows
                            // no_more. An empty first page hides the list and shows data_view
                            // instead.
                            if (page > 1) {
                                page--;
                                recycler_recruit.setVisibility(View.VISIBLE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                                data_view.setVisibility(View.GONE);
                            } else {
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(Harvest_Address_Activity.this, msg, 1).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showToast(Harvest_Address_Activity.this, "请求失败", 1).show();
                }
            }
        });
    }

    /**
     * Called on every response, on every failure and in onDestroy, so the dialog never outlives a
     * request or the activity.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        no_view();
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // page is raised before the request; the response and failure handlers lower it again if
        // this page fails or comes back short.
        if (viewId == R.id.more) {
            loadingDialog.show();
            page++;
            get_position();
        } else if (viewId == R.id.add_harvest) {
            startActivity(new Intent(Harvest_Address_Activity.this, Add_Harvest_Address_Activity.class));
        }
    }
}
