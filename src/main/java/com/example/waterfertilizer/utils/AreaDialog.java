/*
 * Shows a bottom sheet that lists the areas under a parent id, fetched from the server, and
 * reports the user's pick through EventBus. Calling AreaDialog(context, id) on an instance builds
 * and shows the sheet, shows a loading indicator and starts Body_List, which posts a signed
 * request on an OkHttp worker thread. The response text goes to parseResponseStrhader, which moves
 * to the main thread, hides the loader and, on code 0, binds the parsed AreaBen list to a
 * two-column grid through YearAdapters. Tapping a cell posts a type-12 MessageClient and dismisses
 * the sheet. The callbacks read context, dialog, recycler and loadingDialog, which only the entry
 * method sets, so it must run first.
 */
package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.AreaBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.gridview2.AsyncImageLoader_Circle;
import com.example.waterfertilizer.main.LoginActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//乡点击展开详情
public class AreaDialog {
    private View view;
    public Context context;
    /**
     * Parent id. It is sent as "pid" in the JSON body and also in the form-style text that is
     * signed, so both carry the same value.
     */
    int addas_id;
    Dialog dialog;
    private GridLayoutManager layoutManager;
    RecyclerView recycler;
    YearAdapters userInfoEdiAdapter;
    LoadingDialog loadingDialog;
    ShowTelBottomDialog showTelBottomDialog;
    /**
     * Endpoint built from the shared base URL.
     */
    String AREALIST = OkhttpUrl.url + "user/tourists/areaList";
    private List<AreaBen> data = new ArrayList<>();
    /**
     * Replaced on each successful response. A null parse result is swapped for an empty list, so
     * the adapter never gets null.
     */
    List<AreaBen> fruitlist = new ArrayList<>();
    /**
     * Ordinary void method, not a constructor. A caller creates the object and then calls this. It
     * must run before the others because it sets every field the callbacks use.
     */
    public void AreaDialog(Context mContext,int addas_id) {
        showTelBottomDialog = new ShowTelBottomDialog();
        this.context = mContext;
        this.addas_id = addas_id;
        dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.year_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The sheet is pinned to the bottom at full width and sized to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        loadingDialog = new LoadingDialog(context);
        recycler = (RecyclerView) dialog.findViewById(R.id.recycler);
        // Two columns, filled row by row from the top.
        layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        // The loader stays up until no_view runs on the failure path or the response path.
        loadingDialog.show();
        Body_List();//联网获取数据
    }

    //联网获取数据
    private void Body_List() {
        // Seconds since the epoch, cast to int. The same value goes into the trace id, the signed
        // string and the TIMESTAMP header, so all three agree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String TOKEN = OkhttpUrl.token;
        String versionName = OkhttpUrl.yyAppVersion;
        Log.e("time",timestamp+"");
        // Trace id shape is "android-<seconds>-0-<hash of the API path>". For example, timestamp
        // 1000 gives a value starting "android-1000-0-".
        String traceid = "android-" + timestamp + "-" + 0 + "-" + Http_tools.md5Decode("/api/user/tourists/areaList");
        // Newlines are removed because the result is used as a header value and is also joined
        // into sign.
        String reinforceTraceId = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        // Seven fields joined by '&' in a fixed order. The API path, the form-style parameters and
        // a secret are appended below before hashing into the SIGNATURE header, so reordering
        // changes the signature.
        String sign = TOKEN + "&" + timestamp + "&" + traceid + "&" + reinforceTraceId + "&" + "android" + "&" + versionName + "&" + "alpha";

        // A fresh client per request, with 10 s connect and write limits and a 20 s read limit.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)   //设置读取数据超时时间
                .build();

        /*接口需要加密的参数*/
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put declares JSONException but throws it here only for a null key, which
            // cannot happen with this literal.
            jsonObject.put("pid", addas_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Form-style copy of the parameter used only in the signature. For example, id 5 gives
        // "pid=5&".
        String xieyi = "pid=" + addas_id + "&";
        // FormBody.create resolves to RequestBody.create, so the body is the raw JSON text, e.g.
        // {"pid":5}, sent with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        // Each header value is a variable that was also joined into sign, so headers and signature
        // stay in step.
        Request request = new Request.Builder()
                .url(AREALIST)
                .header("YYAPP-ACCESSTOKEN", TOKEN)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(sign + "&/api/user/tourists/areaList&" + xieyi + "&YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", reinforceTraceId)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionName)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs both callbacks on an OkHttp worker thread. That is why each path posts to
        // the main looper before touching views or toasts.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // Network errors and timeouts close both the loader and the sheet.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();//关闭加载图图标
                        dialog.dismiss();
                        ToastUtils.showToast(context, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // string() reads the whole body on the worker thread and consumes it, so it can be
                // read only once.
                final String responseStrhader = response.body().string();
                parseResponseStrhader(responseStrhader);
            }
        });
    }

    private void parseResponseStrhader(final String responseStrhader) {
        // Views, toasts and startActivity must be used on the UI thread, so all parsing and
        // binding happens here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loader is hidden first, so it closes whatever the outcome.
                    no_view();
                    Log.e("FirstData_manufactor", responseStrhader);
                    JSONObject jsonObject = new JSONObject(responseStrhader);
                    // "msg" is read before "code". If it is absent, getString throws, and the
                    // catch below closes the sheet and shows a failure toast.
                    String msg = jsonObject.getString("msg");//返回信息
                    int code = jsonObject.getInt("code");//状态码
                    // 40004 is handled as an expired login: the login screen opens, and the sheet
                    // and its empty grid stay open.
                    if (code == 40004) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
                    } else {
                        if (code == 0) {
                            String data = jsonObject.getString("data");//获取data中的数据
                            // An empty data string leaves the grid with no adapter set.
                            if (!TextUtils.isEmpty(data)) {
                                // The anonymous TypeToken subclass keeps the List<AreaBen> element
                                // type at runtime so that Gson builds AreaBen objects.
                                fruitlist = new Gson().fromJson(data, new TypeToken<List<AreaBen>>() {
                                }.getType());//解析数据集合
                                // If data is JSON null, getString yields the text "null" and Gson
                                // returns null. This swap then gives an empty grid.
                                if (fruitlist == null) {
                                    fruitlist = new ArrayList<>();
                                }
                                // A new adapter is built and attached on each successful response.
                                userInfoEdiAdapter = new YearAdapters(context, fruitlist);
                                recycler.setAdapter(userInfoEdiAdapter);
                            }
                        } else {//请求失败
                            // Any other code shows the server's msg and leaves the sheet open.
                            ToastUtils.showToast(context, msg, 1).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, a missing key or a malformed list all close the sheet with a
                    // generic failure toast.
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.showToast(context, "请求失败", 1).show();
                }

            }
        });
    }

    private void no_view() {
        //隐藏加载动画
        loadingDialog.dismiss();//关闭等待图标
        loadingDialog.cancel();
    }

    /**
     * Grid adapter over the parsed areas. Each cell shows the area name and, when tapped, reports
     * that area.
     */
    public class YearAdapters extends RecyclerView.Adapter<YearAdapters.MyViewHolder1> {
        private SimpleDateFormat sf = null;
        private Context mContext;
        private List<AreaBen> imgList;
        AsyncImageLoader_Circle asyncImageLoader;

        public class MyViewHolder1 extends RecyclerView.ViewHolder {
            public TextView work_name;//区域名称
            public LinearLayout line_view;
            public MyViewHolder1(View view) {
                super(view);
                work_name = (TextView) view.findViewById(R.id.work_name);
                line_view = (LinearLayout) view.findViewById(R.id.line_view);
            }
        }

        /**
         * Holds the given list by reference. The item count and every bind read it directly.
         */
        public YearAdapters(Context mContext, List<AreaBen> imgList) {
            this.mContext = mContext;
            this.imgList = imgList;
            Log.e("reac", imgList + "");
            asyncImageLoader = new AsyncImageLoader_Circle();
        }
        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.year_item, viewGroup, false);
            return new MyViewHolder1(v);
        }
        @Override
        public void onBindViewHolder(MyViewHolder1 holder, int position) {
            // The click listener below captures position, so a tap reports the item that was bound
            // at that position.
            String cityName = imgList.get(position).getCityName();//区域名称
            holder.work_name.setText(cityName);
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject object = new JSONObject();
                    try {
                        // Type 12 marks a pick from this sheet. Area_City_Dialog posts the same
                        // shape with type 11, so subscribers can tell the two apart by this field.
                        object.put("type", 12);
                        object.put("id", imgList.get(position).getId());
                        // Uses the name as displayed in the cell, so the event reads e.g.
                        // {"type":12,"id":…,"text":"<name>"}.
                        object.put("text", holder.work_name.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The JSON is posted as a string inside MessageClient, and the sheet then
                    // closes.
                    EventBus.getDefault().post(new MessageClient(object + ""));
                    dialog.dismiss();
                }
            });
        }
        @Override
        public int getItemCount() {
            // Never null, because the adapter is only built after a null parse result is replaced.
            return imgList.size();
        }
    }
}
