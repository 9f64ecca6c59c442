package com.example.waterfertilizer;

import android.app.Activity;
import android.view.View;

/** Test helpers of the content area (favourites, QR card). */
public final class ContentHost {
    private ContentHost() {
    }

    /** Logs in as the seeded WeChat user, starts the app and opens the Me tab (home screen answered). */
    public static Activity meTab(String openid) throws Exception {
        AppHost.logIn(openid);
        Activity home = AppHost.launch();
        home.findViewById(R.id.rb_me).performClick();
        View root = home.getWindow().getDecorView();
        if (!AppHost.waitFor(() -> root.findViewById(R.id.Collection) != null && root.findViewById(R.id.Collection).isShown())) {
            throw new AssertionError("Me tab did not open");
        }
        return home;
    }
}
