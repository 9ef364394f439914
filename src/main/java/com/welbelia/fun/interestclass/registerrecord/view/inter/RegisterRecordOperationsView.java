/*
 * Results of a cancel request sent by RegisterRecordOperationPresenter; both callbacks get the
 * submitted argument, and success also gets the server reply.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 取消报名的结果；回调带回所提交的参数
 */
public interface RegisterRecordOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditRegisterRecordSuccUi(RegisterRecordServerInterface.EditRegisterRecordArg editRegisterRecordArg, ResultBean resultBean);

    /**
     * Called for most request errors too, not only when the result type is not 1.
     */
    void showEditRegisterRecordFailUi(RegisterRecordServerInterface.EditRegisterRecordArg editRegisterRecordArg);
}
