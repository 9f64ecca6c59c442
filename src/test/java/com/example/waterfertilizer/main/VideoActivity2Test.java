package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jzvd.JzvdStd;

/** Job 24: watching a course from the home video card: chapters and sections, the player, introduction, play dot. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoActivity2Test {

    @Test
    public void showsChaptersPlaysSectionsAndIntroduces() throws Exception {
        AppHost.logIn("openid-zhang");
        VideoActivity2 video = LearnHost.fromHome(R.id.video_linear);
        JzvdStd player = video.findViewById(R.id.videoplayer);
        assertTrue(AppHost.waitFor(() -> player.jzDataSource != null));
        assertEquals(AppHost.BACKEND.origin() + "/files/clip.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("需水规律", player.jzDataSource.title);
        assertTrue(LearnHost.shows(video, "第一章 基础"));
        assertTrue(LearnHost.shows(video, "5分钟"));
        // introduction tab: name, chapter count and the summed length of the sections
        assertTrue(LearnHost.shows(video, "果树水肥管理"));
        assertTrue(LearnHost.shows(video, "共2章节"));
        assertTrue(LearnHost.shows(video, "共22分钟"));
        LearnHost.tap(video, "需肥规律");
        assertEquals("需肥规律", player.jzDataSource.title);
        assertTrue(AppHost.waitFor(() -> lastDot().get("dotSourceId").getAsInt() == 102));
        assertEquals(1, lastDot().get("userId").getAsInt());
        LearnHost.tap(video, "第二章 实操");
        assertTrue(LearnHost.shows(video, "施肥机调试"));
    }

    private static JsonObject lastDot() {
        synchronized (AppHost.BACKEND.store()) {
            List<JsonObject> dots = AppHost.BACKEND.store().table("dots");
            return dots.isEmpty() ? new JsonObject() : dots.get(dots.size() - 1);
        }
    }
}
