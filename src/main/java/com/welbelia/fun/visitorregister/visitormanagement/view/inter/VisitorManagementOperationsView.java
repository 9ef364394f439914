/*
 * Callbacks for the operation presenter. Edit success gets the sent arg and the server result, and
 * edit failure gets the arg alone. The delete callbacks take no arguments. Login and authority
 * prompts come from UserBadAuthorityView.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 修改、删除常用访客
 */
public interface VisitorManagementOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showEditVisitorManagementSuccUi(VisitorManagementServerInterface.EditVisitorManagementArg arg, ResultBean result);

    void showEditVisitorManagementFailUi(VisitorManagementServerInterface.EditVisitorManagementArg arg);

    void showDeleteVisitorManagementSuccUi();

    void showDeleteVisitorManagementFailUi();
}
