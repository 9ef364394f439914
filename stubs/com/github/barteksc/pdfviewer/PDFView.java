/*
 * Stand-in for AndroidPdfViewer 2.x (com.github.barteksc.pdfviewer; the 2.x API the app calls is not served, and
 * the served fork renders through native pdfium, which can't load on the JVM): a view that shows no document. A
 * PDF renderer is not rebuilt: load() takes the settings and loads nothing, so no page and no load-complete call
 * follow; the document's metadata and contents are empty.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.util.ArrayList;
import java.util.List;

public class PDFView extends RelativeLayout {

    private boolean fitToWidth;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages are to be scaled to the view's width. */
    public void fitToWidth() {
        fitToWidth = true;
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private boolean annotationRendering;
        private DefaultScrollHandle scrollHandle;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        /** Loads nothing: no renderer. */
        public void load() {
        }
    }
}
