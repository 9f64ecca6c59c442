/*
 * Shows the image named by the "path" extra and, about 100 ms after each resume, captures the
 * whole window as a bitmap and sends it to a WeChat chat, then closes. Tapping the image captures
 * and sends again. registToWX creates the WeChat API object that sharePicture uses, registers the
 * app, and listens for WeChat's refresh broadcast to register again. onDestroy unregisters that
 * receiver.
 */
package com.example.waterfertilizer.crcle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.waterfertilizer.R;
import com.example.waterfertilizer.base.OkhttpUrl;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

public class ShareActivity extends AppCompatActivity {
    ImageView img;
    /**
     * Created in registToWX on each onResume, before the delayed share uses it.
     */
    public IWXAPI mWxApi;
    private BroadcastReceiver wxReceiver;
    /**
     * Thumbnail edge in pixels; the capture is scaled to 150 × 150 without keeping its aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap capture = capture(ShareActivity.this);
                sharePicture(capture, SendMessageToWX.Req.WXSceneSession);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Read again on every resume, so the image is reloaded each time the screen returns.
        path = intent.getStringExtra("path");
        Picasso.with(this).load(path).into(img);
        //获取微信分享权限
        registToWX();
        // TimerTask runs on the Timer thread, so the capture and the share are posted to the UI
        // thread. The 100 ms delay gives the layout time to draw, but it does not wait for Picasso
        // to finish loading.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap capture = capture(ShareActivity.this);
                        sharePicture(capture, SendMessageToWX.Req.WXSceneSession);
                    }
                });
                // Cancelling after the post ends the timer thread, so the task runs once.
                timer.cancel();
            }
        };
        timer.schedule(task, 100);
    }

    private void sharePicture(Bitmap picture, int flag) {
        // Returns without sharing or closing when WeChat is not installed.
        if (!mWxApi.isWXAppInstalled()) {
            return;
        }
        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(picture);
        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        // The capture is the decor view's own drawing cache, so it is not recycled here.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = AllCircleActivity.bmpToByteArray(thumbBmp);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A request id such as "imgshareappdata1700000000000", from the prefix plus the current
        // milliseconds.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = flag;
        // 调用api接口发送数据到微信
        mWxApi.sendReq(req);
        // The screen closes right after the request is handed to WeChat.
        finish();
    }

    /**
     * Bitmap capture the screen
     *
     * @return Bitmap
     */
    public static Bitmap capture(Activity activity) {
        // Turns on the decor view's drawing cache and returns that cached bitmap of the whole
        // window.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap b = activity.getWindow().getDecorView().getDrawingCache();
        return b;
    }

    private String buildTransaction(final String type) {
        // With a null type the id is just the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void registToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, OkhttpUrl.APP_ID, true);
        // 将该app注册到微信
        mWxApi.registerApp(OkhttpUrl.APP_ID);
        //建议动态监听微信启动广播进行注册到微信
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
        }
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                mWxApi.registerApp(OkhttpUrl.APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // The return value is discarded; sharePicture asks again before sending.
        mWxApi.isWXAppInstalled();
    }
    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxReceiver != null) {
            unregisterReceiver(wxReceiver);
            // Clearing the field after unregistering means a second call would not unregister it
            // again.
            wxReceiver = null;
        }
    }
}
