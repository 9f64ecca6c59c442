/*
 * Checks the three state tabs of my activities and their paging. The test adds 20 ended and 5
 * coming activities joined by user 1. It then checks the default tab's titles, the ended tab's
 * page of 20 followed by one more, the no-more row, and the coming tab's page of 5 followed by the
 * rest. The added rows are removed in a finally block, so the shared store returns to its earlier
 * contents even when an assertion fails.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.activity.Fragment_messagessss;
import com.example.waterfertilizer.activity.Fragment_note;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 27: my activities in three tabs by state; the ended and coming tabs page to their ends, the no-more row shown. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class My_ActivityTest {

    @Test
    public void listsMyActivitiesByStateAndPagesToTheEnd() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        synchronized (AppHost.BACKEND.store()) {
            for (int i = 0; i < 20; i++) { // 21 ended activities of user 1 with the seeded one: a page of 20 and one more
                // Ids from 900 and 950 keep the two added groups apart; activityType 2 marks them
                // as ended, and each joins array holds user 1.
                added.add(JsonParser.parseString("{\"id\":" + (900 + i) + ",\"title\":\"往期活动" + i + "\",\"activityContent\":\"" + AppHost.BACKEND.origin() + "/files/banner.png\",\"activityType\":2,"
                        + "\"startTime\":1700000000,\"endTime\":1700007200,\"activityOptions\":[],\"joins\":[{\"userId\":1}]}").getAsJsonObject());
            }
            for (int i = 0; i < 5; i++) { // 6 coming activities of user 1 with the seeded one: a page of 5 and one more
                added.add(JsonParser.parseString("{\"id\":" + (950 + i) + ",\"title\":\"预告活动" + i + "\",\"activityContent\":\"" + AppHost.BACKEND.origin() + "/files/banner.png\",\"activityType\":1,"
                        + "\"startTime\":1900000000,\"endTime\":1900007200,\"activityOptions\":[],\"joins\":[{\"userId\":1}]}").getAsJsonObject());
            }
            // All added rows go into the table in one step while the store is locked, so a reader
            // never sees half of them.
            AppHost.BACKEND.store().table("activities").addAll(added);
        }
        try {
            AppHost.logIn("openid-zhang");
            More_Activity more = LearnHost.fromHome(R.id.more);
            more.findViewById(R.id.my_activity).performClick();
            My_Activity mine = AppHost.follow(more);
            // The default tab must show two titles and, checked next, must leave out a third one
            // the seed holds.
            assertTrue(AppHost.waitFor(() -> LearnHost.shows(mine, "水肥一体化示范田开放日") && LearnHost.shows(mine, "秋季施肥方案研讨会")));
            assertFalse(LearnHost.shows(mine, "滴灌系统冬季保养讲座"));
            mine.findViewById(R.id.btn_note).performClick();
            AppHost.idle();
            View ended = tab(mine, Fragment_note.class).getView();
            RecyclerView list = ended.findViewById(R.id.recycler_view);
            // The first page of the ended tab holds exactly 20 rows, and a full page keeps the
            // more button shown.
            assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
            assertTrue(ended.findViewById(R.id.more).isShown());
            ended.findViewById(R.id.more).performClick();
            // After one more page the count becomes 21, the more button hides, the no-more row
            // appears and the empty view stays gone.
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 21));
            assertFalse(ended.findViewById(R.id.more).isShown());
            assertTrue(ended.findViewById(R.id.no_more).isShown());
            assertEquals(View.GONE, ended.findViewById(R.id.data_view).getVisibility());

            mine.findViewById(R.id.btn_message).performClick();
            AppHost.idle();
            View coming = tab(mine, Fragment_messagessss.class).getView();
            RecyclerView next = coming.findViewById(R.id.recycler_view);
            // The coming tab pages by 5, so its first page shows five of the six or more coming
            // activities.
            assertTrue(AppHost.waitFor(() -> next.getAdapter() != null && next.getAdapter().getItemCount() == 5));
            coming.findViewById(R.id.more).performClick();
            int joinedComing = comingOfUser1(); // 6, or more where another job signed user 1 up for a seeded one
            assertTrue(AppHost.waitFor(() -> next.getAdapter().getItemCount() == joinedComing));
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                AppHost.BACKEND.store().table("activities").removeAll(added);
            }
        }
    }

    /**
     * Counts activities of type 1 whose joins JSON holds userId 1 followed by a comma or closing
     * brace, so ids such as 10 or 11 do not match.
     */
    private static int comingOfUser1() {
        int n = 0;
        synchronized (AppHost.BACKEND.store()) {
            for (JsonObject a : AppHost.BACKEND.store().table("activities")) {
                if (a.get("activityType").getAsInt() == 1 && a.getAsJsonArray("joins").toString().matches(".*\"userId\":1[,}].*")) n++;
            }
        }
        return n;
    }

    /**
     * Returns the first fragment of the given class among those attached to the screen; with none
     * attached the test fails with the tab's name.
     */
    private static Fragment tab(My_Activity mine, Class<? extends Fragment> kind) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no tab " + kind.getSimpleName());
    }
}
