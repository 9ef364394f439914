/*
 * Callbacks for the borrowable-quantity screen: loaded, failed, loading and empty, plus the login
 * and authority actions inherited from UserBadAuthorityView.
 */
package com.welbelia.fun.lease.num.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 可借数量的状态：已加载、失败、加载中、为空
 */
public interface NumDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showNumDetailUi();

    void showFailNumDetailUi();

    void showLoadingNumDetailUi();

    void showEmptyNumDetailUi();
}
