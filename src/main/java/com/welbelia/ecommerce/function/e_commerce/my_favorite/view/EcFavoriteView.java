package com.welbelia.ecommerce.function.e_commerce.my_favorite.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 我的收藏（商品与商户两页）
 */
public interface EcFavoriteView extends BaseView {
}
