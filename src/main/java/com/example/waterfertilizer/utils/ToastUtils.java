/*
 * Shows a toast right away and returns it.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Shows the toast and returns it. */
    public static Toast showToast(Context context, String msg, int duration) {
        // duration goes to Toast.makeText unchanged; the callers shown pass 1, which is
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
