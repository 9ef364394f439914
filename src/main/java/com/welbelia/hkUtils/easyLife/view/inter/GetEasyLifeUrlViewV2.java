/*
 * The same four GetWebUrl load-state callbacks, except that the success callback receives the page
 * type that was requested.
 */
package com.welbelia.hkUtils.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 取得页面网址（GetWebUrl）的视图；成功时带回所取的页面类型
 */
public interface GetEasyLifeUrlViewV2 extends BaseView {

    void showLoadingGetWebUrlUi();

    void showGetWebUrlSuccUi(long urlType);

    void showEmptyGetWebUrlUi();

    void showFailGetWebUrlUi();
}
