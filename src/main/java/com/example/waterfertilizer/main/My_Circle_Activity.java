/*
 * Hosts two fragments, for created and joined circles, in a ViewPager and uses two buttons as
 * tabs. A button tap jumps to its page, while onPageScrolled gives the selected text color to the
 * button matching the page index. The color lists are loaded after the adapter is attached and
 * must be set before the first scroll callback reads them.
 */
package com.example.waterfertilizer.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.My_Created_Fragent;
import com.example.waterfertilizer.crcle.My_Joined_Fragment;

public class My_Circle_Activity extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener{

    Button btn_main;
    Button btn_message;

    ViewPager viewPager;

    //选中的字体颜色
    private ColorStateList colorStateSelected;
    //未选中的字体颜色
    private ColorStateList colorStateUnselected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circles);
        initButton();
        initListener();
        initFragment();
        // onPageScrolled reads these colors, so they must be assigned before any scroll callback
        // arrives.
        colorStateSelected = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateUnselected = getResources().getColorStateList(R.color.color_060c13);
    }

    public void initButton(){
        viewPager = findViewById(R.id.fragment);
        btn_main = (Button)findViewById(R.id.btn_main);
        btn_message = (Button)findViewById(R.id.btn_message);
    }

    /**
     * Must run after initButton, which fills btn_main and btn_message; otherwise
     * setOnClickListener would be called on null.
     */
    public void initListener(){

        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
    }

    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        // Page 0 holds the created-circles fragment and page 1 the joined one, matching getItem.
        switch (v.getId()){
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_message:
                viewPager.setCurrentItem(1);
                break;

        }
    }

    public void initFragment(){

        // Creates a new fragment for index 0 or 1 and returns null for any other index; getCount
        // of 2 keeps the pager within that range.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {

                Fragment fragment = null;
                switch (i){
                    case 0:
                        fragment = new My_Created_Fragent();
                        Log.e("TAG","1111");
                        break;

                    case 1:
                        fragment = new My_Joined_Fragment();
                        Log.e("TAG","222");
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };


        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost visible page, so swiping from 0 toward 1 keeps btn_main highlighted
        // until page 1 settles, and swiping back switches at once.
        Log.e("pager",i+"////");
        if (i==0){
            btn_main.setTextColor(colorStateSelected);
            btn_message.setTextColor(colorStateUnselected);
        }

        if (i==1){
            btn_main.setTextColor(colorStateUnselected);
            btn_message.setTextColor(colorStateSelected);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Only logs; highlighting is handled in onPageScrolled.
        Log.e("pager",i+"...");
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Log.e("pager",""+i);
    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
        // Returning false leaves captured pointer events unconsumed.
        return false;
    }
}
