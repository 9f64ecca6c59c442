/*
 * Opens a fullscreen dialog with a swipeable Banner of images loaded by Glide from the given URL
 * list. Tapping any image closes the dialog; page-change events are only logged. Auto-play is
 * turned off, so the user moves between pages by swiping.
 */
package com.example.waterfertilizer.base;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.waterfertilizer.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class DialogPicUtil {
    public static void showPic(Context context, List<String> urlList, String imgUrl){
        // final so the banner click listener below can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.Theme_BLack_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).
                inflate(R.layout.dialog_content_showimage, null);
        dialog.setContentView(view);
        Banner vp_show = (Banner) view.findViewById(R.id.vp_show);
        // Banner calls this for each entry in the list, and Glide loads whatever object it passes
        // in.
        vp_show.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });


        //设置点击事件
        vp_show.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.d("info", "Banner点击了==" + position);
                dialog.dismiss();
            }
        });


        //监听用户滑到了第几页

        vp_show.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("info", "Banner onPageScrolled ==" + i + "   " + v + "   " + i1);

            }

            @Override
            public void onPageSelected(int i) {
                Log.d("info", "Banner onPageSelected ==" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d("info", "Banner 滑动状态 onPageScrollStateChanged ==" + i);

            }
        });

        // The offscreen limit equals the number of images; urlList must not be null, because
        // size() is called on it.
        vp_show.setOffscreenPageLimit(urlList.size() - 0);

        vp_show.setImages(urlList);
        vp_show.isAutoPlay(false);//是否自动轮播开关
        // start() runs after the images and the auto-play setting are configured, so the pager is
        // built from this list.
        vp_show.start();

        dialog.setContentView(view);
        dialog.show();
    }
}
