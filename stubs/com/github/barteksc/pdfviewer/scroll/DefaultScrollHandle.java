/*
 * Stand-in for AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer; not served in 2.x): the handle for scrolling
 * through a document's pages.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
