/*
 * Shows a team's featured post list in a fragment. The list loads when the fragment becomes
 * visible, through setUserVisibleHint or onCreateView, and again on pull-to-refresh or on EventBus
 * messages of type 10 or 11. loadOperateList posts a signed request for the team in OkhttpUrl.id.
 * parseResponseStrhader turns each returned item into a Bean.DatasBean, splitting its
 * comma-separated pageImage into Option entries, and shows them through a new RvAdapter_JingHua.
 * The fragment registers with EventBus when it becomes visible and unregisters when it is hidden
 * or destroyed.
 */
package com.example.waterfertilizer.crcle;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.belvino.Bean;
import com.belvino.jinghua.RvAdapter_JingHua;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

/**
 * 合作精华
 */

public class CooperationFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Seconds since the epoch. Each loadOperateList call rewrites it before using it in the trace id, the
     * signature and the header.
     */
    int yyAppTimestamp;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Holds the item list given to the adapter; MessageServer clears the list through
     * mBean.getDatas().
     */
    private Bean mBean;

    TextView text_data;
    /**
     * loadOperateList hashes the literal path "/api/article/tourists/team/operateList" into the trace id
     * and the signature, so those must follow this route.
     */
    String operateListUrl = OkhttpUrl.url + "article/tourists/team/operateList";
    private RefreshLayout mRefreshLayout;
    private RvAdapter_JingHua mRvAdapter;
    /**
     * Starts at 1 and is never raised in this class; onRefresh lowers it while above 1, and only
     * page 1 shows the empty-data placeholder.
     */
    int page = 1;
    /**
     * Parsed items are appended here. Each successful response clears it first, so overlapping
     * reloads do not show the items twice.
     */
    List<Bean.DatasBean> datas;

    TextView no_more,look_more;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cooperation1, container, false);

        try {
            Log.e("meth","onCreateView");
            recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
            // On first creation layoutManager is still null here; initdata creates the real one
            // and sets it.
            recyclerView.setLayoutManager(layoutManager);

            // Copies the stored token, or "" when there is none, into the shared OkhttpUrl.token
            // that loadOperateList sends and signs.
            OkhttpUrl.token = SPUtils.get(getContext(),"token","").toString();

            text_data = (TextView)view.findViewById(R.id.text_data);
            no_more = (TextView)view.findViewById(R.id.no_more);
            look_more = (TextView)view.findViewById(R.id.look_more);
            look_more.setOnClickListener(this);
            mBean =  new Bean();
            datas = new ArrayList<>();
            // Loads at once only if the fragment is already visible; otherwise a later
            // setUserVisibleHint(true) calls initdata, because recyclerView is set by then.
            if (getUserVisibleHint()) {
                initdata();
            }

            mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
            // Both branches clear datas and reload; they differ only in whether page is lowered.
            // finishRefresh(500) ends the animation after 500 ms, whether or not the request has
            // come back.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {

                    refreshlayout.finishRefresh(500);
                    if (page > 1){
                        page--;
                        if (mRvAdapter!=null){
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        loadOperateList();
                    }else {
                        page=1;
                        if (mRvAdapter!=null){
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        loadOperateList();
                    }
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    // Only stops the animation. No request is made, and loadOperateList sends no page
                    // field.
                    refreshlayout.finishLoadMore(500);

                }
            });
        }catch (Exception e){

        }

        return view;
    }

    /**
     * Creates and sets the vertical layout manager the first time only, then starts a load.
     */
    private void initdata() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);//onCreateViewHolder之前必须已设置setLayoutManager(layoutManager)
            recyclerView.setFocusableInTouchMode(false);
        }

        loadOperateList();
    }

    /**
     * Builds the same signed header set as the search screen, for the team in OkhttpUrl.id. The
     * reply goes to parseResponseStrhader.
     */
    private void loadOperateList() {
        //YYAPP-TIMESTAMP
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAppAccesstoken = OkhttpUrl.token;//YYAPP-ACCESSTOKEN
        String yyType = "android";//YYAPP-TYPE
        String yyAppVersion = OkhttpUrl.yyAppVersion;//YYAPP-VERSION
        String yyVersionType = "alpha";//YYAPP-VERSIONTYPE
        Log.e("time", "" + yyAppTimestamp);
        //YYAPP-TRACEID
        String yytraceid = yyType + "-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/article/tourists/team/operateList");
        //YYAPP-TRACEID-REINFORCE
        String appTraceIdReinforce = Http_tools.enccriptData3(yytraceid).replaceAll("\\n", "");
        //加签，自己的密钥
        String yysecretKey = "YOUR_SIGNING_SECRET";
        String yysignatureTolen = "/api/article/tourists/team/operateList";
        // Header values joined in a fixed order. The signature adds "&route&params&secret", so
        // with teamId 7 the tail reads "...teamId=7&typeId=-1&&<secret>".
        String yySignature = yyAppAccesstoken + "&" + yyAppTimestamp + "&" + yytraceid + "&" + appTraceIdReinforce + "&" +
                yyType + "&" + yyAppVersion + "&" + yyVersionType;
        //加签，业务参数
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        //签名注意参数k=v&k=v
        String yyRequestParams ;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("teamId", OkhttpUrl.id);  //params为接口要传的参数
                jsonObject.put("typeId", "-1");  //params为接口要传的参数
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must match the JSON body's keys and values in the same order, each followed by "&".
            yyRequestParams = "teamId=" + OkhttpUrl.id + "&typeId=-1&";

        Log.e("parmstr", yyRequestParams);
        Log.e("wwww", yysignatureTolen + "&" + yyRequestParams);
        // Despite the FormBody call, the body is the JSON text with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), "" + jsonObject);
        Request request = new Request.Builder()
                .url(operateListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAppAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yySignature + "&" + yysignatureTolen + "&" + yyRequestParams + "&" + yysecretKey))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", yytraceid)
                .header("YYAPP-TRACEID-REINFORCE", appTraceIdReinforce)
                .header("YYAPP-TYPE", yyType)
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", yyVersionType)
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the list and the placeholders stay as they
                // are.
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body on OkHttp's worker thread, then hands the text over for the
                // UI update.
                parseResponseStrhader(response.body().string());
            }
        });
    }
    private void parseResponseStrhader(final String responseText) {
        // A null or empty reply is ignored without changing any view.
        if (responseText == null || responseText.equals("")) {
            return;
        } else {
            try {
                // If the fragment is detached, getActivity() returns null; the outer catch then
                // drops the reply.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // "data" is read before "code" is checked. A reply without it reads as
                            // an empty string, so an error code still shows its toast.
                            String data = jsonObject.optString("data");
                            Log.e("all_data_jinghua", jsonObject+"");
                            String msg = jsonObject.getString("msg");
                            int code = jsonObject.getInt("code");
                            if(code!=0){
                                ToastUtils.showToast(getContext(), msg, 1);
                            }else {
                                // An empty array on page 1 shows the "no data" text and hides the
                                // list, the "no more" and the "look more" views.
                                if (page ==1 &&data.equals("[]")){
                                    text_data.setVisibility(View.VISIBLE);
                                    no_more.setVisibility(View.GONE);
                                    look_more.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    return;
                                }
                                // Clears datas only after the JSON array has parsed, so a
                                // malformed "data" leaves the current items in place.
                                JSONArray jsonArray = new JSONArray(data);
                                datas.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);

                                    Bean.DatasBean infoBean = new Bean.DatasBean();
                                    List<Bean.DatasBean.Option> options = new ArrayList<>();
                                    List<String> strings = new ArrayList<>();
                                    // Splits only when the first comma comes after position 0:
                                    // "a.jpg,b.jpg" gives two options and "a.jpg" gives one. An
                                    // empty value gives none, and ",a.jpg" stays as one whole
                                    // entry.
                                    if (jo.getString("pageImage").indexOf(",") > 0) {
                                        strings = Arrays.asList(jo.getString("pageImage").split(","));
                                    } else if (!jo.getString("pageImage").isEmpty()) {
                                        strings = Arrays.asList(jo.getString("pageImage"));
                                    }
                                    Log.e("item_22222", strings + "1111");

                                    for (int j = 0; j < strings.size(); j++) {
                                        Bean.DatasBean.Option option = new Bean.DatasBean.Option();
                                        option.setDatas(strings.get(j));
                                        options.add(option);
                                    }
                                    infoBean.setOptions(options);
                                    // Every field uses a strict getter, so one item missing a key
                                    // throws for the whole reply; the catch below then leaves the
                                    // adapter and views unchanged.
                                    infoBean.setId(jo.getInt("id"));
                                    infoBean.setPageImage(jo.getString("pageImage"));
                                    infoBean.setUserName(jo.getString("userName"));
                                    infoBean.setCreateTime(jo.getLong("createTime"));
                                    infoBean.setContent(jo.getString("content"));
                                    infoBean.setUserIcon(jo.getString("userIcon"));
                                    infoBean.setPraiseFlag(jo.getString("praiseFlag"));
                                    infoBean.setPraiseNums(jo.getString("praiseNums"));
                                    infoBean.setReplyNums(jo.getString("replyNums"));
                                    infoBean.setTopFlag(jo.getInt("topFlag"));
                                    infoBean.setFavoriteFlag(jo.getInt("favoriteFlag"));
                                    datas.add(infoBean);
                                }
                                // A "[]" reply on a later page skips the adapter update, so the
                                // list on screen stays.
                                if(data.equals("[]")){

                                }else {
                                    text_data.setVisibility(View.GONE);
                                    mBean.setDatas(datas);
                                    // Each successful load makes a new adapter over mBean's list
                                    // and attaches it, replacing the old one.
                                    mRvAdapter = new RvAdapter_JingHua(getContext(), mBean.getDatas());
                                    recyclerView.setAdapter(mRvAdapter);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mRvAdapter.notifyDataSetChanged();
                                }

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
    /**
     * Runs on the main thread for each MessageClient event. The JSON "type" picks the action: 10
     * clears the items and reloads when there is a network; 11 only clears when mBean exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient event) {
        Log.e("jinghuasuccess",event.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(event.getMsg());
            type =jsonObject.getInt("type");
            String msg = jsonObject.getString("msg");
            Log.e("MSG",msg);
            if(type==10){
                if(mBean!=null){
                    mBean.getDatas().clear();
                }
                if (UIUtils.isNetworkAvailable(getContext())) {
                    initdata();
                }else {
                    ToastUtils.showToast(getContext(),"请检查网络连接",1).show();
                }
            }else if(type==11){
                if(mBean!=null){
                    mBean.getDatas().clear();
                }else {
                    // Reached only while mBean is null, that is, before onCreateView has run.
                    if (UIUtils.isNetworkAvailable(getContext())) {
                        initdata();
                    }else {
                        ToastUtils.showToast(getContext(),"请检查网络连接",1).show();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Holds the type of the last event handled by MessageServer.
     */
    int type;
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because setUserVisibleHint may already have unregistered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When visible, register once, then either reload (clearing datas first) if an adapter
        // exists, or run first-time setup once the view exists (else onCreateView runs it).
        if (getUserVisibleHint()){
            if (!EventBus.getDefault().isRegistered(this)) {//加上判断
                EventBus.getDefault().register(this);
            }
            if(mRvAdapter!=null){
                mRvAdapter.notifyDataSetChanged();
                if(datas!=null){
                    datas.clear();
                }
                loadOperateList();
            }else if (recyclerView != null) {
                initdata();
            }
            Log.e("reading_metch_jinghua", "onHiddenChanged()1可见");
        }else {
            // When hidden, the cleared data leaves nothing to show until the next visible load.
            if(mRvAdapter!=null){
                mRvAdapter.notifyDataSetChanged();
                no_more.setVisibility(View.GONE);
            }

            if(datas!=null){
                datas.clear();
            }
            EventBus.getDefault().unregister(this);
            Log.e("reading_metch_jinghua", "onHiddenChanged()1不可见");
        }
    }

}
