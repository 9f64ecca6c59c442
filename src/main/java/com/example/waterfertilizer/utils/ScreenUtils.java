/*
 * Gives the screen width in pixels, as the context's display metrics report it.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;

public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
