/*
 * Shows a bottom sheet listing years fetched from the server and reports the tapped year through
 * EventBus. BottomDialog shows the sheet and a LoadingDialog, then Body_List posts an empty JSON
 * body with signed headers to user/yearsList. OkHttp's callback hands the body to
 * parseResponseStrhader, which moves to the main thread, closes the loader, checks the code and
 * fills the RecyclerView with a YearAdapters over the parsed YearBen list. Tapping a row posts
 * type 3 with that year's id and text, then dismisses the sheet. The dialog, recycler and
 * loadingDialog fields are shared by the callbacks and the adapter, so BottomDialog must run
 * first.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.YearBen;
import com.example.waterfertilizer.R;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowYearDialog {

    public Context context;
    private View view;
    ShowTelBottomDialog showTelBottomDialog;
    Dialog dialog;

    RecyclerView recycler;
    private GridLayoutManager layoutManager;
    /**
     * Built once when the instance is created, so a later change to OkhttpUrl.url does not reach
     * an existing instance.
     */
    String yearsListUrl = OkhttpUrl.url+"user/yearsList";
    LoadingDialog loadingDialog;
    /**
     * The sheet is shown right away with an empty list; the rows appear only after a successful
     * response.
     */
    public void BottomDialog(Context context) {
        showTelBottomDialog = new ShowTelBottomDialog();
        this.context = context;

        dialog = new Dialog(this.context, R.style.DialogTheme);
        //填充对话框的布局
        view = View.inflate(this.context, R.layout.year_dialog, null);
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();//显示对话框

        // loadingDialog must exist before Body_List starts, because both the success and the
        // failure path call no_view, which dismisses it.
        loadingDialog= new LoadingDialog(context);
        recycler = (RecyclerView) dialog.findViewById(R.id.recycler);

        // A one-column vertical grid lays the rows out as a plain list.
        layoutManager = new GridLayoutManager(context, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        loadingDialog.show();
        Body_List();

    }

    /*请求年份列表*/
    private void Body_List() {
        // Whole seconds since the epoch, truncated to int. The same value feeds the trace id, the
        // signature string and the YYAPP-TIMESTAMP header, so all three agree.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String OkhttpUrl_token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", timestamp + "");
        // Joins the fixed prefix, the timestamp, a literal 0 and Http_tools.md5Decode of the API
        // path, giving text shaped like android-<timestamp>-0-<hash>.
        String yyappTraceid = "android-" + timestamp + "-0-" + Http_tools.md5Decode("/api/user/yearsList");
        // Line breaks are stripped from the enccriptData3 result because OkHttp rejects header
        // values that contain them.
        String yyappTraceidReinforce = Http_tools.enccriptData3(yyappTraceid).replaceAll("\\n", "");
        // sign joins token, timestamp, both trace ids, platform, version and version type with &,
        // in the same values later sent as headers.
        String sign = OkhttpUrl_token + "&" + timestamp + "&" + yyappTraceid + "&" + yyappTraceidReinforce + "&android&" + yyAppVersion + "&alpha";
        // Adds the API path, an empty segment (the doubled &) and a key. Only the md5Decode of
        // this string is sent, as YYAPP-SIGNATURE.
        String yysignature = sign + "&" + "/api/user/yearsList" + "&" + "&" + "YOUR_SIGNATURE_KEY";
        // 1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject putJson = new JSONObject();
        // The body is the empty object {} sent as UTF-8 JSON; the request carries its meaning in
        // the URL and headers.
        RequestBody body = RequestBody.create(JSON, putJson + "");
        Request request = new Request.Builder()
                .url(yearsListUrl)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl_token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yysignature))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp).toString())
                .header("YYAPP-TRACEID", yyappTraceid)
                .header("YYAPP-TRACEID-REINFORCE", yyappTraceidReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // enqueue returns at once; the callbacks run later on an OkHttp worker thread, not the
        // main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // The failure path closes both the loader and the sheet on the main thread, then
                // shows a toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        dialog.dismiss();
                        ToastUtils.showToast(context, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 处理服务器返回的结果
                String responseStr = response.body().string();
                // string() consumes the body on the worker thread, so it is read exactly once here
                // before the hand-off.
                parseResponseStrhader(responseStr);
            }
        });
    }

    /**
     * Everything here runs on the main thread. Any exception, such as malformed JSON or a missing
     * code or msg, is only logged, leaving the sheet open and empty with the loader already
     * closed.
     */
    private void parseResponseStrhader(final String responseStr) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {

                    // The loader is closed before any check, so it goes away whatever the outcome.
                    no_view();
                    Log.e("FirstData_manufactor", responseStr);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    Log.e("dfg1111", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A response without "data" yields an empty string, so the code checks below
                    // still run for an error code.
                    String data= jsonObject.optString("data");

                    // Only code 0 reaches parsing. 40004 opens LoginActivity, and any other
                    // non-zero code shows msg; both return without filling the list.
                    if (code == 40004) {
                        //TOKEN过期
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ToastUtils.showToast(context, "登录过期，请重新登录", 1).show();
                        return;
                    } else if (code != 0) {
                        ToastUtils.showToast(context, msg, 1).show();
                        return;
                    }
                    // Empty data ends the handler; the sheet stays open with no rows.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    } else {
                        Gson gson = new Gson();
                        // A TypeToken subclass keeps the generic List<YearBen> type that Gson
                        // needs to build YearBen elements.
                        java.lang.reflect.Type type = new TypeToken<List<YearBen>>() {
                        }.getType();
                        // data_list is replaced with the parsed list, and the new adapter below
                        // reads that list object.
                        data_list = gson.fromJson(data, type);
                        Log.e("data_sss", "" + data_list);
                        // Each successful response sets a brand-new adapter rather than updating
                        // an old one.
                        YearAdapters categorieLeftAdapter = new YearAdapters(context, data_list);
                        recycler.setAdapter(categorieLeftAdapter);
                        recycler.setItemAnimator(new DefaultItemAnimator());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts as an empty list and is only ever replaced, never appended to.
     */
    private List<YearBen> data_list = new ArrayList<>();
    /*年份列表*/
    public class YearAdapters extends RecyclerView.Adapter<YearAdapters.MyViewHolder1> {
        private Context mContext;
        private List<YearBen> imgList;
        private SimpleDateFormat sf = null;
        AsyncImageLoader_Circle asyncImageLoader;

        /**
         * Keeps the passed list object itself, so getItemCount and the click handler read from it.
         */
        public YearAdapters(Context context, List<YearBen> imgList) {
            this.mContext = context;
            this.imgList = imgList;
            Log.e("reac",""+imgList);
            asyncImageLoader = new AsyncImageLoader_Circle();
        }

        /**
         * The view is inflated against the parent without attaching, so the RecyclerView's layout
         * params apply; the int argument, named position, is the view type and goes unused.
         */
        @Override
        public MyViewHolder1 onCreateViewHolder(ViewGroup parent , int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_item, parent, false);
            return new MyViewHolder1(view);

        }

        /**
         * Each bind sets the row text and a fresh listener that captures this position. Tapping
         * posts {"type":3,"id":<item id>,"text":<shown year>} and dismisses the sheet through the
         * shared dialog field.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
            String years = imgList.get(position).getYears();

            holder.work_name.setText(years);
            /*选中年份*/
            holder.line_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JSONObject message = new JSONObject();
                    try {
                        message.put("type", 3);
                        message.put("id", imgList.get(position).getId());
                        // The text is taken from the row's TextView, so it equals the getYears
                        // value set in this bind.
                        message.put("text", holder.work_name.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new MessageClient(message + ""));
                    dialog.dismiss();

                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the list passed to the constructor, which is never altered afterwards.
            return imgList.size();
        }

        /**
         * Looks up the year TextView and the clickable row container once per inflated item view.
         */
        public class MyViewHolder1 extends RecyclerView.ViewHolder {

            public TextView work_name ;
            public LinearLayout line_view;

            public MyViewHolder1(View itemView) {
                super(itemView);
                work_name =  (TextView)itemView.findViewById(R.id.work_name);
                line_view =  (LinearLayout)itemView.findViewById(R.id.line_view);

            }
        }
    }
    /**
     * Both the success and failure paths call this on the main thread before showing any result.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

}
