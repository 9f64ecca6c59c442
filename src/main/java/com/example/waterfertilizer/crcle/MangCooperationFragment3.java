/*
 * Fetches one page of the article/preferential/getList list with status 3 and shows it in a
 * RecyclerView, replacing the previous page instead of appending to it. onCreateView binds the
 * views, loads the saved token into OkhttpUrl.token and requests the first page. Pull-to-refresh,
 * the look_more button and setUserVisibleHint then move the shared page counter and call
 * loadPreferentialList() again. loadPreferentialList() signs and posts the request asynchronously
 * and hands the body to parseResponseStrhader(), which updates the views on the UI thread. page is
 * the page being asked for and shownPage the last page that rendered rows; a failed request copies
 * shownPage back into page.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.CooperationBen6;
import com.example.waterfertilizer.adapter.Mang_FruitAdapter;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvino.Bean;
import com.belvino.wenda.RvAdapter_WenDa;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

public class MangCooperationFragment3 extends Fragment implements View.OnClickListener {
    private RvAdapter_WenDa mRvAdapter;

    TextView text_data;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Built once when the fragment object is constructed, so it keeps whatever OkhttpUrl.url held
     * at that moment.
     */
    String getListUrl = OkhttpUrl.url+"article/preferential/getList";
    Mang_FruitAdapter fruitAdapter1;
    /**
     * Holds only the latest page: each non-empty response replaces it with the list Gson parsed.
     */
    List<CooperationBen6> fruitlist =new ArrayList<>();
    /**
     * 1-based page number read by loadPreferentialList() for both the JSON body and the signed
     * parameter string; look_more raises it, refresh and an empty later page lower it, and
     * becoming visible resets it to 1.
     */
    int page=1;
    // The page whose rows are on screen; a failed request sets page back to it.
    int shownPage=1;
    /**
     * Rows asked for per request; the same value goes into the body and into the signed parameter
     * string.
     */
    int pageSize=30;
    private RefreshLayout mRefreshLayout;
    TextView no_more;
    TextView look_more;
    int mposition;
    /**
     * Seconds since the epoch cast to int; reset at the start of every request and handed to each
     * new adapter.
     */
    int yyAppTimestamp;
    private Bean mBean = new Bean();
    private Bean mBean_all = new Bean();
    List<Bean.DatasBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cooperation_mang2,container,false);
        // If any step in this block throws, the rest of the setup is skipped without a message and
        // the view is still returned.
        try {
            text_data = view.findViewById(R.id.text_data);
            yyAppTimestamp= (int) (System.currentTimeMillis()/1000);
            recyclerView = view.findViewById(R.id.recycler_view);
            layoutManager  =new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Load the token before loadPreferentialList() runs, because loadPreferentialList() reads OkhttpUrl.token when it
            // builds the headers and the signature.
            OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            no_more = view.findViewById(R.id.no_more);
            look_more = view.findViewById(R.id.look_more);
            look_more.setOnClickListener(this);

            loadPreferentialList();

            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Closes the refresh header after 500 ms whether or not the request below has
                    // answered.
                    refreshLayout.finishRefresh(500);
                    // Above page 1 the counter steps back by one and that page is requested again.
                    if (page>1) {
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        // The network check comes before page is changed, so with no connection
                        // page keeps its value and only the toast appears.
                        if (UIUtils.isNetworkAvailable(getContext())){
                            // Example: with page 3 shown, a pull requests page 2; if rows come
                            // back, shownPage becomes 2.
                            page--;
                            loadPreferentialList();
                        }else {
                            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Covers page 1 or any value below 2: page 1 is fetched again.
                        page=1;
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        if (UIUtils.isNetworkAvailable(getContext())){
                            loadPreferentialList();
                        }else {
                            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The load-more gesture issues no request; further pages are reached only
                    // through the look_more button.
                    refreshLayout.finishLoadMore(-10);
                }
            });
        }catch (Exception e){

        }
        Log.e("meth","onCreateView");

        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("meth","onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("meth","onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("meth","onHiddenChanged");
    }

    private void loadPreferentialList() {
        // A fresh timestamp per call feeds the trace id, the signature and the TIMESTAMP header,
        // so all three carry the same second.
        yyAppTimestamp= (int) (System.currentTimeMillis()/1000);
        String token=OkhttpUrl.token;
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",yyAppTimestamp+"");
        String  md5Decode= Http_tools.md5Decode("/api/article/preferential/getList");
        // Trace id layout is android-<timestamp>-0-<md5 of the api path>; the same api path is
        // used in the signature below.
        String yyAppTraceId = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + md5Decode;
        // Newlines are stripped because OkHttp rejects header values containing line breaks, and
        // this value is sent as a header.
        String res_yyAppTraceId = Http_tools.enccriptData3(yyAppTraceId).replaceAll("\\n", "");
        // Joins the token, timestamp, both trace ids, platform, version and version type with '&';
        // changing any of these values or their order changes the signature.
        String sign = token + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + res_yyAppTraceId + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        // A new client is built for every request, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("aid",OkhttpUrl.id);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",pageSize);
            // This fragment always asks for status 3; the same value is written into paramsString
            // below.
            jsonObject.put("status",3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("sssss",jsonObject+"");
        // Mirrors the body fields in the same key order, ending with '&'. Example: with id 7 and
        // page 2 it reads aid=7&page=2&pageSize=30&status=3&. Only this string, not the JSON,
        // enters the signature, so a field changed in one should be changed in the other.
        String paramsString = "aid="+OkhttpUrl.id+"&"+"page="+page+"&"+"pageSize="+pageSize+"&"+"status="+3+"&";
        Log.e("parmstr",paramsString);
        // signature: md5 over the header values, api path, parameters and the app secret
        String md_params = Http_tools.md5Decode(sign+"&"+"/api/article/preferential/getList"+"&"+paramsString+"&"+"APP_SIGN_SECRET_PLACEHOLDER");

        // FormBody.create here is the RequestBody.create it inherits, so the body is the raw JSON
        // text sent with a JSON content type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");
        Request request = new Request.Builder()
                .url(getListUrl)
                .header("YYAPP-ACCESSTOKEN",token)
                .header("YYAPP-SIGNATURE",md_params)
                .header("YYAPP-TIMESTAMP",String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID",yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE",res_yyAppTraceId)
                .header("YYAPP-TYPE","android")
                .header("YYAPP-VERSION",yyAppVersion)
                .header("YYAPP-VERSIONTYPE","alpha")
                .post(body)
                .build();
        Log.e("ffff",body.toString());
        // enqueue runs both callbacks on an OkHttp worker thread, which is why views are only
        // touched through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString() );
                final FragmentActivity activity = getActivity();
                // After detach getActivity() is null; then nothing runs and page keeps the value
                // that was requested.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Example: shownPage is 2, look_more set page to 3 and the request
                            // fails; page returns to 2, so the next tap asks for 3 again.
                            page = shownPage;
                            Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse also fires for non-2xx statuses, so any body, error pages included,
                // is read whole and passed to the parser.
                String result = response.body().string();//返回的是JSON数据
                parseResponseStrhader(result);//解析返回的JSON数据
            }
        });

    }

    /**
     * Expects a body shaped as {code, msg, data:{list:[...]}}; parsing and view changes run on the
     * UI thread, and a parse error is only printed, leaving the screen and page as they were.
     */
    private void parseResponseStrhader(final String string) {
        Log.e("String",string);
        // An empty body returns before any view changes, so page keeps the number just requested.
        if (string==null||string.equals("")) {
            return;
        }
        try {
            // getActivity() is null after detach; the resulting exception is caught below and the
            // response is dropped.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String datas = jsonObject.getString("data");
                        Log.e("all_data_2",jsonObject+"");
                        String message = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        if (code==0) {
                            JSONObject jsonObject1_data = new JSONObject(datas);
                            String list = jsonObject1_data.getString("list");
                            if (page==1&&list.equals("[]")){
                                text_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                return;
                            }
                            if (list.equals("[]")) {
                                // Example: page 4 comes back empty, page returns to 3 and the rows
                                // of page 3 stay on screen while no_more replaces look_more.
                                page--;
                                no_more.setVisibility(View.VISIBLE);
                                look_more.setVisibility(View.GONE);
                                text_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                Gson gson = new Gson();
                                fruitlist = gson.fromJson(list, new TypeToken<List<CooperationBen6>>() {
                                }.getType());
                                // Covers a list whose text is not exactly [] but still parses to
                                // no rows; outside page 1 the screen is left unchanged.
                                if (fruitlist.size()==0){
                                    if (page==1){
                                        text_data.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                                text_data.setVisibility(View.GONE);
                                Log.e("pinglun",fruitlist+"");
                                recyclerView.setVisibility(View.VISIBLE);
                                // A new adapter per response is why the list shows only the
                                // current page; it gets the timestamp of the request that fetched
                                // it.
                                fruitAdapter1 = new Mang_FruitAdapter(fruitlist,getActivity(),yyAppTimestamp,1);
                                recyclerView.setAdapter(fruitAdapter1);
                                // Set only after rows are shown, so a failed or empty request
                                // never moves the rollback target.
                                shownPage = page;
                            }
                        }else {
                            // A non-zero code shows the server's msg and leaves page as requested.
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        // Only look_more is handled; any other id reaches default and does nothing.
        switch(view.getId()) {
            case R.id.look_more://查看更多
                // Increment before calling loadPreferentialList(), which reads page for both the body and the
                // signature.
                page++;
                loadPreferentialList();
                break;

            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            // Example: page is 3 when the tab becomes visible; page is reset to 1 and page 1 is
            // loaded. With page already 1, or before the view exists, no request is made here;
            // onCreateView loads page 1 itself.
            boolean reload = page > 1 && getView() != null;
            page = 1;
            if (reload) {
                loadPreferentialList();
            } else {
                // Keeps the rollback target equal to the reset page when no request is made.
                shownPage = 1;
            }
            if (mRvAdapter != null) {
                mRvAdapter.notifyDataSetChanged();
                if(datas!=null){
                    datas.clear();
                }
            }
        }else {
            if (mRvAdapter != null) {
                mRvAdapter.notifyDataSetChanged();
                no_more.setVisibility(View.GONE);
                look_more.setVisibility(View.GONE);
            }
            if(datas!=null){
                datas.clear();
            }
            Log.e("reading_metch","onHiddenChanged()1不可见");
        }
    }

}
