/*
 * Holds fixed WeChat constants: the auth scope, a state string, and the app id and secret.
 */
package com.example.waterfertilizer.utils;

public class WxData {

    public static final String SCOPE = "snsapi_userinfo";
    public static final String STATE = "wechat_sdk_demo_test_neng";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//微信支付的参数 appid
    public static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

}
