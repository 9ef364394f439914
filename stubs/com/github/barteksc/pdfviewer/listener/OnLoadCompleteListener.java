/*
 * Stand-in for AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer; not served in 2.x): called when a document
 * has loaded (never, in this stand-in).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
