/*
 * Reads video metadata and frames through MediaMetadataRetriever, sending a fixed browser
 * User-Agent header for remote URLs, and loads a frame into an ImageView through Glide.
 * getPlayTime returns the duration in milliseconds and GetFramePictures returns the frame nearest
 * a millisecond offset. loadVideoScreenshot asks Glide for the same kind of frame asynchronously.
 * The static durationTime and videoDuration fields are shared by all callers of the class.
 */
package com.example.waterfertilizer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * @Description:视频操作工具类
 */

public class VideoUtils {
    /**
     * Reset to 0 at the start of each getPlayTime call; it then holds that call's result.
     */
    private static long durationTime;

    /**
     * 获取播放时长
     *
     * @param url
     */
    public static long getPlayTime(String url) {
        // 获取视频时长
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        durationTime = 0;
        try {

            if (url != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(url,headers);
            }

            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
            // A duration of "5230" gives 5230 ms; if the duration metadata is missing,
            // Long.valueOf(null) throws NumberFormatException, the catch swallows it and 0 is
            // returned.
            durationTime = Long.valueOf(duration);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // release sits in finally, so the retriever is freed even after a failure.
            try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }

        return durationTime;
    }
    /**
     * Returned by getVideoDuration and written only by setVideoDuration.
     */
    public static long videoDuration;

    /**
     * 获取指定时间的帧
     *
     * @param url
     */
    public static Bitmap GetFramePictures(String url, long frame) {
        // Returns null if no frame is decoded or a RuntimeException is thrown; frame is in
        // milliseconds and is multiplied by 1000 because getFrameAtTime takes microseconds, so
        // 2500 ms becomes 2500000.
        Bitmap bitmap = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {

            if (url != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(url,headers);
            }
            //获取指定时间（毫秒）最接近的帧
            bitmap = mmr.getFrameAtTime(frame * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            String high = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);  //获取视频的高度
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  //获取视频的宽度
            Log.d("--使用MediaMetadata方式--","图片高度为："+high+"图片宽度为："+width);
        }catch (RuntimeException e){
            Log.e("setFrameAtTimeWithView ERROR:", e.toString(),e);
        }
        try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }//释放掉

        return bitmap;
    }


    /**
     * 将指定时间的帧加载到ImageView
     *
     * @param url
     */
    public static void loadVideoScreenshot(final Context context, String url, ImageView iv, long frame) {
        // frame is in milliseconds, so 1500 ms becomes 1500000; OPTION_CLOSEST picks the frame
        // nearest that time rather than the nearest sync frame.
        RequestOptions requestOptions = RequestOptions.frameOf(frame *1000 );//timeUs，时间：us为单位，1000us 代表着1毫秒
        requestOptions.set(VideoDecoder.FRAME_OPTION , MediaMetadataRetriever.OPTION_CLOSEST);//縮略圖

        // The transformation only logs the frame size and returns the bitmap unchanged.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                Log.d("--使用glide方式--","高度为"+toTransform.getHeight()+"寛度为"+toTransform.getWidth());
                return toTransform;
            }

            // Writes the package name plus a fixed suffix into Glide's disk cache key, so results
            // loaded with this transformation are cached under their own key.
            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        Glide.with(context).load(url).apply(requestOptions).into(iv);
    }


    private static void setVideoDuration(long duration) {
        videoDuration = duration;
    }

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public static long getVideoDuration() {
        // Returns 0 unless setVideoDuration has stored a value.
        return videoDuration;
    }
}
