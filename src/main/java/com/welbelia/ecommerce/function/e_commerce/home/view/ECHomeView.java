/*
 * Contract the mall home screen implements: each section has an update method that receives the
 * loaded data, and several sections also have an empty method for the no-data or failed case. The
 * merchant list has separate calls for first page, next page, reached end and refresh.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view;

import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageMidBoardBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 商城首页：版块、中部主题、图片广告、限时抢购、平台优惠与商户列表（分页）
 */
public interface ECHomeView extends BaseView {

    void updateUi4HomePageBoard(ArrayList<HomePageBoardBean> list);

    void emptyUi4HomePageBoard();

    void updateUi4HomePageMidBoard(ArrayList<HomePageMidBoardBean> list);

    /**
     * 中部主题没有更新
     */
    void updateUi4HomePageMidBoard();

    void updateUI4BannerPager(ArrayList<AdvertisementListBean> list);

    void updateUi4LimitBuyProduct(HomePageLimitBuyProduct bean);

    void emptyUi4LimitBuyProduct();

    void updateUi4PlatPrivilege(PlatPrivilegeBean bean);

    void emptyUi4PlatPrivilege();

    void updateUi4HomePageShop(String str);

    void emptyUi4HomePageShop();

    void updateUi4MerchantProductRv2LoadFirst(ArrayList<MerchantProduct4Home> list);

    /**
     * ECHomePresenter calls this with a delay of 0 when a merchant page load fails.
     */
    void updateUi4MerchantProductRv2refreshPage(long msgDelay);

    /**
     * ECHomePresenter passes 0 as the delay and only a non-empty next page as the list.
     */
    void updateUi4MerchantProductRv2More(long msgDelay, ArrayList<MerchantProduct4Home> list);

    void updateUi4MerchantProductRv2ReachEnd();
}
