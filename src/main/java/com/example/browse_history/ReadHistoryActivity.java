/*
 * Shows four reading-history tabs in a ViewPager backed by four fragments. onCreate looks up the
 * views first, then wires the tab buttons, then attaches the pager adapter. Tapping a button
 * selects its page. Scrolling the pager recolours the four tab labels and their indicator views,
 * so the highlight follows whichever page is leftmost on screen. A count pushed over EventBus as a
 * MessageClient updates the "num" text; the activity is registered on resume and unregistered on
 * stop. A back press first goes to the Jzvd video player.
 */
package com.example.browse_history;

import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.example.waterfertilizer.okhttp.MessageClient;
import com.f69952604.sje.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
浏览历史观看纪录
*/
public class ReadHistoryActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //viewpager样式选项卡
    ViewPager viewPager;
    /**
     * Tab buttons for pages 0 to 3, in that order.
     */
    Button btn_main,btn_main2,btn_message,btn_messages;
    /**
     * Indicator strips under each tab; the active one gets the blue colour and the rest are set to
     * white.
     */
    View btn_main_view,btn_main2_view,btn_message_view,btn_message_views;
    private ColorStateList colorStateList;//设置蓝色
    private ColorStateList colorStateLists;//设置黑色
    //数量num
    TextView num;
    String video_id;//得到课程详情页得到的视频id值

    /**
     * Delivered on the main thread, so num can be updated directly; the message text gets "篇"
     * appended, so "5" shows as "5篇".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient messageServer) {
        Log.e("study_num",messageServer.getMsg());
        num.setText(messageServer.getMsg()+"篇");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);

        //课程详情页得到的id
        video_id=this.getIntent().getStringExtra("video_id");

        // The views must be looked up before listeners are attached or the pager gets its adapter.
        initButton();
        initListener();
        initFragment();


        // With four pages, a limit of 4 keeps every other page alive, so switching tabs never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(4);//预加载页数


        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }
    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes of inStr, always 32 characters long.
     */
    public  String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray = null;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);// MD5 计算后的 byte 数组
        StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints as
            // "ff".
            int val = ((int) md5Bytes[i]) & 0xff;
            // Values under 16 give a single hex digit, so a zero is added first; byte 10 becomes
            // "0a", which keeps every byte two characters wide.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5",hexValue.toString());
        return hexValue.toString();// 转换成 16 进制
    }
    //初始化
    public void initButton(){
        viewPager = (ViewPager) this.findViewById(R.id.fragment);
        btn_main=(Button) this.findViewById(R.id.btn_main);btn_main2=(Button) this.findViewById(R.id.btn_main2);
        btn_message=(Button) this.findViewById(R.id.btn_message);btn_messages=(Button) this.findViewById(R.id.btn_messages);

        //数量
        num=(TextView)this.findViewById(R.id.num);


        btn_main_view=this.findViewById(R.id.btn_main_view);btn_main2_view=this.findViewById(R.id.btn_main2_view);
        btn_message_view=this.findViewById(R.id.btn_message_view);btn_message_views=this.findViewById(R.id.btn_message_views);
    }
    //设置点击监听
    public void initListener(){
        btn_message.setOnClickListener(this);
        btn_messages.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
    }
    //返回
    public void back(View view){
        finish();
    }
    @Override
    public void onClick(View v) {
        // Button ids map to pages 0 to 3; the page change then triggers onPageScrolled, which
        // recolours the tabs.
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
            case R.id.btn_messages:
                viewPager.setCurrentItem(3);
                break;
        }
    }
    /**
     * 初始化Fragment
     */
    public void initFragment() {
        //适配器
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Must match the four cases in getItem; a position outside them would return null.
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that position
                // exists yet, so each tab's fragment is created once and then reused.
                Fragment mFragment = null;
                switch (position) {
                    case 0:
                        mFragment = new Reading_Records1_Fragent();
                        Log.e("TAG","1111");
                        break;
                    case 1:
                        mFragment = new Reading_Records2_Fragent();
                        Log.e("TAG","222");
                        break;
                    case 2:
                        mFragment = new Reading_Records3_Fragent();
                        Log.e("TAG","333");
                        break;case 3:
                        mFragment = new Reading_Records4_Fragent();
                        Log.e("TAG","444");
                        break;
                }
                return mFragment;
            }
        };

        // Looks up the same view that initButton already assigned, so the field ends up holding
        // the same pager.
        viewPager = (ViewPager) this.findViewById(R.id.fragment);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    /**
     * 设置黑白颜色
     * @param saturation 饱和度0-1，1显示正常色彩
     */
    private void setGraySheme(int saturation) {
        View decorView = getWindow().getDecorView();
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // 使用画笔绘制时的颜色过滤
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and registering twice with EventBus throws, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume; after a stop the next resume registers again.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page: while dragging from tab 0 to tab 1 it stays 0
        // until page 1 fully arrives.
        Log.e("pager",position+"////");
        //根据当前页切换选项卡的文字颜色和指示条
        if(position==0){
            btn_main.setTextColor(colorStateList);btn_message.setTextColor(colorStateLists);
            btn_messages.setTextColor(colorStateLists);btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_message_views.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if (position == 1) {
            btn_main.setTextColor(colorStateLists);btn_message.setTextColor(colorStateLists);btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);btn_message_view.setBackgroundResource(R.color.white);
            btn_messages.setTextColor(colorStateLists);btn_message_views.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
        if (position == 2) {
            btn_main.setTextColor(colorStateLists);btn_message.setTextColor(colorStateList);btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_messages.setTextColor(colorStateLists);btn_message_views.setBackgroundResource(R.color.white);
        }
        if (position == 3) {
            btn_main.setTextColor(colorStateLists);btn_message.setTextColor(colorStateLists);btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_messages.setTextColor(colorStateList);btn_message_views.setBackgroundResource(R.color.bottom_font_blue);
        }
    }
    @Override
    public void onPageSelected(int position) {
        Log.e("pager",position+"...");
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("pager",state+"");
    }
    //使用了 `Jzvd`（VideoView） 的界面，如果界面想监听返回按钮，需要在 onBackPressed 加入；系统 Back 键和手机的返回键也通过这个监听
    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example to leave full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
