/*
 * Callbacks for the CIC coin detail screen, driven by CICCoinDetailPresenter: loading, loaded,
 * empty and failed.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * CIC 积分的详情
 */
public interface CICCoinDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingCICCoinDetailUi();

    void showCICCoinDetailUi();

    void showEmptyCICCoinDetailUi();

    void showFailCICCoinDetailUi();
}
