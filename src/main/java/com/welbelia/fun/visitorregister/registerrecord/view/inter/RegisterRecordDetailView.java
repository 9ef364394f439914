/*
 * States for the registration detail screen: loading, loaded, empty and failed, plus a separate
 * state for a record whose dates are invalid.
 */
package com.welbelia.fun.visitorregister.registerrecord.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 访客登记的详情
 */
public interface RegisterRecordDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingRegisterRecordDetailUi();

    void showRegisterRecordDetailUi();

    void showEmptyRegisterRecordDetailUi();

    void showFailRegisterRecordDetailUi();

    /**
     * 登记的资料（日期）无效
     */
    void showDateFailDetailUi();
}
