/*
 * Hosts four fragments in a ViewPager with four tab buttons, each with an underline view. A button
 * click jumps to a fixed page, and onPageScrolled recolors every button's text and underline so
 * the tab for the reported position is blue and the others use the default color. initButton must
 * run before initListener, which sets click listeners on the views it finds. The two color lists
 * are loaded at the end of onCreate and are read only by onPageScrolled.
 */
package com.example.collection;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.f69952604.sje.R;

public class CollectionMoreActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    /**
     * colorStateList is the blue highlight; colorStateLists is the default text color.
     */
    private ColorStateList colorStateList,colorStateLists;

    /**
     * Page mapping: btn_main is 0, btn_main2 is 1, btn_message is 2 and btn_main4 is 3.
     */
    Button btn_main,
            btn_main2,btn_main4,
            btn_message
            ;
    /**
     * Underline views in the same page order: btn_main_view, btn_main2_view, btn_message_view,
     * btn_message_view4.
     */
    View btn_main_view,
            btn_main2_view,
            btn_message_view,
            btn_message_view4
            ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_more);
        initButton();
        initListener();
        initFragment();
        // 设置要缓冲的页面数量
        viewPager.setOffscreenPageLimit(3);
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }
    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_main4 = findViewById(R.id.btn_main4);
        btn_message = findViewById(R.id.btn_message);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_message_view = findViewById(R.id.btn_message_view);
        btn_message_view4 = findViewById(R.id.btn_message_view4);
    }

    public void initListener() {
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
        btn_main4.setOnClickListener(this);
    }

    public void initFragment() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // 获取指定位置启动的碎片
            @Override
            public Fragment getItem(int position) {
                // Positions outside 0–3 would return null; getCount returning 4 keeps the pager
                // from asking for them.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new Network_InformationFragment();
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new Network_EducationFragment();
                        Log.e("TAG", "222");
                        break;

                    case 2:
                        fragment = new Think_TanksFragment();
                        Log.e("TAG", "333");
                        break;
                    case 3:
                        fragment = new ManufacturerFragment();
                        Log.e("TAG", "333");
                        break;
                }
                return fragment;
            }
            @Override
            public int getCount() {
                return 4;
            }
        };
        // Looks up the same view that initButton already stored.
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(adapter);
        // Registers this activity as the only page listener, so all tab coloring happens in the
        // callbacks below.
        viewPager.setOnPageChangeListener(this);
    }
    public void back(View view) {
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_message:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main4:
                viewPager.setCurrentItem(3);
                break;


        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //当前页面对应的按钮文字和下划线设置为蓝色，其他按钮恢复默认颜色
        if (position == 0) {
            btn_main.setTextColor(colorStateList);
            btn_main4.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_message_view4.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if (position == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main4.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_message_view4.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
        if (position == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main4.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_message_view4.setBackgroundResource(R.color.white);
        }
        if (position == 3) {
            btn_main4.setTextColor(colorStateList);
            btn_main.setTextColor(colorStateLists);
            btn_message.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_message_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_message_view4.setBackgroundResource(R.color.bottom_font_blue);
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
