/*
 * Walks the search flow from the home tab: an empty search only toasts, and a hot word opens a
 * results screen whose rows are tapped to check the Intent each starts. The results screen has
 * separate circle and activity tabs, and keywords typed there are searched again. Going back to
 * the search screen then checks that both typed keywords appear in its history list.
 */
package com.example.waterfertilizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.example.waterfertilizer.main.Activity_Info_Activity;
import com.example.waterfertilizer.main.WenZhangInfoActivity;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 22: search from the home tab: hot words, local history, the four result tabs for a keyword. */
@RunWith(AppTestRunner.class)
public class Search_ActivityTest {

    @Test
    public void hotWordSearchesEveryTabAndIsKeptInHistory() throws Exception {
        Activity home = AppHost.launch();
        HomeHost.tap(home, "搜索");
        Activity search = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(search, "施肥"));
        search.findViewById(R.id.search_view).performClick();
        // With the field empty, the search button only toasts; a null next-started Intent proves
        // no screen was launched.
        assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        HomeHost.tap(search, "滴灌");
        Activity results = AppHost.followCovering(search);
        assertTrue(HomeHost.shows(results, "喷灌与滴灌的区别"));
        assertTrue(HomeHost.shows(results, "滴灌带选型"));
        assertEquals(WenZhangInfoActivity.class.getName(), opened(results, "喷灌与滴灌的区别").getComponent().getClassName());
        // The video row passes its id as a String extra, so it is compared with "9" rather than a
        // number.
        assertEquals("9", opened(results, "滴灌带选型").getStringExtra("video_id"));
        results.findViewById(R.id.btn_circle).performClick();
        assertTrue(HomeHost.shows(results, "滴灌设备圈"));
        assertEquals(AllCircleActivity.class.getName(), opened(results, "滴灌设备圈").getComponent().getClassName());
        // The activity tab is selected before the keyword is typed, so the new search below fills
        // that tab with activity results.
        results.findViewById(R.id.btn_activity).performClick();
        ((EditText) results.findViewById(R.id.text_content)).setText("施肥");
        results.findViewById(R.id.search_view).performClick();
        assertTrue(HomeHost.shows(results, "线上施肥答疑直播"));
        Intent activity = opened(results, "立即报名");
        assertEquals(Activity_Info_Activity.class.getName(), activity.getComponent().getClassName());
        // The activity's id also travels as a String extra under the key "id".
        assertEquals("2", activity.getStringExtra("id"));
        ((EditText) results.findViewById(R.id.text_content)).setText("水肥 一体化");
        // This keyword contains a space; the history check after going back shows it is kept
        // whole, as typed.
        results.findViewById(R.id.search_view).performClick();

        AppHost.back(results, search);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search.findViewById(R.id.history_recycler)).contains("施肥")
                && AppHost.texts(search.findViewById(R.id.history_recycler)).contains("水肥 一体化")));
    }

    /**
     * Taps through HomeHost, which climbs to the nearest ancestor with a click listener, then pops
     * one recorded Intent; this is null if nothing was started, and an older Intent comes back
     * first if earlier ones were never popped.
     */
    private static Intent opened(Activity a, String text) {
        HomeHost.tap(a, text);
        return shadowOf(a).getNextStartedActivity();
    }
}
