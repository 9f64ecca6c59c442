package com.example.waterfertilizer.utils;

import android.content.Context;

import com.example.waterfertilizer.base.OkhttpUrl;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API object, registered with WeChat at start-up. Shares send through it and
 * WXEntryActivity reads WeChat's answers with it.
 */
public class WxLoginUtil {

    public static IWXAPI api;

    public static void initWx(Context context) {
        WxLogin.mContext = context;
        api = WXAPIFactory.createWXAPI(context, OkhttpUrl.APP_ID, true);
        api.registerApp(OkhttpUrl.APP_ID);
    }
}
