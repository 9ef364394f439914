package com.welbelia.utils.pdfViewer.view.inter;

import android.net.Uri;

import com.welbelia.utils.mvp.BaseView;

/**
 * PDF 閱讀視圖
 */
public interface PdfViewerView extends BaseView {

    void showLoadingPdfUi();

    /**
     * @param downloadPdfFilePath 已下載到本地的 PDF 文件
     */
    void showPdfUi(Uri downloadPdfFilePath);

    void showFailPdfUi();
}
