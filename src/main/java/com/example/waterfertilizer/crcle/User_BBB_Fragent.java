/*
 * Requests one page of position assessments with companyId and hasStart=1 from the
 * myPositionAssessment endpoint and lists them in a single-column RecyclerView. The request is
 * sent only from onCreateView, after the views are wired; the other lifecycle methods only log.
 * isApply builds the signed headers and the JSON body and enqueues the call. The response goes to
 * parseResponseStrhader_position, which on the UI thread closes the loading dialog and picks
 * between the empty panel, the list and an error toast. page, pageSize, id, data and datas are
 * shared between the request builder and the parser.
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
import com.example.waterfertilizer.adapter.Assessment_User_B_Adapter;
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

/**
 * Lists the company's position assessments with hasStart=1; loaded once when the view is created.
 * */
public class User_BBB_Fragent extends Fragment  implements View.OnClickListener {
    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    LoadingDialog loadingDialog;
    LinearLayout data_view;
    TextView no_more, more;
    /**
     * page goes into both the body and the signature; failure paths step it back by one, but not
     * below 1.
     */
    int page = 1, pageSize = 15;
    /**
     * The id is read in onCreateView before isApply runs, so the request body, the signature
     * string and the adapter all see the same value.
     */
    String id;
    /**
     * data is the last parsed page; datas accumulates pages and backs the adapter.
     */
    private List<Assessment> data=new ArrayList<>();
    private List<Assessment> datas=new ArrayList<>();
    String myPositionAssessmentUrl = OkhttpUrl.url+"user/myPositionAssessment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myss_created_fragent, container, false);
        id= SPUtils.get(getActivity(),"manufactor_id","").toString();
        loadingDialog = new LoadingDialog(getActivity());
        // The loading dialog is shown here and again before the request; no_view closes it.
        loadingDialog.show();
        layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit = view.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);
        no_more = view.findViewById(R.id.no_more);
        more = view.findViewById(R.id.more);
        data_view = view.findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);

        // The only place this fragment requests data, so it runs once per created view and not
        // again on resume.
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
    private void isApply() {
        // The int seconds value is shared by the trace id, Secret and the YYAPP-TIMESTAMP header.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String access_token= OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        String url_md5= Http_tools.md5Decode("/api/user/myPositionAssessment");
        // For example, timestamp 1000 yields "android-1000-0-" followed by the hashed path.
        String TraceId="android-"+timestamp+"-0-"+url_md5;
        // Newlines are removed because OkHttp refuses them in header values.
        String YYAPP_TRACEID_REINFORCE= Http_tools.enccriptData3(TraceId).replaceAll("\\n", "");
        // Secret joins the same values the headers carry, in header order, separated by '&'.
        String Secret=access_token+"&"+timestamp+"&"+TraceId+"&"
                +YYAPP_TRACEID_REINFORCE+"&android&"+yyAppVersion+"&alpha";
        // A fresh client is built for each call; timeouts are reported through onFailure.
        OkHttpClient client2 = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)                  // 设置连接超时时间
                .writeTimeout(10L, TimeUnit.SECONDS)                     // 设置写的超时时间
                .readTimeout(20L, TimeUnit.SECONDS)                      //设置读取超时时间
                .build();
        JSONObject jsonObject=new JSONObject();
        try{
            // A failed put is only logged, and the request is still sent.
            jsonObject.put("companyId",id);
            jsonObject.put("hasStart",1);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must list the body fields in the same order; with id "7" and page 1 it is
        // "companyId=7&hasStart=1&page=1&pageSize=15&".
        String value="companyId="+id+"&hasStart=1&page="+page+"&pageSize="+pageSize+"&";

        // The JSON text is sent with a JSON media type, not form-encoded.
        RequestBody formBody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),""+jsonObject);

        // The signature header is Http_tools.md5Decode of Secret plus this string, so any change
        // to value changes the signature.
        String signature = "&/api/user/myPositionAssessment&"+value+ "&YOUR_SIGNATURE_SALT";
        Request request2 = new Request.Builder().url(myPositionAssessmentUrl).header("YYAPP-ACCESSTOKEN", access_token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(Secret+signature ))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID",TraceId)     //唯一id
                .header("YYAPP-TRACEID-REINFORCE", YYAPP_TRACEID_REINFORCE)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")

                .post(formBody)
                .build();
        // OkHttp calls these callbacks on a background thread, so views are touched only inside
        // runOnUiThread.
        client2.newCall(request2).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader_position(response.body().string());
            }
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                // A null activity means the fragment is detached, and the failure is ignored.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        if (page>1){
                            page=page-1;
                        }
                        ToastUtils.showToast(activity,"请求失败",1).show();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * Called on the OkHttp thread; all parsing and UI work is posted to the activity's UI thread.
     */
    private void parseResponseStrhader_position(String json){
        Log.e("dfg",json);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is closed first, so a parse exception caught below still leaves
                    // it dismissed.
                    no_view();
                    Log.e("all_postion_ss",json);
                    JSONObject object=new JSONObject(json);
                    Log.e("all_postion",object+"");
                    int code =object.getInt("code");
                    String msg=object.getString("msg");
                    // An empty result is detected textually by comparing "data" with "[]".
                    String data = object.getString("data");
                    if(code== 0){
                        // An empty page hides the list and footers and shows the data_view panel.
                        if(data.equals("[]")){
                            if (page>1){
                                page=page-1;
                            }
                            recycler_recruit.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.GONE);
                            data_view.setVisibility(View.VISIBLE);
                        }else{
                            Gson gson = new Gson();
                            // The parsed page replaces data and is appended to datas; a new
                            // adapter over datas is set each time.
                            User_BBB_Fragent.this.data= gson.fromJson(data, new TypeToken<List<Assessment>>() {
                    }.getType());
                            datas.addAll(User_BBB_Fragent.this.data);
                            Log.e("data_sss",""+User_BBB_Fragent.this.data);
                            Assessment_User_B_Adapter recyclerview_adapter=new Assessment_User_B_Adapter(activity, datas,id);
                            recycler_recruit.setAdapter(recyclerview_adapter);       //设置adapter
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());    //设置item默认动画
                            // Fewer than pageSize items shows no_more: 3 of 15 ends the list,
                            // while 15 shows more.
                            if (User_BBB_Fragent.this.data.size()<pageSize){
                                if (page>1){
                                    page=page-1;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else{
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                        }
                    }else if(code== 40004){
                        if (page>1){
                            page=page-1;
                        }
                        ToastUtils.showToast(activity,"登录过期，请退出该账号重新登录",1).show();
                    }else{
                        if (page>1){
                            page=page-1;
                        }
                        ToastUtils.showToast(activity,msg,1).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Dismisses and cancels the dialog; called on network absence, failure and every parsed
     * response.
     */
    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
