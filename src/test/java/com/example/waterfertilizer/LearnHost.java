package com.example.waterfertilizer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers of the learning-centre and activity screens: finding shown texts and tapping them. */
public final class LearnHost {
    private LearnHost() {
    }

    /** Opens the screen a home-tab view leads to, from the app's start. */
    public static <T extends Activity> T fromHome(int viewId) throws Exception {
        Activity home = AppHost.launch();
        if (!AppHost.waitFor(() -> home.findViewById(viewId) != null)) {
            throw new AssertionError("no home view " + viewId);
        }
        home.findViewById(viewId).performClick();
        return AppHost.follow(home);
    }

    public static boolean shows(Activity activity, String text) {
        return AppHost.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits until the text is shown, then taps it (the nearest view around it that takes taps). */
    public static void tap(Activity activity, String text) {
        if (!AppHost.waitFor(() -> shows(activity, text))) {
            throw new AssertionError("not shown: " + text + " in " + AppHost.texts(activity.getWindow().getDecorView()));
        }
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
        AppHost.idle();
    }

    /** The list row (of a RecyclerView or AdapterView) that shows the text. */
    public static View rowOf(Activity activity, String text) {
        if (!AppHost.waitFor(() -> shows(activity, text))) {
            throw new AssertionError("not shown: " + text);
        }
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
