/*
 * Callbacks for the advertisement image carousel: loading, loaded, empty and failed states, plus
 * the action for a tapped image.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.bean.AdsImageBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 广告图片的轮播
 */
public interface AdsObjListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingImageListUi();

    void showImageListUi();

    void showEmptyImageListUi();

    void showFailImageListUi();

    /**
     * Receives the tapped advertisement, whose AdType decides which of its URL or phone fields is
     * used.
     */
    void showSelectedImageUiAction(AdsImageBean adsImageBean);
}
