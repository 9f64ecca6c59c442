/*
 * Lists company study items one page at a time in a RecyclerView and shows their total time.
 * onCreateView binds the views, shows a loading dialog and, if the network is available, calls
 * isApply, which posts page and pageSize with signed YYAPP headers. parseResponseStrhader_position
 * then runs on the UI thread, closes the dialog, adds the parsed Learning_Ben items to datas,
 * rebuilds the adapter and toggles the "more"/"no more" controls. Tapping "more" increments page
 * and calls isApply again. Every failure, error code, empty page or short page decrements page
 * again, so the counter stays on the last page that loaded in full.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.Learning_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Learning_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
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

public class Learning_BBB_Fragent extends Fragment implements View.OnClickListener{
    String companyStudyUrl = OkhttpUrl.url + "home/companyStudy";
    RecyclerView recycler_recruit;
    private GridLayoutManager layoutManager;
    LoadingDialog loadingDialog;
    /**
     * data holds only the most recent page, while datas collects every page loaded so far and
     * backs the adapter.
     */
    private List<Learning_Ben> data = new ArrayList<>();
    private List<Learning_Ben> datas = new ArrayList<>();
    TextView more,no_more,totalTime_view;
    /**
     * page starts at 1 and pageSize is 15; both go into the request body and the signature string.
     */
    int page = 1;
    int pageSize = 15;int id;
    public Learning_BBB_Fragent() {
    }
    /**
     * Stores id in the arguments so a copy recreated through the empty constructor still gets it;
     * it is passed to each Learning_Adapter.
     */
    public Learning_BBB_Fragent(int id) {
        this.id=id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    LinearLayout leang_more,data_view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Requires arguments to be set, as with the id constructor; getArguments() is null
        // otherwise.
        id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.learning_my_created_fragent, container, false);
        // The dialog is created before any request, because no_view dismisses it on every response
        // and failure path.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit = view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = view.findViewById(R.id.no_more);
        more = view.findViewById(R.id.more);
        leang_more = view.findViewById(R.id.leang_more);
        totalTime_view = view.findViewById(R.id.totalTime_view);
        data_view = view.findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        // The request is sent only when the network check passes; otherwise the dialog is closed and
        // a toast is shown.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            isApply();
        } else {
            no_view();
            com.example.waterfertilizer.utils.ToastUtils.showToast(getActivity(), "检查网络连接",
                    1).show();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("chapter_meath","onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("chapter_meath","onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("chapter_meath","onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("chapter_meath","onDetach");
    }
    private void isApply() {

        // Unix seconds, shared by the trace id, signature and timestamp header so they match.
        int da = (int) (System.currentTimeMillis() / 1000);
        String accessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time" ,  "" + da);
      // Trace id is "android-", the seconds, "-0-", then Http_tools.md5Decode of the API path.
      String  traceId = "android-" + da + "-0-" + Http_tools.md5Decode("/api/home/companyStudy") ;

        String traceIdReinforce =
                Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Signature base is token, timestamp, trace id, reinforce value, platform, version and
        // version type joined by "&", in the same order as the headers below.
        String signature = (accessToken
                + "&" + da
                + "&" + traceId
                + "&" + traceIdReinforce
                + "&" + "android"
                + "&" + yyAppVersion + "&" + "alpha");
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();


        // Body is {"page": n, "pageSize": 15}; pa mirrors it for the signature, e.g.
        // "page=2&pageSize=15&".
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            jo.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pa = "page=" + page + "&" + "pageSize=" + pageSize + "&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jo + "");
        Request request = new Request.Builder()
                .url(companyStudyUrl)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/home/companyStudy" + "&" + pa + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(da))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        // The call runs on OkHttp's thread, and both callbacks hand the UI work to the activity's
        // UI thread.
        client.newCall(request).enqueue(new Callback() {
            //请求加入调度
            @Override
            public void onFailure(Call call, final IOException e) {
                //连接服务器失败，请检查网络
                Log.e("TAG", e.toString());
                // On failure the dialog closes and page rolls back, so if page 3 fails page
                // returns to 2 and the next "more" tap asks for 3 again.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(activity, "请求失败",
                                1).show();

                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body is read here off the UI thread; all parsing and view changes happen in
                // parseResponseStrhader_position.
                String string = response.body().string();
                parseResponseStrhader_position(string);
            }
        });
    }
    private void parseResponseStrhader_position(String str) {
        Log.e("dfg_lenf", str);
        // A reply that arrives after the fragment has detached is ignored, and the dialog is left
        // as it is.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closing the dialog first means it also closes when parsing below throws.
                    no_view();
                    Log.e("all_postion_lenrning", str);
                    JSONObject jsonObject = new JSONObject(str);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String dataJson = jsonObject.getString("data");
                    // Code 40004 shows a login-expired toast and rolls page back; nothing in the
                    // list changes.
                    if (code == 40004) {
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(activity, "登录过期，请退出该账号重新登录",
                                1).show();

                    } else if (code == 0) {
                        JSONObject dataObject = new JSONObject(dataJson);
                        String list = dataObject.getString("list");
                        // An empty list is detected by its exact text "[]". On a later page it
                        // only hides "more" and shows "no more"; on page 1 it hides the list and
                        // controls and shows data_view.
                        if (list.equals("[]")) {
                            if (page > 1) {
                                page--;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);

                            }else {
                                leang_more.setVisibility(View.GONE);
                                recycler_recruit.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }

                        } else {
                             // Gson turns this page into data, and it is appended to datas; a new
                             // adapter over datas is set each time, so the list shows every page
                             // loaded so far.
                             data = new Gson().fromJson(list, new TypeToken<List<Learning_Ben>>() {
                            }.getType());
                            datas.addAll(data);
                            Log.e("data_sss", "" + String.valueOf(data));
                            recycler_recruit.setAdapter(new Learning_Adapter(activity, datas,id));
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            // A page with fewer than pageSize items is treated as the last one;
                            // e.g. page 2 returning 7 of 15 rolls page back to 1 and swaps "more"
                            // for "no more".
                            if (data.size() < pageSize) {
                                if (page > 1) {
                                    page--;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                            // totalTime is read only when the list is non-empty and is shown in
                            // seconds under 60, otherwise as minutes and seconds, e.g. 125 gives 2
                            // minutes 5 seconds and 120 gives 2 minutes 0 seconds.
                            int totalTime = dataObject.getInt("totalTime");
                            if (totalTime < 60) {
                                totalTime_view.setText("总时长：" + totalTime + "秒");
                            } else if (totalTime >= 60) {
                                int fen = totalTime / 60;
                                int miao = totalTime % 60;
                                totalTime_view.setText("总时长：" + fen + "分" + miao + "秒");
                            }
                        }

                    } else {
                        // Any other code rolls page back and shows the server's msg as a toast.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(activity, msg,
                                1).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the dialog was already closed at the start of
                    // run().
                    e.printStackTrace();
                }
            }
        });
    }
    private void no_view() {
        // Both dismiss and cancel are called on the loading dialog.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
    @Override
    public void onClick(View v) {
        // Only the "more" view acts here; "no more" is registered as well but matches no case.
        switch (v.getId()) {
            case R.id.more:
                loadingDialog.show();
                // page is raised before the request, and every failure path lowers it again.
                page++;
                isApply();
                break;
        }
    }
}
