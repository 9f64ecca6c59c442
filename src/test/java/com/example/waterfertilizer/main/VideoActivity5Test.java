/*
 * Starts VideoActivity5 directly with only a video_id extra and passes once both chapter titles
 * are on screen. It runs on a 1000dp-high screen configuration.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.LearnHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** VideoActivity5 (started by no screen of the app): its chapter tab lists the course's chapters. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoActivity5Test {

    @Test
    public void showsTheCoursesChapters() {
        // video_id goes in as the String "7", not as an int, and the Intent names the application
        // context and the class explicitly.
        VideoActivity5 video = AppHost.start(VideoActivity5.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity5.class).putExtra("video_id", "7"));
        // Both titles are checked in one condition, so a list that shows only one chapter fails.
        assertTrue(AppHost.waitFor(() -> LearnHost.shows(video, "第一章 基础") && LearnHost.shows(video, "第二章 实操")));
    }
}
