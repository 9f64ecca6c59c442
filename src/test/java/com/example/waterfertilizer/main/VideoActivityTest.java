/*
 * Checks the addresses of three web-backed screens. Each is built from the backend origin plus
 * "/web/": the video player's path, the video info page and the article page. Each screen is
 * started directly with its id extras. Robolectric shadows expose the VideoView's path and each
 * WebView's last loaded URL.
 */
package com.example.waterfertilizer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The players and the article page of the web site the code names: their addresses come from the setting (the stand-in here). */
@RunWith(AppTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playersAndPagesLoadFromTheWebSiteSetting() {
        String web = AppHost.BACKEND.origin() + "/web/";
        VideoActivity video = AppHost.start(VideoActivity.class, new Intent().putExtra("video_id", "101"));
        // Only the prefix is checked for the player, so any file name under video/ passes.
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.video_net)).getVideoPath().startsWith(web + "video/"));
        VideoActivity3 page = AppHost.start(VideoActivity3.class, new Intent().putExtra("video_id", "101"));
        // Worked example: video_id "101" must give <origin>/web/videoInfo?id=101.
        assertEquals(web + "videoInfo?id=101", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        // id and typeid go in as int extras, yet must appear in the URL as id=3229&typeId=1, with
        // the second parameter name spelled typeId.
        TuiJIanWebViewActivity article = AppHost.start(TuiJIanWebViewActivity.class, new Intent().putExtra("id", 3229).putExtra("typeid", 1));
        assertEquals(web + "articleInfo?id=3229&typeId=1", shadowOf((WebView) article.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
