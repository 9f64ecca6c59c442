package com.example.waterfertilizer;

import android.app.Activity;
import android.view.View;

/** Test helpers of the home tab's tests: find a shown text and tap it as a user would. */
public final class HomeHost {
    private HomeHost() {
    }

    /** Waits until the activity shows the text (see AppHost.waitFor). */
    public static boolean shows(Activity activity, String text) {
        return AppHost.waitFor(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** Taps the shown text: the click goes to the nearest view that listens for clicks. */
    public static void tap(Activity activity, String text) {
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + AppHost.texts(activity.getWindow().getDecorView()));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.idle();
    }
}
