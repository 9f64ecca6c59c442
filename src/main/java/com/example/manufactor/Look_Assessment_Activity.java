/*
 * Shows three tabs for one record id taken from the launching intent, each tab a fragment in a
 * ViewPager. Tapping one of the three buttons jumps the pager to that page, and the pager's scroll
 * callback recolors the button labels and the underline views to mark the current page. onCreate
 * finds the views, wires the buttons and installs the adapter, and only then loads the two color
 * lists that the scroll callback reads.
 */
package com.example.manufactor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.waterfertilizer.crcle.AAA_Fragent;
import com.example.waterfertilizer.crcle.BBB_Fragent;
import com.example.waterfertilizer.crcle.CCC_Fragent;
import com.f69952604.sje.R;

public class Look_Assessment_Activity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    Button btn_main;
    Button btn_main2;
    Button btn_main3;
    ViewPager viewPager;
    private ColorStateList colorStateList;
    private  ColorStateList colorStateLists;
    View btn_main_view;
    View btn_main2_view;
    View btn_main3_view;
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_assessment);
        // Defaults to 0 when absent; each fragment receives this id in its constructor.
        id = getIntent().getIntExtra("id",0);
        initButton();
        initListener();
        initFragment();
        // With three pages, a limit of 3 keeps every fragment attached, so swiping between tabs
        // does not tear them down and rebuild them.
        viewPager.setOffscreenPageLimit(3);
        // bottom_font_blue marks the current tab and color_060c13 the other two; scroll callbacks
        // follow the pager's first layout, after onCreate returns, so both lists are loaded by
        // then.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    public void back(View view) {
        finish();
    }
    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_main2 = findViewById(R.id.btn_main2);
        btn_main3 = findViewById(R.id.btn_main3);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        btn_main3_view = findViewById(R.id.btn_main3_view);
    }
    public void initListener(){
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
        btn_main3.setOnClickListener(this);
    }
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
    public void initFragment(){
        FragmentPagerAdapter pagerAdapter =new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount of 3 keeps position within 0 to 2, so the null default is never
                // returned.
                Fragment fragment = null;
                switch (position){
                    case 0:
                        fragment = new AAA_Fragent(id);
                        Log.e("TAG","1111");
                        break;
                    case 1:
                        fragment = new BBB_Fragent(id);
                        Log.e("TAG","222");
                        break;
                    case 2:
                        fragment = new CCC_Fragent(id);
                        Log.e("TAG","222");
                        break;
                }
                return fragment;
            }
            @Override
            public int getCount() {
                return 3;
            }
        };
        // Looks the pager up again; it is the same view initButton already found.
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(position==0){
            btn_main.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main3.setTextColor(colorStateLists);
            btn_main_view .setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_main3_view.setBackgroundResource(R.color.white);
        }
        if(position==1){
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main3.setTextColor(colorStateLists);
            btn_main_view .setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main3_view.setBackgroundResource(R.color.white);

        }
        if(position==2){
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main3.setTextColor(colorStateList);
            btn_main_view .setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_main3_view.setBackgroundResource(R.color.bottom_font_blue);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) { }
    @Override
    public void onPageSelected(int position) { }
}
