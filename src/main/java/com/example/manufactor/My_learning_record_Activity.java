/*
 * Shows a two-page swipeable view for the integer "id" extra passed in the launching intent, which
 * defaults to 0 when absent. onCreate saves that id as a string under "manufactor_id" through
 * SPUtils, wires two tab buttons and an assessment link, then attaches a pager whose page 0 is a
 * Learning_BBB_Fragent built with the id and whose page 1 is an Achievement_BBB_Fragent. Tab
 * clicks only change the current page. Swipes and clicks both reach onPageScrolled, which
 * recolours the tab text and underline views, so the highlight is handled in one place.
 */
package com.example.manufactor;

import android.content.Intent;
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

import com.example.waterfertilizer.crcle.Achievement_BBB_Fragent;
import com.example.waterfertilizer.crcle.Learning_BBB_Fragent;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;

public class My_learning_record_Activity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    ViewPager viewPager;
    Button btn_main, btn_main2;
    View btn_main_view, btn_main2_view;
    private ColorStateList selectedColor;
    private ColorStateList defaultColor;
    TextView my_assessment;
    /**
     * The id comes from the intent extra, or 0 if the extra is missing, and is handed to the first
     * page's fragment.
     */
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learning_record);
        id =getIntent().getIntExtra("id",0);
        // The id is stored as text, so a missing extra is saved as "0".
        SPUtils.put(My_learning_record_Activity.this,"manufactor_id",id+"");
        initButton();
        initListener();
        initFragment();
        Log.e("ffff111","erererer");
        // Both fragments stay alive at once, so moving between the two tabs does not rebuild
        // either page.
        viewPager.setOffscreenPageLimit(2);
        // onPageScrolled reads these two colour fields each time it repaints the tab buttons.
        selectedColor = getResources().getColorStateList(R.color.bottom_font_blue);//设置选中的颜色
        defaultColor = getResources().getColorStateList(R.color.color_060c13);//设置默认的颜色

    }
    public void back(View view) {
        finish();
    }

    public void initButton(){
        viewPager = (ViewPager) findViewById(R.id.fragment);
        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main2 = (Button) findViewById(R.id.btn_main2);
        btn_main_view = findViewById(R.id.btn_main_view);
        btn_main2_view = findViewById(R.id.btn_main2_view);
        my_assessment = findViewById(R.id.my_assessment);
    }

    public void initListener(){
        btn_main.setOnClickListener(this);
        btn_main2.setOnClickListener(this);
        my_assessment.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each tab button maps to a fixed page index. Calling setCurrentItem scrolls the pager,
        // and the scroll callback then updates the highlight.
        switch (v.getId()){
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_main2:
                viewPager.setCurrentItem(1);
                break;
            // Opens the assessment screen without passing the id.
            case R.id.my_assessment:
                startActivity(new Intent(this,User_Look_Assessment_Activity.class));

                break;
        }

    }

    public void initFragment(){
        // The adapter calls getItem only when a page's fragment does not exist yet. After that,
        // the fragment manager keeps and reuses it.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                //返回总的页面数
                return 2;
            }
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Only positions 0 and 1 produce a fragment, which matches the count of 2 returned
                // above.
                switch (position){
                    case 0:
                        fragment = new Learning_BBB_Fragent(id);
                        Log.e("TAG","1111");
                        break;
                    case 1:
                        fragment = new Achievement_BBB_Fragent();
                        Log.e("TAG","222");
                        break;
                }

                return fragment;
            }

        };

        // The pager was already looked up in initButton. This lookup returns the same view before
        // the adapter and listener are attached.
        viewPager = (ViewPager) findViewById(R.id.fragment);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // position is the index of the leftmost visible page. While swiping from page 0 to page 1
        // it stays 0, and it becomes 1 only once page 1 fills the pager, which is when the
        // highlight flips.
        if(position == 0){
            btn_main.setTextColor(selectedColor);
            btn_main2.setTextColor(defaultColor);
            btn_main_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_main2_view.setBackgroundResource(R.color.white);
        }
        if(position == 1){
            btn_main.setTextColor(defaultColor);
            btn_main2.setTextColor(selectedColor);
            btn_main_view.setBackgroundResource(R.color.white);
            btn_main2_view.setBackgroundResource(R.color.bottom_font_blue);
        }
    }

    /**
     * Left empty because tab highlighting is handled in onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
