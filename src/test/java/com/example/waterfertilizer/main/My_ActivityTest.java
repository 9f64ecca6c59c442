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
import com.example.waterfertilizer.activity.Fragment_note;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 27: my activities in three tabs by state; the ended tab pages to its end and shows the no-more row. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class My_ActivityTest {

    @Test
    public void listsMyActivitiesByStateAndPagesToTheEnd() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        synchronized (AppHost.BACKEND.store()) {
            for (int i = 0; i < 20; i++) { // 21 ended activities of user 1 with the seeded one: a page of 20 and one more
                added.add(JsonParser.parseString("{\"id\":" + (900 + i) + ",\"title\":\"往期活动" + i + "\",\"activityContent\":\"" + AppHost.BACKEND.origin() + "/files/banner.png\",\"activityType\":2,"
                        + "\"startTime\":1700000000,\"endTime\":1700007200,\"activityOptions\":[],\"joins\":[{\"userId\":1}]}").getAsJsonObject());
            }
            AppHost.BACKEND.store().table("activities").addAll(added);
        }
        try {
            AppHost.logIn("openid-zhang");
            More_Activity more = LearnHost.fromHome(R.id.more);
            more.findViewById(R.id.my_activity).performClick();
            My_Activity mine = AppHost.follow(more);
            assertTrue(AppHost.waitFor(() -> LearnHost.shows(mine, "水肥一体化示范田开放日") && LearnHost.shows(mine, "秋季施肥方案研讨会")));
            assertFalse(LearnHost.shows(mine, "滴灌系统冬季保养讲座"));
            mine.findViewById(R.id.btn_note).performClick();
            AppHost.idle();
            View ended = note(mine).getView();
            RecyclerView list = ended.findViewById(R.id.recycler_view);
            assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
            assertTrue(ended.findViewById(R.id.more).isShown());
            ended.findViewById(R.id.more).performClick();
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 21));
            assertFalse(ended.findViewById(R.id.more).isShown());
            assertTrue(ended.findViewById(R.id.no_more).isShown());
            assertEquals(View.GONE, ended.findViewById(R.id.data_view).getVisibility());
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                AppHost.BACKEND.store().table("activities").removeAll(added);
            }
        }
    }

    private static Fragment note(My_Activity mine) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_note) {
                return f;
            }
        }
        throw new AssertionError("no ended tab");
    }
}
