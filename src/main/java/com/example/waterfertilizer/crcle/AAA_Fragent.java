/*
 * Shows a one-column list of Assessment records for the company id the fragment was created with,
 * fetched from the positionAssessment endpoint as soon as the view is built. onCreateView reads
 * the id back from the arguments, wires the views and, when the network is up, calls isApply,
 * which signs the page request and posts it on an OkHttp background thread. The reply goes to
 * parseResponseStrhader_position, which moves to the UI thread, dismisses the loading dialog
 * through no_view and then fills the list, shows the empty view or shows a message. The field page
 * is shared between these steps: on a failure, an error code, empty data or a short page, it is
 * stepped back by one when it is above 1.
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
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Assessment;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Assessment_A_Adapter;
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

public class AAA_Fragent extends Fragment implements View.OnClickListener {

    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    String positionAssessmentUrl= OkhttpUrl.url+"user/positionAssessment";
    /**
     * Holds only the page parsed last; it is replaced on each successful parse.
     */
    private List<Assessment> data = new ArrayList<>();
    /**
     * Backs the adapter and is never cleared here, so each successful parse appends its page to
     * what is already shown.
     */
    private List<Assessment> datas = new ArrayList<>();
    /**
     * One-based page number, sent both in the JSON body and in the signed params string.
     */
    int page=1;
    int pageSize=15;
    TextView no_more;
    TextView more;
    LoadingDialog loadingDialog;
    LinearLayout data_view;
    int id;
    public AAA_Fragent() {
    }
    /**
     * Puts id into the arguments Bundle, because onCreateView reads id only from there; the
     * fragment must be built with this constructor or be given an "id" argument.
     */
    public AAA_Fragent(int id) {
        this.id=id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = getArguments().getInt("id");
        View root_v=inflater.inflate(R.layout.fragment_myss_created_fragent,container,false);
        loadingDialog=new LoadingDialog(getActivity());
        loadingDialog.show();
        layoutManager=new GridLayoutManager(getActivity(),1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit=root_v.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);

        no_more=root_v.findViewById(R.id.no_more);
        more=root_v.findViewById(R.id.more);
        data_view=root_v.findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);


        // With no network, no request is made: the dialog is closed again and a toast is shown
        // instead.
        if (UIUtils.isNetworkAvailable(getActivity())){
            loadingDialog.show();
            isApply();
        }else {
            no_view();
            ToastUtils.showToast(getActivity(),"检查网络连接",Toast.LENGTH_LONG).show();

        }
        return root_v;
    }
    /**
     * The lifecycle overrides below only log under the tag chapter_meath.
     */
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

    @Override
    public void onClick(View view) {

    }
    private void isApply(){
        // The timestamp is whole seconds, e.g. 1234567 ms gives 1234, and the same value goes into
        // traceId, the signature and the YYAPP-TIMESTAMP header.
        long currentTimeMillis = System.currentTimeMillis();
        int timestamp = (int)(currentTimeMillis / 1000);
        String token =OkhttpUrl.token;
        String yyAppVersion =OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        // traceId is "android-", the timestamp, "-0-", then the md5Decode result of the API path;
        // traceIdReinforce is derived from it with newlines stripped so it can be sent as a header
        // value.
        String traceId = "android-" + timestamp + "-0-" + Http_tools.md5Decode("/api/user/positionAssessment");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // signature base: token, timestamp, trace ids, platform, version and version type
        String SIGNATURE = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion+ "&" + "alpha";

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The body carries the same four values as params below; if one is changed without the
        // other, the signed string no longer matches the body that is sent.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("companyId",id);
            jsonObject.put("hasStart",0);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        // For id 7 on page 1 this gives "companyId=7&hasStart=0&page=1&pageSize=15&"; the trailing
        // & and the leading & of key put two ampersands in a row in the signed text.
        String params = "companyId="+id+"&hasStart="+0+"&page="+page+"&pageSize="+pageSize+"&";
        String key="&YOUR_SIGNATURE_SALT";
        RequestBody body=FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        Request request=new Request.Builder()
                .url(positionAssessmentUrl)
                .addHeader("YYAPP-ACCESSTOKEN",token)
                .addHeader("YYAPP-SIGNATURE", Http_tools.md5Decode(SIGNATURE + "&"+"/api/user/positionAssessment"+"&"+ params + key))
                .addHeader("YYAPP-TIMESTAMP",String.valueOf(timestamp) )
                .addHeader("YYAPP-TRACEID",traceId )
                .addHeader("YYAPP-TRACEID-REINFORCE",traceIdReinforce )
                .addHeader("YYAPP-TYPE","android" )
                .addHeader("YYAPP-VERSION",yyAppVersion)
                .addHeader("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        // enqueue runs both callbacks off the main thread, so all view work is posted through
        // runOnUiThread, and the work is skipped when the fragment no longer has an activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(activity,"请求失败",Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here on the background thread and handed over as a string.
                String data = response.body().string();
                parseResponseStrhader_position(data);
            }
        });
    }
    /**
     * Dispatches on code: 40004 shows the expired-login toast, 0 shows data or the empty view, and
     * anything else shows msg. A malformed reply or a missing key throws, which is only printed;
     * the dialog has already been closed by no_view at that point.
     */
    private void parseResponseStrhader_position(final String json){
        Log.e("dfg",json);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_aaa",json);
                    JSONObject jsonObject=new JSONObject(json);
                    Log.e("all_postion",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String dataJson = jsonObject.getString("data");
                    if (code==40004){
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(activity,"登录过期，请退出该账号重新登录",Toast.LENGTH_LONG).show();
                    }else if (code==0){
                        // Only the exact text "[]" counts as empty; any other list goes through
                        // Gson.
                        if (dataJson.equals("[]")){
                            if (page>1){
                                page--;
                            }


                            recycler_recruit.setVisibility(View.GONE);
                            more.setVisibility(View.GONE);
                            no_more.setVisibility(View.GONE);
                            data_view.setVisibility(View.VISIBLE);
                        }else {
                            Gson gson=new Gson();
                            data = (List<Assessment>) gson.fromJson(dataJson,
                                    new TypeToken<List<Assessment>>() {
                                    }.getType());
                            // A new adapter is built over the whole accumulated list on each
                            // success instead of notifying the old one.
                            datas.addAll(data);
                            Log.e("data_sss",""+String.valueOf(data));
                            Assessment_A_Adapter adapter=new Assessment_A_Adapter(activity,datas,id);
                            recycler_recruit.setAdapter(adapter);
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            //判断data数据长度小于pagesize时
                            if (data.size()<pageSize){
                                // With pageSize 15, a reply of 15 items keeps more visible; a
                                // reply of 9 items on page 2 sets page back to 1 and shows
                                // no_more.
                                if (page>1){
                                    page--;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else {
                                //否则，显示跟多
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(activity,msg,Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Used on every outcome, success or failure, to close the loading dialog.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }
}
