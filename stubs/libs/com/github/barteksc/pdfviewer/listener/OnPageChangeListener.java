// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry here serves: only what this app calls.
package com.github.barteksc.pdfviewer.listener;

/** Told the (0-based) page now shown first and the page count. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
