/*
 * Four state callbacks that a presenter calls for the lease declaration detail. The remaining
 * members come from BaseView and from UserBadAuthorityView typed with UserInterface.
 */
package com.welbelia.fun.lease.leasedeclaration.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 借用及归还规则的状态：已加载、失败、加载中、为空
 */
public interface LeaseDeclarationDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLeaseDeclarationDetailUi();

    void showFailLeaseDeclarationDetailUi();

    void showLoadingLeaseDeclarationDetailUi();

    void showEmptyLeaseDeclarationDetailUi();
}
