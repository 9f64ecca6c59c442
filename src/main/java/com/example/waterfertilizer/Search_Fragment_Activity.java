/*
 * Shows search results for one term on four swipeable pages: article, video, activity and circle,
 * chosen by tab buttons or by swiping. The term arrives as the "text_content" extra and is stored
 * in SPUtils under "text_content_info". fragemnt_type tracks the current page and is set both by
 * the tab buttons and by onPageSelected, while onPageScrolled recolors the tabs. A new search
 * saves the term and posts a MessageClient over EventBus carrying the page index and text as JSON.
 * onCreate reads the extra before initButton, and initButton must run before initListener, which
 * uses the views it finds.
 */
package com.example.waterfertilizer;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.search.Activity_Search_Fragent;
import com.example.search.Article_Fragent;
import com.example.search.Circle_Search_Fragent;
import com.example.search.Video_Fragent;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.example.waterfertilizer.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Search_Fragment_Activity extends AppCompatActivity implements View.OnClickListener, View.OnCapturedPointerListener, ViewPager.OnPageChangeListener {
    //返回
    TextView close_view;
    //删除的文字
    ImageView rm_view;
    //输入的文字
    EditText text_content;
    //搜索
    TextView search_view;
    ViewPager viewPager;
    //文章
    Button btn_article;
    //视频
    Button btn_video;
    //活动
    Button btn_activity;
    //圈子
    Button btn_circle;
    //当前fragment类型 0为文章 1为视频 2为活动 3为圈子
    int fragemnt_type = 0;
    View btn_article_view;
    View btn_video_view;
    View btn_activity_view;
    View btn_circle_view;
    /**
     * Highlight color for the current tab's text; the next field holds the color for the other
     * tabs.
     */
    private ColorStateList colorStateList;
    private ColorStateList colorStateLists;
    /**
     * Term passed in by the starting screen; it is null if the extra is absent.
     */
    String text_content_info;
    /**
     * Starts empty for each instance and is never read back from storage, so each save here
     * replaces the stored "search_list" with only the terms searched on this screen.
     */
    List<String> search_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_fragment);
        //获取搜索内容
        text_content_info = getIntent().getStringExtra("text_content");
        //保存搜索内容
        SPUtils.put(this, "text_content_info", text_content_info);
        //初始化控键
        initButton();
        //初始化控键监听事件
        initListener();
        //初始化fragment
        initFragment();

        // onPageScrolled reads these two color lists, so they must be loaded before the pager
        // first reports a scroll.
        colorStateList = getResources().getColorStateList(R.color.bottom_font_blue);
        colorStateLists = getResources().getColorStateList(R.color.color_060c13);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up every view that the listeners and page callbacks use; any of them left null would
     * throw on first use.
     */
    public void initButton() {
        close_view = findViewById(R.id.close_view);
        rm_view = findViewById(R.id.rm_view);
        text_content = findViewById(R.id.text_content);
        search_view = findViewById(R.id.search_view);
        viewPager = findViewById(R.id.fragment);
        btn_article = findViewById(R.id.btn_article);
        btn_video = findViewById(R.id.btn_video);
        btn_activity = findViewById(R.id.btn_activity);
        btn_circle = findViewById(R.id.btn_circle);
        btn_article_view = findViewById(R.id.btn_article_view);
        btn_video_view = findViewById(R.id.btn_video_view);
        btn_activity_view = findViewById(R.id.btn_activity_view);
        btn_circle_view = findViewById(R.id.btn_circle_view);
        // Puts the incoming term in the box; a null extra leaves the box empty.
        text_content.setText(text_content_info);
    }

    public void initListener() {
        rm_view.setOnClickListener(this);
        search_view.setOnClickListener(this);
        btn_article.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_activity.setOnClickListener(this);
        btn_circle.setOnClickListener(this);
        close_view.setOnClickListener(this);
    }

    /**
     * Builds a four-page adapter. FragmentPagerAdapter calls getItem only for a position that has
     * no fragment yet, and it keeps the fragments it creates in the fragment manager.
     */
    public void initFragment() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Positions 0 to 3 match the fragemnt_type values and the tab order. getCount
                // returns 4, which keeps the pager from asking for any other position; any other
                // position would return null.
                switch (position) {
                    case 0:
                        fragment = new Article_Fragent();
                        Log.e("TAG", "1111");
                        break;
                    case 1:
                        fragment = new Video_Fragent();
                        Log.e("TAG", "2222");
                        break;
                    case 2:
                        fragment = new Activity_Search_Fragent();
                        Log.e("TAG", "3332");
                        break;
                    case 3:
                        fragment = new Circle_Search_Fragent();
                        Log.e("TAG", "444");
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        viewPager = findViewById(R.id.fragment);
        viewPager.setAdapter(adapter);
        // Registers this activity so swipes drive onPageSelected and onPageScrolled.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_view:
                finish();
                break;
            case R.id.rm_view:
                text_content.setText("");
                break;
            case R.id.search_view:
                // An empty box shows a toast, and nothing is saved or posted.
                if (text_content.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入查询内容", Toast.LENGTH_SHORT).show();
                } else {
                    search_list.add(text_content.getText().toString());
                    SPUtils.put(this, "search_list", "" + getNewList(search_list));
                    //保存搜索内容
                    SPUtils.put(this, "text_content_info", text_content.getText().toString());
                    // Example payload on the video page with the text rice:
                    // {"fragemnt_type":1,"text":"rice"}. A receiver gets this JSON as the message
                    // text and must parse it.
                    JSONObject object = new JSONObject();
                    //发送指定类型的搜索事件
                    try {
                        object.put("fragemnt_type", fragemnt_type);
                        object.put("text", text_content.getText().toString());
                    } catch (Exception e) {
                    }
                    // Posted to the default EventBus, so every registered MessageClient subscriber
                    // receives it on the thread its own subscription names.
                    EventBus.getDefault().post(new MessageClient("" + object));
                }
                break;
            case R.id.btn_article:
                // setCurrentItem moves to the page and also fires onPageSelected when the page
                // changes, so fragemnt_type is set both there and here.
                viewPager.setCurrentItem(0);
                Log.e("fg111", 0 + "");
                fragemnt_type = 0;
                break;
            case R.id.btn_video:
                viewPager.setCurrentItem(1);
                fragemnt_type = 1;
                Log.e("fg111", 1 + "");
                break;
            case R.id.btn_activity:
                viewPager.setCurrentItem(2);
                fragemnt_type = 2;
                Log.e("fg111", 2 + "");
                break;
            case R.id.btn_circle:
                viewPager.setCurrentItem(3);
                fragemnt_type = 3;
                Log.e("fg111", 3 + "");
                break;
        }
    }

    /**
     * Keeps each term's first occurrence in order and drops later repeats, e.g. [a, b, a] gives
     * [a, b].
     */
    public List<String> getNewList(List<String> oldList) {
        List<String> newList = new ArrayList<>();
        //判断原先集合里的数据是否在新集合里有记录
        for (int i = 0; i < oldList.size(); i++) {
            //如果没有就添加到新集合里
            if (!newList.contains(oldList.get(i))) {
                newList.add(oldList.get(i));
            }
        }
        return newList;
    }

    /**
     * Returning false reports captured pointer events as not handled.
     */
    @Override
    public boolean onCapturedPointer(View view, MotionEvent event) {
        return false;
    }

    /**
     * position is the leftmost page in view, so the tab colors follow it rather than the page
     * where the swipe ends. Dragging from page 1 toward page 2 keeps tab 1 lit until page 2
     * settles, while dragging back from 2 toward 1 lights tab 1 at once. Each branch gives the
     * chosen tab blue text and a blue underline, and resets the other three to the plain text
     * color and white.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            btn_article.setTextColor(colorStateList);
            btn_video.setTextColor(colorStateLists);
            btn_activity.setTextColor(colorStateLists);
            btn_circle.setTextColor(colorStateLists);
            btn_article_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_video_view.setBackgroundResource(R.color.white);
            btn_activity_view.setBackgroundResource(R.color.white);
            btn_circle_view.setBackgroundResource(R.color.white);
        }
        if (position == 1) {
            btn_article.setTextColor(colorStateLists);
            btn_video.setTextColor(colorStateList);
            btn_activity.setTextColor(colorStateLists);
            btn_circle.setTextColor(colorStateLists);
            btn_article_view.setBackgroundResource(R.color.white);
            btn_video_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_activity_view.setBackgroundResource(R.color.white);
            btn_circle_view.setBackgroundResource(R.color.white);
        }
        if (position == 2) {
            btn_article.setTextColor(colorStateLists);
            btn_video.setTextColor(colorStateLists);
            btn_activity.setTextColor(colorStateList);
            btn_circle.setTextColor(colorStateLists);
            btn_article_view.setBackgroundResource(R.color.white);
            btn_video_view.setBackgroundResource(R.color.white);
            btn_activity_view.setBackgroundResource(R.color.bottom_font_blue);
            btn_circle_view.setBackgroundResource(R.color.white);
        }

        if (position == 3) {
            btn_article.setTextColor(colorStateLists);
            btn_video.setTextColor(colorStateLists);
            btn_activity.setTextColor(colorStateLists);
            btn_circle.setTextColor(colorStateList);
            btn_article_view.setBackgroundResource(R.color.white);
            btn_video_view.setBackgroundResource(R.color.white);
            btn_activity_view.setBackgroundResource(R.color.white);
            btn_circle_view.setBackgroundResource(R.color.bottom_font_blue);
        }

    }

    /**
     * Keeps fragemnt_type equal to the page in view after a swipe, so the next search event names
     * that page.
     */
    @Override
    public void onPageSelected(int position) {
        fragemnt_type = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
