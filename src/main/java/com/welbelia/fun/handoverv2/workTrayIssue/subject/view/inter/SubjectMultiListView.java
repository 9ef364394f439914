package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 项目多页列表界面
 */

public interface SubjectMultiListView extends BaseView, UserBadAuthorityView<UserInterface>
{
    /**
     * 展示加载项目多页列表的UI
     */
    void showLoadingSubjectListUi(boolean isFirstLoad, boolean isRefresh, boolean isLoadMore);

    /**
     * 获取项目多页数据列表展示UI
     */
    void showSubjectListUi();

    /**
     * 展示获取项目多页数据列表失败的UI
     */
    void showFailSubjectListUi();

    /**
     * 展示项目多页列表为null的UI
     */
    void showEmptySubjectListUi();

    /**
     * 展示被选中项目UI动作
     * @param value
     */
    void showSelectedSubjectUiAction(SubjectBean value);

}
