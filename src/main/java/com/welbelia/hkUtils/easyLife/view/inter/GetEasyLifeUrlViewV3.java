/*
 * GetWebUrl load-state callbacks offering success both with and without the page type, alongside
 * loading, empty and failure callbacks.
 */
package com.welbelia.hkUtils.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 取得页面网址（GetWebUrl）的视图；结果由 GetEasyLifeUrlPresenterV3.getWebUrlString 取得
 */
public interface GetEasyLifeUrlViewV3 extends BaseView {

    void showLoadingGetWebUrlUi();

    /**
     * @param urlType 所取的页面类型；1006 表示身份失效
     */
    void showGetWebUrlSuccUi(long urlType);

    void showGetWebUrlSuccUi();

    void showEmptyGetWebUrlUi();

    void showFailGetWebUrlUi();
}
