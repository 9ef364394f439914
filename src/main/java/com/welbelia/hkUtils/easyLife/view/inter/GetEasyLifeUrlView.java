/*
 * Four load-state callbacks for a GetWebUrl request, none of which carries data.
 */
package com.welbelia.hkUtils.easyLife.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 取得页面网址（GetWebUrl）的视图；结果由 GetEasyLifeUrlPresenter 保存
 */
public interface GetEasyLifeUrlView extends BaseView {

    void showLoadingGetWebUrlUi();

    void showGetWebUrlSuccUi();

    void showEmptyGetWebUrlUi();

    void showFailGetWebUrlUi();
}
