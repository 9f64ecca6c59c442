// Stand-in for RichText (com.zzhoujay.richtext), which no registry here serves: renders HTML into a TextView with
// Html.fromHtml; each <img> is downloaded with okhttp on a background thread into the cache dir (initCacheDir, else
// the app's cache dir), decoded, fitted to the TextView's width and kept in memory until recycle(); the text is then
// set again so the image shows.
package com.zzhoujay.richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class RichText {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Drawable> IMAGES = new HashMap<>();
    private static final Set<String> LOADING = new HashSet<>();
    private static final Map<TextView, RichText> SHOWN = new WeakHashMap<>();
    private static File cacheDir;
    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
    }

    /** Drops the images kept in memory. */
    public static void recycle() {
        IMAGES.clear();
    }

    public void into(final TextView textView) {
        SHOWN.put(textView, this);
        textView.setText(Html.fromHtml(html, source -> image(textView, source), null));
    }

    private static Drawable image(final TextView tv, final String source) {
        Drawable d = IMAGES.get(source);
        if (d != null) return d;
        if (LOADING.add(source)) {
            final File dir = cacheDir != null ? cacheDir : new File(tv.getContext().getCacheDir(), "richText");
            int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            final int maxWidth = width > 0 ? width : tv.getResources().getDisplayMetrics().widthPixels;
            final Resources res = tv.getResources();
            new Thread(() -> {
                Drawable loaded = null;
                try {
                    loaded = load(res, dir, source, maxWidth);
                } catch (Exception e) {
                    // the image stays out; the text shows without it
                }
                final Drawable result = loaded;
                MAIN.post(() -> {
                    LOADING.remove(source);
                    if (result == null) return;
                    IMAGES.put(source, result);
                    RichText shown = SHOWN.get(tv);
                    if (shown != null) shown.into(tv);
                });
            }).start();
        }
        // While a download runs, the image gets an empty drawable with no bounds, so it takes no
        // space, unlike RichText, which shows a placeholder image there by default.
        Drawable empty = new ColorDrawable(Color.TRANSPARENT);
        return empty;
    }

    private static Drawable load(Resources res, File dir, String url, int maxWidth) throws IOException {
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            dir.mkdirs();
            File tmp = new File(dir, file.getName() + ".tmp");
            try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                try (BufferedSink sink = Okio.buffer(Okio.sink(tmp))) {
                    sink.writeAll(r.body().source());
                }
            }
            tmp.renameTo(file);
        }
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        if (b == null) throw new IOException("not an image: " + url);
        BitmapDrawable d = new BitmapDrawable(res, b);
        int w = Math.min(maxWidth, b.getWidth());
        d.setBounds(0, 0, w, b.getHeight() * w / b.getWidth());
        return d;
    }
}
