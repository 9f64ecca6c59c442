package com.example.waterfertilizer.utils;

import android.content.Context;

/** The loading dialog shown while a web page loads. */
public class ProgressAlertDialog extends LoadingDialog {

    public ProgressAlertDialog(Context context) {
        super(context);
    }
}
