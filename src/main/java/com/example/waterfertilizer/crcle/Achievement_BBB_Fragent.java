/*
 * Shows the user's exam results as a paged list, loading one page from the server at a time.
 * onCreateView reads the stored manufactor_id, sets up the views and a loading dialog, and
 * requests page 1 if the network is up. Each tap on the "more" view raises page and calls isApply
 * again. isApply posts a signed JSON request asynchronously; back on the UI thread it appends the
 * parsed items to datas, or moves page back one step when the request fails. This keeps page in
 * step with the pages already appended.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Achievement_Ben;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Assessment_BBB_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Achievement_BBB_Fragent extends Fragment implements View.OnClickListener {
    String myExaminationListUrl = OkhttpUrl.url + "user/myExaminationList";
    /**
     * data holds only the most recently parsed page, while datas gathers every loaded page and is
     * the list given to the adapter; later pages are appended to it in place.
     */
    private List<Achievement_Ben> data = new ArrayList<>();
    private List<Achievement_Ben> datas = new ArrayList<>();
    /**
     * One-based page number; onClick raises it before the request and the failure paths lower it
     * again, never below 1.
     */
    int page = 1;
    /**
     * A returned page shorter than this is treated as the last one.
     */
    int pageSize = 15;
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    String id;
    TextView no_more, more;
    LinearLayout data_view, leang_more;
    LoadingDialog loadingDialog;

    public Achievement_BBB_Fragent() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);


        // Read from preferences with an empty default and passed to the adapter unchanged.
        id = SPUtils.get(getActivity(), "manufactor_id", "").toString();

        loadingDialog = new LoadingDialog(getActivity());
        // Shown before the first request; each callback path dismisses it, except when the
        // fragment is no longer attached.
        loadingDialog.show();

        // A grid with one span lays the results out as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler_recruit = (RecyclerView) view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);


        no_more = (TextView) view.findViewById(R.id.no_more);
        more = (TextView) view.findViewById(R.id.more);


        data_view = (LinearLayout) view.findViewById(R.id.data_view);
        leang_more = null;
        more.setOnClickListener(this);
        // With no network no request is made, so the dialog is closed here instead of in a
        // callback.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            isApply();
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToast(getActivity(), "检查网络连接", 1).show();
        }
        return view;
    }

    //考试成绩：user/myExaminationList，按页追加
    private void isApply() {
        // Time in seconds, used in the trace id, the signature and the timestamp header so that
        // all three agree.
        int da = (int) (System.currentTimeMillis() / 1000);
        String traceId = "android-" + da + "-0-" + Http_tools.md5Decode("/api/user/myExaminationList");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        // Only part of the signed text; the request path and the query string pa are appended
        // before hashing.
        String signature = OkhttpUrl.token + "&" + da + "&" + traceId + "&" + traceIdReinforce + "&android&" + OkhttpUrl.yyAppVersion + "&alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The body carries the same page and pageSize that pa lists for the signature, so the two
        // must be built from the same values.
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            jo.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, page 2 gives "page=2&pageSize=15&".
        String pa = "page=" + page + "&" + "pageSize=" + pageSize + "&";
        Request request = new Request.Builder()
                .url(myExaminationListUrl)
                .header("YYAPP-ACCESSTOKEN", OkhttpUrl.token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/user/myExaminationList" + "&" + pa + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(da))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", OkhttpUrl.yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo + ""))
                .build();
        // The callbacks run off the main thread, so every view change goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                final FragmentActivity activity = getActivity();
                // The fragment was detached while the request ran, so there is no activity to post
                // UI work to.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Undoes the increment from onClick, e.g. a failed page 3 resets page to
                        // 2, so the next tap asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.showToast(activity, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, and only the resulting string is
                // passed to the UI runnable.
                final String str = response.body().string();
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        try {
                            Log.e("achievement", str);
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            String dataJson = jsonObject.getString("data");
                            // A non-zero code is a server-side refusal, and code 40004 shows a
                            // fixed re-login message instead of msg.
                            if (code != 0) {
                                if (page > 1) {
                                    page--;
                                }
                                ToastUtils.showToast(activity, code == 40004 ? "登录过期，请退出该账号重新登录" : msg, 1).show();
                            } else if (dataJson.equals("[]")) {
                                if (page > 1) {
                                    page--;
                                    more.setVisibility(View.GONE);
                                    no_more.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_recruit.setVisibility(View.GONE);
                                    data_view.setVisibility(View.VISIBLE);
                                }
                            } else {
                                data = new Gson().fromJson(dataJson, new TypeToken<List<Achievement_Ben>>() {
                                }.getType());
                                datas.addAll(data);
                                // The adapter is created on the first non-empty page; later pages
                                // only notify it of the appended range.
                                if (recycler_recruit.getAdapter() == null) {
                                    recycler_recruit.setAdapter(new Assessment_BBB_Adapter(activity, datas, id));
                                } else {
                                    // For example, with 15 items already shown and 15 new ones,
                                    // datas holds 30 and the insert starts at position 15 with
                                    // count 15.
                                    recycler_recruit.getAdapter().notifyItemRangeInserted(datas.size() - data.size(), data.size());
                                }
                                recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                                // For example, a page of 7 items is below pageSize 15, so "more"
                                // is hidden and no_more is shown.
                                more.setVisibility(data.size() < pageSize ? View.GONE : View.VISIBLE);
                                no_more.setVisibility(data.size() < pageSize ? View.VISIBLE : View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (page > 1) {
                                page--;
                            }
                            ToastUtils.showToast(activity, "请求失败", 1).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the "more" view triggers loading; the dialog is shown again because isApply does
        // not show it itself.
        if (v.getId() == R.id.more) {
            loadingDialog.show();
            page++;
            isApply();
        }
    }
}
