/*
 * Shows a paged list of team articles that it fetches with a signed POST request and shows in a
 * RecyclerView. When the fragment becomes visible, setUserVisibleHint registers with EventBus and
 * starts a load, through initdata the first time and loadPageList after that. loadPageList builds
 * the trace id and signature headers, then posts the request. parseResponseStrhader switches to
 * the UI thread, appends the parsed rows to datas and rebuilds the adapter over them. The page
 * counter, datas and mRvAdapter are shared by the look_more click, pull-to-refresh, the EventBus
 * handler and the network callbacks, which all run on the main thread except the OkHttp callbacks.
 */
package com.example.waterfertilizer.crcle;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.adapter.CooperationBen;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.belvino.Bean;
import com.belvino.wenda.RvAdapter_WenDa;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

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

public class CooperationFragment3 extends Fragment implements View.OnClickListener {
     TextView text_data;

    List<CooperationBen> fruitlist = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Set from the most recent EventBus message; mposition is the row index that types 5, 3 and 1
     * remove.
     */
    int type;
    LinearLayoutManager layoutManager;

    int mposition;
    /**
     * Seconds since the epoch, truncated to int; loadPageList recomputes it for each request.
     */
    int yyAppTimestamp;
    String pageListUrl = OkhttpUrl.url + "article/tourists/team/pageList";
    /**
     * One-based page number sent to the server. A look_more tap raises it; a failed request or an
     * empty later page lowers it again, so the next tap asks for the same page.
     */
    int page = 1;
    TextView no_more;
    TextView look_more;
    int pageSize = 20;
    private RefreshLayout mRefreshLayout;
    private RvAdapter_WenDa mRvAdapter;
    private Bean mBean = new Bean();
    private Bean mBean_all = new Bean();
    /**
     * Rows from every page loaded since the last reset, in server order; it is cleared before any
     * reload that starts over.
     */
    List<Bean.DatasBean> datas = new ArrayList<>();

    /**
     * Runs on the main thread. It parses the message JSON and shows msg as a toast when it is
     * non-empty. Type 6 reloads page 1, and types 5, 3 and 1 drop the row at mposition. A missing
     * type, mposition or msg key throws, and the catch below ends handling before any branch runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageServer) {
        Log.e("wendasuccess",messageServer.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(messageServer.getMsg());
            type = jsonObject.getInt("type");
           mposition = jsonObject.getInt("mposition");
            String  mesag  = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(mesag)) {
                ToastUtils.showToast(getContext(), mesag, 1);
            }
            // Type 6 empties the list before loading page 1 again, so the reload does not append
            // to the old rows.
            if (type==6 ) {
                Log.e("coopear","11111111");
                if(mBean!=null){
                    if(mBean.getDatas().size()>0){
                        mBean.getDatas().clear();
                    }
                }
                if (!UIUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showToast(getContext(), "请检查网络连接", 1).show();
                } else {
                    page = 1;
                    loadPageList();
                }
            }
            if(type==5){
                if(mBean==null){
                    return;
                }
                if(mBean.getDatas().size()>0){
                    // Removes only the entry whose index equals mposition; an out-of-range
                    // mposition removes nothing. For example, with 3 rows and mposition 1, row 1
                    // goes, the size becomes 2, and the loop ends.
                    for (int i=0;i<mBean.getDatas().size();i++){
                        if(mposition==i){
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();
                    // With no rows left, both footers are hidden, since neither "no more" nor
                    // "load more" applies.
                    if(mBean.getDatas().size()<=0){
                        no_more.setVisibility(View.GONE);
                        look_more.setVisibility(View.GONE);
                    }
                }
            }
            if(type==3){
                if(mBean==null){
                    return;
                }
                if(mBean.getDatas().size()>0){
                    for (int i=0;i<mBean.getDatas().size();i++){
                        if(mposition==i){
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();
                    if(mBean.getDatas().size()<=0){
                      // Unlike type 5, type 3 also shows the empty-state label when the last row
                      // is removed.
                      text_data.setVisibility(View.VISIBLE);
                      no_more.setVisibility(View.GONE);
                      look_more.setVisibility(View.GONE);
                    }

                }
            }
            if(type==1)
            {
                if(mBean==null){
                    return;
                }
                if(mBean.getDatas().size()>0){
                    for (int i=0;i<mBean.getDatas().size();i++){
                        if(mposition==i){
                            mBean.getDatas().remove(i);
                        }
                    }
                    mRvAdapter.notifyDataSetChanged();


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Binds the views, sets up the layout manager and the refresh listeners, and caches the token.
     * It does not load data; setUserVisibleHint starts the first load. Any exception while binding
     * is swallowed, so the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
          View view = inflater.inflate(R.layout.fragment_cooperation3, container, false);

        try {
            //开启recyclerview 和 swiprefreshlayout
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            text_data = (TextView) view.findViewById(R.id.text_data);
            //获取时间戳
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // Caches the saved token in OkhttpUrl.token, and loadPageList reads it for
            // YYAPP-ACCESSTOKEN.
            OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
            mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
            no_more = (TextView) view.findViewById(R.id.no_more);
            look_more = (TextView) view.findViewById(R.id.look_more);
            look_more.setOnClickListener(this);


            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Closes the refresh header after 500 ms, whatever the request's outcome.
                    refreshLayout.finishRefresh(500);
                    // Refresh steps back one page instead of starting over. For example, on page 3
                    // it clears datas and shows only page 2; on page 1 it reloads page 1.
                    if (page > 1) {
                        page = page - 1;
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        if (!UIUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getContext(), "请检查网络连接", 1).show();
                        } else {
                            loadPageList();
                        }
                    } else {
                        page = 1;
                        if (mRvAdapter != null) {
                            mRvAdapter.notifyDataSetChanged();
                        }
                        datas.clear();
                        if (!UIUtils.isNetworkAvailable(getContext())) {
                            ToastUtils.showToast(getContext(), "请检查网络连接", 1).show();
                        } else {
                            loadPageList();
                        }
                    }
                }
            });


            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Closes the pull-up loading state without fetching; further pages come only
                    // from the look_more button.
                    refreshLayout.finishLoadMore(-10);
                }
            });

        } catch (Exception e) {

        }
        Log.e("meth","onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("meth","onResume");
    }@Override
    public void onStop() {
        super.onStop();
        Log.e("meth","onStop");
    }@Override
    public void onPause() {
        super.onPause();
        Log.e("meth","onPause");
    }@Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("meth","onDestroyView");
    }@Override
    public void onDetach() {
        super.onDetach();
        // The guard avoids unregistering twice when setUserVisibleHint has already unregistered on
        // hide.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Log.e("meth","onDetach");
    }@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("meth","onHiddenChanged");
    }
    /**
     * First-load path from setUserVisibleHint; it creates a vertical layout manager only if
     * onCreateView has not set one, then loads the current page.
     */
    private void initdata() {
        if (layoutManager == null && recyclerView != null) {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusableInTouchMode(false);
        }

        loadPageList();
    }

    /**
     * Builds the headers and JSON body for the current page and posts them asynchronously. The
     * result reaches parseResponseStrhader, or onFailure on network error.
     */
    private void loadPageList() {
        yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        // Trace id format is "android-<seconds>-0-<MD5 of the API path>". For example, timestamp
        // 1700000000 gives "android-1700000000-0-" plus 32 hex characters, 53 bytes in all.
        String traceid = "android" + "-" + yyAppTimestamp + "-" + "0" + "-" + md5Decode("/api/article/tourists/team/pageList");
        String enccriptData = enccriptData3(traceid);
        String traceIdReinforce;
        // Base64.DEFAULT wraps lines and ends with a newline, and header values cannot hold line
        // breaks, so the newlines are stripped. If encryption failed, this is empty.
        traceIdReinforce = enccriptData.replaceAll("\\n", "");
        // The fields are joined with "&" in a fixed order and fed into the signature below.
        // Reordering or dropping any field changes YYAPP-SIGNATURE.
        String str = token + "&" + yyAppTimestamp + "&" + traceid + "&" + traceIdReinforce + "&" + "android" + "&" + yyAppVersion + "&" + "alpha";
        // A new client is built per request, with 10 s connect and write timeouts and a 20 s read
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen users = new LoginBen();
        users.setPage("" + page);
        users.setPageSize("" + pageSize);
        // teamId comes from the shared OkhttpUrl.id, so it must be set before this fragment loads;
        // typeId is fixed at 1.
        users.setTeamId(OkhttpUrl.id);
        users.setTypeId(1);
        Gson gson = new Gson();
        String json = gson.toJson(users);
        Log.e("sssss", json);
        // This hand-built string is what gets signed, not the JSON body, so its fields and order
        // must match what users carries. The trailing "&" plus the separator in the signature makes the
        // signed text read "...typeId=1&&" before the final constant.
        String param = "page=" + page + "&pageSize=" + pageSize + "&teamId=" + OkhttpUrl.id + "&typeId=1&";
        Log.e("parmstr", param);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // FormBody inherits RequestBody's static create, so this sends the JSON string with a JSON
        // content type, not form encoding.
        RequestBody requestBody = FormBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(pageListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", md5Decode(str + "&" + "/api/article/tourists/team/pageList" + "&" + param+"&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(yyAppTimestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();
        Log.e("ffff", requestBody.toString());
        // enqueue returns at once; both callbacks run on an OkHttp background thread, so UI work
        // is posted to the activity.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2",e.toString());
                final Activity activity = getActivity();
                // A null activity means the fragment is detached; the failure is then only logged.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from a look_more tap so the next tap requests the
                        // same page; page 1 is never lowered.
                        if (page > 1) {
                            page = page - 1;
                        }
                        ToastUtils.showToast(activity, "请检查网络连接", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; parsing and view updates happen
                // after the switch to the UI thread.
                String string = response.body().string();
                parseResponseStrhader(string);
            }
        });
    }

    /**
     * Parses one page response on the UI thread and updates datas, the footers and the adapter. An
     * empty body is ignored. If the fragment is detached, getActivity() is null and the outer
     * catch swallows the resulting exception.
     */
    private void parseResponseStrhader(String string) {
        Log.e("String", string);
        if (string == null || string.equals("")) {
            return;
        }

         try{
             getActivity().runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         //转换数据
                         JSONObject jsonObject = new JSONObject(string);
                         String data = jsonObject.getString("data");
                         Log.e("all_data", "" + jsonObject);
                         String msg = jsonObject.getString("msg");
                         int code = jsonObject.getInt("code");
                         // A non-zero code only shows the server message; the list and page are
                         // left as they were.
                         if (code != 0) {
                             ToastUtils.showToast(getContext(), msg, 1);
                         } else {
                             // An empty first page shows the empty-state label in place of the
                             // list and stops before any footer changes.
                             if (page == 1) {
                                 if (data.equals("[]")) {
                                     text_data.setVisibility(View.VISIBLE);
                                     recyclerView.setVisibility(View.GONE);
                                     return;
                                 }
                             }
                             JSONArray jsonArray = new JSONArray(data);
                             for (int i = 0; i < jsonArray.length(); i++) {
                                 JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                 Bean.DatasBean CooperationBen = new Bean.DatasBean();
                                 List<Bean.DatasBean.Option> optionsList = new ArrayList<>();
                                 List<String> strings = new ArrayList<>();
                                 // Splits pageImage on commas into one Option per image.
                                 // "a.jpg,b.jpg" gives two and "a.jpg" gives one. An empty string
                                 // gives none. Because the check is indexOf > 0, ",a.jpg" is kept
                                 // whole as one entry.
                                 if (jsonObject1.getString("pageImage").indexOf(",") > 0) {
                                     strings = Arrays.asList(jsonObject1.getString("pageImage").split(","));
                                 } else if (!jsonObject1.getString("pageImage").isEmpty()) {
                                     String array[] = {jsonObject1.getString("pageImage")};
                                     strings = Arrays.asList(array);

                                 }
                                 Log.e("item_22222", strings + "1111");
                                 for (int i1 = 0; i1 < strings.size(); i1++) {
                                     Bean.DatasBean.Option options = new Bean.DatasBean.Option();
                                     options.setDatas(strings.get(i1));
                                     optionsList.add(options);
                                 }
                                 CooperationBen.setOptions(optionsList);

                                 // Each getter throws if its key is missing or of the wrong type.
                                 // The catch below then stops the parse, leaving earlier rows of
                                 // this page in datas but not shown by a new adapter.
                                 CooperationBen.setId(jsonObject1.getInt("id"));
                                 CooperationBen.setPageImage(jsonObject1.getString("pageImage"));
                                 CooperationBen.setUserName(jsonObject1.getString("userName"));
                                 CooperationBen.setCreateTime(jsonObject1.getLong("createTime"));
                                 CooperationBen.setContent(jsonObject1.getString("content"));
                                 CooperationBen.setUserIcon(jsonObject1.getString("userIcon"));
                                 CooperationBen.setPraiseFlag(jsonObject1.getString("praiseFlag"));
                                 CooperationBen.setPraiseNums(jsonObject1.getString("praiseNums"));
                                 CooperationBen.setReplyNums(jsonObject1.getString("replyNums"));
                                 CooperationBen.setFavoriteFlag(jsonObject1.getInt("favoriteFlag"));
                                 datas.add(CooperationBen);
                             }
                             // An empty page beyond the first means the previous page was the
                             // last. page is lowered so it still points at the last page with
                             // data, and no_more replaces look_more.
                             if (data.equals("[]")) {
                                 page = page - 1;
                                 no_more.setVisibility(View.VISIBLE);
                                 look_more.setVisibility(View.GONE);
                                 text_data.setVisibility(View.GONE);
                                 recyclerView.setVisibility(View.VISIBLE);
                                 return;
                             }
                             text_data.setVisibility(View.GONE);

                             // A short page is taken as the last one. For example, 13 rows (< 20)
                             // shows no_more. Exactly 20 shows look_more, and if the next page
                             // then comes back empty it is handled by the check above.
                             if (jsonArray.length() < pageSize) {
                                 Log.e("datas", jsonArray.length() + "//");
                                 no_more.setVisibility(View.VISIBLE);
                                 recyclerView.setVisibility(View.VISIBLE);
                                 look_more.setVisibility(View.GONE);
                             } else {
                                 Log.e("datas", +datas.size() + "///");
                                 no_more.setVisibility(View.GONE);
                                 look_more.setVisibility(View.VISIBLE);
                                 recyclerView.setVisibility(View.VISIBLE);
                             }
                             //新添加的数据
                             mBean.setDatas(datas);
                             mBean_all.setDatas(mBean.getDatas());
                             mRvAdapter = new RvAdapter_WenDa(getContext(), mBean_all.getDatas());
                             recyclerView.setAdapter(mRvAdapter);
                             mRvAdapter.notifyDataSetChanged();

                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }

             });

         }catch (Exception e){

         }
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters. It is used both for the
     * trace id suffix and for the request signature.
     */
    public String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException("UnsupportedEncodingException", e);
        }

        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (byte md5Byte : md5Bytes) {
            // Masking turns the signed byte into 0..255; for example, byte -1 becomes 255 and
            // prints as "ff".
            int val = ((int) md5Byte) & 0xff;
            // Pads single-digit values so each byte yields two characters; for example, 0x0a gives
            // "0a", not "a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.look_more:
                // datas is not cleared here, so the next page's rows are appended after the
                // current ones.
                page=page+1;
                loadPageList();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {// 可见
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            Log.e("reading_metch", "onHiddenChanged()1可见");
            page=1;
            if(mRvAdapter!=null){
                mRvAdapter.notifyDataSetChanged();
                if(datas!=null){
                    // Clearing before loadPageList makes the page-1 response replace the list
                    // instead of appending to it.
                    datas.clear();
                }
                loadPageList();
            }else{
                initdata();
            }
        } else {// 不可见
            if(mRvAdapter!=null){
                mRvAdapter.notifyDataSetChanged();
                no_more.setVisibility(View.GONE);
                look_more.setVisibility(View.GONE);
            }
            if(datas!=null){
                datas.clear();
            }
            // Unlike onDetach, this unregister has no isRegistered check.
            EventBus.getDefault().unregister(this);
            Log.e("reading_metch", "onHiddenChanged()1不可见");
        }
    }
    /**
     * Encrypts the given text with the RSA public key from OkhttpUrl.rsaPublicKey, an X.509 key in
     * Base64. It uses PKCS#1 v1.5 padding and returns the ciphertext as line-wrapped Base64. Any
     * failure, such as a bad key or input longer than the key size in bytes minus 11, is logged
     * and yields "".
     */
    public  String  enccriptData3(String token) {
        String secret = "";
        try {
            byte[] keyBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey mPublicKey = factory.generatePublic(new X509EncodedKeySpec(keyBytes));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            // getBytes() with no argument uses the platform default charset; the trace id is
            // ASCII, so the bytes match UTF-8 here.
            byte[] encryptData = cipher.doFinal(token.getBytes());

            secret = Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return secret;
    }
}
