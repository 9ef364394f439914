/*
 * Joins the work tray list states with callbacks for an attached work issue list; only
 * showWorkIssueListUi has a default empty body, so every implementer must still supply the issue
 * empty, failure and selection callbacks.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 工作盘列表的界面；WorkTrayListPresenter 也把其工单列表的回调转给它
 */
public interface WorkTrayListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingWorkTrayListUi();

    /**
     * @param position 之前选中的位置
     */
    void showWorkTrayListUi(int position);

    void showEmptyWorkTrayListUi();

    void showFailWorkTrayListUi();

    /**
     * @param isShowAlert 是否由用户的选择触发（需要刷新相关的界面）
     */
    void showSelectedWorkTrayUiAction(boolean isShowAlert);

    /**
     * 不显示工单列表的页面可不实现
     */
    default void showWorkIssueListUi() {
    }

    void showEmptyWorkIssueListUi();

    void showFailWorkIssueListUi();

    void showSelectedWorkIssueUiAction();
}
