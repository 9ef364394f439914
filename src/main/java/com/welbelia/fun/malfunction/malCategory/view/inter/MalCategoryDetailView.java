/*
 * Declares the four display states of a malfunction-category detail screen (shown, loading, empty
 * and failed) on top of the shared bad-authority user view.
 */
package com.welbelia.fun.malfunction.malCategory.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 一个报修大类；数据由 MalCategoryDetailPresenter.getMalCategoryBean 取得
 */
public interface MalCategoryDetailView extends UserBadAuthorityView<UserInterface> {

    void showMalCategoryDetailUi();

    void showLoadingMalCategoryDetailUi();

    void showEmptyMalCategoryDetailUi();

    void showFailMalCategoryDetailUi();
}
