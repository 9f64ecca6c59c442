package com.example.waterfertilizer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + AppHost.texts(activity.getWindow().getDecorView()));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppHost.idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
