package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 项目操作的View
 */

public interface SubjectOperationsView extends BaseView, UserBadAuthorityView<UserInterface>
{

    /**
     * 展示 修改项目成功ui操作
     * @param arg
     * @param resultBean
     */
    void showEditSubjectSuccUi(SubjectServerInterface.EditSubjectArg arg, ResultBean resultBean);

    /**
     *   展示 修改项目失败ui操作
     * @param arg
     */
    void showEditSubjectFailUi(SubjectServerInterface.EditSubjectArg arg);
}
