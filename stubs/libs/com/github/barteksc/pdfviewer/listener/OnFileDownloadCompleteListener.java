// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry here serves: only what this app calls.
package com.github.barteksc.pdfviewer.listener;

import java.io.File;

/** Told the local file once the PDF at the URL has been downloaded. */
public interface OnFileDownloadCompleteListener {
    void onDownloadComplete(File file);
}
