/*
 * FrameLayout for the two-page product detail screen. It adds the standard constructors and
 * declares McoySnapPage, the contract each page must meet.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 商品详情的上下两页（上页为商品信息，下页为图文详情）；每页以 {@link McoySnapPage} 描述
 */
public class ECommerceProductDetailSnapPageLayout extends FrameLayout {

    public ECommerceProductDetailSnapPageLayout(Context context) {
        super(context);
    }

    public ECommerceProductDetailSnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 一页：根布局，及是否已滚到底或在顶部（决定能否翻页）
     */
    public interface McoySnapPage {
        /**
         * This shares its signature with View.getRootView, so a View subclass that implements
         * McoySnapPage already satisfies it with the inherited method.
         */
        View getRootView();

        boolean isAtBottom();

        boolean isAtTop();
    }
}
