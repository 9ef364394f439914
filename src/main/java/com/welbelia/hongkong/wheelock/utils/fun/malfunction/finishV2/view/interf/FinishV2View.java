package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf;

import com.welbelia.utils.mvp.BaseView;

/**
 * 完工页面：提示、文字资源与开启物料费 PDF
 */
public interface FinishV2View extends BaseView {

    void toast(String msg);

    String getResString(int resId);

    /**
     * @param url 物料费 PDF 的网址
     */
    void go2PdfPage(String url);
}
