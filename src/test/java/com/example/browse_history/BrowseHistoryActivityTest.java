/*
 * Drives the app under Robolectric through the shared AppHost and HomeHost helpers, checking the
 * browse history against the stub backend's Store. The first test must run its steps in order: it
 * plays a course and opens an article, and only then opens the history screen and the two screens
 * behind it, which are expected to list those visits. plays() counts play reports in the store's
 * dots table, so the test can wait for the report to arrive instead of assuming when it is sent.
 * The second test makes the stored token stale on the backend and expects the expired-login toast.
 */
package com.example.browse_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.HomeHost;
import com.example.waterfertilizer.main.Curriculum_VideoActivity2;
import com.example.waterfertilizer.utils.SPUtils;
import com.f69952604.sje.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 25: what the user read or watched shows in the reading and study history. */
@RunWith(AppTestRunner.class)
public class BrowseHistoryActivityTest {

    @Test
    public void anArticleReadAndACourseWatchedShowInTheHistory() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        assertTrue(HomeHost.shows(home, "设施蔬菜滴灌"));
        // Snapshot the count before playing, so the wait below looks for an increase rather than a
        // fixed total.
        int played = plays();
        GridView courses = home.findViewById(R.id.gridview);
        // Clicks grid position 1, the second tile; this is the course that the history later shows
        // and links to video id 8.
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        Activity video = AppHost.followCovering(home);
        assertTrue(AppHost.waitFor(() -> plays() > played)); // playing the first section sends the play dot
        // Return to the home screen before opening the next menu, so the following taps run on the
        // home activity.
        AppHost.back(video, home);
        HomeHost.tap(home, "法规安全");
        Activity menu = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(menu, "安全生产"));
        HomeHost.tap(menu, "安全生产");
        assertTrue(HomeHost.shows(menu, "施肥机安全操作"));
        HomeHost.tap(menu, "施肥机安全操作");
        Activity article = AppHost.followCovering(menu);
        assertTrue(HomeHost.shows(article, "施肥机安全操作"));
        AppHost.back(article, menu);
        AppHost.back(menu, home);

        // The history is opened only after both visits above, since it is expected to list them.
        home.findViewById(R.id.Browse_History).performClick();
        Activity history = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(history, "施肥机安全操作"));
        assertTrue(HomeHost.shows(history, "管网布置"));
        HomeHost.tap(history, "管网布置");
        // getNextStartedActivity reads the intent the tap sent without launching the player, so
        // its target and extras can be checked directly.
        Intent course = shadowOf(history).getNextStartedActivity();
        assertEquals(Curriculum_VideoActivity2.class.getName(), course.getComponent().getClassName());
        // The video id travels as the string "8", not an int, so getStringExtra is used.
        assertEquals("8", course.getStringExtra("video_id"));

        history.findViewById(R.id.read_more).performClick();
        Activity reads = AppHost.followCovering(history);
        assertTrue(HomeHost.shows(reads, "施肥机安全操作"));
        assertTrue(HomeHost.shows(reads, "肥料库存周转技巧"));
        AppHost.back(reads, history);
        history.findViewById(R.id.leang_more).performClick();
        Activity studies = AppHost.followCovering(history);
        assertTrue(HomeHost.shows(studies, "管网布置"));
        // Together with the next check, this expects the study list to show its end marker and
        // hide its load-more control once the entries have loaded.
        assertEquals(View.VISIBLE, studies.findViewById(R.id.no_more).getVisibility());
        assertEquals(View.GONE, studies.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void anExpiredLoginIsShown() throws Exception {
        AppHost.logIn("openid-zhang");
        // Logs the token out on the backend while SPUtils still holds it, so the app sends a token
        // that the server now rejects.
        AppHost.BACKEND.store().logout(SPUtils.get(RuntimeEnvironment.getApplication(), "token", "").toString());
        Activity home = AppHost.launch();
        home.findViewById(R.id.Browse_History).performClick();
        AppHost.follow(home);
        assertTrue(AppHost.waitFor(() -> "登录过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The play dots of user 1 for the video of course 8's section (id 104). */
    private static int plays() {
        Store store = AppHost.BACKEND.store();
        // Holds the store's monitor for the whole scan, so the count comes from one uninterrupted
        // pass over the dots table.
        synchronized (store) {
            int n = 0;
            for (JsonObject dot : store.table("dots")) {
                // Counts a dot only when both userId is 1 and dotSourceId is 104; the ternary adds
                // 1 for a match and 0 otherwise.
                n += Store.num(dot, "userId") == 1 && Store.num(dot, "dotSourceId") == 104 ? 1 : 0;
            }
            return n;
        }
    }
}
