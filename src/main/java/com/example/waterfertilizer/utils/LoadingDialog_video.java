package com.example.waterfertilizer.utils;

import android.content.Context;
import android.widget.TextView;

import com.example.waterfertilizer.R;

/** The loading dialog shown while a file is uploaded. */
public class LoadingDialog_video extends LoadingDialog {

    public LoadingDialog_video(Context context) {
        super(context);
        ((TextView) findViewById(R.id.infra_loading_text)).setText(R.string.infra_uploading);
    }
}
