/*
 * Drives a pull-to-refresh screen that shows a clickable article banner, a four-tile menu, an
 * activity banner, a hot/liked article pair, a grid of favourite videos and an avatar or login
 * prompt. onCreateView binds the views and starts first_bannd, activity_center, loadMenu11,
 * OkHttpUtil.send and loadVideoFavoriteList, and pull-to-refresh repeats those five calls. Each
 * request is signed with the same header scheme and answered on OkHttp's thread; its parser then
 * updates views on the UI thread. The article pair arrives as an EventBus MessageClient event, so
 * the fragment must be registered, which happens in onCreateView and onResume. Login state moves
 * between SPUtils preferences and the static OkhttpUrl.token and userId_String fields, and the
 * profile reply is stored back so onClick can pass it to the edit screen.
 */
package com.example.waterfertilizer.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.browse_history.BrowseHistoryActivity;
import com.example.google.zxing.activity.CaptureActivity;
import com.example.manufactor.Http_tools;
import com.example.manufactor.User_Look_Assessment_Activity;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.Search_Activity;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.cs.LoginBen;
import com.example.waterfertilizer.cs.NetworkJson;
import com.example.waterfertilizer.cs.RecyclerTask;
import com.example.waterfertilizer.gridview.GridViewAdapter;
import com.example.waterfertilizer.gridview.GridViewData2;
import com.example.waterfertilizer.learningcenter.LearningCenterActivity;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.okhttp.OkHttpUtil;
import com.example.waterfertilizer.okhttp.SendLoction;
import com.example.waterfertilizer.utils.CircleTransform;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ScreenUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every bound view, as the activity banner's
 * OnBannerListener and as the grid's item listener, so onClick, OnBannerClick and onItemClick each
 * dispatch on which source fired.
 */
public class MessageFragment extends Fragment implements View.OnClickListener, OnBannerListener, RecyclerTask.NetBeanListener, AdapterView.OnItemClickListener {
    /**
     * Full URLs for the three tourist endpoints, built from the OkhttpUrl.url base. The signing
     * methods hash a separate "/api/home/tourists/..." path string, so when a path changes the URL
     * here and the matching uri literal must change together.
     */
    String banner11Url = OkhttpUrl.url + "home/tourists/banner11";
    String menu11Url = OkhttpUrl.url + "home/tourists/menu11";
    String videoFavoriteListUrl = OkhttpUrl.url + "home/tourists/videoFavoriteList";
    String activityBannerListUrl = OkhttpUrl.url + "home/tourists/activityBannerList";
    private RefreshLayout mRefreshLayout;
    /**
     * Filled only by getNetBean; nothing else in this class reads it.
     */
    private List<NetworkJson.DataBean> mDataBeanList;
    private Banner mBanner, banner_stud;
    /**
     * Raw parallel lists for the two banners. For the article banner, list_path, list_title,
     * list_moduleId and list_sourceId are filled together one entry per item, so a banner position
     * indexes the same item in all four. For the activity banner, list_path_stud holds image URLs,
     * list_title_stud holds the matching ids and list_title_stud2 holds one empty title per image.
     */
    private ArrayList list_title, list_path, list_title_stud, list_path_stud, list_moduleId, list_sourceId, list_title_stud2;
    private TextView settings;
    private TextView login_text;
    /**
     * Refresh icons for the recommended section and the video grid; they spin with the shared
     * rotate animation while a reload is pending.
     */
    ImageView fan, fan2;
    /**
     * Request code passed to requestPermissions in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Activiy_data keeps the raw "data" string of the last activity banner reply, and the "more"
     * click forwards it unchanged.
     */
    private String permissionInfo, Activiy_data;
    private TextView more;
    /**
     * Avatar URL from the latest profile reply.
     */
    String path = "";
    /**
     * Page number sent for the recommended articles. MessageServer raises it after each non-empty
     * reply and sets it back to 1 when "info" is the string "null".
     */
    private int recommend_page = 1;
    ImageView fruit_image;

    /**
     * Runs when a MessageClient event is posted. It expects JSON whose "info" field holds a "hot"
     * object and a "like" object, each with articleImage, articleBrowse, articleTitle, articleId,
     * type and createTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(final MessageClient messageEvent) {

        // The body is also wrapped in runOnUiThread, so it runs on the UI thread as well.
        // getActivity() must be non-null when the event arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Log.e("info", messageEvent.getMsg());
                    // Stops the spin that the recommend_clean click started, whether or not the
                    // reply parses.
                    fan.clearAnimation();
                    JSONObject jsonObject = new JSONObject(messageEvent.getMsg());

                    // A missing "info" key throws here, and the catch below only logs it, so
                    // neither branch runs.
                    String info = jsonObject.getString("info");

                    // "info" is compared with the text "null" because getString turns a JSON null
                    // into that string. Example: with recommend_page at 2, a filled reply makes it
                    // 3 so the next recommend_clean click asks for page 3, while a "null" reply
                    // puts it back to 1.
                    if (!jsonObject.getString("info").equals("null")) {
                        recommend_page++;
                        JSONObject jsonObject1 = new JSONObject(info);

                        String hot = jsonObject1.getString("hot");
                        Log.e("sgin", hot);

                        JSONObject jsonObject_hot = new JSONObject(hot);

                        String articleImage1 = jsonObject_hot.getString("articleImage");
                        String articleBrowse1 = jsonObject_hot.getString("articleBrowse");


                        text1.setText(jsonObject_hot.getString("articleTitle"));
                        // These ids are read later by the hpt_linear click, which opens the
                        // article with them.
                        articleId = jsonObject_hot.getInt("articleId");
                        type = jsonObject_hot.getInt("type");

                        Long time = jsonObject_hot.getLong("createTime");
                        time1.setText(Http_tools.getDate(time));

                        // Only type 1 changes the label; for any other type text_type1 keeps
                        // whatever it showed before.
                        if (type == 1) {
                            text_type1.setText("猜你喜欢");
                        }


                        String like = jsonObject1.getString("like");


                        Log.e("sgin", like);

                        JSONObject jsonObject_like = new JSONObject(like);


                        String articleImage2 = jsonObject_like.getString("articleImage");
                        String articleBrowse2 = jsonObject_like.getString("articleBrowse");


                        // The "like" article id and type, used later by the like_linear click.
                        ike_articleId = jsonObject_like.getInt("articleId");
                        ike_type = jsonObject_like.getInt("type");


                        text2.setText(jsonObject_like.getString("articleTitle"));


                        Long like_time = jsonObject_like.getLong("createTime");
                        time2.setText(Http_tools.getDate(like_time));

                        if (ike_type == 1) {
                            text_type2.setText("猜你喜欢");

                        }


                        Log.e("sgin111", ike_articleId + "//" + ike_type);


                        // The browse count is shown as returned, followed by a fixed suffix.
                        hot_num.setText(articleBrowse1 + "次阅读");


                        like_num.setText(articleBrowse2 + "次阅读");


                        // Picasso loads both thumbnails asynchronously; the activity must still
                        // exist for Picasso.with to get a context.
                        Picasso.with(getActivity()).load(articleImage1).into(hot_image);
                        Picasso.with(getActivity()).load(articleImage2).into(like_image);

                    } else {
                        // The counter returns to 1, and the views keep the previous pair.
                        recommend_page = 1;
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs each time the fragment resumes. It re-registers with EventBus, because onStop
     * unregisters it, and reloads login state from preferences into the static OkhttpUrl fields
     * that every request signer reads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
        OkhttpUrl.userId_String = SPUtils.get(getContext(), "userId", "").toString();
        // The profile is fetched only while a token is stored. With no token the avatar area falls
        // back to the login text just below.
        if (!OkhttpUrl.token.isEmpty()) {
            Login_info(OkhttpUrl.userId_String);
        }

        Log.e("MessageFragment", "onResume");
        // Shows the cached avatar right away; Login_info may replace it when its reply arrives.
        userIcon = SPUtils.get(getContext(), "userIcon", "").toString();

        if (!userIcon.isEmpty()) {
            fruit_image.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(userIcon).transform(new CircleTransform()).into(fruit_image);
            login_text.setVisibility(View.GONE);
        } else {
            fruit_image.setVisibility(View.GONE);
            login_text.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts the empty LoginBen JSON to OkhttpUrl.USER_INFO with the signed header set and passes
     * the reply to parseResponseStrhader_user_info. The trace id uses the stored user id, unlike
     * the tourist endpoints, which use "0".
     */
    private void Login_info(String userId_String) {

        /* timestamp in seconds */
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAccesstoken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        /* trace id: client type, time, user id and md5 of the path */
        String uri = "/api/user/getBasicInfo";
        String urimd5 = Http_tools.md5Decode(uri);
        // Example: at second 5 with user id "12" the trace id reads "android-5-12-" followed by
        // the hash of the path.
        String traceId = "android" + "-" + timestamp + "-" + userId_String + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        // Line breaks in the helper's output are removed so the value can be used as a single-line
        // header and inside the signed string.
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        /* base of the request signature */
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";


        // A new client is built per call: 10 s to connect, 10 s to write, 20 s to read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();

        String paramsValue = new Gson().toJson(loginBen);
        Log.e("sssss", paramsValue);
        // No query parameters are signed for this call, so the signature input holds an empty
        // field between two '&'.
        String parmstr = "";
        Log.e("parmstr", parmstr);


        // The body is JSON even though FormBody.create is used; the call goes through
        // RequestBody's static create, which uses the media type given.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramsValue);
        final Request request = new Request.Builder()
                .url(OkhttpUrl.USER_INFO)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + uri + "&" + parmstr + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // The body is read on OkHttp's worker thread; the parser switches to the UI thread
                // before touching views.
                final String sgin = response.body().string();

                parseResponseStrhader_user_info(sgin);
            }
        });
    }

    /**
     * Parses the profile reply on the UI thread. A non-zero "code" shows "msg" as a toast and
     * stops. Otherwise the profile fields are copied into this fragment and into preferences,
     * which onResume, onHiddenChanged and the fruit_image click read later.
     */
    private void parseResponseStrhader_user_info(final String json) {
        if (json == null && json.equals("")) {
            return;
        }
        try {

            // getActivity() is read without a null check here, so a reply that arrives after the
            // fragment has detached throws, and the outer catch swallows it silently.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // "data" is read before "code" is checked, so a reply without "data" fails
                        // in the try and is only logged, without the toast.
                        String data = jsonObject.getString("data");
                        Log.e("user_data222", "" + jsonObject);
                        int code = jsonObject.getInt("code");

                        String msg = jsonObject.getString("msg");
                        if (code != 0) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            return;
                        }


                        JSONObject jsonObject1 = new JSONObject(data);


                        path = jsonObject1.getString("userIcon");
                        sex = jsonObject1.getString("sex");
                        userName = jsonObject1.getString("userName");
                        jobId = jsonObject1.getString("jobId");
                        educationId = jsonObject1.getString("educationId");
                        userDescription = jsonObject1.getString("userDescription");
                        jobName = jsonObject1.getString("jobName");
                        educationName = jsonObject1.getString("educationName");
                        birthday = jsonObject1.getString("birthday");
                        // type is the same field MessageServer sets from the hot article, and the
                        // hpt_linear click logs it.
                        type = 1;
                        // The avatar is switched to the login view only when the reply carries an
                        // icon URL; an empty icon leaves the current state.
                        if (!TextUtils.isEmpty(path)) {
                            userIcon = path;
                            login_text.setVisibility(View.GONE);
                            fruit_image.setVisibility(View.VISIBLE);
                            Picasso.with(getContext()).load(path).transform(new CircleTransform()).into(fruit_image);

                        }

                        // A birthday that is empty or the string "null" is stored as empty. Any
                        // other value is parsed as a number, so non-numeric text throws here and
                        // the catch skips every preference write below.
                        if (!TextUtils.isEmpty(birthday) && !birthday.equals("null")) {
                            Long timestamp = Long.valueOf(birthday);
                            String birthday_time = Http_tools.getDate(timestamp);
                            SPUtils.put(getContext(), "birthday", birthday_time);

                        } else {
                            SPUtils.put(getContext(), "birthday", "");
                        }


                        // The icon is stored even when empty, which clears the cached avatar that
                        // onResume and onHiddenChanged read.
                        SPUtils.put(getContext(), "userIcon", path);
                        SPUtils.put(getContext(), "userName", userName);
                        SPUtils.put(getContext(), "jobId", jobId);
                        SPUtils.put(getContext(), "jobName", jobName);
                        SPUtils.put(getContext(), "educationId", educationId);
                        SPUtils.put(getContext(), "educationName", educationName);
                        SPUtils.put(getContext(), "sex", sex);
                        SPUtils.put(getContext(), "userDescription", userDescription);


                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Unregistering here pairs with the registration in onResume, so MessageServer gets no events
     * while the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        Log.e("meth", "onStop");
    }

    /**
     * Refreshes the avatar from preferences whenever the fragment is shown or hidden. An empty
     * cached icon shows the bundled default image, and the view itself is set to GONE.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        String open = SPUtils.get(getContext(), "open", "").toString();

        userIcon = SPUtils.get(getContext(), "userIcon", "").toString();

        if (!TextUtils.isEmpty(userIcon)) {
            fruit_image.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(userIcon).transform(new CircleTransform()).into(fruit_image);
        } else {
            fruit_image.setVisibility(View.GONE);
            Picasso.with(getContext()).load(R.mipmap.user_icon).transform(new CircleTransform()).into(fruit_image);

        }
        // Both branches set open_view and like_view to GONE, so after this call they are hidden
        // whatever the "open" preference holds.
        if (open.equals("1")) {
            open_view.setVisibility(View.GONE);
            like_view.setVisibility(View.GONE);
        } else {

            open_view.setVisibility(View.GONE);
            like_view.setVisibility(View.GONE);
        }


        Log.e("meth", "qqqqqqonHiddenChanged");


    }

    /**
     * Views bound in onCreateView; all are null until it runs.
     */
    private ImageView flgm_img, wisdom_img, business_img, science_img, video_image, Learning_Center, Browse_History;
    private TextView science;
    private TextView business;
    private TextView wisdom;
    private TextView flgm;
    private TextView time1, time2, text1, text2;
    private TextView text_type1, text_type2, text_type3;
    private ImageView hot_image, like_image;
    private TextView hot_num, like_num;
    private LinearLayout hpt_linear, like_linear, video_linear;
    /**
     * One shared spin animation, started on fan or fan2 by the refresh clicks and cleared when the
     * matching reply arrives.
     */
    private RotateAnimation rotate;
    private LinearLayout open_view, like_view;
    private TextView open;

    /**
     * Module ids of the four menu tiles, filled by position by parseResponseStrhader3 and passed
     * to the activities that the tiles open. Until the menu loads they are 0.
     */
    private int flgm_moduleId;
    private int wisdom_menuId;
    private int business_menuId;
    private int science_menuId;

    private static SimpleDateFormat sf = null;

    /**
     * articleId and type describe the hot article and ike_articleId and ike_type the liked one,
     * all set by MessageServer. type is also set to 1 by the profile parser.
     */
    private int articleId;
    private int type;
    private int ike_articleId;
    private int ike_type;
    LinearLayout search_line, science_line, business_line, wisdom_line, flgm_line, recommend_clean, curriculum_clean;
    ScrollView scrollView;
    /**
     * The "open" preference as it stood when the view was created.
     */
    String openFlag;
    GridView gridView;
    GridViewAdapter gridViewAdapter;

    /**
     * Inflates the layout, binds views and listeners, builds the rotate animation, starts all five
     * loads and wires pull-to-refresh. Everything is inside one try, and its catch is empty, so a
     * failed lookup stops the rest of the setup silently and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragmentl, container, false);

        try {
            mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);

            openFlag = SPUtils.get(getContext(), "open", "").toString();

            // Full turn about the view's own centre (pivot 0.5 of width and height), linear speed,
            // 1000 ms per turn. A repeat count of -1 is Animation.INFINITE, so it spins until
            // clearAnimation is called.
            rotate = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            rotate.setDuration(1000);
            rotate.setRepeatCount(-1);
            rotate.setStartOffset(10);

            settings = (TextView) view.findViewById(R.id.settings);
            fan = (ImageView) view.findViewById(R.id.fan);
            fan2 = (ImageView) view.findViewById(R.id.fan2);
            login_text = (TextView) view.findViewById(R.id.login_text);
            fruit_image = (ImageView) view.findViewById(R.id.fruit_image);

            search_line = (LinearLayout) view.findViewById(R.id.search_line);
            science_line = (LinearLayout) view.findViewById(R.id.science_line);
            business_line = (LinearLayout) view.findViewById(R.id.business_line);
            wisdom_line = (LinearLayout) view.findViewById(R.id.wisdom_line);
            flgm_line = (LinearLayout) view.findViewById(R.id.flgm_line);
            science_img = (ImageView) view.findViewById(R.id.science_img);
            business_img = (ImageView) view.findViewById(R.id.business_img);
            wisdom_img = (ImageView) view.findViewById(R.id.wisdom_img);
            flgm_img = (ImageView) view.findViewById(R.id.flgm_img);
            flgm = (TextView) view.findViewById(R.id.flgm);
            wisdom = (TextView) view.findViewById(R.id.wisdom);
            business = (TextView) view.findViewById(R.id.business);
            science = (TextView) view.findViewById(R.id.science);
            scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            recommend_clean = (LinearLayout) view.findViewById(R.id.recommend_clean);
            Learning_Center = (ImageView) view.findViewById(R.id.Learning_Center);
            Browse_History = (ImageView) view.findViewById(R.id.Browse_History);
            like_view = (LinearLayout) view.findViewById(R.id.like_view);
            open_view = (LinearLayout) view.findViewById(R.id.open_view);
            open = (TextView) view.findViewById(R.id.open);

            Learning_Center.setOnClickListener(this);
            Browse_History.setOnClickListener(this);
            recommend_clean.setOnClickListener(this);
            flgm_line.setOnClickListener(this);
            wisdom_line.setOnClickListener(this);
            business_line.setOnClickListener(this);
            science_line.setOnClickListener(this);

            open.setOnClickListener(this);

            search_line.setOnClickListener(this);
            fruit_image.setOnClickListener(this);
            settings.setOnClickListener(this);
            login_text.setOnClickListener(this);

            time1 = (TextView) view.findViewById(R.id.time1);
            time2 = (TextView) view.findViewById(R.id.time2);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text_type1 = (TextView) view.findViewById(R.id.text_type1);
            text_type2 = (TextView) view.findViewById(R.id.text_type2);
            text_type3 = (TextView) view.findViewById(R.id.text_type3);
            hot_image = (ImageView) view.findViewById(R.id.hot_image);
            like_image = (ImageView) view.findViewById(R.id.like_image);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            hot_num = (TextView) view.findViewById(R.id.hot_num);
            like_num = (TextView) view.findViewById(R.id.like_num);
            hpt_linear = (LinearLayout) view.findViewById(R.id.hpt_linear);
            like_linear = (LinearLayout) view.findViewById(R.id.like_linear);
            video_linear = (LinearLayout) view.findViewById(R.id.video_linear);
            recommend_clean = (LinearLayout) view.findViewById(R.id.recommend_clean);

            hpt_linear.setOnClickListener(this);
            like_linear.setOnClickListener(this);
            video_linear.setOnClickListener(this);


            // Only the value "1" hides the two views; any other value leaves them as the layout
            // declares.
            if (openFlag.equals("1")) {
                like_view.setVisibility(View.GONE);
                open_view.setVisibility(View.GONE);

            }


            // The lists are created before first_bannd runs, because its parser clears and fills
            // them.
            list_path = new ArrayList();
            list_title = new ArrayList();


            list_moduleId = new ArrayList();
            list_sourceId = new ArrayList();


            mBanner = (Banner) view.findViewById(R.id.banner);

            // The click reads the parallel lists at the same position, so they must hold one
            // aligned entry per banner image. Example: a click at position 2 opens
            // WenZhangInfoActivity with the third item's sourceId, moduleId and image URL.
            mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    int sourceId = (int) list_sourceId.get(position);
                    int moduleId = (int) list_moduleId.get(position);
                    String img_path = (String) list_path.get(position);
                    Intent intent = new Intent(getContext(), WenZhangInfoActivity.class);
                    intent.putExtra("id", sourceId);
                    intent.putExtra("moduleId", moduleId);
                    intent.putExtra("img_path", img_path);
                    getActivity().startActivity(intent);

                }
            });
            first_bannd();

            list_path_stud = new ArrayList();
            list_title_stud = new ArrayList();
            list_title_stud2 = new ArrayList();
            banner_stud = (Banner) view.findViewById(R.id.banner_stud);
            more = (TextView) view.findViewById(R.id.more);
            more.setOnClickListener(this);
            // The activity banner lists are created above because activity_center's reply clears
            // and refills them.
            activity_center();

            loadMenu11();
            // Registration must happen before OkHttpUtil.send, so a reply event posted for the
            // first page reaches MessageServer.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // Requests the recommended pair for the current page; the result comes back through
            // MessageServer.
            OkHttpUtil.send(recommend_page + "");
            loadVideoFavoriteList();


            curriculum_clean = (LinearLayout) view.findViewById(R.id.curriculum_clean);
            gridView = (GridView) view.findViewById(R.id.gridview);

            //监听事件
            gridView.setOnItemClickListener(this);
            curriculum_clean.setOnClickListener(this);
            // Pull-to-refresh hides its header after a fixed 2000 ms, not when the requests
            // finish. It reloads all five sections and asks for recommended page 1, but
            // recommend_page itself is left unchanged.
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    refreshlayout.finishRefresh(2000);

                    first_bannd();

                    activity_center();

                    loadMenu11();
                    OkHttpUtil.send("1");


                    loadVideoFavoriteList();

                }
            });

            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // Load-more is ended at once; no more data is fetched on scroll.
                    refreshLayout.finishLoadMore(0);
                }
            });
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Loads up to 8 activity banner items (page 1, pageSize 8) and rebuilds banner_stud on the UI
     * thread. The tourist trace id uses user id "0".
     */
    private void activity_center() {


        int timestamp = (int) (System.currentTimeMillis() / 1000);
        String yyAccesstoken = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        String userId = "0";
        String uri = "/api/home/tourists/activityBannerList";
        String urimd5 = Http_tools.md5Decode(uri);
        String traceId = "android" + "-" + timestamp + "-" + userId + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();
        loginBen.setPage("1");
        loginBen.setPageSize("8");

        String paramsValue = new Gson().toJson(loginBen);
        // Signed parameter string for this call: "page=1&pageSize=8&". It must match the values
        // set on loginBen for the signature to cover the same request.
        String parmstr = "page=" + 1 + "&pageSize=8&";


        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramsValue);
        final Request request = new Request.Builder()
                .url(activityBannerListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + uri + "&" + parmstr + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                final String sgin = response.body().string();


                Log.e("activity", sgin);
                try {
                    JSONObject jsonObject = new JSONObject(sgin);
                    // The raw "data" is kept before the code check, so the "more" click forwards
                    // it even when code is non-zero. Before any reply it is null.
                    Activiy_data = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");

                    if (code != 0) {
                        return;
                    }

                    Log.e("activity", Activiy_data);

                    // Parsing runs on OkHttp's worker thread. Only the finished lists are handed
                    // to the UI thread, so the shared lists are never changed off it.
                    JSONArray jsonArray = new JSONArray(Activiy_data);
                    final ArrayList<String> paths = new ArrayList<>();
                    final ArrayList<String> titles = new ArrayList<>();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        String url = jsonArray.getJSONObject(i).getString("url");
                        // The id is kept as a string; OnBannerClick passes it on as the "id"
                        // extra.
                        String id = jsonArray.getJSONObject(i).getString("id");

                        paths.add(url);
                        titles.add(id);
                    }

                    // getActivity() is not null-checked here; a reply that arrives after detach
                    // throws, and the catch only logs it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list_path_stud.clear();
                            list_title_stud.clear();
                            list_title_stud2.clear();
                            list_path_stud.addAll(paths);
                            list_title_stud.addAll(titles);
                            // One empty title per image keeps the title list as long as the image
                            // list. Example: 3 URLs give 3 empty titles.
                            for (int i = 0; i < paths.size(); i++) {
                                list_title_stud2.add("");
                            }
                            intiViews();
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        });
    }

    /**
     * Rebuilds and restarts the activity banner from the current lists. Images load through
     * MyLoader_Stud, pages change every 3000 ms, and clicks go to OnBannerClick.
     */
    private void intiViews() {
        banner_stud.setBannerStyle(1);
        banner_stud.setImageLoader(new MyLoader_Stud());
        banner_stud.setImages(list_path_stud);
        banner_stud.setBannerAnimation(Transformer.Default);
        banner_stud.setBannerTitles(list_title_stud2);
        banner_stud.setDelayTime(3000);
        banner_stud.isAutoPlay(true);
        banner_stud.setIndicatorGravity(6)
                .setOnBannerListener(this)
                .start();
    }

    /**
     * Stores the list handed over by RecyclerTask. An empty list throws on get(0) in the log line.
     */
    @Override
    public void getNetBean(List<NetworkJson.DataBean> beanList) {
        this.mDataBeanList = beanList;
        Log.d("bean", "bean -- >" + mDataBeanList.get(0).getId());

    }


    /**
     * Loads the article banner. The body is "{}" and no parameters are signed, so the signature
     * input is the spliced headers, then "&/api/home/tourists/banner11&&", then rinforceString.
     */
    private void first_bannd() {


        int timestamp;

        String yyAccesstoken, yyAppVersion;

        timestamp = (int) (System.currentTimeMillis() / 1000);
        yyAccesstoken = OkhttpUrl.token;
        yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        String userId = "0";
        String uri = "/api/home/tourists/banner11";
        String urimd5 = Http_tools.md5Decode(uri);
        String traceId = "android" + "-" + timestamp + "-" + userId + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        String bodyJson = "{}";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        final Request request = new Request.Builder()
                .url(banner11Url)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + uri + "&" + "" + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                final String sgin = response.body().string();
                parseResponseStrhader5(sgin);
            }
        });
    }

    /**
     * Fills the four parallel article banner lists from the reply and restarts mBanner through
     * intiView. It does nothing when the fragment has no activity.
     */
    private void parseResponseStrhader5(final String json) {


        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");


                    int code = jsonObject.getInt("code");

                    // On a non-zero code the lists and the banner keep their previous content.
                    if (code != 0) {
                        return;
                    }
                    Log.e("xgtuijian_sss", "" + jsonObject);

                    JSONArray jsonArray = new JSONArray(data);
                    // All four lists are cleared together before refilling, which keeps them the
                    // same length and in the same order.
                    list_path.clear();
                    list_title.clear();
                    list_moduleId.clear();
                    list_sourceId.clear();


                    for (int i = 0; i < jsonArray.length(); i++) {

                        String bannerUrl = jsonArray.getJSONObject(i).getString("bannerUrl");
                        String bannerName = jsonArray.getJSONObject(i).getString("bannerName");
                        // sourceId and moduleId must be numeric; a non-numeric entry throws, the
                        // catch logs it, and the banner is left with the items parsed so far
                        // without being restarted.
                        int sourceId = jsonArray.getJSONObject(i).getInt("sourceId");
                        int moduleId = jsonArray.getJSONObject(i).getInt("moduleId");

                        list_path.add(bannerUrl);
                        list_moduleId.add(moduleId);
                        list_sourceId.add(sourceId);
                        list_title.add(bannerName);


                    }
                    intiView();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the four menu tiles from the menu11 endpoint with the same signing scheme as
     * first_bannd and hands the reply to parseResponseStrhader3.
     */
    private void loadMenu11() {


        int timestamp;

        String yyAccesstoken, yyAppVersion;

        timestamp = (int) (System.currentTimeMillis() / 1000);
        yyAccesstoken = OkhttpUrl.token;
        yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        String userId = "0";
        String uri = "/api/home/tourists/menu11";
        String urimd5 = Http_tools.md5Decode(uri);
        String traceId = "android" + "-" + timestamp + "-" + userId + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        String bodyJson = "{}";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        final Request request = new Request.Builder()
                .url(menu11Url)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + uri + "&" + "" + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("1111111", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                final String sgin = response.body().string();
                parseResponseStrhader3(sgin);
            }
        });
    }

    /**
     * Assigns menu entries to tiles by array position: 0 to flgm, 1 to wisdom, 2 to business, 3 to
     * science. Entries beyond index 3 are ignored. With fewer than four entries the remaining
     * tiles keep their layout text and a module id of 0.
     */
    private void parseResponseStrhader3(final String json) {


        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");


                    int code = jsonObject.getInt("code");

                    if (code != 0) {
                        return;
                    }


                    JSONArray jsonArray = new JSONArray(data);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 0) {
                            String menuName = jsonArray.getJSONObject(i).getString("menuName");


                            flgm_moduleId = jsonArray.getJSONObject(i).getInt("moduleId");
                            String menuUrl = jsonArray.getJSONObject(i).getString("menuUrl");


                            Picasso.with(getActivity()).load(menuUrl).into(flgm_img);

                            // An empty menuName keeps the tile's existing label, although its icon
                            // and module id are still replaced.
                            if (!menuName.isEmpty()) {

                                flgm.setText(menuName);
                            }
                        }
                        if (i == 1) {
                            String menuName = jsonArray.getJSONObject(i).getString("menuName");

                            wisdom_menuId = jsonArray.getJSONObject(i).getInt("moduleId");


                            String menuUrl = jsonArray.getJSONObject(i).getString("menuUrl");


                            Picasso.with(getActivity()).load(menuUrl).into(wisdom_img);

                            if (!menuName.isEmpty()) {

                                wisdom.setText(menuName);
                            }
                        }
                        if (i == 2) {
                            String menuName = jsonArray.getJSONObject(i).getString("menuName");


                            business_menuId = jsonArray.getJSONObject(i).getInt("moduleId");
                            String menuUrl = jsonArray.getJSONObject(i).getString("menuUrl");


                            Picasso.with(getActivity()).load(menuUrl).into(business_img);
                            if (!menuName.isEmpty()) {

                                business.setText(menuName);
                            }
                        }
                        if (i == 3) {
                            String menuName = jsonArray.getJSONObject(i).getString("menuName");


                            science_menuId = jsonArray.getJSONObject(i).getInt("moduleId");
                            String menuUrl = jsonArray.getJSONObject(i).getString("menuUrl");

                            Picasso.with(getActivity()).load(menuUrl).into(science_img);
                            if (!menuName.isEmpty()) {

                                science.setText(menuName);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds and restarts the article banner from list_path and list_title. Clicks use the
     * listener set in onCreateView, which reads the parallel lists by position.
     */
    private void intiView() {
        mBanner.setBannerStyle(5);
        mBanner.setImageLoader(new MyLoader());
        mBanner.setImages(list_path);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setBannerTitles(list_title);
        mBanner.setDelayTime(3000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6)
                .start();


    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Unregisters when the view is destroyed, matching the registration made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Banner image loader; each image path is cast to String, which holds because both banners are
     * given URL string lists. Glide is bound to the application context, not to the fragment.
     */
    private class MyLoader_Stud extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load((String) path).into(imageView);
        }
    }

    /**
     * Dispatches clicks by view id. Only Learning_Center, Browse_History and business_line reread
     * the token from preferences and send users without one to LoginActivity. fruit_image checks
     * the token already held in OkhttpUrl, and the other tiles open without any check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Learning_Center:

                OkhttpUrl.token = SPUtils.get(getActivity(), "token", "").toString();
                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(getContext(), LearningCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.Browse_History:
                OkhttpUrl.token = SPUtils.get(getActivity(), "token", "").toString();
                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent1 = new Intent(getContext(), BrowseHistoryActivity.class);
                startActivity(intent1);
                break;
            case R.id.search_line:
                Intent intent4 = new Intent(getActivity(), Search_Activity.class);
                startActivity(intent4);
                break;
            case R.id.business_line:
                OkhttpUrl.token = SPUtils.get(getContext(), "token", "").toString();
                // On an empty token this case shows a long toast and then opens login, while the
                // two cases above open login first and use a short toast.
                if (OkhttpUrl.token.isEmpty()) {

                    ToastUtils.showToast(getContext(), "请先登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Each menu tile passes the module id that parseResponseStrhader3 stored for its
                // position.
                Intent intent5 = new Intent(getActivity(), FirstAvtivity4.class);
                intent5.putExtra("moduleId", business_menuId);

                startActivity(intent5);
                break;
            case R.id.wisdom_line:
                Intent intent6 = new Intent(getActivity(), FirstAvtivity3.class);
                intent6.putExtra("moduleId", wisdom_menuId);
                startActivity(intent6);

                break;
            case R.id.science_line:
                Intent intent7 = new Intent(getActivity(), FirstAvtivity5.class);
                intent7.putExtra("moduleId", science_menuId);
                startActivity(intent7);
                break;
            case R.id.flgm_line:
                Intent intent8 = new Intent(getActivity(), FirstAvtivity2.class);
                intent8.putExtra("moduleId", flgm_moduleId);
                startActivity(intent8);
                break;


            case R.id.fruit_image:


                // Uses OkhttpUrl.token as onResume last loaded it, without reading preferences
                // again.
                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                // Profile fields come from the preferences that parseResponseStrhader_user_info
                // wrote, so they reflect the last successful profile reply.
                String userName = SPUtils.get(getContext(), "userName", "").toString();
                String sex = SPUtils.get(getContext(), "sex", "").toString();
                String jobName = SPUtils.get(getContext(), "jobName", "").toString();
                String educationName = SPUtils.get(getContext(), "educationName", "").toString();
                String userDescription = SPUtils.get(getContext(), "userDescription", "").toString();
                String birthday = SPUtils.get(getContext(), "birthday", "").toString();


                String jobId = SPUtils.get(getContext(), "jobId", "").toString();
                String educationId = SPUtils.get(getContext(), "educationId", "").toString();
                Intent intent2 = new Intent(getActivity(), UserInfoEditActivity.class);
                // userIcon comes from the field set by onResume, onHiddenChanged or the profile
                // reply.
                intent2.putExtra("img_path", userIcon);
                intent2.putExtra("sex", sex);
                intent2.putExtra("userName", userName);
                intent2.putExtra("jobName", jobName);
                intent2.putExtra("educationName", educationName);
                intent2.putExtra("userDescription", userDescription);
                intent2.putExtra("birthday", birthday);
                intent2.putExtra("jobId", jobId);
                intent2.putExtra("educationId", educationId);
                startActivity(intent2);

                break;


            case R.id.login_text:

                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.hpt_linear:
                Intent intent16 = new Intent(getActivity(), WenZhangInfoActivity.class);
                intent16.putExtra("id", articleId);
                // Both recommended articles open with module id 3, whatever the type in the reply.
                intent16.putExtra("moduleId", 3);
                Log.e("YAG", articleId + "/" + type);
                startActivity(intent16);
                break;

            case R.id.like_linear:
                Intent intent17 = new Intent(getActivity(), WenZhangInfoActivity.class);
                intent17.putExtra("id", ike_articleId);
                intent17.putExtra("moduleId", 3);
                Log.e("YAG", ike_articleId + "//" + ike_type);

                startActivity(intent17);
                break;
            case R.id.video_linear:


                Intent intent18 = new Intent(getActivity(), VideoActivity2.class);
                // Always opens the same fixed video id.
                intent18.putExtra("video_id", "7");
                Log.e("video_id", "");
                startActivity(intent18);
                break;
            case R.id.settings:
                // Opens the scanner when permissions allow; see getPersimmions.
                getPersimmions();
                break;

            case R.id.more:
                Intent intent19 = new Intent(getActivity(), More_Activity.class);
                // Passes the raw activity list JSON, which is null if activity_center has not yet
                // succeeded.
                intent19.putExtra("Banner_data", Activiy_data);
                startActivity(intent19);
                break;
            case R.id.open:
                // Stores "open" as "1", which onCreateView and onHiddenChanged read, and hides
                // both views at once.
                SPUtils.put(getContext(), "open", "1");
                open_view.setVisibility(View.GONE);
                like_view.setVisibility(View.GONE);


                break;


            case R.id.recommend_clean:


                // Asks for the current recommend_page and spins fan until MessageServer clears it.
                OkHttpUtil.send(recommend_page + "");
                fan.startAnimation(rotate);


                break;
            case R.id.curriculum_clean:
                // Fetches the next page of the video grid; fan2 spins until parseResponseStrhader
                // clears it.
                loadVideoFavoriteList();
                fan2.startAnimation(rotate);
                break;
        }

    }

    /**
     * Click handler for the activity banner. The position indexes list_title_stud, which holds the
     * item ids in the same order as the images.
     */
    @Override
    public void OnBannerClick(int position) {

        Intent intent18 = new Intent(getActivity(), Activity_Info_Activity.class);
        intent18.putExtra("id", "" + list_title_stud.get(position));
        Log.e("activity_info", "" + list_title_stud.get(position));
        startActivity(intent18);

    }

    /**
     * curriculum_page is the next video grid page to request, info keeps the last raw "data"
     * string and datas2 the parsed items shown in the grid.
     */
    int curriculum_page = 1;
    String info = "";
    List<GridViewData2> datas2 = new ArrayList<>();


    /**
     * Loads one page of four favourite videos for the grid. The trace id hashes the path without
     * its leading slash, while the signature uses "/api/home/tourists/videoFavoriteList", so the
     * two strings differ by that slash.
     */
    private void loadVideoFavoriteList() {


        int timestamp;

        String yyAccesstoken, yyAppVersion;

        timestamp = (int) (System.currentTimeMillis() / 1000);
        yyAccesstoken = OkhttpUrl.token;
        yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        String userId = "0";
        String uri = "api/home/tourists/videoFavoriteList";
        String urimd5 = Http_tools.md5Decode(uri);
        String traceId = "android" + "-" + timestamp + "-" + userId + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        SendLoction sendLoction = new SendLoction();
        sendLoction.setPage(curriculum_page + "");
        sendLoction.setPageSize("4");
        Log.e("TAG", "" + sendLoction);

        String paramsValue = new Gson().toJson(sendLoction);
        // Signed parameter string, which matches the page and size in the JSON body. Example: with
        // curriculum_page 2 it is "page=2&pageSize=4&".
        String parmstr = "page=" + curriculum_page + "&pageSize=4&";
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramsValue);
        final Request request = new Request.Builder()
                .url(videoFavoriteListUrl)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + "/api/home/tourists/videoFavoriteList" + "&" + parmstr + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseStrhader(response.body().string());
            }
        });
    }

    /**
     * Handles a grid page on the UI thread. "[]" and "null" both send curriculum_page back to 1
     * and keep the grid as it is. Any other data replaces the adapter with the new items and
     * advances the page.
     */
    private void parseResponseStrhader(final String json) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The spin stops before parsing, so it also ends on bad JSON or a non-zero
                    // code.
                    fan2.clearAnimation();
                    JSONObject jsonObject = new JSONObject(json);
                    info = jsonObject.getString("data");
                    int code = jsonObject.getInt("code");

                    if (code != 0) {
                        return;
                    }
                    Log.e("jingpingkec", "" + info);

                    // Example: page 1 loads and the page becomes 2; a second tap shows page 2 and
                    // the page becomes 3; if page 3 comes back "[]", the grid still shows page 2,
                    // the page resets to 1, and the next tap starts over.
                    if (info.equals("[]")) {
                        curriculum_page = 1;
                        Toast.makeText(getContext(), "最后一批了", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!info.equals("null")) {
                        curriculum_page++;
                        // Each page replaces the previous list instead of adding to it, so the
                        // grid shows one page of up to four items at a time.
                        datas2 = new Gson().fromJson(info, new TypeToken<List<GridViewData2>>() {
                        }.getType());
                        gridViewAdapter = new GridViewAdapter(getActivity(), datas2, gridView);
                        gridView.setAdapter(gridViewAdapter);
                    } else {
                        curriculum_page = 1;
                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        });

    }

    /**
     * Opens the tapped video by its id and also stores that id under "video_id" in preferences.
     * gridViewAdapter is null until a page has loaded, but the grid has no items to tap before
     * then.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), Curriculum_VideoActivity2.class);
        intent.putExtra("video_id", gridViewAdapter.getItem(position).getId() + "");
        Log.e("video_id", gridViewAdapter.getItem(position).getId() + "");

        SPUtils.put(getContext(), "video_id", gridViewAdapter.getItem(position).getId() + "");
        startActivity(intent);
    }

    /**
     * Profile values filled by parseResponseStrhader_user_info; userIcon is also set from
     * preferences in onResume and onHiddenChanged.
     */
    String userIcon;
    String sex, userName, jobId, educationId, birthday, userDescription, jobName, educationName;

    /**
     * Posts to OkhttpUrl.EXAMIONTIAN with the signed header set. The trace id hashes
     * "/api/user/getBasicInfo" and uses OkhttpUrl.userId, while the signature covers
     * "/api/user/hasTest". The reply goes to parseResponseStrhader_examination.
     */
    private void examination() {


        int timestamp;

        String yyAccesstoken, yyAppVersion;

        timestamp = (int) (System.currentTimeMillis() / 1000);
        yyAccesstoken = OkhttpUrl.token;
        yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time", "" + timestamp);

        String userId = String.valueOf(OkhttpUrl.userId);
        String uri = "/api/user/getBasicInfo";
        String urimd5 = Http_tools.md5Decode(uri);
        String traceId = "android" + "-" + timestamp + "-" + userId + "-" + urimd5;
        String response = Http_tools.enccriptData3(traceId);
        String traceIdReinforce = response.replaceAll("\\n", "");
        String yyAppType = "android";
        String yyVersionType = "alpha";
        String spliceString = yyAccesstoken + "&" + timestamp + "&" + traceId + "&" + traceIdReinforce + "&" + yyAppType + "&" + yyAppVersion + "&" + yyVersionType;
        String rinforceString = "YOUR_SIGNATURE_SECRET";


        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        LoginBen loginBen = new LoginBen();

        String paramsValue = new Gson().toJson(loginBen);
        Log.e("sssss", paramsValue);
        String parmstr = "";
        Log.e("parmstr", parmstr);


        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramsValue);
        final Request request = new Request.Builder()
                .url(OkhttpUrl.EXAMIONTIAN)
                .header("YYAPP-ACCESSTOKEN", yyAccesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(spliceString + "&" + "/api/user/hasTest" + "&" + parmstr + "&" + rinforceString))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();
        Log.e("ffff", body.toString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                final String sgin = response.body().string();

                parseResponseStrhader_examination(sgin);
            }
        });
    }

    /**
     * Opens the dialog with the reply's "msg" when "code" is 0 and "data" is above 0. "data" and
     * "msg" are read before "code" is checked, so a reply missing either one, or with a
     * non-integer "data", throws and is only logged.
     */
    private void parseResponseStrhader_examination(final String json) {

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("examination", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int code = jsonObject.getInt("code");

                    int data = jsonObject.getInt("data");
                    String msg = jsonObject.getString("msg");

                    if (code != 0) {
                        return;
                    }

                    if (data > 0) {
                        showDialog(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        });
    }

    /**
     * Shows a dialog with the given text. The close icon only dismisses it, and the button
     * dismisses it and then opens User_Look_Assessment_Activity.
     */
    private void showDialog(String s) {


        View view = LayoutInflater.from(getContext()).inflate(R.layout.examination_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view).create();
        Button btn_cancel_high_close = (Button) view.findViewById(R.id.btn_cancel_high_close);
        TextView name = (TextView) view.findViewById(R.id.userPassword);
        name.setText(s);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        btn_cancel_high_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().startActivity(new Intent(getContext(), User_Look_Assessment_Activity.class));


            }
        });

        dialog.show();
        // Back and outside taps do not close the dialog; only the two views wired above do.
        dialog.setCancelable(false);

        // Width is seven eighths of the screen, and integer division happens first. Example: 1080
        // px gives 1080 / 8 = 135, times 7 = 945 px. Height wraps the content. The layout is set
        // after show().
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()) / 8 * 7, WindowManager.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Checks the camera and storage permissions and opens CaptureActivity only when nothing needs
     * requesting. If something is requested, the scanner does not open now, and because
     * onRequestPermissionsResult only forwards to super, the user has to tap again after granting.
     * Below API 23 the method does nothing.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();

            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // addPermission returns true when storage is already granted or a rationale is due. In
            // the rationale case storage is not requested, so the scanner can open as long as the
            // camera is granted.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }


            if (permissions.size() > 0) {
                // The result arrives in onRequestPermissionsResult with request code 127.
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
            if (permissions.size() == 0) {
                startActivity(new Intent(getContext(), CaptureActivity.class));
            }
        }
    }

    /**
     * Returns true when the permission is granted or a rationale should be shown. Returns false
     * only after adding the missing permission to permissionsList.
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {

        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

            // rationale pending: report as handled without requesting again
            if (shouldShowRequestPermissionRationale(permission))
                return true;
            else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * Only forwards to the superclass; no result is acted on here, so nothing reopens the scanner
     * after the user answers.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
