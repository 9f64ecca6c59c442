/*
 * Opens the image viewer dialog from an intent. The "pager" extra is a comma-separated list of
 * image addresses and "id" is the tapped index; the list is split, the tapped entry is swapped to
 * the front, and both are handed to DialogPicUtil.showPic.
 */
package com.example.waterfertilizer.crcle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ViewPagerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        try {
            Intent intent = getIntent();
            String pagerExtra = intent.getStringExtra("pager");
            // Defaults to 0, the first image, when the extra is absent.
            int position = intent.getIntExtra("id", 0);
            List<String> pager = new ArrayList<>();
            //这里做了一个简单的处理，判断用户在1张图还是多张图的情况
            if (pagerExtra.indexOf(",") >= 0) {
                // Arrays.asList returns a fixed-size list backed by the array; it still supports
                // the element swap below.
                pager = Arrays.asList(pagerExtra.split(","));
            } else {
                pager.add(pagerExtra);
            }
            // If "pager" is missing, indexOf throws, the catch below swallows it and only the
            // empty layout is shown.
            Log.e("page_list", pager + "");
//这里做了一个显示图片的数据排序，把被点击到的图片的位置更改到第一的位置
            for (int i = 0; i < pager.size(); i++) {
                if (i == position) {
                    // Swaps the tapped image with the first one, e.g. images [a,b,c] with position
                    // 2 become [c,b,a]; when position is beyond the list, the order is left
                    // unchanged.
                    Collections.swap(pager, i, 0);
                    break;
                }
            }
//显示对话框
            DialogPicUtil.showPic(ViewPagerActivity.this, pager, position + "");
        } catch (Exception e) {

        }
    }
}
