/*
 * Presenter for the favorites page. Its one action clears the cached favorites, so that the next
 * load of either list calls the server again.
 */
package com.welbelia.ecommerce.function.e_commerce.my_favorite.presenter;

import com.welbelia.ecommerce.function.e_commerce.my_favorite.model.EcFavoriteDataManager;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.EcFavoriteView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 我的收藏：离开页面时清除缓存的收藏，下次进入重新取
 */
public class EcFavoritePresenter extends BasePresenter<EcFavoriteView> {

    /**
     * This clears both the product cache and the shop cache at once.
     */
    public void clearCache() {
        EcFavoriteDataManager.destroyFavoriteDataCache();
    }
}
