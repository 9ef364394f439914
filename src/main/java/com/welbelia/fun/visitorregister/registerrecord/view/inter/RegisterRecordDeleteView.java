/*
 * Callbacks for deleting a registration; both outcomes receive the delete argument, so the view
 * knows which key was affected, and success also gets the server's ResultBean.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;

/**
 * 删除访客登记
 */
public interface RegisterRecordDeleteView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showDeleteRegisterRecordSuccUi(RegisterRecordServerInterface.DeleteRegisterRecordArg arg, ResultBean result);

    void showDeleteRegisterRecordFailUi(RegisterRecordServerInterface.DeleteRegisterRecordArg arg);
}
