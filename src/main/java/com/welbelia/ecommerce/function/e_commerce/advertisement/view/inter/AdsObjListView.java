/*
 * Shows the states of an image-ad list: loading, shown, empty, failed, and the action for a chosen
 * image. The authority callbacks come from UserBadAuthorityView.
 */
package com.welbelia.ecommerce.function.e_commerce.advertisement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.advertisement.model.bean.AdsImageBean;

/**
 * 图片广告的列表（如付款页顶部）
 */
public interface AdsObjListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingImageListUi();

    void showImageListUi();

    void showEmptyImageListUi();

    void showFailImageListUi();

    void showSelectedImageUiAction(AdsImageBean selectedAdsImageBean);
}
