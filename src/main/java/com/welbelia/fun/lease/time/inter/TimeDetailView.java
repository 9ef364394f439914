/*
 * Callbacks for the borrowable-time-slot screen: loaded, failed, loading and empty, plus the login
 * and authority actions inherited from UserBadAuthorityView.
 */
package com.welbelia.fun.lease.time.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 可借时段的状态：已加载、失败、加载中、为空
 */
public interface TimeDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showTimeDetailUi();

    void showFailTimeDetailUi();

    void showLoadingTimeDetailUi();

    void showEmptyTimeDetailUi();
}
