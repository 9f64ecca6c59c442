/*
 * Hands the same two backend file URLs in "list" to both picture viewers and checks that each
 * viewer's pager has two pages.
 */
package com.example.waterfertilizer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;

/** The two picture viewers show the pictures handed to them in "list". */
@RunWith(AppTestRunner.class)
public class BannarActivityTest {

    @Test
    public void showsTheHandedPictures() {
        String files = AppHost.BACKEND.origin() + "/files/";
        // The URLs are built from the backend's origin, so the pictures are served by the shared
        // backend.
        Intent intent = new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(files + "banner.png", files + "article.png")));
        BannarActivity banner = AppHost.start(BannarActivity.class, intent);
        // The banner's first child is its ViewPager; the page count comes from that pager's
        // adapter.
        assertEquals(2, ((ViewPager) ((Banner) banner.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        Banna_Cs_rActivity zoom = AppHost.start(Banna_Cs_rActivity.class, intent);
        assertEquals(2, ((ViewPager) zoom.findViewById(R.id.iv_photo)).getAdapter().getCount());
    }
}
