/*
 * Shared request codes for the QR-scan and camera-permission flows, and the intent extra key for
 * the scan result.
 */
package com.example.waterfertilizer.utils;

public class Constant {

    public static final int REQ_QR_CODE = 11002;// 请求扫码
    public static final int REQ_PERM_CAMERA = 11003;// 请求相机权限
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";// 扫码结果
}
