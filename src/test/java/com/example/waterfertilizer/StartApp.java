package com.example.waterfertilizer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The start command (README), not one of the tests: starts the stand-in backend, launches the launcher activity under
 * Robolectric, lets the answers arrive, prints the screen's texts and writes target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend: " + AppHost.BACKEND.url());
        Activity home = AppHost.launch();
        AppHost.waitFor(() -> false == AppHost.texts(home.getWindow().getDecorView()).isEmpty() && settled());
        System.out.println("screen: " + home.getClass().getName());
        for (String text : AppHost.texts(home.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
        }
        File png = AppHost.screenshot(home, new File(System.getProperty("app.shots", "target"), "start.png"));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static long since;

    /** True once the screen has had two seconds to take the backend's answers. */
    private static boolean settled() {
        if (since == 0) {
            since = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - since > 2000;
    }
}
