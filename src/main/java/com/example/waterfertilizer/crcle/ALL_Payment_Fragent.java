/*
 * Shows the user's orders with orderStatus 7 as a one-column list, loaded each time the fragment
 * becomes visible rather than when its view is created. setUserVisibleHint waits 100 ms, then
 * either clears the list and calls isApply, or, when the fragment is hidden, clears the list and
 * refreshes any adapter. isApply signs the myOrderList request and posts it on OkHttp's background
 * thread, and parseResponseStrhader_position handles the reply on the UI thread, replacing the
 * list contents with the page that came back. Tapping more increments page and requests again; a
 * failure, an error code, an empty later page or a short page steps page back by one when it is
 * above 1.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Pay_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.All_Pay_Adapter;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ALL_Payment_Fragent extends Fragment implements View.OnClickListener {

    private GridLayoutManager layoutManager;
    RecyclerView recycler_recruit;
    String MYORERList= OkhttpUrl.url+"user/myOrderList";
    private List<My_Pay_Ben> data = new ArrayList<>();
    /**
     * Backs the adapter; it is cleared before each successful fill, so it holds only the latest
     * page, not every page loaded so far.
     */
    private List<My_Pay_Ben> datas = new ArrayList<>();

    int page=1;
    int pageSize=15;
    TextView no_more;
    TextView more;

    LoadingDialog loadingDialog;
    LinearLayout data_view;
    /**
     * Here id is passed only to the adapter; the request itself does not send it.
     */
    int id;

    public ALL_Payment_Fragent() {
    }
    public ALL_Payment_Fragent(int id) {
        this.id=id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // id is read only from the arguments Bundle, so the fragment must be built with the id
        // constructor or be given an "id" argument.
        id = getArguments().getInt("id");
        View root_v=inflater.inflate(R.layout.fragment_myss_created_fragent,container,false);

        // The dialog is created but not shown here; setUserVisibleHint and onClick show it before
        // each request.
        loadingDialog=new LoadingDialog(getActivity());

        layoutManager=new GridLayoutManager(getActivity(),1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_recruit=root_v.findViewById(R.id.recycler_recruit);
        recycler_recruit.setLayoutManager(layoutManager);

        no_more=root_v.findViewById(R.id.no_more);
        more=root_v.findViewById(R.id.more);
        data_view=root_v.findViewById(R.id.data_view);
        no_more.setOnClickListener(this);
        more.setOnClickListener(this);
        return root_v;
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

    /**
     * The runnable checks getUserVisibleHint when it runs, 100 ms later, so after a quick hide and
     * show only the final state acts. It uses loadingDialog and recycler_recruit, which
     * onCreateView assigns, so the view must exist by the time it runs.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint()){
                    Log.e("view_gone","111111111");
                    if (UIUtils.isNetworkAvailable(getActivity())){
                        // The list is cleared before reloading, but page keeps its current value,
                        // so the reload asks for whatever page was last kept.
                        datas.clear();
                        loadingDialog.show();
                        isApply();
                    }else {
                        ToastUtils.showToast(getActivity(),"检查网络连接",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Log.e("view_gone","222222222");
                    datas.clear();
                    // The adapter is null until the first successful reply, so the refresh is
                    // guarded.
                    if (recycler_recruit.getAdapter() != null) recycler_recruit.getAdapter().notifyDataSetChanged();
                }
            }
        },100);


    }
    private void isApply(){
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is whole seconds, e.g. 1234567 ms gives 1234, and it appears in traceId,
        // the signature and the YYAPP-TIMESTAMP header.
        int timestamp = (int)(currentTimeMillis / 1000);
        String token =OkhttpUrl.token;
        String yyAppVersion =OkhttpUrl.yyAppVersion;
        Log.e("time",""+timestamp);
        // traceId joins "android-", the timestamp, "-0-" and the md5Decode result of the API path;
        // the reinforce value has its newlines removed so it fits in a header.
        String traceId = "android-" + timestamp + "-0-" + Http_tools.md5Decode("/api/user/myOrderList");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n","");
        // signature base: token, timestamp, trace ids, platform, version and version type
        String SIGNATURE = token + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion+ "&" + "alpha";

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderStatus",7);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must list the same values, in the same order, as the JSON body; on page 2 it reads
        // "orderStatus=7&page=2&pageSize=15&", and the signature md5Decodes the joined fields,
        // "&/api/user/myOrderList&", this string and key.
        String params = "orderStatus="+7+"&page="+page+"&pageSize="+pageSize+"&";
        String key="&YOUR_SIGNATURE_SALT";
        RequestBody body=FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject+"");
        Request request=new Request.Builder()
                .url(MYORERList)
                .addHeader("YYAPP-ACCESSTOKEN",token)
                .addHeader("YYAPP-SIGNATURE", Http_tools.md5Decode(SIGNATURE + "&"+"/api/user/myOrderList"+"&"+ params + key))
                .addHeader("YYAPP-TIMESTAMP",String.valueOf(timestamp) )
                .addHeader("YYAPP-TRACEID",traceId )
                .addHeader("YYAPP-TRACEID-REINFORCE",traceIdReinforce )
                .addHeader("YYAPP-TYPE","android" )
                .addHeader("YYAPP-VERSION",yyAppVersion)
                .addHeader("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        // Both callbacks run off the main thread; view updates are posted to the UI thread only
        // while an activity is attached.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                final FragmentActivity activity = getActivity();
                if (activity==null){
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
                String data = response.body().string();
                parseResponseStrhader_position(data);
            }
        });
    }
    /**
     * Dispatches on code: 40004 opens LoginActivity and shows a toast, 0 shows data or the empty
     * state, and any other code shows msg. Parse errors or missing keys are only printed, after
     * no_view has already closed the dialog.
     */
    private void parseResponseStrhader_position(final String json){
        Log.e("dfg",json);
        if (getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    no_view();
                    Log.e("all_postion_all",json);
                    JSONObject jsonObject=new JSONObject(json);
                    Log.e("all_postion",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String dataJson = jsonObject.getString("data");
                    if (code==40004){
                        if (page>1){
                            page--;
                        }
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showToast(getActivity(),"登录过期，请重新登录",Toast.LENGTH_LONG).show();
                    }else if (code==0){
                        // Only the exact text "[]" counts as empty. On the first page the list and
                        // paging labels are hidden and data_view is shown; on a later page only
                        // no_more is shown.
                        if (dataJson.equals("[]")){
                            if (page>1){
                                page--;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else {
                                recycler_recruit.setVisibility(View.GONE);
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }
                        }else {
                            // Both lists are emptied, so after a tap on more the screen shows only
                            // the new page, e.g. the 15 orders of page 2 in place of those of page
                            // 1.
                            data.clear();
                            datas.clear();
                            Gson gson=new Gson();
                            data = (List<My_Pay_Ben>) gson.fromJson(dataJson,
                                    new TypeToken<List<My_Pay_Ben>>() {
                                    }.getType());
                            datas.addAll(data);
                            Log.e("data_sss",""+String.valueOf(data));
                            All_Pay_Adapter adapter=new All_Pay_Adapter(getActivity(),datas,id);
                            recycler_recruit.setAdapter(adapter);
                            // Undoes an earlier empty state, which hid the list and showed
                            // data_view.
                            recycler_recruit.setVisibility(View.VISIBLE);
                            data_view.setVisibility(View.GONE);
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            //判断data数据长度小于pagesize时
                            if (data.size()<pageSize){
                                // A short page marks the end: for example, page 2 with 4 items
                                // sets page back to 1 and shows no_more, so the next tap on more
                                // asks for page 2 again.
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
                        ToastUtils.showToast(getActivity(),msg,Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Closes the loading dialog; it is called on every reply and on every failure.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    /**
     * Only the more label triggers a load; taps on no_more do nothing. page is raised before the
     * request so that it is sent and signed with the next number, and the reply handlers step it
     * back when that page fails or is short.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.more){
            loadingDialog.show();
            page++;
            isApply();
        }
    }
}
