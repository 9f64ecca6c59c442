/*
 * Two-tab screen: a ViewPager with two pages and two header buttons, each with an underline view.
 * Tapping a button moves the pager to that page. While paging, onPageScrolled recolors the button
 * texts and underlines so the current page's tab is highlighted.
 */
package com.example.manufactor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.f69952604.sje.R;

public class Look_examination_Activity extends  AppCompatActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener{
    Button btn_main,btn_main2;
    View btn_main_view,btn_main2_view;
    ViewPager viewPager;
    /**
     * An offscreen limit of 2 keeps both of the two pages attached, so switching tabs does not
     * rebuild them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learning_record);
        initButton();
        initListener();
        initFragment();
        viewPager.setOffscreenPageLimit(2);
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    public void back(View view) {
        finish();
    }

    //初始化控件
    public void initButton(){
        viewPager = (ViewPager)findViewById(R.id.fragment);
        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main2 = (Button) findViewById(R.id.btn_main2);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);

    }

    //初始化监听器
    public void initListener(){
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);

    }


    /**
     * Maps each header button id to a page index: btn_main goes to 0 and btn_main2 to 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_main3:
                viewPager.setCurrentItem(2);
                break;
        }

    }

    //初始化ViewPager及其适配器
    public void initFragment(){

        //创建一个viewpager的适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // The pager shows exactly two pages, matching the two highlighted tab states in
            // onPageScrolled.
            @Override
            public int getCount() {
                //这个是viewpager的子项的数量
                return 2;
            }

            @Override
            public Fragment getItem(int position) {

                return null;
            }

        };
        viewPager = (ViewPager)findViewById(R.id.fragment);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }
    private ColorStateList colorStateList,colorStateLists;
    /**
     * position is the leftmost page in view. While swiping from page 0 to page 1 it stays 0 until
     * the scroll completes. The highlighted tab gets blue text and a blue underline, and the other
     * gets the color_060c13 text and a white underline.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(position == 0) {
            btn_main.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }

        if(position == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
