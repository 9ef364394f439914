/*
 * Declares the four states a category or location detail screen can show: loaded, loading, empty
 * and failed.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workTray.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 一个事项分类或位置；数据由 WorkTrayDetailPresenter 取得
 */
public interface WorkTrayDetailView extends BaseView {

    void showWorkTrayDetailUi();

    void showLoadingWorkTrayDetailUi();

    void showEmptyWorkTrayDetailUi();

    void showFailWorkTrayDetailUi();
}
