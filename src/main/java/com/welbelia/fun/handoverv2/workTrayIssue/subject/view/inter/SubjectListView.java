package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 项目列表界面
 */

public interface SubjectListView extends BaseView, UserBadAuthorityView<UserInterface>
{
    /**
     * 获取项目列表展示UI
     */
    void showLoadingSubjectListUi();

    /**
     * 展示项目列表UI
     */
    void showSubjectListUi();

    /**
     * 展示获取项目列表失败的UI
     */
    void showFailSubjectListUi();

    /**
     * 展示项目列表为null的UI
     */
    void showEmptySubjectListUi();

    /**
     * 展示被选中项目UI动作
     * @param value
     */
    void showSelectedSubjectUiAction(SubjectBean value);

}
