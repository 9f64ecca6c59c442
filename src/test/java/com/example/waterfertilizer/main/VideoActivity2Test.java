/*
 * Opens the course player from the home video card, with user 1 logged in, and checks it against
 * the stub backend. One test covers the chapter list, the first section's clip, the introduction
 * totals, a section switch and the play dot it records. Another covers like, favourite and comment
 * toggles, and a login that expires at the backend. A third keeps state across recreate and
 * reloads comments after coming back from another course. The last shows a reply posted through
 * EventBus. The marked and lastDot helpers read the store under its lock; rows the tests add are
 * removed afterwards, so the seed stays as the other tests expect.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.example.waterfertilizer.okhttp.MessageClient;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jzvd.JzvdStd;

/** Job 24: watching a course from the home video card: chapters and sections, the player, introduction, play dot, like, favourite, comments. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoActivity2Test {

    @Test
    public void showsChaptersPlaysSectionsAndIntroduces() throws Exception {
        AppHost.logIn("openid-zhang");
        VideoActivity2 video = LearnHost.fromHome(R.id.video_linear);
        JzvdStd player = video.findViewById(R.id.videoplayer);
        // The data source is only set once the course loads, and it must then point at the first
        // section's clip.
        assertTrue(AppHost.waitFor(() -> player.jzDataSource != null));
        assertEquals(AppHost.BACKEND.origin() + "/files/clip.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("需水规律", player.jzDataSource.title);
        assertTrue(LearnHost.shows(video, "第一章 基础"));
        assertTrue(LearnHost.shows(video, "5分钟"));
        // introduction tab: name, chapter count and the summed length of the sections
        assertTrue(LearnHost.shows(video, "果树水肥管理"));
        assertTrue(LearnHost.shows(video, "共2章节"));
        // The introduction shows the chapter count and the sum of all section lengths, 22 minutes
        // in total.
        assertTrue(LearnHost.shows(video, "共22分钟"));
        LearnHost.tap(video, "需肥规律");
        assertEquals("需肥规律", player.jzDataSource.title);
        // Switching sections records a dot for section 102; the wait polls the last row of the
        // dots table.
        assertTrue(AppHost.waitFor(() -> lastDot().get("dotSourceId").getAsInt() == 102));
        assertEquals(1, lastDot().get("userId").getAsInt());
        // Tapping the second chapter expands it, so its section title becomes visible.
        LearnHost.tap(video, "第二章 实操");
        assertTrue(LearnHost.shows(video, "施肥机调试"));
    }

    @Test
    public void likesCollectsAndComments() throws Exception {
        AppHost.logIn("openid-zhang");
        VideoActivity2 video = LearnHost.fromHome(R.id.video_linear);
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video, "第二章很实用。")));
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        // Each toggle changes a row for module 2, source 7 and user 1 in the named table; the wait
        // checks the store and not just the toast.
        assertTrue(AppHost.waitFor(() -> marked("praises")));
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()) && !marked("praises")));
        video.findViewById(R.id.favoriteFlag_img).performClick(); // seeded as collected: this takes it back
        // The favourite call shows a dialog while it runs, so each step waits for the dialog to
        // close as well as for the store to change.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !marked("collects")));
        video.findViewById(R.id.favoriteFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && marked("collects")));
        ((EditText) video.findViewById(R.id.text_content)).setText("滴灌带怎么选？");
        video.findViewById(R.id.send_info).performClick();
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video, "滴灌带怎么选？")));
        // an expired login: the like is refused with 40004 and the login screen opens
        AppHost.BACKEND.store().logout(OkhttpUrl.token);
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "登录过期，请退出该账号重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keepsChaptersIntroductionAndCommentsWhenTurned() throws Exception {
        AppHost.logIn("openid-zhang");
        Activity home = AppHost.launch();
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.video_linear) != null));
        home.findViewById(R.id.video_linear).performClick();
        // A controller is built from the intent that home started, so the test can drive recreate
        // and the later lifecycle steps.
        ActivityController<VideoActivity2> video = AppHost.build(VideoActivity2.class, shadowOf(home).getNextStartedActivity());
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video.get(), "第二章很实用。")));

        video.recreate();
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video.get(), "第一章 基础") && LearnHost.shows(video.get(), "共2章节")
                && LearnHost.shows(video.get(), "第二章很实用。")));

        // Pausing and stopping the player, then starting course 10 on top, leaves it in the
        // background while a comment is added.
        video.pause().stop();
        AppHost.start(VideoActivity2.class, new Intent().putExtra("video_id", "10")); // another course on top
        JsonObject added = new JsonObject(); // meanwhile a new comment on this one
        added.addProperty("moduleId", 2);
        added.addProperty("sourceId", 7);
        added.addProperty("pid", 0);
        added.addProperty("userId", 3);
        added.addProperty("content", "滴灌多久一次？");
        synchronized (AppHost.BACKEND.store()) {
            // The id comes from nextId while the store is locked, so it cannot clash with another
            // row being added.
            added.addProperty("id", AppHost.BACKEND.store().nextId("replies"));
            AppHost.BACKEND.store().table("replies").add(added);
        }
        try {
            // Restarting and resuming must fetch the comments of course 7 again, so the new
            // comment shows.
            video.restart().resume(); // back: its own comments again
            assertTrue(AppHost.waitFor(() -> LearnHost.shows(video.get(), "滴灌多久一次？")));
        } finally {
            synchronized (AppHost.BACKEND.store()) {
                AppHost.BACKEND.store().table("replies").remove(added);
            }
        }
    }

    @Test
    public void showsAReplyPostedFromTheCommentBox() throws Exception {
        AppHost.logIn("openid-zhang");
        VideoActivity2 video = LearnHost.fromHome(R.id.video_linear);
        AppHost.find(LearnHost.rowOf(video, "第二章很实用。"), "更多回复").performClick();
        // The comment's more-replies link reports that nothing more is left, so this comment has
        // no further replies to load.
        assertTrue(AppHost.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast())));
        // what the comment box (ShowCommentDialog) posts for a reply to comment 3
        EventBus.getDefault().post(new MessageClient("{\"replyUserId\":\"1\",\"id\":\"3\",\"content\":\"用滴灌。\",\"type\":2}"));
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video, "用滴灌。")));
        synchronized (AppHost.BACKEND.store()) {
            // Removes the posted reply by its content, so it is gone for later tests whether or
            // not the earlier steps passed.
            AppHost.BACKEND.store().table("replies").removeIf(x -> "用滴灌。".equals(x.get("content").getAsString()));
        }
    }

    /**
     * Returns true if any row of the table has module 2, source 7 and user 1: course 7 as opened
     * from the home card, by the logged-in user.
     */
    private static boolean marked(String table) {
        synchronized (AppHost.BACKEND.store()) {
            for (JsonObject x : AppHost.BACKEND.store().table(table)) {
                if (x.get("moduleId").getAsInt() == 2 && x.get("sourceId").getAsInt() == 7 && x.get("userId").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the last dot row, or an empty JsonObject when the table has no rows.
     */
    private static JsonObject lastDot() {
        synchronized (AppHost.BACKEND.store()) {
            List<JsonObject> dots = AppHost.BACKEND.store().table("dots");
            return dots.isEmpty() ? new JsonObject() : dots.get(dots.size() - 1);
        }
    }
}
