/*
 * Opens a full-screen dialog holding a Banner carousel of the given image URLs. Each page is
 * loaded with Glide, tapping any page closes the dialog, and the page-change listener only logs.
 */
package com.example.waterfertilizer.crcle;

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

/**
 * 图片处理
 */

public class DialogPicUtil {
    /**
     * 弹窗显示图片组
     * @param context
     * @param content
     */
    public static void showPic(Context context, List<String> content,String picUrl) {
        // The dialog uses the full-screen no-title style, and the view must be inflated and set
        // before the Banner inside it can be found.
        final Dialog dialog = new Dialog(context, R.style.Theme_BLack_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_content_showimage,null);
        dialog.setContentView(view);
        Banner vpShow = view.findViewById(R.id.vp_show);
        // Banner calls this once per image; path is one element of content, and picUrl is only
        // written to the log.
        vpShow.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Log.d("info", "图片地址是=="+path+"   "+picUrl);
                Glide.with(context).load(path).into(imageView);
            }
        });
        // A tap on any page closes the viewer.
        vpShow.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.d("info", "Banner点击了=="+position);
                dialog.dismiss();
            }
        });
        vpShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("info", "Banner onPageScrolled =="+position+"   "+positionOffset+"   "+positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("info", "Banner onPageSelected =="+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("info", "Banner 滑动状态 onPageScrollStateChanged =="+state);
            }
        });
        // The off-screen limit equals the list size, so pages already built are kept while the
        // user swipes back and forth.
        vpShow.setOffscreenPageLimit(content.size());
        vpShow.setImages(content);
        // Auto-play is off so pages change only when the user swipes, and start() comes last,
        // after images and loader are set.
        vpShow.isAutoPlay(false);
        vpShow.start();
        // Sets the same view again before showing; the dialog content is unchanged.
        dialog.setContentView(view);
        dialog.show();
    }
}
