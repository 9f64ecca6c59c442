/*
 * Shows three tabs as fragments in a ViewPager, with three buttons to switch between them and an
 * underline view under each button. onCreate saves the intent's id in SPUtils, finds the views,
 * wires the button clicks and builds the pager adapter, then loads the two text colours. Buttons
 * only change the page; the highlighting of the button for the current page is done in
 * onPageScrolled as the pager moves.
 */
package com.example.manufactor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.waterfertilizer.crcle.User_AAA_Fragent;
import com.example.waterfertilizer.crcle.User_BBB_Fragent;
import com.example.waterfertilizer.crcle.User_CCC_Fragent;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;

public class User_Look_Assessment_Activity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    Button btn_main,btn_main2,btn_main3;
    View btn_main_view,btn_main2_view,btn_main3_view;
    TextView titleDetailTxt;
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;
    /**
     * Read from the "id" intent extra; defaults to 0 when the extra is missing.
     */
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_assessment);
        id = this.getIntent().getIntExtra("id", 0);
        // The id is stored as a string under "manufactor_id" before any tab fragment is created.
        SPUtils.put(this, "manufactor_id",""+id);
        initButton();
        initListener();
        initFragment();
        // A limit of 3 covers the other two pages, so no tab fragment is destroyed while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // colorStateList colours the active tab's text and colorStateLists the inactive tabs.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists=getResources().getColorStateList(R.color.color_060c13);
    }
    public void back(View view) {
        finish();
    }
    public void initButton() {
        viewPager = (ViewPager) findViewById(R.id.fragment);
        titleDetailTxt=(TextView)findViewById(R.id.titleDetailTxt);
        titleDetailTxt.setText("我的考核");
        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main2 = (Button) findViewById(R.id.btn_main2);
        btn_main3=(Button) findViewById(R.id.btn_main3);
        btn_main_view=findViewById(R.id.btn_main_view);
        btn_main2_view=findViewById(R.id.btn_main2_view);
        btn_main3_view=findViewById(R.id.btn_main3_view);
    }
    public void initListener() {
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
        btn_main3.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_main:
                // Each button maps to one page index, 0 to 2; the colours change through the
                // scroll callbacks, not here.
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
    public void initFragment() {
        // getItem is called only when the fragment manager has no fragment yet for a position;
        // getCount limits positions to 0–2, so the null default is never returned.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = null;
                switch (i) {
                    case 0:
                        fragment = new User_AAA_Fragent();
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new User_BBB_Fragent();
                        Log.e("TAG", "222");
                        break;
                    case 2:
                        fragment = new User_CCC_Fragent();
                        Log.e("TAG", "222");
                        break;
                }
                return fragment;
            }
            @Override
            public int getCount() {
                return 3;
            }
        };
        viewPager = (ViewPager) findViewById(R.id.fragment);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    @Override
    public void onPageScrolled(int position, float v, int i1) {
        if (position == 0) {
            btn_main.setTextColor(colorStateList);
            btn_main2.setTextColor(colorStateLists);
            btn_main3.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_main3_view.setBackgroundResource(R.color.white);
        }
        if (position == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateList);
            btn_main3.setTextColor(colorStateLists);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main3_view.setBackgroundResource(R.color.white);
        }
        if (position == 2) {
            btn_main.setTextColor(colorStateLists);
            btn_main2.setTextColor(colorStateLists);
            btn_main3.setTextColor(colorStateList);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.white);
            btn_main3_view.setBackgroundResource(R.color.bottom_font_blue);
        }
    }
    @Override
    public void onPageSelected(int i) {
    }
    @Override
    public void onPageScrollStateChanged(int i) {}
}
