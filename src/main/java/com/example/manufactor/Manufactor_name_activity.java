/*
 * Shows the detail page of one company whose id arrives in the launching Intent, and lets the user
 * join it. Each onResume shows the loading dialog and calls Body_List, which posts a signed
 * request on an OkHttp worker thread; parseResponseStrhader then moves to the UI thread to fill
 * the header views, the position list and the two-column video grid. When hasJoin is 0 the rule
 * dialog appears, and accepting it either calls addCompanyUser for a price of zero or opens
 * Confirm_Payment_Activity. The fields url, name, introduction, price and hasJoin are written by
 * the parse step and read later by the click handlers and the dialog, so they keep their defaults
 * (null or 0) until a response succeeds.
 */
package com.example.manufactor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.browse_history.All_Train_Activity;
import com.example.waterfertilizer.Banna_Cs_rActivity;
import com.example.waterfertilizer.adapter.RecruitAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.base.RecruitBen;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.f69952604.sje.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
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
 * Implements View.OnClickListener so the four views registered in onCreate share the single
 * onClick switch at the end.
 */
public class Manufactor_name_activity extends AppCompatActivity implements View.OnClickListener {

    ImageView manufactor_image;
    TextView manufactor_name, manufactor_addas, Administration, introduce_text, titleDetailTxt, more, all_video;

    private GridLayoutManager layoutManager;
    private GridLayoutManager layoutManager_video;
    RecyclerView recycler_recruit;
    RecyclerView recycler;

    /**
     * Both endpoints hang off OkhttpUrl.url; their path part must match the path string signed in
     * Body_List and addCompanyUser.
     */
    String companyDetailsUrl = OkhttpUrl.url + "user/companyDetails";
    String ADDCOMPANYUSER = OkhttpUrl.url + "user/addCompanyUser";

    /**
     * Reused one-item list handed to Banna_Cs_rActivity when the logo is tapped; it is cleared
     * before each use.
     */
    List<String> list = new ArrayList<>();
    /**
     * Both lists are replaced in onResume and again by Gson when a response arrives, so adapters
     * always receive a fresh list.
     */
    private List<RecruitBen> data = new ArrayList<>();
    private List<Video_ben> video_data = new ArrayList<>();

    /**
     * Set from the company object of the last successful response and forwarded to other screens;
     * null before that.
     */
    String url, name, introduction;
    /**
     * id comes from the Intent (0 when the extra is missing) and is sent as-is; hasJoin comes from
     * the response: 2 shows the Administration view and 0 opens the rule dialog.
     */
    int id, hasJoin;
    /**
     * Boxed value from the response, compared with 0 in the join dialog to choose between a direct
     * join and the payment screen.
     */
    Double price;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufactor_name);

        // The id is read once here and used by every request and every screen this page opens.
        id = getIntent().getIntExtra("id", 0);

        // A one-column grid behaves as a plain vertical list for the positions.
        layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        titleDetailTxt = findViewById(R.id.titleDetailTxt);
        manufactor_image = findViewById(R.id.manufactor_image);
        manufactor_name = findViewById(R.id.manufactor_name);
        manufactor_addas = findViewById(R.id.manufactor_addas);
        recycler_recruit = findViewById(R.id.recycler_recruit);
        Administration = findViewById(R.id.Administration);
        introduce_text = findViewById(R.id.introduce_text);
        more = findViewById(R.id.more);
        all_video = findViewById(R.id.all_video);

        recycler_recruit.setLayoutManager(layoutManager);

        recycler = findViewById(R.id.recycler);
        recycler.setFocusable(false);
        recycler.setHasFixedSize(false);
        // With nested scrolling off and auto-measure on, the video grid measures all its rows
        // itself instead of scrolling independently.
        recycler.setNestedScrollingEnabled(false);
        layoutManager_video = new GridLayoutManager(this, 2);
        layoutManager_video.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager_video.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(layoutManager_video);

        // Created once and reused: shown on every resume and again when a free join starts.
        loadingDialog = new LoadingDialog(this);

        more.setOnClickListener(this);
        Administration.setOnClickListener(this);
        all_video.setOnClickListener(this);
        manufactor_image.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Manufactor_name", "厂商名称");
        // onResume also runs when the user comes back from payment or another screen, so the whole
        // page, including the join state, is fetched again.
        loadingDialog.show();
        data = new ArrayList<>();
        video_data = new ArrayList<>();
        Body_List();
    }

    public void back(View view) {
        finish();
    }

    private void Body_List() {
        //时间戳改为10位
        int format = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        //版本号
        String yyApp = OkhttpUrl.yyAppVersion;
        Log.e("time", format + "");
        // The timestamp is seconds since the epoch: a clock of 1520909611000 ms gives format
        // 1520909611, which this trace id embeds after "android-" together with
        // Http_tools.md5Decode of the API path.
        String YYapp_TraceID = "android" + "-" + format + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/companyDetails");
        // Line breaks are stripped because OkHttp rejects header values containing newline
        // characters, and this value is sent as a header.
        String tracerinForce = Http_tools.enccriptData3(YYapp_TraceID).replaceAll("\\n", "");
        // The signing prefix joins, in this fixed order, token, timestamp, trace id, reinforce
        // value, device type, version and version type; the same values also go out as separate
        // headers below.
        String yyApp_splicing = token + "&" + format + "&" + YYapp_TraceID + "&" + tracerinForce + "&" + "android" + "&" + yyApp + "&" + "alpha";
        // A new client is built per request with 10 s connect, 10 s write and 20 s read timeouts.
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                //连接超时时间
                writeTimeout(10, TimeUnit.SECONDS).
                //设置写入超时时间
                readTimeout(20, TimeUnit.SECONDS).build();
        //读取超时时间

        //添加参数
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", id);

        } catch (Exception e) {
            e.printStackTrace();
        }


        //拼接签名参数
        String paramStr = "id=" + id + "&";
        String password = "YOUR_SIGN_SECRET";
        String path = "/api/user/companyDetails";
        // paramStr already ends in "&", so for id 7 the signed text reads
        // "...&/api/user/companyDetails&id=7&&" followed by password.
        String apiSign = yyApp_splicing + "&" + path + "&" + paramStr + "&" + password;


        // The JSON body, e.g. {"id":7}, must carry the same id as paramStr or the signature will
        // not describe the request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");

        Request request = new Request.Builder()
                .url(companyDetailsUrl)
                .header("YYAPP-ACCESSTOKEN", token)//访问令牌
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(apiSign))//签名
                .header("YYAPP-TIMESTAMP", String.valueOf(format))//格式“1520909611”10位的
                .header("YYAPP-TRACEID", YYapp_TraceID)//格式 设备类型-时间戳-0-接口路径的md5
                .header("YYAPP-TRACEID-REINFORCE", tracerinForce)
                .header("YYAPP-TYPE", "android")//设备类型
                .header("YYAPP-VERSION", yyApp)//版本号
                .header("YYAPP-VERSIONTYPE", "alpha")//版本类型
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp thread, which is why every view
        // update goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("TAG", e.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Manufactor_name_activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so it can only be
                // called once per response.
                final String responseStr = response.body().string();
                parseResponseStrhader(responseStr);
            }

        });
    }

    private void parseResponseStrhader(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loading dialog is closed first so it also disappears when the parsing
                    // below throws.
                    no_view();
                    Log.e("FirstData_manufactor", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("dfg1111", jsonObject + "");
                    // getInt and getString throw when a key is missing, which lands in the catch
                    // below and shows the failure toast.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data_list = jsonObject.getString("data");
                    // Code 40004 opens LoginActivity on top of this page without finishing it.
                    if (code == 40004) {
                        startActivity(new Intent(Manufactor_name_activity.this, LoginActivity.class));
                        ToastUtils.showToast(Manufactor_name_activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();

                    } else if (code == 0) {
                        // The data value is itself an object holding company, position, video and
                        // hasJoin.
                        JSONObject jsonObject1 = new JSONObject(data_list);
                        String company = jsonObject1.getString("company");
                        String positionList = jsonObject1.getString("position");
                        String videoList = jsonObject1.getString("video");
                        hasJoin = jsonObject1.getInt("hasJoin");

                        JSONObject jsonObject2 = new JSONObject(company);
                        url = jsonObject2.getString("url");
                        name = jsonObject2.getString("name");
                        titleDetailTxt.setText(name);
                        // getDouble also accepts a numeric string, so "9.9" and 9.9 both parse.
                        price = jsonObject2.getDouble("price");
                        String address = jsonObject2.getString("address");
                        introduction = jsonObject2.getString("introduction");
                        String rule = jsonObject2.getString("rule");
                        Log.e("hjk", videoList);

                        // The logo is loaded only when a non-empty url is present; otherwise the
                        // image view keeps its layout content.
                        if (!TextUtils.isEmpty(url)) {
                            Picasso.with(Manufactor_name_activity.this).load(url).into(manufactor_image);//设置图片
                        }
                        introduce_text.setText("简介：" + introduction);
                        manufactor_name.setText(name);
                        titleDetailTxt.setText(name);
                        manufactor_addas.setText("地址：" + address);
                        // Only the exact text "[]" counts as empty; anything else goes to Gson as
                        // a RecruitBen list.
                        if (!positionList.equals("[]")) {

                            data = new Gson().fromJson(positionList, new TypeToken<List<RecruitBen>>() {
                            }.getType());
                            Log.e("data_sss", data + "");
                            // This code already runs on the UI thread, so runOnUiThread executes
                            // the Runnable immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Besides the positions, the adapter receives the company id,
                                    // name, logo, introduction and join state for its own screens.
                                    recycler_recruit.setAdapter(new RecruitAdapter(Manufactor_name_activity.this, data, id, name, url, introduction, hasJoin));
                                    recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        } else {
                            // Removing the adapter clears positions left over from an earlier
                            // load.
                            recycler_recruit.setAdapter(null);
                        }
                        if (!videoList.equals("[]")) {

                            video_data = new Gson().fromJson(videoList, new TypeToken<List<Video_ben>>() {
                            }.getType());
                            Log.e("data_sss", video_data + "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recycler.setAdapter(new RecyclerGrid_Video_Adapter(Manufactor_name_activity.this, video_data, id));
                                    recycler.setItemAnimator(new DefaultItemAnimator());
                                }
                            });
                        } else {
                            recycler.setAdapter(null);
                        }
                        // Only 2 and 0 have an effect: for example hasJoin 1 neither shows the
                        // Administration view nor opens the dialog.
                        if (hasJoin == 2) {
                            Administration.setVisibility(View.VISIBLE);
                        } else if (hasJoin == 0) {
                            showDialog(rule);
                        }

                    } else {
                        // Any other code shows the server's msg text.
                        ToastUtils.showToast(Manufactor_name_activity.this, msg, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Manufactor_name_activity.this, "请求失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the non-cancelable rule dialog: Cancel dismisses it and finishes this page, so the
     * user either joins or leaves; Join checks the network and then joins directly or goes to
     * payment depending on price.
     */
    private void showDialog(String rule) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.add_comment_dialogs, null, false);
        final AlertDialog builder = new AlertDialog.Builder(this).setView(dialog).create();

        Button btnCancel = dialog.findViewById(R.id.btn_cancel_high_opion);
        Button btnClose = dialog.findViewById(R.id.btn_cancel_high_close);
        // This local view belongs to the dialog layout and shadows the activity field of the same
        // name.
        TextView titleDetailTxt = dialog.findViewById(R.id.titleDetailTxt);

        // btn_cancel_high_close acts as the Join button and btn_cancel_high_opion as Cancel.
        btnClose.setText("加入");
        btnCancel.setText("取消");
        titleDetailTxt.setText("规则");

        TextView textView = dialog.findViewById(R.id.text_info);
        TextView explain_text = dialog.findViewById(R.id.explain_text);
        // The layout's text_info view is hidden and explain_text carries the rule text instead.
        textView.setVisibility(View.GONE);
        explain_text.setVisibility(View.VISIBLE);
        explain_text.setText(rule);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                finish();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the dialog stays open and only a toast is shown, so the user can
                // retry.
                if (UIUtils.isNetworkAvailable(Manufactor_name_activity.this)) {
                    builder.dismiss();
                    // price is unboxed here: 0.0 calls addCompanyUser and shows the loading
                    // dialog, while 9.9 opens Confirm_Payment_Activity with id, name, url and
                    // price.
                    if (price == 0) {
                        addCompanyUser();
                        loadingDialog.show();
                    } else {
                        Intent intent = new Intent(Manufactor_name_activity.this, Confirm_Payment_Activity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        intent.putExtra("url", url);
                        intent.putExtra("price", price);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(Manufactor_name_activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
        // setCancelable(false) stops the back key and outside taps from closing the dialog.
        builder.show();
        //设置是否可以取消
        builder.setCancelable(false);
        //设置大小
        int screenWidth = ScreenUtils.getScreenWidth(this) / 8 * 7;
        int screenHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is seven eighths of the screen with integer division: 1080 px gives 1080 / 8 * 7 =
        // 945, and height wraps the content.
        builder.getWindow().setLayout(screenWidth, screenHeight);
    }

    /**
     * Same signing and sending steps as Body_List, but for /api/user/addCompanyUser with sourceId
     * as the only parameter.
     */
    private void addCompanyUser() {

        //时间戳改为10位
        int format = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        //版本号
        String yyApp = OkhttpUrl.yyAppVersion;
        Log.e("time", format + "");
        // The md5 part of this trace id is taken from the join path, so it differs from the one in
        // Body_List.
        String YYapp_TraceID = "android" + "-" + format + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/addCompanyUser");
        String tracerinForce = Http_tools.enccriptData3(YYapp_TraceID).replaceAll("\\n", "");
        String yyApp_splicing = token + "&" + format + "&" + YYapp_TraceID + "&" + tracerinForce + "&" + "android" + "&" + yyApp + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                //连接超时时间
                writeTimeout(10, TimeUnit.SECONDS).
                //设置写入超时时间
                readTimeout(20, TimeUnit.SECONDS).build();
        //读取超时时间

        //添加参数
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("sourceId", id);

        } catch (Exception e) {
            e.printStackTrace();
        }


        //拼接签名参数
        String paramStr = "sourceId=" + id + "&";
        String password = "YOUR_SIGN_SECRET";
        String path = "/api/user/addCompanyUser";
        // For sourceId 7 the signed text reads "...&/api/user/addCompanyUser&sourceId=7&&"
        // followed by password.
        String apiSign = yyApp_splicing + "&" + path + "&" + paramStr + "&" + password;


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");

        Request request = new Request.Builder()
                .url(ADDCOMPANYUSER)
                .header("YYAPP-ACCESSTOKEN", token)//访问令牌
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(apiSign))//签名
                .header("YYAPP-TIMESTAMP", String.valueOf(format))//格式“1520909611”10位的
                .header("YYAPP-TRACEID", YYapp_TraceID)//格式 设备类型-时间戳-0-接口路径的md5
                .header("YYAPP-TRACEID-REINFORCE", tracerinForce)
                .header("YYAPP-TYPE", "android")//设备类型
                .header("YYAPP-VERSION", yyApp)//版本号
                .header("YYAPP-VERSIONTYPE", "alpha")//版本类型
                .post(body)
                .build();
        Call call = client.newCall(request);
        // The result is handled in parseResponseStrhader_add, which also closes the loading dialog
        // shown before this call.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.e("TAG", e.toString());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        ToastUtils.showToast(Manufactor_name_activity.this, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                // Parsing switches to the UI thread inside parseResponseStrhader_add.
                parseResponseStrhader_add(responseStr);
            }

        });
    }

    /**
     * Success and other codes both only toast the server msg; the page is not refetched here, so
     * hasJoin and the Administration view update on the next onResume.
     */
    private void parseResponseStrhader_add(final String responseStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("add_addCompanyUser", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("dfg1111", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Reading data means a response without that key throws into the catch below,
                    // which prints the error but shows no toast.
                    jsonObject.getString("data");
                    if (code == 40004) {
                        startActivity(new Intent(Manufactor_name_activity.this, LoginActivity.class));
                        ToastUtils.showToast(Manufactor_name_activity.this, "登录过期，请重新登录", Toast.LENGTH_LONG).show();

                    } else if (code == 0) {
                        ToastUtils.showToast(Manufactor_name_activity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtils.showToast(Manufactor_name_activity.this, msg, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from both failure callbacks, both parse steps and onDestroy to close the loading
     * dialog.
     */
    private void no_view() {

        loadingDialog.dismiss();
        loadingDialog.cancel();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps a still-visible loading dialog from outliving the
        // activity's window.
        no_view();
    }

    @Override
    public void onClick(View v) {
        // Every target receives the company id; the More button also passes name, introduction,
        // url and hasJoin from the last response.
        switch (v.getId()) {
            case R.id.more:
                Intent intent = new Intent(this, All_PositionActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("introduction", introduction);
                intent.putExtra("url", url);
                intent.putExtra("hasJoin", hasJoin);
                startActivity(intent);
                break;
            case R.id.Administration:
                Intent intent2 = new Intent(this, Administration_Activity.class);
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;

            case R.id.all_video:
                Intent intent3 = new Intent(this, All_Train_Activity.class);
                intent3.putExtra("id", id);
                startActivity(intent3);
                break;
            case R.id.manufactor_image:
                // Taps on the logo are ignored until a non-empty url has been loaded.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Clearing first keeps the list at exactly one entry, the current logo url.
                list.clear();
                list.add(url);
                Log.e("uuuuu", list + "");
                Intent intent1 = new Intent(this, Banna_Cs_rActivity.class);
                // The cast holds because list is created as an ArrayList in its field declaration.
                intent1.putStringArrayListExtra("list", (ArrayList<String>) list);
                startActivity(intent1);
                break;
        }
    }
}
