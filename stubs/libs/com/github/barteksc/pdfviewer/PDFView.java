// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry here serves: downloads the PDF at a
// URL with okhttp into the cache dir and shows its pages, rendered by android.graphics.pdf.PdfRenderer, one under the
// other in a RecyclerView. Where PdfRenderer cannot open the file, a text says so; the page count then comes from
// counting "/Type /Page" objects in the file. enableSwipe, swipeHorizontal and enableAntialiasing are accepted only.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class PDFView extends RelativeLayout {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private int current;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUrl(String url) {
        return new Configurator(url);
    }

    public class Configurator {
        private final String url;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnFileDownloadCompleteListener onDownload;

        private Configurator(String url) {
            this.url = url;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onFileDownload(OnFileDownloadCompleteListener listener) {
            onDownload = listener;
            return this;
        }

        public void loadFromUrl() {
            final File file = new File(getContext().getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
            new Thread(() -> {
                try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(r.body().source());
                    }
                    main.post(() -> show(file, this));
                } catch (IOException e) {
                    main.post(() -> message("The PDF could not be downloaded: " + e.getMessage()));
                }
            }).start();
        }
    }

    private void show(File file, Configurator c) {
        // The download listener gets the cached file before any attempt to open it, so it is told
        // even when rendering then fails.
        if (c.onDownload != null) c.onDownload.onDownloadComplete(file);
        close();
        final int count;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            count = renderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            // When PdfRenderer cannot open the file, onLoad and onPageChange are still called,
            // with a count of page objects in the file. The library instead reports a failed open
            // to its error listener and does not call onLoad.
            close();
            int n = countPages(file);
            message("This PDF has " + n + " page(s), but its pages can't be rendered here.");
            if (c.onLoad != null) c.onLoad.loadComplete(n);
            if (c.onPageChange != null) c.onPageChange.onPageChanged(c.defaultPage, n);
            return;
        }
        removeAllViews();
        RecyclerView list = new RecyclerView(getContext());
        final LinearLayoutManager lm = new LinearLayoutManager(getContext());
        list.setLayoutManager(lm);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                page.setAdjustViewBounds(true);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                PdfRenderer.Page p = renderer.openPage(position);
                int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
                // Each page is drawn once at the view's width, or the screen's width before
                // layout, scaled so the page keeps its aspect ratio. There is no pinch or
                // double-tap zoom, which the library offers.
                Bitmap b = Bitmap.createBitmap(w, w * p.getHeight() / p.getWidth(), Bitmap.Config.ARGB_8888);
                b.eraseColor(Color.WHITE);
                p.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                p.close();
                ((ImageView) holder.itemView).setImageBitmap(b);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        final OnPageChangeListener pageListener = c.onPageChange;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = lm.findFirstVisibleItemPosition();
                // The page reported is the first item any part of which is visible, not the page
                // nearest the middle of the view.
                if (first >= 0 && first != current) {
                    current = first;
                    if (pageListener != null) pageListener.onPageChanged(first, count);
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A defaultPage past the end is clamped to the last page; for example, defaultPage 9 with
        // 4 pages gives page 3.
        current = Math.min(c.defaultPage, Math.max(0, count - 1));
        list.scrollToPosition(current);
        if (c.onLoad != null) c.onLoad.loadComplete(count);
        if (pageListener != null) pageListener.onPageChanged(current, count);
    }

    /** Counts page objects ("/Type /Page", not "/Type /Pages") in the raw file. */
    private static int countPages(File file) {
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            String s = new String(in.readByteArray(), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(s);
            int n = 0;
            while (m.find()) n++;
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    private void message(String text) {
        removeAllViews();
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void close() {
        try {
            if (renderer != null) renderer.close();
            if (fd != null) fd.close();
        } catch (IOException ignored) {
        }
        renderer = null;
        fd = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }
}
