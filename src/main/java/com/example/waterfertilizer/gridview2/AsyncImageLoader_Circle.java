/*
 * Downloads bitmaps over HTTP on a fresh background thread per request and hands each result back
 * through a Handler. loadDrawable spawns the thread, and LoadImg fetches the image via httpBitmap.
 * LoadImg then stores any bitmap in the cache under a soft reference and posts onImageLoad with
 * the caller's position.
 */
package com.example.waterfertilizer.gridview2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader_Circle {

    HashMap<String, SoftReference<Bitmap>> imageCache ;
    /**
     * new Handler() binds to the looper of the thread constructing this loader, so it must be
     * constructed on the main thread for callbacks to run there.
     */
    Handler handler = new Handler();

    public AsyncImageLoader_Circle(){
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * Always returns null, and the bitmap arrives only through the callback. An empty URL ends the
     * thread with no callback at all.
     */
    public Bitmap loadDrawable(final Integer t, final String imageUrl, final ImageCallback imageCallback){
        new Thread(){
            @Override
            public void run() {
                if(imageUrl.isEmpty()){
                    return;
                }
                LoadImg(t,imageUrl,imageCallback);
            }

        }.start();
        return null;
    }

    public void LoadImg(final Integer position, final String url, final ImageCallback imageCallback){
        final Bitmap bitmap = httpBitmap(url);

        if (bitmap != null) {
            synchronized (imageCache) {
                imageCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
        }
        // The callback is posted even when the download failed, so onImageLoad can receive a null
        // bitmap.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageCallback.onImageLoad(position, bitmap);
            }
        });
    }

    public static Bitmap httpBitmap(String url1) {
        if(url1.isEmpty()){
            return null;
        }
        URL url = null;
        try {
            url = new URL(url1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // a malformed address yields no image
        if (url == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // A timeout of zero means the connect waits indefinitely.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public interface ImageCallback {
        public void onImageLoad(Integer t, Bitmap bitmap);
        public void onError(Integer t);
    }

}
