/*
 * Shows one page at a time of the preferential article list, requested with status 1, in a
 * RecyclerView. onCreateView finds the views, copies the saved token into OkhttpUrl.token and
 * sends the first request. The look_more click moves page forward, pull-to-refresh moves it back
 * one, and becoming visible resets it to 1. loadPreferentialList posts a signed OkHttp request,
 * and parseResponseStrhader handles the reply on the UI thread, replacing the adapter with that
 * page's items. The field page is the page being asked for, and shownPage is the last page that
 * reached the screen; failures and non-zero codes copy shownPage back into page.
 */
package com.example.waterfertilizer.crcle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MangCooperationFragment1 extends Fragment implements View.OnClickListener {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Built once, when the fragment is constructed, from whatever OkhttpUrl.url holds at that
     * moment.
     */
    String getListUrl = OkhttpUrl.url + "article/preferential/getList";
    List<CooperationBen6> fruitlist = new ArrayList<>();
    Mang_FruitAdapter fruitAdapter1;
    /**
     * page is sent with the next request, and pageSize 30 is the number of items asked for per
     * page.
     */
    int page = 1, pageSize = 30,mposition;
    /**
     * Last page whose items were actually displayed, and the value page rolls back to after a
     * failed or rejected request, so the next look_more asks for shownPage + 1 again.
     */
    private int shownPage = 1;
    private RefreshLayout mRefreshLayout;
    private RvAdapter_WenDa mRvAdapter;
    private Bean mBean = new Bean();
    private Bean mBean_all = new Bean();
    List<Bean.DatasBean> datas = new ArrayList<>();
    TextView no_more,text_data;
    TextView look_more;
    /**
     * Seconds since the epoch, truncated to int; it is refreshed on every request and handed to
     * the adapter with each new page.
     */
    int yyAppTimestamp;
    @Override
//    在Fragment创建时被调用，用于创建Fragment的视图。该方法通常会使用LayoutInflater将Fragment的布局文件转换为视图对象，并将其返回
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cooperation3, container, false);
        // Any exception during setup is swallowed, and the inflated view is returned with whatever
        // listeners were attached before it.
        try{
            text_data = (TextView) view.findViewById(R.id.text_data);
            yyAppTimestamp= (int) (System.currentTimeMillis()/1000);
            recyclerView =  view.findViewById(R.id.recycler_view);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // The token must be in OkhttpUrl.token before loadPreferentialList() runs below, because loadPreferentialList()
            // reads it from there.
            OkhttpUrl.token = SPUtils.get(getContext(),"token","").toString();
            mRefreshLayout = view.findViewById(R.id.refreshLayout);
            no_more = (TextView)view.findViewById(R.id.no_more);
            look_more = (TextView) view.findViewById(R.id.look_more);
            look_more.setOnClickListener(this);
            loadPreferentialList();
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // The refresh header closes after 500 ms whether or not the request below has
                    // finished.
                    refreshLayout.finishRefresh(500);
                    // Pulling down steps back one page; for example, with page 3 on screen it
                    // requests page 2, and on page 1 it simply reloads page 1.
                    if (page >1) {
                        page--;
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        // When offline, only a toast is shown and no request is sent.
                        if (!UIUtils.isNetworkAvailable(getContext())) {
                            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loadPreferentialList();

                    } else {
                        page =1;
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        if (!UIUtils.isNetworkAvailable(getContext())) {
                            Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loadPreferentialList();
                    }
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The load-more gesture requests nothing; forward paging happens only through
                    // the look_more click.
                    refreshLayout.finishLoadMore(-10);

                }
            });
        }catch (Exception e){}

        Log.e("meth", "onCreateView");
        return view;
    }

    // 在Fragment被销毁时被调用，用于销毁Fragment的视图。
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("meth", "onDestroyView");
    }
//       在Fragment从Activity中分离时被调用。在这个方法中，你可以执行一些清理操作，如释放资源等。
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("meth", "onDetach");
    }
//      在Fragment的可见性改变时被调用。在这个方法中，你可以根据Fragment的可见性来执行一些操作。
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("meth", "onHiddenChanged");
    }


    private void loadPreferentialList() {
        // A fresh timestamp per call, so the TIMESTAMP header, traceId and signature all carry the
        // same second.
        yyAppTimestamp= (int) (System.currentTimeMillis()/1000);
        String m_TOKEN = OkhttpUrl.token;
        String m_yyAppTimestamp=String.valueOf(yyAppTimestamp);
        String yyAppVersion=OkhttpUrl.yyAppVersion;
        Log.e("time",""+yyAppTimestamp);
        // A new client is built for every request, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient client=new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // traceId has the form "android-<seconds>-0-<MD5 of the API path>"; it is sent as a header
        // and is also part of the signed string.
        String traceId="android-"+yyAppTimestamp+"-0-"+Http_tools.md5Decode("/api/article/preferential/getList");
        String m_traceReinforce=Http_tools.enccriptData3(traceId);
        // The encoded value may contain line breaks, which are stripped because OkHttp rejects
        // header values that contain newline characters.
        m_traceReinforce=m_traceReinforce.replaceAll("\\n","");
        String m_versionType="alpha";
        String bodyUrlTimestamp="&"+m_yyAppTimestamp+"&";
        String M_traceReinforce="&"+m_traceReinforce+"&";
        String apiurl="&/api/article/preferential/getList&";
        String stringShiSecret="YOUR_SIGN_SECRET";

        // Request body: aid from OkhttpUrl.id, the current page, pageSize and status fixed at 1.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("aid", OkhttpUrl.id );
            jsonObj.put("page", page);
            jsonObj.put("pageSize", pageSize);//分页条数
            jsonObj.put("status", 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("sssss",""+jsonObj);
        // Mirrors the body fields as key=value pairs in the same order, each followed by "&"; for
        // page 2 this gives "aid=<id>&page=2&pageSize=30&status=1&". If a body field changes, this
        // string must change with it, or the signature will not match the body.
        String parmstr="aid"+"="+OkhttpUrl.id +"&"+"page"+"="+page+"&"+"pageSize"+"="+pageSize+"&"+"status"+"="+1+"&";
        Log.e("parmstr",parmstr);
        // The signature is the MD5 of token, "&timestamp&", traceId, "&reinforce&", "android&",
        // version, "&", versionType, "&/api/...&", parmstr and then "&" plus the secret. Because
        // parmstr already ends in "&", the secret follows "&&". The header values sent below must
        // be the same strings used here.
        String m_signature=Http_tools.md5Decode(m_TOKEN+bodyUrlTimestamp+traceId+M_traceReinforce+"android&"+yyAppVersion+"&"+m_versionType+apiurl+parmstr+"&"+stringShiSecret);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj+"");
        //===============header========================================
        Request request = new Request.Builder()
                .url(getListUrl)
                .header("YYAPP-ACCESSTOKEN", m_TOKEN)
                .header("YYAPP-SIGNATURE", m_signature)
                .header("YYAPP-TIMESTAMP", m_yyAppTimestamp)
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", m_traceReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", m_versionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        // The call runs asynchronously, and both callbacks arrive on an OkHttp worker thread, so
        // page and the views are changed only inside runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                final Activity activity = getActivity();
                // If the fragment is already detached, the failure is only logged and page keeps
                // the value it was advanced to.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Undoes the step taken before the request; for example, look_more moved
                        // page from 2 to 3, and a failure returns it to 2.
                        page = shownPage;
                        Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text and hands it on; parsing and view updates happen
                // after the hop to the UI thread.
                String body = response.body().string();
                parseResponseStrhader(body);
            }
        });
    }

    private void parseResponseStrhader(String json) {
        Log.e("String", json);
        // An empty body is ignored, leaving page at the requested value.
        if (json == null || json.equals("")) return;
        try {
            // If the fragment has been detached, getActivity() is null, the outer catch swallows
            // the exception, and the response is dropped.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Expects {"code", "msg", "data": {"list": [...]}}; a missing key throws a
                        // JSONException that is caught below, with page left as requested.
                        JSONObject jsonObject = new JSONObject(json);
                        String data = jsonObject.getString("data");
                        Log.e("all_data_2", jsonObject+"");
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        // A non-zero code shows the server's msg and rolls page back to the last
                        // page shown.
                        if (code != 0) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            page = shownPage;
                            return;
                        }
                        //第二步获取data的内容
                        JSONObject jsonObject2 = new JSONObject(data);//{}
                        String data2 = jsonObject2.getString("list");

                        // Compares the raw text of list, so only an empty array written exactly as
                        // "[]" matches here; other empty forms fall through to the size check
                        // after Gson.
                        if (page == 1 && data2.equals("[]")){//第一次进入页面数据为空
                            text_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        // An empty later page means the end was passed: page steps back, for
                        // example from 3 to 2, the items on screen stay, and "no more" replaces
                        // look_more.
                        if (data2.equals("[]")) {//不是第一次进页面，网络数据达到最大，
                            page--;
                            no_more.setVisibility(View.VISIBLE);
                            look_more.setVisibility(View.GONE);
                            text_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Gson turns the list into CooperationBen6 objects, replacing the previous
                        // list rather than adding to it.
                        fruitlist = new Gson().fromJson(data2, new TypeToken<List<CooperationBen6>>() {
                        }.getType());
                        // Covers an empty array not written as "[]"; the empty-data text appears
                        // only for page 1.
                        if (fruitlist.size() == 0) {
                            if (page == 1) {
                                text_data.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        text_data.setVisibility(View.GONE);
                        Log.e("pinglun", fruitlist+"");
                        recyclerView.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                        look_more.setVisibility(View.VISIBLE);
                        // A new adapter per page, so the previous page's rows disappear and only
                        // the newly fetched page is shown.
                        fruitAdapter1 = new Mang_FruitAdapter(fruitlist, getActivity(), yyAppTimestamp,0);
                        recyclerView.setAdapter(fruitAdapter1);//展示
                        // Set only after a page is on screen, which makes it the rollback target
                        // for the failure and error paths.
                        shownPage = page;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.look_more:
                // page moves forward before the request; the callbacks restore it to shownPage if
                // the request fails or is rejected.
                page++;
                loadPreferentialList();
                break;
        }
    }
    @Override//只有在使用ViewPager的情况下才会回调这个方法
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//可见
            // On becoming visible, page goes back to 1. Page 1 is fetched again only if the user
            // had moved past it and the view exists, because the response handler writes to the
            // views that onCreateView looks up.
            boolean reload = page > 1 && getView() != null;
            page =1;
            if (reload) {
                loadPreferentialList();
            } else {
                // Without a reload, page and shownPage both become 1, so the next look_more asks
                // for page 2.
                shownPage = 1;
            }
            if (mRvAdapter != null) {
                mRvAdapter.notifyDataSetChanged();
                if (datas != null) {
                    datas.clear();
                }
            }
        } else {//不可见
            // The no_more and look_more indicators are hidden only inside this check.
            if (mRvAdapter != null) {
                mRvAdapter.notifyDataSetChanged();
                no_more.setVisibility(View.GONE);
                look_more.setVisibility(View.GONE);
            }
            if (datas != null) {
                datas.clear();
            }
            EventBus.getDefault().unregister(this);
            Log.e("reading_metch", "onHiddenChanged()" + 1 + "不可见");
        }

    }
}
