/*
 * Lists the position assessments for the company id kept in preferences, fetched from the
 * user/myPositionAssessment endpoint. onCreateView builds the views and shows a loading dialog,
 * then calls isApply when a network is available. isApply signs and posts a JSON request that
 * OkHttp runs off the main thread. The response goes to parseResponseStrhader_position, which
 * switches to the UI thread, closes the dialog and either appends results to datas and rebuilds
 * the adapter, shows the empty view, or shows a toast. Request building and response handling
 * share the page field, and the failure paths step it back by one while it is above 1.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Assessment;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Assessment_User_C_Adapter;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class User_CCC_Fragent extends Fragment implements View.OnClickListener{
    RecyclerView recycler_recruit;
    private GridLayoutManager layoutManager;
    String myPositionAssessmentUrl = OkhttpUrl.url + "user/myPositionAssessment";
    /**
     * Holds only the most recent page parsed by Gson, and its size decides which footer is shown.
     */
    private List<Assessment> data = new ArrayList<>();
    /**
     * Collects every page received so far and is the list handed to the adapter.
     */
    private List<Assessment> datas = new ArrayList<>();
    String id;
    LoadingDialog loadingDialog;
    /**
     * One-based page number sent in both the body and the signed parameter string.
     */
    int page=1;
    /**
     * Sent as pageSize and also used as the threshold that decides whether more results may exist.
     */
    int pageSize=15;
    TextView no_more;
    TextView more;
    LinearLayout data_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);

        // Sent as companyId, and also passed to the adapter; if the preference was never stored it
        // is the stored default converted with toString.
        id = SPUtils.get(getActivity(), "manufactor_id", "").toString();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // A GridLayoutManager with a span count of 1 and vertical orientation lays the items out
        // as a single column.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit = (RecyclerView) view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = (TextView) view.findViewById(R.id.no_more);
        more = (TextView) view.findViewById(R.id.more);
        data_view=view.findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        // When offline no response will ever arrive to close the loading dialog, so this branch
        // closes it through no_view before showing the toast.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            isApply();
        } else {
            no_view();
            ToastUtils.showToast(getActivity(), "检查网络连接", 1).show();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("chapter_meath", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("chapter_meath", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("chapter_meath", "onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("chapter_meath", "onDetach");
    }

    @Override
    public void onClick(View view) {

    }

    private void isApply() {
        // Seconds since the epoch, truncated to int, are reused in the trace id, the signature and
        // the TIMESTAMP header so all three agree.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        // The trace id joins the platform, the timestamp, a fixed "0" and the MD5 of the API path.
        String yyAppTraceId = "android-" + yyAppTimestamp + "-0-" + Http_tools.md5Decode("/api/user/myPositionAssessment");
        // Line breaks are stripped because the encrypted value goes into a header, and OkHttp
        // rejects header values that contain newline characters.
        String YYAPP_TRACEID_REINFORCE = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        // This is only the prefix of the signed string; the API path, paramStr and a secret are
        // appended before hashing in the SIGNATURE header.
        String signature = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + YYAPP_TRACEID_REINFORCE + "&android&" + yyAppVersion + "&alpha";
        // A new client is built for every call, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("companyId", id);
            jsonObject.put("hasStart", 2);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors the JSON body fields in a fixed order with a trailing "&". For example, id "7"
        // on page 1 gives "companyId=7&hasStart=2&page=1&pageSize=15&". Since it is signed
        // separately from the body, it must change together with the body.
        String paramStr="companyId="+id+"&hasStart="+2+"&page="+page+"&pageSize="+pageSize+"&";
        // The string form of the JSON object is sent as the body, with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        final Request builder = new Request.Builder()
                .url(myPositionAssessmentUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&/api/user/myPositionAssessment"+"&"+paramStr+"&"+"SIGNATURE_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Call call = client.newCall(builder);
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, so any view
        // work must be posted to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                final FragmentActivity activity = getActivity();
                // getActivity returns null once the fragment is detached, and then no view is
                // touched.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Rolls back the page that failed, never dropping below 1.
                        if (page>1){
                            page--;
                        }

                        ToastUtils.showToast(activity, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string on the worker thread before parsing moves to
                // the UI thread.
                String json_re = response.body().string();
                parseResponseStrhader_position(json_re);

            }
        });

    }
    /**
     * Dispatches on the "code" field: 40004 shows a login-expired toast, 0 shows results, and any
     * other value shows the server's msg. Every branch except the success path with data steps
     * page back.
     */
    private void parseResponseStrhader_position(final String json) {
        Log.e("dfg", json);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed before parsing, so it still disappears if parsing
                    // throws into the catch below.
                    no_view();
                    Log.e("all_postion_ss", json);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.e("all_postion", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // data is kept as raw JSON text so an empty array can be detected by comparing
                    // it with "[]".
                    String data2 = jsonObject.getString("data");
                    if (code == 40004) {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(activity, "登录过期，请退出该账号重新登录", 1).show();
                    } else if (code == 0) {
                        // An empty result hides the list and both footers, shows data_view, and
                        // returns before the footer logic runs.
                        if (data2.equals("[]")) {
                            if (page>1){
                                page--;
                            }
                            recycler_recruit.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.GONE);
                            data_view.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic element type, so Gson builds
                            // Assessment objects and not untyped maps.
                            data = gson.fromJson(data2, new TypeToken<List<Assessment>>() {
                            }.getType());
                            datas.addAll(data);
                            Log.e("data_sss", data + "");
                            // A new adapter over the full accumulated list replaces the old one on
                            // each successful page.
                            recycler_recruit.setAdapter(new Assessment_User_C_Adapter(activity, datas,id));
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                        }
                        // A short page marks the end of the results. With pageSize 15, a page of
                        // 15 items shows "more", while a page of 9 shows "no more".
                        if (data.size()<pageSize){
                            if (page>1){
                                page--;
                            }
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.VISIBLE);
                        }else{
                            more.setVisibility(View.VISIBLE);
                            no_more.setVisibility(View.GONE);
                        }

                    } else {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(activity, msg, 1).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Both dismisses and cancels the loading dialog; it is called on the offline path, on failure
     * and at the start of every response.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
