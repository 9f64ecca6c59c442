/*
 * Builds a circles screen with three parts: a banner of featured circles, a three-column grid of
 * the signed-in user's circles, and a two-column grid of all circles that loads page by page. Each
 * of loadFavoriteList, loadMyList and loadAllList builds a signed JSON POST and enqueues it with
 * OkHttp; its callback hands the raw body to a matching parse method, which moves onto the UI
 * thread and fills the view. These parts share the page counter, the datas_all accumulator, the
 * three banner lists and the yyAppTimestamp captured in onCreateView. onResume rereads the stored
 * token and either shows the login prompt or loads the user's circles, and each scroll back to the
 * top reloads the banner.
 */
package com.example.waterfertilizer.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.example.waterfertilizer.crcle.Circle_Search_Activity;
import com.example.waterfertilizer.crcle.RecyclerGridAllCircleAdapter;
import com.example.waterfertilizer.crcle.Recycler_My_GridAllCircleAdapter;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.cs.NetworkJson;
import com.example.waterfertilizer.cs.RecyclerTask;
import com.example.waterfertilizer.gridview2.GridViewAdapter_Circle;
import com.example.waterfertilizer.gridview2.GridViewData2_Circle;
import com.example.waterfertilizer.oncreatquanzi.EstablishCircleActivity;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Type;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CircleFragment extends Fragment implements View.OnClickListener, OnBannerListener, RecyclerTask.NetBeanListener, AdapterView.OnItemClickListener {
    /**
     * Each endpoint is the shared OkhttpUrl.url base plus a path. The same path, with an /api
     * prefix, is hashed into that loader's trace id and written into its signature suffix, so a
     * path changed here must also be changed in that loader.
     */
    String favoriteListUrl = OkhttpUrl.url + "article/tourists/team/favoriteList";
    String myListUrl = OkhttpUrl.url + "article/team/myList";

    String allListUrl = OkhttpUrl.url + "article/tourists/team/allList";
    /**
     * Shown only by the refresh click on more_all_circle. no_view dismisses it whenever the
     * my-list or all-list request finishes or fails; the favorite-list callbacks never touch it.
     */
    LoadingDialog loadingDialog;
    private GridLayoutManager layoutManager;
    TextView type_login;
    TextView type_creat;
    LinearLayout search_line;
    TextView more;
    private Banner mBanner;
    private RecyclerView my_recycler;
    private RecyclerView recycler;
    private GridLayoutManager my_layoutManager;
    TextView titleDetailTxt;
    LinearLayout returnBtn;
    TextView name;
    TextView lean_view;
    /**
     * list_path, list_title and list_id are parallel lists: one index is one featured circle's
     * image, description and id, and a banner position indexes straight into list_id.
     */
    private ArrayList<String> list_path;
    private ArrayList<String> list_title;
    private ArrayList<String> list_id;
    GridView gridView;
    GridViewAdapter_Circle gridViewAdapter;
    /**
     * Epoch seconds cast to int, captured once in onCreateView. It is passed to every activity
     * started from here and signs the favorite-list and my-list requests.
     */
    int yyAppTimestamp;
    TextView more_all_circle;
    TextView more_all_circles;
    TextView more_no_circles;
    /**
     * One-based page number for the all-circles list. The load-more click raises it, an empty page
     * lowers it again, and a refresh resets it to 1.
     */
    int page = 1;
    /**
     * Also the threshold for more pages: a returned page shorter than 22 items hides the load-more
     * button.
     */
    int pageSize = 22;
    /**
     * datas3 holds only the last page received, while datas_all gathers every page and backs the
     * all-circles grid.
     */
    List<GridViewData2_Circle> datas3 = new ArrayList<>();
    /**
     * Replaced as a whole by each successful my-list response.
     */
    List<GridViewData2_Circle> datas5 = new ArrayList<>();
    List<GridViewData2_Circle> datas_all = new ArrayList<>();
    NestedScrollView mNestedScrollView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadFavoriteList and loadAllList run before some of the views they update are looked up.
        // Their results reach those views only through runOnUiThread posts from OkHttp's
        // background thread, and those posts run after this method has returned, so every view is
        // assigned by then.
        View view  = inflater.inflate(R.layout.fragment_work, container, false);
        try {
            list_path = new ArrayList<>();
            // Milliseconds are divided down to whole seconds before the cast, so 1,700,000,000,123
            // ms becomes 1,700,000,000.
            yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
            list_title = new ArrayList<>();
            list_id = new ArrayList<>();
            mBanner = view.findViewById(R.id.banner);
            titleDetailTxt = view.findViewById(R.id.titleDetailTxt);
            name = view.findViewById(R.id.name);
            returnBtn = view.findViewById(R.id.back_view);
            search_line = view.findViewById(R.id.search_line);


            loadingDialog = new LoadingDialog(getActivity());
            loadFavoriteList();

            type_login = view.findViewById(R.id.type_login);

            type_creat = view.findViewById(R.id.type_creat);
            more = view.findViewById(R.id.more);

            lean_view = view.findViewById(R.id.lean_view);
            more.setOnClickListener(this);

            search_line.setOnClickListener(this);
            my_recycler = view.findViewById(R.id.my_recycler);

            // Focus is turned off so the nested grid does not take focus and scroll the outer
            // view. Size is not fixed because the grid's height changes with how many circles
            // arrive.
            my_recycler.setFocusable(false);
            my_recycler.setHasFixedSize(false);
            // 交给外层 NestedScrollView 处理滑动
            my_recycler.setNestedScrollingEnabled(false);
            // 三列表格管理器
            my_layoutManager = new GridLayoutManager(getActivity(), 3);
            // 设置纵向布局
            my_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            my_recycler.setLayoutManager(my_layoutManager);

            // The header gets no back button, and its right-hand text becomes the create-circle
            // entry that onClick handles under R.id.name.
            returnBtn.setVisibility(View.GONE);
            titleDetailTxt.setText("圈子");
            name.setText("创建圈子");
            name.setOnClickListener(this);
            type_creat.setOnClickListener(this);
            type_login.setOnClickListener(this);

            // Loads page 1 of all circles, or the current value of page, before the load-more
            // controls below are wired up.
            loadAllList();

            more_no_circles = view.findViewById(R.id.more_no_circles);
            recycler = view.findViewById(R.id.recycler);
            recycler.setFocusable(false);
            recycler.setHasFixedSize(false);
            // 交给外层 NestedScrollView 处理滑动
            recycler.setNestedScrollingEnabled(false);
            // 双列表格管理器
            layoutManager = new GridLayoutManager(getActivity(), 2);
            // 设置纵向布局
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets the two-column grid take the full height of all its rows, so the
            // outer NestedScrollView does the scrolling.
            layoutManager.setAutoMeasureEnabled(true);
            recycler.setLayoutManager(layoutManager);
            gridView = view.findViewById(R.id.gridview);
            more_all_circle = view.findViewById(R.id.more_all_circle);
            more_all_circles = view.findViewById(R.id.more_all_circles);
            gridView.setOnItemClickListener(this);
            more_all_circle.setOnClickListener(this);

            more_all_circles.setOnClickListener(this);

            mNestedScrollView = view.findViewById(R.id.mNestedScrollView);
//第一个参数view，第二个参数scrollX，第三个参数scrollY，第四个参数oldScrollX，第五个参数oldScrollY
            mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    View contentView = view.getChildAt(0);
                    // Bottom test: the largest scrollY is content height minus viewport height.
                    // With 3000 px of content and an 1800 px viewport, the bottom is at scrollY
                    // 1200. It only logs; the next page loads only from the more_all_circles
                    // click.
                    if (scrollY == (contentView.getMeasuredHeight() - view.getMeasuredHeight())) {
                        Log.e("mNestedScrollView", scrollY + "滑动到底部");
                    }
                    //下滑
                    if (scrollY > oldScrollY) {
                        Log.e("mNestedScrollView", "下滑");
                        Log.e("mNestedScrollView", scrollY + "下滑" + oldScrollY);
                    }
                    //上滑
                    if (scrollY < oldScrollY) {
                        Log.e("mNestedScrollView", scrollY + "上滑" + oldScrollY);
                        Log.e("mNestedScrollView", "上滑");
                    }
                    //顶部
                    if (scrollY==0 ){
                        Log.e("mNestedScrollView", scrollY + "滑倒顶部");
                        loadFavoriteList();
                        Log.e("mNestedScrollView", "滑倒顶部");
                    }

                }
            });
        } catch (Exception e) {

        }
        // Starts 10 px down for the same reason, so the first scroll to the top fires a banner
        // reload.
        mNestedScrollView.scrollTo(0,10);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("dddd", "onHiddenChanged");
    }


    @Override
    public void onResume() {
        super.onResume();
        OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
        OkhttpUrl.userId_String = SPUtils.get(getContext(), "userId", "").toString();

        if (OkhttpUrl.token.isEmpty()) {
            Log.e("tokendsdsdsd", "dsdsdsd/////" + OkhttpUrl.token);
            type_login.setVisibility(View.VISIBLE);
            my_recycler.setVisibility(View.GONE);
            type_creat.setVisibility(View.GONE);

        } else {
            loadMyList();

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("dddd", "onStart");

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("dddd", "onActivityCreated");

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opening the user's own circles needs a stored token; without one the login screen
            // opens instead.
            case R.id.more:

                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();

                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), My_Circle_Activity.class);
                    intent.putExtra("yyAppTimestamp", yyAppTimestamp);
                    startActivity(intent);
                }
                break;
            case R.id.name:

                // The token is read again at click time rather than trusting the value loaded in
                // onResume.
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();

                if (OkhttpUrl.token.isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    EventBus.getDefault().unregister(this);

                    intent = new Intent(getActivity(), EstablishCircleActivity.class);
                    intent.putExtra("yyAppTimestamp", yyAppTimestamp);
                    startActivity(intent);
                }
                break;
            case R.id.type_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.type_creat:
                EventBus.getDefault().unregister(this);
                intent = new Intent(getActivity(), EstablishCircleActivity.class);
                intent.putExtra("yyAppTimestamp", yyAppTimestamp);
                startActivity(intent);
                break;
            case R.id.search_line:
                getActivity().startActivity(new Intent(getActivity(), Circle_Search_Activity.class));
                break;
            // Refresh stops early with a toast when there is no network. Otherwise it clears the
            // accumulated pages and resets page to 1, so the reload replaces the grid instead of
            // appending to it. The loading dialog stays up until a response or failure reaches
            // no_view.
            case R.id.more_all_circle:
                if (!UIUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    return;
                }

                if (datas_all != null) {

                    datas_all.clear();
                    page = 1;
                }
                loadingDialog.show();
                loadAllList();
                loadMyList();
                break;
            case R.id.more_all_circles:
                // Requests the next page. parseResponseStrhader3 appends it to datas_all, or
                // lowers page again if the server returns an empty array.
                page++;
                loadAllList();
                break;
            default:
                break;
        }
    }


    /**
     * Signs and posts the featured-circle request for page 1 with 4 items. There is no user id, so
     * the trace id's user part is the literal "0". A failure is only logged, and the banner keeps
     * whatever it last showed.
     */
    private void loadFavoriteList() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        // Trace id layout: "android-<seconds>-<user part>-<MD5 of the API path>". With a timestamp
        // of 1700000000 it starts "android-1700000000-0-".
        String traceid = "android-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/article/tourists/team/favoriteList");
        // Line breaks are removed from the encrypted trace id because OkHttp rejects header values
        // that contain newlines, and the same string also goes into the signature.
        String enCriptFront = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //前面部分
        String qianmian = token + "&" + yyAppTimestamp + "&" + traceid + "&" + enCriptFront + "&" + "android&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //设置连接超时时间(默认10秒)
                .connectTimeout(10, TimeUnit.SECONDS)
                //写入的超时时间（默认10s）
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置读取超时时间(默认10s)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("4");
        Gson gson = new Gson();
        String bodyJson = gson.toJson(loginBen);

        //后面部分
        String houmian = "&/api/article/tourists/team/favoriteList&page=1&pageSize=4&&" + "YOUR_SIGN_KEY";
        // Although it is called through FormBody, this creates a plain request body that holds the
        // JSON text with a JSON content type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);

        Request request = new Request.Builder()
                .url(favoriteListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(qianmian + houmian))
                .header("YYAPP-TIMESTAMP", "" + yyAppTimestamp)
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", enCriptFront)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)//传递请求体
                .build();
        Log.e("ffff", requestBody.toString());

        //new call调用
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into a string; views are changed only after the parse
                // method moves to the UI thread.
                String res = response.body().string();
                parseResponseStrhader(res);

            }
        });

    }

    /**
     * Returns at once if the fragment is no longer attached to an activity. The three banner lists
     * are cleared first, so each reload replaces the banner's contents. If any element lacks
     * teamImage, teamDescription or id, a JSONException is caught and printed, leaving the lists
     * partly filled and the banner not restarted.
     */
    private void parseResponseStrhader(String res) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {//必须要执行的方法
                try {
                    list_path.clear();
                    list_title.clear();
                    list_id.clear();
                    lean_view.setVisibility(View.GONE);
                    // Resets the outer scroll to 10 px so that the next scroll to the top can
                    // trigger this reload again.
                    mNestedScrollView.scrollTo(0,10);
                    JSONObject jsonObject = new JSONObject(res);
                    // msg is read before code, so a response without a msg key throws and is
                    // dropped even when the code is 0.
                    String jsonArray_String = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");

                    // A non-zero code shows the server's msg and leaves the banner lists empty,
                    // while the banner is not restarted.
                    if (code != 0) {
                        Toast.makeText(getContext(), jsonArray_String, Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        String jsonArray_String2 = jsonObject.getString("data");
                        Log.e("jingxuancircle", "" + jsonObject);
                        JSONArray jsonArray = new JSONArray(jsonArray_String2);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String teamImage = jsonArray.getJSONObject(i).getString("teamImage");
                            String teamDescription = jsonArray.getJSONObject(i).getString("teamDescription");
                            String id = jsonArray.getJSONObject(i).getString("id");

                            list_path.add(teamImage);
                            list_title.add(teamDescription);

                            list_id.add(id);

                        }
                        // This code already runs on the UI thread, and runOnUiThread runs the task
                        // at once when called from that thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {//必须要执行的方法
                                intiView();

                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();


                }

            }


        });
    }


    /**
     * Sets up and starts the banner from the three lists, using MyLoader for images, a 3000 ms
     * autoplay delay and this fragment as the click listener. Style and gravity are passed as the
     * banner library's numeric constants.
     */
    private void intiView() {
        mBanner.setBannerStyle(5);
        mBanner.setImageLoader(new MyLoader());
        //设置图片集合
        mBanner.setImages(list_path);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerTitles(list_title);
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6)
                .setOnBannerListener(CircleFragment.this)
                .start();

    }


    /**
     * Casts each image entry to String, so list_path must hold image addresses as text. Glide is
     * given the application context, so the load is tied to the application's lifecycle and not to
     * this fragment's.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {


            Glide.with(context.getApplicationContext())
                    .load((String) path)
                    .into(imageView);

        }

    }


    @Override
    public void OnBannerClick(int position) {
        if (position >= list_id.size()) {
            return;
        }
        String id = list_id.get(position).toString();
        Intent intent = new Intent(getActivity(), AllCircleActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("yyAppTimestamp", yyAppTimestamp);
        startActivity(intent);

    }

    @Override
    public void getNetBean(List<NetworkJson.DataBean> otc_list) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //获取gridView的m每一项数据
        Log.e("adapter", gridViewAdapter.getItem(position).getId());
        String id2 = gridViewAdapter.getItem(position).getId();

        Intent intent = new Intent(getActivity(), AllCircleActivity.class);
        intent.putExtra("id", id2);
        intent.putExtra("yyAppTimestamp", yyAppTimestamp);
        startActivity(intent);

    }

    /**
     * Same signing scheme as loadFavoriteList, but the trace id carries the stored user id and the
     * request asks for page 1 with 3 items, which fill the three-column grid. A failure dismisses
     * the loading dialog and shows a toast.
     */
    private void loadMyList() {
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        String traceid = "android-" + yyAppTimestamp + "-" + OkhttpUrl.userId_String + "-" + Http_tools.md5Decode("/api/article/team/myList");
        String enCriptFront = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //前面部分
        String qianmian = token + "&" + yyAppTimestamp + "&" + traceid + "&" + enCriptFront + "&" + "android&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //设置连接超时时间(默认10秒)
                .connectTimeout(10, TimeUnit.SECONDS)
                //写入的超时时间（默认10s）
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置读取超时时间(默认10s)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("3");
        Gson gson = new Gson();
        String bodyJson = gson.toJson(loginBen);

        //后面部分
        String houmian = "&/api/article/team/myList&page=1&pageSize=3&&" + "YOUR_SIGN_KEY";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);

        Request request = new Request.Builder()
                .url(myListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(qianmian + houmian))
                .header("YYAPP-TIMESTAMP", "" + yyAppTimestamp)
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", enCriptFront)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)//传递请求体
                .build();
        Log.e("ffff", requestBody.toString());

        //new call调用
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());

                // Skips the UI work if the fragment has already left its activity.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//必须要执行的方法
                        no_view();
                        ToastUtils.showToast(activity, "请求失败", Toast.LENGTH_LONG).show();

                    }


                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                parseResponseStrhader2(res);

            }
        });

    }

    /**
     * Dismisses the loading dialog first so that every parsed response, including errors, closes
     * it. data is read before code is checked, so a body without a data key is dropped. An exact
     * "[]" means the user has no circles and shows the create prompt; any other array is parsed
     * into GridViewData2_Circle items and shown through a new adapter.
     */
    private void parseResponseStrhader2(String res) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {//必须要执行的方法
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(res);

                    String jsonArray_String2 = jsonObject.getString("data");
                    String jsonArray_String = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    Log.e("mycircle", "" + jsonArray_String2);

                    if (code != 0) {
                        Toast.makeText(getContext(), jsonArray_String, Toast.LENGTH_SHORT).show();
                    } else {
                        // This is a literal string comparison, so only the exact text "[]" counts
                        // as empty.
                        if (jsonArray_String2.equals("[]")) {
                            my_recycler.setVisibility(View.GONE);
                            type_login.setVisibility(View.GONE);
                            type_creat.setVisibility(View.VISIBLE);

                        } else {
                            my_recycler.setVisibility(View.VISIBLE);
                            type_creat.setVisibility(View.GONE);
                            type_login.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<GridViewData2_Circle>>() {
                            }.getType();
                            // Replaces the list rather than appending to it, because this request
                            // always asks for page 1.
                            datas5 = gson.fromJson(jsonArray_String2, listType);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//必须要执行的方法

                                    Recycler_My_GridAllCircleAdapter recycler_my_gridAllCircleAdapter = new Recycler_My_GridAllCircleAdapter(getContext(), datas5);
                                    my_recycler.setAdapter(recycler_my_gridAllCircleAdapter);
                                    my_recycler.setItemAnimator(new DefaultItemAnimator());

                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();


                }

            }

        });

    }

    private void loadAllList() {
        // This local variable shadows the field, so every page request is stamped with the current
        // second. The field keeps the value captured in onCreateView, which loadFavoriteList, loadMyList and the
        // started activities use.
        int yyAppTimestamp = (int) (System.currentTimeMillis() / 1000);
        // The token comes from the shared OkhttpUrl value, which onResume and the click handlers
        // refresh. A missing token still sends the request, since all circles are visible to
        // guests.
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + yyAppTimestamp);
        String traceid = "android-" + yyAppTimestamp + "-" + "0" + "-" + Http_tools.md5Decode("/api/article/tourists/team/allList");
        String enCriptFront = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        //前面部分
        String qianmian = token + "&" + yyAppTimestamp + "&" + traceid + "&" + enCriptFront + "&" + "android&" + yyAppVersion + "&" + "alpha";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //设置连接超时时间(默认10秒)
                .connectTimeout(10, TimeUnit.SECONDS)
                //写入的超时时间（默认10s）
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置读取超时时间(默认10s)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        LoginBen loginBen = new LoginBen();
        // Page and pageSize are sent as strings in the body. The signature suffix below uses the
        // same values, so for page 2 it reads
        // "&/api/article/tourists/team/allList&page=2&pageSize=22&&" followed by the key.
        loginBen.setPage("" + page);
        loginBen.setPageSize("" + pageSize);
        Gson gson = new Gson();
        String bodyJson = gson.toJson(loginBen);

        //后面部分
        String houmian = "&/api/article/tourists/team/allList&" + "page=" + page + "&pageSize=" + pageSize + "&&" + "YOUR_SIGN_KEY";
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);

        Request request = new Request.Builder()
                .url(allListUrl)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(qianmian + houmian))
                .header("YYAPP-TIMESTAMP", "" + yyAppTimestamp)
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", enCriptFront)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)//传递请求体
                .build();
        Log.e("ffff", requestBody.toString());

        //new call调用
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
                // Failure on the background thread is moved to the UI thread, where it closes the
                // dialog and shows a toast.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {//必须要执行的方法
                        no_view();
                        ToastUtils.showToast(activity, "请求失败", Toast.LENGTH_LONG).show();

                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String res = response.body().string();
                parseResponseStrhader3(res);

            }
        });

    }

    /**
     * An exact "[]" result means the requested page was past the end. page is lowered again, but
     * never below 1, so the next load-more asks for the same number, and the "no more circles"
     * text replaces the load-more button. Any other result is appended to datas_all, and a new
     * adapter redraws every page received so far.
     */
    private void parseResponseStrhader3(String res) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {//必须要执行的方法
                try {
                    no_view();
                    JSONObject jsonObject = new JSONObject(res);

                    String jsonArray_String2 = jsonObject.getString("data");
                    Log.e("allcircle", "" + jsonArray_String2);
                    String jsonArray_String = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    Log.e("mycircle", "" + jsonArray_String2);
                    if (code != 0) {
                        Toast.makeText(getContext(), jsonArray_String, Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonArray_String2.equals("[]")) {
                            if (page > 1) {
                                page--;
                            }
                            more_no_circles.setVisibility(View.VISIBLE);
                            more_all_circles.setVisibility(View.GONE);

                        } else {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<GridViewData2_Circle>>() {
                            }.getType();
                            datas3 = gson.fromJson(jsonArray_String2, listType);
                            datas_all.addAll(datas3);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {//必须要执行的方法
                                    // The result decides which control shows. With pageSize 22, a
                                    // page of 15 shows "no more"; a full page of 22 keeps the
                                    // button, and if nothing follows, the next click returns "[]"
                                    // and rolls the page back.
                                    if (datas3.size() < pageSize) {
                                        more_no_circles.setVisibility(View.VISIBLE);
                                        more_all_circles.setVisibility(View.GONE);
                                    } else {
                                        more_no_circles.setVisibility(View.GONE);
                                        more_all_circles.setVisibility(View.VISIBLE);

                                    }
                                    RecyclerGridAllCircleAdapter recyclerGridAllCircleAdapter = new RecyclerGridAllCircleAdapter(getContext(), datas_all);
                                    recycler.setAdapter(recyclerGridAllCircleAdapter);
                                    recycler.setItemAnimator(new DefaultItemAnimator());

                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        });

    }

    /**
     * Closes the loading dialog. It is called from every my-list and all-list parse or failure
     * path, even when the dialog was never shown.
     */
    private void no_view() {
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


}
