package com.example.waterfertilizer.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.waterfertilizer.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.example.waterfertilizer.AppTestRunner;

/** Job 1 and the start: the launcher opens the home screen with its five tabs and the home feed from the backend. */
@RunWith(AppTestRunner.class)
public class Main_firstActivityTest {

    @Test
    public void startsOnTheHomeFeed() throws Exception {
        Activity home = AppHost.launch();
        assertTrue(home instanceof Main_firstActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).size() > 5));
        System.out.println(AppHost.texts(home.getWindow().getDecorView()));
    }
}
