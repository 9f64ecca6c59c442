/*
 * Shows the image URLs passed in the launching Intent's "list" extra as a Banner carousel. A
 * private Glide-backed loader fetches each image, and autoplay is turned off, so the user swipes
 * manually. The banner is configured in getBannnerData right after the views are bound.
 */
package com.example.waterfertilizer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class BannarActivity extends AppCompatActivity  implements OnBannerListener {
    private ArrayList list_path_stud;
    private ArrayList list_title_stud;
    private Banner banner_stud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bannar);
        list_path_stud = new ArrayList();
        // Replaces the empty list built just above. The banner receives whatever the Intent
        // carried under "list".
        list_path_stud = getIntent().getStringArrayListExtra("list");
        Log.e("fff",list_path_stud+"");
        banner_stud = (Banner) findViewById(R.id.banner);
        // Must follow findViewById, because the setup calls on banner_stud would otherwise hit a
        // null field.
        getBannnerData();
    }
    private void getBannnerData() {
        //设置banner样式
        banner_stud.setBannerStyle(0);
//设置图片加载器
        banner_stud.setImageLoader(new MyLoader_Stud());
//设置图片集合
        banner_stud.setImages(list_path_stud);
//设置banner动画效果
        banner_stud.setBannerAnimation(Transformer.Default);
//设置轮播时间
        banner_stud.setDelayTime(3000);
//设置自动轮播
        banner_stud.isAutoPlay(false);
// 设置指示器位置（当banner模式中有指示器时）
        banner_stud.setIndicatorGravity(6);
//banner设置方法全部调用完毕时最后调用
        banner_stud.setOnBannerListener(this).start();
    }

    @Override
    public void OnBannerClick(int position) {

    }
    private class MyLoader_Stud extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each path is cast to String, so the list must hold URL strings. Using the
            // application context means the load is not tied to this activity's lifecycle.
            Glide.with(context.getApplicationContext()).load((String)path).into(imageView);
        }
    }
}
