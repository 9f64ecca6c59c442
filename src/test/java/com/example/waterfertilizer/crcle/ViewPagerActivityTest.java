/*
 * Checks the picture viewer and the share screen using files served from the stub backend's
 * origin. The viewer receives two URLs joined by a comma in the pager extra. It must show a dialog
 * whose banner holds a ViewPager with two pages. The share screen receives one URL in path and
 * must end up with a drawable in its image view.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Picture pager: the comma-separated pictures in a full-screen dialog; the share page shows its picture. */
@RunWith(AppTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void showsPicturesAndTheSharePicture() {
        String files = AppHost.BACKEND.origin() + "/files/";
        AppHost.start(ViewPagerActivity.class, new Intent().putExtra("pager", files + "circle.png," + files + "banner.png").putExtra("id", 1));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The banner's first child is its ViewPager; the two comma-separated URLs must give a page
        // count of 2.
        assertEquals(2, ((ViewPager) ((Banner) shown.findViewById(R.id.vp_show)).getChildAt(0)).getAdapter().getCount());
        ShareActivity share = AppHost.start(ShareActivity.class, new Intent().putExtra("path", files + "circle.png"));
        ImageView picture = share.findViewById(R.id.img);
        // The picture is set only after it loads, so waitWithClock polls until the image view has
        // a drawable.
        assertTrue(ExtraHost.waitWithClock(() -> picture.getDrawable() != null));
    }
}
