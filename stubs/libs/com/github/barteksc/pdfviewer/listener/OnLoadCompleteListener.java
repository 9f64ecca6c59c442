// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry here serves: only what this app calls.
package com.github.barteksc.pdfviewer.listener;

/** Told the page count once the document is open. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
