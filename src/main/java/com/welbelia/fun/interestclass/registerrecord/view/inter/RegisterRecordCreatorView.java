/*
 * View callbacks for filling in and submitting a registration form. Each result callback gets the
 * submitted argument back, and on success it also gets the server's ResultBean, which carries the
 * CourseBookId.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 填写并提交报名表；回调带回所提交的报名表
 */
public interface RegisterRecordCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordEditorUI(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg);

    void showUploadEditedRegisterRecordSuccUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg, ResultBean resultBean);

    /**
     * Failure carries no ResultBean, only the argument.
     */
    void showUploadEditedRegisterRecordFailUi(RegisterRecordServerInterface.UploadRegisterRecordArg uploadRegisterRecordArg);
}
