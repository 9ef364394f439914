package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 项目 详情界面
 */

public interface SubjectDetailView extends BaseView, UserBadAuthorityView<UserInterface>
{

    /**
     * 展示加载项目详情的UI
     */
    void showLoadingSubjectDetailUi();

    /**
     * 展示项目详情的UI
     */
    void showSubjectDetailUi();

    /**
     * 展示获取项目详情失败的UI
     */
    void showFailSubjectDetailUi();

    /**
     * 展示项目详情为null的UI
     */
    void showEmptySubjectDetailUi();

}
