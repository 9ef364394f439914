/*
 * View for submitting a lease application: the editor is shown for an UploadLeaseProductArg, and
 * the upload outcome comes back through the success or failure callback.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 申请租借；回调带回所提交的申请
 */
public interface LeaseProductCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseProductEditorUI(LeaseProductServerInterface.UploadLeaseProductArg uploadLeaseProductArg);

    /**
     * Success also carries the server's ResultBean, while the failure callback gets only the
     * argument.
     */
    void showUploadEditedLeaseProductSuccUi(LeaseProductServerInterface.UploadLeaseProductArg uploadLeaseProductArg, ResultBean resultBean);

    void showUploadEditedLeaseProductFailUi(LeaseProductServerInterface.UploadLeaseProductArg uploadLeaseProductArg);
}
