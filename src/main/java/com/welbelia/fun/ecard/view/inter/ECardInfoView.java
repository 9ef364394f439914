/*
 * Declares the four display states a page showing the e-card terms must support (loading, content,
 * empty and failure), plus the user-authority callbacks it inherits.
 */
package com.welbelia.fun.ecard.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 电子卡的说明（使用条款）
 */
public interface ECardInfoView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingECardInfoUi();

    void showECardInfoUi();

    void showEmptyECardInfoUi();

    void showFailECardInfoUi();
}
