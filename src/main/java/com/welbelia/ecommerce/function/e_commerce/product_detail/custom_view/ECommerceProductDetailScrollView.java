/*
 * ScrollView for the upper half of the product detail page. It keeps only the two standard
 * constructors, so it can be created in code or inflated from XML.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情上半页的滚动区（判断是否已滚到底，以便翻到下半页）
 */
public class ECommerceProductDetailScrollView extends ScrollView {

    public ECommerceProductDetailScrollView(Context context) {
        super(context);
    }

    public ECommerceProductDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
