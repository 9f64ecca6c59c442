/*
 * Collects an article from its own page, then walks from the Me tab's favourites into each "more"
 * screen (articles, courses and videos) and checks their contents. Before each return to
 * favourites, the test keeps a reference to the course list's adapter. A different adapter object
 * after the return shows that the list was rebuilt. Each step uses activities returned by the
 * previous one, so the order matters.
 */
package com.example.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.HomeHost;
import com.f69952604.sje.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 28: an article collected on its page shows under favourites → more (the fourth tab's module too), with courses and videos. */
@RunWith(AppTestRunner.class)
public class CollectionMoreActivityTest {

    @Test
    public void collectedItemsShowInTheMoreScreens() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        assertTrue(HomeHost.shows(home, "科普"));
        HomeHost.tap(home, "科普");
        Activity menu = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(menu, "滴灌施肥入门"));
        HomeHost.tap(menu, "滴灌施肥入门");
        Activity article = AppHost.followCovering(menu);
        assertTrue(HomeHost.shows(article, "张工"));
        // The collect icon on the article page; the success toast below confirms the backend
        // accepted it.
        article.findViewById(R.id.collection_img).performClick();
        assertTrue(AppHost.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        AppHost.back(article, menu);
        AppHost.back(menu, home);

        // Switches to the Me tab, whose Collection entry can appear only after the tab content is
        // built, hence the wait below.
        home.findViewById(R.id.rb_me).performClick();
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.Collection) != null && home.findViewById(R.id.Collection).isShown()));
        home.findViewById(R.id.Collection).performClick();
        Activity favourites = AppHost.followCovering(home);
        assertTrue(HomeHost.shows(favourites, "果树水肥管理"));
        favourites.findViewById(R.id.collect_more_img).performClick();
        Activity more = AppHost.followCovering(favourites);
        assertTrue(HomeHost.shows(more, "施肥机安全操作"));
        assertTrue(HomeHost.shows(more, "肥料库存周转技巧"));
        // Switches the more screen to the view in which the article just collected is expected.
        more.findViewById(R.id.btn_message).performClick();
        assertTrue(HomeHost.shows(more, "滴灌施肥入门"));
        // Keeps the course list and its current adapter from favourites, so a reload on return can
        // be detected by identity.
        RecyclerView courseList = favourites.findViewById(R.id.recycler_view2);
        Object shown = courseList.getAdapter();
        AppHost.back(more, favourites);
        assertTrue(AppHost.waitFor(() -> courseList.getAdapter() != shown)); // the list reloads on return
        favourites.findViewById(R.id.collect_more_img2).performClick();
        Activity courses = AppHost.followCovering(favourites);
        assertTrue(HomeHost.shows(courses, "果树水肥管理"));
        // The course list is expected to show its end marker, as the video list does below.
        assertEquals(View.VISIBLE, courses.findViewById(R.id.no_more).getVisibility());
        Object again = courseList.getAdapter();
        AppHost.back(courses, favourites);
        assertTrue(AppHost.waitFor(() -> courseList.getAdapter() != again));
        favourites.findViewById(R.id.video_more_img).performClick();
        Activity videos = AppHost.followCovering(favourites);
        assertTrue(HomeHost.shows(videos, "水溶肥使用方法"));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.no_more).getVisibility());
    }
}
