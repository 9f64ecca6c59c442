/*
 * Drives the circle search screen end to end against the stub backend. It opens the circle tab via
 * circleTab(null), taps the search line and follows the started activity, then runs two searches
 * on that same screen. A hit is found by waiting for a row with the circle's name and clicking it,
 * which must start AllCircleActivity. A miss must make the empty-state view visible.
 */
package com.example.waterfertilizer.crcle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 29, circle search: from the circle tab, a keyword finds its circle, which opens; an unknown one shows the empty view. */
@RunWith(AppTestRunner.class)
public class Circle_Search_ActivityTest {

    @Test
    public void findsAndOpensACircle() throws Exception {
        Activity home = CircleHost.circleTab(null);
        CircleHost.tab(home).findViewById(R.id.search_line).performClick();
        Circle_Search_Activity search = AppHost.follow(home);
        RecyclerView results = search.findViewById(R.id.recycler_view);

        ((EditText) search.findViewById(R.id.text_content)).setText("滴灌");
        search.findViewById(R.id.search_view).performClick();
        // Results arrive after the click, so the row is polled with waitFor rather than read
        // straight away.
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(results, "滴灌设备圈") != null));
        CircleHost.rowWith(results, "滴灌设备圈").performClick();
        // getNextStartedActivity returns the intent Robolectric recorded for the row click; only
        // its target class is compared.
        assertEquals(AllCircleActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.text_content)).setText("没有这个圈子");
        search.findViewById(R.id.search_view).performClick();
        // The second search reuses the same screen, so the empty view must turn visible even after
        // a populated result list.
        assertTrue(AppHost.waitFor(() -> search.findViewById(R.id.data_view).getVisibility() == View.VISIBLE));
    }
}
