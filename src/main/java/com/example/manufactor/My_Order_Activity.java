/*
 * Shows the user's orders as three swipeable pages (all, waiting payment, paid), each built with
 * the order id taken from the launching Intent. onCreate binds the views, maps the three tab
 * buttons to ViewPager positions and installs the adapter. onPageScrolled then recolors the tab
 * text and underline views to match the page. Between onResume and onStop the activity listens on
 * the default EventBus for JSON messages that open one of two payment screens for a given id.
 */
package com.example.manufactor;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.waterfertilizer.crcle.ALL_Payment_Fragent;
import com.example.waterfertilizer.crcle.Paid_Fragent;
import com.example.waterfertilizer.crcle.Waiting_Payment_Fragent;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.f69952604.sje.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的订单
 */

public class My_Order_Activity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    Button btn_main, btn_main2, btn_all_main;
    View btn_main2_view, btn_main_view, btn_main_all_view;
    /**
     * Order id from the Intent extra "id", 0 when absent; handed to every page fragment.
     */
    int id;
    /**
     * colorStateList marks the current tab and colorStateLists the other two; both are read in
     * onPageScrolled.
     */
    private ColorStateList colorStateList, colorStateLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        id = getIntent().getIntExtra("id", 0);
        // Views must be found before initListener attaches click handlers to them.
        initButton();
        initListener();
        initFragment();
        // With three pages, a limit of 2 keeps every page fragment alive instead of rebuilding it
        // on longer swipes.
        viewPager.setOffscreenPageLimit(2);
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    /**
     * Delivered on the main thread, so starting an activity here is allowed. The message text must
     * be JSON with integer "type" and "id": type 1 opens Payment_Code_Activity, type 2 opens
     * Payment_ZFB_Activity, and any other type does nothing. For example {"type":2,"id":7} starts
     * Payment_ZFB_Activity with extra id 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageServer(MessageClient message) {
        Log.e("success_id", message.getMsg());
        try {
            JSONObject jsonObject=new JSONObject(message.getMsg());
            int  type = jsonObject.getInt("type");
            int  ides = jsonObject.getInt("id");
            if (type==1){
                Intent intent=new Intent(this,Payment_Code_Activity.class);
                intent.putExtra("id",ides);
                startActivity(intent);
            }else if (type==2){
                Intent intent2=new Intent(this,Payment_ZFB_Activity.class);
                intent2.putExtra("id",ides);
                startActivity(intent2);
            }


        } catch (Exception e) {
            // A missing key or non-JSON text throws, and the exception is only printed.
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run again after onPause without onStop, so the check avoids registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume, so no events are handled while the activity is stopped.
        EventBus.getDefault().unregister(this);


    }

    public void back(View view) {
        // Ends the activity and returns to the previous screen on the back stack.
        finish();
    }

    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_all_main = findViewById(R.id.btn_all_main);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_main_all_view = findViewById(R.id.btn_main_all_view);

    }

    public void initListener() {
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
        btn_all_main.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // btn_all_main selects page 0, btn_main page 1 and btn_main2 page 2, the same order as
        // getItem.
        switch (view.getId()) {
            case R.id.btn_all_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main:
                viewPager.setCurrentItem(1);


                break;
            case R.id.btn_main2:

                viewPager.setCurrentItem(2);

                break;


        }
    }

    public void initFragment() {

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Fixed at three pages, so getItem is only asked for positions 0 to 2.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                //定义一个临时的fragment
                Fragment temp = null;
                switch (position) {

                    case 0:
                        temp = new ALL_Payment_Fragent(id);
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        temp = new Waiting_Payment_Fragent(id);
                        Log.e("TAG", "1111");

                        break;

                    case 2:
                        temp = new Paid_Fragent(id);
                        Log.e("TAG", "222");


                        break;

                }
                return temp;
            }
        };
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives scroll callbacks, which keeps the tab colors in step with
        // swipes.
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        // position is the leftmost visible page. While a swipe from page 1 back to page 0 is in
        // progress, the highlight has already moved to tab 0.
        if (position == 0) {
            //设置按钮的颜色
            btn_all_main.setTextColor(colorStateList);
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);

            btn_main_all_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);


        }
        if (position == 1) {
            btn_main.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_all_main.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_main_all_view.setBackgroundResource(R.color.white);

        }
        if (position == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_all_main.setTextColor(colorStateLists);

            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main_all_view.setBackgroundResource(R.color.white);

        }


    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
