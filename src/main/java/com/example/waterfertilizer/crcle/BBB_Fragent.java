/*
 * Shows one company's assessment entries as a paged vertical list, fetched by signed POST requests
 * to the positionAssessment endpoint with hasStart set to 1. onCreateView reads the company id
 * from the arguments, wires the views and, when a network is available, calls isApply for page 1.
 * Each tap on more raises page and calls isApply again. isApply builds the signed headers and
 * enqueues the call, then hands the body to parseResponseStrhader_position, which switches to the
 * UI thread, appends the new items to datas and toggles the more, no_more and empty views. Failed,
 * rejected or short loads step page back.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Assessment;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Assessment_B_Adapter;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds the paging state (page, pageSize, datas) that the request builder, the response handler
 * and the click listener all share.
 */
public class BBB_Fragent extends Fragment implements View.OnClickListener {

    String positionAssessmentUrl= OkhttpUrl.url+"user/positionAssessment";
    private GridLayoutManager layoutManager;
    /**
     * data holds only the latest page parsed from a response, while datas accumulates every page
     * loaded so far and is what the adapter shows.
     */
    private List<Assessment> data=new ArrayList<>();
    private List<Assessment> datas=new ArrayList<>();
    LoadingDialog loadingDialog;
    TextView more, no_more;
    RecyclerView recycler_recruit;
    LinearLayout data_view;
    /**
     * page is the 1-based page number sent in the request; a more tap raises it, and a failed,
     * empty or short page lowers it again, but never below 1.
     */
    int page = 1;
    /**
     * pageSize is both the requested page length and the end test: a page with fewer than 15 items
     * is taken as the last one.
     */
    int pageSize = 15;
    /**
     * Company id, sent as companyId and passed on to the adapter.
     */
    int id;
    /**
     * The framework recreates fragments through this empty constructor; the id then comes back
     * only through the arguments bundle.
     */
    public BBB_Fragent() {
    }
    /**
     * Stores id in the arguments as well as the field, so onCreateView can read it back after the
     * fragment is recreated.
     */
    public BBB_Fragent(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads id back from the arguments bundle, so a recreated fragment keeps its company.
        id = getArguments().getInt("id");
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);
        // The dialog stays up until no_view runs after a response, a failure or the offline branch
        // below.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // A one-column GridLayoutManager, which lays the items out as a plain vertical list.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit = view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = view.findViewById(R.id.no_more);
        more = view.findViewById(R.id.more);
        data_view = view.findViewById(R.id.data_view);
        // no_more gets this listener too, but onClick only reacts to the more button.
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        // Only the first page is requested here; later pages come from more taps in onClick.
        if (UIUtils.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            isApply();
        } else {
            // Offline: close the dialog and show a toast asking to check the connection; the list
            // stays empty.
            no_view();
            ToastUtils.showToast(getActivity(), "检查网络连接",  Toast.LENGTH_LONG).show();
        }

        return view;
    }

    /**
     * The lifecycle overrides below only call super and log under the tag chapter_meath; they hold
     * no state.
     */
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
    /**
     * Builds and sends one signed POST for the current page and company; the reply is handled in
     * the callback below, off the UI thread. Every header is recomputed per call, so a retry gets
     * a fresh timestamp and trace id.
     */
    private  void isApply(){
        // Unix time in whole seconds; the same value goes into the timestamp header, the trace id
        // and the signature, so it is computed once.
        int timeStampSec = (int)(System.currentTimeMillis()/1000);
        String token = OkhttpUrl.token;
        String app="/api/user/positionAssessment";
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time","" + timeStampSec);
        String  pathMd5 = Http_tools.md5Decode(app);
        // Gives "android-<seconds>-0-<md5 of app>", and app must stay the same API path as
        // positionAssessmentUrl.
        String traceId = "android"+"-"+timeStampSec+"-"+"0"+"-"+pathMd5;
        String   TRACEID_REINFORCE = Http_tools.enccriptData3(traceId);
        // Line breaks are stripped from the encoded trace id because OkHttp rejects header values
        // containing them; the stripped form is used both in the header and in the signature.
        String REINFORCE  = TRACEID_REINFORCE.replaceAll("\\n", "");
        // header values joined for the request signature
        String signature=token+"&"+timeStampSec+"&"+traceId+"&"+REINFORCE+"&"+"android"+"&"+yyAppVersion+"&"+"alpha";

        // A new client with 10 s connect and write timeouts and a 20 s read timeout is built for
        // each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        JSONObject bodyjson = new JSONObject();
        // put with an int value only declares the checked JSONException, so this catch just logs.
        try {
            bodyjson.put("companyId",id);
            bodyjson.put("hasStart",1); //上架 1 下架 2
            bodyjson.put("page",page);
            bodyjson.put("pageSize",pageSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Repeats the body fields as key=value pairs in a fixed order with a trailing & for the
        // signature; keep it in step with bodyjson when changing a field. Example for company 7,
        // page 2: companyId=7&hasStart=1&page=2&pageSize=15&.
        String  paramStr = "companyId="+id+"&hasStart=1"+"&page="+page+"&pageSize="+pageSize+"&";

        RequestBody requestBody = RequestBody.create(MediaType.parse ("application/json; charset=utf-8"),
                bodyjson + "");
        // The signature header hashes the signature string, the API path, paramStr and the key
        // string joined by &, so changing any of them changes the header.
        Request request = new Request.Builder()
                .url(positionAssessmentUrl)
                .header("YYAPP-ACCESSTOKEN",token )
                .header("YYAPP-SIGNATURE",Http_tools.md5Decode(signature+"&"+app+"&"+paramStr+"&"+"YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP",timeStampSec+"" )
                .header("YYAPP-TRACEID",traceId)
                .header("YYAPP-TRACEID-REINFORCE",REINFORCE )
                .header("YYAPP-TYPE","android" )
                .header("YYAPP-VERSION",yyAppVersion )
                .header("YYAPP-VERSIONTYPE","alpha" )
                .post(requestBody)
                .build();
        // enqueue runs the call on an OkHttp worker thread, so both callbacks hop to the UI thread
        // before touching views or page.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("TAG", e.toString());
                final FragmentActivity activity = getActivity();
                // A detached fragment has no activity, so the failure is dropped without touching
                // the UI.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        no_view();
                        // Undo the raise from a more tap so tapping again asks for the same page.
                        if (page>1){
                            page--;
                        }

                        ToastUtils.showToast(activity, "请求失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read here on the worker thread; parsing and view updates happen on
                // the UI thread.
                final String responseText = response.body().string();
                parseResponseStrhader_position(responseText);
            }


        });
    }
    /**
     * Reads the reply envelope of code, msg and data on the UI thread: 40004 means the login
     * expired, 0 means success with data as a JSON array, and any other code shows msg. A parse
     * error is printed and leaves the views unchanged apart from the closed dialog.
     */
    private void parseResponseStrhader_position(final String responseText) {
        Log.e("dfg", responseText);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Closing the dialog first makes it go away even when the JSON below fails to
                    // parse.
                    no_view();
                    Log.e("all_postion_chengji", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("all_postion", String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // data is read as a string so an empty page can be detected by comparing it
                    // with "[]" before running Gson.
                    String data1 = jsonObject.getString("data");
                    if (code==40004){
                        if (page>1)
                            page--;
                        ToastUtils.showToast(activity, "登录过期，请退出该账号重新登录", Toast.LENGTH_LONG).show();
                    }else if (code == 0) {
                        // Past page 1 an empty page just means there are no more items, so page
                        // steps back and no_more shows; on page 1 the list is hidden and the
                        // empty-state data_view appears.
                        if (data1.equals("[]")) {
                            if (page > 1 ) {
                                page--;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            } else {
                                recycler_recruit.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }
                        } else {
                             data = new Gson().fromJson(data1, new
                                    TypeToken<List<Assessment>>() {
                                    }.getType());
                            datas.addAll(data);
                            Log.e("data_sss", "" + data);
                            // A new adapter over the whole datas list is set after every page, so
                            // the list is rebuilt with all pages loaded so far.
                            Assessment_B_Adapter mAdapter = new Assessment_B_Adapter(activity, datas,id);
                            recycler_recruit.setAdapter(mAdapter);
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            // A short page ends paging. Example: page 2 returns 7 of 15 items, so
                            // datas grows to 22, page drops back to 1, more hides and no_more
                            // shows. A full page of 15 keeps more visible.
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
                        }
                    } else {
                        // Any other code: step page back as on failure and show the server's msg.
                        if (page>1)
                            page--;
                        ToastUtils.showToast(activity, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Closes the loading dialog; called on every response and failure path and on the offline
     * branch.
     */
    private  void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    @Override
    public void onClick(View v) {
        // Only more acts: it shows the dialog, advances page and requests that page.
        switch (v.getId()) {
            case R.id.more:
                loadingDialog.show();
                page++;
                isApply();
                break;


            default:
                break;
        }
    }
}
