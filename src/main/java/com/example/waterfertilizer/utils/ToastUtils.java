package com.example.waterfertilizer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Builds the toast; the caller shows it. */
    public static Toast showToast(Context context, String msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }
}
