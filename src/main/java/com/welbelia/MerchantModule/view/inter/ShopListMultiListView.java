package com.welbelia.MerchantModule.view.inter;

import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

/**
 * 商户列表（分页）与最新加入的商户
 */
public interface ShopListMultiListView extends BaseView {

    /**
     * 列表数据已更新（由 presenter 按位置提供）
     */
    void showShopListUi();

    /**
     * @param pullToRefresh 是否下拉刷新
     * @param dismissDialog 是否关闭等待框
     * @param updateData    是否已有数据更新
     */
    void showLoadingShopListUi(boolean pullToRefresh, boolean dismissDialog, boolean updateData);

    void showFailShopListUi();

    void showEmptyShopListUi();

    /**
     * @param newestShops 最新加入的商户（第一页）
     */
    void showNewestShopListUi(ArrayList<MerchantItem> newestShops);

    void showFailNewestShopListUi();

    void showMerchantDetailUi(String message);
}
