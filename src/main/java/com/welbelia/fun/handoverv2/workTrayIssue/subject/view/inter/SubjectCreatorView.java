package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 项目创建的View
 */

public interface SubjectCreatorView extends BaseView, UserBadAuthorityView<UserInterface>
{
    /**
     * 展示编辑项目的UI
     * @param arg
     */
    void showSubjectEditorUI(SubjectServerInterface.UploadSubjectArg arg);

    /**
     * 展示上传编辑项目详情失败UI action
     * @param arg
     */
    void showUploadEditedSubjectFailUi(SubjectServerInterface.UploadSubjectArg arg);


    /**
     * 展示上传编辑项目详情成功UI action
     * @param arg
     * @param resultBean
     */
    void showUploadEditedSubjectSuccUi(SubjectServerInterface.UploadSubjectArg arg, ResultBean resultBean);
}
