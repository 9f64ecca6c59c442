/*
 * Tests the premium course screen Curriculum_VideoActivity2, opened from the home grid. The first
 * test checks that the player gets the first chapter's source, that the page shows the chapter
 * count, introduction and duration, and that two taps on the like icon like and then unlike. The
 * second posts a comment, recreates the activity, and expects both the course and the comment
 * back. The third seeds more than a page of comments and checks that a pause and resume reloads
 * page one rather than appending it again. Comments added to the "replies" table are deleted at
 * the end of the test that added them.
 */
package com.example.waterfertilizer.main;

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
import com.example.waterfertilizer.ExtraHost;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.crcle.Curriculum_Video_Comment_Fragent;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jzvd.JzvdStd;
import stubserver.Store;

/** Job 24: a premium course from the home grid in Curriculum_VideoActivity2: chapters, player, introduction, comments, like. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Curriculum_VideoActivity2Test {

    @Test
    public void watchesAPremiumCourse() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        LearnHost.tap(home, "葡萄水肥一体化");
        Curriculum_VideoActivity2 video = AppHost.follow(home);
        JzvdStd player = video.findViewById(R.id.videoplayer);
        // The player's data source is only set once the course has loaded, so one wait covers both
        // the source and the chapter-count text.
        assertTrue(AppHost.waitFor(() -> player.jzDataSource != null && LearnHost.shows(video, "共1章节")));
        assertEquals("萌芽期", player.jzDataSource.title);
        assertTrue(LearnHost.shows(video, "葡萄各生育期施肥。"));
        assertTrue(LearnHost.shows(video, "共3分20秒"));
        // The like icon toggles: the first tap must end in the liked toast, the second in the
        // unliked toast. Each is awaited because the toast follows the backend's answer.
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void keepsTheCourseAndItsCommentsWhenTurned() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        LearnHost.tap(home, "葡萄水肥一体化");
        // build keeps the ActivityController for the intent that home started, so the test can
        // later drive recreate, pause and resume on the same screen.
        ActivityController<Curriculum_VideoActivity2> video =
                AppHost.build(Curriculum_VideoActivity2.class, shadowOf(home).getNextStartedActivity());
        ((EditText) video.get().findViewById(R.id.text_content)).setText("萌芽期用什么肥？");
        // Sending posts the typed text as a comment; the test waits until it appears on the page.
        video.get().findViewById(R.id.send_info).performClick();
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video.get(), "萌芽期用什么肥？")));

        // recreate destroys and rebuilds the activity, as a configuration change would. The wait
        // checks that the course and the posted comment are both shown again.
        video.recreate();
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video.get(), "共1章节") && LearnHost.shows(video.get(), "萌芽期用什么肥？")));
        synchronized (AppHost.BACKEND.store()) {
            // Deletes the posted comment by its text, under the store lock.
            AppHost.BACKEND.store().table("replies").removeIf(x -> "萌芽期用什么肥？".equals(x.get("content").getAsString()));
        }
    }

    @Test
    public void aResumedCourseShowsEachCommentOnce() throws Exception {
        Store store = AppHost.BACKEND.store();
        // The returned rows are kept so the finally block can remove exactly these.
        List<JsonObject> comments = ExtraHost.comments(2, 10, 31); // more than a page of the course's comments
        try {
            AppHost.logIn("openid-zhang");
            Activity home = AppHost.launch();
            LearnHost.tap(home, "葡萄水肥一体化");
            ActivityController<Curriculum_VideoActivity2> video =
                    AppHost.build(Curriculum_VideoActivity2.class, shadowOf(home).getNextStartedActivity());
            View page = CircleHost.page(video.get(), Curriculum_Video_Comment_Fragent.class);
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // The first page holds 30 comments, so the 31st arrives only after tapping more: 30
            // then 31.
            assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30));
            page.findViewById(R.id.more).performClick();
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 31));
            video.pause().resume(); // the user leaves the app and comes back
            // The count falling back to 30 shows the list was reset to page one. Appending page
            // one to the 31 rows already shown would leave more than 31.
            assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 30)); // page 1 again, no page repeated
        } finally {
            synchronized (store) {
                store.table("replies").removeAll(comments);
            }
        }
    }
}
