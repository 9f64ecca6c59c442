/*
 * Opens my circles from the circle tab and checks the created and joined pages. The circle named
 * as created must appear only on the created page, and the other circle only on the joined page.
 * Tapping a joined row must start the circle screen with its id as a String extra.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.AllCircleActivity;
import com.example.waterfertilizer.crcle.My_Created_Fragent;
import com.example.waterfertilizer.crcle.My_Joined_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 35: my circles from the circle tab, created and joined; a row opens its circle. */
@RunWith(AppTestRunner.class)
public class My_Circle_ActivityTest {

    @Test
    public void listsCreatedAndJoinedCircles() throws Exception {
        // CircleHost.role is called with these arguments before the tab is opened, so the lists
        // below load with that setup in place.
        CircleHost.role(1, 1, 3);
        Activity home = CircleHost.circleTab("openid-zhang");
        // The circle tab's more button starts my circles, which AppHost.follow then opens.
        CircleHost.tab(home).findViewById(R.id.more).performClick();
        My_Circle_Activity mine = AppHost.follow(home);
        RecyclerView created = CircleHost.page(mine, My_Created_Fragent.class).findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(created, "水肥技术问答圈") != null));
        // The joined circle must not be among the created ones, so the two pages really are
        // filtered differently.
        assertNull(CircleHost.rowWith(created, "果树种植交流圈"));
        // Switching to the second page loads it; its rows come from the backend, hence the wait
        // that follows.
        mine.findViewById(R.id.btn_message).performClick();
        RecyclerView joined = CircleHost.page(mine, My_Joined_Fragment.class).findViewById(R.id.recycler_view);
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(joined, "果树种植交流圈") != null));
        CircleHost.rowWith(joined, "果树种植交流圈").performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(AllCircleActivity.class.getName(), open.getComponent().getClassName());
        // The circle id is passed as the String "1", not as an int.
        assertEquals("1", open.getStringExtra("id"));
    }
}
