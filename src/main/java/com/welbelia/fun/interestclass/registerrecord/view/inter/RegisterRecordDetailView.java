/*
 * States the detail screen can show (loaded, failed, loading and empty), plus handling of
 * user-authority errors.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 报名记录详情的状态：已加载、失败、加载中、为空
 */
public interface RegisterRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showRegisterRecordDetailUi();

    void showFailRegisterRecordDetailUi();

    void showLoadingRegisterRecordDetailUi();

    void showEmptyRegisterRecordDetailUi();
}
