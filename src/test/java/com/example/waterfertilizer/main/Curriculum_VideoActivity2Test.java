package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JzvdStd;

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
        assertTrue(AppHost.waitFor(() -> player.jzDataSource != null && LearnHost.shows(video, "共1章节")));
        assertEquals("萌芽期", player.jzDataSource.title);
        assertTrue(LearnHost.shows(video, "葡萄各生育期施肥。"));
        assertTrue(LearnHost.shows(video, "共3分20秒"));
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        video.findViewById(R.id.praiseFlag_img).performClick();
        assertTrue(AppHost.waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast())));
    }
}
