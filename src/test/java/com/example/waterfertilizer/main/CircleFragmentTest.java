/*
 * Robolectric tests of the circle tab against the in-process stub backend's Store. The first test
 * sets a role for the user, opens the tab logged in, and checks that the favourites, own-circle
 * and all-circle lists fill. The second test runs logged out: it checks that the login prompts
 * start LoginActivity, then pages the all-circles list to its end. That test grows the shared
 * "circles" table and removes its added rows in a finally block, so later tests see the table as
 * it was.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.CircleHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Job 29: the circle tab: favourites, my circles, all circles paged to the end; login asked for when logged out. */
@RunWith(AppTestRunner.class)
public class CircleFragmentTest {
    /**
     * Shared handle on the stub backend's tables; the tests lock it before adding or removing
     * rows.
     */
    private static final Store STORE = AppHost.BACKEND.store();

    @Test
    public void showsFavouritesMineAndAll() throws Exception {
        CircleHost.role(1, 1, 3);
        View tab = CircleHost.tab(CircleHost.circleTab("openid-zhang"));
        assertTrue(AppHost.texts(tab).contains("交流果树水肥经验"));
        RecyclerView mine = tab.findViewById(R.id.my_recycler);
        // The own-circle list is filled by a request, so the test polls with waitFor rather than
        // asserting at once.
        assertTrue(AppHost.waitFor(() -> CircleHost.rowWith(mine, "蔬菜大棚圈") != null));
        assertTrue(CircleHost.rowWith(tab.findViewById(R.id.recycler), "滴灌设备圈") != null);
    }

    @Test
    public void loggedOutAsksToLogInAndPagesAllCircles() throws Exception {
        List<JsonObject> added = new ArrayList<>();
        synchronized (STORE) {
            // Adds 22 copies of circle 2, each with a fresh id from nextId. The table then holds
            // more rows than one page shows; the copies are kept in added so they can be removed
            // afterwards.
            for (int i = 0; i < 22; i++) {
                JsonObject c = STORE.find("circles", 2).deepCopy();
                c.addProperty("id", STORE.nextId("circles"));
                STORE.table("circles").add(c);
                added.add(c);
            }
        }
        try {
            // A null user opens the tab with no one logged in.
            Activity home = CircleHost.circleTab(null);
            View tab = CircleHost.tab(home);
            assertEquals(View.VISIBLE, tab.findViewById(R.id.type_login).getVisibility());
            // Logged out, both the more link and the name row must start LoginActivity;
            // getNextStartedActivity consumes each intent, so each check sees its own.
            tab.findViewById(R.id.more).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            tab.findViewById(R.id.name).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            RecyclerView all = tab.findViewById(R.id.recycler);
            // The first page shows 22 rows, fewer than the table now holds. Tapping more must keep
            // loading until the adapter's count equals the table's full size.
            assertEquals(22, all.getAdapter().getItemCount());
            tab.findViewById(R.id.more_all_circles).performClick();
            assertTrue(AppHost.waitFor(() -> all.getAdapter().getItemCount() == STORE.table("circles").size()));
            // Once every row is loaded, the no-more-circles label must be visible.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.more_no_circles).getVisibility());
        } finally {
            synchronized (STORE) {
                STORE.table("circles").removeAll(added);
            }
        }
    }
}
