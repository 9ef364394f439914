/*
 * Contract with no state; the caller decides the smoothScroll flag for each call.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.view.base;

/**
 * 商品详情页展开或收起下半页（图文详情）
 */
public interface ISlideCallback {

    void openDetails(boolean smoothScroll);

    void closeDetails(boolean smoothScroll);
}
