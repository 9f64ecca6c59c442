/*
 * Opens favourites from the Me tab for the first test user and checks that the collected article,
 * course and company video titles appear, while an item collected by a different user does not.
 */
package com.example.collection;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.example.waterfertilizer.ContentHost;
import com.example.waterfertilizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Job 28: Me → favourites shows what the user collected: articles, courses and company videos. */
@RunWith(AppTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void showsTheCollectedItems() throws Exception {
        Activity home = ContentHost.meTab("openid-zhang");
        home.findViewById(R.id.Collection).performClick();
        Activity list = AppHost.follow(home);
        assertTrue(list instanceof CollectionActivity);
        View root = list.getWindow().getDecorView();
        // Waits for one known title before reading every text, since the list fills after the
        // screen opens.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(root).contains("水溶肥使用方法")));
        List<String> texts = AppHost.texts(root);
        // texts.toString() is the failure message, so a failed run prints everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("施肥机安全操作") && texts.contains("水肥一体化新规解读") && texts.contains("果树水肥管理"));
        assertTrue(!texts.contains("肥料登记管理办法")); // collected by another user
    }
}
