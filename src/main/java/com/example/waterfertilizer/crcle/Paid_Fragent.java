/*
 * Shows the user's orders with order status 1 as a paged, single-column list fetched by a signed
 * POST. Loading follows visibility: shortly after the fragment becomes visible it shows a loading
 * dialog and requests the current page. When it is hidden, it clears the accumulated rows and
 * resets to page 1. isApply builds and sends the request, and the OkHttp callback hands the body
 * to parseResponseStrhader_position. That method works on the UI thread, appends the page to datas
 * and rebinds the list. The "more" button advances page before requesting, and a failure, an empty
 * page or a short page steps page back.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.manufactor.My_Pay_Ben;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.Pay_Adapter;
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

public class Paid_Fragent extends Fragment implements View.OnClickListener {
   TextView no_more,more;
   RecyclerView recycler_recruit;
   private GridLayoutManager layoutManager;
   String MYORERList= OkhttpUrl.url+"user/myOrderList";
   LoadingDialog loadingDialog;
   /**
    * Holds only the items of the most recent page; it is replaced on each successful response.
    */
   private List<My_Pay_Ben> data = new ArrayList<>();
   /**
    * Holds all rows loaded since the fragment was last shown; this is the list the adapter
    * displays.
    */
   private List<My_Pay_Ben> datas=new ArrayList<>();
   /**
    * page is 1-based and is sent both in the JSON body and in the signed query string; pageSize
    * also decides when the last page has been reached.
    */
   int page=1,pageSize=15;
   LinearLayout data_view;
    int id;

    /**
     * Stores id in the arguments bundle as well as the field, because onCreateView reads it back
     * from the arguments, and only the bundle survives when the system recreates the fragment
     * through the no-argument constructor.
     */
    public Paid_Fragent(int id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }
    public Paid_Fragent() {
    }

    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      id = getArguments().getInt("id");
      View view=inflater.inflate(R.layout.fragment_myss_created_fragent,container,false);
      loadingDialog= new LoadingDialog(getActivity());
      layoutManager = new GridLayoutManager(getActivity(),1);
      layoutManager.setOrientation(GridLayoutManager.VERTICAL);
      recycler_recruit=(RecyclerView)view.findViewById(R.id.recycler_recruit);
      recycler_recruit.setLayoutManager(layoutManager);
      no_more=view.findViewById(R.id.no_more);
      more=view.findViewById(R.id.more);
      data_view=view.findViewById(R.id.data_view);
       no_more.setOnClickListener(this);
       more.setOnClickListener(this);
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

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs 100 ms later and rechecks getUserVisibleHint() at that moment instead of using the
        // captured flag, so a quick show-then-hide acts on the latest state.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                if (getUserVisibleHint()) {
                    Log.e("view_gone","111111111");
                    if (UIUtils.isNetworkAvailable(getActivity())) {
                        loadingDialog.show();
                        isApply();
                    }else{
                        ToastUtils.showToast(getActivity(), "检查网络连接", 1).show();
                    }
                } else {
                    Log.e("view_gone","222222222");
                    // Clearing here lets the next showing reload from page 1 without duplicating
                    // rows already in datas.
                    datas.clear();
                    page = 1;
                }
            }
        }, 100);

    }
    private void isApply() {
        int nowdata= (int) (System.currentTimeMillis() / 1000);
        String accessToken=OkhttpUrl.token;
        String version=OkhttpUrl.yyAppVersion;
        Log.e("time",""+nowdata);
        String sTime=nowdata+"";
        String requestUri="/api/user/myOrderList";
        // The trace id has the form android-<seconds>-0-<md5 of requestUri>, and the same seconds
        // value is also sent as the timestamp header.
        String traceId="android"+"-"+nowdata+"-"+"0"+"-"+ Http_tools.md5Decode(requestUri);
        String traceIdEnc= Http_tools.enccriptData3(traceId).replaceAll("\\n", "");
        String type="android";
        String versionType="alpha";
        // The signed fields are joined with & in a fixed order. The signature header is the MD5 of
        // this string, then &, the query string and the secret, so changing any field or the order
        // changes the digest.
        String value1=accessToken+"&"+nowdata+"&"+traceId+"&"+ traceIdEnc+"&"+type+"&"+version+"&"+versionType+"&"+requestUri;
        String secret="&YOUR_API_SECRET";

        //1 初始化OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        //2 创建body
        JSONObject jsonObject=new JSONObject();
        String orderStatus="orderStatus";
        String Page="page";
        String pageSizes="pageSize";
        try {
            jsonObject.put("orderStatus",1);
            jsonObject.put(Page,page);
            jsonObject.put(pageSizes,pageSize);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Repeats the three body values in query form with a trailing &; for page 2 it reads
        // orderStatus=1&page=2&pageSize=15&.
        String queryString=orderStatus+"="+1+"&"+Page+"="+page+"&"+pageSizes+"="+pageSize+"&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), ""+jsonObject);
        //3 创建请求
        Request request = new Request.Builder()
                .url(MYORERList)
                .header("YYAPP-ACCESSTOKEN",accessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(value1+"&"+queryString+secret))
                .header("YYAPP-TIMESTAMP",sTime)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdEnc)
                .header("YYAPP-TYPE", type)
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE",versionType)
                .post(body)//传递请求体
                .build();
        //4 创建call
        Call call = client.newCall(request);
        //5 发送请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG",e.toString());
                // The callback runs on an OkHttp thread and may arrive after the fragment is
                // detached, when getActivity() is null and there is no UI to update.
                if (getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        no_view();
                        // Undoes the increment made by the "more" button, so the next tap requests
                        // the same page again.
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(getActivity(), "请求失败", 1).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                parseResponseStrhader_position(responseText);

            }
            });
    }

    private void parseResponseStrhader_position(final String responseText) {
        Log.e("dfg",responseText);
        if (getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The dialog is dismissed first so that it closes on every branch, including a
                    // parse exception.
                    no_view();
                    Log.e("all_postion_chengji",responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    Log.e("all_postion",String.valueOf(jsonObject));
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    String data_str = jsonObject.getString("data");
                    if (code == 40004) {
                        if (page>1){
                            page--;
                        }
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showToast(getActivity(), "登录过期，请重新登录", 1).show();
                    }else if(code == 0){
                        // An empty page arrives as the literal text []. On a later page it marks
                        // the end of the data; on page 1 the empty-state view replaces the list.
                        if(data_str.equals("[]")){
                            if (page>1){
                                page--;
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else{
                                recycler_recruit.setVisibility(View.GONE);
                                no_more.setVisibility(View.GONE);
                                data_view.setVisibility(View.VISIBLE);
                            }
                        }else{
                            data = new Gson().fromJson(data_str,new TypeToken<List<My_Pay_Ben>>(){}.getType());
                            // New rows are appended to datas, and a fresh Pay_Adapter over the
                            // whole list is set each time.
                            datas.addAll(data);
                            Log.e("data_sss",""+String.valueOf(data));
                            Pay_Adapter mAdapter = new Pay_Adapter(getActivity(),datas,id);
                            recycler_recruit.setAdapter(mAdapter);
                            recycler_recruit.setVisibility(View.VISIBLE);
                            data_view.setVisibility(View.GONE);
                            recycler_recruit.setItemAnimator(new DefaultItemAnimator());
                            // A page shorter than pageSize is the last one. For example, with
                            // pageSize 15, 7 rows on page 3 set page back to 2, hide "more" and
                            // show the end marker, while 15 rows keep page at 3 and "more"
                            // visible.
                            if(data.size()<pageSize){
                                if(page>1){
                                    page--;
                                }
                                more.setVisibility(View.GONE);
                                no_more.setVisibility(View.VISIBLE);
                            }else {
                                more.setVisibility(View.VISIBLE);
                                no_more.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Any other code shows the server's msg text and undoes the page step.
                        if (page>1){
                            page--;
                        }
                        ToastUtils.showToast(getActivity(), msg, 1).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void no_view(){
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }

    @Override
    public void onClick(View v) {
     // Only the more button is handled; clicks on no_more match no case.
     switch (v.getId()){
         case R.id.more:
             loadingDialog.show();
             // page is advanced before the request, and the response or failure handlers step it
             // back when nothing new was shown.
             page++;
             isApply();
             break;
     }
    }
}
