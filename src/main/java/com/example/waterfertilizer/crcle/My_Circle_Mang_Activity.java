package com.example.waterfertilizer.crcle;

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

/**
 * 圈子管理
 */
public class My_Circle_Mang_Activity extends AppCompatActivity  implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {
    /**
     * The pager holds four pages, one per top button below, in the same order.
     */
    ViewPager viewPager;//设置Viewpager
    Button btn_main,btn_message2,btn_message3,btn_message4;//顶部切换按钮
    /**
     * Highlight color for the tab of the current page; colorStateLists colors the other three.
     * onPageScrolled reads both.
     */
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circles_mang);
        initButton();
       initListener();
       // Installs the adapter and registers this activity as page listener, so page callbacks can
       // arrive from here on.
       initFragment();
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    /**
     * 获取控件对象
     */
    public void initButton() {
        viewPager = findViewById(R.id.fragment);
        btn_main = findViewById(R.id.btn_main);
        btn_message2=findViewById(R.id.btn_message2);
        btn_message3=findViewById(R.id.btn_message3);
        btn_message4=findViewById(R.id.btn_message4);
    }
    /**
     * 设置事件监听
     */
    public void initListener() {
        btn_message2.setOnClickListener(this);
        btn_message3.setOnClickListener(this);
        btn_message4.setOnClickListener(this);
        btn_main.setOnClickListener(this);
    }
    //退出界面
    public void back(View view) {
        // Public with a single View parameter so it can be used as a click handler.
        finish();
    }
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Button-to-index mapping must match the positions built in getItem: btn_main is 0 and
        // btn_message4 is 3.
        switch (v.getId()) {
            case R.id.btn_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_message2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_message3:
                viewPager.setCurrentItem(2);
                break;
                case R.id.btn_message4:
                viewPager.setCurrentItem(3);
                break;
        }

    }

    /**
     * 初始化碎片
     */
    public void initFragment() {
        //创建适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Stays null for any position outside 0 to 3; getCount keeps the pager from asking
                // for those.
                Fragment fragment = null;

                switch (position) {
                    case 0:
                        fragment = new MangCooperationFragment1();
                        Log.e("TAG", "1111" );
                        break;
                    case 1:
                        fragment = new MangCooperationFragment2();
                        Log.e("TAG", "222" );
                        break;
                    case 2:
                        fragment = new MangCooperationFragment3();
                        Log.e("TAG", "222" );
                        break;
                    case 3:
                        fragment = new MangCooperationFragment4();
                        Log.e("TAG", "222" );
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                // Must equal the number of top buttons and of cases in getItem.
                return 4;
            }
        };
        //设置适配器
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(adapter);
        // This setter replaces any earlier listener rather than adding one.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen, not the target. Swiping forward from 1 to 2
        // keeps tab 1 lit until page 2 fully arrives; swiping back from 2 to 1 lights tab 1 as
        // soon as the drag starts.
        Log.e("pager", position + "////");
        // Each branch lights exactly one button and resets the other three, so no earlier
        // highlight is left behind.
        if (position == 0) {
            btn_main.setTextColor(colorStateList);
            btn_message2.setTextColor(colorStateLists);
            btn_message3.setTextColor(colorStateLists);
            btn_message4.setTextColor(colorStateLists);
        }
        if (position == 1) {
            btn_main.setTextColor(colorStateLists);
            btn_message3.setTextColor(colorStateLists);
            btn_message4.setTextColor(colorStateLists);
            btn_message2.setTextColor(colorStateList);
        }
        if (position == 2){
            btn_main.setTextColor(colorStateLists);
            btn_message2.setTextColor(colorStateLists);
            btn_message3.setTextColor(colorStateList);
            btn_message4.setTextColor(colorStateLists);
        }
        if (position == 3){
            btn_main.setTextColor(colorStateLists);
            btn_message2.setTextColor(colorStateLists);
            btn_message3.setTextColor(colorStateLists);
            btn_message4.setTextColor(colorStateList);
        }
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        Log.e("pager", position + "...");
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("pager", state + "");

    }

    @Override
    public boolean onCapturedPointer(View view, MotionEvent motionEvent) {
        // false reports the captured pointer event as not handled.
        return false;
    }
}
