/*
 * States the presenter drives for one URL request; while the view stays attached, each request
 * ends in one of success, empty or fail.
 */
package com.welbelia.basic.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 取得易生活网址的视图；结果由 GetEasyLifeUrlPresenter.getWebUrlString 取得
 */
public interface GetEasyLifeUrlView extends BaseView {

    void showLoadingGetWebUrlUi();

    void showGetWebUrlSuccUi();

    void showEmptyGetWebUrlUi();

    void showFailGetWebUrlUi();
}
