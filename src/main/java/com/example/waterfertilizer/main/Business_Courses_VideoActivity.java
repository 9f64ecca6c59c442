/*
 * Plays one course video in a JzvdStd player above a two-page ViewPager, with an introduction page
 * and a training page built from the video id, and keeps the two tab buttons in step with clicks
 * and page scrolling. The video fields come from the launching Intent in onCreate, and
 * MessageServer can replace them with a JSON message delivered through EventBus while the activity
 * is registered, between onResume and onStop. onResume sets up the player, seeks to studyTime and
 * asks the server for the praise and favorite flags; taps on the two icons post requests that
 * toggle those flags. Leaving through the back key or back(View) posts a play record with
 * maidian_send, and the reply or failure of that request releases the players and finishes the
 * activity. Every request sends the same YYAPP headers, built from the token, a seconds timestamp,
 * a trace id and a signature over those values, the API path and the parameter string.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.example.manufactor.Http_tools;
import com.example.manufactor.Train_Video_Fragent;
import com.example.manufactor.Video_Courses_Fragent;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.utils.LoadingDialog;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;
import com.example.waterfertilizer.utils.ToastUtils;
import com.example.waterfertilizer.utils.UIUtils;

import java.io.IOException;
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
import org.json.JSONObject;

/*
* 商学院课程和课程介绍
*
* */

public class Business_Courses_VideoActivity extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {

    /**
     * Hosts the introduction page (index 0) and the training page (index 1); it is looked up in
     * initButton and looked up again in initFragment before the adapter is attached.
     */
    ViewPager viewPager;
    Button btn_main;
    Button btn_main2;
    View btn_main_view;
    View btn_main2_view;
    /**
     * The background of this icon shows favoriteFlag and is set by parseResponseStrhader_good and
     * by the favoriteFlag_fun reply.
     */
    ImageView favoriteFlag_img;
    /**
     * The background of this icon shows praiseFlag and is set by parseResponseStrhader_good and by
     * the good_text reply.
     */
    ImageView praiseFlag_img;


    /**
     * Text color of the selected tab; onClick and onPageScrolled give it to whichever button
     * matches the current page.
     */
    private ColorStateList colorStateList;
    /**
     * Text color of the unselected tab, always applied to the other button at the same time as
     * colorStateList.
     */
    private ColorStateList colorStateLists;

    /**
     * Shown before a praise or favorite request is sent; no_view closes it in both the success and
     * the failure callback.
     */
    LoadingDialog loadingDialog;
    private JzvdStd videoPlayer;

    /**
     * Sent as sourceId, videoId and dotSourceId, and given to the training page when it is
     * created; it starts from the Intent extra "id", which defaults to 0.
     */
    int video_id;
    String courseIntroduction;
    String videoUrl;
    /**
     * Resume point in seconds; onResume turns it into milliseconds for seekToInAdvance, and the
     * play-record reply resets it to 0.
     */
    int studyTime;
    String videoImage;
    String videoTitle;
    /**
     * Length used as the fourth dotData value, and as the reported position when the player
     * reports 0.
     */
    int videoTime;

    /**
     * 1 means praised and any other value means not praised; get_good's reply fills it, and the
     * toggle reply flips it locally instead of reading a new state from the server.
     */
    int praiseFlag;
    /**
     * Same meaning and life cycle as praiseFlag, for the favorite state.
     */
    int favoriteFlag;

    /**
     * maidian_send reads the live player position only while this is 1; it becomes 1 after
     * startVideo and returns to 0 in parseResponseStrhader_maidian. The request methods declare a
     * local String named type that hides this field inside them.
     */
    int type = 0; // 1、播放中

    /**
     * Position in seconds sent as the last dotData value; when type is 0 it keeps its previous
     * value, which is 0 before any play.
     */
    long currentPositionWhenPlaying;
    //点赞接口
    String GOODS = OkhttpUrl.url + "home/content/praise";
    //收藏接口
    String COLLECTION = OkhttpUrl.url + "home/content/collect";

    private Handler mHandler;

    /**
     * Endpoint for maidian_send; its signed path is
     * "/api/thirdparty/tourists/dot/directSendDotMsg".
     */
    String MAIDIAN = OkhttpUrl.url + "thirdparty/tourists/dot/directSendDotMsg";
    /**
     * Endpoint for get_good; its signed path is "/api/home/tourists/courseDetail".
     */
    String courseDetailUrl = OkhttpUrl.url + "home/tourists/courseDetail";

    //接受详情请求参数id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient message) {
        // EventBus calls this on the main thread because of ThreadMode.MAIN, so it can touch the
        // player and views directly.
        Log.e("success_dddd", message.getMsg());

        try {
            JSONObject jsonObject1 = new JSONObject(message.getMsg());
            // The title is cleared first, so if an earlier key is missing and getInt throws, the
            // old title does not stay with the new values already assigned.
            videoTitle = "";
            video_id = jsonObject1.getInt("id");
            courseIntroduction = jsonObject1.getString("courseIntroduction");
            studyTime = jsonObject1.getInt("studyTime");
            videoUrl = jsonObject1.getString("videoUrl");
            videoImage = jsonObject1.getString("videoImage");
            videoTitle = jsonObject1.getString("videoTitle");
            // Each getInt or getString throws when its key is absent, and the outer catch then
            // skips both the player setup and maidian_send.
            videoTime = jsonObject1.getInt("videoTime");
            Log.e("videoTime_11111222", videoTime + "");
            try {
                // Other players are released before this one is set up again. The inner catch
                // swallows player errors so that a failed setup still reaches maidian_send.
                Jzvd.releaseAllVideos();
                JzvdStd.goOnPlayOnPause();
                Log.e("video_time", videoPlayer.getDuration() + "");
                videoPlayer.setUp(videoUrl,
                        videoTitle, 0);
                Glide.with(this).asDrawable().load(videoImage).into(videoPlayer.posterImageView);
                videoPlayer.dismissVolumeDialog();
                if (!TextUtils.isEmpty(videoUrl)) {
                    videoPlayer.startVideo();
                    // Here the seek target is assigned after startVideo, unlike onResume, which
                    // assigns it before starting. For studyTime 40 the value is 40000.
                    videoPlayer.seekToInAdvance = studyTime * 1000;
                    type = 1;
                    if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                    }
                }
            } catch (Exception e) {

            }

            // Posting the play record here means the screen finishes once that request replies or
            // fails, even though a new video was just set up.
            maidian_send(video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_business_video);
        // Missing int extras become 0 and missing string extras become null; a null or empty
        // videoUrl keeps the player from starting in onResume.
        Intent intent_receive = getIntent();
        video_id = intent_receive.getIntExtra("id", 0);
        courseIntroduction = intent_receive.getStringExtra("courseIntroduction");
        studyTime = intent_receive.getIntExtra("studyTime", 0);
        videoUrl = intent_receive.getStringExtra("videoUrl");
        videoImage = intent_receive.getStringExtra("videoImage");
        videoTime = intent_receive.getIntExtra("videoTime", 0);
        videoTitle = intent_receive.getStringExtra("videoTitle");
        Log.e("videoTime_11111222", studyTime + "");

        videoPlayer = findViewById(R.id.videoplayer);
        favoriteFlag_img = findViewById(R.id.favoriteFlag_img);
        praiseFlag_img = findViewById(R.id.praiseFlag_img);
        // The dialog is created once here and reused by every later praise and favorite request.
        loadingDialog = new LoadingDialog(this);
        favoriteFlag_img.setOnClickListener(this);
        praiseFlag_img.setOnClickListener(this);
        // The buttons have to be found before initListener attaches click handlers, and viewPager
        // has to be assigned before the offscreen limit below is set.
        initButton();
        initListener();
        initFragment();
        viewPager.setOffscreenPageLimit(3);
        // The colors load after initFragment, so they are ready before the user can tap a tab.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }


    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
    }

    public void initListener() {
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }

    /*
     * 点击事件的方法
     *
     * */
    public void back(View view) {
        // Nothing is sent when there is no video URL, and this method never finishes the activity
        // by itself; closing waits for the reply or failure of the play record.
        if (!TextUtils.isEmpty(videoUrl)) {
            maidian_send(video_id);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause does not unregister, so a pause followed by a resume reaches this point while
        // still registered; EventBus throws when the same subscriber is registered twice, and this
        // check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        try {
            // The player is rebuilt on every resume because onPause releases all videos; the title
            // and poster are restored from the current fields.
            Jzvd.releaseAllVideos();
            JzvdStd.goOnPlayOnPause();
            Log.e("video_time", videoPlayer.getDuration() + "");
            videoPlayer.setUp(videoUrl,
                    videoTitle, 0);
            Glide.with(this).asDrawable().load(videoImage).into(videoPlayer.posterImageView);
            videoPlayer.dismissVolumeDialog();
            if (!TextUtils.isEmpty(videoUrl)) {
                Jzvd.releaseAllVideos();
                JzvdStd.goOnPlayOnPause();
                // A studyTime of 0 starts from the beginning; otherwise seconds become
                // milliseconds, for example 75 becomes 75000, and the value is set before
                // startVideo so playback opens at that point.
                if (studyTime == 0) {
                    videoPlayer.seekToInAdvance = 0;
                } else {
                    videoPlayer.seekToInAdvance = studyTime * 1000;
                }

                videoPlayer.startVideo();
                type = 1;
            }
        } catch (Exception e) {

        }


        // The flags are fetched again on every resume, so the icons reflect changes made while
        // another screen, such as login, was in front.
        get_good(video_id);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the register call in onResume, so messages posted while the activity is
        // stopped do not reach MessageServer.
        EventBus.getDefault().unregister(this);
    }


    /*
     *页面控制
     *
     * */
    @Override
    public void onClick(View v) {
        // The tab branches change the page and swap colors and underline backgrounds. The icon
        // branches check the network and the login state, then send a request for the opposite of
        // the current flag.
        switch (v.getId()) {
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                btn_main.setTextColor(colorStateList);
                btn_main2.setTextColor(colorStateLists);
                btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
                btn_main2_view.setBackgroundResource(R.color.white);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                btn_main.setTextColor(colorStateLists);
                btn_main2.setTextColor(colorStateList);
                btn_main_view.setBackgroundResource(R.color.white);
                btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
                break;
            case R.id.favoriteFlag_img:
                if (!UIUtils.isNetworkAvailable(Business_Courses_VideoActivity.this)) {
                    ToastUtils.showToast(Business_Courses_VideoActivity.this, "请检查网络连接", 2).show();
                    return;
                }

                // The token is reloaded from SPUtils into the shared OkhttpUrl.token, so a login
                // finished on another screen applies here before the request headers are built.
                OkhttpUrl.token = SPUtils.get(Business_Courses_VideoActivity.this, "token", "").toString();

                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(Business_Courses_VideoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    // Without a token, the login screen opens and no request is sent, so the
                    // dialog is never shown for this case.
                    startActivity(new Intent(Business_Courses_VideoActivity.this, LoginActivity.class));
                    return;
                }
                loadingDialog.show();
                // operate 0 asks to remove the favorite and operate 1 asks to add it; for example,
                // favoriteFlag 1 sends 0.
                if (favoriteFlag == 1) {

                    favoriteFlag_fun(0);
                } else {
                    favoriteFlag_fun(1);
                }


                break;
            case R.id.praiseFlag_img:
                if (!UIUtils.isNetworkAvailable(Business_Courses_VideoActivity.this)) {
                    ToastUtils.showToast(Business_Courses_VideoActivity.this, "请检查网络连接", 2).show();
                    return;
                }

                OkhttpUrl.token = SPUtils.get(Business_Courses_VideoActivity.this, "token", "").toString();

                if (TextUtils.isEmpty(OkhttpUrl.token)) {
                    Toast.makeText(Business_Courses_VideoActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Business_Courses_VideoActivity.this, LoginActivity.class));
                    return;
                }
                loadingDialog.show();
                // praiseFlag 1 sends operate 0 to remove the praise, and any other value sends
                // operate 1.
                if (praiseFlag == 1) {

                    good_text(0);
                } else {
                    good_text(1);
                }
                break;
        }
    }

    //点赞方法
    private void good_text(int operate) {
        // Each call builds its own client with a 10 s connect timeout, a 10 s write timeout and a
        // 20 s read timeout.
        OkHttpClient okHttpClient_goo;
        okHttpClient_goo = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
        //时间戳
        int unixtimestamp = (int) (System.currentTimeMillis() / 1000);
        String accesstoken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", unixtimestamp + "");
        String encodeURI = "/api/home/content/praise";
        String and = "&";
        String YYAPPTYPE = "android";
        // Format "android-<seconds>-0-<md5Decode of the path>"; the same trace id goes into the
        // header and into the signed string.
        String traceid = "android-" + unixtimestamp + "-0-" + Http_tools.md5Decode(encodeURI);
        // Newlines are stripped because OkHttp rejects header values that contain line breaks.
        String traceidss = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String type = "alpha";
        // Signed values in this order: token, timestamp, trace id, reinforced trace id, "android",
        // version, "alpha", joined with "&".
        String str = accesstoken + and + unixtimestamp + and + traceid + and + traceidss + and + YYAPPTYPE + and + version + and + type;

        //请求参数---------------------------------------------------
        JSONObject jsonObject = new JSONObject();
        String parmstr = "";
        try {
            jsonObject.put("moduleId", 7);
            jsonObject.put("operate", operate);
            jsonObject.put("sourceId", video_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mirrors the JSON fields in alphabetical key order with a trailing "&"; operate 1 and
        // video_id 12 give "moduleId=7&operate=1&sourceId=12&".
        parmstr = "moduleId=" + 7 + "&" + "operate=" + operate + "&" + "sourceId=" + video_id + "&";
        Log.e("parmstr", parmstr);
        // Appending "&" + path + "&" + parmstr + "&" plus the suffix leaves "&&" after the
        // parameters, because parmstr already ends in "&"; for example
        // "...&/api/home/content/praise&moduleId=7&operate=1&sourceId=12&&..." is what gets
        // signed.
        String str_1 = str + "&" + encodeURI + "&" + parmstr + "&SIGN_SECRET_PLACEHOLDER";
        //请求报文
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create resolves to the static RequestBody.create(MediaType, String), so the
        // body is the JSON text sent as application/json and is not form-encoded.
        RequestBody body = FormBody.create(JSON, jsonObject + "");
        Request request = new Request.Builder().url(GOODS).header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_1))
                .header("YYAPP-TIMESTAMP", String.valueOf(unixtimestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidss)
                .header("YYAPP-TYPE", YYAPPTYPE)
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", type)
                .post(body).build();
        Log.e("ffff", body.toString());

        // enqueue runs the callbacks on an OkHttp worker thread, so each callback moves its view
        // and field work to the main thread.
        okHttpClient_goo.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is closed and the flag and icon stay as they were.
                        no_view();
                        ToastUtils.showToast(Business_Courses_VideoActivity.this, "请求失败！", 1).show();
                    }
                });


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before posting; readBody returns "" on a
                // read error, and the JSON parse below then throws into the catch.
                final String body = readBody(response);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes before parsing, so it also closes when the body is not
                        // valid JSON.
                        no_view();
                        try {
                            JSONObject jsonObjecttextString = new JSONObject(body);
                            Log.e("fff", jsonObjecttextString + "");
                            int code = jsonObjecttextString.getInt("code");
                            String msg = jsonObjecttextString.getString("msg");
                            // 40004 clears the local flag and opens login, so the next tap sends
                            // operate 1 again.
                            if (code == 40004) {
                                praiseFlag = 0;
                                startActivity(new Intent(Business_Courses_VideoActivity.this, LoginActivity.class));
                                ToastUtils.showToast(Business_Courses_VideoActivity.this, "登录过期，请退出该账号重新登录", 1).show();
                                return;
                            }

                            if (code == 0) {
                                // The reply carries no new state, so the local flag flips from its
                                // value before the call: 1 becomes 0 with the "good" icon, and
                                // anything else becomes 1 with "good_success".
                                if (praiseFlag == 1) {
                                    praiseFlag = 0;
                                    praiseFlag_img.setBackgroundResource(R.mipmap.good);
                                    ToastUtils.showToast(Business_Courses_VideoActivity.this, "取消点赞", 1).show();
                                    return;
                                }
                                praiseFlag = 1;
                                no_view();
                                praiseFlag_img.setBackgroundResource(R.mipmap.good_success);
                                ToastUtils.showToast(Business_Courses_VideoActivity.this, "点赞成功", 1).show();
                            } else {
                                // Any other code shows the server's msg and leaves the flag
                                // unchanged.
                                Toast.makeText(Business_Courses_VideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    //收藏方法
    private void favoriteFlag_fun(int operate) {
        // Builds and signs the request the same way as good_text, but with the collect path and
        // COLLECTION endpoint, and uses the favorite icons in its reply.
        OkHttpClient okHttpClient_sc;
        okHttpClient_sc = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
        //时间戳
        int unixtimestamp = (int) (System.currentTimeMillis() / 1000);
        String accesstoken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time", unixtimestamp + "");
        String encodeURI = "/api/home/content/collect";
        String and = "&";
        String YYAPPTYPE = "android";
        String traceid = "android-" + unixtimestamp + "-0-" + Http_tools.md5Decode(encodeURI);
        String traceidss = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String type = "alpha";
        String str = accesstoken + and + unixtimestamp + and + traceid + and + traceidss + and + YYAPPTYPE + and + version + and + type;

        //请求参数---------------------------------------------------
        JSONObject jsonObject = new JSONObject();
        String parmstr = "";
        try {
            jsonObject.put("moduleId", 7);
            jsonObject.put("operate", operate);
            jsonObject.put("sourceId", video_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, operate 0 and video_id 12 give "moduleId=7&operate=0&sourceId=12&".
        parmstr = "moduleId=" + 7 + "&" + "operate=" + operate + "&" + "sourceId=" + video_id + "&";
        Log.e("parmstr", parmstr);
        String str_1 = str + "&" + encodeURI + "&" + parmstr + "&SIGN_SECRET_PLACEHOLDER";
        //请求报文
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(JSON, jsonObject + "");
        Request request = new Request.Builder().url(COLLECTION).header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str_1))
                .header("YYAPP-TIMESTAMP", String.valueOf(unixtimestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidss)
                .header("YYAPP-TYPE", YYAPPTYPE)
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", type)
                .post(body).build();
        Log.e("ffff", body.toString());

        okHttpClient_sc.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AllCirc2", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        no_view();
                        // No icon changes on failure, so favoriteFlag still matches what the
                        // server last confirmed or what get_good loaded.
                        ToastUtils.showToast(Business_Courses_VideoActivity.this, "请求失败", 1).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = readBody(response);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog closes first inside the try, so a parse failure still
                            // closes it.
                            no_view();
                            JSONObject jsonObjecttextString = new JSONObject(body);
                            Log.e("fff", jsonObjecttextString + "");
                            int code = jsonObjecttextString.getInt("code");
                            String msg = jsonObjecttextString.getString("msg");
                            // An expired login resets favoriteFlag to 0 and opens the login screen
                            // without changing the icon.
                            if (code == 40004) {
                                favoriteFlag = 0;
                                startActivity(new Intent(Business_Courses_VideoActivity.this, LoginActivity.class));
                                Toast.makeText(Business_Courses_VideoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (code == 0) {
                                // Qualified access to the activity's own field; 1 becomes 0 with
                                // the collection_text icon, and anything else becomes 1 with the
                                // conllections icon.
                                if (Business_Courses_VideoActivity.this.favoriteFlag == 1) {
                                    favoriteFlag = 0;
                                    favoriteFlag_img.setBackgroundResource(R.mipmap.collection_text);
                                    ToastUtils.showToast(Business_Courses_VideoActivity.this, "取消收藏", 1).show();
                                    return;
                                }
                                favoriteFlag = 1;
                                favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                                ToastUtils.showToast(Business_Courses_VideoActivity.this, "收藏成功", 1).show();
                            } else {
                                Toast.makeText(Business_Courses_VideoActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /*
     * 展示fragment内容
     *
     * */
    public void initFragment() {

        // FragmentPagerAdapter calls getItem only the first time it needs a page and keeps that
        // fragment afterwards, so each page keeps the title, introduction and id it was created
        // with; later changes from MessageServer do not reach a page that already exists.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                switch (i) {
                    case 0:
                        // The introduction page takes the title and introduction values that exist
                        // when the page is first built.
                        fragment = new Video_Courses_Fragent(videoTitle, courseIntroduction);
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        // The training page is keyed by the video id that exists when the page is
                        // first built.
                        fragment = new Train_Video_Fragent(video_id);
                        Log.e("TAG", "222");
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Two pages, so getItem only receives 0 or 1 and the null default is never
                // returned to the pager.
                return 2;
            }
        };
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(pagerAdapter);
        // This activity receives the scroll callbacks, which is how swiping updates the tab
        // styling.
        viewPager.setOnPageChangeListener(this);

    }

    private static String makeFragmentName(int viewId, long id) {
        // Builds the tag format that FragmentPagerAdapter gives its pages, for example
        // "android:switcher:<viewId>:1" for the second page.
        return "android:switcher:" + viewId + ":" + id;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        Log.e("pager", position + "////");
        // ViewPager reports the leftmost visible page here. Dragging from page 0 toward page 1
        // keeps position 0 until page 1 settles, while dragging back from page 1 reports 0 at
        // once. The tab styling follows that value, and this also covers page changes made with
        // setCurrentItem in onClick.
        if (position == 0) {
            btn_main.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if (position == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("pager", position + "...");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("pager", state + "");
    }

    @Override
    public void onBackPressed() {

        // A true result means the player handled the press, for example by leaving fullscreen, so
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released whenever the screen leaves the foreground. studyTime is not updated
        // from the playback position here, so the next onResume seeks to the same studyTime as
        // before.
        Jzvd.releaseAllVideos();
    }

    //关闭等待页面
    private void no_view() {
        // Called from several callbacks, including twice in one good_text success path; the dialog
        // is both dismissed and cancelled.
        loadingDialog.dismiss();
        loadingDialog.cancel();
    }


    //获取点赞和收藏的状态
    private void get_good(int video_id) {
        // Signs like good_text with the courseDetail path and a single videoId parameter; it takes
        // the id as a parameter that hides the field of the same name.
        OkHttpClient okHttpClient_good;
        okHttpClient_good = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
        //时间戳
        int unixtimestamp = (int) (System.currentTimeMillis() / 1000);
        String accesstoken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time_maidian", unixtimestamp + "");
        String encodeURI = "/api/home/tourists/courseDetail";
        String and = "&";
        String YYAPPTYPE = "android";
        String traceid = "android-" + unixtimestamp + "-0-" + Http_tools.md5Decode(encodeURI);
        String traceidss = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String type = "alpha";
        String str = accesstoken + and + unixtimestamp + and + traceid + and + traceidss + and + YYAPPTYPE + and + version + and + type;
        //请求参数---------------------------------------------------
        JSONObject jsonObject = null;
        String parmstr = "";
        try {
            Log.e("jsonObject1", jsonObject + "");
            jsonObject = new JSONObject();
            jsonObject.put("videoId", video_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For video_id 12 this gives "videoId=12&", and the signed string then ends in
        // "videoId=12&&" followed by the suffix.
        parmstr = "videoId=" + video_id + "&";
        Log.e("paramStr", parmstr);
        Log.e("paramStr_json", jsonObject + "");
        //请求报文
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(JSON, jsonObject + "");
        Request request = new Request.Builder().url(courseDetailUrl).header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str + "&" + encodeURI + "&" + parmstr + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(unixtimestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidss)
                .header("YYAPP-TYPE", YYAPPTYPE)
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", type)
                .post(body).build();

        okHttpClient_good.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });


            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the worker thread; the parsing and view updates move to the
                // main thread inside parseResponseStrhader_good.
                final String res = response.body().string();

                parseResponseStrhader_good(res);

            }
        });

    }

    //解析点赞和收藏状态
    private void parseResponseStrhader_good(String res) {
        Log.e("good", res + "");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                    Log.e("business", res);
                    // Only code 0 is handled; other codes, such as an expired login, leave both
                    // flags at their previous values.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // data is read as text and parsed into a second object that holds both
                        // flags.
                        String data = jsonObject.getString("data");

                        JSONObject jsonObject1 = new JSONObject(data);
                        favoriteFlag = jsonObject1.getInt("favoriteFlag");
                        praiseFlag = jsonObject1.getInt("praiseFlag");

                        // Only a value of 1 changes an icon; a 0 leaves the background set by the
                        // layout or by an earlier call.
                        if (favoriteFlag == 1) {
                            favoriteFlag_img.setBackgroundResource(R.mipmap.conllections);
                        }
                        if (praiseFlag == 1) {
                            praiseFlag_img.setBackgroundResource(R.mipmap.good_text_s);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //                视频播放量记录接口
    private void maidian_send(int video_id) {
        // While playing, the position comes from the player in whole seconds, so 95300 ms becomes
        // 95. A reading of 0 is replaced by videoTime, which makes a position of 0 report the full
        // length.
        if (type == 1) {
            currentPositionWhenPlaying = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
            if (currentPositionWhenPlaying == 0) {
                currentPositionWhenPlaying = videoTime;
            } else {
                currentPositionWhenPlaying = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
            }
        }

        // The position is read before release, because releasing the players stops playback.
        Jzvd.releaseAllVideos();
        JzvdStd.goOnPlayOnPause();
        Log.e("currentPositionW", currentPositionWhenPlaying + "");

        OkHttpClient okHttpClient_maidian;
        okHttpClient_maidian = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS).build();//设置读取超时时间
        //时间戳
        int unixtimestamp = (int) (System.currentTimeMillis() / 1000);
        String accesstoken = OkhttpUrl.token;
        String version = OkhttpUrl.yyAppVersion;
        Log.e("time_maidian", unixtimestamp + "");
        String encodeURI = "/api/thirdparty/tourists/dot/directSendDotMsg";
        String and = "&";
        String YYAPPTYPE = "android";
        String traceid = "android-" + unixtimestamp + "-0-" + Http_tools.md5Decode(encodeURI);
        String traceidss = Http_tools.enccriptData3(traceid).replaceAll("\\n", "");
        String type = "alpha";
        String str = accesstoken + and + unixtimestamp + and + traceid + and + traceidss + and + YYAPPTYPE + and + version + and + type;
        //请求参数---------------------------------------------------
        JSONObject jsonObject = null;
        String parmstr = "";
        String data = null;
        try {
            Log.e("jsonObject1", currentPositionWhenPlaying + "");
            // dotData is a text field, not a JSON array; videoTime 300 and position 95 give
            // "[0,0,0,300,95]".
            data = "[0,0,0," + videoTime + "," + currentPositionWhenPlaying + "]";
            jsonObject = new JSONObject();
            jsonObject.put("dotData", data);
            // The module is sent as the string "7" here, while the praise and favorite bodies send
            // moduleId as a number.
            jsonObject.put("dotModule", "7");
            jsonObject.put("dotOperate", "play");
            jsonObject.put("dotService", "home");
            jsonObject.put("dotSourceId", video_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same values appear in alphabetical key order, with the same trailing "&" as the
        // other signed parameter strings.
        parmstr = "dotData=" + data + "&" + "dotModule=7&dotOperate=play&dotService=home&dotSourceId=" + video_id + "&";
        Log.e("paramStr", parmstr);
        Log.e("paramStr_json", jsonObject + "");
        //请求报文
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = FormBody.create(JSON, jsonObject + "");
        Request request = new Request.Builder().url(MAIDIAN).header("YYAPP-ACCESSTOKEN", accesstoken)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(str + "&" + encodeURI + "&" + parmstr + "&SIGN_SECRET_PLACEHOLDER"))
                .header("YYAPP-TIMESTAMP", String.valueOf(unixtimestamp))
                .header("YYAPP-TRACEID", traceid)
                .header("YYAPP-TRACEID-REINFORCE", traceidss)
                .header("YYAPP-TYPE", YYAPPTYPE)
                .header("YYAPP-VERSION", version)
                .header("YYAPP-VERSIONTYPE", type)
                .post(body).build();

        okHttpClient_maidian.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed report still closes the screen, so leaving never depends on the
                        // server answering.
                        Jzvd.releaseAllVideos();
                        finish();
                    }
                });


            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The reply body is read and handed on whatever it contains;
                // parseResponseStrhader_maidian does not look at its code.
                final String res = response.body().string();

                parseResponseStrhader_maidian(res);

            }
        });
    }

    //播放记录上报完成后关闭页面
    private void parseResponseStrhader_maidian(String res) {
        Log.e("maidian", res + "");
        // Resets so that a later start begins at 0 and does not reuse the old position. This runs
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                type = 0;
                studyTime = 0;
                Jzvd.releaseAllVideos();

                // This is where back(View), the back key and MessageServer end the screen once the
                // report completes.
                finish();
            }
        });

    }

    /**
     * 物理返回键：先上报播放记录再返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key that only leaves fullscreen keeps the screen open. Otherwise it sends the
        // report, which finishes the activity once it completes, and runs the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true;
            }
            maidian_send(video_id);
            // onBackPressed calls Jzvd.backPress again and then super.onBackPressed, which
            // normally finishes the activity right away; the report's request is already queued
            // and its reply calls finish() again afterwards.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent event) {
        // Returning false tells the framework this listener did not consume the captured pointer
        // event.
        return false;
    }

    /** Reads the response body on the calling worker thread; "" if the read fails. */
    private static String readBody(Response response) {
        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers then parse "" as JSON, which throws, so only their catch block runs.
            return "";
        }
    }
}
