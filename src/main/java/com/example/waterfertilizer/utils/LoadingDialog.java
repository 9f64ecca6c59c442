package com.example.waterfertilizer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.example.waterfertilizer.R;

/**
 * A small modal "loading" dialog: a spinner and a line of text. Screens keep their own instance;
 * getInstance/setInstance hold one shared instance as well.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.infra_loading_dialog);
        setCanceledOnTouchOutside(false);
    }

    /** The shared dialog, created for context when there is none. */
    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static void setInstance(LoadingDialog dialog) {
        instance = dialog;
    }
}
