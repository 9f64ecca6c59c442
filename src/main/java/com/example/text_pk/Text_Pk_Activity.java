/*
 * Shows an essay contest detail screen with a paged list of essays loaded from a server. Each load
 * posts a JSON page request with signed headers through OkHttp on a background thread. The reply
 * is parsed on the UI thread, appended to an accumulating list and shown through a new adapter.
 * The page counter is shared state: the more button raises it before a request, and failed,
 * rejected or empty loads lower it again. onResume and the clear button both reset the counter and
 * the lists, then reload from page 0.
 */
package com.example.text_pk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Text_Pk_Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView img;
    String path;
    private RecyclerView recycler;
    private GridLayoutManager layoutManager;
    TextView tou_piao;
    TextView more_all_circles;
    TextView more_no_circles;
    TextView clear_text;
    TextView titleDetailTxt;
    /**
     * data holds only the most recently parsed page, while dataall collects every page loaded
     * since the last reset and backs the adapter.
     */
    private List<Text_Benssss> data = new ArrayList<>();
    private List<Text_Benssss> dataall = new ArrayList<>();
    int page = 0;
    /**
     * Page size sent to the server; a reply with fewer items than this is taken as the last page.
     */
    int size = 23;


    String essayListUrl = OkhttpUrl.url + "home/essayList";
    String selectPublicInfoUrl = OkhttpUrl.text_url + "api/publicInfo/selectPublicInfo";
    LoadingDialog loadingDialog;
    LinearLayout data_view;
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_pk);
        img = findViewById(R.id.img);
        recycler = findViewById(R.id.recycler);
        tou_piao = findViewById(R.id.tou_piao);
        data_view = findViewById(R.id.data_view);
        more_all_circles = findViewById(R.id.more_all_circles);
        more_no_circles = findViewById(R.id.more_no_circles);
        clear_text = findViewById(R.id.clear_text);
        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("征文详情");
        name = findViewById(R.id.name);
        img.setImageResource(R.mipmap.text_pk);
        tou_piao.setOnClickListener(this);
        clear_text.setOnClickListener(this);
        more_all_circles.setOnClickListener(this);
        name.setOnClickListener(this);
        layoutManager = new GridLayoutManager(Text_Pk_Activity.this, 1);
        loadingDialog = new LoadingDialog(Text_Pk_Activity.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadingDialog.show();
        // onResume also runs when returning from the screens opened by onClick, so the list is
        // rebuilt from page 0 rather than appended to.
        page = 0;
        data.clear();
        dataall.clear();
        Body_List();
    }

    private void Body_List() {

        // Seconds since the epoch, shared by the timestamp header, the traceId and the signature
        // so that all three agree.
        int time = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyapp_version = OkhttpUrl.yyAppVersion;


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)  //设置读取超时时间
                .build();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("time",time+"");
        // The traceId joins the platform, the timestamp and a hash of the API path. Its reinforced
        // form has line breaks removed because OkHttp rejects header values that contain newlines.
        String traceId = "android" + "-" + time + "-0-" + Http_tools.md5Decode("/api/home/essayList");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // The signature header is the MD5 of this joined string plus the path, paramStr and a
        // salt. paramStr must carry the same page and size as the JSON body; for page 1 it reads
        // "page=1&pageSize=23&".
        String jm_string_accesstoken = token + "&" + time + "&" +
                traceId + "&" + traceIdReinforce + "&" + "android" + "&"
                + yyapp_version + "&alpha";

        String paramStr = "page=" + page + "&pageSize=" + size + "&";
        // Concatenation turns the JSONObject into its JSON text, carrying the same two fields,
        // page and pageSize.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(essayListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(jm_string_accesstoken + "&/api/home/essayList&" + paramStr + "&YOUR_SIGNATURE_SALT"))
                .header("YYAPP-TIMESTAMP", String.valueOf(time))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyapp_version)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)

                .build();

        // enqueue runs the call on an OkHttp worker thread, so both callbacks run off the UI
        // thread and must post any view work.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Rolling back the page lets the next tap on more retry the same page.
                        // Page 0 is left unchanged.
                        if (page > 0) {
                            page--;
                        }
                        Toast.makeText(Text_Pk_Activity.this, "请求失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread; the parsing method then moves all view
                // changes onto the UI thread.
                parseResponseStrhader_position(response.body().string());

            }
        });
    }

    /**
     * The loading dialog is dismissed first so it closes on every outcome. A code of 0 means
     * success; any other code lowers the page and shows the server's msg. A JSON error is caught
     * and logged, which leaves the views unchanged.
     */
    private void parseResponseStrhader_position(final String responseString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("text_aaaa_ssss", responseString);
                    JSONObject jsonObject1 = new JSONObject(responseString);
                    String dataString = jsonObject1.getString("data");
                    String msg = jsonObject1.getString("msg");
                    int code = jsonObject1.getInt("code");
                    if (code == 0) {

                        JSONObject jsonObject = new JSONObject(dataString);
                        String lists = jsonObject.getString("list");
                        // The empty check compares the raw list text with "[]". An empty page 0
                        // shows the empty placeholder and hides the list and both footer labels.
                        // An empty later page means the previous page was the last, so the page is
                        // lowered, the loaded items stay, and the no-more label is shown.
                        if (lists.equals("[]")) {
                            if (page == 0) {
                                data_view.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.GONE);
                                more_no_circles.setVisibility(View.GONE);
                                more_all_circles.setVisibility(View.GONE);

                            } else {
                                if (page>0){
                                    page--;
                                }
                                data_view.setVisibility(View.GONE);
                                recycler.setVisibility(View.VISIBLE);
                                more_no_circles.setVisibility(View.VISIBLE);
                                more_all_circles.setVisibility(View.GONE);
                            }
                            return;
                        }

                        Gson gson = new Gson();
                        // data is replaced by this page, while dataall is what grows.
                        data = gson.fromJson(lists, new TypeToken<List<Text_Benssss>>() {
                        }.getType());

                        dataall.addAll(data);
                        data_view.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                        // A new adapter over dataall is set on each load, so the list shows every
                        // page loaded since the last reset.
                        RecyclerGridAllCircleAdapter_Text mAdapter = new RecyclerGridAllCircleAdapter_Text(Text_Pk_Activity.this, dataall);
                        recycler.setAdapter(mAdapter);
                        recycler.setItemAnimator(new DefaultItemAnimator());

                        // For example, a page of 10 items is below 23, so the no-more label
                        // replaces the more button. A full page of 23 keeps the more button, and
                        // if the next page comes back empty it is handled by the "[]" branch.
                        if (data.size() < size) {
                            more_no_circles.setVisibility(View.VISIBLE);
                            more_all_circles.setVisibility(View.GONE);
                        } else {
                            more_no_circles.setVisibility(View.GONE);
                            more_all_circles.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (page>0){
                            page--;
                        }
                        Toast.makeText(Text_Pk_Activity.this, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Opening the URL stream is network I/O, which is not allowed on the main thread, so the
     * bitmap is decoded on a new thread and then passed to showImg. decodeStream returns null for
     * data it cannot decode.
     */
    private void requestImg(URL url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());
                    showImg(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void back(View v) {
        finish();
    }


    private void showImg(final Bitmap bitmap) {
        //在runOnUiThread之中去更新UI操作
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                img.setImageBitmap(bitmap);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tou_piao:
                startActivity(new Intent(Text_Pk_Activity.this, TouPiao_Activity.class));
                break;
            case R.id.clear_text:
                // Same reset as onResume: the list restarts from page 0 with both lists cleared.
                loadingDialog.show();
                page = 0;
                data.clear();
                dataall.clear();
                Body_List();
                break;
            case R.id.more_all_circles:
                loadingDialog.show();
                // The page is raised before the request; the failure, empty and error paths lower
                // it again so a later tap asks for the same page.
                page++;
                Body_List();
                break;
            case R.id.name:
                startActivity(new Intent(Text_Pk_Activity.this, Speak_Good_Activity.class));
                break;

            default:
                break;
        }
    }

    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
