/*
 * Passes the application to WxLoginUtil.initWx once per process start, before any activity is
 * created.
 */
package com.example.waterfertilizer;

import android.app.Application;

import com.example.waterfertilizer.utils.WxLoginUtil;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WxLoginUtil.initWx(this);
    }
}
