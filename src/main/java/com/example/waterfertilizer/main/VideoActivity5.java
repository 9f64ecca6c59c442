/*
 * Plays a video with a three-page pager below it, and switches to a new video when an EventBus
 * message of type 3 arrives. onCreate reads the "video_id" extra, hands it to each page fragment
 * and wires the tab buttons to the pager. MessageServer stores the new video's fields in activity
 * fields and restarts the player with them. When a token is present, it then calls maidian_send,
 * which reads those same fields to post a signed play record. Page scrolling recolours the tabs,
 * and onPause releases the player.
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
import com.example.waterfertilizer.crcle.Video_Chapter5_Fragent;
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

/**
 * Acts as its own click, page-change and captured-pointer listener; the captured-pointer callback
 * declines every event by returning false.
 */
public class VideoActivity5 extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    Button btn_main, btn_main2, btn_message;

    View btn_main_view, btn_main2_view, btn_message_view;
    String video_id ;
    private JzvdStd videoPlayer;
    String videoUrl;

    /**
     * Full URL the play record is posted to; maidian_send signs this same path with an "/api/"
     * prefix, so the two strings must change together.
     */
    String MAIDIAN = OkhttpUrl.url + "thirdparty/tourists/dot/directSendDotMsg";
    String videoTitle;
    String videoImage;
    /**
     * Text colour of the selected tab; colorStateLists below colours the other two. Both are
     * loaded at the end of onCreate.
     */
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;

    /**
     * Written by MessageServer from a type-3 message and read by maidian_send; until the first
     * such message they hold null or 0.
     */
    String videoTime;
    String videoTd;
    String videos;
    int courseId;
    int chapterId;
    int videoId;
    int ID;

    /**
     * Runs on the main thread for each MessageClient posted on the default EventBus, but only
     * while registered between onResume and onStop. Messages with no integer "type", such as
     * OkHttpUtil's {"error":…} and {"info":…}, throw in getInt and are dropped by the catch.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void MessageServer(MessageClient message){
        Log.e("success_dddd",message.getMsg());
        try {
            JSONObject jsonObject = new JSONObject(message.getMsg());
            int info = jsonObject.getInt("type");
            // Only type 3 carries a new video; any other type returns before the player is
            // touched.
            switch (info) {
                case 3:
                    videoTitle="";
                    videoUrl = jsonObject.getString("videoUrl");
                    videoImage = jsonObject.getString("videoImage");
                    videoTitle = jsonObject.getString("videoTitle");
                    videoTime = jsonObject.getString("videoTime");
                    courseId = jsonObject.getInt("courseId");
                    chapterId = jsonObject.getInt("chapterId");
                    videoId = jsonObject.getInt("videoId");
                    // The "Id" key fills ID, which goes into dotData, while "videoId" becomes
                    // dotSourceId.
                    ID = jsonObject.getInt("Id");
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key stops here, part way through. For example, if "courseId" is absent,
            // videoUrl through videoTime already hold new values while the three ids keep the old
            // ones.
            return;
        }
        try {
            // Stops whatever is playing before setUp points the same player at the new URL.
            JzvdStd.releaseAllVideos();
            JzvdStd.goOnPlayOnPause();
            Log.e("video_time",""+videoPlayer.getDuration());
            videoPlayer.setUp(videoUrl, videoTitle, 0);
            Glide.with(this).asDrawable().load(videoImage).into(videoPlayer.posterImageView);
            videoPlayer.dismissVolumeDialog();
            // A null or empty videoUrl leaves the poster set up but not started, and no play
            // record is sent.
            if (! TextUtils.isEmpty(videoUrl)){
                videoPlayer.startVideo();
                // The token goes into both the header and the signature, so the record is sent
                // only when OkhttpUrl.token is non-empty.
                if (! TextUtils.isEmpty(OkhttpUrl.token)){
                    maidian_send();
                }
            }
        } catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video2);
        // Passed to each of the three page fragments built in initFragment.
        video_id = getIntent().getStringExtra("video_id");
        Log.e("video_ids",video_id);
        videoPlayer = findViewById(R.id.videoplayer);
        // initButton must run first, because initListener attaches listeners to the buttons it
        // finds.
        initButton();
        initListener();
        initFragment();
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    /**
     * Posts a "play" record for the current video from the fields MessageServer set. The call runs
     * asynchronously, and its response is only logged.
     */
    private void maidian_send() {


        // Unix time in seconds, read once so that dotData, the signature and the YYAPP-TIMESTAMP
        // header all carry the same value.
        int timestamp1 = (int) (System.currentTimeMillis() / 1000L);
        String token = OkhttpUrl.token;
        String versionCode = OkhttpUrl.yyAppVersion;
        Log.e("time_maidian", timestamp1 + "");

        // The header below appends the API path, the form string and a secret to this, then hashes
        // everything with Http_tools.md5Decode.
        String signature = token + "&" + timestamp1 + "&android&" + versionCode ;

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(20, TimeUnit.SECONDS)//设置读取数据超时时间
                .build();
        String url = "/api/thirdparty/tourists/dot/directSendDotMsg";
        JSONObject jsonObject1 = null;

        String data1 = null;
        try {
            Log.e("jsonObject1", jsonObject1 + "");

            // With courseId 4, chapterId 2, ID 9, timestamp 1000 and videoTime "120", data1 is
            // "[4,2,9,1000,120]". Because it is a String, put stores it as JSON text, not as an
            // array.
            data1 = "[" + courseId + "," + chapterId + "," + ID + "," + timestamp1 + "," + videoTime + "]";
            jsonObject1 = new JSONObject();
            jsonObject1.put("dotData", data1);
            jsonObject1.put("dotModule", "7");
            jsonObject1.put("dotOperate", "play");
            jsonObject1.put("dotService", "home");
            jsonObject1.put("dotSourceId", videoId);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Form-style copy of the same fields, used only inside the signature; the body sent is the
        // JSON object above, so both must carry the same values.
        String data = "dotData=" + data1 + "&dotModule=7&dotOperate=play&dotService=home&dotSourceId=" + videoId + "&";
        Log.e("paramStr", data);
        Log.e("paramStr_json", jsonObject1 + "");

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                // FormBody.create here is RequestBody's static create, so the body is the JSON
                // text with a JSON media type, not form fields.
                RequestBody requestBody = FormBody.create(mediaType, jsonObject1 + "");
        Request request = new Request.Builder()
                .url(MAIDIAN)
                .header("YYAPP-ACCESSTOKEN", token)
                .header("YYAPP-SIGNATURE", Http_tools.md5Decode(signature + "&" + url + "&" + data + "&" + "YOUR_SIGN_SECRET"))
                .header("YYAPP-TIMESTAMP", String.valueOf(timestamp1))
                .header("YYAPP-TYPE", "android")
                .header("YYAPP-VERSION", versionCode)

                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp worker thread, not the UI thread.
        call.enqueue(new Callback() {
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
                String s = response.body().string();
                parseResponseStrhader_maidian(s);


            }
        });
    }

    private void parseResponseStrhader_maidian(String  data) {
        Log.e("maidian", data + "");

    }

    /**
     * Finds the pager, the three tab buttons and the bar view under each; onPageScrolled uses all
     * of them.
     */
    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_message = findViewById(R.id.btn_message);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_message_view = findViewById(R.id.btn_message_view);
    }

    public void initListener() {
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }

    public void back(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        // btn_main shows page 0, btn_main2 page 1 and btn_message page 2, the same order
        // initFragment uses.
        switch (v.getId()) {
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_message:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public void initFragment() {
        // Builds pages on demand: 0 is Video_Chapter5_Fragent, 1 Video_Introduce_Fragent, 2
        // Video_Comment_Fragent, each given video_id. Any other index would yield null, but
        // getCount keeps indices within 0–2.
        FragmentPagerAdapter fga = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                switch (i) {
                    case 0:
                        fragment = new Video_Chapter5_Fragent(video_id);
                        Log.e("TAG", "1111");
                        break;
                    case 2:
                        fragment = new Video_Comment_Fragent(video_id);
                        Log.e("TAG", "333");
                        break;
                    case 1:
                        fragment = new Video_Introduce_Fragent(video_id);
                        Log.e("TAG", "222");
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the three cases in getItem and the three tabs in onClick and
                // onPageScrolled.
                return 3;
            }

        };
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(fga);
        // Scroll callbacks from this listener drive the tab colouring.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * grey is passed straight to setSaturation: 0 draws the whole window in greyscale and 1
     * restores normal colour.
     */
    private void setGraySheme(int grey) {

        View view = getWindow().getDecorView();//它获取的是最顶层的view,也就是DecorView.

        Paint paint = new Paint();//创建一个画笔

        ColorMatrix cm = new ColorMatrix(); //用它来控制颜色的矩阵

        cm.setSaturation(grey); //设置饱和度

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        paint.setColorFilter(f);

        view.setLayerType(View.LAYER_TYPE_HARDWARE,paint);//用这个画笔渲染整个View
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if a subscriber registers twice, and onResume can run again after
        // onPause without onStop, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until the next onResume, type-3 messages are not delivered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments; for example, view id 5 and index
     * 2 give "android:switcher:5:2".
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("pager", position + "////");

        if (position == 0) {
            btn_main.setTextColor(colorStateList);//选中之后的字体颜色
            btn_message.setTextColor(colorStateLists);//未选中之前的字体颜色
            btn_main2.setTextColor(colorStateLists);//未选中之前的字体颜色
            // The view under each tab works as an underline: blue under the selected tab, white
            // under the others.
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
        }

        if (position == 1) {
            btn_main.setTextColor(colorStateLists);//未选中之前的字体颜色
            btn_message.setTextColor(colorStateLists);//未选中之前的字体颜色
            btn_main2.setTextColor(colorStateList);//选中之后的字体颜色
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }

        if (position == 2) {
            btn_main.setTextColor(colorStateLists);//未选中之前的字体颜色
            btn_message.setTextColor(colorStateList);//选中之后的字体颜色
            btn_main2.setTextColor(colorStateLists);//未选中之前的字体颜色
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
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
        // Jzvd.backPress returns true when the player used the press itself, in which case the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground; playing again needs another
        // setUp from MessageServer.
        Jzvd.releaseAllVideos();
    }
}
