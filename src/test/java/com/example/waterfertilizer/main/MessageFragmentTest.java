/*
 * Drives the home screen against the stub backend and checks where each tap leads. The feed test
 * pages the recommended cards until the no-data toast and checks that one more tap wraps to the
 * first pair. It then checks the banners, both cards, the video card, the course grid, the menu
 * tiles and search; each tap must start the expected screen with the expected extra. The second
 * test makes no login call and expects two tiles to open the login screen. Each started intent is
 * read with getNextStartedActivity, which takes the next recorded start, so every click is checked
 * before the next click is made.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.HomeHost;
import com.example.waterfertilizer.Search_Activity;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the home feed from the backend, and where its taps lead. */
@RunWith(AppTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void feedShowsPagesToTheEndAndTapsOpenWhatTheCodeOpens() throws Exception {
        // AppHost.launch returns the home activity; the text fields read below only fill after the
        // backend answers, hence the waits that follow.
        Activity home = AppHost.launch();
        // the first recommended answer fills both cards on a plain start
        assertTrue(AppHost.waitFor(() -> !text(home, R.id.text1).isEmpty() && !text(home, R.id.text2).isEmpty()));
        assertTrue(HomeHost.shows(home, "果树水肥管理"));
        assertTrue(HomeHost.shows(home, "智慧库存"));
        // "换一批" pages the recommended cards (sent through OkHttpUtil, answered through EventBus) up to "没有数据了"
        for (int i = 0; i < 9 && !"没有数据了".equals(ShadowToast.getTextOfLatestToast()); i++) {
            String before = text(home, R.id.text1);
            home.findViewById(R.id.recommend_clean).performClick();
            // The wait accepts either a changed first card or any toast, because the last tap
            // changes no text and only raises the toast; getTextOfLatestToast stays null until a
            // toast appears.
            assertTrue(AppHost.waitFor(() -> !before.equals(text(home, R.id.text1)) || ShadowToast.getTextOfLatestToast() != null));
        }
        // Confirms that the loop ended because of the toast and not because the nine taps ran out.
        assertEquals("没有数据了", ShadowToast.getTextOfLatestToast());
        // One tap past the end must bring back the first batch, so both cards show the first
        // titles again.
        home.findViewById(R.id.recommend_clean).performClick();
        assertTrue(AppHost.waitFor(() -> text(home, R.id.text1).equals("滴灌施肥入门")));
        assertEquals("绿源肥业产品手册", text(home, R.id.text2));

        // The banner's first child is a container whose own first child is the first slide, and
        // clicking that slide records the start of the article screen.
        click(home, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0));
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(WenZhangInfoActivity.class.getName(), banner.getComponent().getClassName());
        // The article id travels as an int extra; with the default 0, a missing extra fails rather
        // than passing.
        assertEquals(3229, banner.getIntExtra("id", 0));
        click(home, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_stud)).getChildAt(0)).getChildAt(0));
        // The second banner passes its id as a String, so getStringExtra is used here and not
        // getIntExtra.
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        // each card opens the article it shows
        for (int[] card : new int[][]{{R.id.hpt_linear, R.id.text1}, {R.id.like_linear, R.id.text2}}) {
            String shown = text(home, card[1]);
            click(home, home.findViewById(card[0]));
            Activity article = AppHost.follow(home);
            // The opened article loads its title asynchronously, so the test waits for it to match
            // the card text captured before the tap.
            assertTrue(AppHost.waitFor(() -> shown.equals(text(article, R.id.title))));
        }
        click(home, home.findViewById(R.id.video_linear));
        assertEquals("7", shadowOf(home).getNextStartedActivity().getStringExtra("video_id"));
        GridView grid = home.findViewById(R.id.gridview);
        // Position 1 is the second grid item, which must open the course player with video_id "8",
        // one past the video card's "7".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(Curriculum_VideoActivity2.class.getName(), course.getComponent().getClassName());
        assertEquals("8", course.getStringExtra("video_id"));
        // The tiles and screens arrays pair up by index, and each tile's moduleId is its index
        // plus 3, giving 3, 4 and 5.
        int[] tiles = {R.id.flgm_line, R.id.wisdom_line, R.id.science_line};
        Class<?>[] screens = {FirstAvtivity2.class, FirstAvtivity3.class, FirstAvtivity5.class};
        for (int i = 0; i < 3; i++) {
            click(home, home.findViewById(tiles[i]));
            Intent menu = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), menu.getComponent().getClassName());
            assertEquals(i + 3, menu.getIntExtra("moduleId", 0));
        }
        click(home, home.findViewById(R.id.search_line));
        assertEquals(Search_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first refresh of the course block shows the next batch; the second reaches the
        // last-batch toast, which arrives after a backend reply and so is waited for.
        home.findViewById(R.id.curriculum_clean).performClick();
        assertTrue(HomeHost.shows(home, "过滤器维护"));
        home.findViewById(R.id.curriculum_clean).performClick();
        assertTrue(AppHost.waitFor(() -> "最后一批了".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tilesNeedingALoginOpenTheLoginScreen() throws Exception {
        Activity home = AppHost.launch();
        // Both tiles are expected to open the login screen in turn, checked one at a time against
        // the queue of started activities.
        for (int tile : new int[]{R.id.business_line, R.id.Browse_History}) {
            click(home, home.findViewById(tile));
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper after the click, so posted work such as starting an activity runs
     * before the caller reads the started-activity queue.
     */
    private static void click(Activity a, View v) {
        v.performClick();
        AppHost.idle();
    }
}
