/*
 * Plays a course video in a JzvdStd player above a three-page ViewPager of chapter, introduction
 * and comment fragments, each built with the video_id from the launching intent. Tab buttons
 * switch pages through onClick, and onPageScrolled recolours the button text and the view paired
 * with each button to mark the current page. From onResume until onStop the activity is registered
 * on EventBus, and a MessageClient message whose JSON type is 3 loads a new video into the player
 * and starts it. When a token is present, it then posts a signed play event to the dot endpoint
 * with OkHttp. Playback is released on pause and on stop.
 */
package com.example.waterfertilizer.main;

import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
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
import com.example.waterfertilizer.crcle.Video_Chapter_Fragent;
import com.example.waterfertilizer.crcle.Video_Comment_Fragent;
import com.example.waterfertilizer.crcle.Video_Introduce_Fragent;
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

public class VideoActivity2 extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {
    Button btn_main,btn_main2,btn_message;
    View btn_main_view,btn_main2_view,btn_message_view;
    ViewPager viewPager ;
    String video_id;
    private ColorStateList colorStateList,colorStateLists;
    private JzvdStd videoPlayer;
    String videoUrl,videoImage,videoTitle,videoTime;
    int courseId,chapterId,videoId,ID;
    /**
     * Full URL of the play-event endpoint; its path must match the path string hashed into traceId
     * and the signature in maidian_send.
     */
    String MAIDIAN= OkhttpUrl.url+"thirdparty/tourists/dot/directSendDotMsg";
    ImageView shar_img;

    /**
     * Runs on the main thread because it drives the player and Glide. Only type 3 messages are
     * handled. If any key is missing, getString or getInt throws and the rest is skipped, but
     * fields assigned before that key keep their new values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(final MessageClient obj) {
        Log.e("success_dddd",obj.getMsg());
        try{
            JSONObject jsonObject = new JSONObject(obj.getMsg());
            int status = jsonObject.getInt("type");
            if(status==3){
                videoTitle="";
                videoUrl=jsonObject.getString("videoUrl");
                videoImage=jsonObject.getString("videoImage");
                videoTitle=jsonObject.getString("videoTitle");
                videoTime=jsonObject.getString("videoTime");
                courseId=jsonObject.getInt("courseId");
                chapterId=jsonObject.getInt("chapterId");
                videoId=jsonObject.getInt("videoId");
                ID=jsonObject.getInt("Id");
                try{
                    // Any playing instance is released before setUp, so the player starts fresh
                    // with the new URL.
                    JzvdStd.releaseAllVideos();
                    JzvdStd.goOnPlayOnPause();
                    Log.e("video_time",videoPlayer.getDuration()+"");
                    // Screen mode 0 is passed to setUp; the poster is then loaded by Glide
                    // straight into the player's own poster view.
                    videoPlayer.setUp(videoUrl, videoTitle,  0);
                    Glide.with(this).asDrawable().load(videoImage).into(videoPlayer.posterImageView);
                    videoPlayer.dismissVolumeDialog();
                    // An empty videoUrl leaves the player set up but not started, and then no play
                    // event is sent.
                    if(!TextUtils.isEmpty(videoUrl)){
                        videoPlayer.startVideo();
                        // The play event needs the token for its access-token header and its
                        // signature, so nothing is posted without one.
                        if(!TextUtils.isEmpty(OkhttpUrl.token))
                            maidian_send();
                    }}catch (Exception e){
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_video2);
        // video_id may be null if the intent lacks the extra; it is passed unchanged to every
        // fragment.
        video_id=getIntent().getStringExtra("video_id");
        shar_img = findViewById(R.id.shar_img);
        videoPlayer= findViewById(R.id.videoplayer);
        // initListener uses the buttons that initButton looks up, so this order is required.
        initButton();
        initListener();
        initFragment();
        // With three pages, a limit of 3 keeps every tab fragment alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // These are the selected and unselected text colours that onPageScrolled applies to the
        // tab buttons.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
        shar_img.setOnClickListener(this);
    }
    private void maidian_send() {
        /**
         * 课程播放打点  video play 课程  chapterId 章节id   ID播放id   videoId videoID    dotData
         *
         *
         * */
        int sjc = (int) (System.currentTimeMillis() / 1000);
        String token = OkhttpUrl.token;
        String yyAppVersion = OkhttpUrl.yyAppVersion;
        Log.e("time_maidian",sjc+"");
        // traceId is "android-<seconds>-0-" followed by Http_tools.md5Decode of the API path.
        // traceIdReinforce is the enccriptData3 result with newline characters stripped so it fits
        // in a header.
        String traceId = "android" + "-" + sjc + "-" + 0 + "-" + Http_tools.md5Decode("/api/thirdparty/tourists/dot/directSendDotMsg");
        String traceIdReinforce = Http_tools.enccriptData3(traceId).replaceAll("\\n", "");

        //--------------------获取签名 开始--------------------

        String qianming = "";
        // The signature base joins token, timestamp, traceId, traceIdReinforce, platform, app
        // version and version type with "&". The same values are sent as headers, so both must be
        // built from these locals.
        qianming += token;
        qianming += "&";
        qianming += sjc;
        qianming += "&";
        qianming += traceId;
        qianming += "&";
        qianming += traceIdReinforce;
        qianming += "&";
        qianming += "android";
        qianming += "&";
        qianming += yyAppVersion;
        qianming += "&";
        qianming += "alpha";


        // A new client is built for each call, with 10 s connect and write timeouts and a 20 s
        // read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        JSONObject jsonObject = null;
        String chapterIds = null;
        try {
            Log.e("jsonObject1",jsonObject+"");
            // dotData is a bracketed string, not a JSON array. For example, courseId 5, chapterId
            // 2, Id 9, sjc 1000 and videoTime 30 give "[5,2,9,1000,30]".
            chapterIds = "["+courseId+","+chapterId+","+ID+","+sjc+","+videoTime+"]";
            jsonObject = new JSONObject();
            jsonObject.put("dotData",chapterIds);
            jsonObject.put("dotModule","7");
            jsonObject.put("dotOperate","play");
            jsonObject.put("dotService","home");
            jsonObject.put("dotSourceId",videoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // paramStr repeats the body fields in alphabetical key order with a trailing "&". It feeds
        // only the signature; the body actually sent is the JSON object.
        String paramStr = "dotData="+chapterIds+"&dotModule="+7+"&dotOperate="+"play"+"&dotService="+"home"+"&dotSourceId="+videoId+"&";
        Log.e("paramStr",paramStr);
        Log.e("paramStr_json",jsonObject+"");

        // FormBody.create resolves to RequestBody.create, so the body is the JSON text with a JSON
        // media type, not a form.
        final RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject + "");//第一个参数为上传参数的格式

        Request request2 = null;
        // The signature header is md5Decode of the signature base, the API path, paramStr and a
        // fixed key string, all joined with "&".
        request2 = new Request.Builder().url(MAIDIAN)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(qianming + "&" + "/api/thirdparty/tourists/dot/directSendDotMsg" + "&" + paramStr + "&" + "YOUR_SIGNATURE_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(sjc))
                .header("YYAPP-TRACEID", traceId)
                .header("YYAPP-TRACEID-REINFORCE", traceIdReinforce)
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", yyAppVersion)
                .header("YYAPP-VERSIONTYPE", "alpha")
                .post(requestBody)
                .build();

        // The call runs asynchronously. Both the failure and the response are only logged, so the
        // screen never reflects the outcome.
        okHttpClient.newCall(request2).enqueue(new Callback() {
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
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body on OkHttp's background thread.
                parseResponseStrhader_maidian(response.body().string());
                //请求成功执行的方法
            }
        });
    }
    private void parseResponseStrhader_maidian(String substring) {
        Log.e("maidian",""+substring);
    }


    /**
     * Looks up the pager, the three tab buttons and the view paired with each button that
     * onPageScrolled colours.
     */
    public void initButton() {
        viewPager= findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_message = findViewById(R.id.btn_message);

        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_message_view = findViewById(R.id.btn_message_view);
    }
    public void initListener(){
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }
    public void back(View view){
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main:
                viewPager.setCurrentItem(0);

                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);

                break;
            case R.id.btn_message:
                viewPager.setCurrentItem(2);

                break;

        }
    }
    public void initFragment() {
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that position
                // exists in the fragment manager, so each fragment is built once and reused.
                // getCount limits positions to 0 to 2.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new Video_Chapter_Fragent( video_id);

                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new Video_Introduce_Fragent(video_id);

                        Log.e("TAG", "222");
                        break;
                    case 2:
                        fragment = new Video_Comment_Fragent(video_id);
                        Log.e("TAG", "333");
                        break;
                    default:
                        break;
                }
                return fragment;
            }
        };
        // viewPager is looked up again here, so this method does not depend on initButton having
        // run.
        viewPager= findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Registers this activity for the page callbacks that recolour the tabs.
        viewPager.setOnPageChangeListener(this);
    }
    /**
     * 黑白色调  saturation 饱和度  0灰色  1原彩色
     *
     */
    private void setGraySheme(int saturation) {
        // Draws the whole decor view through a hardware layer whose paint carries the ColorMatrix
        // filter, so every child view is tinted at once.
        View decorView = getWindow().getDecorView();
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The check prevents a second register when onResume runs again before onStop, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered, video-change messages posted while the activity is stopped are not
        // delivered.
        EventBus.getDefault().unregister(this);
        JzvdStd.releaseAllVideos();
        JzvdStd.goOnPlayOnPause();
    }
    private static String makeFragmentName(int viewId, long id) {
        // Builds a tag in the form "android:switcher:<viewId>:<id>"; for example, view id 7 and id
        // 1 give "android:switcher:7:1".
        return "android:switcher:" + viewId + ":" + id;
    }
    @Override
    public void onPageScrolled(int position_old, float positionOffset, int positionOffsetPixels) {
        Log.e("pager", position_old + "////");

        if (position_old == 0) {
            btn_main.setTextColor(colorStateList);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);

        }
        if (position_old == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);

            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
        if (position_old == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }

    }
    @Override
    public void onPageSelected(int i) {
        Log.e("pager", i + "...");
    }
    @Override
    public void onPageScrollStateChanged(int i) {
        Log.e("pager", i + "");
    }
    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, as when leaving
        // fullscreen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground; onStop releases again.
        Jzvd.releaseAllVideos();
    }
    @Override
    public boolean onCapturedPointer(View view, MotionEvent event) {
        return false;
    }
}
