package com.example.waterfertilizer.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.waterfertilizer.AppHost;
import com.example.waterfertilizer.AppTestRunner;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** The start: the launcher opens the home screen with its five tabs and the home feed filled from the backend. */
@RunWith(AppTestRunner.class)
public class Main_firstActivityTest {

    @Test
    public void startsOnTheHomeFeed() throws Exception {
        Activity home = AppHost.launch();
        assertTrue(home instanceof Main_firstActivity);
        JsonObject menu = AppHost.BACKEND.store().table("menus").get(0);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains(menu.get("menuName").getAsString())));
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "圈子", "合作", "通讯录", "我的"}) {
            assertTrue(tab, texts.contains(tab));
        }
    }
}
