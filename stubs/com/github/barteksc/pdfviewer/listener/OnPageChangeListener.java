/*
 * Stand-in for AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer; not served in 2.x): called when the shown page
 * changes.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
