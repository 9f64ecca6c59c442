/*
 * Hosts three fragments in a ViewPager and uses three buttons as tabs. A button tap jumps to its
 * page via setCurrentItem, while onPageScrolled recolors the button text so the button for the
 * current page index shows the selected color. The color lists are loaded after the adapter is
 * attached, and onPageScrolled reads them, so they must be set before the first scroll callback.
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
import com.example.waterfertilizer.activity.Fragment_mainssss;
import com.example.waterfertilizer.activity.Fragment_messagessss;
import com.example.waterfertilizer.activity.Fragment_note;

public class My_Activity extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener{

    Button btn_main;
    Button btn_message;
    Button btn_note;

    ViewPager viewPager;

    //选中的字体颜色
    private ColorStateList colorStateSelected;
    //未选中的字体颜色
    private ColorStateList colorStateUnselected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // initButton must run before initListener, which attaches listeners to the buttons it
        // looks up; reversing the order would call methods on null references.
        initButton();
        initListener();
        initFragment();
        colorStateSelected = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateUnselected = getResources().getColorStateList(R.color.color_060c13);
    }

    public void initButton(){
        viewPager = findViewById(R.id.fragment);
        btn_main = (Button)findViewById(R.id.btn_main);
        btn_message = (Button)findViewById(R.id.btn_message);
        btn_note = (Button)findViewById(R.id.btn_note);
    }

    public void initListener(){
        btn_note.setOnClickListener(this);
        btn_message.setOnClickListener(this);
        btn_main.setOnClickListener(this);
    }

    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View v) {
        // The indices 0, 1 and 2 match the cases in getItem below, so reordering pages means
        // updating both places.
        switch (v.getId()){
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_message:
                viewPager.setCurrentItem(1);
                break;

            case R.id.btn_note:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    public void initFragment(){

        // getItem creates a new fragment for index 0, 1 or 2; any other index returns null, and
        // getCount keeps the pager within those three.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {

                Fragment fragment = null;
                switch (i){
                    case 0:
                        fragment = new Fragment_mainssss();
                        Log.e("TAG","1111");
                        break;

                    case 1:
                        fragment = new Fragment_messagessss();
                        Log.e("TAG","222");
                        break;

                    case 2:
                        fragment = new Fragment_note();
                        Log.e("TAG","333");
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };


        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        // This activity receives the scroll, select and state callbacks; only onPageScrolled
        // changes the UI.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // i is the leftmost visible page. When swiping from page 0 toward 1, button 0 stays
        // highlighted until page 1 fully settles; when swiping from 1 toward 0, the highlight
        // moves at once.
        Log.e("pager",i+"////");
        if (i==0){
            btn_main.setTextColor(colorStateSelected);
            btn_message.setTextColor(colorStateUnselected);
            btn_note.setTextColor(colorStateUnselected);
        }

        if (i==1){
            btn_main.setTextColor(colorStateUnselected);
            btn_message.setTextColor(colorStateSelected);
            btn_note.setTextColor(colorStateUnselected);
        }

        if (i==2){
            btn_main.setTextColor(colorStateUnselected);
            btn_message.setTextColor(colorStateUnselected);
            btn_note.setTextColor(colorStateSelected);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Only logs; highlighting is handled in onPageScrolled, not here.
        Log.e("pager",i+"...");
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Log.e("pager",""+i);
    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
        return false;
    }
}
