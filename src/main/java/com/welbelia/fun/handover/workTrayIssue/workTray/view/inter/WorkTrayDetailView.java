/*
 * The four states a tray detail screen switches between: loading, loaded, empty and failed.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 工作盘详情的界面
 */
public interface WorkTrayDetailView extends BaseView {

    void showLoadingWorkTrayDetailUi();

    void showWorkTrayDetailUi();

    void showEmptyWorkTrayDetailUi();

    void showFailWorkTrayDetailUi();
}
