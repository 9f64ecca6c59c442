/*
 * Lists the user's orders with orderStatus 0, page by page, in a RecyclerView. Becoming visible
 * (setUserVisibleHint) triggers a load of the current page; tapping "more" advances page and loads
 * again; being hidden clears the accumulated list and resets page to 1. isApply builds the signed
 * request, and parseResponseStrhader_position, on the UI thread, appends results to datas,
 * rebuilds the adapter and toggles the more/no_more/empty views. When a request brings nothing
 * new, page is stepped back so the next "more" asks for the same page again.
 */
package com.example.waterfertilizer.crcle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Pay_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Wait_Pay_Adapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.main.LoginActivity;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Waiting_Payment_Fragent extends Fragment implements View.OnClickListener {

    /**
     * Order category id from the arguments, handed to each new Wait_Pay_Adapter.
     */
    int id;

    public Waiting_Payment_Fragent() {
    }
    /**
     * Stores the id in the arguments bundle so onCreateView can read it back even after the
     * fragment is recreated.
     */
    public Waiting_Payment_Fragent(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    /**
     * Endpoint that every page request is posted to.
     */
    String MYORERList = OkhttpUrl.url + "user/myOrderList";  //订单列表

    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    /**
     * Holds only the page most recently parsed; its size decides whether more pages exist.
     */
    private List<My_Pay_Ben> data = new ArrayList<>();//列表值
    /**
     * Accumulates every page shown since the last reset; the adapter is always built over this
     * list.
     */
    private List<My_Pay_Ben> datas = new ArrayList<>();//列表值
    /**
     * 1-based page number; incremented before a "more" request and decremented when that request
     * fails or returns nothing.
     */
    int page = 1;
    /**
     * Sent to the server and also used as the full-page threshold: a page shorter than this is
     * treated as the last.
     */
    int pageSize = 15;
    /**
     * Created in onCreateView, shown before each request and closed by no_view when the response
     * or failure is handled.
     */
    LoadingDialog loadingDialog;
    TextView no_more, more;//没有更多

    LinearLayout data_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the id from the bundle so it is present after recreation.
        id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);

        // Must exist before setUserVisibleHint's delayed task shows it.
        loadingDialog = new LoadingDialog(getActivity());

        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_recruit = view.findViewById(R.id.recycler_recruit);

        recycler_recruit.setLayoutManager(layoutManager);

        no_more = view.findViewById(R.id.no_more);
        more = view.findViewById(R.id.more);

        data_view = view.findViewById(R.id.data_view);

        // Both views send their clicks here, but onClick reacts only to "more".
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs 100 ms later on the current thread's looper and checks getUserVisibleHint again
        // then, so a quick show/hide acts on the latest state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    Log.e("view_gone", "111111111");
                    // Without a network connection no request is sent; only a toast is shown and
                    // the dialog is not opened.
                    if (UIUtils.isNetworkAvailable(Waiting_Payment_Fragent.this.getActivity())) {
                        loadingDialog.show();

                        isApply();
                    } else {
                        ToastUtils.showToast(getActivity(), "检查网络连接", 1).show();
                    }
                } else {
                    Log.e("view_gone", "222222222");
                    // Resets paging so that becoming visible again starts from page 1 with an
                    // empty list; the adapter keeps its old items until the next response replaces
                    // it.
                    datas.clear();
                    page = 1;

                }
            }
        }, 100);
    }


    //请求列表数据
    private void isApply() {

        // Seconds since the epoch; the same value is used in the trace id, the signature base and
        // the timestamp header.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);//时间戳

        String token = OkhttpUrl.token;//签名参数
        String yyAppVersion = OkhttpUrl.yyAppVersion;//版本号
        String argument = "/api/user/myOrderList";//内容
        //获取当前的时间

        Log.e("time", timeStamp + "");
        // Same trace id layout as the course detail request, with this endpoint's path in the
        // digest.
        String YYAPI_TraceId = "android-" + timeStamp + "-" + "0" + "-" + Http_tools.md5Decode(argument);
        //加密
        String YYAPI_TraceIdReink = Http_tools.enccriptData3(YYAPI_TraceId).replaceAll("\\n", "");
        // Signature base of token, timestamp, trace id, reinforced trace id, platform, version and
        // version type, joined by "&".
        String YYAPI_Signature_Encrypt = token + "&" + timeStamp + "&" + YYAPI_TraceId + "&" + YYAPI_TraceIdReink + "&android&" + yyAppVersion + "&alpha";

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        // Body {"orderStatus":0,"page":page,"pageSize":15}, built from the current page value at
        // call time.
        JSONObject json_params = new JSONObject();
        try {
            json_params.put("orderStatus", 0);
            json_params.put("page", page);
            json_params.put("pageSize", pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Mirrors the body fields for the signature, e.g. on page 2:
        // "orderStatus=0&page=2&pageSize=15&".
        String params_sign = "orderStatus=0" + "&" + "page=" + page + "&" + "pageSize=" + pageSize + "&";
        String md5 = "";
        // The string passed to md5Decode for the YYAPP-SIGNATURE header; it must use the same page
        // value as the body.
        md5 = YYAPI_Signature_Encrypt + "&" + argument + "&" + params_sign + "&" + "YOUR_SIGNATURE_SECRET";

        final Request request = new Request.Builder()
                .url(MYORERList)
                .header("YYAPP-ACCESSTOKEN", token)//token放入签名
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(md5))
                .header("YYAPP-TIMESTAMP", String.valueOf(timeStamp))
                .header("YYAPP-TRACEID", YYAPI_TraceId)
                .header("YYAPP-TRACEID-REINFORCE", YYAPI_TraceIdReink)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(RequestBody
                        .create(MediaType
                                .parse("application/json; charset=utf-8"), json_params + ""))
                .build();
        // Both callbacks run on an OkHttp worker thread, so each one posts its UI work to the
        // activity.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                // Nothing is updated when the fragment has already left its activity.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Closes the dialog and undoes the page increment from "more", e.g. page 3
                        // goes back to 2, so the next tap asks for page 3 again.
                        no_view();
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtils.showToast(activity, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read once here, on the worker thread, before moving to the UI
                // thread.
                String responseStrhader = response.body().string();
                parseResponseStrhader_position(responseStrhader);

            }
        });
    }


    //网络请求返回结果过
    private void parseResponseStrhader_position(String responseStrhader) {
        Log.e("dfg", responseStrhader);
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed first, whatever the response contains.
                    no_view();
                    Log.e("all_postion_aaa", responseStrhader);
                    JSONObject jsonObject = new JSONObject(responseStrhader);
                    Log.e("all_postion", jsonObject + "");
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");

                    // 40004 is handled as an expired login: page is rolled back and the login
                    // screen is opened.
                    if (code == 40004) {
                        if (page > 1) {
                            page = page - 1;
                        }
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showToast(getActivity(), "登录过期，请重新登录", 1).show();
                    } else if (code == 0) {
                        // Only an array written exactly as "[]" counts as empty; on the first page
                        // the list is hidden and the empty view shown, on a later page only
                        // no_more is shown.
                        if (data.equals("[]")) {
                            // On a later page this means the end was reached: page goes back and
                            // no_more is shown.
                            if (page > 1) {
                                page = page - 1;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                // On the first page, the list and both footer views are hidden and
                                // the empty-state view is shown instead.
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);

                                data_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The new page replaces data and is appended to datas, so the list
                            // grows with each page loaded.
                            Waiting_Payment_Fragent.this.data = new Gson().fromJson(data, new TypeToken<List<My_Pay_Ben>>() {
                            }.getType());
                            datas.addAll(Waiting_Payment_Fragent.this.data);
                            Log.e("data_sss", "" + Waiting_Payment_Fragent.this.data);
                            // A new adapter is set over the whole accumulated list on every
                            // successful page.
                            recycler_recruit.setAdapter(new Wait_Pay_Adapter(getActivity(), datas, id));
                            recycler_recruit.setVisibility(View.VISIBLE);
                            data_view.setVisibility(View.GONE);
                            //适配动画
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            // A short page marks the end, e.g. 7 items with pageSize 15: page is
                            // stepped back if above 1, "more" is hidden and no_more shown.
                            if (Waiting_Payment_Fragent.this.data.size() < pageSize) {
                                if (page > 1) {
                                    page = page - 1;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                // A full page of 15 items means more may follow, so the "more"
                                // button stays available.
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Any other code rolls back the page and shows the server's msg.
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtils.showToast(getActivity(), msg, 1).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also rolls back the page, so a retry requests the same page.
                    if (page > 1) {
                        page = page - 1;
                    }
                    ToastUtils.showToast(activity, "请求失败", 1).show();
                }
            }
        });
    }

    private void no_view() {
        // Both dismiss and cancel are called on the same dialog whenever a request finishes.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public void onClick(View view) {
        // Only the "more" view loads data; page is advanced before isApply so the body and the
        // signature both carry the new value.
        if (view.getId() == R.id.more) {
            loadingDialog.show();
            page = page + 1;
            //更新数据
            isApply();
        }

    }
}
