package com.welbelia.utils.pdfViewer;

import android.content.Context;

/**
 * PDF 閱讀模塊的初始化: 保存應用 Context 供模塊使用
 */
public class PdfViewerHelper {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
