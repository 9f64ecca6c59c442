/*
 * Video course screen: a JzvdStd player sits above a three-tab ViewPager whose chapter, introduce
 * and comment fragments all receive the "video_id" intent extra. A MessageClient arriving over
 * EventBus with JSON type 3 loads that video into the player, starts it, and then posts a signed
 * play event to the dot endpoint through OkHttp. EventBus is registered in onResume and
 * unregistered in onStop, and the player is released on pause and stop. Tab buttons move the
 * pager, and the pager's scroll callback recolours the buttons and their underline views.
 */
package com.example.waterfertilizer.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.example.manufactor.Http_tools;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.crcle.Curriculum_Video_Chapter_Fragent;
import com.example.waterfertilizer.crcle.Curriculum_Video_Comment_Fragent;
import com.example.waterfertilizer.crcle.Curriculum_Video_Introduce_Fragent;
import com.example.waterfertilizer.okhttp.MessageClient;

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

public class Curriculum_VideoActivity2 extends AppCompatActivity implements View.OnClickListener,
        View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    Button btn_message, btn_main, btn_main2;
    View btn_message_view, btn_main_view, btn_main2_view;
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;
    String video_id;
    ImageView shar_img;
    private JzvdStd videoPlayer;
    String videoUrl;//播放地址
    String videoImage;//视频封面
    String videoTitle;//视频标题
    String videoTime;//视频时长
    int courseId;
    int chapterId;
    int videoId;
    int ID;
    String MAIDIAN = OkhttpUrl.url + "thirdparty/tourists/dot/directSendDotMsg";

    /**
     * Delivered on the main thread because it drives the player. Only "type" 3 is handled. A
     * missing key throws into the outer catch after the earlier fields were already overwritten:
     * if "videoTime" is absent, videoUrl, videoImage and videoTitle hold the new values while the
     * rest keep the old ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageClient) {
        Log.e("success_dddd", messageClient.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(messageClient.getMsg());
            int type = jsonObject.getInt("type");
            if (type == 3) {
                videoTitle = "";
                videoUrl = jsonObject.getString("videoUrl");
                videoImage = jsonObject.getString("videoImage");
                videoTitle = jsonObject.getString("videoTitle");
                videoTime = jsonObject.getString("videoTime");
                courseId = jsonObject.getInt("courseId");
                chapterId = jsonObject.getInt("chapterId");
                videoId = jsonObject.getInt("videoId");
                ID = jsonObject.getInt("Id");
                //videoId---数据收集的source_id
                try {
                    // Stops any other Jzvd player before this one is set up, so only one video
                    // plays at a time.
                    JzvdStd.releaseAllVideos();
                    JzvdStd.goOnPlayOnPause();
                    Log.e("video_time", videoPlayer.getDuration() + "");
                    videoPlayer.setUp(videoUrl, videoTitle, 0);
                    Glide.with(Curriculum_VideoActivity2.this).asDrawable().load(videoImage).into(videoPlayer.posterImageView);
                    videoPlayer.dismissVolumeDialog();
                    // With an empty URL the source is still set up and the poster still loads, but
                    // playback is not started.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        videoPlayer.startVideo();
                        if (!TextUtils.isEmpty(OkhttpUrl.token)) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here means the play event is sent only when player setup did not
                    // throw.
                    return;
                }
                // Sends videoId, not ID, as the event's source id.
                maidian_send(videoId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);
        Intent intent = getIntent();
        // May be null if the extra is absent; that value is passed unchanged to all three
        // fragments.
        video_id = intent.getStringExtra("video_id");
        shar_img = (ImageView) findViewById(R.id.shar_img);
        videoPlayer = (JzvdStd) findViewById(R.id.videoplayer);

        initButton();
        initListener();
        initFragment();
        // With three pages, a limit of 3 keeps every fragment alive, so no page is destroyed and
        // recreated while switching tabs.
        viewPager.setOffscreenPageLimit(3);//这将会保持每个 Fragment 都维持加载状态并且切换 Fragment 不影响单个 Fragment 的滑动。
        // colorStateList is the selected-tab text colour and colorStateLists the unselected one;
        // onPageScrolled swaps between them.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);

        shar_img.setOnClickListener(this);
    }

    //视频播放数据埋点
    private void maidian_send(int id) {
        OkHttpClient okHttpClient_maidian;
        String apiKey = "YOUR_API_SECRET";

        // Epoch seconds cut to int; the same value feeds the timestamp header and the trace id.
        int second = (int) (System.currentTimeMillis() / 1000);
        String urlStr = "/api/thirdparty/tourists/dot/directSendDotMsg";

        String timestamp = second + "";
        String NewtraceId = OkhttpUrl.token;
        String versionNum = OkhttpUrl.yyAppVersion;
        // Builds "android-<seconds>-0-<md5 of urlStr>", for example second 1000 gives
        // "android-1000-0-" followed by the hash of the path.
        String trceId = "android" + "-" + second + "-" + 0 + "-" + Http_tools.md5Decode(urlStr);
        Log.e("time_maidian", "" + timestamp);

        String str = Http_tools.enccriptData3(trceId);
        // OkHttp rejects header values that contain line breaks, and this string is sent as a
        // header. It is also the reinforce part joined into yyapp_signature.
        str = str.replaceAll("\\n", "");//移除换行符
        //签名组成：   （NewtraceId+&+timestamp+&+trceId+&+reinforce+&+android+&+versionNum+&+alpha）
        String yyapp_signature = NewtraceId + "&" + timestamp + "&" + trceId + "&" + str + "&" + "android" + "&" + versionNum + "&" + "alpha";

        //设置超时
        okHttpClient_maidian = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读的超时时间
                .build();

        // If building the JSON failed, params would stay null and the request body would be the
        // text "null".
        JSONObject params = null;
        String dotData_str = null;

        try {
            // dotData is stored as a JSON string, not an array. With videoTime "120" it becomes
            // "[0,0,0,120,1]"; if no video has set videoTime yet, it becomes "[0,0,0,null,1]".
            dotData_str = "[0," + "0," + "0," + videoTime + "," + "1]";
            params = new JSONObject();
            params.put("dotData", dotData_str);//行为数据
            params.put("dotModule", "7");//模块
            params.put("dotOperate", "play");//操作
            params.put("dotService", "home");//服务/页面
            params.put("dotSourceId", id);//视频id
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr;
        // This form-style copy of the same fields is never sent. It only goes into the signature,
        // so any change to params needs the same change here, including the trailing "&".
        paramStr = "dotData=" + dotData_str + "&dotModule=" + 7 + "&dotOperate=" + "play" + "&dotService=" + "home" + "&dotSourceId=" + id + "&";


        Log.e("paramStr", paramStr);
        Log.e("paramStr_json", "" + params);

        MediaType mediaType = null;
        mediaType = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create is RequestBody's static create, so the body is the JSON text with a JSON
        // media type, not form-encoded.
        RequestBody body = FormBody.create(mediaType, params + "");
        // The signature header is the MD5 of yyapp_signature, urlStr, paramStr and apiKey, joined
        // with "&" in that order.
        Request request = new Request.Builder()
                .url(MAIDIAN)
                .header("YYAPP-ACCESSTOKEN", NewtraceId)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(yyapp_signature + "&" + urlStr + "&" + paramStr + "&" + apiKey))
                .header("YYAPP-TIMESTAMP", timestamp)
                .header("YYAPP-TRACEID", trceId)
                .header("YYAPP-TRACEID-REINFORCE", str)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionNum)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(body)
                .build();

        Call call = okHttpClient_maidian.newCall(request);
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, so they must
        // not touch views; here they only log.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it.
                String string = response.body().string();
                parseResponseStrhader_maidian(string);
            }
        });
    }

    /**
     * Only logs the server reply; the play event's result changes nothing in the UI.
     */
    private void parseResponseStrhader_maidian(String body) {
        Log.e("maidian", body + "");
    }

    public void initButton() {
        viewPager = (ViewPager) findViewById(R.id.fragment);
        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main2 = (Button) findViewById(R.id.btn_main2);
        btn_message = (Button) findViewById(R.id.btn_message);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_message_view = findViewById(R.id.btn_message_view);

    }

    public void initListener() {
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Button-to-page mapping is btn_main to 0 (chapter), btn_main2 to 1 (introduce) and
        // btn_message to 2 (comment), matching getItem's order.
        switch (view.getId()) {
            case R.id.btn_message:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    //初始化Fragment
    public void initFragment() {
        //三个页面结构类似 所以 选用适配器
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            //这个抽象类 是管理一串 Fragment 对象的
            //需要 重写 getItem 方法 返回 不同的 Fragment 对象

            // 重写 这个方法 返回不同的对象
            @Override
            public Fragment getItem(int position) {
                // Stays null only for a position outside 0–2, which getCount never allows.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        //第一个 ViewPager 页面对应的 Fragment 类
                        fragment = new Curriculum_Video_Chapter_Fragent(video_id);
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new Curriculum_Video_Introduce_Fragent(video_id);
                        Log.e("TAG", "222");
                        break;
                    case 2:
                        fragment = new Curriculum_Video_Comment_Fragent(video_id);
                        Log.e("TAG", "333");
                        break;
                }
                return fragment;
            }

            // 重写 这个方法 返回页面的个数
            @Override
            public int getCount() {
                // Must equal the number of cases in getItem and the three tab buttons.
                return 3;
            }
        };

        viewPager = (ViewPager) findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);//给收集器添加适配器
        // setOnPageChangeListener replaces any earlier listener instead of adding one.
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: type 3 messages sent while the activity is stopped are not
        // received.
        EventBus.getDefault().unregister(this);
        JzvdStd.releaseAllVideos();
        JzvdStd.goOnPlayOnPause();
    }

    /**
     * Produces the tag FragmentPagerAdapter gives the fragments it adds; for example viewId 5 and
     * id 1 give "android:switcher:5:1".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    //viewpagerfragment 滑动监听
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the page at the left edge during a scroll, so the highlight follows dragging. Going
        // from page 0 to 1, i stays 0 until the pager settles on 1. The current tab gets the blue
        // text and blue underline; the others get the unselected text colour and a white
        // underline.
        Log.e("pager", i + "////");
        if (i == 0) {
            btn_main.setTextColor(colorStateList);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if (i == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
        if (i == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
    }

    //viewpagerfragment 选择监听
    @Override
    public void onPageSelected(int position) {
        // Only logs; tab highlighting is done in onPageScrolled.
        Log.e("pager", position + "...");
    }

    //viewpagerfragment 状态改变监听
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("pager", state + "");
    }


    @Override
    public boolean onCapturedPointer(View view, MotionEvent event) {
        // Returns false so captured pointer events are not consumed.
        return false;
    }

    //播放器先处理返回键（如退出全屏）
    @Override
    public void onBackPressed() {

        // When the player has handled the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops as soon as the activity leaves the foreground; onStop releases again as a
        // second step.
        Jzvd.releaseAllVideos();
    }
}
