/*
 * Shows a team's article feed as two lists: a top list filled from the operateList endpoint and a
 * paged main list filled from the pageList endpoint. Loading starts when the fragment becomes
 * visible through setUserVisibleHint, which registers it on EventBus and reloads page 1. Each
 * main-list response first triggers a top-list reload and then rebuilds the main adapter on the UI
 * thread. Both requests carry the same signed header scheme, built from the static token, a
 * timestamp and a trace id. EventBus messages carrying a JSON type code remove rows or refresh
 * either list.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.belvino.Bean;
import com.belvino.RvAdapter;
import com.belvino.jinghua.RvAdapter_JingHua;
import com.belvino.zhiding.Bean_All;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CooperationFragment2 extends Fragment implements View.OnClickListener {
     /**
      * Endpoint that loadPageList posts to, one page of main-list rows per call.
      */
     String pageListUrl = OkhttpUrl.url + "article/tourists/team/pageList";
    RecyclerView recyclerView;
    /**
     * Seconds since the epoch, cast to int. It is recomputed before every request and reused for
     * the timestamp header, the trace id and the signature, so all three agree within one request.
     */
    int yyAppTimestamp;
    /**
     * Rebuilt after every successful page-list response. A non-null value tells clean_data_view
     * that a load has happened before, so it reloads in place instead of going through
     * initdata_all.
     */
    private RvAdapter mRvAdapter;
    /**
     * Adapter for the top list, rebuilt by parseResponseStrhader_top whenever the top response is
     * not an empty array.
     */
    private RvAdapter_JingHua mRvAdapter_top;
    TextView no_more, look_more;
    TextView text_data;
    RecyclerView recycler_zhiding_view;
    String operateListUrl = OkhttpUrl.url + "article/tourists/team/operateList";
    /**
     * Set from the last EventBus message: type selects the branch in MessageServer and mposition
     * is the row index to remove.
     */
    int type, mposition;
    /**
     * Main-list rows collected across pages; look_more appends to it and refreshes clear it before
     * reloading page 1.
     */
    List<Bean_All.DatasBean> datas;


    /**
     * EventBus delivers MessageClient posts here on the main thread while the fragment is
     * registered. The message must be JSON with type, mposition and msg; a missing key throws and
     * the catch at the bottom drops the whole message. A type outside 1, 3, 5, 6, 10 and 11 only
     * shows msg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient client) {
        Log.e("allsuccessss", client.getMsg());
        if (TextUtils.isEmpty(client.getMsg())) {
           return;
        }
        try {
            JSONObject jsonObject = new JSONObject(client.getMsg());
            type = jsonObject.getInt("type");
            mposition = jsonObject.getInt("mposition");
            String msg = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(getContext(), msg, Toast.LENGTH_LONG);
            }

            // Type 6 reloads the main list from page 1, and that response also reloads the top
            // list.
            if (type == 6) {
                Log.e("coopear", "11111111");
                boolean networkAvailable = UIUtils.isNetworkAvailable(getContext());
                if (!networkAvailable) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }
                clean_data_view();
            } else if (type == 5) {
                if (mBean==null){
                    return;
                }
                if (mBean.getDatas().size() > 0) {
                    // Removes the row whose index equals mposition. For example, with 5 rows and
                    // mposition 2, the third row goes and 4 remain. An mposition outside 0..size-1
                    // removes nothing.
                    for (int i = 0; i < mBean.getDatas().size(); i++) {
                        if (mposition == i) {
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();

                    // Once the last row is gone, both footers are hidden so an empty list shows
                    // neither footer.
                    if (mBean.getDatas().size() <= 0) {
                        no_more.setVisibility(View.GONE);
                        look_more.setVisibility(View.GONE);
                    }

                }
                boolean networkAvailable = UIUtils.isNetworkAvailable(getContext());
                if (!networkAvailable) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }
                clean_data_jinghua_view();
            } else if (type == 3) {
                if (mBean==null){
                    return;
                }
                if (mBean.getDatas().size() > 0) {
                    for (int i = 0; i < mBean.getDatas().size(); i++) {
                        if (mposition == i) {
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();
                    if (mBean.getDatas().size() <= 0) {
                        text_data.setVisibility(View.VISIBLE);
                        no_more.setVisibility(View.GONE);
                        look_more.setVisibility(View.GONE);
                    }

                }
            } else if (type == 1) {
                if (mBean==null){
                    return;
                }
                if (mBean.getDatas().size() > 0) {
                    for (int i = 0; i < mBean.getDatas().size(); i++) {
                        if (mposition == i) {
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();

                    if (mBean.getDatas().size() <= 0) {
                       no_more.setVisibility(View.GONE);
                       look_more.setVisibility(View.GONE);
                   }

                }
                boolean networkAvailable = UIUtils.isNetworkAvailable(getContext());
                if (!networkAvailable) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                }
                clean_data_jinghua_view();
            }else if (type==10){
                if (mBean_top==null){
                    mBean_top.getDatas().clear();
                    return;
                }
                boolean networkAvailable = UIUtils.isNetworkAvailable(getContext());
                if (!networkAvailable) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                }
                clean_data_jinghua_view();

            }else if (type==11){
                if (mBean_top==null){
                    mBean_top.getDatas().clear();
                    return;
                }
                boolean networkAvailable = UIUtils.isNetworkAvailable(getContext());
                if (!networkAvailable) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }
                clean_data_jinghua_view();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the top-list rows shown by mRvAdapter_top; datas_top collects them and is cleared
     * before each top_list call.
     */
    private Bean mBean_top = new Bean();
    List<Bean.DatasBean> datas_top = new ArrayList<>();

    /**
     * Only inflates the layout, finds the views and sets up the layout managers; no data is
     * requested here, since loading waits for setUserVisibleHint. Any exception in setup is
     * swallowed and the root view is still returned.
     */
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cooperation2, container, false);
        try {
                Log.e("meth", "onCreateView2");

            recyclerView = root.findViewById(R.id.recycler_view);

            recycler_zhiding_view = root.findViewById(R.id.recycler_zhiding_view);

            text_data = root.findViewById(R.id.text_data);


                LinearLayoutManager layoutManager_top = new LinearLayoutManager(getContext());
                layoutManager_top.setOrientation(LinearLayoutManager.VERTICAL);               //recyclerView布局管理器
                recycler_zhiding_view.setLayoutManager(layoutManager_top);
                recycler_zhiding_view.setFocusableInTouchMode(false);


                LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
                layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);               //recyclerView布局管理器
                // This manager is replaced a few lines down by layoutManager. A
                // LinearLayoutManager is vertical by default, so the list's orientation is the
                // same either way.
                recyclerView.setLayoutManager(layoutManager2);
                recyclerView.setFocusableInTouchMode(false);

                // Overwritten by loadPageList and top_list before any request uses it.
                yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);

                // Copies the saved token into the static OkhttpUrl.token that both request
                // builders read. An absent preference yields an empty token.
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                no_more = root.findViewById(R.id.no_more);

                look_more = root.findViewById(R.id.look_more);

                look_more.setOnClickListener(this);

        } catch (Exception e) {

        }

        return root;
    }

    /**
     * One-based page index: look_more increments it and every refresh resets it to 1. pageSize is
     * both the request size and the threshold for deciding whether more pages exist.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * First-load path used by clean_data_view when no adapter exists yet. It replaces mBean and
     * datas with fresh instances before requesting.
     */
    private void  initdata_all(){
        Log.e("rrrrr", "11111111" );
        mBean = new Bean_All();
        datas = new ArrayList<>();
         loadPageList();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("cooperrationFragment2", "onResume()");
    }


    /**
     * mBean holds the current main-list rows and is the list MessageServer removes from. mBean_all
     * receives mBean's list and is what the adapter is built from.
     */
    private Bean_All mBean = new Bean_All();
    private  Bean_All mBean_all=new Bean_All();


    @Override
    public void onStop() {
        super.onStop();
        Log.e("meth_dsdsd", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("meth_dsdsd", "onPause");
    }

    /**
     * Unregistering is guarded because setUserVisibleHint may already have unregistered the
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        Log.e("meth", "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("meth", "onDetach");
    }

    @Override
    public  void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("meth", "onHiddenChanged");
                Log.e("meth", "onCreateView");
        OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
    }


    /**
     * Builds and enqueues one signed POST for the current page. The trace id is
     * "android-<timestamp>-0-" plus Http_tools.md5Decode of the API path. The reinforce value is
     * Http_tools.enccriptData3 of the trace id with line breaks removed, because OkHttp rejects
     * header values containing newlines. A new client is created per call with 10 s connect and
     * write timeouts and a 20 s read timeout.
     */
    private void loadPageList() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        // Example: currentTimeMillis 1234567890123 divides to 1234567890, giving the prefix
        // "android-1234567890-0-".
        String yyAppTraceId = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/article/tourists/team/pageList");
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId);
        yyAppTraceIdReinforce = yyAppTraceIdReinforce.replaceAll("\\n", "");
        // Base of the signature. The SIGNATURE header appends the path, the params string and a
        // fixed suffix, then takes Http_tools.md5Decode of the whole.
        String signature = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // The request body is this LoginBen serialized by Gson, with typeId fixed at -1.
        LoginBen loginBen = new LoginBen();
        loginBen.setPage(page + "");
        loginBen.setPageSize(pageSize + "");
        loginBen.setTeamId(OkhttpUrl.id);
        loginBen.setTypeId(-1);
        Gson gson = new Gson();
        String json = gson.toJson(loginBen);
        Log.e("sssss", "" + json);
        // Used only inside the signature and never sent. For page 2 it reads
        // "page=2&pageSize=20&teamId=<id>&typeId=-1&", trailing ampersand included, so its order
        // and values must stay in step with the body fields.
        String params = "page=" + page + "&pageSize=" + pageSize + "&teamId=" + OkhttpUrl.id + "&" + "typeId=" + "-1&";
        Log.e("parmstr", "" + params);
        RequestBody requestbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);


        Request request = new Request.Builder()
                .url(pageListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/article/tourists/team/pageList&" + params + '&' + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestbody)
                .build();
        Log.e("ffff", requestbody.toString());


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                parseResponseStrhaders(string);
            }
        });

    }

    /**
     * An empty or null body is ignored. Everything else runs on the UI thread because views are
     * changed. If the fragment is detached, getActivity() returns null and the outer catch
     * swallows the exception, so the response is dropped.
     */
    private void parseResponseStrhaders(final String string) {
        if (string == null || string.equals("")) return;
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Every main-list response, including later pages, clears the top rows and
                        // enqueues a fresh top_list request before the main rows are parsed.
                        clean_data_top_view();

                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(string);
                        String data = jsonObject.getString("data");
                        Log.e("all_data_cooperat", jsonObject+"" );
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        // A non-zero code shows the server msg and leaves the current rows and
                        // adapter as they are.
                        if (code != 0) {
                            ToastUtils.showToast(getContext(), msg, Toast.LENGTH_LONG);
                            return;
                        }

                        // Only an empty first page switches to the empty-data text. An empty later
                        // page falls through: the loop adds nothing, and a length of 0 < 20 shows
                        // no_more. If the top list later returns rows, parseResponseStrhader_top
                        // hides this text again.
                        if (page == 1 && data.equals("[]")) {
                            text_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;

                        }
                        JSONArray jsonArray = new JSONArray(data);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Bean_All.DatasBean datasBean = new Bean_All.DatasBean();
                            List<Bean_All.DatasBean.Option> mlist = new ArrayList<>();
                            List<String> mlist_url=new ArrayList<>();
                            // The comma test is indexOf > 0, so "a.jpg,b.jpg" becomes two options,
                            // "a.jpg" becomes one, "" becomes none, and ",a.jpg", whose comma sits
                            // at index 0, stays a single item.
                            if (jsonObject1.getString("pageImage").indexOf(",") > 0) {
                                String[] imageItems = jsonObject1.getString("pageImage").split(",");
                                mlist_url = Arrays.asList(imageItems);
                            } else {
                                if (!jsonObject1.getString("pageImage").isEmpty()){
                                    String[]  imageItems= new String[]{jsonObject1.getString("pageImage")};
                                    mlist_url = Arrays.asList(imageItems);
                                }
                            }
                            Log.e("gfgfgfg", mlist_url+"wowowowo" );
                            for (int j=0;j<mlist_url.size();j++){

                                Bean_All.DatasBean.Option item=new Bean_All.DatasBean.Option();
                                item.setDatas(mlist_url.get(j));
                                mlist.add(item);
                            }

                            datasBean.setOptions(mlist);
                            // Every field is read with a strict getter, so a missing key throws.
                            // Rows parsed before that point stay in datas, but the adapter is not
                            // rebuilt for this response.
                            datasBean.setId(jsonObject1.getInt("id"));
                            datasBean.setPageImage(jsonObject1.getString("pageImage"));
                            datasBean.setUserName(jsonObject1.getString("userName"));

                            datasBean.setCreateTime(jsonObject1.getLong("createTime"));

                            datasBean.setContent(jsonObject1.getString("content"));
                            datasBean.setUserIcon(jsonObject1.getString("userIcon"));
                            datasBean.setPraiseFlag(jsonObject1.getString("praiseFlag"));
                            datasBean.setPraiseNums(jsonObject1.getString("praiseNums"));
                            datasBean.setReplyNums(jsonObject1.getString("replyNums"));
                            datasBean.setFavoriteFlag(jsonObject1.getString("favoriteFlag"));
                            datas.add(datasBean);


                        }
                        text_data.setVisibility(View.GONE);
                        // A short page means the last page. For example, 7 rows show no_more.
                        // Exactly 20 rows show look_more even on the real last page; the next tap
                        // then gets an empty array and shows no_more.
                        if (jsonArray.length()<pageSize){
                            Log.e("datas",jsonArray.length()+"//" );
                            no_more.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            look_more.setVisibility(View.GONE);
                        }else {
                            Log.e("datas",datas.size()+"///" );
                            no_more.setVisibility(View.GONE);

                            look_more.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);

                        }

                        // A new adapter is built from mBean_all's rows on every response instead
                        // of updating the existing one, so page 2 shows pages 1 and 2 together
                        // because datas was not cleared in between.
                        mBean.setDatas(datas);
                        mBean_all.setDatas(mBean.getDatas());
                        mRvAdapter = new RvAdapter(getContext(), mBean_all.getDatas());
                        recyclerView.setAdapter(mRvAdapter);
                        mRvAdapter.notifyDataSetChanged();
                        Log.e("itemsss", "2222");


                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requests the next page; its rows are appended to datas, since nothing clears the
            // list on this path.
            case R.id.look_more:
                page++;
                loadPageList();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            //页面可视时调用接口，处理相应逻辑
            boolean registered = EventBus.getDefault().isRegistered(this);
            if (!registered) {
                EventBus.getDefault().register(this);
            }
            clean_data_view();

        }else {
            clean_data_n0_view();
            clean_top_n0_view();
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Both branches clear datas, reset page to 1 and load. The first branch reuses the current
     * mBean; the second goes through initdata_all, which creates a new mBean and datas.
     */
    private void clean_data_view() {
        if (mRvAdapter != null) {
            mRvAdapter.notifyDataSetChanged();
            if (datas != null) {
                datas.clear();
                Log.e("reading_metch_forst_sss", "onHiddenChanged()4可见");
            }
            page = 1;
            loadPageList();
            Log.e("reading_metch_forst_sss", "onHiddenChanged()3可见");
        } else {
            if (datas != null) {
                datas.clear();
            }
            page = 1;
            initdata_all();
            Log.e("reading_metch_forst_sss", "onHiddenChanged()2可见");
        }


    }

    /**
     * Hidden-state cleanup: clears the main rows without fetching, so the next visible call starts
     * from an empty list.
     */
    private void clean_data_n0_view() {
        if (mRvAdapter != null) {
            mRvAdapter.notifyDataSetChanged();
        }
        if (datas != null) {
            datas.clear();
        }
        Log.e("reading_metch_forst", "onHiddenChanged()1不可见");
    }

    /**
     * Called at the start of each main-list parse. Both branches clear datas_top and call
     * top_list; the adapter check only decides whether to notify first.
     */
    private void clean_data_top_view() {

        if (mRvAdapter_top != null) {
            mRvAdapter_top.notifyDataSetChanged();
            if (datas_top != null) {
                datas_top.clear();
                Log.e("reading_top", "onHiddenChanged()4可见");
            }
            top_list();
            Log.e("reading_top", "onHiddenChanged()3可见");
        } else {
            if (datas_top != null) {
                datas_top.clear();
            }
            top_list();
            Log.e("reading_top", "onHiddenChanged()2可见");
        }

    }
    /**
     * Same steps as clean_data_top_view, reached from MessageServer types 1, 5, 10 and 11.
     */
    private void clean_data_jinghua_view() {

        if (mRvAdapter_top != null) {
            mRvAdapter_top.notifyDataSetChanged();
            if (datas_top != null) {
                datas_top.clear();
                Log.e("reading_top", "onHiddenChanged()4可见");
            }
            top_list();
            Log.e("reading_top", "onHiddenChanged()3可见");
        } else {
            if (datas_top != null) {
                datas_top.clear();
            }
            top_list();
            Log.e("reading_top", "onHiddenChanged()2可见");
        }

    }


    /**
     * Hidden-state counterpart for the top list: clears datas_top and does not fetch.
     */
    private void clean_top_n0_view() {
        if (mRvAdapter_top != null) {
            mRvAdapter_top.notifyDataSetChanged();
        }
        if (datas_top != null) {
            datas_top.clear();
        }
        Log.e("reading_metch_forst", "onHiddenChanged()1不可见");
    }

    /**
     * Same signing scheme as loadPageList, using the operateList path, with no paging. The body is
     * a JSONObject whose typeId is the string "-1". If put throws, the error is logged and the
     * body holds whatever keys were set before it.
     */
    private void top_list() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccessToken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", yyAppTimestamp + "");
        String yyAppTraceId = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/article/tourists/team/operateList");
        String yyAppTraceIdReinforce = Http_tools.enccriptData3(yyAppTraceId);
        yyAppTraceIdReinforce = yyAppTraceIdReinforce.replaceAll("\\n", "");
        String signature = yyAppAccessToken + "&" + yyAppTimestamp + "&" + yyAppTraceId + "&" + yyAppTraceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("teamId", OkhttpUrl.id);
                jsonObject.put("typeId","-1");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Signature-only string, for example "teamId=<id>&typeId=-1&"; it must match the body
        // values in the same way as in loadPageList.
        String params = "teamId=" + OkhttpUrl.id + "&"
                + "typeId=" + "-1&";
        Log.e("parmstr", "" + params);
        RequestBody requestbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);


        Request request = new Request.Builder()
                .url(operateListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccessToken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + "/api/article/tourists/team/operateList&" + params + '&' + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yyAppTraceId)
                .header("YYAPP-TRACEID-REINFORCE", yyAppTraceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestbody)
                .build();
        Log.e("ffff", requestbody.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread; parsing moves to the UI thread in
                // parseResponseStrhader_top.
                final String string = response.body().string();
                parseResponseStrhader_top(string);

            }
        });
    }
    /**
     * Parses the top list into datas_top, which callers clear beforehand, so each response
     * replaces the previous rows instead of adding to them.
     */
    private void parseResponseStrhader_top(final String string) {
        if (string == null || string.equals("")) return;
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String data = jsonObject.getString("data");
                        Log.e("all_data_jinghua", jsonObject+"" );
                        String msg = jsonObject.getString("msg");
                        int code = jsonObject.getInt("code");
                        // A non-zero code shows msg and keeps the previous top adapter.
                        if (code != 0) {
                            ToastUtils.showToast(getContext(), msg, Toast.LENGTH_LONG);
                            return;
                        }
                        JSONArray jsonArray = new JSONArray(data);

                        for (int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Bean.DatasBean datasBean = new Bean.DatasBean();
                            List<Bean.DatasBean.Option> mlist = new ArrayList<>();
                            List<String> mlist_url=new ArrayList<>();
                            // Same image splitting as the main list: only a comma after index 0
                            // splits the value.
                            if (jsonObject1.getString("pageImage").indexOf(",") > 0) {
                                String[] imageItems = jsonObject1.getString("pageImage").split(",");
                                mlist_url = Arrays.asList(imageItems);
                            } else {
                                if (!jsonObject1.getString("pageImage").isEmpty()){
                                    String[]  imageItems= new String[]{jsonObject1.getString("pageImage")};
                                    mlist_url = Arrays.asList(imageItems);
                                }
                            }
                            Log.e("item_22222", mlist_url+"1111" );
                            for (int j=0;j<mlist_url.size();j++){

                                Bean.DatasBean.Option item=new Bean.DatasBean.Option();
                                item.setDatas(mlist_url.get(j));
                                mlist.add(item);
                            }

                            datasBean.setOptions(mlist);
                            datasBean.setId(jsonObject1.getInt("id"));
                            datasBean.setPageImage(jsonObject1.getString("pageImage"));
                            datasBean.setUserName(jsonObject1.getString("userName"));

                            datasBean.setCreateTime(jsonObject1.getLong("createTime"));

                            datasBean.setContent(jsonObject1.getString("content"));
                            datasBean.setUserIcon(jsonObject1.getString("userIcon"));
                            datasBean.setPraiseFlag(jsonObject1.getString("praiseFlag"));
                            datasBean.setPraiseNums(jsonObject1.getString("praiseNums"));
                            datasBean.setReplyNums(jsonObject1.getString("replyNums"));
                            // Unlike the main list, favoriteFlag is read as an int here and
                            // topFlag is also required, so a missing or non-numeric value throws
                            // and the adapter is not rebuilt.
                            datasBean.setTopFlag(jsonObject1.getInt("topFlag"));
                            datasBean.setFavoriteFlag(jsonObject1.getInt("favoriteFlag"));

                            datas_top.add(datasBean);

                        }

                        // The loop has already added nothing for an empty array. Returning here
                        // leaves the visibility of recycler_zhiding_view and text_data as they
                        // were.
                        if (data.equals("[]")){
                            return;
                        }else {
                            // A non-empty top list hides the empty-data text, even when the main
                            // list's first page was empty.
                            text_data.setVisibility(View.GONE);
                            recycler_zhiding_view.setVisibility(View.VISIBLE);

                            mBean_top.setDatas(datas_top);

                            mRvAdapter_top = new  RvAdapter_JingHua(getContext(),mBean_top.getDatas());
                            recycler_zhiding_view.setAdapter(mRvAdapter_top);

                            mRvAdapter_top.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });

        } catch (Exception e) {

        }
    }


}
